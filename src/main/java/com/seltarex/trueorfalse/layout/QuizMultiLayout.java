/*
 * Builds the two-player quiz screen from six view creators: one button field, one statement box
 * and one score box per player. Each player-2 creator places its view mirrored through the screen
 * centre and turns it. createViewCreators measures the screen, fills the static pixel sizes and
 * returns the creators. The getters and round methods then reach the created views through those
 * creators. setStatement fills both statements, pauseAndSetResult and resume hide and restore the
 * answer buttons between statements, and showResult ends the game with the final score.
 */
package com.seltarex.trueorfalse.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.core.LayoutBuilder;
import com.seltarex.trueorfalse.layout.core.ViewCreator;
import com.seltarex.trueorfalse.widget.AnswerButton;
import com.seltarex.trueorfalse.widget.AnswerButtonContainer;
import com.seltarex.trueorfalse.widget.RotatableTextView;
import com.seltarex.trueorfalse.widget.TrueOrFalseContentView;

/**
 * Two-player quiz screen. Player 1 holds the bottom edge, player 2 the top edge; the top half
 * (answer buttons, score and statement) is the bottom half turned 180 degrees. From the centre
 * outwards each half has the score, the statement and the answer button field.
 */
public class QuizMultiLayout extends LayoutBuilder {

    /*
     * Pixel sizes shared with QuizSingleLayout, set by initViewMetrics. For 1080 x 1920: field
     * 499, text margin 40, text width 1000, text padding 11, text size 54.
     */
    private static final int COL_STATEMENT_BG = 0xFFFFFBDC;
    private static final int COL_TEXT = 0xFF3D4037;

    /**
     * These are static and hold whatever the last initViewMetrics call wrote. Both player halves
     * and QuizSingleLayout read the same values.
     */
    private static int pxHeightButtonsField;
    private static int pxLeftText;
    private static int pxWidthText;
    private static int pxPaddingHorizontalText;
    private static int pxSizeText;

    // Assigned from the LayoutBuilder constructor, so these fields must have no initializers.
    private ButtonsBottomCreator buttonsPlayer1Creator;
    private ButtonsBottomCreator buttonsPlayer2Creator;
    private TextCreator statementPlayer1Creator;
    private TextCreator statementPlayer2Creator;
    private TextCreator scorePlayer1Creator;
    private TextCreator scorePlayer2Creator;

    public QuizMultiLayout(Context context) {
        super(context);
    }

    /**
     * Each size is a fraction of the screen, rounded to the nearest pixel by adding 0.5 before the
     * cast: 0.26 * 1920 = 499.2 becomes 499.
     */
    public static void initViewMetrics(DisplayMetrics metrics) {
        pxHeightButtonsField = (int) (0.26 * metrics.heightPixels + 0.5);
        pxLeftText = (int) (0.037 * metrics.widthPixels + 0.5);
        // The text box leaves the same margin on both sides: 1080 - 2 * 40 = 1000.
        pxWidthText = metrics.widthPixels - 2 * pxLeftText;
        pxPaddingHorizontalText = (int) (0.01 * metrics.widthPixels + 0.5);
        pxSizeText = (int) (0.028 * metrics.heightPixels + 0.5);
    }

    public static int getPxHeightButtonsField() {
        return pxHeightButtonsField;
    }

    public static int getPxLeftText() {
        return pxLeftText;
    }

    public static int getPxWidthText() {
        return pxWidthText;
    }

    public static int getPxPaddingHorizontalText() {
        return pxPaddingHorizontalText;
    }

    public static int getPxSizeText() {
        return pxSizeText;
    }

    @Override
    protected ViewCreator[] createViewCreators() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Recomputed here so the static sizes match this context's screen before any creator reads
        // them in createView.
        initViewMetrics(metrics);

        // Each player's half reaches from the screen centre to the button field. The score strip
        // sits next to the centre, the statement fills the rest up to a text margin above the
        // field. For 1920 px: score 980..1047, statement 1047..1381.
        int pxHalfGap = pxLeftText / 2;
        // The strip is 67 px at 1920. With the 20 px half gap on each side of the centre, the two
        // players' score strips end up 40 px apart once player 2's is mirrored: 873..940 and
        // 980..1047.
        int pxHeightScore = (int) (0.035 * metrics.heightPixels + 0.5);
        int pxTopScore = metrics.heightPixels / 2 + pxHalfGap;
        int pxTopStatement = pxTopScore + pxHeightScore;
        // The height is whatever remains down to one text margin above the button field: 1920 -
        // 499 - 40 - 1047 = 334.
        int pxHeightStatement = metrics.heightPixels - pxHeightButtonsField - pxLeftText
                - pxTopStatement;

