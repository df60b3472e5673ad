package com.my.history;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A singleton reading and writing one fixed private file.
 */
public class DataStorage {
	private final static String FILE_NAME = "historypaindata.txt";
	private static final DataStorage STORAGE = new DataStorage();
	
	/**
	 * Get singleton instance.
	 * 
	 * @return singleton instance
	 */
	
	public static DataStorage getStorage() {
		return STORAGE;
	} 

	
	/**
	 * Set data by a usual file system method.
	 * 
	 * @param ctx     context used to open the private file
	 * @param data    text to write
	 */
  
	public void setData(Context ctx, String data) {  
		FileOutputStream fos = null;  
		try {  
			// MODE_PRIVATE replaces the file on each call rather than appending.
			fos = ctx.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);  
			// Uses the platform default charset, which is the same charset getData decodes with.
			fos.write(data.getBytes());  
		} catch (FileNotFoundException e) {  
			// Failures are only logged; the caller gets no signal.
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
	
	/**
	 * Get data by a usual file system method.
	 * 
	 * @param ctx context used to open the private file
	 * @return file contents, or null if reading failed
	 */  
	
	public String getData(Context ctx) {          
		FileInputStream fis = null;
		String data = null;
		try {
			fis = ctx.openFileInput(FILE_NAME);  
			// This assumes available() reports the whole file and a single read fills the buffer.
			byte buf[] = new byte[fis.available()];  
			fis.read(buf);  
			data = new String(buf);  
		} catch (IOException e) {  
			Log.v("getByFileSystem", e.getLocalizedMessage());  
		} finally {
			try {
				if (fis != null) fis.close();
			} catch (IOException e) {
				Log.v("getByFileSystem", e.getLocalizedMessage());
			}
		}
    
		// Returns null on any IOException, including a missing file.
		return data;
	}  
}
