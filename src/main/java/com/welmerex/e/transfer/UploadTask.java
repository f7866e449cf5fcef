/*
 * Mutable state of one upload keyed by fileId: source path and open file, slice list, byte
 * counters and listeners.
 */
package com.welmerex.e.transfer;

import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

class UploadTask {

    public String path;
    public RandomAccessFile file;
    public String fileId;
    public long totalSize;
    public List slices = new ArrayList();
    public long uploaded;
    List listeners = new ArrayList();
}
