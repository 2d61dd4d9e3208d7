/*
 * Shows the out-of-energy screen with a per-second countdown to the next battery and an option to
 * watch a rewarded video. onResume starts a Timer whose task posts to the UI thread to update the
 * text or return to the main menu once the cooldown passes. onPause cancels it, so a timer runs
 * only while the screen is resumed. A completed video adds a battery, and closing the video
 * returns to the main menu.
 */
package com.seltarex.trueorfalse.activity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Toast;

import com.applifier.impact.android.ApplifierImpact;
import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.activity.core.TrueOrFalseActivity;
import com.seltarex.trueorfalse.ad.ApplifierImpactListenerAdapter;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.NoEnergyLayout;
import com.seltarex.trueorfalse.sound.ClickingOnClickListener;
import com.seltarex.trueorfalse.storage.ProgressStorage;
import com.seltarex.trueorfalse.util.FlurryEvent;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class NoEnergyActivity extends TrueOrFalseActivity<NoEnergyLayout> {

    /**
     * Length of the wait, counted from the last battery consumption and converted to milliseconds
     * in the countdown.
     */
    private static final int ENERGY_COOL_DOWN_MINUTES = 15;

    private Timer timer;
    private ApplifierImpact applifierImpact;

    @Override
    protected NoEnergyLayout createLayoutBuilder() {
        return new NoEnergyLayout(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new FlurryEvent("noEnergyScreen").log();
        initApplifier();
        layout.getVBack().setOnClickListener(new ClickingOnClickListener(this, new View.OnClickListener() {
            public void onClick(View v) {
                next();
            }
        }));
        layout.getBtnWatchVideo().setOnClickListener(new ClickingOnClickListener(this, new View.OnClickListener() {
            public void onClick(View v) {
                if (applifierImpact.canShowCampaigns()) {
                    watchVideo();
                } else {
                    showNoVideoMessage();
                }
            }
        }));
    }

    private void initApplifier() {
        ApplifierImpact.setDebugMode(false);
        ApplifierImpact.setTestMode(false);

        applifierImpact = new ApplifierImpact(this, "YOUR_APPLIFIER_GAME_ID",
                new ApplifierImpactListenerAdapter() {

                    @Override
                    public void onVideoCompleted(String itemKey, boolean skipped) {
                        // Credits one battery per completed video; the return to the menu happens
                        // separately, when the video view closes.
                        ProgressStorage.getInstance().incrementBatteries();
                        new FlurryEvent("rewardedVideoCompleted").log();
                    }

                    @Override
                    public void onImpactClose() {
                        super.onImpactClose();
                        next();
                    }
                });
    }

    private void showNoVideoMessage() {
        Toast.makeText(this, R.string.noVideoAvailable, Toast.LENGTH_LONG).show();
    }

    private void watchVideo() {
        HashMap<String, Object> options = new HashMap<String, Object>();
        options.put("noOfferScreen", true);
        options.put("useDeviceOrientationForVideo", true);
        // Video sound follows the app's sound setting.
        options.put("muteVideoSounds", TrueOrFalse.getInstance().isSoundDisabled());
        applifierImpact.showImpact(options);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startCountdownTimer();
        getSoundPlayer().lostLive();
    }

    private void startCountdownTimer() {
        // Read once per resume and captured by the task, so every tick compares against the same
        // timestamp.
        final long lastTimeBatteryConsumed = ProgressStorage.getInstance().getLastTimeBatteryConsumed();
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The timer task runs off the UI thread, so view updates and navigation are posted
                // to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final long nowInMilliSeconds = System.currentTimeMillis();
                        // Example: a battery consumed 150 s ago gives (900000 - 150000) / 1000 =
                        // 750 s, shown as 12:30. Integer division truncates toward zero, so 00:00
                        // stays on screen until the elapsed time exceeds the cooldown by a full
                        // second, and then the menu opens.
                        long secondsRemaining =
                                (ENERGY_COOL_DOWN_MINUTES * 60 * 1000 - (nowInMilliSeconds
                                        - lastTimeBatteryConsumed)) / 1000l;
                        if (secondsRemaining < 0) {
                            next();
                        } else {
                            String timeText = DateUtils.formatElapsedTime(secondsRemaining);
                            layout.getTvInfo().setText(getString(R.string.newEnergyInXMinutes, timeText));
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopCountdownTimer();
    }

    private void stopCountdownTimer() {
        // timer could have been already destroyed or not initialized yet
        if (timer != null) {
            timer.cancel();
            // After cancel, purge drops the cancelled task; nulling the field lets onResume create
            // a new timer and turns a second stop into a no-op.
            timer.purge();
            timer = null;
        }
    }

    private void next() {
        openMainMenu();
    }

    /**
     * The back key is ignored, so the screen is left only through the back view, an expired
     * countdown or a closed video.
     */
    public void onBackPressed() {
    }

}
