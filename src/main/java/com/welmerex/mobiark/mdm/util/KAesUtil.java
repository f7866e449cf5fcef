/*
 * Wraps JCE AES for strings, byte arrays and files. The one-argument encrypt and decrypt overloads
 * pass the PWD bytes to the two-argument byte versions. Those versions use the given bytes
 * unchanged as the AES key, so a key must be 16, 24 or 32 bytes long or Cipher.init throws
 * InvalidKeyException. Strings go out as hex and come back through toByte, and files are split
 * into chunks that are each encrypted on their own. Encrypt derives its key by hashing, so its
 * output differs from that of the lowercase encrypt.
 */
package com.welmerex.mobiark.mdm.util;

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

import org.apache.http.util.ByteArrayBuffer;

/**
 * AES加解密采用128位的加解密.
 */
public class KAesUtil {

	/**
	 * Default key for every one-argument encrypt and decrypt; its bytes are the AES key itself, so
	 * changing it leaves data written with the old value undecryptable.
	 */
	private static final String PWD = "CHANGE_ME_KEY_16";

	private static final String AES_ALGORITHM = "AES";


	/** base64加密 */
	public static String base64Encode(byte[] content) {
		byte[] base64 = Base64Util.encodeBase64(content);
		return new String(base64);
	}

	/**
	 * 指定长度生成SecretKey.
	 * 
	 * @return String
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeyException
	 */
	public static String Encrypt(String strMing, String secretKeyStr)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		byte[] byteMi = null;
		byte[] byteMing = null;
		String strMi = "";

		// Plaintext uses the platform default charset here, while encrypt(String, String) uses
		// UTF-8, so non-ASCII text can encode differently between the two.
		byteMing = strMing.getBytes();

		// The key is the first 16 bytes of SHA-1(SHA-1(secret)): the 128-bit key that the JDK's
		// SHA1PRNG seeded with the secret gives, on every platform (a seeded SHA1PRNG of a current
		// platform ignores the seed, so each call had another key).
		MessageDigest sha = MessageDigest.getInstance("SHA-1");
		byte[] key = Arrays.copyOf(sha.digest(sha.digest(secretKeyStr.getBytes())), 16);

		SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");

		// The bare "AES" transformation lets the provider choose mode and padding; the decrypting
		// side must request the same transformation.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
		byteMi = cipher.doFinal(byteMing);

