/*
 * Builds the overlay shown after a fact has been answered: a semi-transparent dark content view
 * holding a headline with a correct or incorrect icon, a level award sticker filled by answer
 * progress, a correct-answers counter, a tap-to-continue hint and a correction text for the last
 * fact. createViewCreators reads the last fact's truth and the player's result from the storage
 * singletons once, and captures them in anonymous creator subclasses whose hooks finish each view
 * after the base createView has styled and positioned it. It also stores the level info in a field
 * that the progress label reads later, so createViewCreators must run before that label's
 * createView. All sizes and margins are fractions of the display's pixel width or height, rounded
 * by adding 0.5 before the int cast.
 */
package com.seltarex.trueorfalse.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.core.LayoutBuilder;
import com.seltarex.trueorfalse.layout.core.ViewCreator;
import com.seltarex.trueorfalse.model.Fact;
import com.seltarex.trueorfalse.model.LevelInfo;
import com.seltarex.trueorfalse.storage.FactStorage;
import com.seltarex.trueorfalse.storage.LevelStorage;
import com.seltarex.trueorfalse.storage.ProgressStorage;
import com.seltarex.trueorfalse.widget.ClippedRewardView;

public class QuizResultLayout extends LayoutBuilder {

    public QuizResultLayout(Context context) {
        super(context);
    }

    /**
     * Public static creator for the award sticker; getView returns null until createView has run,
     * and each createView call replaces the held view with a new one.
     */
    public static class LevelAwardCreator implements ViewCreator {
        private ClippedRewardView levelAward;

        @Override
        public View getView() {
            return this.levelAward;
        }

        @Override
        public View createView(Context context) {
            this.levelAward = new ClippedRewardView(context);

            ProgressStorage progressStorage = ProgressStorage.getInstance();
            int level = progressStorage.getCurrentLevel();

            LevelStorage levelStorage = LevelStorage.getInstance();

            levelAward.setRewardLevel(level);
            // Progress is the share of the level's required answers already given correctly, e.g.
            // 3 correct of 10 gives 0.3; the float cast keeps the division from truncating to 0,
            // and a count of zero yields Infinity or NaN rather than an exception.
            levelAward.setProgress(
                    progressStorage.getCountCorrectAnswers() / (float) levelStorage.getCountAnswers(level));

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();

            // Set the width and height of the sticker, center in parent
            int width = (int) (metrics.widthPixels * 0.8 + 0.5);
            // Together with the width above, a 1080 x 1920 display gives an 864 x 576 px sticker;
            // adding 0.5 before the int cast rounds the positive product to the nearest pixel.
            int height = (int) (metrics.heightPixels * 0.3 + 0.5);

            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(width, height);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            levelAward.setLayoutParams(layoutParams);

            return levelAward;
        }
    }

    /**
     * Level info for the current level, set in createViewCreators and read by
     * ProgressLabelCreator.createView for the required answer count; it is null until
     * createViewCreators has run.
     */
    private LevelInfo levelInfo;

    @Override
    protected View createContentView() {
        return new ResultContentView(context);
    }

    /**
     * Base headline creator: white bold text, centered horizontally, with a top margin of 5% of
     * screen height (1920 px gives 96 px); text and icon are left to onInitHeadline, which is
     * empty here.
     */
    private static class HeadlineCreator implements ViewCreator {
        private TextView tvHeadline;

        @Override
        public View getView() {
            return this.tvHeadline;
        }

        @Override
        public View createView(Context context) {
            this.tvHeadline = new TextView(context);
            tvHeadline.setTypeface(TrueOrFalse.getInstance().getTypefaceAvenirNextBold());
            tvHeadline.setTextColor(Color.WHITE);

            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

            DisplayMetrics metrics =
                    context.getResources().getDisplayMetrics();

            layoutParams.topMargin = (int) (metrics.heightPixels * 0.05 + 0.5);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tvHeadline.setLayoutParams(layoutParams);

            onInitHeadline(tvHeadline);

            return tvHeadline;
        }

        /**
         * Hook called at the end of createView, after the layout params are set, so subclasses can
         * add text, size and icon.
         */
        protected void onInitHeadline(TextView tvHeadline) {
        }
    }

