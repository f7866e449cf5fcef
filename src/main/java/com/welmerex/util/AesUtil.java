/*
 * Encrypts strings with AES and writes the ciphertext as uppercase hexadecimal, and reverses that
 * to recover the text. encrypt and decrypt supply a built-in key string and delegate to the
 * WithKey variants. Those convert the text to UTF-8 bytes, run a Cipher through encryptBytes or
 * decryptBytes, and convert between bytes and hex with toHex and hexToBytes. Output of
 * encryptWithKey decrypts only through decryptWithKey with the same key string.
 */
package com.welmerex.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
	
	public  static String encrypt(String strToEncrypt)throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		
		// The key must convert to 16, 24 or 32 bytes, or Cipher.init rejects it with
		// InvalidKeyException; this string has 16 characters.
		String strKey="YOUR_AES_KEY_16B";
		return encryptWithKey(strToEncrypt,strKey);
	}
	public static String encryptWithKey(String strToEncrypt,String strKey) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		
			byte[] bStrToEncrypt = strToEncrypt.getBytes("utf-8");
			byte[] bKey = strKey.getBytes();
			byte[] sec = encryptBytes(bKey, bStrToEncrypt);
			return toHex(sec);
	}
	private static String toHex(byte[] raw) {

		if (raw == null) {
			return "";
		}

		final StringBuffer hex = new StringBuffer(2 * raw.length);

		for (int i = 0; i < raw.length; i++) {
			appendHex(hex, raw[i]);
		}

		return hex.toString();
	}
	private static final String HEX = "0123456789ABCDEF";
	private static void appendHex(StringBuffer sb, byte b) {

		// The 0x0f mask is needed because >> sign-extends a negative byte: for byte -1, -1 >> 4 is
		// -1 and masks to 15, so 0xFF renders as "FF".
		sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
	}
	static public byte[] encryptBytes(byte[] raw, byte[] strToEncrypt) throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		// A new Cipher is built on every call, so calls from different threads share no cipher
		// state.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		return cipher.doFinal(strToEncrypt);
	}
	
	public static String decrypt(String strToDecrypt) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{   
		// Must equal the key used by encrypt, or that output will not decrypt.
		String strKey="YOUR_AES_KEY_16B";
		return decryptWithKey(strToDecrypt,strKey);
    }
	public static String decryptWithKey(String strToDecrypt,String strKey) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException 
	{   
		
		   byte[] bStrToDecrypt = hexToBytes(strToDecrypt);
		   byte[] bKey = strKey.getBytes();
		   byte[] sec = decryptBytes(bKey, bStrToDecrypt);
		   return new String(sec,"utf-8");
   }
	 static public byte[] decryptBytes(byte[] raw, byte[] strToDecrypt) throws InvalidKeyException, NoSuchAlgorithmException,
	            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
	        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
	        Cipher cipher = Cipher.getInstance("AES");
	        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
	        return cipher.doFinal(strToDecrypt);
	    }
    
	private static byte[] hexToBytes(String str) {

		// Two characters form one byte, and an odd trailing character is ignored, so "ABC" yields
		// one byte.
		int len = str.length() / 2;
		byte[] buffer = new byte[len];
		for (int i = 0; i < len; i++) {
			// parseInt accepts either letter case, so "ff" and "FF" both give 255, which casts to
			// byte -1; a non-hex pair throws NumberFormatException.
			buffer[i] = (byte) Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16);
		}
		return buffer;
	}
}
