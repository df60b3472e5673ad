package com.my.data;

/**
 * A stool diary entry: time of day, consistency, urgency and blood (each 0 to 10) and a note.
 * DatabaseHandler reads the fields directly; the screens use the accessors.
 */
public class StoolData implements IbdData {

	int id;
	String daytime;
	String entryDate;
	int consistency;
	int urgency;
	int blood;
	String notes;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDaytime() {
		return daytime;
	}

	public void setDaytime(String daytime) {
		this.daytime = daytime;
	}

	public String getEntryDate() {
		return entryDate;
	}

	public void setEntryDate(String entryDate) {
		this.entryDate = entryDate;
	}

	public int getConsistency() {
		return consistency;
	}

	public void setConsistency(int consistency) {
		this.consistency = consistency;
	}

	public int getUrgency() {
		return urgency;
	}

	public void setUrgency(int urgency) {
		this.urgency = urgency;
	}

	public int getBlood() {
		return blood;
	}

	public void setBlood(int blood) {
		this.blood = blood;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	@Override
	public boolean isAlert() {
		return consistency > ALERT_LEVEL || urgency > ALERT_LEVEL || blood > ALERT_LEVEL;
	}
}
