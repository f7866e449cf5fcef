/*
 * Writes an HTTP response body to a target file in 1 KB chunks and reports progress through the
 * callback after each chunk. In resume mode it opens the file for random access and writes from
 * the inherited range offset; otherwise it replaces the file from the start. The inherited mStop
 * flag is checked before and during the copy. A stop that leaves the file short ends in an
 * IOException.
 */
package net.tsz.afinal.http.entityhandler;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpEntity;

public class RAFileEntityHandler extends FileEntityHandler {

	@Override
	public Object handleEntity(HttpEntity entity, EntityCallBack callBack,
			String targetFilePath, boolean isResume) throws IOException {

		File aFile = null;
		byte[] tmp = new byte[1024];// 每次最多读取1K
		// With an empty or blank path nothing is created or written, and null is returned.
		if (!TextUtils.isEmpty(targetFilePath) && targetFilePath.trim().length() > 0) {
			aFile = new File(targetFilePath);
			if(!aFile.exists()){
				aFile.createNewFile();
			}
			
			if (!mStop) {
				long fileSize = 0;
				FileOutputStream fos = null;
				RandomAccessFile rfd = null;
				InputStream is = null;
				try {
				if (isResume) {// 断点续传
					fileSize = range;// 这里是上次已经下载的文件的大小
					// Mode "rwd" writes each change to the file's content through to storage
					// synchronously.
					rfd = new RandomAccessFile(aFile, "rwd");
					rfd.seek(range);// 跳到指定的偏移量，接着读取
				} else {
					// Opening a FileOutputStream truncates any existing content, so a non-resumed
					// download starts over.
					fos = new FileOutputStream(targetFilePath);
				}
				if (mStop) {
					if (fos != null) {
						fos.close();
					}
				} else {
					is = entity.getContent();
					// The total counts the bytes already on disk plus what this response carries:
					// range 500 with a content length of 1500 gives 2000. An unknown length of -1
					// gives 499, which fails the test below, so nothing is written.
					long totalSize = fileSize + entity.getContentLength();
					if (fileSize < totalSize && !mStop) {
						if (isResume) {// 断点续传
							int len = 0;
							while (!mStop && (fileSize < totalSize)
									&& (len = is.read(tmp, 0, tmp.length)) > 0) {
								rfd.write(tmp, 0, len);
								fileSize += len;
								callBack.callBack(totalSize, fileSize, false);
							}
							// The final callback is sent with true even when the loop ended
							// because mStop was set.
							callBack.callBack(totalSize, fileSize, true);// 最后一次下载完毕
							rfd.close();
						} else {
							int len = 0;
							while (!mStop && (fileSize < totalSize)
									&& (len = is.read(tmp, 0, tmp.length)) > 0) {
								fos.write(tmp, 0, len);
								fileSize += len;
								callBack.callBack(totalSize, fileSize, false);
							}
							callBack.callBack(totalSize, fileSize, true);// 最后一次下载完毕
							fos.close();
						}
						if (mStop && (fileSize < totalSize)) {
							throw new IOException("user stop download thread");
						}
					} else {
						if (fos != null) {
							fos.close();
						}
					}
				}
				} finally {
					// These closes run again after the closes in the branches above; closing
					// either stream a second time has no effect.
					if (fos != null) {
						fos.close();
					}
					if (rfd != null) {
						rfd.close();
					}
					// Closing reads the rest of the body to free the connection, so a stopped
					// download leaves it open rather than read on.
					if (is != null && !mStop) {
						is.close();
					}
				}
			}
		}
		return aFile;
	}
}
