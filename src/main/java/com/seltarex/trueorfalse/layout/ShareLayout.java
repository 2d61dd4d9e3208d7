/*
 * Builds the share screen: a content view holding an inflated share panel with five share buttons,
 * topped by an action bar that shows a title label and a back button. The base constructor calls
 * createViewCreators, which records both creators, and LayoutDirector.constructLayout later calls
 * each creator's createView in array order. That call is when the action bar, the panel and the
 * buttons get assigned, so until then every getter here returns null.
 */
package com.seltarex.trueorfalse.layout;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.core.LayoutBuilder;
import com.seltarex.trueorfalse.layout.core.ViewCreator;
import com.seltarex.trueorfalse.layout.viewcreator.ActionBarCreator;
import com.seltarex.trueorfalse.widget.ActionBar;
import com.seltarex.trueorfalse.widget.ShapeImageButton;
import com.seltarex.trueorfalse.widget.TrueOrFalseContentView;

public class ShareLayout extends LayoutBuilder {

    /**
     * Assigned from onInitActionBar during the action bar's createView. These fields have no
     * initializers, so values written while the base constructor runs are not overwritten once
     * this subclass finishes constructing.
     */
    private ActionBar actionBar;
    private ShareLayoutCreator shareLayoutCreator;

    public ShareLayout(Context context) {
        super(context);
    }

    @Override
    protected ViewCreator[] createViewCreators() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        ActionBarCreator actionBarCreator = new ActionBarCreator(metrics) {
            @Override
            protected void onInitActionBar(ActionBar actionBar) {
                ShareLayout.this.actionBar = actionBar;
                actionBar.setItemType(ActionBar.ItemType.LABEL);
                actionBar.setLabel(context.getString(R.string.FriendsConnectTitle));
                actionBar.setBackButtonEnabled(true);
            }
        };
        // Places the panel top slightly above the bar's bottom edge. On a 1080x1920 screen the bar
        // is 200 px tall and 1080/44 is about 24.5, so marginTop is (int) 175.45 = 175.
        int marginTop = (int) (actionBarCreator.getPxHeight() - metrics.widthPixels / 44f);
        shareLayoutCreator = new ShareLayoutCreator(marginTop);

        // The panel comes first, so it is the earlier child of the content view and the action bar
        // is added after it.
        return new ViewCreator[]{shareLayoutCreator, actionBarCreator};
    }

    public ActionBar getActionBar() {
        return actionBar;
    }

    @Override
    protected View createContentView() {
        return new TrueOrFalseContentView(context);
    }

    public RelativeLayout getView() {
        return shareLayoutCreator.getView();
    }

    public ShapeImageButton getFacebookButton() {
        return shareLayoutCreator.getSibtnFacebook();
    }

    public ShapeImageButton getTwitterButton() {
        return shareLayoutCreator.getSibtnTwitter();
    }

    public ShapeImageButton getMailButton() {
        return shareLayoutCreator.getSibtnMail();
    }

    public ShapeImageButton getSMSButton() {
        return shareLayoutCreator.getSibtnSMS();
    }

    public ShapeImageButton getShareButton() {
        return shareLayoutCreator.getSibtnShare();
    }

    private static class ShareLayoutCreator implements ViewCreator {

        private RelativeLayout view;
        private ShapeImageButton sibtnFacebook;
        private ShapeImageButton sibtnTwitter;
        private ShapeImageButton sibtnMail;
        private ShapeImageButton sibtnSMS;
        private ShapeImageButton sibtnShare;
        private int marginTop;

        public ShareLayoutCreator(int marginTop) {
            this.marginTop = marginTop;
        }

        @Override
        public RelativeLayout getView() {
            return view;
        }

        public ShapeImageButton getSibtnFacebook() {
            return sibtnFacebook;
        }

        public ShapeImageButton getSibtnTwitter() {
            return sibtnTwitter;
        }

        public ShapeImageButton getSibtnMail() {
            return sibtnMail;
        }

        public ShapeImageButton getSibtnSMS() {
            return sibtnSMS;
        }

        public ShapeImageButton getSibtnShare() {
            return sibtnShare;
        }

        @Override
        public View createView(Context context) {
            // Inflated with no parent, so the root's layout_ attributes in the XML are not
            // applied; the builder's later addView gives it default layout params.
            view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.activity_share, null);

            TextView tvH1 = (TextView) view.findViewById(R.id.antvH1);
            // The headline and thanks texts are uppercased in code after inflation, using the
            // default locale.
            tvH1.setText(tvH1.getText().toString().toUpperCase());

            TextView tvThanks = (TextView) view.findViewById(R.id.antvThanks);
            tvThanks.setText(tvThanks.getText().toString().toUpperCase());

            sibtnFacebook = (ShapeImageButton) view.findViewById(R.id.sibtnFacebook);

            sibtnTwitter = (ShapeImageButton) view.findViewById(R.id.sibtnTwitter);

            sibtnMail = (ShapeImageButton) view.findViewById(R.id.sibtnMail);

            sibtnSMS = (ShapeImageButton) view.findViewById(R.id.sibtnSMS);

            sibtnShare = (ShapeImageButton) view.findViewById(R.id.sibtnShare);

            // Adds marginTop to the inflated top padding rather than replacing it, and keeps the
            // other three sides as inflated.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + marginTop, view.getPaddingRight(),
                            view.getPaddingBottom());

            return view;
        }
    }
}
