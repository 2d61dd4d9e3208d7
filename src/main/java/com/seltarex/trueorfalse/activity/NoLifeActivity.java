/*
 * Shows the out-of-lives screen, letting the player spend an extra life to continue, buy more
 * lives, or give up. Giving up through either the back view or the quit button uses one battery
 * and returns to the main menu. The quit button also logs a level-failure event.
 */
package com.seltarex.trueorfalse.activity;

import android.os.Bundle;
import android.view.View;

import com.seltarex.trueorfalse.activity.core.TrueOrFalseActivity;
import com.seltarex.trueorfalse.ad.AdBannerComponent;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.NoLifeLayout;
import com.seltarex.trueorfalse.sound.ClickingOnClickListener;
import com.seltarex.trueorfalse.storage.ProgressStorage;
import com.seltarex.trueorfalse.util.FlurryEvent;

public class NoLifeActivity extends TrueOrFalseActivity<NoLifeLayout> {

    /**
     * Cached extra-life count; the continue button's listener reads it to choose between
     * continuing and opening the store.
     */
    private long nExtraLives;

    @Override
    protected NoLifeLayout createLayoutBuilder() {
        return new NoLifeLayout(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ProgressStorage progressStorage = ProgressStorage.getInstance();

        // Must run before the noLives event below, which reports nExtraLives.
        updateLifeViews();

        layout.getVBack().setOnClickListener(new ClickingOnClickListener(this, new View.OnClickListener() {
            public void onClick(View v) {
                progressStorage.useBattery();
                openMainMenu();
            }
        }));

        layout.getBtnQuit().setShadowColor(getResources().getColor(R.color.lightButtonShadow));
        layout.getBtnQuit().setBgColor(getResources().getColor(R.color.lightButtonBackground));
        layout.getBtnQuit().setTextColor(getResources().getColor(R.color.darkGreen));

        layout.getBtnQuit().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                progressStorage.useBattery();
                openMainMenu();
                new FlurryEvent("levelFail").addData("levelId",
                        String.valueOf(progressStorage.getCurrentLevel())).log();
            }
        });

        final int correctAnswers = progressStorage.getCountCorrectAnswers();
        new FlurryEvent("noLives").addData("correctAnswers",
                String.valueOf(correctAnswers)).addData("extraLives",
                String.valueOf(nExtraLives)).addData("levelId",
                String.valueOf(progressStorage.getCurrentLevel())).log();

        bindComponentToLifecycle(new AdBannerComponent(this, layout.getMoPubView()));

    }

    private void updateLifeViews() {
        final ProgressStorage progressStorage = ProgressStorage.getInstance();
        nExtraLives = progressStorage.getCountExtraLives();
        layout.getTvCount().setText(String.valueOf(nExtraLives));
        layout.getBtnContinue().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With lives left, one is spent and the level reopens; otherwise the store opens,
                // and onResume reruns this method so a purchase made there shows on return.
                if (nExtraLives > 0) {
                    progressStorage.decrementCountExtraLives();
                    openLevel();
                } else {
                    openActivity(LifeStoreActivity.class);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each start, so the sound also plays when returning from the store.
        getSoundPlayer().lostLive();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateLifeViews();
    }

    /**
     * The back key is ignored, so the player must leave through one of the screen's own actions.
     */
    public void onBackPressed() {
    }

}
