package com.welmerex.mobiark.mdm.model;

/**
 * A Wi-Fi network of the device policy; astricttype is its security (WPA, WEP, EAP or none).
 */
public class WifiInfo {
	public String ssid;
	public String autojoin;
	public String hideflag;
	public String astricttype;
	public String eapauth;
	public String secondauth;
	public String wifikey;
	public String cacredential;
	public String cacredentialname;
	public String usercredential;
	public String usercredentialname;
	public String authentication;
	public String anonymousauthentication;
}
