/*
 * Encrypts and decrypts strings, byte arrays and whole files with AES through javax.crypto, using
 * the default key PWD unless a key is passed in. The string methods encrypt the UTF-8 bytes of the
 * text and return uppercase hex; the reverse parses hex back to bytes, decrypts them and decodes
 * UTF-8, so only hex made by encrypt with the same key comes back as the original text. Every path
 * ends in the two byte-array methods, which build a fresh Cipher on each call, so no cipher state
 * is shared between calls. The file methods stream their input in fixed-size chunks, and each
 * chunk is encrypted or decrypted as its own message.
 */
package com.welmerex.mobileark.export.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.util.ByteArrayBuffer;

public class KAesUtil {
	/**
	 * 加解密算法
	 */
	private static final String AES_ALGORITHM = "AES";
	/**
	 *密码
	 */
    private static final String PWD = "YOUR_AES_KEY_16B";
    /**
     * 十六进制位
     */
    private static final String HEX = "0123456789ABCDEF";
    public static final String LOCAL_SECRETKEY = "YOUR_LOCAL_KEY";
    /**
     * 数据缓冲区大小
     */
    private static final int ENCRYPT_BUFFER_SIZE = 1024 * 1024;
    // 密文每块比明文多出16字节的填充
    private static final int DECRYPT_BUFFER_SIZE = 1024 * 1024 + 16;

    /**
     * Writes one byte as two uppercase digits by indexing HEX with the high and low nibble;
     * masking with 0x0f after the shift removes sign extension, so byte 0xA3 (-93) gives 'A' and
     * then '3'.
     */
    private static void appendHex(StringBuffer sb, byte b) {
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    /**
     * 解密
     * 
     * @param sSrc
     * @return
     * @throws NoSuchPaddingException 
     * @throws IllegalBlockSizeException 
     * @throws BadPaddingException 
     * @throws NoSuchAlgorithmException 
     * @throws InvalidKeyException 
     * @throws UnsupportedEncodingException 
     */
    public static String decrypt(String sSrc) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Delegates to the keyed overload with PWD, so the input must be hex produced by
        // encrypt(String) or by another call that used the same key.
        return KAesUtil.decrypt(sSrc, PWD);
    }
    
    /**
     * 解密
     * 
     * @param sSrc
     * @param password
     * @return
     * @throws NoSuchPaddingException 
     * @throws IllegalBlockSizeException 
     * @throws BadPaddingException 
     * @throws NoSuchAlgorithmException 
     * @throws InvalidKeyException 
     * @throws UnsupportedEncodingException 
     */
    public static String decrypt(String sSrc, String password) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The key bytes come from the platform default charset, while the decrypted text below is
        // decoded as UTF-8.
        byte[] raw = password.getBytes();
        // Hex is parsed two characters per byte, so this must be the exact output of toHex.
        byte[] encrypted1 = KAesUtil.toByte(sSrc);
        byte[] original = KAesUtil.decrypt(raw, encrypted1);
        String originalString = new String(original, "utf-8");

