package com.welmerex.mobileark.ui.activity.selector;

import java.io.File;
import java.io.FileFilter;

/**
 * Lists the entries a user may pick: files and folders that are not hidden (no leading dot).
 */
public class FileNameFilter implements FileFilter {
	@Override
	public boolean accept(File file) {
		return !file.getName().startsWith(".") && !file.isHidden();
	}
}
