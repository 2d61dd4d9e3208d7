/*
 * Keeps the player's game progress in a single row (id 1) of the progress table, opened through
 * the app's shared database, and answers map and battery questions from it. getInstance creates
 * that row with defaults on first use, and every later read or write targets id 1. Batteries
 * recharge lazily: getCountBatteries works out time-based gains and writes them back, so reading
 * the count also changes stored state. Per-level counters are restored by
 * resetRunningLevelProgress, using the lives that LevelStorage gives for the current level.
 */
package com.seltarex.trueorfalse.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;

import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.billing.Product;
import com.seltarex.trueorfalse.storage.entity.MapMarker;

import java.util.ArrayList;
import java.util.List;

public class ProgressStorage {
	private static final String Tag = "ProgressStorage";

	private static ProgressStorage instance;
	/**
	 * Recharge time per battery: 15 minutes, which is 900000 ms.
	 */
	private static final int MILLISECONDS_BATTERY_LOADING		=15*60*1000;

	private SQLiteDatabase db;



	/**
	 * Creating the instance ensures the id 1 row exists. A fresh row starts at level 1 with 5
	 * batteries, 3 extra lives and a recharge timestamp of 0.
	 */
	private ProgressStorage() {
		db = TrueOrFalse.getInstance().getDatabase();
		if (db.compileStatement("SELECT COUNT(*) FROM progress").simpleQueryForLong()<1) { //there is no progress row yet
			db.compileStatement("INSERT INTO progress(id, currentLevel, countBatteries, lastTimeBatteryConsumed, isPlayingLevel, idLastFact, extraLives, skipsUsed, countCorrectAnswersInLevel, livesRemainingInLevel, maxBatteries) VALUES(1, 1, 5, 0, 0, 0, 3, 0, 0, 0, 5)").executeInsert();
		}
	}

	/**
	 * Lazily creates the one shared instance on first call; later calls return it unchanged.
	 */
	public static ProgressStorage getInstance() {
		if (instance ==null)
			instance = new ProgressStorage();//initialize
		return instance;
	}

	public void setPlayingLevel(boolean isPlayingLevel) {
		db.compileStatement("UPDATE progress SET isPlayingLevel = " + ((isPlayingLevel) ? 1 : 0) + " WHERE id = 1").execute();
	}

	public int getMaxBatteries() {
		// The stored base is raised by the premium product's extra slots when isPremium is set,
		// and by 2 more when a fbUId entry exists. For example, base 5 without premium but with
		// fbUId gives 7. A new UserStorage is built on each call.
		int maxBatteries = (int) db.compileStatement("SELECT maxBatteries FROM progress WHERE id = 1").simpleQueryForLong();
        UserStorage userStorage = new UserStorage(TrueOrFalse.getInstance());
        if (userStorage.isPremium())
            maxBatteries += Product.createPremium().getExtraBatterySlots();
        if (userStorage.hasFbUid())
            maxBatteries += 2;
		return maxBatteries;
	}
	
	public boolean isPlayingLevel() {
		return (db.compileStatement("SELECT isPlayingLevel FROM progress WHERE id = 1").simpleQueryForLong() == 1);
	}

	public void setLastTimeBatteryConsumed(long lastTimeBatteryConsumed) {
		db.compileStatement("UPDATE progress SET lastTimeBatteryConsumed = "+lastTimeBatteryConsumed+" WHERE id = 1").execute();
	}

	public long getLastTimeBatteryConsumed() {
		return db.compileStatement("SELECT lastTimeBatteryConsumed FROM progress WHERE id = 1").simpleQueryForLong();
	}

	public void setSkipsUsed(long countSkipsUsed) {
		db.compileStatement("UPDATE progress SET skipsUsed = "+countSkipsUsed+" WHERE id = 1").execute();
	}

	public void incrementSkipsUsed() {
		db.compileStatement("UPDATE progress SET skipsUsed = (skipsUsed+1) WHERE id = 1").execute();
	}

	public int getSkipsUsed() {
		return (int) db.compileStatement("SELECT skipsUsed FROM progress WHERE id = 1").simpleQueryForLong();
	}

	public void setIdLastFact(long idLastFact) {
		db.compileStatement("UPDATE progress SET idLastFact = "+idLastFact+" WHERE id = 1").execute();
	}

	public long getIdLastFact() {
		return db.compileStatement("SELECT idLastFact FROM progress WHERE id = 1").simpleQueryForLong();
	}

