/*
 * Manages Facebook login through the Facebook SDK Session and passes each lifecycle callback to
 * the SDK's UiLifecycleHelper. openFacebookSession starts a login, and SessionStatusCallback
 * reacts once the session is opened. If no Facebook uid is stored yet, retrieveFbUId fetches the
 * user, stores the uid, refills batteries and calls tellServerAboutFbLogin; otherwise only that
 * server call is made, and only when the session token differs from the stored one. The server
 * call sends the token, uid, level and language; success stores the token and calls
 * onFacebookLoginSucceeded, failure calls onFacebookLoginFailed and removes the uid. showFbDialog
 * posts feed stories and grants extra lives.
 */
package com.seltarex.trueorfalse.activity.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.seltarex.logging.GLog;
import com.seltarex.remote.LoggingRequestListener;
import com.seltarex.remote.exception.RemoteException;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.dialog.LoadingIndicator;
import com.seltarex.trueorfalse.facebook.FacebookStory;
import com.seltarex.trueorfalse.layout.core.LayoutBuilder;
import com.seltarex.trueorfalse.remote.ConnectRequest;
import com.seltarex.trueorfalse.remote.ConnectResult;
import com.seltarex.trueorfalse.storage.ProgressStorage;
import com.seltarex.trueorfalse.storage.UserStorage;
import com.seltarex.trueorfalse.util.FlurryEvent;

import java.util.Arrays;

/**
 * Every activity which should handle facebook related operations has to be a subclass of this class.
 *
 */
public abstract class FacebookActivity <TLayout extends LayoutBuilder> extends TrueOrFalseActivity<TLayout> {

    private static final String TAG = "FacebookActivity";

    /**
     * Read permissions, requested only when openFacebookSession calls openForRead on a session
     * that is neither opened nor closed; the openActiveSession branch does not pass them.
     */
    private static final String[] PERMISSIONS = new String[] {
        "public_profile",
        "email",
        "user_friends"
    };

    /**
     * Set to this activity in onCreate and used for the feed dialog, toasts and the
     * ConnectRequest, so those calls need onCreate to have run.
     */
    private Context context;
    /**
     * Receives every lifecycle event so the SDK can restore the session from saved state and
     * finish logins that return through onActivityResult.
     */
    private UiLifecycleHelper helper;
    /**
     * Holds the uid and the token last accepted by the server; SessionStatusCallback reads both to
     * decide which login steps to repeat.
     */
    private UserStorage userStorage;
    /**
     * One callback shared by the helper and both session open calls, so every session state change
     * takes the same path.
     */
    private Session.StatusCallback statusCallback = new SessionStatusCallback();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        // userStorage is set before the helper is created because statusCallback reads it whenever
        // the session changes state.
        userStorage = new UserStorage(this);

