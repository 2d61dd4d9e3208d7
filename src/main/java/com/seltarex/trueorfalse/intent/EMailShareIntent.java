/*
 * Builds an email share intent with a subject and body; the rfc822 type limits the choice to apps
 * that send mail.
 */
package com.seltarex.trueorfalse.intent;

import android.content.Intent;

public class EMailShareIntent extends Intent {

  public EMailShareIntent(String title, String text) {
    setAction(Intent.ACTION_SEND);
    setType("message/rfc822");
    putExtra(android.content.Intent.EXTRA_SUBJECT, title);
    putExtra(android.content.Intent.EXTRA_TEXT, text);
  }

}
