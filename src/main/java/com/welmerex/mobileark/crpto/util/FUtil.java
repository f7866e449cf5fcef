/*
 * Copies files, pumps streams, and reads or writes whole files as byte arrays. Both Copy overloads
 * stream the source through a 1444-byte buffer into a newly created or truncated target, printing
 * the running byte count for each chunk. They silently skip a missing source and print their
 * errors instead of throwing them. The read helpers open the file, hand it to in2OutStream with a
 * 1 MiB buffer, and close it in finally. writeByteArrayToFile reports success as a boolean.
 */
package com.welmerex.mobileark.crpto.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * 文件操作
 */
public class FUtil {

	/**
	 * 1,048,576 bytes, allocated by each read call regardless of the file's size.
	 */
	private static final int BUFFER_SIZE = 1024 * 1024;

	/* copy file */
	public static void Copy(File oldFile, String newFile) {
		try {
			int bytesum = 0;
			// 复制文件
			if (oldFile.exists()) { // 文件存在时
				InputStream inStream = new FileInputStream(oldFile); // 读入原文件
				try {
					FileOutputStream fs = new FileOutputStream(newFile);
					try {
						byte[] buffer = new byte[1444];
						int byteread = 0;
						while ((byteread = inStream.read(buffer)) != -1) {
							// Running total only; for a 3000-byte file it prints 1444, 2888, 3000.
							bytesum += byteread; // 字节数 文件大小
							System.out.println(bytesum);
							fs.write(buffer, 0, byteread);
						}
					} finally {
						fs.close();
					}
				} finally {
					inStream.close();
				}
			}
		} catch (Exception e) {
			System.out.println("error  ");
			e.printStackTrace();
		}
	}

	/* copy file */
	public static void Copy(String oldPath, String newFile) {
		try {
			int bytesum = 0;
			// 复制文件
			File oldFile = new File(oldPath);
			if (oldFile.exists()) { // 文件存在时
				InputStream inStream = new FileInputStream(oldPath); // 读入原文件
				try {
					FileOutputStream fs = new FileOutputStream(newFile);
					try {
						byte[] buffer = new byte[1444];
						int byteread = 0;
						while ((byteread = inStream.read(buffer)) != -1) {
							bytesum += byteread; // 字节数 文件大小
							System.out.println(bytesum);
							fs.write(buffer, 0, byteread);
						}
					} finally {
						fs.close();
					}
				} finally {
					inStream.close();
				}
			}
		} catch (Exception e) {
			System.out.println("error  ");
			e.printStackTrace();
		}
	}

	/**
	 * Copies until read returns -1 and closes neither stream. buffersize must be positive, because
	 * a zero-length buffer makes read return 0 and the loop never ends.
	 */
	public static void in2OutStream(InputStream in, OutputStream out,
			int buffersize) throws IOException {
		byte[] bBuffer = new byte[buffersize];

		int lpBytesReaded = in.read(bBuffer);

		while (lpBytesReaded != -1) {

			out.write(bBuffer, 0, lpBytesReaded);

			// Zeroing does not change the output, since only the first lpBytesReaded bytes are
			// written; it clears the copied data from the buffer.
			Arrays.fill(bBuffer, (byte) 0x00);

			lpBytesReaded = in.read(bBuffer);
		}

	}

	public static byte[] readFileToByteArray(File file) throws IOException {
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in2OutStream(fin, out, BUFFER_SIZE);
			return out.toByteArray();
		} finally {
			if (fin != null) {
				fin.close();
			}
		}
	}

	public static ByteArrayOutputStream readFileToByteStream(File file)
			throws IOException {
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in2OutStream(fin, out, BUFFER_SIZE);
			// The caller receives the filled in-memory stream and can call toByteArray or writeTo
			// on it.
			return out;
		} finally {
			if (fin != null) {
				fin.close();
			}
		}
	}

	public static boolean writeByteArrayToFile(File file, byte[] source) {

		boolean result = false;
		try {

			// A null file or source skips writing and returns false; an existing file is
			// overwritten.
			if (file != null && source != null) {
				FileOutputStream fos = new FileOutputStream(file);
				try {
					fos.write(source);
					fos.flush();
				} finally {
					fos.close();
				}
				// Set only after the stream has closed without an exception.
				result = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;

	}

}
