/*
 * Builds the screen shown after a correct daily-fact answer by inflating one layout resource into
 * a view sized to the full display. The fact text view is looked up in the content view on first
 * use and cached.
 */
package com.seltarex.trueorfalse.layout;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.core.LayoutBuilder;
import com.seltarex.trueorfalse.layout.core.ViewCreator;
import com.seltarex.trueorfalse.widget.TrueOrFalseContentView;

public class DailyFactCorrectLayout extends LayoutBuilder {

  private DailyFactCorrectLayoutCreator layoutCreator;
  private TextView atvFact;

  public DailyFactCorrectLayout(Context context) {
    super(context);
  }

  @Override
  protected ViewCreator[] createViewCreators() {
    layoutCreator = new DailyFactCorrectLayoutCreator();
    return new ViewCreator[] { layoutCreator };
  }

  /**
   * The lookup happens only once and only searches contentView, so it must be called after the
   * content has been built.
   */
  public TextView getFactTextView() {
    if (atvFact == null) {
      atvFact = (TextView) contentView.findViewById(R.id.atvFact);
    }
    return atvFact;
  }

  @Override
  protected View createContentView() {
    return new TrueOrFalseContentView(context);
  }

  private static class DailyFactCorrectLayoutCreator implements ViewCreator {

    private LinearLayout llWrapper;

    @Override
    public LinearLayout getView() {
      return llWrapper;
    }

    @Override
    public View createView(Context context) {
      // Inflating with no parent drops the root's layout attributes, which is why the params are
      // set by hand below.
      llWrapper = (LinearLayout) LayoutInflater.from(context).inflate(
          R.layout.activity_dailyfact_correct, null);
      DisplayMetrics metrics = context.getResources().getDisplayMetrics();
      // The params are sized to the full display in pixels and are typed for a RelativeLayout
      // parent.
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(metrics.widthPixels,
          metrics.heightPixels);
      llWrapper.setLayoutParams(params);
      return llWrapper;
    }

  }

}
