/*
 * Wraps one SQLite database: open() builds the inner DbHelper and keeps a single writable
 * connection that every read and write method below uses, so open() must be called before them and
 * close() after them. Each of six record tables gets the same operations: a list read that matches
 * the entry date as a substring, an insert, a lookup by _id, an update by _id and a delete by _id.
 * Each operation copies columns between a cursor or ContentValues and a matching data object. The
 * pain table also has an inclusive date-range read. The integration table is a flat index of
 * (table name, _id, entrydate) rows, filled from any record table's date-range read and then
 * cleared, grouped by date, or filtered by date and table name.
 */
package com.my.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.my.utils.Constants;

import java.util.ArrayList;

/**
 * Implements Constants so that DB_NAME, DB_VERSION and the table and column names used by DbHelper
 * can be written unqualified.
 */
public class DatabaseHandler implements Constants {

	// Database handler
	private SQLiteDatabase connection;
	/**
	 * Set only by open(); closing it through close() also closes the database that connection
	 * points to.
	 */
	private DbHelper mDatabaseHelper;
	/**
	 * Kept from construction so that open() can build the helper later.
	 */
	private Context mContext;

	/**
	 * Only stores the context; no database file is opened or created until open().
	 */
	public DatabaseHandler(Context context) {
		mContext = context;
	}

	/**
	 * Returns this so that a caller can chain construction and opening. getWritableDatabase
	 * creates the file or upgrades it through DbHelper.onCreate or onUpgrade the first time it is
	 * needed.
	 */
	public DatabaseHandler open() {

		// The name, factory and version given here are ignored: DbHelper's constructor always
		// passes DB_NAME and DB_VERSION to its superclass.
		mDatabaseHelper = new DbHelper(mContext, null, null, 0);
		try {
			// A failure here is printed and thrown on (an SQLException, as callers expect), so no
			// handler is used with a null connection.
			connection = mDatabaseHelper.getWritableDatabase();

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return this;
	}

	/**
	 * open() must have run first, since mDatabaseHelper is only assigned there.
	 */
	public void close() {
		mDatabaseHelper.close();
	}

	// Methods for STOOL TABLE

	// SELECT
	public ArrayList<StoolData> selectStoolDataLists(String date) {
		// Collects every STOOL row whose entrydate contains date, ordered by _id. An empty result
		// gives an empty list, never null.
		ArrayList<StoolData> list = new ArrayList<StoolData>();

		String qTable = "STOOL";
		String qWhere = "entrydate like ?";
		// The % on both sides makes LIKE a substring test. For example, date "05" becomes "%05%"
		// and matches any entrydate containing 05. An empty date matches every row, and a null
		// date turns into the literal pattern "%null%".
		String qLike = "%" + date + "%";
		String qOrderBy = "_id asc";

		String[] columns = { "_id",
				"daytime", "entrydate",
				"consistency", "urgency",
				"blood", "notes" };

		Log.v("IBD", "selectStoolDataLists()");
		Cursor cursor = null;
		try {
			// The pattern is bound as a selection argument, not spliced into the SQL text, yet any
			// % or _ inside date still act as LIKE wildcards.
			cursor = connection.query(qTable, columns, qWhere,
					new String[] { qLike }, null, null, qOrderBy);
			// On an empty cursor, moveToFirst leaves the position past the end, so isAfterLast is
			// true at once and the loop body never runs.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				StoolData stool = new StoolData();

				// Each column is looked up by name, so the order of the columns array does not
				// matter here.
				stool.setId(cursor.getInt(cursor
						.getColumnIndex("_id")));
				stool.setDaytime(cursor.getString(cursor
						.getColumnIndex("daytime")));
				stool.setEntryDate(cursor.getString(cursor
						.getColumnIndex("entrydate")));
				stool.setConsistency(cursor.getInt(cursor
						.getColumnIndex("consistency")));
				stool.setUrgency(cursor.getInt(cursor
						.getColumnIndex("urgency")));
				stool.setBlood(cursor.getInt(cursor
						.getColumnIndex("blood")));
				stool.setNotes(cursor.getString(cursor
						.getColumnIndex("notes")));

				list.add(stool);
				cursor.moveToNext();
			}
		} finally {
			// Runs even when reading a row throws, so the cursor is released on both paths.
			cursor.close();
		}

		return list;
	}

	/**
	 * _id is left out so that the autoincrement key assigns it. Returns the new row id, or -1 if
	 * SQLite rejects the row.
	 */
	public long insertStoolData(StoolData stool) {
		ContentValues cv = new ContentValues();
		cv.put("daytime", stool.daytime);
		cv.put("entrydate", stool.entryDate);
		cv.put("consistency", stool.consistency);
		cv.put("urgency", stool.urgency);
		cv.put("blood", stool.blood);
		cv.put("notes", stool.notes);

		return connection.insert("STOOL", null, cv);
	}

