/*
 * Mutable state of one download keyed by fileId: ordered slice ids, destination stream, byte
 * counters and listeners.
 */
package com.welmerex.e.transfer;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

class DownloadTask {
    public String fileId;	//下载目标文件MD5(aka. fileId)
    public long totalSize;
    public long downloaded;

    public FileOutputStream output;
    public String[] sliceIds;	// 切片文件ID列表
    List listeners = new ArrayList();
}
