package com.my.data;

/**
 * A pain diary entry: the pain scale (0 to 10), the spot touched on the torso and a note.
 * DatabaseHandler reads the fields directly; the screens use the accessors.
 */
public class PainData implements IbdData {

	int id;
	String entryDate;
	int painscale;
	int positionX;
	int positionY;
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

	public int getPainscale() {
		return painscale;
	}

	public void setPainscale(int painscale) {
		this.painscale = painscale;
	}

	public int getPositionX() {
		return positionX;
	}

	public void setPositionX(int positionX) {
		this.positionX = positionX;
	}

	public int getPositionY() {
		return positionY;
	}

	public void setPositionY(int positionY) {
		this.positionY = positionY;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	@Override
	public boolean isAlert() {
		return painscale > ALERT_LEVEL;
	}
}
