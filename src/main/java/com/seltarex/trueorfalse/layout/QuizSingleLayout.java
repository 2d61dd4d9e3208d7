/*
 * Lays out the quiz screen for a single fact: an action bar on top, the bottom answer buttons from
 * QuizMultiLayout, a text view for the fact filling the space between them, and a skip button and
 * a countdown button vertically centered on that fact view at the right and left edges.
 * createViewCreators reads the current level and progress, initializes QuizMultiLayout's view
 * metrics, records the action bar height in a field and builds the creators. The fact view's
 * createView then uses that height, and the skip and countdown hooks read the fact view's layout
 * params, so the fact view must be created before them. The getters are usable only after
 * createViewCreators has built the creators and their views exist.
 */
package com.seltarex.trueorfalse.layout;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.activity.MainMenuActivity;
import com.seltarex.trueorfalse.layout.core.LayoutBuilder;
import com.seltarex.trueorfalse.layout.core.ViewCreator;
import com.seltarex.trueorfalse.layout.viewcreator.ActionBarCreator;
import com.seltarex.trueorfalse.model.LevelInfo;
import com.seltarex.trueorfalse.storage.LevelStorage;
import com.seltarex.trueorfalse.storage.ProgressStorage;
import com.seltarex.trueorfalse.widget.ActionBar;
import com.seltarex.trueorfalse.widget.CountdownButton;
import com.seltarex.trueorfalse.widget.SkipButton;
import com.seltarex.trueorfalse.widget.TrueOrFalseContentView;

public class QuizSingleLayout extends LayoutBuilder {

    /**
     * Creators are kept as fields so the public getters can reach their views after the layout is
     * built.
     */
    private QuizMultiLayout.ButtonsBottomCreator answerButtonsCreator;
    private FactViewCreator factViewCreator;
    /**
     * Action bar height in px, taken from the action bar creator in createViewCreators and used by
     * FactViewCreator for the fact view's top margin and height.
     */
    private int actionBarHeight;
    private SkipButtonCreator skipButtonCreator;
    private CountdownButtonCreator countdownButtonCreator;

    public QuizSingleLayout(Context context) {
        super(context);
    }

    @Override
    protected View createContentView() {
        return new TrueOrFalseContentView(this.context);
    }

    public TextView getTvFact() {
        return this.factViewCreator.getView();
    }

    public Button getBtnTrue() {
        return this.answerButtonsCreator.getButtonRight();
    }

    public Button getBtnFalse() {
        return this.answerButtonsCreator.getButtonWrong();
    }

    public SkipButton getSkipButton() {
        return this.skipButtonCreator.getView();
    }

    public CountdownButton getCountdownButton() {
        return this.countdownButtonCreator.getView();
    }

    @Override
    protected ViewCreator[] createViewCreators() {
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();

        // gather progress and info of the current level
        final ProgressStorage progressStorage = ProgressStorage.getInstance();
        final int level = progressStorage.getCurrentLevel();
        final LevelInfo levelInfo = LevelStorage.getInstance().getLevelInfo(level);

        // With no bonus fact the bar shows lives (total and left), correct answers over required
        // answers and the level number; with a bonus fact it only switches to the bonus item type.
        ActionBarCreator actionBarCreator = new ActionBarCreator(metrics) {

            @Override
            protected void onInitActionBar(ActionBar actionBar) {
                if (MainMenuActivity.getBonusFact() == null) {
                    actionBar.setCountItems(levelInfo.getCountLives(),
                            progressStorage.getCountLeftLives());
                    actionBar.setProgressLabel(progressStorage.getCountCorrectAnswers()
                            + " / "
                            + levelInfo.getCountAnswers());
                    actionBar.setLevelLabel("Level " + level);
                } else {
                    actionBar.setItemType(ActionBar.ItemType.BONUS);
                }
            }
        };
        
        // Called with the display metrics before the button creator is built and before the fact
        // view reads QuizMultiLayout's text and button sizes.
        QuizMultiLayout.initViewMetrics(this.context.getResources().getDisplayMetrics());

        this.answerButtonsCreator = new QuizMultiLayout.ButtonsBottomCreator();
        this.factViewCreator = new FactViewCreator();
        this.actionBarHeight = actionBarCreator.getPxHeight();

        this.skipButtonCreator = new SkipButtonCreator() {
            @Override
            protected void onInitSkipButton(SkipButton skipButton) {

                // vertically center the skip button on the fact view
                RelativeLayout.LayoutParams factViewLayoutParams = (RelativeLayout.LayoutParams) factViewCreator.getView().getLayoutParams();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) skipButton.getLayoutParams();
                // Centers the button on the fact view, e.g. fact top 200, fact height 1280 and
                // button height 221 give 200 + (1280 - 221) / 2 + 0.5 = 730 px; the fact view is
                // null until its creator has run, and in the returned array that creator precedes
                // this one.
                layoutParams.topMargin = (int) (factViewLayoutParams.topMargin + (factViewLayoutParams.height - layoutParams.height) / 2f + 0.5);

                // Shows the skips still available, e.g. 3 allowed minus 1 used gives 2.
                skipButton.setSkipCount(levelInfo.getCountSkips() - ProgressStorage.getInstance().getSkipsUsed());
            }
        };