        return originalString;
    }
    
    /**
     * 解密二进制流(使用默认密钥)
     * @param bData 需要解密的二进制流
     * @return byte[] 返回解密后的二进制流
     * @throws NoSuchPaddingException 
     * @throws IllegalBlockSizeException 
     * @throws BadPaddingException 
     * @throws NoSuchAlgorithmException 
     * @throws InvalidKeyException 
     */
    public static byte[] decrypt(byte[] bData) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
    	// Uses the same default key bytes as encrypt(byte[]), so data from that method decrypts
    	// here.
    	return decrypt(PWD.getBytes(), bData);
    }
    
    /**
     * 解密二进制流
     * @param bPasswd 密钥
     * @param bData 需要解密的二进制流
     * @return byte[] 返回解密后的二进制
     * @throws NoSuchPaddingException 
     * @throws IllegalBlockSizeException 
     * @throws BadPaddingException 
     * @throws NoSuchAlgorithmException 
     * @throws InvalidKeyException 
     */
    public static byte[] decrypt(byte[] bPasswd, byte[] bData) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // A new key spec and Cipher are built on every call, so nothing is kept between calls.
        SecretKeySpec skeySpec = new SecretKeySpec(bPasswd, AES_ALGORITHM);
        Cipher cipher = Cipher.getInstance(AES_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        // doFinal treats all of bData as one complete ciphertext; the declared BadPaddingException
        // and IllegalBlockSizeException are how a wrong key or a cut-off input can show up.
        byte[] original = cipher.doFinal(bData);
        
        return original;
    }

    /**
     * 加密
     * 
     * @param sSrc
     * @return
     * @throws NoSuchPaddingException 
     * @throws IllegalBlockSizeException 
     * @throws BadPaddingException 
     * @throws NoSuchAlgorithmException 
     * @throws InvalidKeyException 
     * @throws UnsupportedEncodingException 
     */
    public static String encrypt(String sSrc) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The result is uppercase hex, two characters for every ciphertext byte.
        return KAesUtil.encrypt(sSrc, PWD);
    }

    /**
     * 加密
     * 
     * @param sSrc
     * @param password
     * @return
     * @throws NoSuchPaddingException 
     * @throws IllegalBlockSizeException 
     * @throws BadPaddingException 
     * @throws NoSuchAlgorithmException 
     * @throws InvalidKeyException 
     * @throws UnsupportedEncodingException 
     */
    public static String encrypt(String sSrc, String password) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] raw = password.getBytes();
        // The plaintext is encoded as UTF-8 to match the UTF-8 decoding in decrypt(String,
        // String).
        byte[] b = sSrc.getBytes("utf-8");
        byte[] encrypted = encrypt(raw, b);
        // toHex and byte2hex give the same uppercase digits here; for example, byte 0x0A becomes
        // "0A".
        return KAesUtil.toHex(encrypted);
    }
    
    /**
     * 加密二进制流(使用默认密钥)
     * @param bData 需要加密的二进制流
     * @return byte[] 返回加密后的二进制流
     * @throws NoSuchPaddingException 
     * @throws IllegalBlockSizeException 
     * @throws BadPaddingException 
     * @throws NoSuchAlgorithmException 
     * @throws InvalidKeyException 
     */
    public static byte[] encrypt(byte[] bData) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
    	return encrypt(PWD.getBytes(), bData);
    }
    
    /**
     * 加密二进制流
     * @param bPasswd 密钥
     * @param bData 需要加密的二进制流
     * @return byte[] 返回加密后的二进制
     * @throws NoSuchPaddingException 
     * @throws IllegalBlockSizeException 
     * @throws BadPaddingException 
     * @throws NoSuchAlgorithmException 
     * @throws InvalidKeyException 
     */
    public static byte[] encrypt(byte[] bPasswd, byte[] bData) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(bPasswd, AES_ALGORITHM);
        Cipher cipher = Cipher.getInstance(AES_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(bData);
        
        return encrypted;
    }

    /**
     * Builds uppercase hex by string concatenation: bytes[n] & 0xFF turns a signed byte into 0 to
     * 255, toHexString gives one or two lowercase digits, and a single digit gets a leading zero,
     * so 0x0A becomes "0a" and then "0A".
     */
    public static String byte2hex(byte[] bytes) {
    	String hs="";
    	String tmp="";

    	for (int n = 0; n < bytes.length; n++) {
    		tmp = (Integer.toHexString(bytes[n] & 0XFF));

    		if (tmp.length() == 1) {
    			hs = hs + "0" + tmp;
    		} else {
    			hs = hs + tmp;
    		}
    	}

    	return hs.toUpperCase();
    }
    
    /**
     * Round-trip demo with the default key: it encrypts "123456" to hex, prints the hex, decrypts
     * it and prints the result.
     */
    public static void main(String[] args) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
    	// 需要加密的字串
    	String cSrc = "123456";
    	// 加密
    	cSrc = KAesUtil.encrypt(cSrc);
    	String enString = cSrc;
    	System.out.println("加密后的字串是：" + enString);

    	// 解密
    	String DeString = KAesUtil.decrypt(enString);
    	System.out.println("加密后的字串是：" + DeString);
    	
    }

    /**
     * Inverse of toHex: it reads pairs of hex characters, so "0AFF" gives {10, -1} because 255
     * narrows to -1 through byteValue; an odd trailing character is ignored, and non-hex text
     * throws NumberFormatException.
     */
    private static byte[] toByte(String hexString) {
    	int len = hexString.length() / 2;
    	byte[] result = new byte[len];

    	for (int i = 0; i < len; i++) {
    		result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
    	}
		
		return result;
    }

    private static String toHex(byte[] buf) {
    	// A null array gives an empty string rather than an exception.
    	if (buf == null) {
    		return "";    
    	}
		
    	// The capacity is exact: two characters per byte.
    	StringBuffer result = new StringBuffer(2 * buf.length);
		
    	for (int i = 0; i < buf.length; i++) {
    		appendHex(result, buf[i]);
    	}
		
		return result.toString();
    }
    
	/**
	 * 加密文件
	 * @param srcFilePath 原文件路径
	 * @param destFilePath 加密文件路径
	 */
	public static void fileEncrypt(String srcFilePath, String destFilePath) {
		BufferedInputStream bis = null;
		BufferedOutputStream bos  = null;
		try {
			// If either file cannot be opened, the catch below handles it like any other error.
			bis = new BufferedInputStream(new FileInputStream(srcFilePath));
			bos = new BufferedOutputStream(new FileOutputStream(destFilePath));

			// Each pass reads up to ENCRYPT_BUFFER_SIZE bytes (1 MiB), and a read may return
			// fewer; each read is encrypted with its own doFinal, so the output is a series of
			// separately padded ciphertexts written back to back.
			byte[] buffer = new byte[ENCRYPT_BUFFER_SIZE];
			int len = -1;
			ByteArrayBuffer streamDst = new ByteArrayBuffer(ENCRYPT_BUFFER_SIZE);

			while (true) {
				len = bis.read(buffer);//读取流
				if (len == -1) {
					break;
				}

				// streamDst holds exactly the current read: within one iteration it is appended
				// to, copied out and cleared.
				streamDst.append(buffer, 0, len);
				byte[] abyt = encrypt(streamDst.toByteArray());
				bos.write(abyt, 0, abyt.length);
				bos.flush();
				// Clearing is required, because otherwise the next chunk would re-encrypt the
				// earlier bytes along with the new ones.
				streamDst.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Errors are printed and rethrown unchecked, so callers see a failure as a
			// RuntimeException, while the finally block still closes both streams.
			throw new RuntimeException(e);
		} finally {
			try {
				if (bis != null) {
					bis.close();
				}
				
				if(bos != null) {
					// Closing bos flushes anything still buffered into the destination file.
					bos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 解密文件
	 * @param srcFilePath 加密文件路径
	 * @param destFilePath 解密文件路径
	 */
	public static boolean fileDecrypt(String srcFilePath, String destFilePath) {
		BufferedInputStream bis = null;
		BufferedOutputStream bos  = null;
		// Becomes true only when the finally block closes both streams without an IOException;
		// after a processing error, the catch has already fixed the return value at false.
		boolean isSuccess = false;
		
		try {
			bis = new BufferedInputStream(new FileInputStream(srcFilePath));
			bos = new BufferedOutputStream(new FileOutputStream(destFilePath));

			// Reads up to DECRYPT_BUFFER_SIZE, 16 bytes more than the encryption chunk, so one
			// full read lines up with one padded chunk written by fileEncrypt; each read goes to
			// doFinal as a complete ciphertext.
			byte[] buffer = new byte[DECRYPT_BUFFER_SIZE];
			int len = -1;
			ByteArrayBuffer streamDst = new ByteArrayBuffer(DECRYPT_BUFFER_SIZE);

			while (true) {
				len = bis.read(buffer);//读取流
				if (len == -1) {
					break;
				}

				streamDst.append(buffer, 0, len);
				byte[] abyt = decrypt(streamDst.toByteArray());
				bos.write(abyt, 0, abyt.length);
				bos.flush();
				// Cleared on every iteration so that each read is decrypted on its own.
				streamDst.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 解密失败，流仍在finally中关闭
			return false;
		} finally {
			try {
				if (bis != null) {
					bis.close();
				}
				
				if(bos != null) {
					bos.close();
				}
				// Reached only if both closes succeed, and it decides the result only when the try
				// block finished normally.
				isSuccess = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return isSuccess;
	}
}
