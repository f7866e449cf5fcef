/*
 * Creates, copies, writes, deletes and unzips files on local storage. createFile clears an
 * existing path through deletePath before recreating it, copyFile uses createFile for a missing
 * target, and deletePath hands plain files to deleteFile, which renames before deleting. Failures
 * are mostly logged and reported as false, null or an empty-path File rather than thrown; unzip is
 * the only method that declares IOException.
 */
package com.welmerex.contact.util;

import android.content.Context;

import com.welmerex.pushsdk.utils.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 描述：本地文件的操作
 */
public class FileUtil {

	/**
	 * 创建文件
	 * 
	 * @param newFileName
	 *            新文件名
	 * @return 创建的文件
	 */
	public static File createFile(String newFileName) {
		File file = null;
		// A leading "./" is stripped, so "./a/b.txt" becomes the path "a/b.txt", relative to the
		// process working directory.
		if (newFileName.startsWith("./"))
			newFileName = newFileName.substring(2);
		if (newFileName.startsWith("/"))
			file = new File(newFileName);
		else
			file = new File(newFileName);
		// An existing file or directory tree at the path is removed first, so the new file starts
		// empty instead of keeping old content.
		if (file.exists()) {
			FileUtil.deletePath(file.getAbsolutePath());
		}
		try {
			file.createNewFile();
		} catch (Exception e) {
			// createNewFile throws IOException when the parent directory is missing; this retry
			// creates the whole parent chain with mkdirs and tries once more. If that also fails,
			// the method returns new File("") rather than null, so callers must check the path.
			try {
				String path = file.getParent() + "/";
				new File(path).mkdirs();
				file.createNewFile();
			} catch (Exception e1) {
				file = new File("");
				Log.debugMessagePush("FileUtil.createFile(): " + e.getMessage());
			}
		}
		return file;
	}

	/**
	 * 建立文件夹
	 * 
	 * @param newDirectoryName
	 *            路径文件夹名称
	 * @return 文件夹，失败时返回null
	 */
	public static File createDirectory(String newDirectoryName, Context context) {
		if (newDirectoryName.startsWith("./"))
			newDirectoryName = newDirectoryName.substring(2);

		File directory = new File(newDirectoryName);
		// File.delete removes only a file or an empty directory; an existing non-empty directory
		// stays in place.
		if (directory.exists()) {
			directory.delete();
		}
		try {
			String parentPath = directory.getParent();
			File parentFile = new File(parentPath);
			// When the parent is missing, createDirectory is first called on the parent. This
			// walks up to an existing directory and creates each level on the way back down: for
			// "a/b/c" with only "a" present, "a/b" is created, then "a/b/c".
			if (parentFile.exists() && parentFile.isDirectory()) {
				directory.mkdir();
			} else {
				FileUtil.createDirectory(parentPath, context);
				directory.mkdir();
			}
		} catch (Exception e) {
			try {
				String path = directory.getParent();
				new File(path).mkdir();
				directory.mkdir();
			} catch (Exception e1) {
				directory = null;
			}
		}
		return directory;
	}

	/**
	 * 删除文件或文件夹
	 * 
	 * @param file
	 *            待删除的文件
	 * @return 是否删除成功
	 */
	public static boolean deleteFile(File file) {
		boolean res = false;
		if (file != null) {
			// The file is first renamed to a sibling named by the current time in milliseconds and
			// then deleted under that name. Children of a directory are deleted recursively first,
			// because File.delete fails on a non-empty directory.
			String path = file.getParent() + File.separator
					+ System.currentTimeMillis();
			File f = new File(path);
			file.renameTo(f);
			if (f.isDirectory()) {
				File files[] = f.listFiles();
				if (files != null) {
					for (File tempf : files) {
						deleteFile(tempf);
					}
				}
				res = f.delete();
			} else
				res = f.delete();
		}
		return res;
	}

	/**
	 * 复制文件
	 * 
	 * @param source
	 *            源文件，不可以是文件夹
	 * @param target
	 *            目标文件，不可以是文件夹
	 * @return 是否成功
	 */
	public static boolean copyFile(File source, File target) {
		// Returns false without touching the disk when an argument is null, the source is missing
		// or the source is a directory.
		if (source == null
				|| target == null
				|| !source.exists()
				|| source.isDirectory())
			return false;
		if (!target.exists()) {
			target = FileUtil.createFile(target.getAbsolutePath());
		}
		FileChannel fis = null;
		FileChannel fos = null;
		try {
			fos = new FileOutputStream(target).getChannel();
			fis = new FileInputStream(source).getChannel();
			// Uses positional channel reads and writes. Each pass reads up to 100 KB at offset
			// current and writes those bytes at the same offset in the target, so a 250 KB file
			// takes passes at 0, 102400 and 204800. The loop stops when read returns -1 at end of
			// file.
			ByteBuffer byteBuffer = ByteBuffer.allocate(100 * 1024);
			int current = 0;
			while (true) {
				int len = fis.read(byteBuffer, current);
				if (len <= 0) {
					break;
				} else {
					// flip limits the buffer to the bytes just read before they are written, and
					// clear resets it for the next read.
					byteBuffer.flip();
					fos.write(byteBuffer, current);
					current += len;
					byteBuffer.clear();
				}
			}
			// Returning here still runs the finally block, which closes both channels.
			return true;
		} catch (Exception e) {
			android.util.Log.e("FileUtil", "copyFile(): " + e.getMessage());
		} finally {
			if (fos != null)
				try {
					fos.close();
				} catch (IOException e) {
					android.util.Log.e("FileUtil", "copyFile(): " + e.getMessage());
				}
			if (fis != null)
				try {
					fis.close();
				} catch (IOException e) {
					android.util.Log.e("FileUtil", "copyFile(): " + e.getMessage());
				}
		}
		return false;
	}