    @Override
    protected ViewCreator[] createViewCreators() {

        // get both pieces of information: If the last answered fact was truthful and if it has been answered correctly or not
        final boolean isAnswerTrue = FactStorage.getInstance().getAnswer(ProgressStorage.getInstance().getIdLastFact());
        // Both flags are read once, when the creators are built, and captured as finals by the
        // anonymous creators below; a later change in storage does not reach these views.
        final boolean isAnswerCorrect = FactStorage.getInstance().isAnswerCorrect(ProgressStorage.getInstance().getIdLastFact());

        // level info: object to get all information for the current level
        levelInfo = LevelStorage.getInstance().getLevelInfo(ProgressStorage.getInstance().getCurrentLevel());

        LevelAwardCreator levelAwardCreator = new LevelAwardCreator();
        // Headline subclass: text height is 5% of screen height in px, and the left icon is 12% of
        // screen width wide with its height scaled to keep the drawable's aspect ratio.
        HeadlineCreator headlineCreator = new HeadlineCreator() {
            @Override
            protected void onInitHeadline(TextView tvHeadline) {
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();

                // E.g. a 1080 px wide screen gives 129.6 + 0.5, truncated to a 130 px icon width.
                int destDrawableWidth = (int) (metrics.widthPixels * 0.12 + 0.5);

                tvHeadline.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        (int) (metrics.heightPixels * 0.05 + 0.5));
                tvHeadline.setCompoundDrawablePadding(
                        (int) (metrics.widthPixels * 0.05 + 0.5));

                if (isAnswerCorrect) {
                    String strHeadline = context.getResources().getString(
                            R.string.answerCorrect);
                    // Upper-casing uses the app's configured locale rather than the device
                    // default, so case rules follow that locale.
                    tvHeadline.setText(strHeadline.toUpperCase(
                            TrueOrFalse.getInstance().getLocale()));

                    Drawable winDrawable = context.getResources().getDrawable(
                            R.drawable.ic_check);
                    // The scale factor maps intrinsic width to target width; for a 64 x 48
                    // intrinsic icon and a 130 px target, 130 / 64 = 2.03125 and the height
                    // becomes 48 x 2.03125 + 0.5 = 98 px.
                    float scaleFactor = destDrawableWidth / (float) winDrawable.getIntrinsicWidth();
                    winDrawable.setBounds(0, 0, destDrawableWidth,
                            (int) (winDrawable.getIntrinsicHeight() * scaleFactor + 0.5));
                    // setCompoundDrawables draws with each drawable's current bounds, so the
                    // setBounds call above must come first or the icon has empty bounds.
                    tvHeadline.setCompoundDrawables(winDrawable, null, null, null);
                } else {
                    String strHeadline = context.getResources().getString(
                            R.string.answerIncorrect);
                    tvHeadline.setText(strHeadline.toUpperCase(
                            TrueOrFalse.getInstance().getLocale()));
                    Drawable failDrawable = context.getResources().getDrawable(
                            R.drawable.ic_fail);
                    float scaleFactor = destDrawableWidth / (float) failDrawable.getIntrinsicWidth();
                    failDrawable.setBounds(0, 0, destDrawableWidth,
                            (int) (failDrawable.getIntrinsicHeight() * scaleFactor + 0.5));
                    tvHeadline.setCompoundDrawables(failDrawable, null, null, null);
                }
            }
        };
        // Correction label subclass; the base createView leaves the label INVISIBLE, and this hook
        // only ever turns it visible.
        CorrectionLabelCreator correctionLabelCreator = new CorrectionLabelCreator() {
            @Override
            protected void onInitCorrectionLabel(TextView tvCorrectionLabel) {
                // if the answer was correct, the correction label is only displayed in case the false answer was the correct one
                if (!isAnswerCorrect || !isAnswerTrue) {
                    // Visible whenever the answer was wrong or the fact was false, so the label
                    // stays hidden only when a true fact was answered correctly.
                    tvCorrectionLabel.setVisibility(View.VISIBLE);
                }
            }
        };
        ProgressLabelCreator progressLabelCreator = new ProgressLabelCreator();
        TapLabelCreator tapLabelCreator = new TapLabelCreator();

