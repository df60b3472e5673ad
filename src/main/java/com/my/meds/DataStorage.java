/*
 * Keeps one string in a private app file, replacing it on each write and returning all of it on
 * read. Both methods take a Context because the file lives in that app's internal storage. One
 * shared instance comes from getStorage, and errors are only logged, so callers see no exception
 * when something fails.
 */
package com.my.meds;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DataStorage {

    private static final DataStorage STORAGE = new DataStorage();
    private static final String FILE_NAME = "medsdata.txt";

    public static DataStorage getStorage() {
        return STORAGE;
    }

    public void setData(Context context, String data) {
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE truncates the earlier contents, so only the latest string is kept.
            fos = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
            // Encodes with the platform default charset, which getData also uses to decode.
            fos.write(data.getBytes());
        } catch (FileNotFoundException e) {
            Log.v("setByFileSystem", e.getLocalizedMessage());
        } catch (IOException e) {
            Log.v("setByFileSystem", e.getLocalizedMessage());
        } finally {
            if (null != fos) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    Log.v("setByFileSystem", e.getLocalizedMessage());
                }
            }
        }
    }

    public String getData(Context context){
        FileInputStream fis = null;
        // Stays null if the file does not exist yet or reading fails, so callers must check for
        // null.
        String data = null;
        try {
            fis = context.openFileInput(FILE_NAME);
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            data = new String(buffer);
        } catch (IOException e) {
            Log.v("getByFileSystem", e.getLocalizedMessage());
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    Log.v("getByFileSystem", e.getLocalizedMessage());
                }
            }
        }
        return data;
    }
}
