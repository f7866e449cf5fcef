package com.welmerex.pushsdk.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.util.ByteArrayBuffer;

public class KAesUtil {
	
	/**
	 * 默认的密码字符串组合
	 */
	private final static String PWD = "CHANGE_ME_16BYTE";
	private final static int ENCRYPT_BUFFER_SIZE = 1024 * 1024;
	private final static int DECRYPT_BUFFER_SIZE = ENCRYPT_BUFFER_SIZE + 16;

	private final static String HEX = "0123456789ABCDEF";
	private static final String AES_ALGORITHM = "AES";

	/**
	 * 根据 seed 解密 base64密文
	 * @param data
	 * @param seed
	 * @return
	 */
	public static String Decrypt(String data, String seed) {
		String result = null;
		try {
			// The key that the JDK's SHA1PRNG seeded with the seed gives, as in Encrypt.
			MessageDigest sha = MessageDigest.getInstance("SHA-1");
			byte[] enCodeFormat = Arrays.copyOf(sha.digest(sha.digest(seed.getBytes())), 16);
			SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] enc = base64DecodeBytes(data);
			try {
				byte[] dec = cipher.doFinal(enc);
				result = new String(dec);
			} catch (Exception e) {
				System.out.println(e.toString());
			}
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return result;
	}

	/**
	 * 加密
	 * @param pwd 用于加密的字串
	 * @param seed 生成key的种子
	 * @return 返回加密后的小写十六进制字串
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static String Encrypt(String pwd, String seed)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		byte[] content = pwd.getBytes();
		// The key is the first 16 bytes of SHA-1(SHA-1(seed)): the 128-bit key that the JDK's
		// SHA1PRNG seeded with the seed gives, on every platform (a seeded SHA1PRNG of a current
		// platform ignores the seed, so each call had another key).
		MessageDigest sha = MessageDigest.getInstance("SHA-1");
		byte[] enCodeFormat = Arrays.copyOf(sha.digest(sha.digest(seed.getBytes())), 16);
		SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");
		Cipher cipher = Cipher.getInstance("AES");// 创建密码器
		byte[] byteContent = content;
		cipher.init(Cipher.ENCRYPT_MODE, key);// 初始化

		byte[] result = cipher.doFinal(byteContent);
		new String(base64Encode(result));
		return byte2hex(result).toLowerCase();
	}

	/**
	 * 追加到SB
	 * @param sb
	 * @param b
	 */
	private static void appendHex(StringBuffer sb, byte b) {
		sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
	}

	/**
	 * base64解密
	 * @param data
	 * @return
	 */
	public static String base64Decode(String data) {
		byte[] bytes = base64DecodeBytes(data);
		String result;
		result = new String(bytes);
		return result;
	}

	/**
	 * base64解密
	 * @param String
	 * @return byte[]
	 */
	public static byte[] base64DecodeBytes(String data) {
		byte[] bytes;
		try {
			bytes = data.getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			Log.debugMessagePush(" base64DecodeBytes() " + e.getMessage());
			bytes = data.getBytes();
		}
		return Base64.decodeBase64(bytes);
	}

	/**
	 * base64加密
	 * @param data
	 * @return String
	 */
	public static String base64Encode(String data) {
		byte[] bytes;
		try {
			bytes = data.getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			Log.debugMessagePush("base64Encode() " + e.getMessage());
			bytes = data.getBytes();
		}
		return base64Encode(bytes);
	}

	/**
	 * base64加密
	 * @param byte[]
	 * @return String
	 */
	public static String base64Encode(byte[] data) {
		byte[] result = Base64.encodeBase64(data);
		return new String(result);
	}

	/**
	 * 字节数组转为大写的十六进制字串
	 * @param b
	 * @return
	 */
	public static String byte2hex(byte[] b) {

		String hs = "";
		String stmp = "";

		for (int n = 0; n < b.length; n++) {
			stmp = (Integer.toHexString(b[n] & 0XFF));
			if (stmp.length() == 1) {
				hs = hs + "0" + stmp;
			} else {
				hs = hs + stmp;
			}
		}
		return hs.toUpperCase();
	}

	/**
	 * 使用 默认的PWD 作为key的解密
	 * @param strHex
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public static String decrypt(String strHex)
			throws UnsupportedEncodingException {
		return decrypt(strHex, PWD);
	}

	/**
	 * 指定 PWD 作为key的解密
	 * @param strHex
	 * @param seed
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public static String decrypt(String strHex, String seed)
			throws UnsupportedEncodingException {
		byte[] dec = decrypt(seed.getBytes(), toByte(strHex));
		return dec == null ? null : new String(dec, "utf-8");
	}

	/**
	 * 默认的PWD 作为key的字节数组解密 用于诸如消息体等字节数组的解密
	 * @param byteD
	 * @return
	 */
	public static byte[] decrypt(byte[] byteD) {
		return decrypt(PWD.getBytes(), byteD);
	}

