/*
 * Encrypts and decrypts strings, byte arrays and whole files with AES, using one shared instance
 * whose key string and hex digit alphabet are fixed by the first getInstance call. String methods
 * turn text into bytes, pass them to the byte-array encrypt or decrypt core, and carry the result
 * as hex text. Overloads that take no key fall back to the stored PWD. File methods stream the
 * input in fixed-size chunks and treat each chunk as a separate AES message, while Encrypt stands
 * apart by deriving its key through hashing.
 */
package com.welmerex.mobiark.sso_v2.util;

import android.annotation.SuppressLint;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.util.ByteArrayBuffer;

public class KAesUtil {

	/**
	 * Digit alphabet for toHex: a nibble value n is written as the character at index n, so it
	 * must hold at least 16 characters and its order decides the output digits.
	 */
	private String HEX = "";

	/**
	 * Default key string for every overload that takes no key; its bytes are used directly as the
	 * AES key, so they must number 16, 24 or 32.
	 */
	private String PWD = "";

	private final String AES_ALGORITHM = "AES";

	/**
	 * 1 MiB per plaintext chunk in fileEncrypt; fileDecrypt's buffer is sized to read back one
	 * such chunk once encrypted.
	 */
	private final int ENCRYPT_BUFFER_SIZE = 1024 * 1024;
	// 加密后每块多出 16 字节的填充
	private final int DECRYPT_BUFFER_SIZE = 1024 * 1024 + 16;
	/**
	 * Created lazily on the first getInstance call; once set, it is returned whatever arguments
	 * are passed.
	 */
	private static KAesUtil mInstance;

	private KAesUtil(String hex, String pwd) {
		HEX = hex;
		PWD = pwd;
	}

	private void appendHex(StringBuffer sb, byte b) {

		// High nibble first: for b = 0x3C, (b >> 4) & 0x0f = 3 and b & 0x0f = 12, which picks HEX
		// indices 3 and 12. The mask also clears the sign bits that >> copies in for negative
		// bytes.
		sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
	}

	public static KAesUtil getInstance(String hex, String pwd) {
		// Arguments only matter on the first call; later calls get the existing instance with its
		// original HEX and PWD.
		if (mInstance == null) {
			mInstance = new KAesUtil(hex, pwd);
		}
		return mInstance;
	}

