/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * the engine client's version and its file key.
 */
package com.welmerex.gaea.client.common;

public class AppConfig {

	private static final AppConfig instance = new AppConfig();

	public String clientVersion = "stand-in";
	/** Key of encrypted engine files; the stand-in has none (see EncryptUtil). */
	public String fileKey = "";

	public static AppConfig getInstance() {
		return instance;
	}
}
