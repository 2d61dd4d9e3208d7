/*
 * Builds the out-of-energy screen from the activity_no_energy XML layout rather than from view
 * creators, so createViewCreators returns null. createContentView inflates that layout and looks
 * up the back view, the watch-video button and the info text by id, keeping them in fields for the
 * getters. It also gives the back view a dimming touch adapter and sets a
 * BanderoleBackgroundDrawabe on the llWrapper view.
 */
package com.seltarex.trueorfalse.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.seltarex.graphic.diming.ImageDimingTouchAdapter;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.drawable.BanderoleBackgroundDrawabe;
import com.seltarex.trueorfalse.layout.core.LayoutBuilder;
import com.seltarex.trueorfalse.layout.core.ViewCreator;

public class NoEnergyLayout extends LayoutBuilder {
	
	private View vBack;
	private Button btnWatchVideo;
	private TextView tvInfo;

	public NoEnergyLayout(Context context) {
		super(context);
	}

	@Override
	protected ViewCreator[] createViewCreators() {
		return null;
	}

	@Override
	protected View createContentView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.activity_no_energy, null);
		
		vBack = view.findViewById(R.id.viewBack);
		vBack.setOnTouchListener(new ImageDimingTouchAdapter());
		
		btnWatchVideo = (Button) view.findViewById(R.id.btnWatchVideo);
		
		tvInfo = (TextView) view.findViewById(R.id.tvInfo);
		
		view.findViewById(R.id.llWrapper).setBackgroundDrawable(new BanderoleBackgroundDrawabe(context));
		
		return view;
	}
	
	/**
	 * Each getter returns null until createContentView has run.
	 */
	public View getVBack() {
		return vBack;
	}
	
	public Button getBtnWatchVideo() {
		return btnWatchVideo;
	}
	
	public TextView getTvInfo() {
		return tvInfo;
	}

}
