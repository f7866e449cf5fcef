/*
 * Sends push SDK log messages to logcat and appends them, with a timestamp, to a pushLog.txt file
 * in a folder built from Utils.getmSdCardPath() and LOGTAG. The level methods d, e, i, v and w do
 * nothing unless printLog is set, and then pass the message to debugMessagePush. debugMessagePush
 * checks isdebug for logcat and printLog for the file. A file over 2 MB is renamed with a
 * millisecond prefix and an empty one is started, and a background thread deletes the oldest file
 * once the folder holds more than five. The synchronized writer keeps appends from concurrent
 * callers apart.
 */
package com.welmerex.pushsdk.utils;

import android.text.TextUtils;

import com.welmerex.pushsdk.TCPPushConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;

/**
 * 输出日志
 */
public class Log {

	public static final String LOGTAG = TCPPushConfig.Tag;
	public static final String LOGPUSHTAG = TCPPushConfig.Tag;
	/**
	 * Both flags start from TCPPushConfig.DEBUG; setPrintLog changes only printLog, so logcat
	 * output and file output can be switched separately.
	 */
	public static boolean printLog = TCPPushConfig.DEBUG; // 设置是否要打印日志
	public static boolean isdebug = TCPPushConfig.DEBUG;

	public static void d(String msg) {
		if (printLog) {
			debugMessagePush(msg);
		}
	}

	public static synchronized void debugMessagePush(String msg) {
		// 如果debug模式，直接输出log
		if (isdebug) {
			android.util.Log.i(LOGPUSHTAG, msg);
		}
		// With no storage path the message still reaches logcat but skips all file work.
		if (TextUtils.isEmpty(Utils.getmSdCardPath())) {
			return;
		}

		String sdPath = Utils.getmSdCardPath() + "/" + LOGTAG + "/";

		// When LOGTAG is already a full path under the storage root, it is used directly so the
		// folder is not nested twice.
		if (LOGTAG.startsWith(Utils.getmSdCardPath())) {
			sdPath = LOGTAG + "/";
		}

		if (!printLog) {
			return;
		}
		File myLogFile = new File(sdPath + "pushLog.txt");
		if (myLogFile != null) {
			try {
				if (!myLogFile.exists()) {
					if (!myLogFile.getParentFile().exists()) {
						myLogFile.getParentFile().mkdir();
					}
					myLogFile.createNewFile();
				}
				// Once the file passes 2,097,152 bytes it is renamed to sdPath plus the current
				// milliseconds plus "pushLog.txt". A new File handle for the old name is then
				// deleted; if the rename worked there is nothing to delete, and the next block
				// recreates an empty file.
				if (myLogFile.length() > 2 * 1024 * 1024) {
					myLogFile.renameTo(new File(sdPath
							+ Calendar.getInstance().getTimeInMillis()
							+ "pushLog.txt"));
					myLogFile = new File(sdPath + "pushLog.txt");
					myLogFile.delete();
				}
			} catch (Exception e1) {
			}
			try {
				if (!myLogFile.exists()) {
					myLogFile.createNewFile();
				}
			} catch (Exception ex) {
			}
		}
		// A cleanup thread starts on every logged message and works on
		// Utils.getmSdCardPath()/LOGTAG.
		new Thread() {
			public void run() {
				File file = new File(Utils.getmSdCardPath() + "/" + LOGTAG);
				if (file.isDirectory()) {
					try {

						if ((file.listFiles() != null)
								&& (file.listFiles().length > 5)) {
							// id tracks the index of the file with the earliest lastModified. The
							// listing is read again on each check, so the bounds guards cover a
							// directory that changes during the loop.
							int id = 0;
							for (int i = 0; (file.listFiles() != null)
									&& (i < file.listFiles().length); i++) {
								if ((i < file.listFiles().length)
										&& (id < file.listFiles().length)
										&& (file.listFiles()[i].lastModified() < file
												.listFiles()[id]
												.lastModified())) {
									id = i;
								}

							}

							// Only one file is removed per message, so a folder with several extra
							// files shrinks by one file per call.
							file.listFiles()[id].delete();// 删除修改时间最早的文件

						}
					} catch (Exception e) {
						android.util.Log.i(LOGPUSHTAG,
								"debugMessagePush file delete---"
										+ e.getMessage());
					}
				}

			};

		}.start();
		// Each entry is "    <time>   <msg>    " ended by CRLF. Any failure to open or write is
		// swallowed.
		try {
			FileOutputStream myLogStream = new FileOutputStream(myLogFile, true);

			// 追加一条日志
			StringBuffer buffer = new StringBuffer();
			buffer.append("    "
					+ Utils.getCurrentDateAndTime(0L));
			buffer.append("   " + msg).append("    ");
			buffer.append("\r\n");
			try {
				myLogStream.write(buffer.toString().getBytes("UTF-8"));
			} catch (java.io.UnsupportedEncodingException e) {
				myLogStream.write(buffer.toString().getBytes());
			} finally {
				myLogStream.close();
			}
		} catch (Exception ex) {
		}

	}

	public static void e(String msg) {
		if (printLog) {
			debugMessagePush(msg);
		}
	}

	/**
	 * When ex is given, its message is added on a second line.
	 */
	public static void e(String msg, Exception ex) {
		if (printLog) {
			String message = msg;
			if (ex != null) {
				message = msg + "\n" + ex.getMessage();
			}
			debugMessagePush(message);
		}
	}

	public static void i(String msg) {
		if (printLog) {
			debugMessagePush(msg);
		}

	}

	public static void setPrintLog(boolean printLog) {
		Log.printLog = printLog;
	}

	public static void v(String msg) {

		if (printLog) {
			debugMessagePush(msg);
		}

	}

	public static void w(String msg) {

		if (printLog) {
			debugMessagePush(msg);
		}
	}

}