        buttonsPlayer1Creator = new ButtonsBottomCreator();
        buttonsPlayer2Creator = new ButtonsTopCreator();
        statementPlayer1Creator = new TextCreator(false, pxTopStatement, pxHeightStatement,
                pxSizeText, COL_STATEMENT_BG);
        statementPlayer2Creator = new TextCreator(true, pxTopStatement, pxHeightStatement,
                pxSizeText, COL_STATEMENT_BG);
        // Scores have a transparent background and a font at 80 percent of the strip height: 53.6
        // px for a 67 px strip.
        scorePlayer1Creator = new TextCreator(false, pxTopScore, pxHeightScore,
                0.8f * pxHeightScore, Color.TRANSPARENT);
        scorePlayer2Creator = new TextCreator(true, pxTopScore, pxHeightScore,
                0.8f * pxHeightScore, Color.TRANSPARENT);

        return new ViewCreator[] {
                buttonsPlayer1Creator,
                buttonsPlayer2Creator,
                statementPlayer1Creator,
                statementPlayer2Creator,
                scorePlayer1Creator,
                scorePlayer2Creator
        };
    }

    @Override
    protected View createContentView() {
        return new TrueOrFalseContentView(context);
    }

    /**
     * Answer type RIGHT is the true button and WRONG the false one. These getters return null
     * until the creators have built their views.
     */
    public Button getButtonTruePlayer1() {
        return buttonsPlayer1Creator.getButtonRight();
    }

    public Button getButtonFalsePlayer1() {
        return buttonsPlayer1Creator.getButtonWrong();
    }

    public Button getButtonTruePlayer2() {
        return buttonsPlayer2Creator.getButtonRight();
    }

    public Button getButtonFalsePlayer2() {
        return buttonsPlayer2Creator.getButtonWrong();
    }

    public TextView getScoreViewPlayer1() {
        return scorePlayer1Creator.getView();
    }

    public TextView getScoreViewPlayer2() {
        return scorePlayer2Creator.getView();
    }

    /**
     * Shows the statement to both players.
     */
    public void setStatement(String statement) {
        statementPlayer1Creator.getView().setText(statement);
        statementPlayer2Creator.getView().setText(statement);
    }

    /**
     * Hides the answer buttons and marks the round's winner and loser in their button fields.
     */
    public void pauseAndSetResult(boolean isWinForPlayer1) {
        // The win flags are set before setPause, whose setButtonsVisible invalidates the field, so
        // the next draw already shows the result.
        buttonsPlayer1Creator.getView().setWin(isWinForPlayer1);
        buttonsPlayer2Creator.getView().setWin(!isWinForPlayer1);
        buttonsPlayer1Creator.setPause(true);
        buttonsPlayer2Creator.setPause(true);
    }

    /**
     * Shows the answer buttons again for the next statement.
     */
    public void resume() {
        buttonsPlayer1Creator.setPause(false);
        buttonsPlayer2Creator.setPause(false);
    }

    /**
     * Game over: each button field shows its player's won or lost text with the final score.
     */
    public void showResult(int scorePlayer1, int scorePlayer2) {
        // Each player reads their own score first: scores 7 and 5 show 7:5 at the bottom and 5:7
        // at the top.
        getScoreViewPlayer1().setText(scorePlayer1 + ":" + scorePlayer2);
        getScoreViewPlayer2().setText(scorePlayer2 + ":" + scorePlayer1);
        // The fields get the same order, the own score before the other player's.
        buttonsPlayer1Creator.setFinish(scorePlayer1, scorePlayer2);
        buttonsPlayer2Creator.setFinish(scorePlayer2, scorePlayer1);
    }

    /**
     * The answer button field at the bottom edge: a true and a false button left and right of the
     * container's "or". QuizSingleLayout uses it too; initViewMetrics must have run before
     * createView.
     */
    public static class ButtonsBottomCreator implements ViewCreator {
        /**
         * These stay null until createView runs. The accessors and the pause and finish methods
         * depend on it having run.
         */
        private AnswerButtonContainer container;
        private AnswerButton btnRight;
        private AnswerButton btnWrong;
        private final boolean isRotated;

        public ButtonsBottomCreator() {
            this(false);
        }

        ButtonsBottomCreator(boolean isRotated) {
            this.isRotated = isRotated;
        }

        @Override
        public AnswerButtonContainer getView() {
            return container;
        }

        public Button getButtonRight() {
            return btnRight;
        }

        public Button getButtonWrong() {
            return btnWrong;
        }

        @Override
        public View createView(Context context) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int w = dm.widthPixels;
            // The field spans the full width and the shared height, 499 px at 1920.
            int h = pxHeightButtonsField;

            container = new AnswerButtonContainer(context);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
            // Unrotated, the field sits flush with the bottom edge, its top at 1920 - 499 = 1421.
            // Rotated, it sits flush with the top edge.
            lp.topMargin = isRotated ? 0 : dm.heightPixels - h;
            container.setLayoutParams(lp);

            // Round buttons, each centred in its half of the field below the triangle. For 1080 x
            // 1920: side 388 (at most 85% of the 456 px below the triangle), top 77, lefts 76
            // and 616.
            int pxTriangle = container.getPxTriangleHeight();
            // The smaller limit wins, either 36 percent of the width or 85 percent of the height
            // under the triangle, so a wide, short screen shrinks the buttons to fit the field.
            int side = Math.min((int) (0.36 * w + 0.5), (int) (0.85 * (h - pxTriangle) + 0.5));
            int top = (int) (pxTriangle + (h - pxTriangle - side) / 2f + 0.5);
            // This centres a button in the left half. The second button adds w / 2 to land at the
            // same spot in the right half.
            int leftFirst = (int) ((w / 2f - side) / 2f + 0.5);

            btnRight = createButton(context, AnswerButton.AnswerType.RIGHT, R.string.btnTrue,
                    leftFirst, top, side, w, h);
            btnWrong = createButton(context, AnswerButton.AnswerType.WRONG, R.string.btnFalse,
                    leftFirst + w / 2, top, side, w, h);

            // The container is turned only after both buttons are placed, because createButton has
            // already mirrored their positions.
            if (isRotated) {
                container.rotate(180.0f);
            }
            return container;
        }

        /**
         * A rotated field draws turned about its centre, but its children are not, so each button
         * turns itself and takes the mirrored place: true stays on its player's left.
         */
        private AnswerButton createButton(Context context, AnswerButton.AnswerType type,
                int textResId, int left, int top, int side, int w, int h) {
            AnswerButton btn = new AnswerButton(context, type);
            btn.setTextInUpperCase(textResId);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(side, side);
            if (isRotated) {
                // Mirrored through the field's centre. For the true button at 1080 x 1920, left
                // becomes 1080 - 76 - 388 = 616 and top 499 - 77 - 388 = 34. It ends up on the
                // screen's right half, which is player 2's left as seen from the top edge.
                lp.leftMargin = w - left - side;
                lp.topMargin = h - top - side;
                btn.rotate(180.0f);
            } else {
                lp.leftMargin = left;
                lp.topMargin = top;
            }
            btn.setLayoutParams(lp);
            container.addView(btn);
            return btn;
        }

        /**
         * Paused, the field shows the round's result in place of the buttons.
         */
        void setPause(boolean isPause) {
            // The container takes the pause state first, then the button change invalidates it so
            // it redraws in that state.
            container.setPause(isPause);
            setButtonsVisible(!isPause);
        }

        void setFinish(int scoreMe, int scoreOther) {
            // The score is set before the finish flag, and the buttons are hidden. A later
            // setPause(false) would still make them visible again.
            container.setScore(scoreMe, scoreOther);
            container.setFinish(true);
            setButtonsVisible(false);
        }

        private void setButtonsVisible(boolean isVisible) {
            // INVISIBLE keeps the buttons' place in the layout, and hidden views receive no touch
            // events, so they also stop taking taps.
            int visibility = isVisible ? View.VISIBLE : View.INVISIBLE;
            btnRight.setVisibility(visibility);
            btnWrong.setVisibility(visibility);
            // Redraws the field itself, whose look depends on the pause and finish state set just
            // before.
            container.invalidate();
        }
    }

    /**
     * Player 2's field at the top edge, turned 180 degrees.
     */
    private static class ButtonsTopCreator extends ButtonsBottomCreator {
        ButtonsTopCreator() {
            super(true);
        }
    }

    /**
     * A full-width text box of player 1's half, at the given distance from the top; player 2's
     * copy is mirrored into the top half and turned 180 degrees.
     */
    private static class TextCreator implements ViewCreator {
        /**
         * Stays null until createView runs.
         */
        private RotatableTextView tv;
        private final boolean isRotated;
        private final int pxTop;
        private final int pxHeight;
        /**
         * Kept as a float because the score's size is 0.8 times the strip height.
         */
        private final float pxSizeText;
        private final int bgColor;

        TextCreator(boolean isRotated, int pxTop, int pxHeight, float pxSizeText, int bgColor) {
            this.isRotated = isRotated;
            this.pxTop = pxTop;
            this.pxHeight = pxHeight;
            this.pxSizeText = pxSizeText;
            this.bgColor = bgColor;
        }

        @Override
        public RotatableTextView getView() {
            return tv;
        }

        @Override
        public View createView(Context context) {
            tv = new RotatableTextView(context);
            tv.setTypeface(TrueOrFalse.getInstance().getTypefaceAvenirNextBold());
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundColor(bgColor);
            tv.setTextColor(COL_TEXT);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxSizeText);
            // Padding is horizontal only, since the gravity centres the text vertically within the
            // fixed height.
            tv.setPadding(pxPaddingHorizontalText, 0, pxPaddingHorizontalText, 0);

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(pxWidthText, pxHeight);
            lp.leftMargin = pxLeftText;
            if (isRotated) {
                // Mirrored through the screen centre: a statement with top 1047 and height 334
                // becomes player 2's box at 1920 - 1047 - 334 = 539, reaching down to 873.
                lp.topMargin = dm.heightPixels - pxTop - pxHeight;
                tv.rotate(180.0f);
            } else {
                lp.topMargin = pxTop;
            }
            tv.setLayoutParams(lp);
            return tv;
        }
    }
}
