/*
 * Stacks two copies of a level award image in a frame: the original in colour, and above it a
 * grey-tinted copy inside a top-anchored vertical ClipDrawable. As the grey copy shrinks, the
 * colour beneath shows from the bottom upward. setRewardLevel resolves the image by name and
 * rebuilds both views. setProgress relies on that having run first, because ivClipped is only
 * created there.
 */
package com.seltarex.trueorfalse.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.seltarex.system.Identifier;
import com.seltarex.trueorfalse.core.R;

public class ClippedRewardView extends FrameLayout {

    private ImageView ivColored;
    private ImageView ivClipped;

    private ClipDrawable drawableClipped;
    private Drawable drawableOriginal;

    private static final String TAG = "ClippedRewardView";

    public ClippedRewardView(Context context) {
        super(context);
        init(context);
    }

    public ClippedRewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The layout editor gets a default award so the view has something to show.
        if(isInEditMode()) {
            setRewardDrawable(R.drawable.level_award_1);
        }
    }

    public void setRewardLevel(final long awardLevel) {

        final String rewardImgName = "level_award_" + awardLevel;
        int rewardImgId = Identifier.forDrawable( getContext(), rewardImgName);
        // A result of 0 is treated as not found, and the first award image is used instead.
        if ( rewardImgId == 0 ) {
            Log.e(TAG, "level award drawable for level " + awardLevel + " not found, falling back");
            rewardImgId = R.drawable.level_award_1;
        }
        setRewardDrawable(rewardImgId);
    }

    private void setRewardDrawable(final int rewardImgId) {

        final LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Create clip drawable
        drawableOriginal = getContext().getResources().getDrawable(rewardImgId);
        // A separate, mutated instance keeps level changes on the clipped copy from affecting
        // drawableOriginal or other users of the same resource.
        Drawable drawableCloned = drawableOriginal.getConstantState().newDrawable();
        drawableCloned.mutate();
        drawableClipped = new ClipDrawable(drawableCloned, Gravity.TOP, ClipDrawable.VERTICAL);

        // Image view with the original image, in place of the last level's two views
        removeAllViews();
        ivColored = new ImageView(getContext());
        ivColored.setImageDrawable(drawableOriginal);

        // Image view with the greyed clip drawable on top
        ivClipped = new ImageView(getContext());
        ivClipped.setImageDrawable(drawableClipped);
        // Only the top view is tinted, so the uncovered part of ivColored keeps its colours.
        ivClipped.setColorFilter(Color.parseColor("#bfbfbf"));

        addView(ivColored, layoutParams);
        addView(ivClipped, layoutParams);
    }

    public void setProgress(float visibleProgress) {
        // ClipDrawable levels run from 0 to 10000: a progress of 0.25 gives level 7500, so grey
        // covers the top 75% and colour shows in the bottom quarter.
        ivClipped.setImageLevel(10000 - (int)(10000f * visibleProgress));
    }
}
