/*
 * Shows the outcome of one single-player answer and, on a tap anywhere, decides where the level
 * goes next. onResume plays the right or wrong sound by looking up the stored correctness of the
 * last fact, and binds MusicService for the music loop. next compares ProgressStorage counts with
 * the number of answers the level requires from LevelStorage. A won or lost level goes through the
 * interstitial proxy with the ad shown; otherwise the next question opens, and the ad is only
 * preloaded when the level is near its end.
 */
package com.seltarex.trueorfalse.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.View.OnClickListener;

import com.seltarex.trueorfalse.activity.core.TrueOrFalseActivity;
import com.seltarex.trueorfalse.ad.AdInterstitialProxyActivity;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.QuizResultLayout;
import com.seltarex.trueorfalse.sound.MusicService;
import com.seltarex.trueorfalse.sound.MusicService.MusicBinder;
import com.seltarex.trueorfalse.storage.FactStorage;
import com.seltarex.trueorfalse.storage.LevelStorage;
import com.seltarex.trueorfalse.storage.ProgressStorage;

public class QuizResultActivity extends TrueOrFalseActivity<QuizResultLayout> {

    private MusicService service;
    private boolean bound;
    
    private ServiceConnection connection = new ServiceConnection() {

        // Starts the looping music once the bind made in onResume connects.
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            service = ((MusicBinder) binder).getService();
            service.play(R.raw.music_loop);
        }

        public void onServiceDisconnected(ComponentName componentName) {
            service = null;
        };

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        layout.getContentView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }
    
    private void next() {
        ProgressStorage progressStorage = ProgressStorage.getInstance();
        int countCorrectAnswers = progressStorage.getCountCorrectAnswers();
        int countAnswers = LevelStorage.getInstance().getCountAnswers(progressStorage.getCurrentLevel());

        // Winning is checked before lives, so reaching the required count wins even with no lives
        // left. Example: with 10 required answers, the 10th correct one opens
        // LevelCompleteActivity.
        boolean isWon = countCorrectAnswers >= countAnswers;
        if (isWon) {
            openActivityThroughInterstitialShowProxy(LevelCompleteActivity.class);
            return;
        }

        int countLeftLives = progressStorage.getCountLeftLives();

        // Zero or fewer remaining lives ends the level through NoLifeActivity.
        boolean isLost = countLeftLives <= 0;
        if (isLost) {
            openActivityThroughInterstitialShowProxy(NoLifeActivity.class);
            return;
        }

        // True when the level is near its end: within 4 correct answers of the target, or with at
        // most 4 lives. Example: 10 required, 6 correct and 5 lives gives 6 >= 6, so the ad is
        // loaded ahead of the next question.
        boolean potentiallyLastQuestion = countCorrectAnswers >= countAnswers - 4
            || countLeftLives <= 4;

        if (potentiallyLastQuestion) {
            openActivityThroughInterstitialLoadProxy(QuizSingleActivity.class);
        } else {
            openActivity(QuizSingleActivity.class);
        }
    }

    private void openActivityThroughInterstitialShowProxy(Class<? extends Activity> targetActivity) {
        Intent intent = new Intent(this, targetActivity);
        AdInterstitialProxyActivity.startActivityWithInterstitialShow(this, intent);
    }

    private void openActivityThroughInterstitialLoadProxy(Class<? extends Activity> targetActivity) {
        Intent intent = new Intent(this, targetActivity);
        AdInterstitialProxyActivity.startActivityWithInterstitialLoad(this, intent);
    }

    @Override
    protected QuizResultLayout createLayoutBuilder() {
        return new QuizResultLayout(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        bound = bindService(new Intent(this, MusicService.class), connection, BIND_AUTO_CREATE);

        // Reads the correctness that QuizSingleActivity stored for the fact id saved in
        // ProgressStorage; a timed-out question was stored as incorrect and plays the wrong sound.
        boolean isAnswerCorrect = FactStorage.getInstance().isAnswerCorrect(ProgressStorage.getInstance().getIdLastFact());
        if (isAnswerCorrect) {
            getSoundPlayer().answerRight();
        } else {
            getSoundPlayer().answerWrong();
        }
    }
    
    /**
     * Back is ignored, so leaving needs a tap on the content view.
     */
    @Override
    public void onBackPressed() {}

    @Override
    protected void onStop() {
        // Unbinds whatever onResume bound, connected or not.
        if (bound) {
            unbindService(connection);
            bound = false;
        }

        super.onStop();
    }

}
