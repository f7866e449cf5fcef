/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * the engine's encrypted files. The stand-in installs no engine apps and
 * has no encrypted files.
 */
package com.welmerex.gaea.client.util;

import java.io.File;

public class EncryptUtil {

	public static boolean isEncryptedUrl(String url) {
		return false;
	}

	public static boolean isEncryptedFile(File file) {
		return false;
	}
}
