package com.my.data;

/**
 * One entry of any diary table, as the history screens list it: the table it is in, its id there
 * and its entry date.
 */
public class HistoryData {
	String tableName;
	int id;
	String entryDate;

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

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
}
