package com.welmerex.mobiark.utils;

import android.annotation.SuppressLint;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.util.ByteArrayBuffer;

/**
 * 
 * @className: KAesUtil
 * @description: AES串加解密
 *
 */
@SuppressLint("TrulyRandom")
public class KAesUtil {
	/*十六进制字符串*/
	public static final String HEX = "0123456789ABCDEF";
	/* 密码 密钥 */
	public static final String PWD = "YOUR_AES_KEY_16B";
	private static final String AES_ALGORITHM = "AES";
	private static final int ENCRYPT_BUFFER_SIZE = (1 << 20);
	private static final int DECRYPT_BUFFER_SIZE = (1 << 20) + 16;

	public static void main(String[] args) throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		/** AES本地测试使用 */
		String content = "123456";
		String enString = KAesUtil.encrypt(content);
		System.out.println("加密后的字串是：" + enString);
		String DeString = KAesUtil.decrypt(enString);
		System.out.println("加密后的字串是：" + DeString);
	}

	/**
	 * 字符串解密
	 * 
	 * @param content
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws NoSuchPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeyException
	 */
	public static String decrypt(String content) throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		return KAesUtil.decrypt(content, PWD);
	}

	/**
	 * 字符串解密
	 * 
	 * @param content
	 * @param key
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws NoSuchPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeyException
	 */
	public static String decrypt(String content, String key) throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] result = decrypt(key.getBytes(), toByte(content));
		return new String(result, "utf-8");
	}

	/** 
	* @Title: KAesUtil.java 
	* @Description: 字节解密
	* @param data
	* @return
	* @throws InvalidKeyException
	* @throws NoSuchAlgorithmException
	* @throws BadPaddingException
	* @throws IllegalBlockSizeException
	* @throws NoSuchPaddingException 
	*/
	public static byte[] decrypt(byte[] data)
			throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		return decrypt(PWD.getBytes(), data);
	}

	/**
	 * 字节解密
	 * 
	 * @param data
	 * @return
	 * @throws NoSuchPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeyException
	 */
	public static byte[] decrypt(byte[] key, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		byte[] result = null;

		SecretKeySpec k = new SecretKeySpec(key, AES_ALGORITHM);

		// 初始化
		Cipher cipher = Cipher.getInstance(AES_ALGORITHM);
		// 设置为解密模式
		cipher.init(Cipher.DECRYPT_MODE, k);
		result = cipher.doFinal(data);

		return result;
	}

	/**
	 * 字符串加密
	 * 
	 * @param content
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws NoSuchPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeyException
	 */
	public static String encrypt(String content) throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		return KAesUtil.encrypt(content, PWD);
	}

	/**
	 * 字符串加密
	 * 
	 * @param content
	 * @param key
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws NoSuchPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeyException
	 */
	public static String encrypt(String content, String key) throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// 加密
		return toHex(encrypt(key.getBytes(), content.getBytes("utf-8")));
	}

	/**
	 * 字节加密
	 * 
	 * @param data
	 * @return
	 * @throws NoSuchPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeyException
	 */
	public static byte[] encrypt(byte[] data)
			throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		return encrypt(PWD.getBytes(), data);
	}

	/**
	 * 字节加密
	 * 
	 * @param data
	 * @return
	 * @throws NoSuchPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeyException
	 */
	@SuppressLint("TrulyRandom")
	public static byte[] encrypt(byte[] key, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] encryptedText = null;

		SecretKeySpec k = new SecretKeySpec(key, AES_ALGORITHM);

		Cipher cipher = Cipher.getInstance(AES_ALGORITHM);
		cipher.init(Cipher.ENCRYPT_MODE, k);

		// 加密的字符串
		encryptedText = cipher.doFinal(data);

		return encryptedText;
	}

	/**
	 * 将二进制转换成16进制
	 * 
	 * @param buf
	 * @return
	 */
	private static String toHex(byte buf[]) {
		if (buf == null)
			return "";
		StringBuffer result = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++) {
			appendHex(result, buf[i]);
		}
		return result.toString();
	}

	/**
	 * 讲位于 buf 数组指定位置的字节转成十六进制的字符串
	 * 
	 * @param sb
	 * @param b
	 */
	private static void appendHex(StringBuffer sb, byte b) {
		sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
	}

	/**
	* @Title: KAesUtil.java 
	* @Description: Byte转16进制的字符串
	* @param b
	* @return 
	*/
	public static String byte2hex(byte[] b) {
		String hs = "";
		String stmp = "";
		for (int n = 0; n < b.length; n++) {
		    stmp = (Integer.toHexString(b[n] & 0XFF));
		    if (stmp.length() == 1) hs = hs + "0" + stmp;
		    else hs = hs + stmp;
		}
		return hs.toUpperCase(Locale.getDefault());
	}

	/**
	 * 将16进制的字符串转换成真实的二进制
	 * 
	 * @param src
	 * @return
	 */
	private static byte[] toByte(String src) {

		int len = src.length() / 2;
		byte[] ret = new byte[len];
		for (int i = 0; i < len; i++) {
			ret[i] = Integer.valueOf(src.substring(i * 2, i * 2 + 2), 16).byteValue();
		}
		return ret;
	}

	/**
	 * 
	 * @Title: KAesUtil.java 
	 * @Description: 加密文件
	 * @param src
	 * @param des 
	 */
	public static void fileEncrypt(String src, String des) {

		boolean done = false;

		BufferedInputStream bis = null;

		BufferedOutputStream bos = null;

		try {

			bis = new BufferedInputStream(new FileInputStream(src));

			bos = new BufferedOutputStream(new FileOutputStream(des));

			byte[] buffer = new byte[ENCRYPT_BUFFER_SIZE];

			ByteArrayBuffer baBuffer = new ByteArrayBuffer(ENCRYPT_BUFFER_SIZE);

			while (true) {
				int n = bis.read(buffer);
				if (n == -1) {
					break;
				}
				baBuffer.append(buffer, 0, n);
				byte[] encryptData = KAesUtil.encrypt(baBuffer.toByteArray());
				bos.write(encryptData, 0, encryptData.length);
				bos.flush();
				baBuffer.clear();
			}
			done = true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			try {
				if (bis != null) {
					bis.close();
				}
				if (bos != null) {
					bos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (!done && bos != null) {
				new File(des).delete();
			}
		}

	}

	/**
	 * 
	 * @Title: KAesUtil.java 
	 * @Description: 解密文件
	 * @param src
	 * @param des
	 * @return 
	 */
	public static boolean fileDecrypt(String src, String des) {

		boolean result = false;

		BufferedInputStream bis = null;

		BufferedOutputStream bos = null;

		try {

			bis = new BufferedInputStream(new FileInputStream(src));

			bos = new BufferedOutputStream(new FileOutputStream(des));

			byte[] buffer = new byte[DECRYPT_BUFFER_SIZE];

			ByteArrayBuffer baBuffer = new ByteArrayBuffer(DECRYPT_BUFFER_SIZE);

			while (true) {
				int n = bis.read(buffer);
				if (n == -1) {
					break;
				}
				baBuffer.append(buffer, 0, n);
				byte[] encryptData = KAesUtil.decrypt(baBuffer.toByteArray());
				bos.write(encryptData, 0, encryptData.length);
				bos.flush();
				baBuffer.clear();
			}
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			try {
				if (bis != null) {
					bis.close();
				}
				if (bos != null) {
					bos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				result = false;
			}
		}

		return result;

	}
}
