/*
 * Builds a plain-text send intent that only the Twitter app may handle, because of the package set
 * on it.
 */
package com.seltarex.trueorfalse.intent;

import android.content.Intent;

public class TwitterShareIntent extends Intent {

  public TwitterShareIntent(String shareMessage) {
    setAction(Intent.ACTION_SEND);
    setType("text/plain");
    putExtra(Intent.EXTRA_TEXT, shareMessage);
    // With the package set, the intent fails to resolve if that app is not installed.
    setPackage("com.twitter.android");
  }

}
