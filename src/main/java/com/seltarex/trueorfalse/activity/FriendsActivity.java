/*
 * Lists the user's Facebook friends in two sections: friends who play, shown with their level, and
 * friends who do not, each with an invite button. On create, the activity either opens a Facebook
 * session first and loads the list from onFacebookLoginSucceeded, or loads it at once if a session
 * is already active. The data comes from FriendListRequest, shown with a loading indicator. On
 * success, both lists feed one SectionedMergeAdapter; on either failure path, a generic error
 * dialog appears. Profile pictures load through the shared ImageLoader.
 */
package com.seltarex.trueorfalse.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.widget.ProfilePictureView;
import com.seltarex.adapter.SectionedMergeAdapter;
import com.seltarex.remote.LoggingRequestListener;
import com.seltarex.remote.Request;
import com.seltarex.remote.exception.RemoteException;
import com.seltarex.trueorfalse.activity.core.FacebookActivity;
import com.seltarex.trueorfalse.adapter.SimpleInflateAdapter;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.dialog.LoadingIndicator;
import com.seltarex.trueorfalse.facebook.FacebookStory;
import com.seltarex.trueorfalse.layout.FriendsLayout;
import com.seltarex.trueorfalse.remote.FriendListRequest;
import com.seltarex.trueorfalse.remote.FriendListResult;
import com.seltarex.trueorfalse.remote.FriendListResult.Friend;
import com.seltarex.trueorfalse.remote.OpenGraph;
import com.seltarex.trueorfalse.widget.AvenirNextTextView;
import com.seltarex.trueorfalse.widget.ShapeButton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FriendsActivity extends FacebookActivity<FriendsLayout> {

	protected static final String TAG = "FriendsActivity";

	@Override
	protected FriendsLayout createLayoutBuilder() {
		return new FriendsLayout(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The friend request needs the session's access token and user id, so without a session it
		// waits until onFacebookLoginSucceeded.
		if (!hasActiveSession()) {
			openFacebookSession();
		} else {
			callForFriendsList();
		}
	}

	/**
	 * Sends the friend list request with the current access token and Facebook user id. The
	 * listener then fills the list view on success or shows the unknown-error dialog on failure.
	 */
	private void callForFriendsList() {
		FriendListRequest friendListRequest = new FriendListRequest(this);
		friendListRequest.setIndicator(new LoadingIndicator(this, R.string.loading));
		friendListRequest.setParameters(getAccessToken(), getFbUid());
		friendListRequest.addRequestListener(new LoggingRequestListener<FriendListResult>() {
			@Override public void onSuccess(FriendListResult result) {
				super.onSuccess(result);
				updateListView(result.getConnectedFriends(), result.getNotConnectedFriends());
			}

			@Override public void onException(Request<FriendListResult> request, Exception exception) {
				super.onException(request, exception);
				// Both failure callbacks, a general exception and a remote one, end in the same
				// unknown-error dialog.
				showErrorDialogFailed(getString(R.string.unknownError));
			}

			@Override public void onRemoteException(RemoteException e) {
				super.onRemoteException(e);
				showErrorDialogFailed(getString(R.string.unknownError));
			}
		});

		friendListRequest.execute();
	}

	/**
	 * Builds the list in a fixed order. Connected friends come first. Next comes an invite teaser
	 * with three random profile pictures, but only if there are non-players. Last is a titled
	 * section of non-players, which is added even when that list is empty.
	 */
	private void updateListView(ArrayList<Friend> connectedFriends, ArrayList<Friend> notConnectedFriends) {
		SectionedMergeAdapter sectionedMergeAdapter = new SectionedMergeAdapter();
		final ConnectedFriendsAdapter connectedFriendsAdapter = new ConnectedFriendsAdapter(this, connectedFriends);
		sectionedMergeAdapter.addAdapter(connectedFriendsAdapter);

		if (!notConnectedFriends.isEmpty()) {
			View v = LayoutInflater.from(this).inflate(R.layout.view_inviteteaser, null);

			ProfilePictureView ppvUser1 = (ProfilePictureView) v.findViewById(R.id.ppvUser1);
			ProfilePictureView ppvUser2 = (ProfilePictureView) v.findViewById(R.id.ppvUser2);
			ProfilePictureView ppvUser3 = (ProfilePictureView) v.findViewById(R.id.ppvUser3);

			Random rand = new Random();
			// The isEmpty check keeps the bound of nextInt positive. Each picture draws its own
			// random index, so one friend can appear more than once; with a single non-player, all
			// three pictures show that friend.
			int i = rand.nextInt(notConnectedFriends.size());

			ppvUser1.setProfileId(notConnectedFriends.get(i).getFbUId());

			i = rand.nextInt(notConnectedFriends.size());
			ppvUser2.setProfileId(notConnectedFriends.get(i).getFbUId());

			i = rand.nextInt(notConnectedFriends.size());
			ppvUser3.setProfileId(notConnectedFriends.get(i).getFbUId());

			sectionedMergeAdapter.addView(v);
		}

		TextView tvSection = new AvenirNextTextView(this);
		tvSection.setTextColor(getResources().getColor(R.color.darkGreen));
		tvSection.setText(R.string.notInGame);
		sectionedMergeAdapter.addSection(tvSection, new NotConnectedFriendsAdapter(this, notConnectedFriends));

		// In Universal Image Loader, the flags mean image loading continues during a normal scroll
		// but pauses during a fling.
		PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), false, true);
		layout.getListView().setOnScrollListener(listener);
		layout.getListView().setAdapter(sectionedMergeAdapter);
	}

	/**
	 * A static nested class, since it needs nothing from the activity. The ids passed to super are
	 * the same ids fillView later looks up through the view holder.
	 */
	private static class ConnectedFriendsAdapter extends SimpleInflateAdapter<Friend> {

		public ConnectedFriendsAdapter(Context context, List<Friend> items) {
			super(context, items, R.layout.entry_friend_connected, R.id.tvLevel, R.id.tvName, R.id.ivUserImage);
		}

		@Override
		protected View fillView(int pos, View view, DynamicViewHolder vh, Friend item) {
			TextView tvLevel = (TextView) vh.getView(R.id.tvLevel);
			tvLevel.setText(String.valueOf(item.getLevel()));

			TextView tvName = (TextView) vh.getView(R.id.tvName);
			tvName.setText(item.getName());

			ImageView userImage = (ImageView) vh.getView(R.id.ivUserImage);

			String userImageUrl = OpenGraph.getUserImageUrl(item.getFbUId(), "square");
			ImageLoader.getInstance().displayImage(userImageUrl, userImage);

			// The row background follows the row's place in the group: single if it is the only
			// row, top for the first, bottom for the last, middle otherwise. Three rows therefore
			// get top, middle, bottom.
			if (pos == 0 && getCount() == 1) {
				view.setBackgroundResource(R.drawable.bg_list_single);
			} else if (pos == 0) {
				view.setBackgroundResource(R.drawable.bg_list_top);
			} else if (pos == getCount() - 1) {
				view.setBackgroundResource(R.drawable.bg_list_bottom);
			} else {
				view.setBackgroundResource(R.drawable.bg_list_middle);
			}

			return view;
		}
	}

	/**
	 * An inner, non-static class, because the invite button needs the enclosing activity for
	 * showFbDialog and the invite story.
	 */
	private class NotConnectedFriendsAdapter extends SimpleInflateAdapter<Friend> {

		public NotConnectedFriendsAdapter(Context context, List<Friend> items) {
			super(context, items, R.layout.entry_friend_notconnected, R.id.tvName, R.id.ivUserImage, R.id.sbtnInvite);
		}

		@Override
		protected View fillView(final int pos, View view, DynamicViewHolder vh, final Friend item) {
			TextView tvName = (TextView) vh.getView(R.id.tvName);
			tvName.setText(item.getName());

			ShapeButton btnInvite = (ShapeButton) vh.getView(R.id.sbtnInvite);
			// Rows are refilled on reuse, so the listener is replaced on each call and always
			// captures this row's friend through the final item.
			btnInvite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes a friend-invite story and the friend's Facebook id to showFbDialog.
					showFbDialog(FacebookStory.createFriendInviteStory(FriendsActivity.this, item), item.getFbUId());
				}
			});

			ImageView userImage = (ImageView) vh.getView(R.id.ivUserImage);

			String userImageUrl = OpenGraph.getUserImageUrl(item.getFbUId(), "square");
			ImageLoader.getInstance().displayImage(userImageUrl, userImage);

			if (pos == 0 && getCount() == 1) {
				view.setBackgroundResource(R.drawable.bg_list_single);
			} else if (pos == 0) {
				view.setBackgroundResource(R.drawable.bg_list_top);
			} else if (pos == getCount() - 1) {
				view.setBackgroundResource(R.drawable.bg_list_bottom);
			} else {
				view.setBackgroundResource(R.drawable.bg_list_middle);
			}
			return view;
		}
	}

	/**
	 * Reached after the session opened in onCreate succeeds; it finishes the loading that onCreate
	 * had to postpone.
	 */
	@Override
	protected void onFacebookLoginSucceeded() {
		Log.v(TAG, "onLoginSucceeded");
		callForFriendsList();
	}
}