	public void incrementCurrentLevel() {
		db.compileStatement("UPDATE progress SET currentLevel =  (currentLevel+1) WHERE id = 1").execute();
	}

	public void setCurrentLevel(long level) {
		db.compileStatement("UPDATE progress SET currentLevel = "+level+" WHERE id = 1").execute();
	}

	public int getCurrentLevel() {
		return (int) db.compileStatement("SELECT currentLevel FROM progress WHERE id = 1").simpleQueryForLong();
	}

	/**
	 * Looks up the map button of the level whose id equals currentLevel. Returns null when no such
	 * level row exists.
	 */
	public Point getCurrentLevelPosition() {
		Point levelPosition = null;
		Cursor resultSet = db.rawQuery("SELECT buttonX, buttonY FROM level l JOIN progress p ON l.id = p.currentLevel LIMIT 1", null);
		if (resultSet.moveToNext()) {
			levelPosition = new Point(resultSet.getInt(0), resultSet.getInt(1));
		}
		resultSet.close();
		return levelPosition;
	}

	public List<MapMarker> getLevelMarker() {
		List<MapMarker> marker = new ArrayList<MapMarker>();
		// Selects every level up to and including the current one, in id order. Rows missing
		// either coordinate are skipped.
		Cursor resultSet = db.rawQuery("SELECT buttonX, buttonY, waypointImage FROM level l JOIN progress p ON l.id <= p.currentLevel ORDER BY l.id", null);
		while (resultSet.moveToNext()) {
			if (!resultSet.isNull(0) && !resultSet.isNull(1)) {
				int x = resultSet.getInt(0);
				int y = resultSet.getInt(1);
				String waypointImage = resultSet.getString(2);
				marker.add(new MapMarker(x, y, waypointImage));
			}
		}
		resultSet.close();
		return marker;
	}

	public List<MapMarker> getAwardMarker() {
		List<MapMarker> marker = new ArrayList<MapMarker>();
		// The strict less-than keeps only levels below the current one. Each award image name is
		// built from the level id, so level 3 gives "level_award_3".
		Cursor resultSet = db.rawQuery("SELECT l.id, awardX, awardY FROM level l JOIN progress p ON l.id < p.currentLevel ORDER BY l.id", null);
		while (resultSet.moveToNext()) {
			if (!resultSet.isNull(1) && !resultSet.isNull(2)) {
				int x = resultSet.getInt(1);
				int y = resultSet.getInt(2);
				marker.add(new MapMarker(x, y, "level_award_" + resultSet.getInt(0)));
			}
		}
		resultSet.close();
		return marker;
	}

	/**
	 * Stores the count as given, without clamping; callers keep it within 0 and max.
	 */
	private void setCountBatteries(int nBatteries) {
		db.compileStatement("UPDATE progress SET countBatteries = " + nBatteries + " WHERE id = 1").execute();
	}

	/**
	 * Sets the count to the current maximum, which includes the premium and fbUId bonuses.
	 */
	public void refillBatteries() {
		int nMaxBatteries = getMaxBatteries();
		setCountBatteries(nMaxBatteries);
	}

	private void decrementBatteries() {
		// Reads the raw column rather than getCountBatteries, so no recharge is applied here. The
		// count never goes below 0.
		int nBatteries = (int) db.compileStatement("SELECT countBatteries FROM progress WHERE id = 1").simpleQueryForLong();
		if (nBatteries>0) {
			setCountBatteries(nBatteries - 1);
		}
	}

	public void incrementBatteries() {
		// getCountBatteries applies any pending recharge first, so the +1 is added on top of it
		// and stops at the maximum.
		int nMaxBatteries = getMaxBatteries();
		int nBatteries = getCountBatteries();
		if (nBatteries < nMaxBatteries) {
			setCountBatteries(nBatteries + 1);
		}
	}
	
