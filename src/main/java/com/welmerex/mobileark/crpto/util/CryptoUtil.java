/*
 * Gathers static helpers for Base64 text encoding, AES encryption and decryption with a key
 * derived from a string, and a blank-string check. encrypt_A and decrypt_A both build their key
 * through createSecretKey and use the same "AES" cipher name. Data encrypted with one key string
 * therefore decrypts only with that same string.
 */
package com.welmerex.mobileark.crpto.util;

import android.util.Log;

import java.nio.ByteBuffer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class CryptoUtil
{
    /**
     * Encodes the string's UTF-8 bytes; if that conversion throws, it falls back to the platform
     * default charset before encoding.
     */
    public static String base64Encode(String data)
    {
        byte[] b_base64Data;

        try
        {
            b_base64Data = data.getBytes("UTF-8");
        }
        catch (Exception e)
        {
            Log.e("Utils.base64Encode(): ", e.getMessage());
            b_base64Data = data.getBytes();
        }

        return base64Encode(b_base64Data);
    }

    public static String base64Encode(byte[] data)
    {
        byte[] b_base64Data;
        b_base64Data = Base64.encodeBase64(data);
        return new String(b_base64Data);
    }

    /**
     * Forces the key to exactly 16 bytes (AES-128). Longer keys are truncated, and shorter ones
     * are padded with zero bytes: "abc" becomes its 3 bytes followed by 13 zeros. key.getBytes
     * uses the platform default charset, so non-ASCII keys depend on the device.
     */
    private static SecretKeySpec createSecretKey(String key)
    {
        byte[] keyBuffer = new byte[16];
        byte[] keyBytes = key.getBytes();
        int len = keyBytes.length;
        if (len > keyBuffer.length)
        {
            len = keyBuffer.length;
        }

        System.arraycopy(keyBytes, 0, keyBuffer, 0, len);
        ByteBuffer bb = ByteBuffer.allocate(16);
        bb.put(keyBuffer);
        SecretKeySpec keySpec = new SecretKeySpec(bb.array(), "AES");
        return keySpec;
    }

    /**
     * Uses the provider's default mode and padding for "AES". It returns null instead of throwing
     * on any failure, such as a wrong key or corrupt input, so callers must check for null.
     */
    public static byte[] decrypt_A(byte[] encryptData, String key)
    {
        byte[] data = null;
        try
        {
            SecretKeySpec keySpec = createSecretKey(key);
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            data = cipher.doFinal(encryptData);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Mirrors decrypt_A. It returns null on any failure, and its output decrypts only through
     * decrypt_A with the same key string.
     */
    public static byte[] encrypt_A(byte[] data, String key)
    {
        byte[] encryptData = null;
        try
        {
            SecretKeySpec keySpec = createSecretKey(key);
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            encryptData = cipher.doFinal(data);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return encryptData;
    }

    /**
     * Returns false for null, for "", and for whitespace-only strings such as "  ".
     */
    public static boolean isNotEmpty(String s)
    {
        if (s == null || "".equals(s.trim()))
        {
            return false;
        }
        else
        {
            return true;
        }
    }

}
