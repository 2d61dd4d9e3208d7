/*
 * Plays one single-player question of a level and records how it ended. onCreate picks either the
 * bonus fact held by MainMenuActivity or a random fact from FactStorage, shows it, and wires the
 * true and false buttons to handleAnswer; normal facts also get a countdown and a skip button. An
 * answer, the countdown ending or a granted skip updates FactStorage or ProgressStorage and opens
 * the next screen. That is QuizResultActivity for normal facts, a daily-fact screen for bonus
 * facts, or a fresh QuizSingleActivity after a skip. The countdown runs between onStart and
 * onStop, and MusicService plays while the screen is resumed.
 */
package com.seltarex.trueorfalse.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.View.OnClickListener;

import com.seltarex.trueorfalse.activity.core.TrueOrFalseActivity;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.QuizSingleLayout;
import com.seltarex.trueorfalse.model.Fact;
import com.seltarex.trueorfalse.sound.MusicService;
import com.seltarex.trueorfalse.sound.MusicService.MusicBinder;
import com.seltarex.trueorfalse.storage.FactStorage;
import com.seltarex.trueorfalse.storage.LevelStorage;
import com.seltarex.trueorfalse.storage.ProgressStorage;
import com.seltarex.trueorfalse.util.FlurryEvent;
import com.seltarex.trueorfalse.widget.CountdownButton;
import com.seltarex.trueorfalse.widget.CountdownButton.CountDownListener;

public class QuizSingleActivity extends TrueOrFalseActivity<QuizSingleLayout> {
    
    /**
     * Set once in onCreate and read by every listener; its id links FactStorage entries to
     * ProgressStorage.
     */
    private Fact currentFact;
    
    /**
     * Stays null for bonus facts and when no fact is found, which is why onStart, onStop,
     * handleAnswer and the skip handler check it.
     */
    private CountdownButton countdownButton;
    
    private FactStorage factStorage;
    private LevelStorage levelStorage;
    private ProgressStorage progressStorage;
    
    private MusicService service;
    private boolean bound;
    private ServiceConnection connection = new ServiceConnection() {
        
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            service = ((MusicBinder) binder).getService();
            // Starts the looping music once the bind made in onResume connects.
            service.play(R.raw.music_loop);
        }
        
        public void onServiceDisconnected(ComponentName componentName) {
            service = null;
        };
        
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        factStorage = FactStorage.getInstance();
        levelStorage = LevelStorage.getInstance();
        progressStorage = ProgressStorage.getInstance();
        
        // remember that we are playing a level
        progressStorage.setPlayingLevel(true);
        
        // check for bonus fact
        if (MainMenuActivity.getBonusFact() != null) {
            // A bonus fact skips the seen marking, the level-start event and setIdLastFact, and
            // handleAnswer never sends it to QuizResultActivity.
            currentFact = MainMenuActivity.getBonusFact();
        } else {
            // in case we run out of unseen facts, start over with the seen ones
            if (!factStorage.hasUnseenFacts()) {
                factStorage.clearSeenFacts();
            }
            
            // pick a random fact from the storage
            currentFact = factStorage.getRandomFact();
            
            // Null means no fact exists even after the reset; onCreate returns before any view is
            // filled or any listener is attached.
            if (currentFact == null) {
                forwardToStayTunedActivity();
                return;
            }
            
            // Logged for every normal question shown, not only for a level's first one.
            new FlurryEvent("singleplayerLevelStarted").addData("levelId",
                String.valueOf(progressStorage.getCurrentLevel())).log();
            
            // mark the fact as seen
            factStorage.insertSeenFact(currentFact);
            
            // store the current fact's id
            progressStorage.setIdLastFact(currentFact.getId());
        }
        
        // set the facts text to the view
        layout.getTvFact().setText(currentFact.getAssertion());
        
        // attach event handling to buttons for answering the question
        layout.getBtnTrue().setOnClickListener(new AnswerClickListener(true));
        layout.getBtnFalse().setOnClickListener(new AnswerClickListener(false));
        
        // Bonus facts have no time limit and no skip, and countdownButton is left null.
        if (currentFact.isBonusFact()) {
            layout.getSkipButton().setVisibility(View.INVISIBLE);
            layout.getCountdownButton().setVisibility(View.INVISIBLE);
        } else {
            countdownButton = layout.getCountdownButton();
            layout.getCountdownButton().setListener(new FinishCountdownListener());
            
            // attach event handling to button for skipping the question
            layout.getSkipButton().setOnClickListener(new ClickSkipListener());
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        bound = bindService(new Intent(this, MusicService.class), connection, BIND_AUTO_CREATE);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        
        if (countdownButton != null) {
            // Called on every onStart, so returning to this screen runs the countdown again after
            // the pause in onStop.
            countdownButton.start();
        }
    }
    
