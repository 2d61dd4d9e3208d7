/*
 * Robolectric tests that drive ShareActivity, FriendsActivity and ConnectActivity by clicking
 * their views. They check the extra lives a Facebook post gives, the intents the share buttons
 * start, the rows of the friends list, and the result and token that connecting leaves behind.
 * Every test starts with no active Facebook Session, so each Facebook action has to sign in first,
 * and the class-wide SERVER rule serves all tests. The private helpers find the list, read row
 * text, take the next started intent and wait for the feed dialog.
 */
package com.seltarex.trueorfalse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Session;
import com.seltarex.trueorfalse.AppTest;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.storage.ProgressStorage;
import com.seltarex.trueorfalse.storage.UserStorage;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;



/**
 * Share, friends and connect, signed in through the sign-in stand-in and told to the server
 * stand-in.
 */
public class SocialJobsTest extends AppTest {

	/**
	 * A ClassRule must be a public static field; the one resource it builds is shared by every
	 * test in the class.
	 */
	@ClassRule
	public static final ExternalResource SERVER = serverStandIn();

	@Before
	public void signOut() {
		// Clearing the session before each test makes every Facebook action log in again, so one
		// test's sign-in can't skip another's.
		Session.setActiveSession(null);
	}

	@Test
	public void facebookPostLogsInThenPostedOrCancelledGivesTwoLives() {
		ShareActivity share = open(ShareActivity.class);
		// The count before any post, so the assertion below measures only what the two posts add.
		long lives = ProgressStorage.getInstance().getCountExtraLives();

		share.findViewById(R.id.sibtnFacebook).performClick();
		feedDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the dialog click posted to the main looper before the next click opens another
		// dialog.
		ShadowLooper.idleMainLooper();
		share.findViewById(R.id.sibtnFacebook).performClick();
		feedDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();

		// One posted and one cancelled post each add two lives, so the count must rise by 2 + 2 =
		// 4.
		assertEquals(lives + 4, ProgressStorage.getInstance().getCountExtraLives());
	}

	@Test
	public void shareButtonsSendTheInviteTextWithLink() {
		// With no com.twitter.android package the Twitter button is gone; the screen is opened
		// again after the install because the check happens when a screen opens.
		assertEquals(View.GONE, open(ShareActivity.class).findViewById(R.id.sibtnTwitter).getVisibility());
		PackageInfo twitter = new PackageInfo();
		twitter.packageName = "com.twitter.android";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(twitter);
		ShareActivity share = open(ShareActivity.class);
		// Every message built below must end with this link.
		String link = share.getString(R.string.fbShareLink);

		Intent tweet = click(share, R.id.sibtnTwitter);
		assertEquals("com.twitter.android", tweet.getPackage());
		assertTrue(tweet.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
		// The mail button's intent carries the message/rfc822 type.
		assertEquals("message/rfc822", click(share, R.id.sibtnMail).getType());
		assertTrue(click(share, R.id.sibtnSMS).getStringExtra("sms_body").endsWith(link));
		// The generic share is wrapped in a chooser, and the SEND intent with the text sits in its
		// EXTRA_INTENT extra.
		Intent chooser = click(share, R.id.sibtnShare);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
	}

	@Test
	public void friendsListShowsFriendsInGameTeaserAndInvites() {
		FriendsActivity friends = open(FriendsActivity.class);
		ListView list = listIn(friends.getWindow().getDecorView());
		// The adapter arrives later than the screen, so the test waits for it before counting
		// rows.
		await(() -> list.getAdapter() != null);
		ListAdapter adapter = list.getAdapter();

		// 3 friends in the game, the teaser, the section title, 2 friends to invite
		assertEquals(7, adapter.getCount());
		// Position 0 is the first friend already in the game, shown with level 14.
		View lucia = adapter.getView(0, null, list);
		assertEquals("Lucía Fernández", text(lucia, R.id.tvName));
		assertEquals("14", text(lucia, R.id.tvLevel));
		// Position 3 is the teaser row, recognised by its ppvUser1 view.
		assertNotNull(adapter.getView(3, null, list).findViewById(R.id.ppvUser1));
		// Position 5 is the first friend to invite, after the section title at position 4.
		View javier = adapter.getView(5, null, list);
		assertEquals("Javier Molina", text(javier, R.id.tvName));
		javier.findViewById(R.id.sbtnInvite).performClick();
		// Inviting opens the feed dialog addressed to that friend, with the message starting "To:
		// 100004".
		assertTrue(shadowOf(feedDialog()).getMessage().toString().startsWith("To: 100004"));
	}

	@Test
	public void connectLogsInTellsServerAndReturnsOk() {
		ConnectActivity connect = open(ConnectActivity.class);

		connect.findViewById(R.id.sbtnConnect).performClick();
		// The screen finishes itself once connecting is done, so the test waits for isFinishing
		// before it reads the result.
		await(connect::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(connect).getResultCode());
		// The token stored in UserStorage must be the one the active session holds.
		assertEquals(Session.getActiveSession().getAccessToken(), new UserStorage(connect).getFbAccessToken());
	}

	/**
	 * Depth-first search that returns the first ListView in pre-order, or null when the tree has
	 * none.
	 */
	private static ListView listIn(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		// The instanceof test in the loop condition makes a leaf that is not a ViewGroup fall
		// straight through to null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView list = listIn(((ViewGroup) view).getChildAt(i));
			if (list != null) {
				return list;
			}
		}
		return null;
	}

	private static String text(View row, int id) {
		// Throws a ClassCastException if the id is not a TextView, and a NullPointerException if
		// the row lacks the id.
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * The shadow hands out started intents one at a time, so this consumes the intent; the result
	 * is null when the click started nothing.
	 */
	private static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The feed dialog, once the login and the server call before it are through. */
	private static AlertDialog feedDialog() {
		// ProgressDialog is a subclass of AlertDialog, so the progress spinner shown during login
		// and the server call is skipped; the wait ends only when the real dialog shows.
		await(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && !(dialog instanceof ProgressDialog) && dialog.isShowing();
		});
		// Read again after the wait, because the dialog the condition saw is not kept.
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
