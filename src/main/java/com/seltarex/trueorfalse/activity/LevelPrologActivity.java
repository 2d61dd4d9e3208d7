/*
 * Introduces the current level before play: a headline with the level number, the required
 * answers, jokers and lives from its LevelInfo, and the reward view at zero progress. Play opens
 * QuizSingleActivity, while both the back view and the back button go to the main menu. When the
 * stored level has no LevelInfo, the screen hands over to StayTunedActivity instead.
 */
package com.seltarex.trueorfalse.activity;

import android.os.Bundle;
import android.view.View;

import com.seltarex.trueorfalse.activity.core.TrueOrFalseActivity;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.LevelPrologLayout;
import com.seltarex.trueorfalse.model.LevelInfo;
import com.seltarex.trueorfalse.sound.ClickingOnClickListener;
import com.seltarex.trueorfalse.storage.LevelStorage;
import com.seltarex.trueorfalse.storage.ProgressStorage;

public class LevelPrologActivity extends TrueOrFalseActivity<LevelPrologLayout> {

	@Override
	protected LevelPrologLayout createLayoutBuilder() {
		return new LevelPrologLayout(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ProgressStorage progressStorage = ProgressStorage.getInstance();
		int level = progressStorage.getCurrentLevel();
		// Past the last level there is nothing to play.
		if (!LevelStorage.getInstance().hasCurrentLevelInfo()) {
			openActivity(StayTunedActivity.class);
			// Finishing removes this screen from the back stack, so backing out of
			// StayTunedActivity does not return to an empty prolog.
			finish();
			return;
		}

		// Clears the running progress so the quiz starts this level fresh. It is skipped when
		// there is no level, because of the early return above.
		progressStorage.resetRunningLevelProgress();

		LevelStorage levelStorage = LevelStorage.getInstance();
		// The current level has LevelInfo, as checked above.
		LevelInfo levelInfo = levelStorage.getLevelInfo(level);

		layout.getTvHeadline().setText(getString(R.string.levelX, level));
		layout.getTvAnswers().setText(getString(R.string.levelPrologRequiredAnswers, levelInfo.getCountAnswers()));
		layout.getTvJoker().setText(getString(R.string.levelPrologJokers, levelInfo.getCountSkips()));
		layout.getTvLives().setText(getString(R.string.levelPrologLives, levelInfo.getCountLives()));
		// The reward view shows this level's award with no part revealed yet, matching the
		// progress just reset.
		layout.getClippedRewardView().setRewardLevel(level);
		layout.getClippedRewardView().setProgress(0);

		layout.getVBack().setOnClickListener(new ClickingOnClickListener(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openMainMenu();
			}
		}));

		layout.getBtnPlay().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivity(QuizSingleActivity.class);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back goes to the main menu instead of the previous screen, the same target as the back
		// view.
		openMainMenu();
	}
}
