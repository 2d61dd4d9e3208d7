/*
 * Decides when to ask the player to rate the app, counting completed levels in a private
 * preferences file named "appirator" and showing a three-button dialog once the count reaches a
 * limit. Each call to onLevelCompleted reads a permission flag and the counter, and either bumps
 * the counter or resets it and opens the dialog. The dialog's button presses come back to onClick
 * on this same object, which plays a click sound and then either turns the prompt off for good or
 * pushes it back.
 */
package com.seltarex.trueorfalse.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.seltarex.system.Device;
import com.seltarex.trueorfalse.activity.MainMenuActivity;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.sound.SoundPlayer;

public class Appirator implements DialogInterface.OnClickListener {

  /**
   * Counter value at which the dialog appears.
   */
  private static final int SHOW_APPIRATOR_AFTER = 4;
  private static final String KEY_COUNT = "count";
  private static final String KEY_PERMISSION = "permission";
  protected static final String tag = "Appirator";

  private SharedPreferences sharedPreferences;
  private Context context;
  private SoundPlayer soundPlayer;

  public Appirator(Context context) {
    this.context = context;
    this.sharedPreferences = context.getSharedPreferences("appirator",
        Context.MODE_PRIVATE);
    this.soundPlayer = SoundPlayer.getInstance(context);
  }

  public void onLevelCompleted() {
    // Permission defaults to true, so the prompt is active until the rate or cancel button stores
    // false.
    boolean hasPermission = sharedPreferences.getBoolean(KEY_PERMISSION, true);
    if (hasPermission) {
      // Starting from the default 2, the first completion stores 3, the second stores 4, and the
      // third reads 4 and shows the dialog. After that reset to 1, the dialog comes on every
      // fourth completion.
      int count = sharedPreferences.getInt(KEY_COUNT, 2);
      if (count < SHOW_APPIRATOR_AFTER) {
        sharedPreferences.edit().putInt(KEY_COUNT, count + 1).apply();
      } else {
        // The counter is reset before the dialog opens, so the count restarts whichever button is
        // then chosen.
        sharedPreferences.edit().putInt(KEY_COUNT, 1).apply();
        showDialog();
      }
    }
  }

  private void showDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    AlertDialog dialog = builder
        .setTitle(R.string.APPIRATER_MESSAGE_TITLE)
        .setMessage(R.string.APPIRATER_MESSAGE)
        .setPositiveButton(R.string.APPIRATER_RATE_BUTTON, this)
        .setNeutralButton(R.string.APPIRATER_RATE_LATER, this)
        .setNegativeButton(R.string.APPIRATER_CANCEL_BUTTON, this)
        .setCancelable(false).create();
    dialog.show();
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    soundPlayer.click();
    switch (which) {
    case DialogInterface.BUTTON_POSITIVE:
      // Rating and cancelling both clear the permission, so onLevelCompleted never shows the
      // dialog again.
      sharedPreferences.edit().putBoolean(KEY_PERMISSION, false).apply();
      dialog.dismiss();
      context.startActivity(new Intent(context, MainMenuActivity.class));
      Device.showAppInStore(context, context.getPackageName());
      break;
    case DialogInterface.BUTTON_NEGATIVE:
      sharedPreferences.edit().putBoolean(KEY_PERMISSION, false).apply();
      dialog.dismiss();
      break;
    case DialogInterface.BUTTON_NEUTRAL:
      // "Later" sets the counter to 0, one lower than the reset value, so the next prompt comes
      // after five completions instead of four.
      sharedPreferences.edit().putInt(KEY_COUNT, 0).apply();
      dialog.dismiss();
      break;
    }

  }

}
