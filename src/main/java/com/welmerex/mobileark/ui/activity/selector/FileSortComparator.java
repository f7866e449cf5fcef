/*
 * Orders directories before files, and sorts each group by name ignoring case. For example, folder
 * "b" sorts before file "A.txt", and "a.txt" before "B.txt".
 */
package com.welmerex.mobileark.ui.activity.selector;

import java.io.File;
import java.util.Comparator;

public class FileSortComparator implements Comparator {
	public int compareFiles(File file1, File file2) {
		if (file1.isDirectory() && file2.isDirectory())
			return file1.getName().compareToIgnoreCase(file2.getName());
		if (file1.isDirectory() && file2.isFile())
			return -1;
		// Entries that are neither a directory nor a file fall through to the name comparison.
		if (file1.isFile() && file2.isDirectory())
			return 1;
		else
			return file1.getName().compareToIgnoreCase(file2.getName());
	}

	public int compare(Object obj1, Object obj2) {
		return compareFiles((File) obj1, (File) obj2);
	}

}
