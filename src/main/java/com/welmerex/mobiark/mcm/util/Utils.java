/*
 * Static helpers for an Android app that gather device and network facts, store small settings,
 * and handle bytes, files, text and shell commands. Most device queries take a Context, fetch one
 * system service and return a readable String, falling back to an empty string (or a single space
 * for the serial number) when the service gives nothing. The five preference methods share one
 * private SharedPreferences file named after the app's package, so a value written by one setter
 * is read back by its matching getter. isRoot builds shell commands and hands them to commandRun,
 * and getUDID passes the IMEI through md5, which turns each nibble into a character with Hex2Chr.
 */
package com.welmerex.mobiark.mcm.util;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.security.auth.x500.X500Principal;

public class Utils {
	
	public static final int DEVICE_VENDOR_UNKNOWN = -1;
	public static final int DEVICE_VENDOR_SAMSUNG = 0;
	public static final int DEVICE_VENDOR_SONY = 1;
	public static final int DEVICE_VENDOR_LENOVO = 2;
	
	public static int getSystemApiLevel(Context ctx){
		return android.os.Build.VERSION.SDK_INT;
	}
	
	public static final int getDeviceVender(Context ctx) {
		// Passing a null package name makes getIssuerInfo fall back to this app's own package, so
		// the check reads the issuer of the app's own signing certificate.
		String mIssuerDn = getIssuerInfo(ctx, null);
		if (mIssuerDn != null && mIssuerDn.trim().length() > 0) {
			// Lower-casing lets the vendor names below match by substring whatever their case in
			// the issuer DN.
			String lower = mIssuerDn.toLowerCase(Locale.getDefault());
			// every vendor is currently reported as DEVICE_VENDOR_SAMSUNG
			if (lower.contains("samsung")) {
				return DEVICE_VENDOR_SAMSUNG;
			} else if (lower.contains("sony")) {
				return DEVICE_VENDOR_SAMSUNG;
			} else if (lower.contains("lenovo")) {
				return DEVICE_VENDOR_SAMSUNG;
			}
		}
		return DEVICE_VENDOR_SAMSUNG;
	}

	/**
	 * Returns the issuer distinguished name of the first signing certificate of the named package,
	 * or of the calling app when the name is null or blank; the result is "" for a null context, a
	 * package that is not installed, a package with no signatures, or a certificate that fails to
	 * parse.
	 */
	public static final String getIssuerInfo(Context mContext, String mPkgName) {
		String issuerDn = "";
		if (mContext != null) {
			if (mPkgName == null || mPkgName.trim().length() == 0) {
				mPkgName = mContext.getPackageName();
			}
			// GET_SIGNATURES is required here; without it the signatures array of each PackageInfo
			// is not filled in and no issuer could be read.
			List<PackageInfo> mApplist = mContext.getPackageManager()
					.getInstalledPackages(PackageManager.GET_SIGNATURES);
			// The scan is linear over every installed package and stops at the first package name
			// that matches exactly.
			for (Iterator iterator = mApplist.iterator(); iterator.hasNext();) {
				PackageInfo pi = (PackageInfo) iterator.next();
				if (pi.packageName.equals(mPkgName)) {
					try {
						if (pi != null && pi.signatures != null
								&& pi.signatures[0] != null) {
							CertificateFactory cf = CertificateFactory
									.getInstance("X.509");
							ByteArrayInputStream in = new ByteArrayInputStream(
									pi.signatures[0].toByteArray());
							// Only signatures[0] is parsed; any further signatures of the package
							// are ignored.
							X509Certificate theCert = (X509Certificate) cf
									.generateCertificate(in);

							if (theCert != null) {
								X500Principal principal = theCert
										.getIssuerX500Principal();
								issuerDn = principal != null ? principal
										.getName() : "";
								break;
							}
						}
					} catch (Exception e) {
						issuerDn = "";
					}
					break;
				}
			}
		}

		return issuerDn;
	}

	
	/**
	 * Inflates a whole gzip byte array in memory, reading 1024 bytes at a time into a growing
	 * buffer; returns null when the input is not valid gzip or reading fails, so callers must
	 * check for null.
	 */
	public static byte[] gzipDecode(byte buf[]) {
		GZIPInputStream gunzip = null;
		ByteArrayInputStream bais = null;
		ByteArrayOutputStream baos = null;
		byte tmpbuf[];
		tmpbuf = null;
		try {
			bais = new ByteArrayInputStream(buf);
			gunzip = new GZIPInputStream(bais);
			baos = new ByteArrayOutputStream();

			int tmpint;
			byte tmpbuf2[] = new byte[1024];
			while ((tmpint = gunzip.read(tmpbuf2, 0, tmpbuf2.length)) != -1)
				baos.write(tmpbuf2, 0, tmpint);

			tmpbuf = baos.toByteArray();
		} catch (IOException ioe) {
			Log.e("mobileark", "gzipDecode failed", ioe);
		}
		// The streams are closed after the try, so they are released whether decoding succeeded or
		// not; close errors are ignored.
		try {
			if (bais != null)
				bais.close();
			if (gunzip != null)
				gunzip.close();
			if (baos != null)
				baos.close();
		} catch (IOException e) {
		}
		return tmpbuf;
	}

