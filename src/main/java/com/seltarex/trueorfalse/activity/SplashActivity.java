/*
 * Shows the splash screen and opens the main menu SPLASH_DELAY after each resume, through a
 * Runnable posted on the content view.
 */
package com.seltarex.trueorfalse.activity;

import com.seltarex.trueorfalse.activity.core.TrueOrFalseActivity;
import com.seltarex.trueorfalse.layout.SplashLayout;

public class SplashActivity extends TrueOrFalseActivity<SplashLayout> {
    
    /**
     * Milliseconds between resuming and opening the main menu.
     */
    private static final long SPLASH_DELAY = 2000;
    
    private Runnable continueAction = new Runnable() {
        @Override
        public void run() {
            openActivity(MainMenuActivity.class);
        }
    };
    
    @Override
    protected SplashLayout createLayoutBuilder() {
        return new SplashLayout(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // Posted on every resume in place of a pending one; the main menu opens after 2000 ms.
        layout.getContentView().removeCallbacks(continueAction);
        layout.getContentView().postDelayed(continueAction, SPLASH_DELAY);
    }
    
    @Override
    public void onBackPressed() {
        // The pending runnable is removed first, so the main menu does not open after the splash
        // has been left with back.
        layout.getContentView().removeCallbacks(continueAction);
        finish();
    }
    
}