		// byte2hex returns uppercase, so lowering here makes the output lowercase hex, e.g. byte
		// 0xAB becomes "ab".
		strMi = KAesUtil.byte2hex(byteMi).toLowerCase();
		return strMi;
	}

	/** 字节数组转十六进制字符串 */
	public static String byte2hex(byte[] b) {
		String hs = "";
		String stmp = "";
		for (int n = 0; n < b.length; n++) {
			// Masking with 0xFF maps the signed byte to 0..255, e.g. -1 becomes 255 and prints
			// "ff"; values below 16 give one digit, such as 10 giving "a", which is padded to
			// "0a".
			stmp = (Integer.toHexString(b[n] & 0XFF));
			if (stmp.length() == 1)
				hs = hs + "0" + stmp;
			else
				hs = hs + stmp;

		}
		return hs.toUpperCase();
	}

	/** 采用默认秘钥解密 */
	public static String decrypt(String sSrc)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		return decrypt(sSrc, PWD);
	}

	/** 解密字符串，返回原串，此函数使用16进制方式解密 */
	public static String decrypt(String sSrc, String password)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		byte[] raw = password.getBytes();
		// toByte accepts either letter case, so the uppercase hex from encrypt parses here.
		byte[] encrypted1 = KAesUtil.toByte(sSrc);
		byte[] original = KAesUtil.decrypt(raw, encrypted1);
		String originalString = new String(original, "utf-8");
		return originalString;
	}

	/** 解密数据 */
	public static byte[] decrypt(byte[] content)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		return decrypt(PWD.getBytes(), content);
	}

	/** 解密数据 */
	public static byte[] decrypt(byte[] password, byte[] content)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(password, AES_ALGORITHM);
		Cipher cipher = Cipher.getInstance(AES_ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		// doFinal handles the whole array at once, so content must be one complete ciphertext made
		// with the same key.
		byte[] original = cipher.doFinal(content);
		return original;
	}

	/** 采用默认秘钥加密 */
	public static String encrypt(String sSrc)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		return encrypt(sSrc, PWD);

	}

	/**
	 * 加密字符串，返回加密后的字符串,此加密函数返回的结果是以16进制存储
	 * 
	 * @param sSrc
	 *            原始的明文字符串
	 * @param password
	 *            密钥
	 * @return String 返回加密后的字符串,此加密函数返回的结果是以16进制存储
	 */
	public static String encrypt(String sSrc, String password)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		byte[] raw = password.getBytes();
		// UTF-8 here pairs with the UTF-8 decoding in decrypt(String, String), so non-ASCII text
		// survives the round trip.
		byte[] clear = sSrc.getBytes("utf-8");
		byte[] encrypted = KAesUtil.encrypt(raw, clear);
		// toHex writes two uppercase digits per byte, e.g. 16 ciphertext bytes give 32 characters.
		String encryptString = KAesUtil.toHex(encrypted);
		return encryptString;
	}

	/** 加密数据 */
	public static byte[] encrypt(byte[] content)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		return encrypt(PWD.getBytes(), content);
	}

	/** 加密数据 */
	public static byte[] encrypt(byte[] password, byte[] content)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(password, AES_ALGORITHM);
		Cipher cipher = Cipher.getInstance(AES_ALGORITHM);
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		byte[] encrypted = cipher.doFinal(content);
		return encrypted;
	}

	/** 加密文件（按块分别加密） */
	public static void fileEncrypt(String srcFile, String descFile) {
		BufferedOutputStream bos = null;
		BufferedInputStream bis = null;
		try {
			bis = new BufferedInputStream(new FileInputStream(srcFile));
			bos = new BufferedOutputStream(new FileOutputStream(descFile));
			byte[] buffer = new byte[ENCRYPT_BUFFER_SIZE];
			int bytesRead = 0;
			ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(
					ENCRYPT_BUFFER_SIZE);
			while ((bytesRead = bis.read(buffer)) != -1) {
				// Copying into byteArrayBuffer keeps only bytesRead bytes, so a short last read is
				// encrypted without the stale tail of buffer.
				byteArrayBuffer.append(buffer, 0, bytesRead);
				// Each chunk of up to ENCRYPT_BUFFER_SIZE bytes is encrypted with the default key
				// as a separate message and appended. The output is therefore a run of ciphertexts
				// that fileDecrypt must split at the same boundaries.
				byte[] encrypt = KAesUtil.encrypt(byteArrayBuffer
						.toByteArray());
				bos.write(encrypt, 0, encrypt.length);
				bos.flush();
				byteArrayBuffer.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Failures are rethrown unchecked once finally has closed both streams; descFile may
			// then hold partial output.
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
		}
	}

	/** 解密加密文件，随便长度的 */
	public static boolean fileDecrypt(String srcFile, String descFile) {
		boolean success = false;
		BufferedOutputStream bos = null;
		BufferedInputStream bis = null;
		try {
			bis = new BufferedInputStream(new FileInputStream(srcFile));
			bos = new BufferedOutputStream(new FileOutputStream(descFile));
			// Each read lines up with one encrypted chunk from fileEncrypt, e.g. a full
			// 1,048,576-byte plain chunk is read back as 1,048,592 bytes.
			byte[] buffer = new byte[DECRYPT_BUFFER_SIZE];
			int bytesRead = 0;
			ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(
					DECRYPT_BUFFER_SIZE);
			while ((bytesRead = bis.read(buffer)) != -1) {
				byteArrayBuffer.append(buffer, 0, bytesRead);
				byte[] encrypt = KAesUtil.decrypt(byteArrayBuffer
						.toByteArray());
				bos.write(encrypt, 0, encrypt.length);
				bos.flush();
				byteArrayBuffer.clear();
			}
			// Reached only if every chunk was decrypted and written; any exception skips it, so
			// the method returns false instead of throwing.
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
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
				// A failed close also counts as failure, since buffered output may not have
				// reached the file.
				success = false;
			}
		}
		return success;
	}

	/**
	 * Demo round trip: encrypts "123456" with the default key, prints the hex, then decrypts it
	 * and prints the plaintext.
	 */
	public static void main(String[] args) throws UnsupportedEncodingException,
			InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// 需要加密的字串
		String cSrc = "123456";

		// 加密
		String enString = KAesUtil.encrypt(cSrc);
		System.out.println("加密后的字串是：" + enString);

		// 解密
		String DeString = KAesUtil.decrypt(enString);
		System.out.println("加密后的字串是：" + DeString);
	}

	/** 将16进制的字节数据转换为10进制的字节数据 */
	private static byte[] toByte(String hexString) {
		// Each pair of characters becomes one byte. An odd trailing character is ignored, and a
		// non-hex pair throws NumberFormatException. For example, "ff" parses to 255, which
		// byteValue narrows to -1.
		int len = hexString.length() / 2;
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++) {
			result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2),
					16).byteValue();
		}
		return result;
	}

	/** 采用16进制进行数据存储 */
	private static String toHex(byte[] buf) {
		if (buf == null) {
			return "";
		}
		StringBuffer result = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++) {
			appendHex(result, buf[i]);
		}
		return result.toString();
	}

	private final static String HEX = "0123456789ABCDEF";

	/**
	 * 附加结果.
	 * 
	 * @param sb
	 * @param b
	 */
	private static void appendHex(StringBuffer sb, byte b) {
		// Masking after the shift drops the sign bits, e.g. b = -1 gives b >> 4 = -1, masked to
		// 15, so both digits are 'F'.
		sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
	}



	/**
	 * 备注：每块加密后会多出16字节的填充，故解密块大小为加密块大小加16。
	 */
	private static final int ENCRYPT_BUFFER_SIZE = 1024 * 1024;

	private static final int DECRYPT_BUFFER_SIZE = ENCRYPT_BUFFER_SIZE + 16;

	/** 默认的秘钥 */
	public static final String LOCAL_SECRETKEY = "CHANGE_ME";
}
