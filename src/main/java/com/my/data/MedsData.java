package com.my.data;

/**
 * A medication diary entry: the medication's name and a note.
 * DatabaseHandler reads the fields directly; the screens use the accessors.
 */
public class MedsData implements IbdData {

	int id;
	String entryDate;
	String medName;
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

	public String getMedName() {
		return medName;
	}

	public void setMedName(String medName) {
		this.medName = medName;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	/** A medication entry has no 0 to 10 value, so it is never alert worthy. */
	@Override
	public boolean isAlert() {
		return false;
	}
}
