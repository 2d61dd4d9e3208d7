/*
 * Runs a two-player true-or-false round on one screen, where each player has a true and a false
 * button and the first press on a fact decides who scores. onCreate draws a fact from FactStorage
 * and wires the four buttons to setWinForPlayer1. setWinForPlayer1 locks out further presses, adds
 * the point and hands over to nextFact. nextFact either ends the match once a score reaches 9, or
 * shows the result and, after 3000 ms, clears the lock and draws the next fact through
 * showNextFact. Background music plays through MusicService while the screen is resumed.
 */
package com.seltarex.trueorfalse.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.seltarex.trueorfalse.activity.core.TrueOrFalseActivity;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.QuizMultiLayout;
import com.seltarex.trueorfalse.model.Fact;
import com.seltarex.trueorfalse.sound.MusicService;
import com.seltarex.trueorfalse.sound.MusicService.MusicBinder;
import com.seltarex.trueorfalse.storage.FactStorage;

public class QuizMultiActivity extends TrueOrFalseActivity<QuizMultiLayout> {
    
    /**
     * Set by the first press on a fact and cleared only by the delayed runnable in nextFact, so a
     * second press on the same fact, from either player, scores nothing.
     */
    private boolean isAnswerRegistered;
    
    private FactStorage factStorage;
    private Handler nextFactHandler;
    
    /**
     * Both scores start at 0 in onCreate and rise by one per decided fact; the match ends as soon
     * as either reaches 9.
     */
    private int scorePlayer1;
    private int scorePlayer2;
    
    /**
     * The fact both players are answering; showNextFact sets it and all four button listeners read
     * it.
     */
    private Fact currentFact;
    
    private Button btnTruePlayer1;
    private Button btnFalsePlayer1;
    private Button btnTruePlayer2;
    private Button btnFalsePlayer2;
    
    private MusicService service;
    private boolean bound;
    private ServiceConnection connection = new ServiceConnection() {
        
        // Starts the looping music as soon as the bind made in onResume connects.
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
        
        isAnswerRegistered = false;
        
        factStorage = FactStorage.getInstance();
        
        // Runs before the buttons are wired; if no fact exists it opens StayTunedActivity and
        // finishes, but the rest of onCreate still runs.
        showNextFact();
        
        btnTruePlayer1 = layout.getButtonTruePlayer1();
        btnFalsePlayer1 = layout.getButtonFalsePlayer1();
        btnTruePlayer2 = layout.getButtonTruePlayer2();
        btnFalsePlayer2 = layout.getButtonFalsePlayer2();
        
        btnTruePlayer1.setOnClickListener(new ClickTruePlayer1Listener());
        btnFalsePlayer1.setOnClickListener(new ClickFalsePlayer1Listener());
        btnTruePlayer2.setOnClickListener(new ClickTruePlayer2Listener());
        btnFalsePlayer2.setOnClickListener(new ClickFalsePlayer2Listener());
        
        scorePlayer1 = 0;
        scorePlayer2 = 0;
        
        updateScoreViews();
        
        // Created here and used only by nextFact to post the delayed switch to the next fact.
        nextFactHandler = new Handler();
    }
    
    @Override
    protected QuizMultiLayout createLayoutBuilder() {
        return new QuizMultiLayout(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        bound = bindService(new Intent(this, MusicService.class), connection, BIND_AUTO_CREATE);
    }
    
    @Override
    protected void onStop() {
        
        // Unbinds whatever onResume bound, connected or not; onResume binds again on every resume.
        if (bound) {
            unbindService(connection);
            bound = false;
        }
        
        super.onStop();
    }
    
    /**
     * Back presses are ignored while a match runs.
     */
    @Override
    public void onBackPressed() {}
    
    private void showNextFact() {
        /* no unseen facts left -> start over with the seen ones */
        if (factStorage.hasUnseenFacts() == false) {
            // Once no unseen fact is left, the seen marks are cleared so the draw can repeat
            // facts.
            factStorage.clearSeenFacts();
        }
        
        currentFact = factStorage.getRandomFact();
        // Null means the storage has no fact at all, even after the reset above.
        if (currentFact == null) {
            openActivity(StayTunedActivity.class);
            finish();
        } else {
            factStorage.insertSeenFact(currentFact);
            
            layout.setStatement(currentFact.getAssertion());
        }
    }
    
    private void updateScoreViews() {
        // Each player's view shows their own score first: with player 1 at 3 and player 2 at 5,
        // player 1 sees 3:5 and player 2 sees 5:3.
        layout.getScoreViewPlayer1().setText(scorePlayer1 + ":" + scorePlayer2);
        layout.getScoreViewPlayer2().setText(scorePlayer2 + ":" + scorePlayer1);
    }
    
    private void nextFact(boolean isWinForPlayer1) {
        /* check if game over */
        if (scorePlayer1 >= 9 || scorePlayer2 >= 9) {
            // The final score replaces the usual result animation and score update, and no next
            // fact is posted. isAnswerRegistered stays true, so the answer buttons stay locked,
            // and only a tap on the content view, which opens the main menu, leaves the screen.
            // Example: a point taking player 2 from 8 to 9 ends the match here.
            layout.showResult(scorePlayer1, scorePlayer2);
            layout.getContentView().setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    openMainMenu();
                }
            });
            
            return;
        }
        
        /* animate and let lost text appear */
        layout.pauseAndSetResult(isWinForPlayer1);
        
        /* update score views with new score */
        updateScoreViews();
        
        /* wait a while and then start with next fact */
        nextFactHandler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                // Answering is unlocked only here, 3000 ms after the point, so presses during the
                // result display are ignored.
                isAnswerRegistered = false;
                
                showNextFact();
                
                // Undoes the pause started by pauseAndSetResult once the new statement is in
                // place.
                layout.resume();
            }
        }, 3000L);
    }
    
    public void setWinForPlayer1(boolean isWinForPlayer1) {
        // Only the first call per fact passes; it sets the lock that the delayed runnable in
        // nextFact clears.
        if (isAnswerRegistered == false) {
            isAnswerRegistered = true;
        } else {
            return;
        }
        
        if (isWinForPlayer1) {
            scorePlayer1++;
        } else {
            scorePlayer2++;
        }
        
        /* show fact texts with additional info */
        if (!currentFact.isRight() && currentFact.getAdditionalInfo() != null) {
            // For a false fact that carries additional info, that info replaces the statement
            // while the result shows; showNextFact later overwrites it with the next assertion.
            layout.setStatement(currentFact.getAdditionalInfo());
        }
        
        nextFact(isWinForPlayer1);
    }
    
    /**
     * Player 1 pressing true scores for player 1 when the fact is right, and for player 2
     * otherwise.
     */
    private class ClickTruePlayer1Listener implements OnClickListener {
        
        @Override
        public void onClick(View view) {
            setWinForPlayer1(currentFact.isRight());
        }
        
    }
    
    private class ClickFalsePlayer1Listener implements OnClickListener {
        
        @Override
        public void onClick(View view) {
            setWinForPlayer1(!currentFact.isRight());
        }
        
    }
    
    /**
     * Player 2's buttons are mirrored: pressing true on a right fact passes false, which gives the
     * point to player 2, while a wrong answer hands the point to player 1.
     */
    private class ClickTruePlayer2Listener implements OnClickListener {
        
        @Override
        public void onClick(View view) {
            setWinForPlayer1(!currentFact.isRight());
        }
        
    }
    
    private class ClickFalsePlayer2Listener implements OnClickListener {
        
        @Override
        public void onClick(View view) {
            setWinForPlayer1(currentFact.isRight());
        }
        
    }
}
