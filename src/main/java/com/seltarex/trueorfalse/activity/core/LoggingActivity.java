/*
 * Each lifecycle override calls the platform's step first and writes the debug line after it, so
 * the log shows callbacks in the order they complete.
 */
package com.seltarex.trueorfalse.activity.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.seltarex.logging.GLog;

/**
 * Plain Activity that logs each of its lifecycle steps under the tag its subclass names.
 */
public abstract class LoggingActivity extends Activity {

    /**
     * Runs inside this class's onCreate, before any code a subclass puts after its super call, so
     * it should return a value that needs no setup, such as a constant.
     */
    protected abstract String getTag();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The platform requires every lifecycle override to call through to super, and logging
        // afterwards marks the step as done.
        super.onCreate(savedInstanceState);
        GLog.d(getTag(), "onCreate");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GLog.d(getTag(), "onNewIntent");
    }

    @Override
    protected void onStart() {
        super.onStart();
        GLog.d(getTag(), "onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GLog.d(getTag(), "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        GLog.d(getTag(), "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        GLog.d(getTag(), "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        GLog.d(getTag(), "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GLog.d(getTag(), "onDestroy");
    }
}
