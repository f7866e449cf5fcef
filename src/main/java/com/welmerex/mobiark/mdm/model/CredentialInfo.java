package com.welmerex.mobiark.mdm.model;

/**
 * A certificate of the device policy; credentialcontent is its Base64 text.
 */
public class CredentialInfo {
	public String credentialuuid;
	public String credentialtype;
	public String credentialcontent;
	public String credentialpwd;
	public String credentialalias;
}
