/*
 * Persists one string in a private app file and reads it back through a single shared instance.
 * setData replaces the file's whole contents, and getData returns them, or null when the file
 * can't be opened or read; errors are only logged.
 */
package com.my.mood;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DataStorage {

	private static final DataStorage STORAGE = new DataStorage();
	private static final String FILE_NAME = "mooddata.txt";
	
	public static DataStorage getStorage() {
		return STORAGE;
	}
	
	/**
	 * MODE_PRIVATE replaces the previous contents on each call; a failure is logged and the method
	 * returns normally.
	 */
	public void setData (Context context, String data) {
		FileOutputStream fos = null;
		try {
			fos = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
			fos.write(data.getBytes());
		} catch (FileNotFoundException e) {
			Log.v("setByFileSystem", e.getLocalizedMessage());
		} catch (IOException e) {
			Log.v("setByFileSystem", e.getLocalizedMessage());
		} finally {
			try {
				if (fos != null) {
					fos.flush();
					fos.close();
				}
			} catch (IOException e) {
				Log.v("setByFileSystem", e.getLocalizedMessage());
			}
		}
	}
	public String getData (Context context) {
		FileInputStream fis = null;
		String ret = null;
		try {
			fis = context.openFileInput(FILE_NAME);
			// The buffer is sized from available(), and the bytes are decoded with the platform
			// default charset.
			byte[] buffer = new byte[fis.available()];
        	fis.read(buffer);
        	ret = new String(buffer);			
		} catch (IOException e) {
			Log.v("getByFileSystem", e.getLocalizedMessage());
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					Log.v("getByFileSystem", e.getLocalizedMessage());
				}
			}
		}
		return ret;
	}
}
