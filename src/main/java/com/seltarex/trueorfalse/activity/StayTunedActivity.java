package com.seltarex.trueorfalse.activity;

import android.os.Bundle;
import android.view.View;

import com.seltarex.trueorfalse.activity.core.TrueOrFalseActivity;
import com.seltarex.trueorfalse.layout.StayTunedLayout;

/**
 * Activity of the stay tuned page. Its OK button leads back to the main menu.
 */
public class StayTunedActivity extends TrueOrFalseActivity<StayTunedLayout> {

    @Override
    protected StayTunedLayout createLayoutBuilder() {
        return new StayTunedLayout(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout field is only set inside super.onCreate, so this listener has to be attached
        // after that call.
        layout.getBtnOk().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMainMenu();
            }
        });
    }
}
