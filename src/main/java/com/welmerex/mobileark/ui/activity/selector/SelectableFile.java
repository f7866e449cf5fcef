/*
 * Pairs a File with a selection flag that starts out false.
 */
package com.welmerex.mobileark.ui.activity.selector;

import java.io.File;

public class SelectableFile {
	public File file;
	public boolean selected;

	public SelectableFile() {
		selected = false;
	}
}
