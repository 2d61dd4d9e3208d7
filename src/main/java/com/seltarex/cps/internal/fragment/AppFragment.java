/*
 * Gives the CPS screens one way to carry and show an app. withApp stores the AppDto as a
 * parcelable argument, getApp reads it back, and subclasses call bindApp from onViewCreated.
 * bindApp fills only the views present in the layout, except the submit button, which every layout
 * must have. It wires submit to tracking plus the store intent.
 */
package com.seltarex.cps.internal.fragment;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltarex.cps.CpsController;
import com.seltarex.cps.R;
import com.seltarex.cps.internal.AppDto;
import com.seltarex.cps.internal.CpsImageLoader;
import com.seltarex.cps.internal.Flurry;
import com.seltarex.cps.internal.ImageSize;
import com.seltarex.cps.internal.widget.GenreView;
import com.seltarex.cps.internal.widget.TotalRatingView;

/**
 * Base of the fragments that show one app, passed in the arguments. bindApp fills whichever of the
 * cpsApp_ views the layout has.
 */
abstract class AppFragment extends Fragment {

	private static final String ARG_APP = "app";

	/**
	 * Arguments survive fragment recreation, so the app is still there after a rotation.
	 */
	static <T extends AppFragment> T withApp(T fragment, AppDto app) {
		Bundle args = new Bundle();
		args.putParcelable(ARG_APP, app);
		fragment.setArguments(args);
		return fragment;
	}

	protected AppDto getApp() {
		// Needs a fragment made through withApp; otherwise getArguments() is null.
		return (AppDto) getArguments().getParcelable(ARG_APP);
	}

	/**
	 * Fills the image with imageUrl and the texts, genre and rating with the app's; the submit
	 * button opens the store for the location. A closing screen also ends its activity on submit
	 * (RESULT_OK) and on cancel (RESULT_CANCELED).
	 */
	protected void bindApp(View view, String imageUrl, final Flurry.Location location, final boolean closing) {
		AppDto app = getApp();
		ImageSize imageSize = ImageSize.createInstance(getActivity());
		// Loaded only when the layout has cpsApp_ivImage. DetailsFragment passes no URL.
		loadImage(view, R.id.cpsApp_ivImage, imageUrl);
		loadImage(view, R.id.cpsApp_ivIcon, app.getIconUrl(imageSize));
		setText(view, R.id.cpsApp_tvName, app.getName());
		setText(view, R.id.cpsApp_tvDescription, app.getDescription());
		setText(view, R.id.cpsApp_tvPrice, app.getPrice());
		setText(view, R.id.cpsApp_btnSubmit, app.getSubmitButtonText());
		TextView tvOldPrice = (TextView) view.findViewById(R.id.cpsApp_tvOldPrice);
		if (tvOldPrice != null) {
			// The old price only shows, struck through, while the app is discounted.
			boolean hasOldPrice = app.getOldPrice() != null && app.getOldPrice().length() > 0;
			tvOldPrice.setVisibility(hasOldPrice ? View.VISIBLE : View.GONE);
			tvOldPrice.setText(app.getOldPrice());
			// The strike-through flag is added to the existing flags, not set over them.
			tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
		GenreView genreView = (GenreView) view.findViewById(R.id.cpsApp_genreView);
		// A null genre or evaluation leaves those views as inflated.
		if (genreView != null && app.getGenre() != null) {
			genreView.setGenre(app.getGenre());
		}
		TotalRatingView totalRatingView = (TotalRatingView) view.findViewById(R.id.cpsApp_totalRatingView);
		if (totalRatingView != null && app.getEvaluation() != null) {
			totalRatingView.setRating(app.getEvaluation().getTotalRating());
		}
		String cancelText = app.getCancelButtonText();
		// Without a text from the server, the cancel button shows the controller's close string.
		setText(view, R.id.cpsApp_btnCancel, cancelText != null ? cancelText : CpsController.getInstance().getString(CpsController.STRING_CLOSE));
		// Unlike the other views, the submit button is not null-checked, so the layout must
		// contain it.
		view.findViewById(R.id.cpsApp_btnSubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSubmit(location);
				// The store intent is started before the activity finishes with RESULT_OK.
				if (closing) {
					close(Activity.RESULT_OK);
				}
			}
		});
		View btnCancel = view.findViewById(R.id.cpsApp_btnCancel);
		// On a non-closing screen, the cancel button gets no listener here.
		if (closing && btnCancel != null) {
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					close(Activity.RESULT_CANCELED);
				}
			});
		}
	}

	/**
	 * Tracks the click and opens the app's store link with the tracking parameters.
	 */
	private void onSubmit(Flurry.Location location) {
		AppDto app = getApp();
		Flurry.trackCpsClick(app.getName(), location);
		CpsController controller = CpsController.getInstance();
		// The link carries the controller's advertiser id, and the app id goes along to the
		// controller.
		controller.startCpsIntent(getActivity(), app.getAndroidLink(controller.getAdvertiserId()), app.getId());
	}

	/**
	 * Ends the activity with the result code, which the activity that asked for the result gets
	 * in onActivityResult.
	 */
	private void close(int resultCode) {
		Activity activity = getActivity();
		// Null once the fragment is detached, e.g. after the activity has already finished.
		if (activity != null) {
			activity.setResult(resultCode);
			activity.finish();
		}
	}

	private void loadImage(View view, int id, String url) {
		ImageView imageView = (ImageView) view.findViewById(id);
		if (imageView != null) {
			CpsImageLoader.loadImage(getActivity(), imageView, url);
		}
	}

	private static void setText(View view, int id, String text) {
		TextView textView = (TextView) view.findViewById(id);
		if (textView != null) {
			textView.setText(text);
		}
	}
}
