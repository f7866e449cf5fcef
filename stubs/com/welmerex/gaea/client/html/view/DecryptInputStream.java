/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * the stream of an encrypted engine file. The stand-in has no encrypted
 * files (EncryptUtil finds none), so it reads the file as it is.
 */
package com.welmerex.gaea.client.html.view;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class DecryptInputStream extends FileInputStream {

	public DecryptInputStream(File file, String key) throws FileNotFoundException {
		super(file);
	}
}
