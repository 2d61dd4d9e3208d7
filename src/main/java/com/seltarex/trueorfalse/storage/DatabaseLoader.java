/*
 * Opens the app's writable facts database, a copy of the bundled facts.db asset kept in the files
 * directory under the name factsdb_ followed by a revision number. loadDatabase looks for an
 * existing copy with getDbInfo and copies in the asset with createFreshDatabase when there is no
 * copy or its revision differs from the current one. It then adds the progress and seenFacts
 * tables and, when an older revision was found, moves its player data across before deleting the
 * old file. The opened handle is cached on the single shared instance, so later calls skip all of
 * this.
 */
package com.seltarex.trueorfalse.storage;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.seltarex.trueorfalse.TrueOrFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseLoader {

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static DatabaseLoader instance = null;

	private static final String DB_NAME_PREFIX = "factsdb_";

	/**
	 * Set by the first loadDatabase call; once set, later calls return it at once.
	 */
	private SQLiteDatabase db;

	private DatabaseLoader() {

	}

	public static DatabaseLoader getInstance() {
		if (instance == null) {
			instance = new DatabaseLoader();
		}
		return instance;
	}

	public SQLiteDatabase loadDatabase() {

		if (db != null) {
			return db;
		}

		final TrueOrFalse app = TrueOrFalse.getInstance();

		final File appDir = app.getFilesDir();

		final DbInfo dbInfo = getDbInfo(appDir);

		// Revision of the bundled asset; a stored copy with any other number is replaced and its
		// data migrated.
		final int recentRevision = 9;

		String filename = DB_NAME_PREFIX + recentRevision;
		final String databaseFilename = appDir.getAbsolutePath() + "/" + filename;

		// Covers a first install, where there is no copy, and an upgrade; when the stored revision
		// already matches, the existing file and its player data are opened as they are.
		if (dbInfo == null || dbInfo.getRevision() != recentRevision) {
			createFreshDatabase(app, filename, databaseFilename);
		}

		db = SQLiteDatabase.openDatabase(databaseFilename, null, SQLiteDatabase.OPEN_READWRITE);

		// IF NOT EXISTS keeps the rows already in these tables on later launches.
		db.execSQL("CREATE TABLE IF NOT EXISTS progress(id, currentLevel, countBatteries, lastTimeBatteryConsumed, isPlayingLevel, idLastFact, extraLives, skipsUsed, countCorrectAnswersInLevel, livesRemainingInLevel, maxBatteries)");

		db.execSQL("CREATE TABLE IF NOT EXISTS seenFacts(idFact integer primary key, countSeen, lastSeen, answer, isAnswerCorrect, level)");

		// Runs only on an upgrade; the new copy is already open, so the old rows are written into
		// it.
		if (dbInfo != null && dbInfo.getRevision() != recentRevision) {
			final String oldDatabaseFilename = appDir.getAbsolutePath() + "/" + dbInfo.getFilename();

			final SQLiteDatabase oldDb = SQLiteDatabase.openDatabase(oldDatabaseFilename, null, SQLiteDatabase.OPEN_READWRITE);

			// Migrate data
			Cursor oldData = oldDb.rawQuery("SELECT id, currentLevel, countBatteries, lastTimeBatteryConsumed, idLastFact, extraLives FROM progress", null);

			// Default cap, used when the old revision's progress table has no maxBatteries column.
			int maxBatteries = 5;
			boolean maxBatteriesExists = existsColumn(oldDb, "progress", "maxBatteries");

			if (maxBatteriesExists) {
				SQLiteStatement statement = oldDb.compileStatement("SELECT maxBatteries FROM progress LIMIT 1");
				maxBatteries = (int) statement.simpleQueryForLong();
			}

			// Only the first progress row is carried over, and isPlayingLevel, skipsUsed,
			// countCorrectAnswersInLevel and livesRemainingInLevel start at 0, so a level that was
			// in play is not resumed.
			if (oldData.moveToNext()) {
				db.compileStatement("INSERT INTO progress(id, currentLevel, countBatteries, lastTimeBatteryConsumed, isPlayingLevel, idLastFact, extraLives, skipsUsed, countCorrectAnswersInLevel, livesRemainingInLevel, maxBatteries) VALUES(" + oldData.getLong(0) + ", " + oldData.getInt(1) + ", " + oldData.getInt(2) + ", " + oldData.getLong(3) + ", 0, " + oldData.getLong(4) + ", " + oldData.getInt(5) + ", 0, 0, 0, " + maxBatteries + ")").execute();
			}
			oldData.close();

			oldData = oldDb.rawQuery("SELECT idFact, countSeen, lastSeen, answer, isAnswerCorrect, level FROM seenFacts", null);

			int i = 0;

			StringBuilder stringBuilder = null;

			// Rows are gathered into batches of 1000 inserts wrapped in BEGIN and END TRANSACTION;
			// with 2500 rows, batches are flushed at i = 1000 and 2000, and the last 500 are
			// flushed after the loop.
			while (oldData.moveToNext()) {

				if (stringBuilder == null) {
					stringBuilder = new StringBuilder("BEGIN TRANSACTION;");
				}

				stringBuilder.append("INSERT INTO seenFacts(idFact, countSeen, lastSeen, answer, isAnswerCorrect, level) VALUES(" + oldData.getLong(0) + ", " + oldData.getLong(1) + ", " + oldData.getLong(2) + ", " + oldData.getInt(3) + ", " + oldData.getInt(4) + ", " + oldData.getInt(5) + ");");

				i++;

				if (i % 1000 == 0) {
					stringBuilder.append("END TRANSACTION;");
					// execSQL runs one statement at a time, so the batch is split on semicolons;
					// split drops the empty piece after the final semicolon.
					for (String statement : stringBuilder.toString().split(";")) {
						db.execSQL(statement);
					}
					stringBuilder = null;
				}
			}

			oldData.close();

			// Flushes the last partial batch; a null builder here means the row count was zero or
			// a multiple of 1000 and every row is already written.
			if (stringBuilder != null) {
				stringBuilder.append("END TRANSACTION;");
				for (String statement : stringBuilder.toString().split(";")) {
					db.execSQL(statement);
				}
			}

			// The old file is closed and deleted only after all rows are copied, so the next
			// launch does not migrate it again.
			oldDb.close();

			File oldFile = new File(oldDatabaseFilename);
			oldFile.delete();
		}

		return db;
	}

	/**
	 * Copies the asset in 1 KB chunks, overwriting whatever is at databaseFilename. On an
	 * IOException the partial file is deleted and the error thrown, so no older file is migrated
	 * and deleted.
	 */
	private void createFreshDatabase(final TrueOrFalse app, String filename, final String databaseFilename) {
		try {
			final int bufSize = 1024;
			InputStream in = app.getAssets().open("facts.db");
			OutputStream out = new FileOutputStream(new File(databaseFilename));
			byte[] buffer = new byte[bufSize];
			int s = in.read(buffer);
			while (s != -1) {
				out.write(buffer, 0, s);
				s = in.read(buffer);
			}
			out.close();
			in.close();
		} catch (final IOException e) {
			new File(databaseFilename).delete();
			throw new RuntimeException(e);
		}
	}

	private boolean existsColumn(final SQLiteDatabase db, final String tableName, final String columnName) {

		Cursor tableInfo = db.rawQuery("PRAGMA table_info(" + DatabaseUtils.sqlEscapeString(tableName) + ")", null);

		while (tableInfo.moveToNext()) {
			final int columnIndex = tableInfo.getColumnIndex("name");
			final String columnNameInDb = tableInfo.getString(columnIndex);

			if (columnNameInDb.equalsIgnoreCase(columnName)) {
				tableInfo.close();
				return true;
			}
		}

		tableInfo.close();

		return false;

	}

	/**
	 * Returns the first file in the listing whose whole name is the prefix followed by digits, so
	 * factsdb_8 gives revision 8 and factsdb_8-journal does not match; returns null when no name
	 * matches.
	 */
	private DbInfo getDbInfo(final File appDir) {

		final File[] files = appDir.listFiles();

		for (final File file : files) {
			final String filename = file.getName();
			if (filename.matches(DB_NAME_PREFIX + "[0-9]+")) {
				final int revision = Integer.valueOf(filename.replaceFirst(DB_NAME_PREFIX + "([0-9]+)", "$1"));
				return new DbInfo(filename, revision);
			}
		}

		return null;
	}

	/**
	 * Holds the name of a stored database file and the revision parsed from it.
	 */
	private static class DbInfo {
		private String filename;
		private int revision;

		public DbInfo(final String filename, final int revision) {
			this.filename = filename;
			this.revision = revision;
		}

		public String getFilename() {
			return filename;
		}

		public int getRevision() {
			return revision;
		}
	}
}
