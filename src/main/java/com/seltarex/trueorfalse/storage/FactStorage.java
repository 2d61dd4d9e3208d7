/*
 * Reads and records quiz facts in the shared database: it picks unseen facts in the app's current
 * language, keeps in seenFacts which facts were shown and how they were answered, and serves the
 * daily bonus fact. insertSeenFact marks a fact as seen, after which setAnswer and
 * setAnswerCorrect fill in its row and the random pickers skip it; clearSeenFacts makes every fact
 * eligible again. A bonus fact is consumed by setting its day to the sentinel '0000-00-00', which
 * both the test lookup and the interval count read.
 */
package com.seltarex.trueorfalse.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.model.Fact;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FactStorage {

	private static FactStorage instance = null;

	/**
	 * Fetched when the singleton is built, so the database must be available before the first
	 * getInstance call.
	 */
	private SQLiteDatabase db = TrueOrFalse.getInstance().getDatabase();

	private FactStorage() {

	}

	public static FactStorage getInstance() {
		if (instance == null) {
			instance = new FactStorage();
		}
		return instance;
	}

	/**
	 * answer and isAnswerCorrect stay NULL until they are set; a second insert for the same idFact
	 * hits the primary key and adds no row.
	 */
	public void insertSeenFact(Fact fact) {
		ContentValues insertValues = new ContentValues();
		insertValues.put("idFact", fact.getId());
		insertValues.put("countSeen", 1);
		insertValues.put("lastSeen", System.currentTimeMillis());

		db.insert("seenFacts", null, insertValues);
	}

	/**
	 * Tries priorities from the highest down to 0 and returns a fact from the first priority that
	 * still has an unseen fact in the current language; with maxPrio 2 and only prio 0 facts
	 * unseen, it queries 2, then 1, then 0. Null means every fact has been seen.
	 */
	public Fact getRandomFact() {
		Cursor resultSet = db.rawQuery("SELECT MAX(prio) FROM fact;", null);
		resultSet.moveToNext();

		// MAX over an empty table is NULL, which getInt reads as 0, so only prio 0 is tried.
		int maxPrio = resultSet.getInt(0);
		resultSet.close();

		for (int i = maxPrio; i >= 0; i--) {
			Fact fact = getRandomFactByPrio(i);
			if (fact != null)
				return fact;
		}

		return null;
	}

	private Fact getRandomFactByPrio(int prio) {
		Cursor resultSet = db.rawQuery("SELECT id, statement, isCorrect, additionalInfo FROM fact WHERE prio = ? AND language = ? AND id NOT IN (SELECT idFact FROM seenFacts) ORDER BY RANDOM() LIMIT 1", new String[] { String.valueOf(prio), TrueOrFalse.getInstance().getLanguage() });

		if (resultSet.moveToNext() == false) {
			resultSet.close();
			return null;
		}

		// isCorrect is stored as an integer and any non-zero value means true; additionalInfo is
		// left unset when the column is NULL.
		Fact fact = new Fact();

		fact.setId(resultSet.getInt(0));
		fact.setAssertion(resultSet.getString(1));
		fact.setRight(resultSet.getInt(2) == 0 ? false : true);
		if (resultSet.isNull(3) == false) {
			fact.setAdditionalInfo(resultSet.getString(3));
		}

		resultSet.close();

		return fact;
	}

	public Fact getFact(long id) {
		Fact fact = null;

		String lang = TrueOrFalse.getInstance().getLanguage();

		// The id matches whether or not the fact was seen, but the language must be the current
		// one, so a fact stored under another language gives null.
		Cursor resultSet = db.rawQuery("SELECT id, statement, isCorrect, additionalInfo FROM fact WHERE id = " + id + " AND language = ? LIMIT 1", new String[] { lang });

		if (resultSet.moveToNext()) {

			fact = new Fact();

			fact.setId(resultSet.getInt(0));
			fact.setAssertion(resultSet.getString(1));
			fact.setRight(resultSet.getInt(2) == 0 ? false : true);
			if (resultSet.isNull(3) == false) {
				fact.setAdditionalInfo(resultSet.getString(3));
			}
		}
		resultSet.close();

		return fact;
	}

	public Fact getTestBonusFact() {
		Fact fact = null;

		String lang = TrueOrFalse.getInstance().getLanguage();

		// Ignores the date and returns the unconsumed bonus fact with the lowest id.
		Cursor resultSet = db.rawQuery("SELECT id, statement, isCorrect, additionalInfo FROM bonus_fact WHERE bonusDay != '0000-00-00' AND language = ? ORDER BY id LIMIT 1", new String[] { lang });

		if (resultSet.moveToNext()) {

			fact = new Fact();

			fact.setId(resultSet.getInt(0));
			fact.setAssertion(resultSet.getString(1));
			fact.setRight(resultSet.getInt(2) == 0 ? false : true);
			if (resultSet.isNull(3) == false) {
				fact.setAdditionalInfo(resultSet.getString(3));
			}

			fact.setBonusFact(true);
		}
		resultSet.close();

		return fact;
	}

	public Fact getBonusFact() {
		Fact fact = null;

		Calendar calendar = Calendar.getInstance();
		int currentHour = calendar.get(Calendar.HOUR_OF_DAY);

		// Bonus facts are offered only from 18:00 local time onward; before that the method
		// returns null without querying.
		if (currentHour >= 18) {
			String lang = TrueOrFalse.getInstance().getLanguage();
			// The date is formatted to match the yyyy-MM-dd text stored in bonusDay.
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", TrueOrFalse.getInstance().getLocale());
			Date date = new Date();

			String today = dateFormat.format(date);

			Cursor resultSet = db.rawQuery("SELECT id, statement, isCorrect, additionalInfo FROM bonus_fact WHERE bonusDay = ? AND language = ? LIMIT 1", new String[] { today, lang });

			if (resultSet.moveToNext()) {

				fact = new Fact();

				fact.setId(resultSet.getInt(0));
				fact.setAssertion(resultSet.getString(1));
				fact.setRight(resultSet.getInt(2) == 0 ? false : true);
				if (resultSet.isNull(3) == false) {
					fact.setAdditionalInfo(resultSet.getString(3));
				}

				fact.setBonusFact(true);
			}
			resultSet.close();
		}

		return fact;
	}

	public void consumeBonusFact(Fact bonusFact) {
		// The sentinel never equals a real day, so getBonusFact cannot return this fact again.
		db.execSQL("UPDATE bonus_fact SET bonusDay = '0000-00-00' WHERE id = " + bonusFact.getId());
	}

	public int getBonusIntervalInDays() {
		long consumedBonusFacts = DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM bonus_fact WHERE bonusDay = '0000-00-00' LIMIT 1", null);

		// More than 3 consumed bonus facts widens the interval: 4 consumed gives 3 days, and 3 or
		// fewer give 1.
		return consumedBonusFacts > 3 ? 3 : 1;
	}

	public boolean hasUnseenFacts() {
		return DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM fact WHERE language = ? AND id NOT IN (SELECT idFact FROM seenFacts) ORDER BY RANDOM()",
				new String[] { TrueOrFalse.getInstance().getLanguage() }) > 0;
	}

	public void setAnswerCorrect(long idFact, boolean isAnswerCorrect) {
		db.execSQL("UPDATE seenFacts SET isAnswerCorrect = " + (isAnswerCorrect ? 1 : 0) + " WHERE idFact = " + idFact);
	}

	/**
	 * A NULL isAnswerCorrect reads as 0 and so returns false; when the id has no seenFacts row,
	 * the single-value query throws instead of returning.
	 */
	public boolean isAnswerCorrect(long idFact) {
		if (DatabaseUtils.longForQuery(db, "SELECT isAnswerCorrect FROM seenFacts WHERE idFact = " + idFact, null) == 1) {
			return true;
		}

		return false;
	}

	public void setAnswer(long idFact, boolean answer) {
		db.execSQL("UPDATE seenFacts SET answer = " + (answer ? 1 : 0) + " WHERE idFact = " + idFact);
	}

	public boolean getAnswer(long idFact) {
		if (DatabaseUtils.longForQuery(db, "SELECT answer FROM seenFacts WHERE idFact = " + idFact, null) == 1) {
			return true;
		}

		return false;
	}

	/**
	 * Resets seen status and stored answers for every fact in every language.
	 */
	public void clearSeenFacts() {
		db.execSQL("DELETE FROM seenFacts");
	}

}
