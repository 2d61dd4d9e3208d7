/*
 * Shows a modal progress dialog with a message while work runs, and hides it again. The message is
 * stored so that it can be set before show creates the dialog, and it also updates a dialog that
 * is already visible.
 */
package com.seltarex.trueorfalse.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import com.seltarex.remote.Indicator;

/**
 * Loading indicator that uses progress dialog.
 * 
 */
public class LoadingIndicator implements Indicator {

  private Context context;

  private ProgressDialog progress;
  private String message;

  public LoadingIndicator(Context context, String message) {
    this.context = context;
    setMessage(message);
  }

  public LoadingIndicator(Context context, int stringResourceId) {
    this.context = context;
    setMessage(stringResourceId);
  }

  public void setMessage(int stringResourceId) {
    setMessage(context.getString(stringResourceId));
  }

  /**
   * The message is always stored for the next show, but it is pushed to the dialog only while the
   * dialog is visible.
   */
  public void setMessage(String message) {
    this.message = message;
    if (progress != null && progress.isShowing()) {
      progress.setMessage(message);
    }
  }

  @Override
  public void show() {
    // Dismissing a dialog that is still showing makes sure only one progress dialog is open at a
    // time.
    if (progress != null && progress.isShowing()) {
      progress.dismiss();
    }
    progress = ProgressDialog.show(context, "", message);
  }

  @Override
  public boolean isShown() {
    return progress != null && progress.isShowing();
  }

  @Override
  public void hide() {
    // The dialog reference is kept after dismiss, so isShown then returns false through isShowing
    // rather than through a null check.
    if (progress != null) {
      progress.dismiss();
    }
  }

}
