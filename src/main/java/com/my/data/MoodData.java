package com.my.data;

/**
 * A mood diary entry: school attendance, fatigue, stress and wellbeing (each 0 to 10) and a note.
 * DatabaseHandler reads the fields directly; the screens use the accessors.
 */
public class MoodData implements IbdData {

	int id;
	String entryDate;
	int attendance;
	int fatigue;
	int stress;
	int wellBeing;
	String notes;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getEntryDate() {
		return entryDate;
	}

	public void setEntryDate(String entryDate) {
		this.entryDate = entryDate;
	}

	public int getAttendance() {
		return attendance;
	}

	public void setAttendance(int attendance) {
		this.attendance = attendance;
	}

	public int getFatigue() {
		return fatigue;
	}

	public void setFatigue(int fatigue) {
		this.fatigue = fatigue;
	}

	public int getStress() {
		return stress;
	}

	public void setStress(int stress) {
		this.stress = stress;
	}

	public int getWellBeing() {
		return wellBeing;
	}

	public void setWellBeing(int wellBeing) {
		this.wellBeing = wellBeing;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	@Override
	public boolean isAlert() {
		return fatigue > ALERT_LEVEL || stress > ALERT_LEVEL || wellBeing > ALERT_LEVEL;
	}
}