	// SELECT BY ID
	public StoolData selectStoolDataById(int id) {
		// Stays null when no STOOL row has this id, so callers have to check for null.
		StoolData stool = null;

		String whereClause = "_id=?";
		// Concatenating with "" turns the int into the string that selection arguments need. For
		// example, 7 becomes "7", which SQLite compares as a number against the integer _id
		// column.
		String[] whereArgs = new String[] { id + "" };
		// A null column list fetches every column; each one is then read by name below.
		Cursor c = connection.query("STOOL", null, whereClause, whereArgs,
				null, null, null);

		// The cursor starts before the first row, so one moveToNext lands on it. _id is the
		// primary key, so at most one row can match.
		if (c.moveToNext()) {
			stool = new StoolData();
			stool.setId(c.getInt(c.getColumnIndex("_id")));
			stool.setDaytime(c.getString(c
					.getColumnIndex("daytime")));
			stool.setEntryDate(c.getString(c
					.getColumnIndex("entrydate")));
			stool.setConsistency(c.getInt(c
					.getColumnIndex("consistency")));
			stool.setUrgency(c.getInt(c.getColumnIndex("urgency")));
			stool.setBlood(c.getInt(c.getColumnIndex("blood")));
			stool.setNotes(c.getString(c.getColumnIndex("notes")));
		}
		c.close();
		return stool;
	}
	
	// UPDATE

	public int updateStoolData(StoolData stool) {
		// Every column is written, including _id, which is set back to stool.id. The row to change
		// is picked by getId().
		ContentValues cv = new ContentValues();
		cv.put("_id", stool.id);
		cv.put("daytime", stool.daytime);
		cv.put("entrydate", stool.entryDate);
		cv.put("consistency", stool.consistency);
		cv.put("urgency", stool.urgency);
		cv.put("blood", stool.blood);
		cv.put("notes", stool.notes);

		String whereClause = "_id=?";
		String[] whereArgs = new String[] { stool.getId() + "" };
		// Returns the number of rows changed: 1 if a row with that id exists, 0 if none does.
		return connection.update("STOOL", cv, whereClause, whereArgs);
	}

	// DELETE
	public int deleteStoolData(StoolData stool) {
		// Only the id of the passed object is used. Returns the number of rows removed, 0 if no
		// row had that id.
		String whereClause = "_id=?";
		String[] whereArgs = new String[] { stool.getId() + "" };
		return connection.delete("STOOL", whereClause, whereArgs);
	}

	// Methods for FOOD TABLE

	// SELECT
	public ArrayList<FoodData> selectFoodDataLists(String date) {
		// Works the same way as selectStoolDataLists, against FOOD. nausea and painaftereating are
		// read as strings and appetite as an int.
		ArrayList<FoodData> list = new ArrayList<FoodData>();

		String qTable = "FOOD";
		String qWhere = "entrydate like ?";
		String qLike = "%" + date + "%";
		String qOrderBy = "_id asc";

		String[] columns = { "_id",
				"entrydate",  "appetite",
				"nausea", "painaftereating",
				"notes" };

		Cursor cursor = null;
		try {
			cursor = connection.query(qTable, columns, qWhere,
					new String[] { qLike }, null, null, qOrderBy);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				FoodData food = new FoodData();

				food.setId(cursor.getInt(cursor
						.getColumnIndex("_id")));
				food.setEntryDate(cursor.getString(cursor
						.getColumnIndex("entrydate")));
				food.setAppetite(cursor.getInt(cursor
						.getColumnIndex("appetite")));
				food.setNausea(cursor.getString(cursor
						.getColumnIndex("nausea")));
				food.setPainAfterEating(cursor.getString(cursor
						.getColumnIndex("painaftereating")));
				food.setNotes(cursor.getString(cursor
						.getColumnIndex("notes")));

				list.add(food);
				cursor.moveToNext();
			}
		} finally {
			cursor.close();
		}