	/**
	 * 将输入流写入文件中
	 * 
	 * @param inputStream
	 *            InputStream
	 * @param fileName
	 *            String
	 * @return boolean
	 */
	public static boolean writeFile(InputStream inputStream, String fileName) {
		// Creates or overwrites fileName and copies the stream into it in 1 KB chunks until read
		// returns -1. The input stream is not closed here and stays with the caller. The method
		// returns false after any exception.
		boolean res = true;
		File file = new File(fileName);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int nRead = 0;
			while ((nRead = inputStream.read(buffer, 0, buffer.length)) != -1)
				out.write(buffer, 0, nRead);
			out.close();
		} catch (Exception e) {
			Log.debugMessagePush("FileUtil.writeFileInputStream(): "
					+ e.getMessage());
			res = false;
		} finally {
			if (out != null)
				try {
					out.close();
				} catch (IOException e) {
					Log.debugMessagePush("FileUtil.writeFileInputStream(): "
							+ e.getMessage());
				}
		}
		return res;
	}

	/**
	 * 解压文件
	 * 
	 * @param zipStream
	 *            源文件流
	 * @param path
	 *            解压到指定路径
	 * @exception IOException
	 */
	public static void unzip(InputStream zipStream, String path)
			throws IOException {
		// A null stream or a blank path is a silent no-op.
		if (zipStream == null || path == null || path.trim().length() == 0)
			return;
		ZipInputStream zinput = new ZipInputStream(new BufferedInputStream(
				zipStream));
		File dst = new File(path);
		if (!dst.exists() || dst.isFile())
			dst.mkdirs();
		// The canonical form resolves ".." segments and links, so the containment check below
		// compares real locations.
		String dstCanonicalPath = dst.getCanonicalPath();
		ZipEntry entry = null;
		try {
		while ((entry = zinput.getNextEntry()) != null) {
			byte[] bts = new byte[4096];
			String entryname = entry.getName();
			File destinationFilename = new File(path
					+ System.getProperty("file.separator") + entryname);
			// Each entry's canonical destination must lie strictly inside the target directory. An
			// entry such as "../x" resolves outside it, so the stream is closed and extraction
			// stops with an IOException; entries already written stay on disk.
			if (!destinationFilename.getCanonicalPath().startsWith(
					dstCanonicalPath + File.separator)) {
				zinput.close();
				throw new IOException("Zip entry outside target directory: "
						+ entryname);
			}
			if (entry.isDirectory()) {
				destinationFilename.mkdirs();
				continue;
			}
			// Parent folders of a file entry are created here because an archive can list a file
			// without a matching directory entry, or before it.
			File tempfile = new File(destinationFilename.getParent());
			if (!tempfile.exists() || tempfile.isFile())
				tempfile.mkdirs();
			FileOutputStream outputStream = new FileOutputStream(
					destinationFilename);
			BufferedOutputStream bufferOutputStream = new BufferedOutputStream(
					outputStream, 4096);
			byte[] tmpbuf;
			int readsize = 0;
			double lodingsize = 0;
			tmpbuf = bts;
			try {
			while ((readsize = zinput.read(tmpbuf, 0, tmpbuf.length)) != -1) {
				bufferOutputStream.write(tmpbuf, 0, readsize);
				// lodingsize is a running byte count for this entry only, and it is logged after
				// every chunk divided by 1024 and then by 8.
				lodingsize += readsize;
				ContactLogger.debug("Unzip lodingsize="
						+ lodingsize / 1024 / 8);
			}
			bufferOutputStream.flush();
			} finally {
				// The inner finally closes each entry's output even when a read or write fails;
				// the outer finally then closes the zip stream.
				bufferOutputStream.close();
			}
		}
		} finally {
			zinput.close();
		}
	}

	/**
	 * Deletes a file or a whole directory tree. It returns false for a path that does not exist,
	 * and true only when every child and the directory itself were deleted. Plain files are passed
	 * to deleteFile.
	 */
	public static boolean deletePath(String path) {
		boolean flag = false;
		File file = new File(path);
		if (file.exists()) {
			if (file.exists()) {
				if (file.isDirectory()) {
					File[] files = file.listFiles();
					flag = true;
					for (int i = 0; i < files.length; i++) {
						boolean res = deletePath(files[i].getPath());
						if (!res) {
							flag = false;
						}
					}
					// file.delete() is evaluated first, so the directory is still attempted after
					// a child fails, while an earlier false keeps flag false.
					flag = file.delete() && flag;
				} else {
					flag = FileUtil.deleteFile(file);
				}
			}
		}
		return flag;
	}
}
