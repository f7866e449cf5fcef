/*
 * Reads and writes a registration file on background threads, waiting until the file can be
 * renamed onto itself before touching it. read hands its outcome back as a Message with what 1001,
 * the caller's type in arg2 and a status in arg1. write builds an XML record from RegisterInfo,
 * encrypts it through the shared KAesUtil instance and overwrites the file, reporting only to the
 * log.
 */
package com.welmerex.mobiark.sso_v2.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welmerex.mobiark.sso_v2.RegisterInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class SSOFileUtil {

	/**
	 * arg1 is 0 with the text in obj on success, -1 if the file is missing or reading fails, and
	 * -2 once the wait times out.
	 */
	public static void read(final String path, final Handler callbackHandler, final int type) {
		new Thread() {
			public void run() {
				super.run();
				Message msg = new Message();
				msg.what = 1001;
				msg.arg2 = type;
				File file = new File(path);
				int waitedMillis = 0;
				BufferedReader br = null;
				String content = "";
				try {
					if (!file.exists()) {
						// 文件不存在
						msg.arg1 = -1;
						callbackHandler.sendMessage(msg);
						Log.d("SSOFileUtil", "READ: file not exist");
						return;
					}
					// 文件被占用时重命名失败，等待其释放
					while (!file.renameTo(file)) {
						if (waitedMillis < 15000) {
							waitedMillis = waitedMillis + 1000;
							sleep(1000);
						} else {
							// 超时
							msg.arg1 = -2;
							callbackHandler.sendMessage(msg);
							Log.d("SSOFileUtil", "READ: time out");
							return;
						}
					}
					br = new BufferedReader(new FileReader(file));
					String line = "";
					while ((line = br.readLine()) != null) {
						// Lines are joined without their line breaks, so content is one continuous
						// string.
						content += line;
					}
					br.close();
					// 读取成功
					msg.arg1 = 0;
					msg.obj = content;
					callbackHandler.sendMessage(msg);
				} catch (Exception ex) {
					Log.e("SSOFileUtil", "READ: failed", ex);
					msg.arg1 = -1;
					callbackHandler.sendMessage(msg);
				} finally {
					if (br != null) {
						try {
							br.close();
						} catch (IOException e) {
						}
					}
				}
			}
		}.start();
	}

	public static void write(final String path, final RegisterInfo registerInfo, final String HEX, final String PWD) {
		new Thread() {
			public void run() {
				super.run();
				File file = new File(path);
				FileOutputStream fos = null;
				try {
					// write never creates the file; a missing file ends the thread with only a log
					// entry.
					if (!file.exists()) {
						Log.e("SSOFileUtil", "WRITE: file not exist");
						return;
					}
					int TimeOut = 0;
					// 文件被占用时重命名失败，等待其释放
					while (!file.renameTo(file)) {
						if (TimeOut < 30000) {
							TimeOut = TimeOut + 1000;
							sleep(1000);
						} else {
							Log.e("SSOFileUtil", "WRITE: time out");
							return;
						}
					}
					StringBuffer sb = new StringBuffer();
					sb.append("<?xml version=\"1.0\"  encoding=\"UTF-8\" ?>\r\n");
					sb.append("<register>\r\n");
					// Field values are inserted as-is, and null fields appear as the text "null".
					sb.append("<account>").append(registerInfo.account).append("</account>\r\n");
					sb.append("<password>").append(registerInfo.password).append("</password>\r\n");
					sb.append("<hidepassword>").append(registerInfo.hidepassword).append("</hidepassword>\r\n");
					sb.append("<isallowrememberpasswd>").append(registerInfo.isallowrememberpasswd).append("</isallowrememberpasswd>\r\n");
					sb.append("<isallowrememberuser>").append(registerInfo.isallowrememberuser).append("</isallowrememberuser>\r\n");
					sb.append("<isautologin>").append(registerInfo.isautologin).append("</isautologin>\r\n");
					sb.append("<esn>").append(registerInfo.esn).append("</esn>\r\n");
					sb.append("<token>").append(registerInfo.token).append("</token>\r\n");
					sb.append("<tokentimeout>").append(registerInfo.tokentimeout).append("</tokentimeout>\r\n");
					sb.append("<clientAutologinValidtime>").append(registerInfo.clientAutologinValidtime).append("</clientAutologinValidtime>\r\n");
					sb.append("<lastLoginTime>").append(registerInfo.lastLoginTime).append("</lastLoginTime>\r\n");
					sb.append("<cryptokey>").append(registerInfo.encrykey).append("</cryptokey>\r\n");
					sb.append("<offlinelogin>").append(registerInfo.offlinelogin).append("</offlinelogin>\r\n");
					String encrypted = "";
					try {
						// HEX and PWD only take effect if no KAesUtil instance exists yet;
						// otherwise the first caller's values are used.
						encrypted = KAesUtil.getInstance(HEX, PWD).encrypt(sb.toString());
					} catch (Exception e1) {
						e1.printStackTrace();
						// An encryption failure leaves the file unchanged, because it is opened
						// for writing only afterwards.
						return;
					}
					// Opening truncates the file, replacing its content with the hex ciphertext
					// encoded in the platform default charset.
					fos = new FileOutputStream(file);
					fos.write(encrypted.getBytes());
					fos.flush();
					fos.close();
				} catch (Exception ex) {
					Log.e("SSOFileUtil", "WRITE: failed", ex);
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}.start();
	}
}