	/**
	 * 保存数据到xml 文件
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void savePreference(Context context, String key,
			String value) {

		// Every preference helper opens the same file, named after the app's package, in private
		// mode, so all five methods share one key space.
		SharedPreferences appSharedPrefs = context.getSharedPreferences(
				context.getApplicationInfo().packageName, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString(key, value);
		// commit writes synchronously before returning; its success flag is ignored.
		prefsEditor.commit();
	}

	/**
	 * A key must be read with the getter matching the type it was saved with; reading a long saved
	 * by savePreferenceLong through this String getter makes SharedPreferences throw
	 * ClassCastException.
	 */
	public static String getPreference(Context context, String key,
			String defaultValue) {
		SharedPreferences appSharedPrefs = context.getSharedPreferences(
				context.getApplicationInfo().packageName, Context.MODE_PRIVATE);
		return appSharedPrefs.getString(key, defaultValue);
	}

	public static void savePreferenceLong(Context context, String key,
			long value) {

		SharedPreferences appSharedPrefs = context.getSharedPreferences(
				context.getApplicationInfo().packageName, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
		prefsEditor.putLong(key, value);
		prefsEditor.commit();
	}

	public static long getPreferenceLong(Context context, String key,
			long defaultValue) {
		SharedPreferences appSharedPrefs = context.getSharedPreferences(
				context.getApplicationInfo().packageName, Context.MODE_PRIVATE);
		return appSharedPrefs.getLong(key, defaultValue);
	}

	public static void removePreference(Context context, String key) {
		SharedPreferences appSharedPrefs = context.getSharedPreferences(
				context.getApplicationInfo().packageName, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
		prefsEditor.remove(key);
		prefsEditor.commit();

	}

	/**
	 * 获取设备id
	 * 
	 * @param context
	 * @return
	 */
	public static String getUDID(Context context) {

		String resultUDID = "";
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// When there is no IMEI, as on devices without telephony, the method returns "" instead of
		// hashing.
		String imeiStr = tm.getDeviceId(); // 获取IMEI码

		if (imeiStr == null || imeiStr.length() == 0) // 如果没有手机IMEI
		{
			resultUDID = "";
			return resultUDID;
		}

		// The IMEI is never returned directly; only its MD5 in upper-case hex leaves this method,
		// and md5 returns "" if the digest is unavailable.
		String hexVal = md5(imeiStr); // 获取MD5校验码
		if (hexVal != null) {
			resultUDID = hexVal.toUpperCase(Locale.getDefault());
		}

		return resultUDID;
	}

	/**
	 * Uses only the low four bits of the byte, so any byte maps to one of the sixteen lower-case
	 * hex digits.
	 */
	public static char Hex2Chr(byte b) {
		char[] ch = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
				'b', 'c', 'd', 'e', 'f' };
		return ch[b & 0x0F];
	}

	/**
	 * Builds 32 lower-case hex characters, two per digest byte, high nibble first.
	 */
	public static String md5(String str) {// 由字符串生成32位ＭＤ5码（小写）

		String rstr = new String();
		MessageDigest md5_struc;
		try {
			md5_struc = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			return rstr;
		}

		// getBytes uses the platform default charset, so the same text hashes the same way only
		// under the same default encoding.
		byte[] _str = md5_struc.digest(str.getBytes());

		for (int i = 0; i < _str.length; i++) {

			byte tmpFp = _str[i];
			// The byte is promoted to a sign-extended int before the shift; for 0xAB (-85) the int
			// 0xFFFFFFAB shifts to 0x0FFFFFFA, the cast keeps 0xFA, and Hex2Chr masks it to 0xA,
			// giving "a" and then "b" for the low nibble.
			byte tem = (byte) (tmpFp >>> 4);
			rstr += Hex2Chr(tem);
			rstr += Hex2Chr(tmpFp);
		}
		return rstr;
	}

	public static String getOSversion() {
		return android.os.Build.VERSION.RELEASE;
	}

	public static boolean isPad(Context context) {
		// True for large and xlarge screen size classes, since those masked values sit at or above
		// SCREENLAYOUT_SIZE_LARGE.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * Expects a three-part dotted name such as "R.drawable.icon", which becomes
	 * getIdentifier("icon", "drawable", packageName); any other shape, or a name that does not
	 * resolve, gives 0.
	 */
	public static int getResourcesIdentifier(Context context,
			String resourceName) {

		int nameId = 0;
		if (resourceName == null || resourceName.trim().length() <= 0)
			return nameId;
		String resource[] = resourceName.split("\\.");
		if (resource == null || resource.length != 3)
			return nameId;
		nameId = context.getResources().getIdentifier(resource[2],
				resource[1], context.getApplicationInfo().packageName);
		return nameId;
	}

	/*
	 * 获取序列号
	 */
	public static String getSerialnumber(Context context) {
		// A single space, not an empty string, is returned when the serial cannot be read.
		String serialString = " ";
		try {
			// Only levels above HONEYCOMB are tried; the reflective scan confirms that Build
			// declares a SERIAL field before reading it, so its absence falls through to the
			// default.
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {
				Log.d("mobileark", "getSerialnumber=="
						+ android.os.Build.VERSION.SDK_INT + "  ds=11");
				Field[] fields = android.os.Build.class.getDeclaredFields();
				for (int i = 0; i < fields.length; i++) {
					if (fields[i].getName().equals("SERIAL")) {
						return android.os.Build.SERIAL;
					}
				}
			}
		} catch (Exception ignored) {
		}
		return serialString;
	}

	/*
	 * 获取系统内存
	 */

	public static String getRomMemroy() {
		// Reports free and total space of the data partition in GB with two decimals, as
		// "available/total".
		String[] romMemroy = new String[2];
		DecimalFormat showFloatFormat = new DecimalFormat("#0.00");
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		long availableBlocks = stat.getAvailableBlocks();
		// One factor is a double so the block product cannot overflow a long; for example
		// 4096-byte blocks times 1,000,000 blocks gives 4,096,000,000 bytes, divided by 1073741824
		// is "3.81".
		romMemroy[0] = showFloatFormat.format((blockSize * (double) totalBlocks)
				/ (1024 * 1024 * 1024));
		romMemroy[1] = showFloatFormat
				.format((blockSize * (double) availableBlocks)
						/ (1024 * 1024 * 1024));
		return romMemroy[1] + "/" + romMemroy[0];
	}

	/*
	 * 获取RAM内存
	 */
	public static String getRamMemory(Context context) {
		String[] ramMemroy = new String[2];
		DecimalFormat showFloatFormat = new DecimalFormat("#0.00");
		// The first line of /proc/meminfo has the form "MemTotal:   3915364 kB"; splitting on
		// whitespace puts the kilobyte count at index 1, and dividing by 1024 twice turns 3915364
		// into "3.73" GB.
		String memInfoPath = "/proc/meminfo";// 系统内存信息文件
		String firstLine;
		String[] arrayOfString;

		try {
			FileReader fileReader = new FileReader(memInfoPath);
			BufferedReader bufferedReader = new BufferedReader(
					fileReader, 8192);
			firstLine = bufferedReader.readLine();// 读取meminfo第一行，系统总内存大小

			arrayOfString = firstLine.split("\\s+");

			ramMemroy[0] = showFloatFormat.format(Double.valueOf(arrayOfString[1]) / 1024 / 1024);// 获得系统总内存，单位是KB，换算为GB

			bufferedReader.close();

		} catch (IOException e) {
		}

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		long availableBlocks = mi.availMem;
		// availMem is in bytes, so it is divided by 1024 cubed to match the GB unit of the total.
		ramMemroy[1] = showFloatFormat.format((((double) availableBlocks)
				/ (1024 * 1024 * 1024)));
		return ramMemroy[1] + "/" + ramMemroy[0];
	}

	/*
	 * 获取蓝牙MAC地址
	 */
	public static String getBluetoothMac(Context context) {
		String Mac_addr = "";
		BluetoothAdapter adaper = BluetoothAdapter.getDefaultAdapter();
		// Above JELLY_BEAN_MR1 the adapter is taken from the Bluetooth system service through
		// reflection; if any reflective step fails, the default adapter fetched above is used.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {

			Class<?> BluetoothMangerClass;
			try {
				BluetoothMangerClass = Class
						.forName("android.bluetooth.BluetoothManager");
				java.lang.reflect.Method method = BluetoothMangerClass
						.getMethod("getAdapter");
				adaper = (BluetoothAdapter) method.invoke(context
						.getSystemService(Context.BLUETOOTH_SERVICE));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

		}
		// getAddress is guarded because it may throw; any exception leaves the result as "".
		try {
			if (null != adaper) {
				Mac_addr = adaper.getAddress();
			}
		} catch (Exception ignored) {
		}

		return Mac_addr;

	}

	/*
	 * 获取Wifi MAC地址
	 */
	public static String getWifiMac(Context context) {
		String Mac_addr = "";
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// Returns "" only when there is no connection info; otherwise the value reported by
		// WifiInfo is returned unchanged.
		WifiInfo wifiinfo = wifiManager.getConnectionInfo();
		if (wifiinfo != null) {
			Mac_addr = wifiinfo.getMacAddress();
		}

		return Mac_addr;
	}

	/*
	 * 获取BSSID
	 */
	public static String getBSSID(Context context) {
		String BSSID = "";
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiinfo = wifiManager.getConnectionInfo();
		if (wifiinfo == null) {
			return BSSID;
		}
		BSSID = wifiinfo.getBSSID();
		return BSSID;
	}

	/*
	 * 获取手机号码
	 */
	public static String getPhonenumber(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// May return null or an empty string when the number is unknown to the SIM; no fallback is
		// applied.
		String Phonenumber = telephonyManager.getLine1Number();
		return Phonenumber;
	}

	/*
	 * 获取APN
	 */
	public static String getAPN(Context context) {
		String APN = "";

		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
		if (activeNetInfo == null)
			return APN;

		// The extra info of the active network may be wrapped in double quotes, e.g.
		// "\"internet\"", which the two checks below reduce to internet; a null extra becomes "".
		APN = activeNetInfo.getExtraInfo();
		if (APN != null) {
			if (APN.startsWith("\"")) {
				APN = APN.substring(1);
			}
			if (APN.endsWith("\"")) {
				APN = APN.substring(0, APN.length() - 1);
			}

		} else {
			APN = "";
		}

		return APN;
	}

	/*
	 * 获取cellid
	 */
	public static String getCellid(Context context) {
		// Produces "cellId#areaCode" for GSM or "baseStationId#networkId" for CDMA; any other or
		// null cell location yields "".
		StringBuffer sb = new StringBuffer();
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(context.TELEPHONY_SERVICE);
		// Asks the platform to refresh the cell location before it is read, so the value reflects
		// a recent fix.
		CellLocation.requestLocationUpdate();
		final CellLocation cellLocation = telephonyManager.getCellLocation();
		if (cellLocation instanceof GsmCellLocation) {
			final GsmCellLocation location = (GsmCellLocation) cellLocation;
			sb.append(location.getCid()).append("#")
					.append(location.getLac());
		} else if (cellLocation instanceof CdmaCellLocation) {
			final CdmaCellLocation location = (CdmaCellLocation) cellLocation;
			sb.append(location.getBaseStationId()).append("#")
					.append(location.getNetworkId());
		}
		return sb.toString();
	}

	/*
	 * 获取移动网络
	 */
	public static String getCellulartechnology(Context context) {
		// Returns "WIFI", a radio technology name for mobile data, or "" when there is no active
		// network, the type is neither, or the mobile subtype is not listed below.
		String netType = "";
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			return netType;
		}
		int nType = networkInfo.getType();
		int nTypeExtra = networkInfo.getSubtype();
		if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = "WIFI";
		} else if (nType == ConnectivityManager.TYPE_MOBILE) {
			if (nTypeExtra == TelephonyManager.NETWORK_TYPE_CDMA) {
				netType = "CDMA";
			} else if (nTypeExtra == TelephonyManager.NETWORK_TYPE_EDGE) {
				netType = "EDGE";
			} else if (nTypeExtra == TelephonyManager.NETWORK_TYPE_EVDO_0) {
				netType = "EVDO_0";
			} else if (nTypeExtra == TelephonyManager.NETWORK_TYPE_EVDO_A) {
				netType = "EVDO_A";
			} else if (nTypeExtra == TelephonyManager.NETWORK_TYPE_GPRS) {
				netType = "GPRS";
			} else if (nTypeExtra == TelephonyManager.NETWORK_TYPE_HSDPA) {
				netType = "HSDPA";
			} else if (nTypeExtra == TelephonyManager.NETWORK_TYPE_HSPA) {
				netType = "HSPA";
			} else if (nTypeExtra == TelephonyManager.NETWORK_TYPE_HSUPA) {
				netType = "HSUPA";
			} else if (nTypeExtra == TelephonyManager.NETWORK_TYPE_UMTS) {
				netType = "UMTS";
			} else if (nTypeExtra == TelephonyManager.NETWORK_TYPE_LTE) {
				netType = "LTE";
			} else if (nTypeExtra == TelephonyManager.NETWORK_TYPE_IDEN){
				netType = "IDEN";
			}else if (nTypeExtra == TelephonyManager.NETWORK_TYPE_EHRPD) {
				netType = "EHRPD";
			}else if (nTypeExtra == TelephonyManager.NETWORK_TYPE_EVDO_B) {
				netType = "EVDO_B";
			}else if (nTypeExtra == TelephonyManager.NETWORK_TYPE_HSPAP) {
				netType = "HSPAP";
			}else if(nTypeExtra == TelephonyManager.NETWORK_TYPE_UNKNOWN){
				netType = "UNKNOWN";
			}else if (nTypeExtra == TelephonyManager.NETWORK_TYPE_1xRTT) {
				netType = "1xRTT";
			}
		}
		return netType;
	}

