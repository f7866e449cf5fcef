/*
 * Sends log text to the Android log under the tag "xLoc", with every method gated by the static
 * enabled flag. writeToFile also appends a timestamped line to xloc/logger.txt under external
 * storage, and starts the file over once it grows past 2100000 bytes.
 */
package com.welmerex.loc.util;

import android.os.Environment;
import android.util.Log;

import com.welmerex.util.DateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;

public class XLog {

	/**
	 * Public and mutable; setting it to false silences both the Android log and the file.
	 */
	public static boolean enabled = true;
	public static void error(String text) {
		if (enabled)
			Log.e("xLoc", text);
	}

	public static void errorWithException(String text,Exception ex) {
		if (enabled)
			Log.e("xLoc", text,ex);
	}
	public static void info(String text) {
		if (enabled)
			Log.i("xLoc", text);
	}

	public static void debug(String text) {
		if (enabled)
			Log.d("xLoc", text);
	}
	
	
	/**
	 * Synchronized on the class, so one call finishes its size check, delete and append before
	 * another call starts.
	 */
	public static synchronized void writeToFile(String info){
		if (enabled)
		{
			Log.d("xLoc",info);		
			
			String sdpath =Environment.getExternalStorageDirectory().getAbsolutePath();
			if( (sdpath!=null)&&(sdpath.trim().length()!=0) ) {
				File f = new File(sdpath);
				if ((f != null) && f.canRead()) {
					String logpath = sdpath + System.getProperty("file.separator")+ "xloc";
					File logFile = new File(logpath, "logger.txt");
					if (logFile != null) {
						FileOutputStream fos = null;
						try {
							// length() is 0 for a missing file, so only an existing file above the
							// limit is deleted; it is then recreated below.
							if(logFile.length()>2100000){
								logFile.delete();
							}
							if (!logFile.exists()) {
								File path = logFile.getParentFile();
								if (!path.exists())
									path.mkdirs();
								logFile.createNewFile();
							}
							fos = new FileOutputStream(logFile, true);
							StringBuffer oneRecord = new StringBuffer();
							// Each record is three spaces, the time, three spaces, the text, four
							// spaces and a CRLF.
							oneRecord.append("   "+DateUtils.formatWithYesterdayLabel(new Date(), "yyyy-MM-dd HH:mm:ss"));
							oneRecord.append("   "+info).append("    ");
							oneRecord.append("\r\n");
							try {
								// UTF-8 is tried first, with the platform default charset as the
								// fallback.
								fos.write(oneRecord.toString().getBytes("UTF-8"));
							} catch (UnsupportedEncodingException e) {
								fos.write(oneRecord.toString().getBytes());
							}
							fos.close();
						} catch (Exception e) {
						} finally {
							if (fos != null) {
								try {
									fos.close();
								} catch (Exception e) {
								}
							}
						}
					}
					
				}
				
			}
			
		}
	}  
}