	/**
	 * 指定 seed 作为key的字节数组解密
	 * @param seed
	 * @param byteD
	 * @return
	 */
	public static byte[] decrypt(byte[] seed, byte[] byteD) {
		byte[] dec = null;
		try {
			SecretKeySpec key = new SecretKeySpec(seed, AES_ALGORITHM);
			Cipher cipher = Cipher.getInstance(AES_ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, key);
			dec = cipher.doFinal(byteD);
		} catch (javax.crypto.BadPaddingException e) {
			Log.debugMessagePush("xpush---TCPPUSH===receiveMsg,Read fail===="
					+ "BadPaddingException" + e.getMessage());
			android.util.Log.e("TCPPush", "read fail ", e);
		} catch (NoSuchPaddingException e) {
			Log.debugMessagePush("xpush---TCPPUSH===receiveMsg,Read fail===="
					+ "NoSuchPaddingException" + e.getMessage());
			android.util.Log.e("TCPPush", "read fail ", e);
		} catch (NoSuchAlgorithmException e) {
			Log.debugMessagePush("xpush---TCPPUSH===receiveMsg,Read fail===="
					+ "NoSuchAlgorithmException" + e.getMessage());
			android.util.Log.e("TCPPush", "read fail ", e);
		} catch (InvalidKeyException e) {
			Log.debugMessagePush("xpush---TCPPUSH===receiveMsg,Read fail===="
					+ "InvalidKeyException" + e.getMessage());
			android.util.Log.e("TCPPush", "read fail ", e);
		} catch (IllegalBlockSizeException e) {
			Log.debugMessagePush("xpush---TCPPUSH===receiveMsg,Read fail===="
					+ "IllegalBlockSizeException" + e.getMessage());
			android.util.Log.e("TCPPush", "read fail ", e);
		}
		return dec;
	}

	/**
	 * 消息体的解密
	 * @param keyDeviceToken
	 * @param values
	 * @return
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static String decrypt2(byte[] keyDeviceToken, byte[] values)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// Get cipher instance for AES algorithm
		Cipher cipher = Cipher.getInstance("AES");
		// Initialize cipher to decrypt mode with as key
		SecretKeySpec skeySpec = new SecretKeySpec(keyDeviceToken, "AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		byte[] decrypted = cipher.doFinal(Base64.decodeBase64(values));
		String payload = new String(Base64.decodeBase64(decrypted));
		return payload;
	}

	/**
	 * 使用默认的PWD作为key加密
	 * @param data 用于加密的字串
	 * @return 返回加密后的十六进制字串
	 * @throws UnsupportedEncodingException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static String encrypt(String data)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		return encrypt(data, PWD);
	}

	/**
	 * 使用指定的密码 seed 作为key加密
	 * @param data
	 * @param seed
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static String encrypt(String data, String seed)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		byte[] enc = encrypt(seed.getBytes(), data.getBytes("utf-8"));
		return toHex(enc);
	}

	/**
	 * 使用默认的PWD作为key的加密
	 * @param data
	 * @return
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static byte[] encrypt(byte[] data) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		return encrypt(PWD.getBytes(), data);
	}

	/**
	 * 使用指定的 seed 作为key进行加密
	 * @param seed
	 * @param data
	 * @return
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static byte[] encrypt(byte[] seed, byte[] data)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		SecretKeySpec key = new SecretKeySpec(seed, AES_ALGORITHM);
		Cipher cipher = Cipher.getInstance(AES_ALGORITHM);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return cipher.doFinal(data);
	}

	// 解密该密文文件并写入到另一个文件
	public static boolean fileDecrypt(String fileNameFrom, String fileNameTo) {

		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		boolean result = false;
		try {
			bis = new BufferedInputStream(new FileInputStream(fileNameFrom));
			bos = new BufferedOutputStream(new FileOutputStream(fileNameTo));
			byte[] inBuf = new byte[DECRYPT_BUFFER_SIZE];

			ByteArrayBuffer dataBuf = new ByteArrayBuffer(DECRYPT_BUFFER_SIZE);
			int len = 0;
			while ((len = bis.read(inBuf)) != -1) {
				dataBuf.append(inBuf, 0, len);
				byte[] dataBack = decrypt(dataBuf.toByteArray());
				bos.write(dataBack, 0, dataBack.length);
				bos.flush();
				dataBuf.clear();
			}

			result = true;

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (bis != null)
					bis.close();
				if (bos != null)
					bos.close();
			} catch (IOException ie) {
				ie.printStackTrace();
				result = false;
			}
		}
		return result;
	}

	public static void fileEncrypt(String fileNameFrom, String fileNameTo) {

		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;

		try {
			bis = new BufferedInputStream(new FileInputStream(fileNameFrom));
			bos = new BufferedOutputStream(new FileOutputStream(fileNameTo));
			byte[] inBuf = new byte[ENCRYPT_BUFFER_SIZE];

			ByteArrayBuffer dataBuf = new ByteArrayBuffer(ENCRYPT_BUFFER_SIZE);

			int len = 0;
			while ((len = bis.read(inBuf)) != -1) {
				dataBuf.append(inBuf, 0, len);
				byte[] dataBack = KAesUtil.encrypt(dataBuf.toByteArray());
				bos.write(dataBack, 0, dataBack.length);
				bos.flush();
				dataBuf.clear();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
		} finally {
			try {
				if (bis != null)
					bis.close();
				if (bos != null)
					bos.close();
			} catch (IOException ie) {
				ie.printStackTrace();
			}
		}

	}

	public static void main(String[] args) throws UnsupportedEncodingException,
			InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		String content = "123456";
		String Pwd = "";
		/**
		 * 加密
		 */
		String enString = encrypt(content);
		System.out.println("加密后的字串是：" + enString);
		Pwd = decrypt(enString);
		System.out.println("加密后的字串是：" + Pwd);
	}

	private static byte[] toByte(String hexString) {
		int len = hexString.length() / 2;
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++)
			result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2),
					16).byteValue();
		return result;
	}

	private static String toHex(byte[] buf) {
		if (buf == null)
			return "";
		StringBuffer result = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++) {
			appendHex(result, buf[i]);
		}
		return result.toString();
	}
}
