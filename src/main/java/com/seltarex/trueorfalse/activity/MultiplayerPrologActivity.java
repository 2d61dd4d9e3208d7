/*
 * Shows a prolog screen before a multiplayer quiz; its top and bottom buttons share one listener,
 * so a tap on either opens QuizMultiActivity.
 */
package com.seltarex.trueorfalse.activity;

import android.os.Bundle;
import android.view.View;

import com.seltarex.trueorfalse.activity.core.TrueOrFalseActivity;
import com.seltarex.trueorfalse.layout.MultiplayerPrologLayout;

public class MultiplayerPrologActivity extends TrueOrFalseActivity<MultiplayerPrologLayout> {

    @Override
    protected MultiplayerPrologLayout createLayoutBuilder() {
        return new MultiplayerPrologLayout(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One listener instance serves both buttons, since they lead to the same screen.
        final ClickGoListener clickGoListener = new ClickGoListener();
        layout.getBtnTop().setOnClickListener(clickGoListener);
        layout.getBtnBottom().setOnClickListener(clickGoListener);
    }

    private class ClickGoListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            openActivity(QuizMultiActivity.class);
        }
    }

}
