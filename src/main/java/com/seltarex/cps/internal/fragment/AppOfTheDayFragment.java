/*
 * Shows the app of the day in a closing screen. onCreate counts the view, onCreateView inflates
 * the shared app layout, and onViewCreated sets the title and binds the app with its day image.
 */
package com.seltarex.cps.internal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltarex.cps.CpsController;
import com.seltarex.cps.R;
import com.seltarex.cps.internal.AppDto;
import com.seltarex.cps.internal.Flurry;
import com.seltarex.cps.internal.ImageSize;
import com.seltarex.cps.internal.Preferences;

/**
 * The app of the day under its title, with submit and cancel; either one closes the screen. Each
 * new screen (not a recreated one) counts one view of the app.
 */
public class AppOfTheDayFragment extends AppFragment {

	public static AppOfTheDayFragment createInstance(AppDto app) {
		return withApp(new AppOfTheDayFragment(), app);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A saved state means the fragment is being recreated, e.g. after rotation, so each screen
		// counts the view only once.
		if (savedInstanceState == null) {
			new Preferences(getActivity()).increaseAppOfTheDayViews(getApp().getId());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.cps_fragment_app, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		((TextView) view.findViewById(R.id.cpsApp_tvTitle)).setText(CpsController.getInstance().getString(CpsController.STRING_APP_OF_THE_DAY));
		// closing is true, so submit finishes with RESULT_OK and cancel with RESULT_CANCELED. The
		// layout must have cpsApp_tvTitle, which is set just above without a null check.
		bindApp(view, getApp().getAppOfTheDayImageUrl(ImageSize.createInstance(getActivity())), Flurry.Location.APP_OF_THE_DAY, true);
	}
}
