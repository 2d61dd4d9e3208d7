/*
 * Builds the friend-connect screen: a layout inflated from resources that holds a connect button,
 * beneath an action bar showing a back button and a title. createViewCreators makes the action bar
 * creator first, so that its height, banderole included, can be passed to the content creator as
 * extra top padding. Both the action bar and the button reach callers through getters. Each getter
 * returns null until its creator has actually built its view.
 */
package com.seltarex.trueorfalse.layout;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.core.LayoutBuilder;
import com.seltarex.trueorfalse.layout.core.ViewCreator;
import com.seltarex.trueorfalse.layout.viewcreator.ActionBarCreator;
import com.seltarex.trueorfalse.widget.ActionBar;
import com.seltarex.trueorfalse.widget.ShapeButton;
import com.seltarex.trueorfalse.widget.TrueOrFalseContentView;

public class ConnectLayout extends LayoutBuilder {

  /**
   * Kept so that getConnectButton can reach the button after the content view is created.
   */
  private ConnectLayoutCreator connectLayoutCreator;
  /**
   * Set only by the onInitActionBar callback, so it is null until the action bar has been built.
   */
  private ActionBar actionBar;

  public ConnectLayout(Context context) {
    super(context);
  }

  @Override
  protected ViewCreator[] createViewCreators() {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    ActionBarCreator actionBarCreator = new ActionBarCreator(metrics) {

      @Override
      protected void onInitActionBar(ActionBar actionBar) {
        ConnectLayout.this.actionBar = actionBar;
        actionBar.setItemType(ActionBar.ItemType.LABEL);
        actionBar.setLabel(context.getString(R.string.FriendsConnectTitle));
        actionBar.setBackButtonEnabled(true);
      }

    };
    // The height includes the banderole strip, so the content starts below the whole decorated
    // bar, not just the bar itself.
    int marginTop = actionBarCreator.getPxHeightIncludingBanderole();
    connectLayoutCreator = new ConnectLayoutCreator(marginTop);
    return new ViewCreator[] { connectLayoutCreator, actionBarCreator };
  }

  public ActionBar getActionBar() {
    return actionBar;
  }

  /**
   * Returns null until ConnectLayoutCreator.createView has run.
   */
  public ShapeButton getConnectButton() {
    return connectLayoutCreator.getSbtnConnect();
  }

  @Override
  protected View createContentView() {
    return new TrueOrFalseContentView(context);
  }

  private static class ConnectLayoutCreator implements ViewCreator {

    private RelativeLayout rlWrapper;
    private ShapeButton sbtnConnect;
    private int actionBarHeight;

    public ConnectLayoutCreator(int actionBarHeight) {
      this.actionBarHeight = actionBarHeight;
    }

    @Override
    public RelativeLayout getView() {
      return rlWrapper;
    }

    public ShapeButton getSbtnConnect() {
      return sbtnConnect;
    }

    @Override
    public View createView(Context context) {
      rlWrapper = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.activity_connect,
          null);
      sbtnConnect = (ShapeButton) rlWrapper.findViewById(R.id.sbtnConnect);
      // Adds the bar height to whatever top padding the XML set. For example, padding 10 plus a
      // 90-pixel bar gives 100.
      rlWrapper.setPadding(rlWrapper.getPaddingLeft(),
          rlWrapper.getPaddingTop() + actionBarHeight, rlWrapper.getPaddingRight(),
          rlWrapper.getPaddingBottom());
      return rlWrapper;
    }

  }
}
