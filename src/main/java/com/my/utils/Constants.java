/*
 * Holds the database name and version and the table and column names for the app's tracking
 * tables: stool, other issues, mood, pain, medications and food. Each table's id and entry-date
 * constants carry the same "_id" and "entrydate" values as the common fields, so those column
 * names match across tables.
 */
package com.my.utils;

public interface Constants {
	int DB_VERSION = 7;

	String DB_NAME = "INVIVO_MY_IBD_DB";
	
	//tables name list
	
	String DB_T_INTEGRATION = "INTEGRATION";
	/**
	 * Values are the SQL table names, which can differ from the constant names, e.g.
	 * DB_T_MEDS_TAKEN is "MEDSTAKEN".
	 */
	String DB_T_STOOL = "STOOL";
	String DB_T_OTHER_ISSUES = "OTHERISSUES";
	String DB_T_MOOD = "MOOD";
	String DB_T_PAIN = "PAIN";
	String DB_T_MEDS_TAKEN = "MEDSTAKEN";
	String DB_T_FOOD = "FOOD";
	
	//fields common to all tables
	String DB_EACH_TABLE_ID = "_id";
	String DB_EACH_TABLE_NAME = "tablename";
	String DB_EACH_TABLE_ENTRY_DATE = "entrydate";
	
	//stool list details
	String DB_STOOL_ID = "_id";
	/**
	 * Stool columns beyond _id and entrydate; the entry time is kept in a column separate from the
	 * entry date.
	 */
	String DB_STOOL_DAY_TIME = "daytime";
	String DB_STOOL_ENTRY_DATE = "entrydate";
	String DB_STOOL_CONSISTENCY = "consistency";
	String DB_STOOL_URGENCY = "urgency";
	String DB_STOOL_BLOOD = "blood";
	String DB_STOOL_ENTRY_TIME = "entrytime";
	String DB_STOOL_NOTES = "notes";
	//Other Issues
	String DB_OTHER_ISSUES_ID = "_id";
	String DB_OTHER_ISSUES_ENTRY_DATE = "entrydate";
	String DB_OTHER_ISSUES_SEVERITY = "severity";
	String DB_OTHER_ISSUES_SYMPTOM = "symptom";
	String DB_OTHER_ISSUES_NOTES = "notes";
	
	//mood
	String DB_MOOD_ID = "_id";
	String DB_MOOD_ENTRY_DATE = "entrydate";
	String DB_MOOD_ATTENDANCE = "attendance";
	String DB_MOOD_STRESS = "stress";
	String DB_MOOD_WELL_BEING = "wellbeing";
	String DB_MOOD_FATIGUE = "fatigue";
	String DB_MOOD_NOTES = "notes";
	//measure pain data
	String DB_PAIN_ID = "_id";
	String DB_PAIN_ENTRY_DATE = "entrydate";
	/**
	 * A pain entry's position is stored as two separate columns, one for x and one for y.
	 */
	String DB_PAIN_POSITION_X = "positionx";
	String DB_PAIN_POSITION_Y = "positiony";
	String DB_PAIN_SCALE = "painscale";
	String DB_PAIN_NOTES = "notes";
	//Medications
	String DB_MEDS_ID = "_id";
	String DB_MEDS_ENTRY_DATE = "entrydate";
	String DB_MEDS_NAME = "medsname";
	String DB_MEDS_NOTES = "notes";
	//food
	String DB_FOOD_ID = "_id";
	String DB_FOOD_ENTRY_DATE = "entrydate";
	String DB_FOOD_NAUSEA = "nausea";
	String DB_FOOD_PAIN_AFTER_EATING = "painaftereating";
	String DB_FOOD_APPETITE = "appetite";
	String DB_FOOD_NOTES = "notes";
	
}
