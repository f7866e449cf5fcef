/*
 * Static helpers that store and fetch string values in a private SharedPreferences file named
 * after the application's package, inflate gzip byte arrays in memory, and parse text to int with
 * a fallback default. A value saved with savePreference is what getPreference later returns for
 * the same key. The helpers keep no state of their own.
 */
package com.welmerex.mobileark.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class EUtils
{
    public static String getPreference(Context ctx, String key, String def)
    {
        int mode = Context.MODE_PRIVATE;
        // The file name is the package name, so Utils, which opens the same name, reads and writes
        // the same keys.
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getApplicationInfo().packageName,
            mode);
        String value = prefs.getString(key, def);
        return value;
    }
    
    public static void savePreference(Context ctx, String key, String value)
    {
        int mode = Context.MODE_PRIVATE;
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getApplicationInfo().packageName,
            mode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously and blocks until the value is stored; its boolean result is
        // ignored.
        editor.commit();
    }
    
    public static byte[] gzipDecode(byte[] data)
    {
        byte[] decompressedData = null;
        GZIPInputStream gzipInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        ByteArrayInputStream byteArrayInputStream = null;
        try
        {
            byteArrayInputStream = new java.io.ByteArrayInputStream(data);
            gzipInputStream = new java.util.zip.GZIPInputStream(byteArrayInputStream);
            byteArrayOutputStream = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Each pass inflates up to 1024 bytes until read returns -1 at the end of the gzip
            // stream; n can be smaller than the buffer, so only n bytes are copied.
            for (int n; (n = gzipInputStream.read(buffer, 0, buffer.length)) != -1;)
            {
                byteArrayOutputStream.write(buffer, 0, n);
            }
            decompressedData = byteArrayOutputStream.toByteArray();
        }
        catch (IOException e)
        {
            // On a read error the exception is logged and decompressedData stays null, so the
            // caller gets null instead of an exception.
            Log.e("EUtils.gzipDecode(): ", "gzip decode failed", e);
        }
        // Closing runs after both success and failure; any IOException thrown while closing is
        // dropped.
        try
        {
            // streams stay null when the data is not valid gzip
            if (byteArrayInputStream != null) byteArrayInputStream.close();
            if (gzipInputStream != null) gzipInputStream.close();
            if (byteArrayOutputStream != null) byteArrayOutputStream.close();
        }
        catch (IOException e)
        {
        }
        return decompressedData;
    }
    
    public static int parseToInt(String val, int def)
    {
        int i = def;
        // Null or empty input returns def without logging anything.
        if (val == null || val.length() == 0) return i;
        try
        {
            // Text containing a dot is parsed as a float and truncated toward zero, so "3.9" gives
            // 3 and "-2.5" gives -2.
            if (val.indexOf(".") != -1) i = (int) Float.parseFloat(val);
            else i = Integer.parseInt(val);
        }
        catch (Exception e)
        {
            // Any parse failure, such as "abc", is logged and def is returned unchanged.
            Log.e("Utils.parseToInt(): ", e.getMessage());
        }
        return i;
    }
}
