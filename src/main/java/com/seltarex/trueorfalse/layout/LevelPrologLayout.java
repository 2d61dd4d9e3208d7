/*
 * Inflates the level prolog layout and keeps its headline, its answer, joker and lives texts, its
 * reward view, its play button and its back view, which are exposed through getters. The back view
 * dims when touched, and the wrapper gets a banderole background.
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
import com.seltarex.trueorfalse.widget.ClippedRewardView;

public class LevelPrologLayout extends LayoutBuilder {
	private ClippedRewardView clippedRewardView;
	private TextView tvAnswers;
	private TextView tvJoker;
	private TextView tvLives;
	private TextView tvHeadline;
	private View vBack;
	private Button btnPlay;

	public LevelPrologLayout(Context context) {
		super(context);
	}

	@Override
	protected ViewCreator[] createViewCreators() {
		// There are no view creators, since the inflated layout in createContentView makes up the
		// whole screen.
		return null;
	}

	/**
	 * Every getter returns null until createContentView has run, since the fields are assigned
	 * only there.
	 */
	public ClippedRewardView getClippedRewardView() {
		return clippedRewardView;
	}

	public TextView getTvAnswers() {
		return tvAnswers;
	}

	public TextView getTvJoker() {
		return tvJoker;
	}

	public TextView getTvLives() {
		return tvLives;
	}

	public TextView getTvHeadline() {
		return tvHeadline;
	}

	public View getVBack() {
		return vBack;
	}

	public Button getBtnPlay() {
		return btnPlay;
	}

	@Override
	protected View createContentView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.activity_level_prolog, null);
		vBack = view.findViewById(R.id.viewBack);
		vBack.setOnTouchListener(new ImageDimingTouchAdapter());
		tvJoker = (TextView) view.findViewById(R.id.tvJoker);
		tvLives = (TextView) view.findViewById(R.id.tvLives);
		tvAnswers = (TextView) view.findViewById(R.id.tvCorrectAnswers);
		tvHeadline = (TextView) view.findViewById(R.id.atvHeadline);
		clippedRewardView = (ClippedRewardView) view.findViewById(R.id.clippedRewardView);
		btnPlay = (Button) view.findViewById(R.id.btnPlay);
		// The wrapper's background is set in code to a new banderole drawable built from the
		// context.
		view.findViewById(R.id.llWrapper).setBackgroundDrawable(
				new BanderoleBackgroundDrawabe(context));
		return view;
	}
}
