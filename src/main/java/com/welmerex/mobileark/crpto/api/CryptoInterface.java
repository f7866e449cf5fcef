package com.welmerex.mobileark.crpto.api;

/**
 * Encrypts and decrypts data with the key set by setPws (ACryptoImpl).
 */
public interface CryptoInterface {
	byte[] encryptData(byte[] data);

	byte[] decryptData(byte[] data);

	void setPws(String password);
}
