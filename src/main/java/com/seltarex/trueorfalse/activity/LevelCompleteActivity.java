/*
 * Shown after a level is won. It displays the award image for the finished level and a one-energy
 * bonus text, and advances the stored current level once. It also logs the win, plays the success
 * sound on resume and shows a banner ad. Next opens the new level, or StayTunedActivity when there
 * is no LevelInfo for it. The app rating prompt is told about the completed level on each start.
 */
package com.seltarex.trueorfalse.activity;

import android.os.Bundle;
import android.view.View;

import com.seltarex.system.Identifier;
import com.seltarex.trueorfalse.activity.core.TrueOrFalseActivity;
import com.seltarex.trueorfalse.ad.AdBannerComponent;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.dialog.Appirator;
import com.seltarex.trueorfalse.layout.LevelCompleteLayout;
import com.seltarex.trueorfalse.model.LevelInfo;
import com.seltarex.trueorfalse.storage.LevelStorage;
import com.seltarex.trueorfalse.storage.ProgressStorage;
import com.seltarex.trueorfalse.util.FlurryEvent;

public class LevelCompleteActivity extends TrueOrFalseActivity<LevelCompleteLayout> {
	/**
	 * True when the screen is recreated, e.g. after a rotation: the level was advanced already.
	 */
	private boolean levelAdvanced;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be set before createLayoutBuilder runs, since that method reads it to choose the
		// award image and to decide whether to advance the level.
		levelAdvanced = savedInstanceState != null;
		super.onCreate(savedInstanceState);

		layout.getButtonNext().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProgressStorage progressStorage = ProgressStorage.getInstance();
				// createLayoutBuilder has already incremented the stored level, so this is the id
				// of the level to play next.
				int nextLevelId = progressStorage.getCurrentLevel();
				LevelStorage levelStorage = LevelStorage.getInstance();
				LevelInfo nextLevelInfo = levelStorage.getLevelInfo(nextLevelId);

				if (nextLevelInfo == null) {
					openActivity(StayTunedActivity.class);
				} else {
					openLevel();
				}

			}
		});

		AdBannerComponent adBannerComponent = new AdBannerComponent(this, layout.getMoPubView());
		bindComponentToLifecycle(adBannerComponent);

		FlurryEvent event = new FlurryEvent("levelSuccess");
		// The level just won is the stored level minus one, because the increment already
		// happened: winning level 4 stores 5 and logs "4".
		event.addData("levelId", String.valueOf(ProgressStorage.getInstance().getCurrentLevel() - 1));
		event.log();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Appirator appirator = new Appirator(this);
		appirator.onLevelCompleted();
	}

	@Override
	public void onBackPressed() {
		// back button is disabled on this page because user have to click
		// continue.
	}

	@Override
	protected LevelCompleteLayout createLayoutBuilder() {
		LevelCompleteLayout layout = new LevelCompleteLayout(this);

		String energyText = getString(R.string.addXEnergy, 1);
		layout.getEnergyView().setText(energyText);

		// On first creation the stored level is still the one just won, so level 4 gives
		// level_award_4. On recreation it is already 5, so 1 is subtracted to show award 4 again.
		int level = ProgressStorage.getInstance().getCurrentLevel() - (levelAdvanced ? 1 : 0);
		int resId = Identifier.forDrawable(this, "level_award_" + level);
		layout.getRewardView().setImageResource(resId);

		// Incrementing only on first creation keeps a rotation from skipping a level.
		if (!levelAdvanced) {
			ProgressStorage.getInstance().incrementCurrentLevel();
		}
		return layout;
	}

	@Override
	protected void onResume() {
		super.onResume();
		getSoundPlayer().levelSuccess();
	}
}