	/**
	 * Adds one battery for every full 15 minutes since lastTimeBatteryConsumed, caps the result at
	 * max, and stores it. Example: count 2, max 5, last use 40 min ago gives 2400000 / 900000 = 2,
	 * so the count becomes 4.
	 */
	public int getCountBatteries() {
		int nBatteries = (int) db.compileStatement("SELECT countBatteries FROM progress WHERE id = 1").simpleQueryForLong();
		int nMaxBatteries = getMaxBatteries();
		if (nBatteries<nMaxBatteries) {
			// A timestamp of 0, as in a fresh row, makes timePassed huge, which fills the
			// batteries to max.
			long lastTimeBatteryConsumed = getLastTimeBatteryConsumed();
			long timePassed = System.currentTimeMillis() - lastTimeBatteryConsumed;
			long nBatteriesGained = timePassed / MILLISECONDS_BATTERY_LOADING;
			nBatteries += nBatteriesGained;
			if (nBatteries> nMaxBatteries) {
				nBatteries = nMaxBatteries;
			}
			setCountBatteries(nBatteries);
			if (nBatteries == nMaxBatteries) {
				// At full charge the timer is cleared to 0; useBattery restarts it on the next
				// use.
				setLastTimeBatteryConsumed(0);
			} else {
				// The timestamp moves forward only by the time spent on batteries gained. In the
				// example it advances 30 min, so the remaining 10 min counts toward the next
				// battery.
				setLastTimeBatteryConsumed(lastTimeBatteryConsumed + nBatteriesGained * MILLISECONDS_BATTERY_LOADING);
			}
		}
		return nBatteries;
	}

	public void setCountExtraLives(long nExtraLives) {
		db.compileStatement("UPDATE progress SET extraLives = "+nExtraLives+" WHERE id = 1").execute();
	}

	public long getCountExtraLives() {
		return db.compileStatement("SELECT extraLives FROM progress WHERE id = 1").simpleQueryForLong();
	}

	/**
	 * Leaves the count at 0 instead of going negative.
	 */
	public void decrementCountExtraLives() {
		long nExtraLives = getCountExtraLives();
		if (nExtraLives>0) {
			setCountExtraLives(nExtraLives - 1);
		}
	}

	public void incrementCountExtraLives() {
		db.compileStatement("UPDATE progress SET extraLives = extraLives+1 WHERE id = 1").execute();
	}

	/**
	 * Adds the given amount in one SQL update.
	 */
	public void incrementCountExtraLives(int nAdditionalExtraLives) {
		db.compileStatement("UPDATE progress SET extraLives = extraLives+"+nAdditionalExtraLives+" WHERE id = 1").execute();
	}

	/**
	 * Applies the pending recharge, starts the recharge timer from this moment if the batteries
	 * were full (a running timer keeps its progress), then takes one battery.
	 */
	public void useBattery() {
		// Uses >= because a count stored earlier can be above a maximum that has since dropped,
		// for example when premium is removed. getCountBatteries is returned as-is in that case.
		if (getCountBatteries() >= getMaxBatteries()) {
			setLastTimeBatteryConsumed(System.currentTimeMillis());
		}
		decrementBatteries();
	}

	public int getCountCorrectAnswers() {
		return (int) db.compileStatement("SELECT countCorrectAnswersInLevel FROM progress WHERE id = 1").simpleQueryForLong();
	}

	public int getCountLeftLives() {
		return (int) db.compileStatement("SELECT livesRemainingInLevel FROM progress WHERE id = 1").simpleQueryForLong();
	}

	public void incrementCountCorrectAnswers() {
		db.compileStatement("UPDATE progress SET countCorrectAnswersInLevel = (countCorrectAnswersInLevel+1) WHERE id = 1").execute();
	}

	public void decrementCountLeftLives() {
		db.compileStatement("UPDATE progress SET livesRemainingInLevel = (livesRemainingInLevel-1) WHERE id = 1").execute();
	}

	/**
	 * Restores skips, correct answers and lives for a level attempt. Lives come from currentLevel,
	 * so the level must be set before this call.
	 */
	public void resetRunningLevelProgress() {
		resetSkipsUsed();
		resetCountCorrectAnswers();
		resetCountLeftLives();
	}

	private void resetSkipsUsed() {
		db.compileStatement("UPDATE progress SET skipsUsed = 0 WHERE id = 1").execute();
	}

	private void resetCountLeftLives() {
		// The lives for the level being played are taken from LevelStorage, keyed by the current
		// level number.
		int livesInLevel = LevelStorage.getInstance().getCountLives(getCurrentLevel());
		db.compileStatement("UPDATE progress SET livesRemainingInLevel = " + livesInLevel + " WHERE id = 1").execute();
	}

	private void resetCountCorrectAnswers() {
		db.compileStatement("UPDATE progress SET countCorrectAnswersInLevel = 0 WHERE id = 1").execute();
	}
}