        return new ViewCreator[] {
                headlineCreator,
                levelAwardCreator,
                progressLabelCreator,
                tapLabelCreator,
                correctionLabelCreator};
    }

    /**
     * Hint label near the bottom: its top edge sits at 90% of screen height (1920 - 192 + 0.5
     * gives 1728 px), with a tap icon 6% of screen width wide, scaled like the headline icon, and
     * padding of 2.5% of width between icon and text.
     */
    private class TapLabelCreator implements ViewCreator {

        private TextView tvTapLabel;

        @Override
        public View getView() {
            return this.tvTapLabel;
        }

        @Override
        public View createView(Context context) {
            this.tvTapLabel = new TextView(context);
            tvTapLabel.setTypeface(
                    TrueOrFalse.getInstance().getTypefaceAvenirNextBold());
            tvTapLabel.setTextColor(Color.WHITE);

            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

            DisplayMetrics metrics =
                    context.getResources().getDisplayMetrics();

            layoutParams.topMargin = (int) (metrics.heightPixels - metrics.heightPixels * 0.1 + 0.5);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            int destDrawableWidth = (int) (metrics.widthPixels * 0.06 + 0.5);

            Drawable winDrawable = context.getResources().getDrawable(R.drawable.ic_tap);
            float scaleFactor = destDrawableWidth / (float) winDrawable.getIntrinsicWidth();
            winDrawable.setBounds(0, 0, destDrawableWidth,
                    (int) (winDrawable.getIntrinsicHeight() * scaleFactor + 0.5));
            tvTapLabel.setCompoundDrawablePadding(
                    (int) (metrics.widthPixels * 0.025 + 0.5));
            tvTapLabel.setCompoundDrawables(winDrawable, null, null, null);

            tvTapLabel.setLayoutParams(layoutParams);
            tvTapLabel.setText(R.string.tapToContinue);

            return tvTapLabel;
        }
    }

    /**
     * Inner, non-static creator so it can read levelInfo; its top edge sits at 80% of screen
     * height (1920 gives 1536 px) and it shows the current correct count over the level's required
     * count, e.g. "3 / 10".
     */
    private class ProgressLabelCreator implements ViewCreator {

        private TextView tvProgressLabel;

        @Override
        public View getView() {
            return this.tvProgressLabel;
        }

        @Override
        public View createView(Context context) {
            this.tvProgressLabel = new TextView(context);
            tvProgressLabel.setTypeface(
                    TrueOrFalse.getInstance().getTypefaceAvenirNextBold());
            tvProgressLabel.setTextColor(Color.WHITE);

            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

            DisplayMetrics metrics =
                    context.getResources().getDisplayMetrics();

            layoutParams.topMargin = (int) (metrics.heightPixels - metrics.heightPixels * 0.2 + 0.5);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            int destDrawableWidth = (int) (metrics.widthPixels * 0.06 + 0.5);

            Drawable winDrawable = context.getResources().getDrawable(R.drawable.ic_check);
            float scaleFactor = destDrawableWidth / (float) winDrawable.getIntrinsicWidth();
            winDrawable.setBounds(0, 0, destDrawableWidth,
                    (int) (winDrawable.getIntrinsicHeight() * scaleFactor + 0.5));
            tvProgressLabel.setCompoundDrawablePadding(
                    (int) (metrics.widthPixels * 0.025 + 0.5));
            tvProgressLabel.setCompoundDrawables(winDrawable, null, null, null);

            tvProgressLabel.setLayoutParams(layoutParams);
            // The correct count is read from progress storage when createView runs, while the
            // required count comes from the levelInfo captured earlier in createViewCreators.
            tvProgressLabel.setText(ProgressStorage.getInstance().getCountCorrectAnswers()
                    + " / "
                    + levelInfo.getCountAnswers());

            return tvProgressLabel;
        }
    }

    // label presenting the assertion and additional info of the last fact
    private class CorrectionLabelCreator implements ViewCreator {

        private TextView tvCorrectionLabel;

        @Override
        public View getView() {
            return this.tvCorrectionLabel;
        }

        @Override
        public View createView(Context context) {
            this.tvCorrectionLabel = new TextView(context);
            // Starts INVISIBLE, which still reserves its layout space; only the
            // onInitCorrectionLabel hook can reveal it.
            tvCorrectionLabel.setVisibility(View.INVISIBLE);
            tvCorrectionLabel.setTypeface(
                    TrueOrFalse.getInstance().getTypefaceAvenirNextBold());
            tvCorrectionLabel.setTextColor(Color.WHITE);
            tvCorrectionLabel.setGravity(Gravity.CENTER);

            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

            DisplayMetrics metrics =
                    context.getResources().getDisplayMetrics();

            // Top edge at 13% of screen height, e.g. 1920 x 0.13 + 0.5 gives 250 px.
            layoutParams.topMargin = (int) (metrics.heightPixels * 0.13 + 0.5);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            tvCorrectionLabel.setLayoutParams(layoutParams);

            // The text is the last fact's assertion alone, or the assertion, a blank line and the
            // additional info when that info is non-null; an empty but non-null info still adds
            // the two line breaks.
            Fact lastFact = FactStorage.getInstance().getFact(ProgressStorage.getInstance().getIdLastFact());
            String strCorrection = lastFact.getAssertion();
            if (lastFact.getAdditionalInfo() != null) {
                strCorrection += "\n\n" + lastFact.getAdditionalInfo();
            }
            tvCorrectionLabel.setText(strCorrection);

            // Runs last, after the text and the INVISIBLE state are set, so the hook decides the
            // final visibility.
            onInitCorrectionLabel(tvCorrectionLabel);

            return tvCorrectionLabel;
        }

        protected void onInitCorrectionLabel(TextView tvCorrectionLabel) {
        }
    }

    /**
     * Root view of the result screen; each of the three constructors applies the same background
     * through init.
     */
    private static class ResultContentView extends RelativeLayout {

        public ResultContentView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init();
        }

        public ResultContentView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public ResultContentView(Context context) {
            super(context);
            init();
        }

        private void init() {
            // ARGB color: black with alpha 0xdd (221 of 255, about 87% opaque), so the screen
            // underneath shows faintly through.
            setBackgroundColor(0xdd000000);
        }
    }
}
