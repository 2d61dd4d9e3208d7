/*
 * Builds the friends screen: a ListView with no press highlight under an action bar showing a back
 * button and a title. createViewCreators makes the action bar creator first, so that its height,
 * minus a small part of the screen width, becomes extra top padding on the list. The list and the
 * action bar reach callers through getters. Each getter returns null until its creator has built
 * its view.
 */
package com.seltarex.trueorfalse.layout;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;

import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.core.LayoutBuilder;
import com.seltarex.trueorfalse.layout.core.ViewCreator;
import com.seltarex.trueorfalse.layout.viewcreator.ActionBarCreator;
import com.seltarex.trueorfalse.widget.ActionBar;
import com.seltarex.trueorfalse.widget.TrueOrFalseContentView;

public class FriendsLayout extends LayoutBuilder {

  private FriendsLayoutCreator friendsLayoutCreator;
  private ActionBar actionBar;

  public FriendsLayout(Context context) {
    super(context);
  }

  @Override
  protected ViewCreator[] createViewCreators() {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    ActionBarCreator actionBarCreator = new ActionBarCreator(metrics) {

      @Override
      protected void onInitActionBar(ActionBar actionBar) {
        // This reference is only set here, so getActionBar returns null before the bar is built.
        FriendsLayout.this.actionBar = actionBar;
        actionBar.setItemType(ActionBar.ItemType.LABEL);
        actionBar.setLabel(context.getString(R.string.FriendsTitle));
        actionBar.setBackButtonEnabled(true);
      }
    };
    // The bar height minus 1/44 of the screen width, cut down to an int. For example, a 150-pixel
    // bar on a 1080-pixel-wide screen gives 150 − 24.5 = 125.
    int marginTop = (int) (actionBarCreator.getPxHeight() - metrics.widthPixels / 44f);
    friendsLayoutCreator = new FriendsLayoutCreator(marginTop);
    return new ViewCreator[] { friendsLayoutCreator, actionBarCreator };
  }

  public ActionBar getActionBar() {
    return actionBar;
  }

  @Override
  protected View createContentView() {
    return new TrueOrFalseContentView(context);
  }

  /**
   * Null until FriendsLayoutCreator.createView has run.
   */
  public ListView getListView() {
    return friendsLayoutCreator.getView();
  }

  private static class FriendsLayoutCreator implements ViewCreator {

    private ListView listView;
    private int marginTop;

    public FriendsLayoutCreator(int marginTop) {
      this.marginTop = marginTop;
    }

    @Override
    public ListView getView() {
      return listView;
    }

    @Override
    public View createView(Context context) {
      listView = new ListView(context);

      // A transparent selector hides the highlight on pressed or selected rows.
      listView.setSelector(android.R.color.transparent);
      int offsetBig = context.getResources().getDimensionPixelOffset(R.dimen.defaultPaddingBig);
      listView.setPadding(offsetBig, offsetBig, offsetBig, offsetBig);
      // Scrollbars are drawn over the padding area instead of inside the content.
      listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

      // The top margin is added on top of the uniform padding. For example, a 20-pixel offset with
      // a margin of 125 gives a top padding of 145.
      listView.setPadding(listView.getPaddingLeft(), listView.getPaddingTop() + marginTop,
          listView.getPaddingRight(), listView.getPaddingBottom());

      return listView;
    }

  }

}
