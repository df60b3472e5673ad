package com.my.data;

/**
 * An other-symptoms diary entry: the symptom, its severity (0 to 10) and a note.
 * DatabaseHandler reads the fields directly; the screens use the accessors.
 */
public class OtherData implements IbdData {

	int id;
	String entryDate;
	String symptom;
	int severity;
	String notes;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setEntryDate(String entryDate) {
		this.entryDate = entryDate;
	}

	public String getSymptom() {
		return symptom;
	}

	public void setSymptom(String symptom) {
		this.symptom = symptom;
	}

	public int getSeverity() {
		return severity;
	}

	public void setSeverity(int severity) {
		this.severity = severity;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	@Override
	public boolean isAlert() {
		return severity > ALERT_LEVEL;
	}
}
