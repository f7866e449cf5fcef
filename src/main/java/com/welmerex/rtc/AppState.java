/*
 * Holds one shared AppState object created at class load, with a private string field that starts
 * empty.
 */
package com.welmerex.rtc;

public class AppState
{

	public static AppState instance = new AppState();

	private String value = "";

}
