/*
 * Collects writable storage directories as absolute path strings. The primary external storage
 * directory goes first, but only when its state is MEDIA_MOUNTED and it exists, is a directory and
 * is writable. Each line printed by the shell "mount" command is then filtered by keywords. The
 * line's second space-separated field is added when that path is a writable directory other than
 * the primary one. An IOException is printed and the paths found so far are returned, so the
 * result may be empty but is never null.
 */
package com.welmerex.mobileark.ui.activity.selector;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class StorageScanner {
	public static List listStoragePaths() {
		List storagePathList = new ArrayList();
		String extStorageState = Environment.getExternalStorageState();
		File defaultStoragePath = Environment.getExternalStorageDirectory();
		if (extStorageState.equals(android.os.Environment.MEDIA_MOUNTED)) {
			if (defaultStoragePath.exists() && defaultStoragePath.isDirectory()
					&& defaultStoragePath.canWrite()) {
				storagePathList.add(defaultStoragePath.getAbsolutePath());
			}
		}
		Process proc = null;
		BufferedReader br = null;
		try {
			Runtime runtime = Runtime.getRuntime();
			proc = runtime.exec("mount");
			InputStream is = proc.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			br = new BufferedReader(isr);
			String line;
			while ((line = br.readLine()) != null) {
				// Example: "/dev/fuse /storage/sdcard1 fuse rw 0 0" mentions fuse and none of the
				// excluded words, and its field 1, "/storage/sdcard1", is the mount point checked
				// below.
				if (line.contains("fat") || line.contains("fuse")
						|| line.contains("storage")) {
					if (line.contains("secure"))
						continue;
					if (line.contains("asec"))
						continue;
					if (line.contains("firmware"))
						continue;
					if (line.contains("shell"))
						continue;
					if (line.contains("obb"))
						continue;
					if (line.contains("legacy"))
						continue;
					if (line.contains("data"))
						continue;
					// 上面这连续串if是为了从mount命令中剔除一些字段
					String[] parts = line.split(" ");
					if (1 < parts.length) {
						String mountPoint = parts[1];
						if (mountPoint.contains("/")) {
							if (mountPoint.contains("data")
									|| mountPoint.contains("Data"))
								continue;
							File file = new File(mountPoint);
							if (file.exists() && file.isDirectory()
									&& file.canWrite()) {
								if (!mountPoint
										.equals(defaultStoragePath
												.getAbsolutePath()))
									storagePathList.add(mountPoint);
							}
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// These steps run after an IOException too, so the reader is closed and the mount
			// child process is destroyed.
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (proc != null)
				proc.destroy();
		}

		return storagePathList;
	}
}
