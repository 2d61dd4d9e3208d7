/*
 * Inflates the shop layout and keeps its info text, buy button and back view for the getters, dims
 * the back view when touched and gives the wrapper a banderole background.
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

public class LifeStoreLayout extends LayoutBuilder {
	private TextView tvInfo;
	private Button btnBuy;
	private View vBack;

	public LifeStoreLayout(Context context) {
		super(context);
	}

	@Override
	protected ViewCreator[] createViewCreators() {
		// There are no view creators, since the layout inflated in createContentView makes up the
		// whole screen.
		return null;
	}

	@Override
	protected View createContentView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.activity_shop, null);
		tvInfo = (TextView) view.findViewById(R.id.tvInfo);
		btnBuy = (Button) view.findViewById(R.id.btnBuy);
		vBack = view.findViewById(R.id.viewBack);
		vBack.setOnTouchListener(new ImageDimingTouchAdapter());
		view.findViewById(R.id.llWrapper).setBackgroundDrawable(
				new BanderoleBackgroundDrawabe(context));
		return view;
	}

	/**
	 * The getters return null until createContentView has assigned the fields.
	 */
	public TextView getTvInfo() {
		return tvInfo;
	}

	public Button getBtnBuy() {
		return btnBuy;
	}

	public View getVBack() {
		return vBack;
	}
}
