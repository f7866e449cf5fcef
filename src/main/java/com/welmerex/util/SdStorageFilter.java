/*
 * Filename filter that accepts any name containing "sd" in any letter case, such as "extSdCard".
 */
package com.welmerex.util;

import java.io.File;
import java.io.FilenameFilter;

final class SdStorageFilter implements FilenameFilter {
	
	public boolean accept(File dir, String name) 
	{
		// The name is lower-cased before the search, so "SD", "Sd" and "sd" all match.
		return  name.toLowerCase().indexOf("sd") >= 0? true: false;
	}
}
