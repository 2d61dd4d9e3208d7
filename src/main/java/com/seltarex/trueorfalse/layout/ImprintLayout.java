/*
 * Builds the imprint screen: an action bar with a back button and a title, and a text view filled
 * from a string resource. The text view is positioned with margins worked out as fractions of the
 * display size. Neither view is kept in a field here, so no getters exist for them.
 */
package com.seltarex.trueorfalse.layout;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.core.LayoutBuilder;
import com.seltarex.trueorfalse.layout.core.ViewCreator;
import com.seltarex.trueorfalse.layout.viewcreator.ActionBarCreator;
import com.seltarex.trueorfalse.widget.ActionBar;
import com.seltarex.trueorfalse.widget.TrueOrFalseContentView;

public class ImprintLayout extends LayoutBuilder {

  public ImprintLayout(Context context) {
    super(context);
  }

  @Override
  protected ViewCreator[] createViewCreators() {
    ActionBarCreator actionBarCreator = new ActionBarCreator(context.getResources()
        .getDisplayMetrics()) {
      @Override
      protected void onInitActionBar(ActionBar actionBar) {
        actionBar.setItemType(ActionBar.ItemType.LABEL);
        actionBar.setLabel(context.getString(R.string.imprint));
        actionBar.setBackButtonEnabled(true);
      }
    };
    // A creator declared inline. Its getView returns null until createView has run.
    final ViewCreator tvImprintCreator = new ViewCreator() {

      private TextView tvImprint;

      @Override
      public View getView() {
        return tvImprint;
      }

      @Override
      public View createView(Context context) {
        tvImprint = new TextView(context);
        String text = context.getString(R.string.imprintHTML);
        // Removes the space in front of each line break in the resource text.
        tvImprint.setText(text.replace(" \n", "\n"));
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The side margins are 13.6% of the screen width, rounded by adding 0.5. For example, a
        // width of 1080 gives 147 pixels.
        layoutParams.leftMargin = (int) (0.136 * metrics.widthPixels + 0.5);
        layoutParams.rightMargin = layoutParams.leftMargin;
        // The top margin is 14.8% of the height, rounded the same way. For example, a height of
        // 1920 gives 284.
        layoutParams.topMargin = (int) (0.148 * metrics.heightPixels + 0.5);

        tvImprint.setLayoutParams(layoutParams);
        return tvImprint;
      }

    };

    return new ViewCreator[] { actionBarCreator, tvImprintCreator };
  }

  @Override
  protected View createContentView() {
    return new TrueOrFalseContentView(context);
  }

}
