/*
 * Encrypts and decrypts byte arrays with CryptoUtil's A routines, keyed by a password from the
 * constructor or setPws with a fixed suffix appended. Both directions throw
 * IllegalArgumentException while CryptoUtil.isNotEmpty rejects the password. With the no-argument
 * constructor, setPws must therefore run before any data is processed.
 */
package com.welmerex.mobileark.crpto.api;

import com.welmerex.mobileark.crpto.util.CryptoUtil;

public class ACryptoImpl implements CryptoInterface {

	private static final String LOCAL_PWS = "fhcom";
	private String mPassWord;
	private static final String ERROR_MSG = "Your secret key is illegal, please check it";
	public ACryptoImpl(){
	    init();
	}
	
	public ACryptoImpl(String passWord){
	    init(passWord);
	}
	
	private void init(){
	    
	}
	
	private void init(String passWord){
	    this.mPassWord = passWord;
	}

	@Override
	public byte[] encryptData(byte[] data) {
		byte[] out = null;
		if(CryptoUtil.isNotEmpty(mPassWord)){
			// Both directions build the same key string, so decryption needs the password that was
			// used to encrypt.
			out = CryptoUtil.encrypt_A(data, mPassWord+LOCAL_PWS);
		}else{
			throw new IllegalArgumentException(ERROR_MSG);
		}
		return out;
	}

	@Override
	public byte[] decryptData(byte[] data) {
		byte[] out = null;
		if(CryptoUtil.isNotEmpty(mPassWord)){
			out = CryptoUtil.decrypt_A(data, mPassWord+LOCAL_PWS);
		}else{
			throw new IllegalArgumentException(ERROR_MSG);
		}
		return out;
	}

    @Override
    public void setPws(String password)
    {
        mPassWord = password;
    }

}