	/*
	 * 获取运营商
	 */
	public static String getMobileoperator(Context context) {
		String mobileoperator = "";
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(context.TELEPHONY_SERVICE);
		// The mobile operator is chosen from the first five digits of the subscriber id; null or
		// an unmatched prefix gives "".
		String imsi = telephonyManager.getSubscriberId();
		if (null == imsi) {
			return mobileoperator;
		}
		if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
			mobileoperator = "中国移动";
		} else if (imsi.startsWith("46001")) {
			mobileoperator = "中国联通";
		} else if (imsi.startsWith("46003")) {
			mobileoperator = "中国电信";
		}

		return mobileoperator;
	}

	/*
	 * 获取漫游状态
	 */

	public static String dataroaming(Context context) {
		String roaming = "";

		// Reads the raw setting text, such as "0" or "1"; Settings returns null when the setting
		// is absent.
		roaming = Settings.System.getString(context.getContentResolver(),
				"data_roaming");
		return roaming;
	}

	/**
	 * Reads the whole file into memory in 1000-byte chunks; returns null for a null file or any
	 * read failure.
	 */
	public static byte[] getBytesFromFile(File f) {
		if (f == null) {
			return null;
		}
		try {
			FileInputStream stream = new FileInputStream(f);
			ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
			byte[] b = new byte[1000];
			int n;
			while ((n = stream.read(b)) != -1) {
				out.write(b, 0, n);
			}
			stream.close();
			out.close();
			return out.toByteArray();
		} catch (IOException e) {
		}
		return null;
	}

	/**
	 * Replaces any existing file at the path; returns true only if creating, writing and flushing
	 * all succeed, and null bytes or an empty path give false.
	 */
	public static boolean writeFile(String path, byte[] bytes) {

		boolean result = false;
		try {
			if (path == null || path.length() <= 0) {
				return false;
			}

			File tfile = new File(path);
			if (tfile.exists()) {
				tfile.delete();
			}

			tfile.createNewFile();
			FileOutputStream fos = new FileOutputStream(tfile);

			try {
				fos.write(bytes);
				fos.flush();
			} finally {
				fos.close();
			}
			result = true;

		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Surrounding spaces are trimmed, so " 42 " gives 42, while null, empty, blank or text such as
	 * "4x" gives the default.
	 */
	public static int parseToInt(String value, int defaultvalue) {

		if (value == null || value.length() == 0)
			return defaultvalue;
		int re = defaultvalue;
		try {
			re = Integer.parseInt(value.trim());
		} catch (Exception e) {

		}
		return re;
	}

	public static long parseToLong(String value, long defaultvalue) {

		if (value == null || value.length() == 0)
			return defaultvalue;
		long re = defaultvalue;
		try {
			re = Long.parseLong(value.trim());
		} catch (Exception e) {

		}
		return re;
	}

	/**
	 * A time of 0 means now; any other value is epoch milliseconds formatted in the default time
	 * zone and locale.
	 */
	public static String getCurrentDateAndTime(long time) {
		String date = "";
		try {
			long timeMillis = 0;
			if (time == 0) {
				timeMillis = System.currentTimeMillis();
			} else {
				timeMillis = time;
			}

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.getDefault());
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(timeMillis);
			date = sdf.format(cal.getTime());

		} catch (Exception e) {
			return date;
		}

		return date;
	}

	/**
	 * Returns the text between the first and second occurrence of "clientdownload", or "" when the
	 * marker is absent; for "a/clientdownload/x.apk" it gives "/x.apk".
	 */
	public static String getSplitLastString(String str) {

		String last = "";
		String strs[] = str.split("clientdownload");
		if (strs != null && strs.length >= 2) {
			if (strs[1] != null) {
				last = strs[1];
			}

		}

		return last;
	}

	private static final String DATE_FORMAT = "HHmm";

	/**
	 * Hours in 24-hour form and minutes with no separator, so 9:05 pm gives "2105".
	 */
	public static String getCurrentTime() {
		String date = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT,
					Locale.getDefault());
			Calendar cal = Calendar.getInstance();
			date = sdf.format(cal.getTime());
		} catch (Exception e) {
			return date;
		}

		return date;
	}

	/**
	 * Character.isLetter also accepts letters of non-Latin scripts, not only a to z.
	 */
	public static boolean isHaveLetter(String content) {
		boolean flag = false;
		for (int i = 0; i < content.length(); i++) {
			if (Character.isLetter(content.charAt(i))) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	public static boolean isHaveDigit(String content) {
		boolean flag = false;
		for (int i = 0; i < content.length(); i++) {
			if (Character.isDigit(content.charAt(i))) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * An empty string has no non-digit character, so it returns true.
	 */
	public static boolean isAllDigit(String content) {
		boolean flag = false;
		for (int i = 0; i < content.length(); i++) {
			if (!Character.isDigit(content.charAt(i))) {
				return flag;
			}
		}
		flag = true;
		return flag;
	}

	public static boolean isHaveSpeCharacters(String content) {

		// Each match is one run of allowed characters, ideographs in the range 4E00 to 9FA5, ASCII
		// letters, digits, hyphens, underscores or whitespace, and repeated matching removes every
		// allowed character; for "ab1!" only "!" is left, so the result is true.
		String replaced = content.replaceAll(
				"[\u4E00-\u9FA5]*[a-z]*[A-Z]*\\d*-*_*\\s*", "");// reg表示的是全部允许的正则
		if (replaced.length() != 0) { // 这表示有不合法的字符被过滤掉了
			return true;
		}
		return false;
	}

	/**
	 * Removes depth-first: children are deleted before their directory, since a directory can only
	 * be removed once empty; failures are not reported.
	 */
	public static void delete(File dir) {

		if (dir.isFile()) {
			dir.delete();
		} else if (dir.isDirectory()) {
			File[] fs = dir.listFiles();
			if (fs == null || fs.length == 0) {
				dir.delete();
				return;
			}
			for (int i = 0; i < fs.length; i++) {
				delete(fs[i]);
			}
			// 再删除空文件夹（删除里面的内容后）
			dir.delete();
		}
	}

	/**
	 * Starts the given program, writes each command to its standard input and collects every
	 * output line; returns the lines read so far, possibly none, if anything fails.
	 */
	public static ArrayList commandRun(String line, ArrayList cmds) {
		Process process = null;

		ArrayList list = new ArrayList();

		try {
			process = Runtime.getRuntime().exec(line);

			BufferedOutputStream out = new BufferedOutputStream(
					process.getOutputStream());

			BufferedReader in = new BufferedReader(new InputStreamReader(
					process.getInputStream()));

			for (Iterator iterator = cmds.iterator(); iterator.hasNext();) {
				String cmd = (String) iterator.next();
				// Appending 2>&1 sends each command's error output to standard output, so failures
				// appear in the returned lines.
				out.write((cmd + " 2>&1\n").getBytes());
			}

			// The final exit makes the shell end, which closes its output so the readLine loop
			// below can reach end of stream instead of blocking.
			out.write("exit\n".getBytes());
			out.flush();

			String in_line;

			while ((in_line = in.readLine()) != null) {
				list.add(in_line);
			}

			process.waitFor();
		} catch (Exception e) {
		} finally {
			if (process != null) {
				// The process is destroyed in every case, including after an exception mid-read.
				process.destroy();
			}
		}

		return list;
	}

	public static boolean isRoot(Context mContext) {
		String path = System.getenv("PATH");
		ArrayList list = new ArrayList();
		// One ls -l command is queued for a su binary in each directory on PATH.
		for (String dir : path.split(":")) {
			list.add("ls -l " + dir + "/su");
		}

		list = Utils.commandRun("/system/bin/sh", list);

		String allString = "";

		// Output lines are joined with no separator, so the check below looks for a listing of a
		// setuid, setgid, root-owned file anywhere in the combined text.
		for (int i = 0; i < list.size(); i++) {
			allString += list.get(i);
		}

		if (allString.contains("-rwsr-sr-x root     root")) {
			return true;
		}else {
			return false;
		}

	}
	
	public static boolean isNeedCollect(String interval, String lastCollectTime)
	{
		boolean isNeedCollect = true;

		return isNeedCollect;
	}
	
	/**
	 * 判断是否联网
	 * 
	 * @param mContext
	 * @return
	 */
	public static boolean isNetworkAvailable(Context mContext) {

		ConnectivityManager conn = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conn != null) {
			// True if any network the manager knows is in the CONNECTED state, whatever its type.
			NetworkInfo[] info = conn.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static boolean isWifiConnect(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Only the Wi-Fi network is checked here; isNetworkConnect does the same for the mobile
		// network.
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		}
		return false;
	}

	public static boolean isNetworkConnect(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		}
		return false;
	}
	
	public static boolean isGpsOpen(Context context){
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Reports whether the GPS provider is switched on, not whether a position fix exists.
		boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if(gpsProvider){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 判断蓝牙状态
	 * 
	 * @param mContext
	 * @return
	 */
	public static boolean isBluetoothOpen(Context mContext) {

		// Devices without a Bluetooth adapter report false.
		boolean isOpen = false;

		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		if (mBluetoothAdapter != null) {

			isOpen = mBluetoothAdapter.isEnabled();

		}

		return isOpen;
	}
	
}
