package com.welmerex.csg.utils;

/**
 * The server's RSA public key for RSAUtil, as decimal text: modulus and public exponent. No
 * deployment key ships with the app; a build for a server sets them.
 */
public class Constants {
	public static String RSAModel = "";
	public static String RSAPublic = "65537";
}
