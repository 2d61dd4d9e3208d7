/*
 * Base for the game's activities. onCreate asks the subclass for its layout builder, has a
 * LayoutDirector build the view from it and keeps the builder in layout. Each started activity
 * also runs a Flurry session from onStart to onStop, and tells UnityAds about itself on create and
 * on resume. Helpers open other screens and show an error dialog that leads back to the main menu.
 */
package com.seltarex.trueorfalse.activity.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.seltarex.lifecycle.LifecycleActivity;
import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.activity.LevelPrologActivity;
import com.seltarex.trueorfalse.activity.MainMenuActivity;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.core.LayoutBuilder;
import com.seltarex.trueorfalse.layout.core.LayoutDirector;
import com.seltarex.trueorfalse.sound.SoundPlayer;
import com.unity3d.ads.android.UnityAds;

/**
 * Every Activity based on TrueOrFalse should extend this class.
 * Contains simple operations, like opening another activity or getting the app instance.
 *
 */
public abstract class TrueOrFalseActivity<TLayout extends LayoutBuilder> extends LifecycleActivity {

    /**
     * Set in onCreate before setContentView, so subclasses use it only after super.onCreate, as
     * StayTunedActivity does for its OK button.
     */
    protected TLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs inside super.onCreate, so fields a subclass sets later in its own onCreate are not
        // yet set here.
        layout = createLayoutBuilder();
        LayoutDirector layoutDirector = new LayoutDirector(layout);
        setContentView(layoutDirector.constructLayout());

        UnityAds.changeActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, getString(R.string.flurryId));
    };

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Giving UnityAds the activity again on resume points it back here when the user returns
        // to an activity that already exists.
        UnityAds.changeActivity(this);
    }

    /**
     * No flags are set, so the new activity is placed on top of the current stack.
     */
    protected <TActivity extends Activity> void openActivity(Class<TActivity> destActivityClass) {
        Intent intent = new Intent(this, destActivityClass);
        startActivity(intent);
    }

    protected void openLevel() {
        Intent intent = new Intent(this, LevelPrologActivity.class);
        // With CLEAR_TOP, any activities above an existing LevelPrologActivity are finished, so
        // the back stack does not keep growing.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    protected void openMainMenu() {
        Intent intent = new Intent(this, MainMenuActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public TrueOrFalse getApplicationContext() {
        // The cast throws ClassCastException if the app's Application object is not a TrueOrFalse;
        // getSoundPlayer depends on it.
        return (TrueOrFalse)super.getApplicationContext();
    }

    protected SoundPlayer getSoundPlayer() {
        return getApplicationContext().getSoundPlayer();
    }

    protected abstract TLayout createLayoutBuilder();

    protected void showErrorDialogFailed(String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.alertInfoTitle)
            .setMessage(text)
            .setPositiveButton(R.string.btnOk, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // CLEAR_TOP returns to the main menu below and clears the failed screen.
                    openMainMenu();
                }
            }).create().show();
    }
}
