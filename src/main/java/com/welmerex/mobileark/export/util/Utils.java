/*
 * Small Android helpers for reading and writing string preferences, decompressing gzip data in
 * memory and parsing integers with a fallback. Both preference methods open the same private
 * SharedPreferences file named after the app's package, so getPreference returns what
 * savePreference stored under that key.
 */
package com.welmerex.mobileark.export.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class Utils {
	private static String MOBILEARKFORMDMSDKTAG = "mobilearkformdmsdk";
	
	public static String getPreference(Context context, String key, String defaultValue) {
		SharedPreferences perf = context.getSharedPreferences(context.getApplicationInfo().packageName, Context.MODE_PRIVATE);
		return perf.getString(key, defaultValue);
	}
	
	/**
	 * Returns the decompressed bytes, or null when reading the gzip stream throws an IOException,
	 * which is logged under the class tag.
	 */
	public static byte[] gzipDecode(byte[] data) { 
		byte[] retByte = null;
		GZIPInputStream gin = null;
		ByteArrayInputStream bais = null;
		ByteArrayOutputStream baos = null; 
		try {
			bais = new ByteArrayInputStream(data);
			gin = new GZIPInputStream(bais);
			byte[] buf = new byte[1024]; 
			int num = -1; 
			baos = new ByteArrayOutputStream();
			// Reads in 1 KB steps until the stream reports the end with -1.
			while ((num = gin.read(buf, 0, buf.length)) != -1) { 
		    	/**
		    	 * 不要读写全部，后面那个参数是读取的大小，不能省略，否则解压后的内容会重复
		    	 */
		    	baos.write(buf, 0, num);
		    }
			retByte = baos.toByteArray(); 
		} catch (IOException e) {
			Log.e(MOBILEARKFORMDMSDKTAG, "gzipDecode failed", e);
		} finally {
			try {
				if (bais != null) {
					bais.close();
				}
				if (gin != null) {
					gin.close();
				}
				if (baos != null) {
					baos.close();
				}
			} catch (IOException e) {
			}
		}
		
		return retByte; 
	}
	
	/**
	 * Null or empty text gives defValue; text containing a dot is parsed as a float and cast,
	 * which truncates toward zero, so "3.9" gives 3 and "-2.5" gives -2; any parse failure is
	 * logged and gives defValue.
	 */
	public static int parseToInt(String num, int defValue) {
		int ret = defValue;
		try {
			if (null != num && num.length() != 0) {
	    		if (num.indexOf(".") != -1) {
	    			ret = (int)Float.parseFloat(num);
	    		} else {
	    			ret = Integer.parseInt(num);
	    		}
	    	}
		} catch (Exception e) {
			Log.e("Utils.parseToInt(): ", e.getMessage());
		}
    	
    	return ret;
	}
	
	public static void savePreference(Context context, String key, String value) {
		SharedPreferences perf = context.getSharedPreferences(context.getApplicationInfo().packageName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = perf.edit();
        editor.putString(key, value);
        // commit writes synchronously, and its boolean result is ignored here.
        editor.commit();
	}
}
