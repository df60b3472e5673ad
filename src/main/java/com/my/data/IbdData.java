package com.my.data;

/**
 * A generic convenience interface for dealing
 * with Data screens that contain test results
 * as well as an alert level
 *
 */
public interface IbdData {
	
	/**
	 * The alert level above which an alert dialog
	 * it triggered and displayed
	 */
	public static final int ALERT_LEVEL = 5;
	
	/** 
	 * Determine if this data is alert worthy already or not 
	 * @return true if this data is alert worthy
	 */
	public boolean isAlert();
}
