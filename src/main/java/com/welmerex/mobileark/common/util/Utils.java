/*
 * Static helpers for hex and Base64 text, eight-byte big-endian long packing, MD5 hex strings,
 * free-space queries for internal and external storage, resource id lookup and string preferences.
 * md5 builds its hex output one nibble at a time through Hex2Chr, and the preference methods open
 * the same package-named private file as EUtils. The public openPageHander field starts as null
 * and holds a Handler that callers can set and read.
 */
package com.welmerex.mobileark.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Base64;

public class Utils {
    public static Handler openPageHander = null;
    
    public static char Hex2Chr(byte Temp)
    {
        final char[] ChArr = { '0', '1', '2', '3', '4',
                               '5', '6', '7', '8', '9',
                               'a', 'b', 'c', 'd', 'e', 'f'};

        // Only the low four bits pick a digit, so any byte maps to '0'..'f'; 0x3c gives 'c'.
        return ChArr[Temp & 0x0f];
    }

    public static String base64Decode(String encode) {
        String text = null;
        if (null != encode) {
            byte[] encodes = base64DecodeBytes(encode);
            // The decoded bytes become text through the platform default charset.
            text = new String(encodes);
        }
        return text;
    }
    
    public static byte[] base64DecodeBytes(String encode) {
        byte[] encodes = null;
        try {
            encodes = encode.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodes = encode.getBytes();
        }
        return Base64.decodeBase64(encodes);
    }
    
    public static String base64Encode(String text) {
        String encode = null;
        if (null != text) {
            byte[] texts = null;
            try {
                texts = text.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                texts = text.getBytes();
            }
            encode = base64Encode(texts);
        }
        return encode;
    }
    
    public static String base64Encode(byte[] texts) {
        String encode = null;
        // encodeBase64 returns unchunked output with no line breaks.
        byte[] encodes = Base64.encodeBase64(texts);
        encode = new String(encodes);
        return encode;
    }
    
    /**
     * Reads the first eight bytes as a big-endian long, reversing long2bytes; each byte is masked
     * to 0..255 before the OR so sign bits do not spread, and {0,0,0,0,0,0,1,0} gives 256. An
     * array shorter than eight bytes throws ArrayIndexOutOfBoundsException.
     */
    public static long bytes2long(byte[] b) {
        long temp = 0;
        long res = 0;
        for (int i = 0; i < 8; i++) {
            res <<= 8;
            temp = b[i] & 0xff;
            res |= temp;
        }
        return res;
    }
    
    public static long getInternalAvailableSize()
    {
        long size = 0L;
        StatFs statfs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statfs.getBlockSize();
        int i = statfs.getAvailableBlocks();
        // Free bytes equal available blocks times block size, and the int count is widened to long
        // by the multiplication: 1000 blocks of 4096 bytes gives 4096000.
        size = i * blockSize;
        return size;               
    }
    
    public static String getPreference(Context ctx, String key, String def) {
        int mode = Context.MODE_PRIVATE;
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getApplicationInfo().packageName, mode);
        String value = prefs.getString(key, def);
        return value;
    }
    
    public static int getResourcesIdentifier(Context context, String name)
    {
    	// A null or blank name returns 0, the same value getIdentifier gives when nothing matches.
    	if (name == null || name.trim().length()<=0) return 0;
    	// The name needs exactly three dot-separated parts and the first is ignored:
    	// "R.drawable.icon" looks up entry "icon" of type "drawable" in the app's package, and any
    	// other part count returns 0.
    	String[] namArr = name.split("\\.");
    	if (namArr != null && namArr.length == 3) {
    		return context.getResources().getIdentifier(namArr[2], namArr[1], context.getApplicationInfo().packageName);
    	}
    	return 0;
    }
    
    public static long getSDCardAvailableSize()
    {
        long size = 0L;
        String state = Environment.getExternalStorageState();
        // A read-only card returns -2, a mounted card returns its free bytes, and any other state,
        // or a StatFs failure, returns -1.
        if(state.equals("mounted_ro"))
            return -2L;
        else
        if(state.equals("mounted"))           
            try
            {
                long blockSize = 0L;
                File file = Environment.getExternalStorageDirectory();
                StatFs statfs = new StatFs(file.getPath());
                blockSize = statfs.getBlockSize();
                int i = statfs.getAvailableBlocks();
                size = i * blockSize;
            }
            catch(IllegalArgumentException e) { size = -1L; }
            catch(Exception exception) { size = -1L; }
        

        if(state.equals("mounted"))
            return size;
       
        return -1L;
        
    }
    
    public static byte[] long2bytes(long num) {
        byte[] b = new byte[8];
        for (int i = 0; i < 8; i++) {
            // Byte 0 takes bits 63..56 (offset 56) and byte 7 takes bits 7..0 (offset 0), so 256
            // gives {0,0,0,0,0,0,1,0}.
            int offset = 64 - (i + 1) * 8;
            b[i] = (byte) ((num >>> offset) & 0xff);
        }
        return b;
    }
    
    public static String md5(String s)
    {
        String result = new String();
        MessageDigest md = null;
        try
        {
            md = MessageDigest.getInstance("MD5");
        }
        catch(NoSuchAlgorithmException exception)
        {
            exception.printStackTrace();
            return result;
        }
        // The digest covers the default-charset bytes of s; a null s throws NullPointerException
        // here.
        byte digest[] = md.digest(s.getBytes());
        int i = 0;
        do
        {
            if(i >= digest.length)
                break;
            byte temp = digest[i];
            // temp>>>4 promotes the byte to int with sign extension, but Hex2Chr keeps only the
            // low four bits, so 0xab still yields 'a' and then 'b'; the finished result has 32
            // lowercase hex characters.
            result = (new StringBuilder()).append(result).append(Hex2Chr((byte)(temp>>>4))).toString();
            result = (new StringBuilder()).append(result).append(Hex2Chr(temp)).toString();
            i++;
        }while(true);
        
        return result; 
       
    }
    
    public static void savePreference(Context ctx, String key, String value)
    {
        int mode = Context.MODE_PRIVATE;
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getApplicationInfo().packageName, mode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit is synchronous and writes the same file as EUtils.savePreference.
        editor.commit();
    }
}
