/*
 * Lets the player switch sound effects and music on or off, stores both through Settings, and
 * links to the imprint screen. The switches are filled from Settings in onResume and written back
 * on each click, so values changed elsewhere appear when the screen returns.
 */
package com.seltarex.trueorfalse.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.seltarex.trueorfalse.activity.core.TrueOrFalseActivity;
import com.seltarex.trueorfalse.layout.SettingsLayout;
import com.seltarex.trueorfalse.manager.Settings;

public class SettingsActivity extends TrueOrFalseActivity<SettingsLayout> {

    private Settings settings;

    @Override
    protected SettingsLayout createLayoutBuilder() {
        return new SettingsLayout(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Created before the listeners, which all use it.
        this.settings = new Settings(this);

        layout.getSoundSwitch().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean isChecked = layout.getSoundSwitch().isChecked();
                settings.setSoundEnabled(isChecked);
                // A sound change also reaches the shared sound player at once, while the music
                // flag is only stored.
                getSoundPlayer().setEnabled(isChecked);

                if (isChecked) {
                    // The click plays only when sound was just turned on, since turning it off has
                    // already disabled the player.
                    getSoundPlayer().click();
                }
            }
        });

        layout.getMusicSwitch().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean isChecked = layout.getMusicSwitch().isChecked();
                settings.setMusicEnabled(isChecked);

                // play the click sound if sounds are enabled
                if (settings.isSoundEnabled()) {
                    getSoundPlayer().click();
                }
            }
        });

        layout.getIbtnImprint().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openActivity(ImprintActivity.class);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        layout.getSoundSwitch().setChecked(settings.isSoundEnabled());
        layout.getMusicSwitch().setChecked(settings.isMusicEnabled());

    }

}
