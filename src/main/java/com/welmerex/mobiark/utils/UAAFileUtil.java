/*
 * Keeps log files in the "uaa" format under two directories: the app-specific external files
 * directory and a folder in shared external storage named from the Base64 of the package name.
 * createNewFile creates a timestamp-named file, makes it the current file and writes an initial
 * JSON document into it. The no-argument readFile and writeFile then act on that current file,
 * while checkFile, readFile(path) and deleteFile take any path. Each file body is JSON text
 * encrypted with the default key of KAesUtil and stored as hex, so reads decrypt it back. Before
 * reading, writing or deleting, each method waits up to about three seconds for the file to become
 * renamable.
 */
package com.welmerex.mobiark.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.welmerex.mobiark.domain.ClientInfo;
import com.welmerex.mobiark.mdm.util.Base64Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class UAAFileUtil {

	/**
	 * Single shared instance; the context passed on the first getInstance call is the one kept,
	 * and later contexts are ignored.
	 */
	private static UAAFileUtil mInstance;
	private Context mContext;
	/**
	 * Set by createNewFile; until then the no-argument readFile returns null and writeFile only
	 * logs, because the null access inside their try blocks is caught.
	 */
	private File currentFile;
	private String rootPath;
	private String rootPath2;
	private final String file = "/uaa/";
	private final String suffix = "uaa";

	private UAAFileUtil(Context context) {
		mContext = context;
		rootPath = mContext.getExternalFilesDir(null).getAbsolutePath() + file;
		rootPath2 = Environment.getExternalStorageDirectory().getPath() + "/"
				+ new String(Base64Util.encodeBase64(mContext.getPackageName().getBytes())) + file;
	}

	public static UAAFileUtil getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new UAAFileUtil(context);
		}
		return mInstance;
	}

	/**
	 * Replaces any existing file at path with an empty one. If creation throws, for instance when
	 * the parent directory is missing, it makes the directories and tries once more, returning
	 * null if that also fails.
	 */
	private File createFile(String path, Context context) {
		File result = null;
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}

		try {
			Log.d("test", file.exists() + "");
			file.createNewFile();
			result = file;
		} catch (Exception e) {
			try {
				// 如果父级目录不存在，创建父级目录
				String filepath = file.getParent();
				new File(filepath).mkdirs();
				file.createNewFile();
				result = file;
			} catch (Exception ex) {
				result = null;
			}
		}

		return result;
	}

	/**
	 * 
	 * @Title: UAAFileUtil.java
	 * @Description: 已唯一存放路径为基准检测返回可能存在的文件
	 * @return ArrayList<String>
	 */
	public ArrayList<String> checkFile() {
		ArrayList<String> uaaFileList = new ArrayList<String>();
		// Results from the app directory come first, then those from the shared directory.
		uaaFileList.addAll(checkFile(rootPath));
		uaaFileList.addAll(checkFile(rootPath2));
		return uaaFileList;
	}

	private ArrayList<String> checkFile(String path) {
		ArrayList<String> uaaFileList = new ArrayList<String>();
		File fileDirectory = new File(path);
		// listFiles returns null when the directory does not exist, which yields an empty list.
		File[] files = fileDirectory.listFiles();
		if (files != null) {
			for (File file : files) {
				try {
					String fileName = file.getName();
					// Takes the text after the last dot, so "123.uaa" matches and "123.txt" does
					// not.
					if (suffix.equals(fileName.substring(fileName.lastIndexOf(".") + 1))) {
						uaaFileList.add(file.getPath());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return uaaFileList;
	}

	/**
	 * 
	 * @Title: UAAFileUtil.java
	 * @Description: 生成并返回新的文件地址
	 * @return String
	 */
	public String createNewFile(ClientInfo clientInfo) {
		// Prefers the app-specific directory, falling back to the shared one only when rootPath is
		// null or empty.
		String nameString = rootPath != null && rootPath.length() > 0 ? rootPath : rootPath2;
		// The name is the current time in milliseconds plus the suffix, e.g. "<rootPath>1234.uaa".
		currentFile = createFile(nameString + new Date().getTime() + "." + suffix, mContext);
		if (currentFile == null) {
			Log.e("ARKSDK UAAFile", "creat file failed!");
			return null;
		} else {
			JSONObject sdkObject = new JSONObject();
			try {
				JSONObject infoObject = new JSONObject();
				infoObject.put("ecid", clientInfo.ecid);
				infoObject.put("sdkversion", clientInfo.sdkversion);
				infoObject.put("appkey", clientInfo.appkey);
				infoObject.put("appversion", clientInfo.appversion);
				infoObject.put("network", clientInfo.network);
				infoObject.put("deviceid", clientInfo.deviceid);
				infoObject.put("sessionid", clientInfo.sessionid);
				infoObject.put("apptype", clientInfo.apptype);
				infoObject.put("ostype", clientInfo.ostype);
				sdkObject.put("clientinfo", infoObject);
				// The three empty arrays give later writers a fixed skeleton to fill; if a put
				// throws, the partly built object is still written.
				sdkObject.put("normallog", new JSONArray());
				sdkObject.put("customlog", new JSONArray());
				sdkObject.put("errorinfo", new JSONArray());
			} catch (Exception e) {
				Log.e("ARKSDK UAAFile", e.getMessage());
			}
			// Runs only after currentFile is assigned, since writeFile targets the current file.
			this.writeFile(sdkObject.toString());
			return currentFile.getPath();
		}
	}

	/**
	 * 
	 * @Title: UAAFileUtil.java
	 * @Description: 读文件
	 * @return String
	 */
	public String readFile() {
		File src = currentFile;
		String line = "";
		String content = "";
		BufferedReader br = null;
		try {
			if (src.exists()) {
				int wait = 0;
				// 等待文件可用，最多约3秒
				while (true) {
					// Renaming a file to itself succeeds only when it can be accessed. The loop
					// tries four times, at 0, 1, 2 and 3 seconds of waiting, sleeping one second
					// between tries, and then gives up with null.
					if (src.renameTo(src))
						break;
					if (wait >= 3 * 1000) {
						return null;
					} else {
						wait += 1000;
						Thread.sleep(1 * 1000);
					}
				}
				br = new BufferedReader(new FileReader(src));
			} else {
				return null;
			}
			while ((line = br.readLine()) != null) {
				// Lines are joined without separators, which matches the single-line hex text that
				// writeFile produces.
				content += line;
			}
			br.close();

			if (content != null && content.length() > 0) {
				// An empty file is returned as the empty string without decrypting.
				content = KAesUtil.decrypt(content);
			}
		} catch (Exception e) {
			Log.e("ARKSDK UAAFile", "READ: failed", e);
			return null;
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
		}
		return content;
	}

	/**
	 * 读文件
	 * 
	 * @param path
	 * @return
	 */
	public String readFile(String path) {
		File src = new File(path);
		String line = "";
		String content = "";
		BufferedReader br = null;
		try {
			if (src.exists()) {
				int wait = 0;
				// 等待文件可用，最多约3秒
				while (true) {
					if (src.renameTo(src))
						break;
					if (wait >= 3 * 1000) {
						return null;
					} else {
						wait += 1000;
						Thread.sleep(1 * 1000);
					}
				}
				br = new BufferedReader(new FileReader(src));
			} else {
				return null;
			}
			while ((line = br.readLine()) != null) {
				content += line;
			}
			br.close();

			if (content != null && content.length() > 0) {
				content = KAesUtil.decrypt(content);
			}
		} catch (Exception e) {
			Log.e("ARKSDK UAAFile", "READ: failed", e);
			return null;
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
		}
		return content;
	}

	/**
	 * 
	 * @Title: UAAFileUtil.java
	 * @Description: 写入
	 * @param content void
	 */
	public void writeFile(String content) {
		File src = currentFile;
		FileOutputStream fos = null;
		try {
			if (src.exists()) {
				int wait = 0;
				// 等待文件可用，最多约3秒
				while (true) {
					if (src.renameTo(src))
						break;
					if (wait >= 3 * 1000) {
						Log.e("ARKSDK UAAFile", "WRITE: time out");
						return;
					} else {
						wait += 1000;
						Thread.sleep(1 * 1000);
					}
				}
			} else {
				Log.e("ARKSDK UAAFile", "WRITE: file not exist");
				return;
			}
			String entryString = "";
			try {
				// Encrypts before opening the stream, so a failed encryption leaves the existing
				// file contents untouched.
				entryString = KAesUtil.encrypt(content);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// Opening without append truncates the file, so each write replaces the whole document
			// rather than adding to it.
			fos = new FileOutputStream(src);
			fos.write(entryString.getBytes());
			fos.flush();
			fos.close();
		} catch (Exception e) {
			Log.e("ARKSDK UAAFile", "WRITE: failed", e);
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 
	 * @Title: UAAFileUtil.java
	 * @Description: 删除文件
	 * @param path void
	 */
	public void deleteFile(String path) {
		try {
			File src = new File(path);
			if (src.exists()) {
				int wait = 0;
				// 等待文件可用，最多约3秒
				while (true) {
					// Same wait as the read methods; on timeout the file is left in place.
					if (src.renameTo(src))
						break;
					if (wait >= 3 * 1000) {
						Log.e("ARKSDK UAAFile", "WRITE: time out");
						return;
					} else {
						wait += 1000;
						Thread.sleep(1 * 1000);
					}
				}
				src.delete();
			} else {
				Log.e("ARKSDK UAAFile", "DELETE: file not exist");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
