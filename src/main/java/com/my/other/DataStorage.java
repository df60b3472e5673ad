/*
 * Saves one string to a single file in the app's private storage and reads it back, through one
 * shared instance; I/O errors are logged at verbose level rather than thrown.
 */
package com.my.other;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DataStorage {
	private static final String FILE_NAME = "otherdata.txt"; 
	private static final DataStorage STORAGE = new DataStorage();
	
	public static DataStorage getStorage() {
		  return STORAGE;
	}
	
	public void setData (Context context, String data) {
		FileOutputStream fileOutputStream = null;

	    try {
	      // MODE_PRIVATE without append replaces any earlier contents; getBytes uses the platform
	      // default charset, as does the String built in getData.
	      fileOutputStream = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
	      fileOutputStream.write(data.getBytes());
	    } catch (FileNotFoundException e) {
	      Log.v("setByFileSystem", e.getLocalizedMessage());
	    } catch (IOException e) {
	    	Log.v("setByFileSystem", e.getLocalizedMessage());
	    } finally {
	      if (fileOutputStream != null) {
	        try {
	          // Done in finally, so the stream is flushed and closed even after a failed write.
	          fileOutputStream.flush();
	          fileOutputStream.close();
	        } catch (IOException e) {
	        	Log.v("setByFileSystem", e.getLocalizedMessage());
	        }
	      }
	    }
	}
	
	
	/**
	 * Returns null when the file cannot be opened or read, for example before setData has ever
	 * run.
	 */
	public String getData (Context context) {
	    FileInputStream fileInputStream = null;
	    String data = null;

	    try {
	      fileInputStream = context.openFileInput(FILE_NAME);
	      // available() sizes the buffer to the bytes left in the file, and one read call is made
	      // to fill it.
	      byte[] buffer = new byte[fileInputStream.available()];
	      fileInputStream.read(buffer);
	      
	      data = new String(buffer);
	    } catch (IOException e) {
	    	Log.v("getByFileSystem", e.getLocalizedMessage());
	    } finally {
	      if (fileInputStream != null) {
	        try {
	          fileInputStream.close();
	        } catch (IOException e) {
	        	Log.v("getByFileSystem", e.getLocalizedMessage());
	        }
	      }
	    }

	    return data;
	}
	
}
