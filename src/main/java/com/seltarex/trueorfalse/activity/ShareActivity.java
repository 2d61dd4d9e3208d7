/*
 * Offers invite sharing through Facebook, Twitter, e-mail, SMS and the system share chooser. The
 * activity itself is the click listener for every button and tells them apart by comparing the
 * clicked view with each layout button. Facebook needs a session: without one a login starts, and
 * onFacebookLoginSucceeded then opens the same share dialog that a signed-in click opens directly.
 */
package com.seltarex.trueorfalse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.seltarex.system.Device;
import com.seltarex.trueorfalse.activity.core.FacebookActivity;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.facebook.FacebookStory;
import com.seltarex.trueorfalse.intent.EMailShareIntent;
import com.seltarex.trueorfalse.intent.SMSShareIntent;
import com.seltarex.trueorfalse.intent.TwitterShareIntent;
import com.seltarex.trueorfalse.layout.ShareLayout;

public class ShareActivity extends FacebookActivity<ShareLayout> implements OnClickListener {

    protected static final String TAG = "FriendsActivity";

    @Override
    protected ShareLayout createLayoutBuilder() {
        return new ShareLayout(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        layout.getActionBar().setLabel(getString(R.string.InterstitialInviteTitle));

        layout.getFacebookButton().setOnClickListener(this);

        // Twitter is offered only when its app is installed; otherwise the button is removed from
        // the layout and never gets a listener.
        if (Device.isAppInstalled(this, "com.twitter.android")) {
            layout.getTwitterButton().setOnClickListener(this);
        } else {
            layout.getTwitterButton().setVisibility(View.GONE);
        }

        layout.getMailButton().setOnClickListener(this);
        layout.getSMSButton().setOnClickListener(this);
        layout.getShareButton().setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (layout.getFacebookButton() == view) {
            // Facebook posten
            if (!hasActiveSession()) {
                openFacebookSession();
            } else {
                showFbShareDialog();
            }
        } else if (layout.getTwitterButton() == view) {
            // Twitter posten
            String shareText = getString(R.string.InviteTwitter) + "\n" + getString(R.string.fbShareLink);
            Intent intent = new TwitterShareIntent(shareText);
            startActivity(intent);
        } else if (layout.getMailButton() == view) {
            // Mail senden
            String shareText = getString(R.string.InviteSMSMail, getString(R.string.fbShareLink));
            String shareSubject = getString(R.string.InviteMailSubject);
            Intent intent = new EMailShareIntent(shareSubject, shareText);
            startActivity(intent);
        } else if (layout.getSMSButton() == view) {
            // SMS versenden
            String shareText = getString(R.string.InviteSMSMail, getString(R.string.fbShareLink));
            Intent intent = new SMSShareIntent(shareText);
            startActivity(intent);
        } else if (layout.getShareButton() == view) {
            // Teilen
            String shareSubject = getString(R.string.InviteMailSubject);
            String shareText = getString(R.string.InviteSMSMail, getString(R.string.fbShareLink));
            // A generic plain-text share: the chooser lists apps that accept ACTION_SEND and uses
            // the mail subject as its title.
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
            intent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
            startActivity(Intent.createChooser(intent, shareSubject));
        }

    }

    private void showFbShareDialog() {
        FacebookStory fbStory = FacebookStory.createShareStory(ShareActivity.this);
        showFbDialog(fbStory);
    }

    @Override
    protected void onFacebookLoginSucceeded() {
        showFbShareDialog();
    }

}
