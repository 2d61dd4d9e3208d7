/*
 * On each broadcast, looks up the bonus fact. When one exists and current level info is stored, it
 * posts a notification showing the fact's assertion, which opens the main menu when tapped.
 */
package com.seltarex.trueorfalse.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.seltarex.trueorfalse.activity.MainMenuActivity;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.model.Fact;
import com.seltarex.trueorfalse.storage.FactStorage;
import com.seltarex.trueorfalse.storage.LevelStorage;

/** Receives a broadcast and posts a notification showing the bonus fact.
 */
public class DailyFactReceiver extends BroadcastReceiver {

    /**
     * Every post uses this same id, so a new notification replaces one still showing instead of
     * stacking beside it.
     */
    private final int DEFAULT_NOTIFICATION_ID = 1;

    private NotificationManager notman;

    @Override
    public void onReceive(Context context, Intent intent) {
        Fact bonusFact = FactStorage.getInstance().getBonusFact();
        // post notification only if there is a bonus fact and current level info exists
        if (bonusFact != null && LevelStorage.getInstance().hasCurrentLevelInfo()) {
            notman = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            Intent startMainActivity = new Intent(context, MainMenuActivity.class);
            // CLEAR_TOP closes any activities above an existing main menu in the task, so the tap
            // returns to that main menu.
            startMainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The light blinks the given ARGB color 1000 ms on and 500 ms off. Auto-cancel removes
            // the notification when tapped, and FLAG_ONE_SHOT lets its intent fire only once.
            Notification mNotification = new NotificationCompat.Builder(context)
                    .setContentTitle(context.getString(R.string.appName))
                    .setContentText(bonusFact.getAssertion())
                    .setTicker(bonusFact.getAssertion())
                    .setLights(0xFF85C33E, 1000, 500)
                    .setSmallIcon(R.drawable.ic_app)
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(context, 0 , startMainActivity, PendingIntent.FLAG_ONE_SHOT))
                    .getNotification();

            notman.notify(DEFAULT_NOTIFICATION_ID, mNotification);
        }
    }
}