        this.countdownButtonCreator = new CountdownButtonCreator() {
            @Override
            protected void onInitCountdownButton(CountdownButton countdownButton) {

                // vertically center the countdown button on the fact view
                RelativeLayout.LayoutParams factViewLayoutParams = (RelativeLayout.LayoutParams) factViewCreator.getView().getLayoutParams();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) countdownButton.getLayoutParams();
                layoutParams.topMargin = (int) (factViewLayoutParams.topMargin + (factViewLayoutParams.height - layoutParams.height) / 2f + 0.5);

                // The countdown starts from the level's configured number of seconds.
                countdownButton.setSeconds(levelInfo.getCountSeconds());
            }
        };

        return new ViewCreator[]{
                actionBarCreator,
                this.answerButtonsCreator,
                this.factViewCreator,
                this.skipButtonCreator,
                this.countdownButtonCreator};
    }

    /**
     * Fact text view with a light background and centered text, sized to fill the gap between
     * action bar and answer buttons.
     */
    private class FactViewCreator implements ViewCreator {
        private TextView view;

        @Override
        public TextView getView() {
            return this.view;
        }

        @Override
        public View createView(Context context) {
            this.view = new TextView(context);

            this.view.setTypeface(TrueOrFalse.getInstance()
                    .getTypefaceAvenirNextBold());

            this.view.setBackgroundColor(0xfffffbdc);
            this.view.setGravity(Gravity.CENTER);

            DisplayMetrics metrics =
                    context.getResources().getDisplayMetrics();

            // Horizontal text padding is four times the QuizMultiLayout text padding; there is no
            // vertical padding.
            int pxPaddingHorizontalText =
                    QuizMultiLayout.getPxPaddingHorizontalText() * 4;
            int pxSizeText = QuizMultiLayout.getPxSizeText();
            int pxWidthText = QuizMultiLayout.getPxWidthText();
            int pxLeftText = QuizMultiLayout.getPxLeftText();
            // Height left between action bar and buttons minus a gap of pxLeftText above and
            // below, e.g. 1920 - 400 - 160 - 2 x 40 = 1280 px; with a top margin of 160 + 40 = 200
            // its bottom at 1480 leaves 40 px above a 400 px button field.
            int pxHeightText =
                    metrics.heightPixels
                            - QuizMultiLayout.getPxHeightButtonsField()
                            - QuizSingleLayout.this.actionBarHeight
                            - pxLeftText * 2;

            this.view.setPadding(pxPaddingHorizontalText, 0,
                    pxPaddingHorizontalText, 0);
            this.view.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxSizeText);

            RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                    pxWidthText, pxHeightText);
            layout.leftMargin = pxLeftText;
            layout.topMargin =
                    QuizSingleLayout.this.actionBarHeight + pxLeftText;

            this.view.setLayoutParams(layout);

            return this.view;
        }

    }

    /**
     * Button 17% of screen width wide and 1.2 times as tall (1080 px width gives 184 x 221), with
     * text at 20% of its width; leftMargin puts its right edge on the screen's right edge.
     */
    private class SkipButtonCreator implements ViewCreator {

        private SkipButton skipButton;

        @Override
        public SkipButton getView() {
            return this.skipButton;
        }

        @Override
        public View createView(Context context) {
            this.skipButton = new SkipButton(context);

            DisplayMetrics metrics =
                    context.getResources().getDisplayMetrics();

            int width = (int) (metrics.widthPixels * 0.17 + 0.5);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,
                    (int) (width * 1.2 + 0.5));

            this.skipButton.setLayoutParams(layoutParams);
            this.skipButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.2f);

            // The params object is already set on the button, and the view holds that same
            // instance, so setting leftMargin afterwards still takes effect.
            layoutParams.leftMargin = metrics.widthPixels - width;

            onInitSkipButton(skipButton);

            return this.skipButton;
        }

        /**
         * Hook called after size, text size and leftMargin are set, so it can set the top margin
         * from other views.
         */
        protected void onInitSkipButton(SkipButton skipButton) {
        }
    }

    /**
     * Same size as the skip button but with text at 40% of its width; since no leftMargin is set,
     * it stays at the left edge.
     */
    private class CountdownButtonCreator implements ViewCreator {

        private CountdownButton countdownButton;

        @Override
        public CountdownButton getView() {
            return this.countdownButton;
        }

        @Override
        public View createView(Context context) {
            this.countdownButton = new CountdownButton(context);

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();

            int width = (int) (metrics.widthPixels * 0.17 + 0.5);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,
                    (int) (width * 1.2 + 0.5));

            this.countdownButton.setLayoutParams(layoutParams);
            this.countdownButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.4f);

            onInitCountdownButton(countdownButton);

            return this.countdownButton;
        }

        /**
         * Hook called after size and text size are set, so it can set the top margin and starting
         * seconds.
         */
        protected void onInitCountdownButton(CountdownButton countdownButton) {
        }
    }
}
