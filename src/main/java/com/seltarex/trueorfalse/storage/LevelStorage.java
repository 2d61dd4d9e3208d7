/*
 * Reads per-level settings from the level table: the highest level id, single columns for one
 * level, or a full LevelInfo with button and award positions and the level's answer, life, skip
 * and second limits.
 */
package com.seltarex.trueorfalse.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.model.LevelInfo;

public class LevelStorage {

	private static LevelStorage instance = null;

	/**
	 * Fetched once, when the singleton is built.
	 */
	private SQLiteDatabase db = TrueOrFalse.getInstance().getDatabase();

	private LevelStorage() {

	}

	public static LevelStorage getInstance() {
		if (instance == null) {
			instance = new LevelStorage();
		}
		return instance;
	}

	/**
	 * Gives the highest id, not a row count, so gaps in the ids do not change the result.
	 */
	public int getMaxLevel() {
		SQLiteStatement stmt = db.compileStatement("SELECT MAX(id) FROM level LIMIT 1");
		return (int) stmt.simpleQueryForLong();
	}

	/**
	 * These single-value queries throw when no level has this id, whereas getLevelInfo returns
	 * null.
	 */
	public int getCountAnswers(int idLevel) {
		SQLiteStatement stmt = db.compileStatement("SELECT answers FROM level WHERE id = " + idLevel);
		return (int) stmt.simpleQueryForLong();
	}

	public int getCountSkips(int idLevel) {
		SQLiteStatement stmt = db.compileStatement("SELECT skip FROM level WHERE id = " + idLevel);
		return (int) stmt.simpleQueryForLong();
	}

	/**
	 * True when the level that ProgressStorage reports as current has a row in the level table.
	 */
	public boolean hasCurrentLevelInfo() {
		int currentLevel = ProgressStorage.getInstance().getCurrentLevel();

		return getLevelInfo(currentLevel) != null;
	}

	public LevelInfo getLevelInfo(int idLevel) {
		LevelInfo levelInfo = null;

		// Columns are read by their position in this select list, so each index passed to a getter
		// must match it.
		Cursor resultSet = db.rawQuery("SELECT id, buttonX, buttonY, awardX, awardY, lives, answers, skip, seconds FROM level WHERE id = " + idLevel + " LIMIT 1", null);

		if (resultSet.moveToNext()) {

			levelInfo = new LevelInfo();

			levelInfo.setCountAnswers(resultSet.getInt(6));
			levelInfo.setCountLives(resultSet.getInt(5));
			levelInfo.setCountSeconds(resultSet.getInt(8));
			levelInfo.setCountSkips(resultSet.getInt(7));
			levelInfo.setId(resultSet.getInt(0));
			levelInfo.setxAward(resultSet.getInt(3));
			levelInfo.setxButton(resultSet.getInt(1));
			levelInfo.setyAward(resultSet.getInt(4));
			levelInfo.setyButton(resultSet.getInt(2));
		}
		resultSet.close();

		return levelInfo;
	}

	public int getCountLives(int idLevel) {
		SQLiteStatement stmt = db.compileStatement("SELECT lives FROM level WHERE id = " + idLevel);
		return (int) stmt.simpleQueryForLong();
	}

}
