/*
 * Builds the level-complete screen entirely from one inflated layout resource. It holds on to the
 * energy text, the reward image, the ad view and the next button so that callers can fill them in.
 * It upper-cases the celebration heading in the app's locale and gives the next button light
 * colours with black text.
 */
package com.seltarex.trueorfalse.layout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.core.LayoutBuilder;
import com.seltarex.trueorfalse.layout.core.ViewCreator;
import com.seltarex.trueorfalse.widget.AvenirNextTextView;
import com.seltarex.trueorfalse.widget.RectangleButton;
import com.mopub.mobileads.MoPubView;

public class LevelCompleteLayout extends LayoutBuilder {

  public LevelCompleteLayout(Context context) {
    super(context);
  }

  /**
   * These views are assigned only inside createContentView, so their getters return null until it
   * has run.
   */
  private AvenirNextTextView antvEnergy;
  private ImageView ivReward;
  private RectangleButton rbtnNext;
  private MoPubView moPubView;

  @Override
  protected ViewCreator[] createViewCreators() {
    // No view creators are supplied; the whole screen comes from createContentView.
    return null;
  }

  public Button getButtonNext() {
    return rbtnNext;
  }

  public MoPubView getMoPubView() {
    return moPubView;
  }

  @Override
  protected View createContentView() {
    View contentView = LayoutInflater.from(context).inflate(R.layout.activity_success, null);
    antvEnergy = (AvenirNextTextView) contentView.findViewById(R.id.antvEnergy);
    ivReward = (ImageView) contentView.findViewById(R.id.ivReward);
    moPubView = (MoPubView) contentView.findViewById(R.id.adview);
    AvenirNextTextView antvYippie = (AvenirNextTextView) contentView.findViewById(R.id.antvYippie);
    String text = antvYippie.getText().toString();
    // Upper-casing uses the app's own locale, so the result follows its language and not the
    // device default.
    antvYippie.setText(text.toUpperCase(TrueOrFalse.getInstance().getLocale()));
    rbtnNext = (RectangleButton) contentView.findViewById(R.id.rbtnNext);
    Resources res = context.getResources();
    // Light background, light shadow and black text are set in code, on top of whatever the layout
    // XML declared for this button.
    rbtnNext.setBgColor(res.getColor(R.color.lightBackground));
    rbtnNext.setShadowColor(res.getColor(R.color.lightButtonShadow));
    rbtnNext.setTextColor(Color.BLACK);
    return contentView;
  }

  public AvenirNextTextView getEnergyView() {
    return antvEnergy;
  }

  public ImageView getRewardView() {
    return ivReward;
  }

}