		return list;
	}

	// INSERT 

	public long insertFoodData(FoodData food) {
		// _id is omitted so SQLite assigns it. The return value is the new row id, or -1 if the
		// insert fails.
		ContentValues cv = new ContentValues();
		cv.put("entrydate", food.entryDate);
		cv.put("appetite", food.appetite);
		cv.put("nausea", food.nausea);
		cv.put("painaftereating", food.painAfterEating);
		cv.put("notes", food.notes);

		return connection.insert("FOOD", null, cv);
	}

	// SELECT BY ID

	public FoodData selectFoodDataById(int id) {
		// Stays null when no FOOD row has this id.
		FoodData food = null;

		String whereClause = "_id=?";
		String[] whereArgs = new String[] { id + "" };
		Cursor c = connection.query("FOOD", null, whereClause, whereArgs,
				null, null, null);

		if (c.moveToNext()) {
			food = new FoodData();
			food.setId(c.getInt(c.getColumnIndex("_id")));
			food.setEntryDate(c.getString(c
					.getColumnIndex("entrydate")));
			food.setAppetite(c.getInt(c
					.getColumnIndex("appetite")));
			food.setNausea(c.getString(c.getColumnIndex("nausea")));
			food.setPainAfterEating(c.getString(c
					.getColumnIndex("painaftereating")));
			food.setNotes(c.getString(c.getColumnIndex("notes")));
		}
		c.close();
		return food;
	}
	
	// UPDATE

	public int updateFoodData(FoodData food) {
		// Rewrites all columns of the FOOD row whose _id equals getId() and returns the changed
		// row count, 0 or 1.
		ContentValues cv = new ContentValues();
		cv.put("_id", food.id);
		cv.put("entrydate", food.entryDate);
		cv.put("appetite", food.appetite);
		cv.put("nausea", food.nausea);
		cv.put("painaftereating", food.painAfterEating);
		cv.put("notes", food.notes);

		String whereClause = "_id=?";
		String[] whereArgs = new String[] { food.getId() + "" };
		return connection.update("FOOD", cv, whereClause, whereArgs);
	}

	// DELETE

	public int deleteFoodData(FoodData food) {
		// Returns the number of FOOD rows removed, 0 when the id is not present.
		String whereClause = "_id=?";
		String[] whereArgs = new String[] { food.getId() + "" };
		return connection.delete("FOOD", whereClause, whereArgs);
	}

	// Methods for MEDSTAKEN TABLE

	// SELECT

	public ArrayList<MedsData> selectMedsDataLists(String date) {
		// Substring match of date against entrydate on MEDSTAKEN, in _id order. The medsname
		// column is stored in the object's med name field.
		ArrayList<MedsData> list = new ArrayList<MedsData>();

		String qTable = "MEDSTAKEN";
		String qWhere = "entrydate like ?";
		String qLike = "%" + date + "%";
		String qOrderBy = "_id asc";

		String[] columns = { "_id",
				"entrydate", "medsname",
				"notes" };

		Cursor cursor = null;
		try {
			cursor = connection.query(qTable, columns, qWhere,
					new String[] { qLike }, null, null, qOrderBy);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				MedsData medicine = new MedsData();

				medicine.setId(cursor.getInt(cursor
						.getColumnIndex("_id")));
				medicine.setEntryDate(cursor.getString(cursor
						.getColumnIndex("entrydate")));
				medicine.setMedName(cursor.getString(cursor
						.getColumnIndex("medsname")));
				medicine.setNotes(cursor.getString(cursor
						.getColumnIndex("notes")));

				list.add(medicine);
				cursor.moveToNext();
			}
		} finally {
			cursor.close();
		}

		return list;
	}

	// INSERT

	public long insertMedsData(MedsData meds) {
		// _id is omitted so SQLite assigns it. Returns the new row id, or -1 on failure.
		ContentValues cv = new ContentValues();
		cv.put("entrydate", meds.entryDate);
		cv.put("medsname", meds.medName);
		cv.put("notes", meds.notes);

		return connection.insert("MEDSTAKEN", null, cv);
	}

	// SELECT BY ID
	public MedsData selectMedsDataById(int id) {
		// Stays null when no MEDSTAKEN row has this id.
		MedsData medicine = null;

		String whereClause = "_id=?";
		String[] whereArgs = new String[] { id + "" };
		Cursor c = connection.query("MEDSTAKEN", null, whereClause, whereArgs,
				null, null, null);

		if (c.moveToNext()) {
			medicine = new MedsData();
			medicine.setId(c.getInt(c.getColumnIndex("_id")));
			medicine.setEntryDate(c.getString(c
					.getColumnIndex("entrydate")));
			medicine.setMedName(c.getString(c
					.getColumnIndex("medsname")));
			medicine.setNotes(c.getString(c.getColumnIndex("notes")));
		}
		c.close();
		return medicine;
	}
	
	// UPDATE

	public int updateMedsData(MedsData meds) {
		// Writes _id, entrydate, medsname and notes to the MEDSTAKEN row chosen by getId().
		// Returns 0 or 1.
		ContentValues cv = new ContentValues();
		cv.put("_id", meds.id);
		cv.put("entrydate", meds.entryDate);
		cv.put("medsname", meds.medName);
		cv.put("notes", meds.notes);

		String whereClause = "_id=?";
		String[] whereArgs = new String[] { meds.getId() + "" };
		return connection.update("MEDSTAKEN", cv, whereClause, whereArgs);
	}

	// DELETE

	public int deleteMedsData(MedsData meds) {

		// Deletes by the object's id only, whatever its other fields hold.
		String whereClause = "_id=?";
		String[] whereArgs = new String[] { meds.getId() + "" };
		return connection.delete("MEDSTAKEN", whereClause, whereArgs);
	}

	// Methods for OTHERISSUES TABLE

	// SELECT

	public ArrayList<OtherData> selectOtherDataLists(String date) {
		// Substring date match on OTHERISSUES. symptom is read as text and severity as an int.
		ArrayList<OtherData> list = new ArrayList<OtherData>();

		String qTable = "OTHERISSUES";
		String qWhere = "entrydate like ?";
		String qLike = "%" + date + "%";
		String qOrderBy = "_id asc";

		String[] columns = { "_id",
				"entrydate", "symptom",
				"severity", "notes" };

		Cursor cursor = null;
		try {
			cursor = connection.query(qTable, columns, qWhere,
					new String[] { qLike }, null, null, qOrderBy);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				OtherData other = new OtherData();

				other.setId(cursor.getInt(cursor
						.getColumnIndex("_id")));
				other.setEntryDate(cursor.getString(cursor
						.getColumnIndex("entrydate")));
				other.setSymptom(cursor.getString(cursor
						.getColumnIndex("symptom")));
				other.setSeverity(cursor.getInt(cursor
						.getColumnIndex("severity")));
				other.setNotes(cursor.getString(cursor
						.getColumnIndex("notes")));

				list.add(other);
				cursor.moveToNext();
			}
		} finally {
			cursor.close();
		}

		return list;
	}

	// INSERT
	public long insertOtherData(OtherData other) {
		// _id is omitted so SQLite assigns it. Returns the new row id, or -1 on failure.
		ContentValues cv = new ContentValues();
		cv.put("entrydate", other.entryDate);
		cv.put("symptom", other.symptom);
		cv.put("severity", other.severity);
		cv.put("notes", other.notes);

		return connection.insert("OTHERISSUES", null, cv);
	}

	// SELECT BY ID
	public OtherData selectOtherDataById(int id) {
		// Stays null when no OTHERISSUES row has this id.
		OtherData other = null;

		String whereClause = "_id=?";
		String[] whereArgs = new String[] { id + "" };
		Cursor c = connection.query("OTHERISSUES", null, whereClause,
				whereArgs, null, null, null);

		if (c.moveToNext()) {
			other = new OtherData();
			other.setId(c.getInt(c.getColumnIndex("_id")));
			other.setEntryDate(c.getString(c
					.getColumnIndex("entrydate")));
			other.setSymptom(c.getString(c
					.getColumnIndex("symptom")));
			other.setSeverity(c.getInt(c
					.getColumnIndex("severity")));
			other.setNotes(c.getString(c
					.getColumnIndex("notes")));
		}
		c.close();
		return other;
	}
	
	// UPDATE

	public int updateOtherData(OtherData other) {
		// Rewrites all OTHERISSUES columns for the row chosen by getId() and returns the changed
		// row count.
		ContentValues cv = new ContentValues();
		cv.put("_id", other.id);
		cv.put("entrydate", other.entryDate);
		cv.put("symptom", other.symptom);
		cv.put("severity", other.severity);
		cv.put("notes", other.notes);

		String whereClause = "_id=?";
		String[] whereArgs = new String[] { other.getId() + "" };
		return connection.update("OTHERISSUES", cv, whereClause, whereArgs);
	}

	// DELETE

	public int deleteOtherData(OtherData other) {
		// Returns the number of OTHERISSUES rows removed.
		String whereClause = "_id=?";
		String[] whereArgs = new String[] { other.getId() + "" };
		return connection
				.delete("OTHERISSUES", whereClause, whereArgs);
	}

	// Methods for MOOD TABLE

	// SELECT

	public ArrayList<MoodData> selectMoodDataLists(String date) {
		// Substring date match on MOOD. attendance, fatigue, stress and wellbeing are all read as
		// ints.
		ArrayList<MoodData> list = new ArrayList<MoodData>();

		String qTable = "MOOD";
		String qWhere = "entrydate like ?";
		String qLike = "%" + date + "%";
		String qOrderBy = "_id asc";

		String[] columns = { "_id",
				"entrydate", "attendance",
				"fatigue", "stress",
				"wellbeing", "notes" };

		Cursor cursor = null;
		try {
			cursor = connection.query(qTable, columns, qWhere,
					new String[] { qLike }, null, null, qOrderBy);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				MoodData mood = new MoodData();

				mood.setId(cursor.getInt(cursor
						.getColumnIndex("_id")));
				mood.setEntryDate(cursor.getString(cursor
						.getColumnIndex("entrydate")));
				mood.setAttendance(cursor.getInt(cursor
						.getColumnIndex("attendance")));
				mood.setFatigue(cursor.getInt(cursor
						.getColumnIndex("fatigue")));
				mood.setStress(cursor.getInt(cursor
						.getColumnIndex("stress")));
				mood.setWellBeing(cursor.getInt(cursor
						.getColumnIndex("wellbeing")));
				mood.setNotes(cursor.getString(cursor
						.getColumnIndex("notes")));

				list.add(mood);
				cursor.moveToNext();
			}
		} finally {
			cursor.close();
		}

		return list;
	}

	// INSERT
	public long insertMoodData(MoodData mood) {
		// _id is omitted so SQLite assigns it. Returns the new row id, or -1 on failure.
		ContentValues cv = new ContentValues();
		cv.put("entrydate", mood.entryDate);
		cv.put("attendance", mood.attendance);
		cv.put("fatigue", mood.fatigue);
		cv.put("stress", mood.stress);
		cv.put("wellbeing", mood.wellBeing);
		cv.put("notes", mood.notes);

		return connection.insert("MOOD", null, cv);
	}

	// SELECT BY ID
	public MoodData selectMoodDataById(int id) {
		// Stays null when no MOOD row has this id.
		MoodData mood = null;

		String whereClause = "_id=?";
		String[] whereArgs = new String[] { id + "" };
		Cursor c = connection.query("MOOD", null, whereClause, whereArgs,
				null, null, null);

		if (c.moveToNext()) {
			mood = new MoodData();
			mood.setId(c.getInt(c.getColumnIndex("_id")));
			mood.setEntryDate(c.getString(c
					.getColumnIndex("entrydate")));
			mood.setAttendance(c.getInt(c
					.getColumnIndex("attendance")));
			mood.setFatigue(c.getInt(c.getColumnIndex("fatigue")));
			mood.setStress(c.getInt(c.getColumnIndex("stress")));
			mood.setWellBeing(c.getInt(c
					.getColumnIndex("wellbeing")));

			mood.setNotes(c.getString(c.getColumnIndex("notes")));
		}
		c.close();
		return mood;
	}
	
	// UPDATE

	public int updateMoodData(MoodData mood) {
		// Rewrites all MOOD columns for the row chosen by getId() and returns 0 or 1.
		ContentValues cv = new ContentValues();
		cv.put("_id", mood.id);
		cv.put("entrydate", mood.entryDate);
		cv.put("attendance", mood.attendance);
		cv.put("fatigue", mood.fatigue);
		cv.put("stress", mood.stress);
		cv.put("wellbeing", mood.wellBeing);
		cv.put("notes", mood.notes);

		String whereClause = "_id=?";
		String[] whereArgs = new String[] { mood.getId() + "" };
		return connection.update("MOOD", cv, whereClause, whereArgs);
	}

	// DELETE

	public int deleteMoodData(MoodData mood) {
		// Returns the number of MOOD rows removed.
		String whereClause = "_id=?";
		String[] whereArgs = new String[] { mood.getId() + "" };
		return connection.delete("MOOD", whereClause, whereArgs);
	}

	// Methods for PAIN TABLE

	// SELECT

	public ArrayList<PainData> selectPainDataLists(String date) {
		// Substring date match on PAIN. painscale, positionx and positiony are read as ints.
		ArrayList<PainData> list = new ArrayList<PainData>();

		String qTable = "PAIN";
		String qWhere = "entrydate like ?";
		String qLike = "%" + date + "%";
		String qOrderBy = "_id asc";

		String[] columns = { "_id",
				"entrydate", "painscale",
				"positionx", "positiony",
				"notes" };

		Cursor cursor = null;
		try {
			cursor = connection.query(qTable, columns, qWhere,
					new String[] { qLike }, null, null, qOrderBy);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				PainData pain = new PainData();

				pain.setId(cursor.getInt(cursor
						.getColumnIndex("_id")));
				pain.setEntryDate(cursor.getString(cursor
						.getColumnIndex("entrydate")));
				pain.setPainscale(cursor.getInt(cursor
						.getColumnIndex("painscale")));
				pain.setPositionX(cursor.getInt(cursor
						.getColumnIndex("positionx")));
				pain.setPositionY(cursor.getInt(cursor
						.getColumnIndex("positiony")));
				pain.setNotes(cursor.getString(cursor
						.getColumnIndex("notes")));

				list.add(pain);
				cursor.moveToNext();
			}
		} finally {
			cursor.close();
		}

		return list;
	}

	// INSERT
	public long insertPainData(PainData pain) {
		// Reads painscale and the positions through getters, where the other inserts read fields
		// directly. _id is left for SQLite to assign.
		ContentValues cv = new ContentValues();
		cv.put("entrydate", pain.entryDate);
		cv.put("painscale", pain.getPainscale());
		cv.put("positionx", pain.getPositionX());
		cv.put("positiony", pain.getPositionY());
		cv.put("notes", pain.notes);

		return connection.insert("PAIN", null, cv);
	}

	// SELECT BY ID
	public PainData selectPainDataById(int id) {
		// Unlike the other by-id lookups, a fresh PainData is created up front. A missing id
		// therefore returns an object whose fields keep their defaults, not null.
		PainData pain = new PainData();

		String whereClause = "_id=?";
		String[] whereArgs = new String[] { id + "" };
		Cursor c = connection.query("PAIN", null, whereClause, whereArgs,
				null, null, null);

		// Only fills the object when a row exists; otherwise it is returned untouched.
		if (c.moveToNext()) {
			pain.setId(c.getInt(c.getColumnIndex("_id")));
			pain.setEntryDate(c.getString(c
					.getColumnIndex("entrydate")));
			pain.setPainscale(c.getInt(c
					.getColumnIndex("painscale")));
			pain.setPositionX(c.getInt(c
					.getColumnIndex("positionx")));
			pain.setPositionY(c.getInt(c
					.getColumnIndex("positiony")));
			pain.setNotes(c.getString(c.getColumnIndex("notes")));
		}
		c.close();
		return pain;
	}
	
	// UPDATE

	public int updatePainData(PainData pain) {
		// Rewrites all PAIN columns for the row chosen by getId() and returns the changed row
		// count.
		ContentValues cv = new ContentValues();
		cv.put("_id", pain.id);
		cv.put("entrydate", pain.entryDate);
		cv.put("painscale", pain.getPainscale());
		cv.put("positionx", pain.getPositionX());
		cv.put("positiony", pain.getPositionY());
		cv.put("notes", pain.notes);

		String whereClause = "_id=?";
		String[] whereArgs = new String[] { pain.getId() + "" };
		return connection.update("PAIN", cv, whereClause, whereArgs);
	}

	// DELETE
	public int deletePainData(PainData pain) {
		// Returns the number of PAIN rows removed.
		String whereClause = "_id=?";
		String[] whereArgs = new String[] { pain.getId() + "" };
		return connection.delete("PAIN", whereClause, whereArgs);
	}
	
	// SELECT PAIN DATA FROM AND UNTIL date
	public ArrayList<PainData> selectPainDataList(String fromDate, String toDate) {
		// Reads PAIN rows whose entrydate lies within the range, ordered by entrydate instead of
		// _id.
		ArrayList<PainData> list = new ArrayList<PainData>();

		String qTable = "PAIN";
		// BETWEEN includes both ends. On the text entrydate column it compares strings character
		// by character, so the range only works when dates are stored in a format that sorts as
		// text.
		String qWhere = " entrydate between ? and ?";
		// String.valueOf on a null String gives "null", which then takes part in the text
		// comparison.
		String[] qArgs = new String[] { String.valueOf(fromDate),
				String.valueOf(toDate) };
		// Sorts as text, so the order follows the same character-by-character comparison as the
		// range test.
		String qOrderBy = " entrydate asc";

		String[] columns = { "_id",
				"entrydate", "painscale",
				"positionx", "positiony",
				"notes" };

		Cursor cursor = null;
		try {
			cursor = connection.query(qTable, columns, qWhere, qArgs, null,
					null, qOrderBy);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				PainData pain = new PainData();

				pain.setId(cursor.getInt(cursor
						.getColumnIndex("_id")));
				pain.setEntryDate(cursor.getString(cursor
						.getColumnIndex("entrydate")));
				pain.setPainscale(cursor.getInt(cursor
						.getColumnIndex("painscale")));
				pain.setPositionX(cursor.getInt(cursor
						.getColumnIndex("positionx")));
				pain.setPositionY(cursor.getInt(cursor
						.getColumnIndex("positiony")));
				pain.setNotes(cursor.getString(cursor
						.getColumnIndex("notes")));

				list.add(pain);
				cursor.moveToNext();
			}
		} finally {
			cursor.close();
		}

		return list;
	}
	
	// INTEGRATION

	// Methods for HISTORY TABLE

	public ArrayList<HistoryData> selectHistoryDataLists(String tableName, String fromDate,
			String toDate) {
		// Generic date-range read over any table that has _id and entrydate columns. Each row
		// becomes a HistoryData tagged with tableName, ready for insertHistoryData.
		ArrayList<HistoryData> list = new ArrayList<HistoryData>();

		// A table name cannot be bound as a parameter, so tableName goes into the SQL as written
		// and must name an existing table.
		String qTable = tableName;
		String qWhere = " entrydate between ? and ?";
		String[] qArgs = new String[] { String.valueOf(fromDate),
				String.valueOf(toDate) };
		String qOrderBy = " entrydate asc";

		Cursor cursor = null;
		try {
			// Passing null fetches all columns, though only _id and entrydate are read below.
			cursor = connection.query(qTable, null, qWhere, qArgs,
					null, null, qOrderBy);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				HistoryData history = new HistoryData();

				// The source table's name is stamped on each entry so that the integration rows
				// can later be filtered by table.
				history.setTableName(tableName);
				history.setId(cursor.getInt(cursor
						.getColumnIndex("_id")));
				history.setEntryDate(cursor.getString(cursor
						.getColumnIndex("entrydate")));

				list.add(history);
				cursor.moveToNext();
			}
		} finally {
			cursor.close();
		}

		return list;
	}
	
	// INSERT INTO INTEGRATION TABLE
	public void insertHistoryData(ArrayList<HistoryData> historyDataList) {
		// Inserts one integration row per entry, in list order. An empty list inserts nothing.
		for (int i = 0; i < historyDataList.size(); i++) {
			HistoryData history = historyDataList.get(i);
			ContentValues cv = new ContentValues();
			cv.put("tablename", history.getTableName());
			cv.put("_id", history.getId());
			cv.put("entrydate", history.getEntryDate());
			// Each row is a separate insert with no transaction, and the returned row id is
			// discarded. A failing row is skipped silently while the rest still go in. The
			// integration table created in onCreate has no key, so the same entry added twice is
			// stored twice.
			connection.insert("INTEGRATION", null, cv);
		}
	}
	
	// REMOVE ALL DATA FROM INTEGRATION 
	public int deleteHistoryData() {
		// A null where clause removes every row. The return value is the number deleted, 0 when
		// the table was already empty.
		return connection.delete("INTEGRATION", null, null);
	}
	
	// One row per entry date from INTEGRATION
	public ArrayList<HistoryData> selectHistoryData() {
		// Gives one HistoryData per distinct entrydate in INTEGRATION, for example to mark the
		// dates that have any record.
		ArrayList<HistoryData> historyDataList = new ArrayList<HistoryData>();

		String qTable = "INTEGRATION";
		String qGroupBy = "entrydate";
		// HAVING tests entrydate as a boolean, so a group whose entrydate is NULL, or whose text
		// has a numeric value of zero, is left out.
		String qHaving =  "entrydate";

		String[] columns = { "_id",
				"entrydate", "tablename" };

		Cursor cursor = null;
		try {
			// With GROUP BY and no aggregate, SQLite takes _id and tablename from one arbitrary
			// row of each date group. With no ORDER BY, the order of the groups is not fixed.
			cursor = connection.query(qTable, columns, null, null, qGroupBy, qHaving, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				HistoryData historyData = new HistoryData();

				historyData.setId(cursor.getInt(cursor
						.getColumnIndex("_id")));
				historyData.setEntryDate(cursor.getString(cursor
						.getColumnIndex("entrydate")));
				historyData.setTableName(cursor.getString(cursor
						.getColumnIndex("tablename")));


				historyDataList.add(historyData);
				cursor.moveToNext();
			}
		} finally {
			cursor.close();
		}

		return historyDataList;
	}
	
	// GET HISTORY ID OF ALL TABLES ON THE DATE
	
	public ArrayList<HistoryData> selectIdOfTablesOnTheDate(String tableName, String date) {
		// Lists the integration rows for one date and one source table, giving the ids to look up
		// in that table.
		ArrayList<HistoryData> historyDataList = new ArrayList<HistoryData>();

		String qTable = "INTEGRATION";
		String qWhere = "entrydate like ? and tablename like ?";
		// The arguments follow the placeholder order: date first, then tableName. date has no
		// wildcards added, so it must match entrydate whole (LIKE ignores ASCII case). tableName
		// is wrapped in %, so it only has to appear inside tablename.
		String[] qArgs = new String[] { String.valueOf(date),
				"%" + tableName + "%" };

		String[] columns = { "_id",
				"entrydate", "tablename" };

		Cursor cursor = null;
		try {
			cursor = connection.query(qTable, columns, qWhere, qArgs, null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				HistoryData historyData = new HistoryData();

				historyData.setId(cursor.getInt(cursor
						.getColumnIndex("_id")));
				historyData.setEntryDate(cursor.getString(cursor
						.getColumnIndex("entrydate")));
				historyData.setTableName(cursor.getString(cursor
						.getColumnIndex("tablename")));


				historyDataList.add(historyData);
				cursor.moveToNext();
			}
		} finally {
			cursor.close();
		}

		return historyDataList;
	}
	
	public ArrayList<HistoryData> selectIdFromHistoryByTableName(String tableName) {
		// Returns every integration row whose tablename contains tableName, in no fixed order.
		ArrayList<HistoryData> historyDataList = new ArrayList<HistoryData>();

		String qTable = "INTEGRATION";
		String qWhere = " tablename like ?";
		// Substring match. For example, "PAIN" gives "%PAIN%" and matches any tablename containing
		// PAIN; an empty tableName matches every row with a non-null tablename.
		String[] qArgs = new String[] { "%" + tableName + "%" };
		
		String[] columns = { "_id",
				"entrydate", "tablename" };
		

		Cursor cursor = null;
		try {
			cursor = connection.query(qTable, columns, qWhere, qArgs, null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				HistoryData historyData = new HistoryData();

				historyData.setId(cursor.getInt(cursor
						.getColumnIndex("_id")));
				historyData.setEntryDate(cursor.getString(cursor
						.getColumnIndex("entrydate")));
				historyData.setTableName(cursor.getString(cursor
						.getColumnIndex("tablename")));


				historyDataList.add(historyData);
				cursor.moveToNext();
			}
		} finally {
			cursor.close();
		}

		return historyDataList;
	}

	/**
	 * Inner helper that owns the schema. SQLiteOpenHelper calls onCreate when the database file is
	 * first created and onUpgrade when the stored version is lower than DB_VERSION.
	 */
	private class DbHelper extends SQLiteOpenHelper {

		public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			// Always opens DB_NAME at DB_VERSION with the default cursor factory, whatever the
			// caller passed in.
			super(context, DB_NAME, null, DB_VERSION);
		}

		/**
		 * Runs once per new database file and builds all seven tables in turn. If any execSQL
		 * throws, the helper's open fails and the exception reaches open().
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			// The id column is an autoincrement primary key, which is why the inserts above leave
			// _id out. Only notes may be null.
			String createStoolSql = "create table "
					+ DB_T_STOOL + " ( "
					+ DB_STOOL_ID
					+ " integer not null primary key autoincrement, "
					+ DB_STOOL_DAY_TIME + " text not null, "
					+ DB_STOOL_ENTRY_DATE + " text not null, "
					+ DB_STOOL_CONSISTENCY + " integer not null, "
					+ DB_STOOL_URGENCY + " integer not null, "
					+ DB_STOOL_BLOOD + " integer not null, "
					+ DB_STOOL_NOTES + " text null "
					+ " ) ;";

			db.execSQL(createStoolSql);

			String createFoodSql = "create table "
					+ DB_T_FOOD + " ( "
					+ DB_FOOD_ID
					+ " integer not null primary key autoincrement, "
					+ DB_FOOD_ENTRY_DATE + " text not null, "
					+ DB_FOOD_APPETITE + " integer not null, "
					+ DB_FOOD_NAUSEA + " text not null, "
					+ DB_FOOD_PAIN_AFTER_EATING + " text not null, "
					+ DB_FOOD_NOTES + " text null "
					+ " ) ;";

			db.execSQL(createFoodSql);

			String createMedsSql = "create table "
					+ DB_T_MEDS_TAKEN + " ( "
					+ DB_MEDS_ID
					+ " integer not null primary key autoincrement, "
					+ DB_MEDS_ENTRY_DATE + " text not null, "
					+ DB_MEDS_NAME + " text not null, "
					+ DB_MEDS_NOTES + " text null "
					+ " ) ;";

			db.execSQL(createMedsSql);

			String createOtherIssuesSql = "create table "
					+ DB_T_OTHER_ISSUES + " ( "
					+ DB_OTHER_ISSUES_ID
					+ " integer not null primary key autoincrement, "
					+ DB_OTHER_ISSUES_ENTRY_DATE + " text not null, "
					+ DB_OTHER_ISSUES_SYMPTOM + " text not null, "
					+ DB_OTHER_ISSUES_SEVERITY + " integer not null, "
					+ DB_OTHER_ISSUES_NOTES + " text null "
					+ " ) ;";

			db.execSQL(createOtherIssuesSql);

			String createMoodSql = "create table "
					+ DB_T_MOOD + " ( "
					+ DB_MOOD_ID
					+ " integer not null primary key autoincrement, "
					+ DB_MOOD_ENTRY_DATE + " text not null, "
					+ DB_MOOD_ATTENDANCE + " integer not null, "
					+ DB_MOOD_FATIGUE + " integer not null, "
					+ DB_MOOD_STRESS + " integer not null, "
					+ DB_MOOD_WELL_BEING + " integer not null, "
					+ DB_MOOD_NOTES + " text null "
					+ " ) ;";

			db.execSQL(createMoodSql);

			// The two position columns are the only nullable ones apart from notes, so a pain
			// entry may be saved without a position.
			String createPainSql = "create table "
					+ DB_T_PAIN + " ( "
					+ DB_PAIN_ID
					+ " integer not null primary key autoincrement, "
					+ DB_PAIN_ENTRY_DATE + " text not null, "
					+ DB_PAIN_SCALE + " integer not null, "
					+ DB_PAIN_POSITION_X + " integer null, "
					+ DB_PAIN_POSITION_Y + " integer null, "
					+ DB_PAIN_NOTES + " text null "
					+ " ) ;";

			db.execSQL(createPainSql);
			
			// Has no primary key or unique constraint and every column may be null, so duplicate
			// or partial index rows are accepted.
			String createIntegrateSql = "create table "
					+ DB_T_INTEGRATION + " ( "
					+ DB_EACH_TABLE_NAME + " text null, "
					+ DB_EACH_TABLE_ID
					+ " integer null, "					
					+ DB_EACH_TABLE_ENTRY_DATE + " text null "					
					+ " ) ;";

			db.execSQL(createIntegrateSql);

		}

		/**
		 * Replaces the schema instead of migrating it, so every stored row is lost when the
		 * version rises.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Drop everything and recreate the schema
			db.execSQL("DROP TABLE IF EXISTS " + DB_NAME);
			// IF EXISTS on each drop lets the upgrade run even if some tables were never created.
			db.execSQL("DROP TABLE IF EXISTS " + DB_T_STOOL);
			db.execSQL("DROP TABLE IF EXISTS " + DB_T_FOOD);
			db.execSQL("DROP TABLE IF EXISTS " + DB_T_MOOD);
			db.execSQL("DROP TABLE IF EXISTS " + DB_T_PAIN);
			db.execSQL("DROP TABLE IF EXISTS " + DB_T_MEDS_TAKEN);
			db.execSQL("DROP TABLE IF EXISTS " + DB_T_OTHER_ISSUES);
			db.execSQL("DROP TABLE IF EXISTS " + DB_T_INTEGRATION);

			// Rebuilds the empty tables so that the database matches the current schema again.
			onCreate(db);
		}

	}
}
