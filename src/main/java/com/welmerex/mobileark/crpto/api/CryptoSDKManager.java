/*
 * Gives one shared entry point to the SDK's authentication, crypto and file services, creating
 * each service lazily on first request and returning the same object on every later call.
 */
package com.welmerex.mobileark.crpto.api;

import android.content.Context;

public class CryptoSDKManager{
	private final String VERSION = "3.2.0";
	
	private static CryptoSDKManager instance = null;
	/**
	 * Services are held in static fields, so every caller shares the same instances regardless of
	 * which manager reference it uses.
	 */
	private static AuthenticationInterface authenticationInterface;
	private static AuthenticationInterfaceV2 authenticationInterfaceV2;
	private static CryptoInterface cryptoInterface;
	private static FileMInterface fileMInterface;
	
	public static CryptoSDKManager getInstance(){
		if(instance == null){
			instance = new CryptoSDKManager();
		}
		return instance;
	}
	
	private CryptoSDKManager(){}
	  
	public  AuthenticationInterface getAuthenticationInterface(Context context){
		if(authenticationInterface == null){
			authenticationInterface = new AAuthenticationImpl(context);
		}
		return authenticationInterface;
	}
	
    public  AuthenticationInterfaceV2 getAuthenticationInterfaceV2(Context context){
        if(authenticationInterfaceV2 == null){
        	authenticationInterfaceV2 = AAuthenticationImplV2.getInstance(context);
        }
        return authenticationInterfaceV2;
    }
	
	public  CryptoInterface getCryptoInterface(){
		if(cryptoInterface == null){
			cryptoInterface = new ACryptoImpl();
		}
		return cryptoInterface;
	}
	
	/**
	 * The Context is used only on the first call; later calls return the existing AFileMImpl
	 * whatever context they pass.
	 */
	public  FileMInterface getFileMInterface(Context context){
		if(fileMInterface == null){
			fileMInterface = new AFileMImpl(context);
		}
		return fileMInterface;
	}
	
	public String getVersion(){
		return VERSION;
	}
	
}
