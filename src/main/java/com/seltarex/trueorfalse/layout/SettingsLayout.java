/*
 * Builds the settings screen: an action bar with a headline label, a back button and an imprint
 * image button placed at its right end, and below it a vertical column of two switches for sound
 * and music. The views are created inside onInitActionBar and the switches creator's createView,
 * which fill this layout's fields, so the getters return null until those have run.
 */
package com.seltarex.trueorfalse.layout;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.seltarex.graphic.diming.ImageDimingTouchAdapter;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.core.LayoutBuilder;
import com.seltarex.trueorfalse.layout.core.ViewCreator;
import com.seltarex.trueorfalse.layout.viewcreator.ActionBarCreator;
import com.seltarex.trueorfalse.widget.ActionBar;
import com.seltarex.trueorfalse.widget.SwitchBox;
import com.seltarex.trueorfalse.widget.TrueOrFalseContentView;

public class SettingsLayout extends LayoutBuilder {

    private LinearLayout switchWrapper;
    private SwitchBox soundSwitch;
    private SwitchBox musicSwitch;
    private ImageButton ibtnImprint;

    public SettingsLayout(Context context) {
        super(context);
    }

    @Override
    protected View createContentView() {
        return new TrueOrFalseContentView(this.context);
    }

    public SwitchBox getSoundSwitch() {
        return this.soundSwitch;
    }

    public SwitchBox getMusicSwitch() {
        return this.musicSwitch;
    }

    public ImageButton getIbtnImprint() {
        return this.ibtnImprint;
    }

    @Override
    protected ViewCreator[] createViewCreators() {
        ActionBarCreator actionBarCreator =
                new ActionBarCreator(
                        this.context.getResources().getDisplayMetrics()) {

                    @Override
                    protected void onInitActionBar(ActionBar actionBar) {
                        actionBar.setItemType(
                                ActionBar.ItemType.LABEL);
                        actionBar.setLabel(SettingsLayout.this.context.getString(
                                R.string.settingsScreenHeadline));
                        actionBar.setBackButtonEnabled(true);

                        // The imprint button is created inside the action bar hook and takes its
                        // size from the action bar's layout params read below.
                        ibtnImprint = new ImageButton(SettingsLayout.this.context);
                        ibtnImprint.setImageResource(R.drawable.info);
                        ibtnImprint.setOnTouchListener(new ImageDimingTouchAdapter());
                        // Resource id 0 removes the button's background, leaving only the image.
                        ibtnImprint.setBackgroundResource(0);
                        ibtnImprint.setContentDescription(
                                SettingsLayout.this.context.getString(R.string.imprint));

                        RelativeLayout.LayoutParams layoutParamsActionBar =
                                (RelativeLayout.LayoutParams) actionBar.getLayoutParams();

                        // A square 80% of the bar height with a 10% margin, so it sits vertically
                        // centered; e.g. a 150 px bar gives a 120 px button 15 px from the top,
                        // and leftMargin = width - 15 - 120 leaves the same 15 px gap to the right
                        // edge.
                        int sideLength = (int) (layoutParamsActionBar.height * 0.8 + 0.5);
                        int margin = (int) (layoutParamsActionBar.height * 0.1 + 0.5);

                        RelativeLayout.LayoutParams layoutParamsImprint =
                                new RelativeLayout.LayoutParams(sideLength, sideLength);
                        layoutParamsImprint.topMargin = margin;
                        layoutParamsImprint.leftMargin = SettingsLayout.this.context.getResources()
                                .getDisplayMetrics().widthPixels - margin - sideLength;

                        ibtnImprint.setLayoutParams(layoutParamsImprint);

                        // Added as a child of the action bar, so its margins are measured inside
                        // the bar.
                        actionBar.addView(ibtnImprint);
                    }
                };

        // Anonymous creator that writes switchWrapper, soundSwitch and musicSwitch on each
        // createView; getView returns the wrapper, or null before that.
        ViewCreator switchesCreator = new ViewCreator() {

            @Override
            public View getView() {
                return switchWrapper;
            }

            @Override
            public View createView(Context context) {
                switchWrapper = new LinearLayout(context);
                switchWrapper.setOrientation(LinearLayout.VERTICAL);

                DisplayMetrics metrics =
                        context.getResources().getDisplayMetrics();

                RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Equal left and right margins of 13.6% of screen width (1080 gives 147 px) and a
                // top margin of 17% of height (1920 gives 326 px).
                layoutParams.leftMargin = (int) (metrics.widthPixels * 0.136 + 0.5);
                layoutParams.rightMargin = layoutParams.leftMargin;
                layoutParams.topMargin = (int) (metrics.heightPixels * 0.17 + 0.5);
                switchWrapper.setLayoutParams(layoutParams);

                soundSwitch = new SwitchBox(context);
                // Turns off the platform click sound for these switches.
                soundSwitch.setSoundEffectsEnabled(false);
                soundSwitch.setText(context.getString(R.string.soundEnabled));

                musicSwitch = new SwitchBox(context);
                musicSwitch.setSoundEffectsEnabled(false);
                musicSwitch.setText(context.getString(R.string.musicEnabled));

                // Sound is added first, so it appears above music in the vertical column.
                switchWrapper.addView(soundSwitch);
                switchWrapper.addView(musicSwitch);

                return switchWrapper;
            }
        };

        return new ViewCreator[]{actionBarCreator, switchesCreator};
    }
}
