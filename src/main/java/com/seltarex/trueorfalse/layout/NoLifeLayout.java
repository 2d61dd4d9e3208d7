/*
 * Builds the out-of-lives screen from the activity_no_life XML layout rather than from view
 * creators, so createViewCreators returns null. createContentView inflates that layout and looks
 * up the back view, the continue and quit buttons, the count text and a MoPub ad view by id,
 * keeping them in fields for the getters. It also gives the back view a dimming touch adapter and
 * sets a BanderoleBackgroundDrawabe on the llWrapper view.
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
import com.seltarex.trueorfalse.widget.RectangleButton;
import com.mopub.mobileads.MoPubView;

public class NoLifeLayout extends LayoutBuilder {
	
	private View vBack;
	private Button btnContinue;
	private RectangleButton btnQuit;
	private TextView tvCount;
	private MoPubView moPubView;

	public NoLifeLayout(Context context) {
		super(context);
	}

	@Override
	protected ViewCreator[] createViewCreators() {
		return null;
	}

	@Override
	protected View createContentView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.activity_no_life, null);
		
		vBack = view.findViewById(R.id.viewBack);
		vBack.setOnTouchListener(new ImageDimingTouchAdapter());
		
		btnContinue = (Button) view.findViewById(R.id.btnContinue);
		// These casts require the XML to declare each id with a matching view type; otherwise
		// createContentView fails with a ClassCastException.
		btnQuit = (RectangleButton) view.findViewById(R.id.btnQuit);
		
		tvCount = (TextView) view.findViewById(R.id.tvCount);
		
		moPubView = (MoPubView) view.findViewById(R.id.adview);
		
		view.findViewById(R.id.llWrapper).setBackgroundDrawable(new BanderoleBackgroundDrawabe(context));
		
		return view;
	}
	
	/**
	 * Each getter returns null until createContentView has run.
	 */
	public View getVBack() {
		return vBack;
	}
	
	public Button getBtnContinue() {
		return btnContinue;
	}
	
	public RectangleButton getBtnQuit() {
		return btnQuit;
	}
	
	public TextView getTvCount() {
		return tvCount;
	}
	
	public MoPubView getMoPubView() {
		return moPubView;
	}

}
