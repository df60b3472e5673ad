package com.my.food;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * One private file, shared through a single instance.
 */
public class DataStorage {
	//Singleton Pattern
	private static final DataStorage STORAGE = new DataStorage();
	/**
	 * Get the singleton
	 * @return the singleton
	 */
	public static DataStorage getStorage(){
		return STORAGE;
	}
	
	private final static String FILE_NAME = "fooddata.txt";
	/**
	 * Stores the bytes of the String into a file on the system
	 * @param context the caller to this method
	 * @param data the data to be stored in the filesystem
	 */
	public void setData(Context context,String data){
		FileOutputStream fos = null;
		
		// MODE_PRIVATE truncates an existing file, so each call replaces the stored string rather
		// than appending.
		try{
			//specify file and privacy mode
			fos=context.openFileOutput(FILE_NAME,Context.MODE_PRIVATE);
			//write the bytes
			fos.write(data.getBytes());
			
		}catch(FileNotFoundException fne){
			Log.v("setByFileSystem", fne.getLocalizedMessage());
		}catch(IOException e){
			Log.v("setByFileSystem", e.getLocalizedMessage());
		}finally{
			//clean up
			if(fos != null){try {
				fos.flush();
				fos.close();
			} catch (IOException e) {
				Log.v("setByFileSystem", e.getLocalizedMessage());
			}
			}
		}
	}
	
	/**
	 * Gets a String representation of the bytes stored in the filesystem
	 * @param context the caller to this method
	 * @return the file content, null if there was an error
	 */
	public String getData(Context context){
		FileInputStream fis = null;
		// Stays null when the file is missing or unreadable; an empty file yields an empty string,
		// not null.
		String content = null;
		try{
			//open file for reading (will be the stuff I made earlier!)
			fis=context.openFileInput(FILE_NAME);
			//read all bytes in the file and make a String
			byte[] buffer = new byte[fis.available()];
			fis.read(buffer);
			// Decodes with the platform default charset, the same one getBytes uses in setData.
			content = new String(buffer);
		}catch(IOException e){
			Log.v("getByFileSystem", e.getLocalizedMessage());
		}finally{
			//clean up
			if(fis != null){
				try {
					fis.close();
				} catch (IOException e) {
					Log.v("getByFileSystem", e.getLocalizedMessage());
				}
			}
		}
		return content;
	}//end getData()
}