    @Override
    protected void onStop() {
        if (countdownButton != null) {
            countdownButton.pause();
        }
        
        super.onStop();
        
        // Unbinds whatever onResume bound, connected or not; this runs after super.onStop().
        if (bound) {
            unbindService(connection);
            bound = false;
        }
    }
    
    /**
     * prevent back button from actually working
     */
    @Override
    public void onBackPressed() {}
    
    private void forwardToStayTunedActivity() {
        // there are no facts available
        Intent intent = new Intent(this, StayTunedActivity.class);
        startActivity(intent);
        finish();
    }
    
    @Override
    protected QuizSingleLayout createLayoutBuilder() {
        return new QuizSingleLayout(this);
    }
    
    public void logAnswer(boolean correct) {
        String eventID = correct ? "answerCorrect" : "answerIncorrect";
        // Read before handleAnswer increments the counter, so the logged count excludes this
        // answer.
        int correctAnswers = progressStorage.getCountCorrectAnswers();
        
        new FlurryEvent(eventID)
                .addData("correctAnswers", String.valueOf(correctAnswers))
                .addData("factId", String.valueOf(currentFact.getId()))
                .addData("levelId", String.valueOf(progressStorage.getCurrentLevel()))
                .log();
    }
    
    private class AnswerClickListener implements OnClickListener {
        private final boolean answeredTrue;
        
        public AnswerClickListener(boolean answeredTrue) {
            this.answeredTrue = answeredTrue;
        }
        
        @Override
        public void onClick(View clickedView) {
            handleAnswer(this.answeredTrue);
        }
    }
    
    /**
     * isCorrect compares the pressed button with the fact. Example: for a fact whose isRight is
     * false, pressing false is correct and pressing true is not.
     */
    private void handleAnswer(boolean answeredTrue) {
        // stop the countdown
        if (countdownButton != null) {
            countdownButton.stop();
        }
        
        // das Ergebnis beurteilen
        boolean isCorrect = (answeredTrue == currentFact.isRight());
        
        if (currentFact.isBonusFact()) {
            // consume the bonus fact
            factStorage.consumeBonusFact(currentFact);
            
            // adjust progress and forward
            if (isCorrect) {
                // A correct bonus answer adds 3 extra lives; a wrong one calls the increment
                // without an amount.
                progressStorage.incrementCountExtraLives(3);
                openActivity(DailyFactCorrectActivity.class);
            } else {
                progressStorage.incrementCountExtraLives();
                openActivity(DailyFactIncorrectActivity.class);
            }
        } else {
            // ...passende Felder in der Datenbank aktualisieren
            factStorage.setAnswer(currentFact.getId(), answeredTrue);
            // Both the answer and its correctness are stored by fact id; QuizResultActivity reads
            // the correctness back to choose its sound.
            factStorage.setAnswerCorrect(currentFact.getId(), isCorrect);
            
            // log the answer
            logAnswer(isCorrect);
            
            // adjust progress
            if (isCorrect) {
                // Only one counter moves: a correct answer raises the correct-answer count and a
                // wrong one costs a life, and QuizResultActivity compares these against the
                // level's targets.
                progressStorage.incrementCountCorrectAnswers();
            } else {
                progressStorage.decrementCountLeftLives();
            }
            
            // forward to result activity
            openActivity(QuizResultActivity.class);
        }
    }
    
    /**
     * Functions as the result in case the countdown is finished.
     * 
     */
    private class FinishCountdownListener implements CountDownListener {
        
        /**
         * A timeout counts like a wrong answer for lives and stored correctness, but no answer
         * value is stored and no answer event is logged.
         */
        @Override
        public void onCountdownEnd() {
            // lose a life
            progressStorage.decrementCountLeftLives();
            
            // represent the missing answer in the facts storage aswell
            factStorage.setAnswerCorrect(currentFact.getId(), false);
            
            // forward to result
            openActivity(QuizResultActivity.class);
        }
    }
    
    private class ClickSkipListener implements OnClickListener {
        
        @Override
        public void onClick(View view) {
            int levelId = progressStorage.getCurrentLevel();
            int skipAmount = levelStorage.getCountSkips(levelId);
            
            // Skips are capped per level: with 2 allowed and 2 used, the press only logs. A
            // granted skip opens a new instance of this activity with a newly drawn fact; the
            // skipped fact was already marked seen in onCreate.
            if (progressStorage.getSkipsUsed() < skipAmount) {
                // stop the countdown
                if (countdownButton != null) {
                    countdownButton.stop();
                }
                progressStorage.incrementSkipsUsed();
                openActivity(QuizSingleActivity.class);
            }
            
            // Logged on every press, including refused ones.
            new FlurryEvent("factSkipped")
                    .addData("factId", String.valueOf(currentFact.getId()))
                    .addData("levelId", String.valueOf(levelId)).log();
        }
    }
    
}
