/*
 * Builds an intent that opens an SMS composer with no recipient and the given text preloaded as
 * the message body.
 */
package com.seltarex.trueorfalse.intent;

import android.content.Intent;
import android.net.Uri;

public class SMSShareIntent extends Intent {

  public SMSShareIntent(String smsContent) {
    setAction(Intent.ACTION_VIEW);
    setData(Uri.fromParts("sms", "", null));
    putExtra("sms_body", smsContent);
  }

}
