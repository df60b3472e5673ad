package com.my.data;

/**
 * A food diary entry: appetite (0 to 10), nausea and pain after eating as words, and a note.
 * DatabaseHandler reads the fields directly; the screens use the accessors.
 */
public class FoodData implements IbdData {

	int id;
	String entryDate;
	int appetite;
	String nausea;
	String painAfterEating;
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

	public int getAppetite() {
		return appetite;
	}

	public void setAppetite(int appetite) {
		this.appetite = appetite;
	}

	public String getNausea() {
		return nausea;
	}

	public void setNausea(String nausea) {
		this.nausea = nausea;
	}

	public String getPainAfterEating() {
		return painAfterEating;
	}

	public void setPainAfterEating(String painAfterEating) {
		this.painAfterEating = painAfterEating;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	@Override
	public boolean isAlert() {
		return appetite > ALERT_LEVEL;
	}
}