        helper = new UiLifecycleHelper(this, statusCallback);
        helper.onCreate(savedInstanceState);
    }

    /**
     * openForRead only applies to a session that is not yet opened or closed, so sessions in those
     * states go through openActiveSession, which builds a new active session and may show the
     * login UI. Results arrive in statusCallback, not here.
     */
    protected void openFacebookSession() {
        Session session = Session.getActiveSession();

        if (session.isOpened() || session.isClosed()) {
            Session.openActiveSession(this, true, statusCallback);
        } else {
            session.openForRead(new Session.OpenRequest(this)
                    .setCallback(statusCallback)
                    .setPermissions(Arrays.asList(PERMISSIONS)));
        }
    }

    /**
     * Gives false for a missing session and for one that is created but not opened, or closed.
     */
    protected boolean hasActiveSession() {
        return Session.getActiveSession() != null && Session.getActiveSession().isOpened();

    }

    /**
     * The live session token; it can differ from the token in userStorage until the server has
     * accepted it.
     */
    protected String getAccessToken() {
        return Session.getActiveSession().getAccessToken();
    }

    /**
     * Read from storage, where it is written after the user request succeeds, not from the
     * session.
     */
    protected String getFbUid() {
        return userStorage.getFbUId();
    }

    /**
     * An already closed session is left alone; the uid and token in userStorage are kept.
     */
    protected void closeFacebookSessionAndLogout() {
        Session session = Session.getActiveSession();

        if (!session.isClosed()) {
            session.closeAndClearTokenInformation();
        }
    }

    /**
     * Each lifecycle override calls super first and then forwards the same arguments to helper.
     */
    @Override
    protected void onResume() {
        super.onResume();
        helper.onResume();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets a result from the login screen complete the pending session open and
        // reach statusCallback.
        helper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved session state is what helper.onCreate restores after the activity is
        // recreated.
        helper.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        helper.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        helper.onDestroy();
    }

    /**
     * Builds a feed dialog on the active session from the story's fields; when toFbUid is not null
     * the post targets that user. The click event is logged before the dialog opens; the completed
     * event is logged only in onComplete.
     */
    protected void showFbDialog(final FacebookStory story, String toFbUid) {
        WebDialog.FeedDialogBuilder builder = new WebDialog.FeedDialogBuilder(context, Session.getActiveSession())
                .setDescription(story.getDescription())
                .setCaption(story.getCaption())
                .setPicture(story.getPicture())
                .setName(story.getName())
                .setLink(story.getLink())
                .setOnCompleteListener(new WebDialog.OnCompleteListener() {
                    @Override
                    public void onComplete(Bundle values, FacebookException error) {
                        GLog.v(TAG, "error: " + error);
                        // A finished post and a cancel by the user
                        // (FacebookOperationCanceledException) both add two extra lives and log
                        // the completed event; any other error only shows its message in a toast.
                        if (error == null || error instanceof FacebookOperationCanceledException) {
                            ProgressStorage.getInstance().incrementCountExtraLives(2);

                            new FlurryEvent(story.getFlurryCompletedEvent()).log();
                        } else {
                            Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });

        if (toFbUid != null) {
            builder.setTo(toFbUid);
        }

        new FlurryEvent(story.getFlurryClickEvent()).log();

        builder.build().show();
    }

    protected void showFbDialog(FacebookStory story) {
        showFbDialog(story, null);
    }

    /**
     * The request runs asynchronously, so the uid is stored only after this method has returned.
     */
    private void retrieveFbUId() {
        Log.v(TAG, "retrieveFbUid");

        Request request = Request.newMeRequest(Session.getActiveSession(), new Request.GraphUserCallback() {
            @Override
            public void onCompleted(GraphUser user, Response response) {
                if (response.getError() == null) {
                    // The uid is stored before tellServerAboutFbLogin because that method reads it
                    // back from userStorage. Batteries are refilled only on this path, which runs
                    // only when no uid was stored.
                    userStorage.setFbUid(user.getId());
                    ProgressStorage.getInstance().refillBatteries();
                    tellServerAboutFbLogin();
                } else {
                    onFacebookLoginFailed(response.getError().getException());
                }
            }
        });

        request.executeAsync();
    }

    /**
     * Post the collected data (access token, fb_uid, current level and language) to the game server
     */
    private void tellServerAboutFbLogin() {
        Log.v(TAG, "tellServerFbLogin");

        // Final so the success listener stores exactly the token that was sent, even if the
        // session token changes before the reply.
        final String accessToken = Session.getActiveSession().getAccessToken();
        String fbUid = userStorage.getFbUId();
        int currentLevel = ProgressStorage.getInstance().getCurrentLevel();
        String lang = getString(R.string.languageKey);

        ConnectRequest request = new ConnectRequest(context);
        request.setIndicator(new LoadingIndicator(this, R.string.loading));
        request.setParameters(System.currentTimeMillis(), accessToken, fbUid, currentLevel, lang);
        request.addRequestListener(new LoggingRequestListener<ConnectResult>() {
            @Override
            public void onSuccess(ConnectResult result) {
                super.onSuccess(result);

                // The token is stored only after the server accepts it; SessionStatusCallback
                // compares it with the session token to skip a repeat call.
                userStorage.setFbAccessToken(accessToken);

                onFacebookLoginSucceeded();
            }

            @Override
            public void onRemoteException(RemoteException e) {
                super.onRemoteException(e);

                // With the uid removed, the next opened session repeats the user request and the
                // battery refill.
                onFacebookLoginFailed(e);
                userStorage.removeFbUid();
            }

            @Override
            public void onException(com.seltarex.remote.Request<ConnectResult> request, Exception e) {
                super.onException(request, e);

                onFacebookLoginFailed(e);
                userStorage.removeFbUid();
            }

        });

        request.execute();
    }

    /**
     * Callback invoked if the login to facebook was successfully and this data could be sent to the server
     */
    protected void onFacebookLoginSucceeded() {

    }

    /**
     * Callback invoked if the login to facebook has failed
     */
    protected void onFacebookLoginFailed(Exception exception) {
        // The default shows an error dialog whose OK button leads back to the main menu;
        // subclasses can override this.
        showErrorDialogFailed(getString(R.string.facebookFailure) + " " + exception.getMessage());
    }

    /**
     * An inner class so it can reach userStorage and the login steps of the enclosing activity.
     */
    private class SessionStatusCallback implements Session.StatusCallback {

        private static final String TAG = "SessionStatusCallback";

        @Override
        public void call(Session session, SessionState state, Exception exception) {
            Log.v(TAG, "SessionState: " + state);

            // Example: an OPENED_TOKEN_UPDATED event with a stored uid and a new token that does
            // not match the stored one leads only to the server call. A stored uid with a matching
            // token does nothing, and no stored uid starts the full user request.
            if (state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED) {
                if (!userStorage.hasFbUid()) {
                    retrieveFbUId();
                } else if (!userStorage.hasFbAccessToken() || !userStorage.getFbAccessToken().equals(session.getAccessToken())) {
                    tellServerAboutFbLogin();
                }
            } else if (exception != null) {
                onFacebookLoginFailed(exception);
            }
        }
    }
}
