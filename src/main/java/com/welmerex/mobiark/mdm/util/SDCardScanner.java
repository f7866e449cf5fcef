package com.welmerex.mobiark.mdm.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SDCardScanner {
    private SDCardScanner() {
    }

    /**
     * Returns writable storage roots as path strings. The primary external storage comes first,
     * when it is mounted and writable, followed by mount points parsed from the output of the
     * mount command. On IOException, the paths found so far are returned.
     */
    public static List getExtSDCardPaths() {
        List files = new ArrayList();
        String firstExtStorageStatus = Environment.getExternalStorageState();
        File firstExtStorageFile = Environment.getExternalStorageDirectory();
        if (firstExtStorageStatus.equals("mounted") && firstExtStorageFile.exists() && firstExtStorageFile.isDirectory() && firstExtStorageFile.canWrite()) {
            files.add(firstExtStorageFile.getAbsolutePath());
        }
        String line = null;
        Process process = null;
        BufferedReader br = null;
        try {
            process = Runtime.getRuntime().exec("mount");
            InputStream is = process.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            while (true) {
                line = br.readLine();
                if (line != null) {
                    // Keeps lines mentioning fat, fuse or storage, and drops any line containing
                    // secure, asec, firmware, shell, obb, legacy or data anywhere.
                    if ((line.contains("fat") || line.contains("fuse") || line.contains("storage")) && !line.contains("secure") && !line.contains("asec") && !line.contains("firmware") && !line.contains("shell") && !line.contains("obb") && !line.contains("legacy") && !line.contains("data")) {
                        String[] parts = line.split(" ");
                        if (1 >= parts.length) {
                            continue;
                        } else {
                            // The second space-separated field is the mount point. For example,
                            // "/dev/fuse /storage/sdcard1 fuse rw" gives /storage/sdcard1.
                            String path = parts[1];
                            if (path.contains("/") && !path.contains("data") && !path.contains("Data")) {
                                File root = new File(path);
                                // Skips the primary storage path so it is not listed twice.
                                if (root.exists() && root.isDirectory() && root.canWrite() && !path.equals(firstExtStorageFile.getAbsolutePath())) {
                                    files.add(path);
                                }
                            }
                        }
                    }
                } else {
                    return files;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return files;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
    }
}
