/*
 * Builds the premium screen from two view creators: an action bar that shows a fixed premium title
 * with no back button, and an inflated premium layout offset below that bar, both inside a
 * TrueOrFalseContentView. The getters expose the layout's buy button, next button and ad view.
 * They can be used only after createViewCreators has set layoutCreator and that creator's
 * createView has inflated the layout.
 */
package com.seltarex.trueorfalse.layout;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.core.LayoutBuilder;
import com.seltarex.trueorfalse.layout.core.ViewCreator;
import com.seltarex.trueorfalse.layout.viewcreator.ActionBarCreator;
import com.seltarex.trueorfalse.widget.ActionBar;
import com.seltarex.trueorfalse.widget.TrueOrFalseContentView;
import com.mopub.mobileads.MoPubView;

public class PremiumLayout extends LayoutBuilder {

    private LayoutCreator layoutCreator;

    public PremiumLayout(Context context) {
        super(context);
    }

    @Override
    protected ViewCreator[] createViewCreators() {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        ActionBarCreator actionBarCreator = new ActionBarCreator(displayMetrics) {
            @Override
            protected void onInitActionBar(ActionBar actionBar) {
                actionBar.setItemType(ActionBar.ItemType.LABEL);
                actionBar.setLabel(PremiumLayout.this.context.getString(R.string.premiumTitle));
                actionBar.setBackButtonEnabled(false);
            }
        };


        // The top margin is the bar's pixel height including its banderole, so the premium layout
        // starts just below the bar instead of under it.
        int marginTop = actionBarCreator.getPxHeightIncludingBanderole();
        layoutCreator = new LayoutCreator(marginTop);

        // layoutCreator is also kept in the field so the getters can reach the views it finds.
        return new ViewCreator[]{actionBarCreator, layoutCreator};
    }

    @Override
    protected View createContentView() {
        return new TrueOrFalseContentView(context);
    }

    public MoPubView getMoPubView() {
        return layoutCreator.getMoPubView();
    }

    public Button getBtnBuy() {
        return layoutCreator.getBtnBuy();
    }

    public Button getBtnNext() {
        return layoutCreator.getBtnNext();
    }

    /**
     * Inflates the premium layout and caches its two buttons and ad view; these fields stay null
     * until createView runs.
     */
    private static class LayoutCreator implements ViewCreator {

        private View view;
        private final int actionBarHeightPx;
        private Button btnBuy;
        private Button btnNext;
        private MoPubView moPubView;

        public LayoutCreator(int actionBarHeightPx) {
            this.actionBarHeightPx = actionBarHeightPx;
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public View createView(Context context) {
            // Inflated without a parent, so the RelativeLayout params set below give its full-size
            // dimensions and its top margin.
            view = LayoutInflater.from(context).inflate(R.layout.activity_premium, null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );
            layoutParams.topMargin = actionBarHeightPx;
            view.setLayoutParams(layoutParams);

            // The casts expect these ids to be present in activity_premium and to be of the cast
            // types; findViewById returns null for an id it can't find.
            btnBuy = (Button)view.findViewById(R.id.btnBuy);
            btnNext = (Button)view.findViewById(R.id.btnNext);

            moPubView = (MoPubView)view.findViewById(R.id.adview);

            return view;
        }

        public MoPubView getMoPubView() {
            return moPubView;
        }

        public Button getBtnNext() {
            return btnNext;
        }

        public Button getBtnBuy() {
            return btnBuy;
        }
    }
}
