/*
 * Builds a non-closing details screen. onViewCreated wires the back button, sets the titles, and
 * fills the gallery with density-sized screenshots. It then binds the shared app fields and adds
 * the evaluation's conclusion and rating rows. Submit opens the store but leaves the activity
 * open.
 */
package com.seltarex.cps.internal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltarex.cps.CpsController;
import com.seltarex.cps.R;
import com.seltarex.cps.internal.AppDto;
import com.seltarex.cps.internal.Flurry;
import com.seltarex.cps.internal.ImageSize;
import com.seltarex.cps.internal.widget.ImageGalleryPager;
import com.seltarex.cps.internal.widget.TotalRatingView;

import java.util.Map;

/**
 * The details of an app chosen in the list: its screenshots, details, the rating per category
 * and the conclusion, with a submit button to the store; back returns to the list.
 */
public class DetailsFragment extends AppFragment {

	public static DetailsFragment createInstance(AppDto app) {
		return withApp(new DetailsFragment(), app);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.cps_fragment_details, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		AppDto app = getApp();
		CpsController controller = CpsController.getInstance();
		view.findViewById(R.id.cpsActionBarBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back goes through the activity, which decides what back does on this screen.
				getActivity().onBackPressed();
			}
		});
		((TextView) view.findViewById(R.id.cpsActionBarTitle)).setText(controller.getString(CpsController.STRING_MORE_INFO));
		// The same density bucket picks the screenshot URLs here and the icon in bindApp.
		ImageSize imageSize = ImageSize.createInstance(getActivity());
		((ImageGalleryPager) view.findViewById(R.id.cpsDetails_gallery)).setImageUrls(getFragmentManager(), app.getImageUrls(imageSize));
		// There is no large image and the screen is not closing, so the cancel button gets no
		// close action and submit leaves the screen open.
		bindApp(view, null, Flurry.Location.DETAILS, false);
		((TextView) view.findViewById(R.id.cpsDetails_tvRatingSum)).setText(controller.getString(CpsController.STRING_RATING_SUM));
		AppDto.Evaluation evaluation = app.getEvaluation();
		// Without an evaluation, the conclusion stays empty and no rating rows are added. The
		// layout must still hold every view looked up here.
		if (evaluation != null) {
			((TextView) view.findViewById(R.id.cpsDetails_tvConclusion)).setText(evaluation.getConclusion());
			if (evaluation.getRatings() != null) {
				addRatings(LayoutInflater.from(getActivity()), (LinearLayout) view.findViewById(R.id.cpsDetails_llRatings), evaluation.getRatings());
			}
		}
	}

	/**
	 * One row per category, in the categories' sorted order.
	 */
	private void addRatings(LayoutInflater inflater, LinearLayout llRatings, Map<String, Float> ratings) {
		for (Map.Entry<String, Float> rating : ratings.entrySet()) {
			// Inflated against llRatings for its layout params but not attached, then added by
			// addView.
			View row = inflater.inflate(R.layout.cps_view_rating_row, llRatings, false);
			((TextView) row.findViewById(R.id.cpsRating_tvName)).setText(rating.getKey());
			((TotalRatingView) row.findViewById(R.id.cpsRating_ratingView)).setRating(rating.getValue());
			llRatings.addView(row);
		}
	}
}
