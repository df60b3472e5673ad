/*
 * Keeps one shared instance that saves a string to a single private file in the app's internal
 * storage and reads it back. setData replaces the whole file on each call. getData returns the
 * full contents, or null when the file can't be opened or read. Failures are logged at verbose
 * level and are never thrown to the caller.
 */
package com.my.pain;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DataStorage {
	private static final String FILE_NAME = "paindata.txt";
	/**
	 * Created eagerly and holds no state of its own, so every caller reads and writes the same
	 * file.
	 */
	private static final DataStorage STORAGE = new DataStorage();
	public static DataStorage getStorage(){
		return STORAGE;
	}
	public void setData(Context context, String data){
		FileOutputStream fos = null;
		try {
            // Opening with MODE_PRIVATE and no append flag truncates the file, so the earlier
            // contents are gone as soon as it opens.
            fos = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
            fos.write(data.getBytes());
        } catch (FileNotFoundException fnfe) {
            Log.v("setByFileSystem", fnfe.getLocalizedMessage());
        } catch (IOException ioe) {
            Log.v("setByFileSystem", ioe.getLocalizedMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException ioe) {
                    Log.v("setByFileSystem", ioe.getLocalizedMessage());
                }
            }
        }
	}

	public String getData(Context context){
		FileInputStream fis = null;
        String data = null;

        try {
            fis = context.openFileInput(FILE_NAME);
            byte[] in = new byte[fis.available()];
            fis.read(in);
            data = new String(in);
        } catch (IOException ioe) {
            Log.v("getByFileSystem", ioe.getLocalizedMessage());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ioe) {
                    Log.v("getByFileSystem", ioe.getLocalizedMessage());
                }
            }
        }
        // Null here means the open or read failed, for instance when no setData has run yet.
        return data;
	}
}
