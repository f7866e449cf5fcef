/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * the engine's root folder: gaea/ in the app's files folder, ending with a slash.
 */
package com.welmerex.gaea.client.core;

import java.io.File;

import com.welmerex.gaea.client.base.Global;

public class PathUtil {

	public static String getRootPath() {
		File root = new File(Global.getContext().getFilesDir(), "gaea");
		root.mkdirs();
		return root.getAbsolutePath() + "/";
	}
}
