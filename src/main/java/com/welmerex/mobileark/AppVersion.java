/*
 * Supplies the app's version number as a fixed string literal.
 */
package com.welmerex.mobileark;

/**
 * APP版本号
 */
public class AppVersion {

	/**
	 * 获取app版本
	 */
	public static String getVersion(){
		return "4.5.0";
	}
}
