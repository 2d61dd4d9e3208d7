/*
 * Tests of FactStorage's daily bonus fact and of DatabaseLoader's migration of a factsdb_8 file
 * into factsdb_9. bonusAt shifts the default time zone so the local hour is the one asked for,
 * then makes one bonus_fact row the only one for that local day; the After method restores the
 * zone. migrate writes an old database by hand, clears the loader's current file and its
 * singleton, then loads again so the migration runs. Rows are compared as space-separated longs
 * built by row().
 */
package com.seltarex.trueorfalse.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.seltarex.trueorfalse.AppTest;
import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.model.Fact;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * The daily bonus fact (from 18:00 on its day, the alarm interval) and the migration of an older
 * facts database revision.
 */
public class FactAndDatabaseRulesTest extends AppTest {

	@After
	public void restoreTimeZone() {
		// Passing null restores the JVM's own default zone; without this, bonusAt's shifted zone
		// would leak into later tests.
		TimeZone.setDefault(null);
	}

	/**
	 * Moves the default time zone to where it is now the given hour and makes the bonus fact with
	 * this id the only one of that zone's today. An hour of 24 or more is on a later day (42: tomorrow 18:00).
	 */
	public static void bonusAt(int hour, int id) {
		// The offset in hours is floorMod(hour - utcHour + 11, 24) - 11, which lies between -11
		// and +12, plus 24 for each whole day in hour. With utcHour 20 and hour 18: floorMod(9,
		// 24) - 11 = -2, so local time is 18. With hour 42: -2 + 24 = +22, so local time is 42,
		// that is tomorrow at 18.
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		TimeZone.setDefault(new SimpleTimeZone((Math.floorMod(hour - utcHour + 11, 24) - 11 + hour / 24 * 24) * 3600000, "bonus"));
		// Formatted in the shifted default zone, so "today" is the local date that the bonusDay
		// column is compared with.
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		SQLiteDatabase db = TrueOrFalse.getInstance().getDatabase();
		// Any other fact set for today is moved to a past day first; if the two updates ran in the
		// other order, this one would also clear the fact just set.
		db.execSQL("UPDATE bonus_fact SET bonusDay = '2000-01-01' WHERE bonusDay = ?", new Object[] { today });
		db.execSQL("UPDATE bonus_fact SET bonusDay = ? WHERE id = ?", new Object[] { today, id });
	}

	@Test
	public void bonusFactFromSixPmOfItsDayAndIntervalAfterFourConsumed() {
		FactStorage facts = FactStorage.getInstance();
		// At 17:00 there is no bonus fact yet; from 18:00 fact 2 is returned.
		bonusAt(17, 2);
		assertNull(facts.getBonusFact());
		bonusAt(18, 2);
		Fact bonus = facts.getBonusFact();
		assertEquals(2, bonus.getId());
		assertTrue(bonus.isBonusFact());

		// The interval stays at 1 day before each of the first four consumptions and is 3 days
		// after the fourth; the consumed fact then no longer comes back.
		for (int id = 1; id <= 4; id++) {
			assertEquals(1, facts.getBonusIntervalInDays());
			Fact consumed = new Fact();
			consumed.setId(id);
			facts.consumeBonusFact(consumed);
		}
		assertEquals(3, facts.getBonusIntervalInDays());
		assertNull(facts.getBonusFact());
	}

	@Test
	public void olderRevisionIsMigratedAndDeleted() throws Exception {
		File dir = TrueOrFalse.getInstance().getFilesDir();
		// Empty arguments give an old progress table with no extra columns.
		SQLiteDatabase db = migrate("", "");
		Cursor progress = db.rawQuery("SELECT id, currentLevel, countBatteries, lastTimeBatteryConsumed, isPlayingLevel,"
				+ " idLastFact, extraLives, maxBatteries FROM progress", null);
		assertTrue(progress.moveToNext());
		// The old row 1 4 2 1767000000000 1 7 9 returns with isPlayingLevel reset to 0 and
		// maxBatteries filled with 5.
		assertEquals("1 4 2 1767000000000 0 7 9 5", row(progress));
		assertFalse(progress.moveToNext());
		Cursor seen = db.rawQuery("SELECT * FROM seenFacts ORDER BY idFact", null);
		assertTrue(seen.moveToNext());
		// Seen facts are carried over unchanged; both rows of the old table come back in idFact
		// order.
		assertEquals("3 1 5 1 0 2", row(seen));
		assertTrue(seen.moveToNext());
		assertEquals("7 2 6 0 1 4", row(seen));
		// After the migration the old file is gone and the new revision holds 76 facts.
		assertFalse(new File(dir, "factsdb_8").exists());
		assertTrue(new File(dir, "factsdb_9").exists());
		assertEquals(76, db.compileStatement("SELECT COUNT(*) FROM fact").simpleQueryForLong());

		// an old maxBatteries column is carried over
		db = migrate(", maxBatteries", ", 7");
		assertEquals(7, db.compileStatement("SELECT maxBatteries FROM progress").simpleQueryForLong());
	}

	/**
	 * Leaves only a factsdb_8 whose progress table has the given extra columns and values, with two
	 * seen facts, and loads the database anew.
	 */
	private static SQLiteDatabase migrate(String columns, String values) throws Exception {
		File dir = TrueOrFalse.getInstance().getFilesDir();
		// The old revision is created directly in the app's files directory under the file name
		// the loader migrates from.
		SQLiteDatabase oldDb = SQLiteDatabase.openOrCreateDatabase(new File(dir, "factsdb_8"), null);
		oldDb.execSQL("CREATE TABLE progress(id, currentLevel, countBatteries, lastTimeBatteryConsumed, isPlayingLevel, idLastFact, extraLives" + columns + ")");
		oldDb.execSQL("INSERT INTO progress VALUES(1, 4, 2, 1767000000000, 1, 7, 9" + values + ")");
		oldDb.execSQL("CREATE TABLE seenFacts(idFact integer primary key, countSeen, lastSeen, answer, isAnswerCorrect, level)");
		oldDb.execSQL("INSERT INTO seenFacts VALUES(3, 1, 5, 1, 0, 2), (7, 2, 6, 0, 1, 4)");
		oldDb.close();
		// The loader's current database is closed first, so its factsdb_9 file can be deleted,
		// leaving factsdb_8 as the only revision for the next load.
		DatabaseLoader.getInstance().loadDatabase().close();
		SQLiteDatabase.deleteDatabase(new File(dir, "factsdb_9"));
		// Nulling the private static instance makes getInstance build a new loader that has to
		// open the files again.
		Field instance = DatabaseLoader.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		return DatabaseLoader.getInstance().loadDatabase();
	}

	private static String row(Cursor cursor) {
		StringBuilder row = new StringBuilder();
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			// Every column is read with getLong and joined with single spaces, so the expected
			// strings above match row values in column order.
			row.append(i == 0 ? "" : " ").append(cursor.getLong(i));
		}
		return row.toString();
	}
}
