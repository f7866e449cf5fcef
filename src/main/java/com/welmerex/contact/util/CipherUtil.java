package com.welmerex.contact.util;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 描述：加密算法
 */
public class CipherUtil {
	
	/**
	 * 对接口提交参数进行aes加密，返回十六进制密文
	 * @param content 用作秘钥的内容
	 * @param password 被加密的明文
	 * @return 十六进制密文，password为空时返回null
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static String encrypt(String content, String password)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		if (password == null || password.trim().length() == 0) {
			return null;
		}
		byte[] byte_content = CipherUtil.aesEncrypt(content.getBytes(),
					password.getBytes());
		return CipherUtil.toHex(byte_content);
	}

	/**
	 * 将byte数组转换成十六进制String
	 * @param buf
	 * @return 十六进制字符串，buf为null时返回空串
	 */
	public static String toHex(byte buf[]) {
		if (buf == null)
			return "";
		StringBuffer result = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++)
			appendHexByte(result, buf[i]);
		return result.toString();
	}

	private final static String HEX = "0123456789ABCDEF";

	private static void appendHexByte(StringBuffer stringbuffer, byte b) {
		stringbuffer.append(HEX.charAt(b >> 4 & 0xf)).append(HEX.charAt(b & 0xf));
	}

	/**
	 * 使用 AES加密算法
	 * 
	 * @param passwordBytes 秘钥byte
	 * @param contentBytes 明文byte
	 * @return 返回密文byte
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static byte[] aesEncrypt(byte passwordBytes[], byte contentBytes[])
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		Key key = new SecretKeySpec(passwordBytes, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(1, key);
		byte cipherBytes[] = cipher.doFinal(contentBytes);
		return cipherBytes;
	}

}