	private byte[] toByte(String hexString) {
		// Two characters per byte, e.g. "0aff" gives {0x0a, (byte)0xff}: Integer.valueOf("ff", 16)
		// is 255 and byteValue wraps it to -1. Standard hex digits in either case are parsed,
		// independent of HEX. An odd trailing character is ignored, and a non-hex pair throws
		// NumberFormatException.
		int len = hexString.length() / 2;
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++)
			result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
		return result;
	}

	private String toHex(byte[] buf) {
		// A null array yields an empty string instead of an exception.
		if (buf == null)
			return "";
		StringBuffer result = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++) {
			appendHex(result, buf[i]);
		}
		return result.toString();
	}

	public String Encrypt(String str, String ky)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// getBytes uses the platform default charset, whereas encrypt(String, String) fixes UTF-8.
		byte[] content = str.getBytes();
		// The key is the first 16 bytes of SHA-1(SHA-1(ky)): the 128-bit key that the JDK's
		// SHA1PRNG seeded with ky gives, on every platform (a seeded SHA1PRNG of a current
		// platform ignores the seed, so each call had another key).
		MessageDigest sha = MessageDigest.getInstance("SHA-1");
		byte[] raw = Arrays.copyOf(sha.digest(sha.digest(ky.getBytes())), 16);
		SecretKeySpec keySpec = new SecretKeySpec(raw, AES_ALGORITHM);
		Cipher cipher = Cipher.getInstance(AES_ALGORITHM);
		cipher.init(Cipher.ENCRYPT_MODE, keySpec);
		byte[] result = cipher.doFinal(content);
		// Ciphertext is hex-encoded with standard digits by byte2hex and then lowercased, e.g.
		// bytes {0x0A, 0xFF} end up as "0aff".
		return byte2hex(result).toLowerCase(Locale.getDefault());
	}

	public String byte2hex(byte[] b) {
		String hs = "";
		String stmp = "";
		for (int n = 0; n < b.length; n++) {
			// Masking with 0xFF keeps negative bytes unsigned, so -1 becomes 255 and gives "ff";
			// values under 16 give one digit, so 5 is padded to "05".
			stmp = (Integer.toHexString(b[n] & 0XFF));
			if (stmp.length() == 1)
				hs = hs + "0" + stmp;
			else
				hs = hs + stmp;
		}
		// The result is uppercase; Encrypt lowers it again.
		return hs.toUpperCase(Locale.getDefault());
	}

	public String decrypt(String cipherText) throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		return decrypt(cipherText, PWD);
	}

	public String decrypt(String cipherText, String key) throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] cipherBytes = toByte(cipherText);
		// Raw key bytes are used, not the SHA-1 derivation of Encrypt, so this pairs with
		// encrypt(String, String) and not with Encrypt.
		byte[] keyBytes = key.getBytes();
		byte[] result = decrypt(keyBytes, cipherBytes);
		// Decrypted bytes are read as UTF-8, matching the encoding that encrypt(String, String)
		// applies.
		return new String(result, "utf-8");
	}

	public byte[] decrypt(byte[] cipherBytes) throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		return decrypt(PWD.getBytes(), cipherBytes);
	}

	public byte[] decrypt(byte[] keyBytes, byte[] cipherBytes) throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// Cipher.init rejects key lengths other than 16, 24 or 32 bytes with InvalidKeyException;
		// a wrong key or altered ciphertext usually surfaces as BadPaddingException from doFinal.
		SecretKeySpec key = new SecretKeySpec(keyBytes, AES_ALGORITHM);
		// Plain "AES" leaves mode and padding to the provider default; encrypt uses the same
		// string, so both sides agree.
		Cipher cipher = Cipher.getInstance(AES_ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, key);
		return cipher.doFinal(cipherBytes);
	}

	public String encrypt(String plainText) throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		return encrypt(plainText, PWD);
	}

	public String encrypt(String plainText, String key)
			throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// UTF-8 bytes, later hex-encoded with the HEX alphabet by toHex.
		byte[] clear = plainText.getBytes("utf-8");
		byte[] keyBytes = key.getBytes();
		byte[] cipher = encrypt(keyBytes, clear);
		return toHex(cipher);
	}

	public byte[] encrypt(byte[] clear)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		return encrypt(PWD.getBytes(), clear);
	}

	@SuppressLint("TrulyRandom")
	public byte[] encrypt(byte[] keyBytes, byte[] clear)
			throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		SecretKeySpec key = new SecretKeySpec(keyBytes, AES_ALGORITHM);
		Cipher cipher = Cipher.getInstance(AES_ALGORITHM);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// Output grows to the next multiple of 16, with a whole extra block when the input already
		// is one; e.g. 6 bytes give 16, and 16 bytes give 32.
		return cipher.doFinal(clear);
	}

	/**
	 * 解密文件
	 * 
	 * @param srcFilePath
	 *            加密的源文件路径
	 * @param destFilePath
	 *            解密后的文件路径
	 * @return 是否解密成功
	 */
	public boolean fileDecrypt(String srcFilePath, String destFilePath) {
		// Stays false unless every chunk decrypts and both streams close.
		boolean isSuccess = false;
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			in = new BufferedInputStream(new FileInputStream(srcFilePath));
			out = new BufferedOutputStream(new FileOutputStream(destFilePath));
			int bytesRead = 0;
			// Each read is handled as one whole encrypted chunk; the buffer is 16 bytes larger
			// than ENCRYPT_BUFFER_SIZE so it holds a full 1 MiB chunk plus its padding block.
			byte[] buffer = new byte[DECRYPT_BUFFER_SIZE];
			ByteArrayBuffer byteBuffer = new ByteArrayBuffer(DECRYPT_BUFFER_SIZE);
			while ((bytesRead = in.read(buffer)) != -1) {
				byteBuffer.append(buffer, 0, bytesRead);
				byte[] dataBuffer = byteBuffer.toByteArray();
				byte[] encryptBuffer = decrypt(dataBuffer);
				out.write(encryptBuffer, 0, encryptBuffer.length);
				out.flush();
				// Cleared so the next chunk does not include bytes already decrypted.
				byteBuffer.clear();
			}
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
				isSuccess = false;
			}
		}
		return isSuccess;
	}

	/**
	 * 加密文件
	 * 
	 * @param srcFilePath
	 *            未加密的源文件路径
	 * @param destFilePath
	 *            加密后的文件路径
	 */
	public void fileEncrypt(String srcFilePath, String destFilePath) {
		// Nothing is returned; the flag only decides whether the output is deleted.
		boolean isSuccess = false;
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			in = new BufferedInputStream(new FileInputStream(srcFilePath));
			out = new BufferedOutputStream(new FileOutputStream(destFilePath));

			int bytesRead = 0;
			byte[] buffer = new byte[ENCRYPT_BUFFER_SIZE];
			ByteArrayBuffer byteBuffer = new ByteArrayBuffer(ENCRYPT_BUFFER_SIZE);
			while ((bytesRead = in.read(buffer)) != -1) {
				byteBuffer.append(buffer, 0, bytesRead);
				byte[] dataBuffer = byteBuffer.toByteArray();
				// Each chunk is encrypted alone with PWD, so a full 1 MiB read becomes 1 MiB + 16
				// bytes, the size fileDecrypt reads back.
				byte[] encryptBuffer = encrypt(dataBuffer);
				out.write(encryptBuffer, 0, encryptBuffer.length);
				out.flush();
				byteBuffer.clear();
			}
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
				isSuccess = false;
			}
			// Removes the partial output only when the output stream had been opened, so a failure
			// opening the source leaves any existing destination untouched.
			if (!isSuccess && out != null) new File(destFilePath).delete();
		}
	}

	public void main(String[] args)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
            {
		// Round-trips "123456" through the PWD key and the HEX alphabet; as an instance method it
		// runs only on an existing object.
		String cipherText = encrypt("123456");
		System.out.println("加密后的字串是：" + cipherText);

		String plainText = decrypt(cipherText);
		System.out.println("加密后的字串是：" + plainText);

	}
}
