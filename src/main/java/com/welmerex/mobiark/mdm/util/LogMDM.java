/*
 * Logs to Android logcat under one tag; debugMessage also appends timestamped lines to a log file
 * that rotates at 5 MB. Every method does nothing while printLog is false. The flag starts from
 * Global.printLog, and setPrintLog can change it at runtime.
 */
package com.welmerex.mobiark.mdm.util;

import android.util.Log;

import com.welmerex.mobiark.mdm.os.Global;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Format with log.
 */
public class LogMDM {

	public static boolean printLog = Global.printLog;

	public static final String LOGTAG = "MDMService";

	public static void d(String msg) {
		if (printLog) {
			Log.d(LOGTAG, msg);
		}
	}
	/** 调试了消息 */
	public synchronized static void debugMessage(String msg) {
		// The method is synchronized, so concurrent calls do not interleave their writes or race
		// the rotation below.
		i(msg);

		StringBuffer sbuff = new StringBuffer();

		if (printLog) {
			String mdmLogFolder = Global.getFileRootPath();
			File logFile = null;
			FileOutputStream fout = null;

			File file = new File(mdmLogFolder);
			if (!file.exists()) {
				file.mkdirs();
			} else {
				// A plain file at the folder path is deleted so that the directory can be created
				// in its place.
				if (file.isFile()) {
					file.delete();
					file.mkdirs();
				}
			}

			String mdmLogFilePath = Global.getMdmLogFilePath();

			logFile = new File(mdmLogFilePath);
			if (logFile != null) {
				try {
					// Beyond 5,242,880 bytes the log is renamed to mdmLog.txt.1 and a fresh file
					// is started. The folder path is joined by plain concatenation, so it must end
					// with a separator.
					if (logFile.length() > 1024 * 1024 * 5) {
						logFile.renameTo(new File(mdmLogFolder
								+ "mdmLog.txt.1"));
						logFile = new File(mdmLogFolder + "mdmLog.txt");
						logFile.delete();
					}
				} catch (Exception ex) {
					e("LogMDM.debugMessage_Exception1=" + ex.getMessage());
				}

				try {
					if (!logFile.exists()) {
						boolean isSuc;
						isSuc = logFile.createNewFile();
						if (!isSuc)
							v("LogMDM.debugMessage_isSuc=" + isSuc);
					}
				} catch (Exception ex) {
					e("LogMDM.debugMessage_Exception2=" + ex.getMessage());
				}
			}

			try {
				// Append mode keeps earlier lines; failures are only reported through e() and
				// never reach the caller.
				fout = new FileOutputStream(logFile, true);
				String currentTime = Utils.getCurrentDateAndTime(0L);
				sbuff.append("    ").append(currentTime);
				sbuff.append("   ").append(msg).append("    ");
				sbuff.append("\r\n");

				try {
					fout.write(sbuff.toString().getBytes("UTF-8"));
				} catch (UnsupportedEncodingException ex) {
					fout.write(sbuff.toString().getBytes());
				}

				fout.close();
			} catch (Exception ex) {
				e("LogMDM.debugMessage_Exception3=" + ex.getMessage());
			} finally {
				if (fout != null) {
					try {
						fout.close();
					} catch (Exception ex) {
						e("LogMDM.debugMessage_Exception4=" + ex.getMessage());
					}
				}
			}
		}
	}

	public static void e(String msg) {
		if (printLog) {
			Log.e(LOGTAG, msg);
		}
	}

	public static void e(String msg, Exception e) {
		if (printLog) {
			Log.e(LOGTAG, msg, e);
		}
	}

	public static void i(String msg) {
		if (printLog) {
			Log.i(LOGTAG, msg);
		}
	}
	/** 设置打印日志 */
	public static void setPrintLog(boolean printLog) {
		LogMDM.printLog = printLog;
	}

	public static void v(String msg) {
		if (printLog) {
			Log.v(LOGTAG, msg);
		}
	}

	public static void w(String msg) {
		if (printLog) {
			Log.w(LOGTAG, msg);
		}
	}
}
