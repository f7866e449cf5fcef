package com.welmerex.mobiark.mdm.util;

import android.app.ActivityManager;
import android.app.enterprise.EnterpriseDeviceManager;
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
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import com.welmerex.mobiark.mdm.os.Global;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.security.auth.x500.X500Principal;

public class Utils {

	public static char Hex2Chr(byte b)

	{
		char[] s_chars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		// Only the low four bits are used, so any byte maps to one lowercase hex character.
		// Callers wanting the high nibble must shift it down first.
		return s_chars[(int) b & 0x0F];
	}

	public static ArrayList commandRun(String command, ArrayList inputList) {
		ArrayList result = new ArrayList();
		Process process = null;

		try {
			process = Runtime.getRuntime().exec(command);
			BufferedOutputStream out = new BufferedOutputStream(process
					.getOutputStream());
			BufferedReader in = new BufferedReader(new InputStreamReader(
					process.getInputStream()));

			for (int i = 0; i < inputList.size(); i++) {
				String line = (String) inputList.get(i);
				LogMDM.i("command: " + line);
				// Appending 2>&1 merges each command's error output into standard output, so
				// errors show up as lines in the result list.
				out.write((line + " 2>&1\n").getBytes());
			}
			// Without the final exit the shell keeps waiting for input, standard output never
			// ends, and the read loop below blocks forever.
			out.write("exit\n".getBytes());
			out.flush();

			String aLine;
			// Output is read fully before waitFor, so the process is not stalled on a full output
			// pipe. On any exception the lines collected so far are returned, and the process is
			// always destroyed.
			while ((aLine = in.readLine()) != null) {
				result.add(aLine);
			}
			process.waitFor();
		} catch (Exception e) {
			LogMDM.debugMessage("Utils.commandRun(): " + e.getMessage());
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
		return result;
	}

	/**
	 * returns the data roaming
	 * 
	 * @param context
	 * @return data roaming
	 */
	public static String dataroaming(Context context) {
		return Settings.System.getString(context.getContentResolver(),
				Settings.System.DATA_ROAMING);
	}

	/**
	 * This method recursively delete folders and files
	 * 
	 * @param f
	 *            {@link File} to delete
	 */
	public static void delete(File f) {
		// Children are deleted before their directory, because a directory can be deleted only
		// once it is empty. When listFiles returns null, the directory itself is still tried.
		if (f.isFile()) {
			f.delete();
		} else if (f.isDirectory()) {
			File[] files = f.listFiles();
			if (files == null || files.length == 0)
				f.delete();
			else {
				for (int index = 0; index < files.length; index++) {
					delete(files[index]);
				}
				f.delete();
			}
		}
	}

	/**
	 * Get prefer APN of the device
	 * 
	 * @param context
	 * @return APN
	 */
	public static String getAPN(Context context) {
		String apn = "";
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo == null) {
			apn = "";
		} else {
			apn = mNetworkInfo.getExtraInfo();
			if (apn != null) {
				// Surrounding quotes are stripped one at a time, so "\"abc\"" becomes abc. A
				// missing network or missing extra info gives an empty string.
				if (apn.startsWith("\"")) {
					apn = apn.substring(1);
				}
				if (apn.endsWith("\"")) {
					apn = apn.substring(0, apn.length() - 1);
				}
			} else {
				apn = "";
			}
		}
		return apn;
	}

	/**
	 * returns the device wifi BSSID
	 * 
	 * @param context
	 * @return BSSID
	 */
	public static String getBSSID(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifi.getConnectionInfo();
		return wifiInfo == null ? "" : wifiInfo.getBSSID();
	}

	/**
	 * returns the device bluetooth mac id
	 * 
	 * @param context
	 * @return Bluetooth mac id
	 */
	public static String getBluetoothMac(Context context) {
		BluetoothAdapter bluetooth = null;
		bluetooth = BluetoothAdapter.getDefaultAdapter();
		// Above API 17 the adapter from the Bluetooth system service is preferred. If reflection
		// fails, the default adapter fetched above is kept. If the service returns null, the
		// result is an empty string.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {
				Class<?> classBluetoothManager = Class
						.forName("android.bluetooth.BluetoothManager");
				Method getAdapter = classBluetoothManager
						.getMethod("getAdapter");
				bluetooth = (BluetoothAdapter) getAdapter.invoke(context
						.getSystemService(Context.BLUETOOTH_SERVICE));
				if (bluetooth != null) {
					LogMDM.debugMessage("Bluetooth getAddress = "
							+ bluetooth.getAddress());
				}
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
		try {
			String macAdd = "";
			if (bluetooth != null) {
				macAdd = bluetooth.getAddress();
			}
			return macAdd;
		} catch (Exception e) {
			LogMDM.debugMessage("Utils.getBluetoothMac(): " + e.getMessage());
		}
		return "";
	}

	/**
	 * returns the file as byte array
	 * 
	 * @param file
	 * @return byte array
	 */
	public static byte[] getBytesFromFile(File file) {
		byte[] ytesArray = null;
		if (file != null) {
			try {
				InputStream is = new FileInputStream(file);

				ByteArrayOutputStream byteStream = new ByteArrayOutputStream(
						1000);
				byte[] buffer = new byte[1000];

				int len;

				// Returns null for a null file or on any read error. Otherwise the whole file is
				// copied in 1000-byte chunks.
				while ((len = is.read(buffer)) != -1)
					byteStream.write(buffer, 0, len);

				is.close();
				byteStream.close();
				ytesArray = byteStream.toByteArray();
			} catch (IOException e) {

			}
		}
		return ytesArray;
	}

	/**
	 * returns the device connected cell id
	 * 
	 * @param context
	 * @return cell id
	 */
	public static String getCellid(Context context) {
		StringBuffer cellid = new StringBuffer();
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		CellLocation.requestLocationUpdate();
		CellLocation cellLocation = telephonyManager.getCellLocation();
		if (cellLocation instanceof GsmCellLocation) {
			GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
			int cid = gsmCellLocation.getCid();
			int lac = gsmCellLocation.getLac();
			// The result has the form "cid#lac", for example "1234#56". For CDMA the base station
			// id takes the cid place and the network id takes the lac place. Any other or null
			// location gives an empty string.
			cellid.append(cid).append("#").append(lac);
		} else if (cellLocation instanceof CdmaCellLocation) {
			CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
			int lac = cdmaCellLocation.getNetworkId();
			int cid = cdmaCellLocation.getBaseStationId();
			cellid.append(cid).append("#").append(lac);
		}
		return cellid.toString();
	}

	/**
	 * returns the current cellular technology used by the device
	 * 
	 * @param context
	 * @return cellular technology
	 */
	public static String getCellulartechnology(Context context) {
		String technology = "";
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo == null) {
			technology = "";
		} else {
			int netType = mNetworkInfo.getType();
			int netSubtype = mNetworkInfo.getSubtype();
			if (netType == ConnectivityManager.TYPE_WIFI) {
				technology = "WIFI";
			} else if (netType == ConnectivityManager.TYPE_MOBILE) {
				// The numeric cases line up with the TelephonyManager subtype values named next to
				// them. Subtypes not listed, and network types other than Wi-Fi and mobile, give
				// an empty string.
				switch (netSubtype) {
				case TelephonyManager.NETWORK_TYPE_UNKNOWN:
					technology = "UNKNOWN";
					break;
				case TelephonyManager.NETWORK_TYPE_GPRS:
					technology = "GPRS";
					break;
				case TelephonyManager.NETWORK_TYPE_EDGE:
					technology = "EDGE";
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
					technology = "UMTS";
					break;
				case 4:
					technology = "CDMA";
					break;
				case 5:
					technology = "EVDO_0";
					break;
				case 6:
					technology = "EVDO_A";
					break;
				case 7:
					technology = "1xRTT";
					break;
				case 8:
					technology = "HSDPA";
					break;
				case 9:
					technology = "HSUPA";
					break;
				case 10:
					technology = "HSPA";
					break;
				case 11:
					technology = "IDEN";
					break;
				case 12:
					technology = "EVDO_B";
					break;
				case 13:
					technology = "LTE";
					break;
				case 14:
					technology = "EHRPD";
					break;
				case 15:
					technology = "HSPAP";
					break;
				}
			}
		}
		return technology;
	}

	/**
	 * returns the given date and time, or the current system date and time
	 * when 0 is given
	 * 
	 * @return date and time
	 */
	public static String getCurrentDateAndTime(long timeInMill) {
		String strDate = "";
		try {
			// Zero means the current time. Other values are epoch milliseconds, formatted in the
			// default time zone.
			if (timeInMill == 0) {
				timeInMill = System.currentTimeMillis();
			}
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(timeInMill);
			strDate = dateFormat.format(c.getTime());
		} catch (Exception e) {
			LogMDM.debugMessage("Utils.getCurrentDateAndTime(): "
					+ e.getMessage());
		}
		return strDate;
	}
	
	public static String getCurrentTime() {
		String strTime = "";
		try {
			// Four digits with no separator, so 09:05 becomes "0905".
			SimpleDateFormat currentTime = new SimpleDateFormat("HHmm",Locale.getDefault());
			strTime = currentTime.format(Calendar.getInstance().getTime());
		} catch (Exception e) {
			LogMDM.debugMessage("Utils.getCurrentTime(): "
					+ e.getMessage());
		}
		return strTime;
	}
	
	
	/**
	 * returns the Device Vender
	 * 
	 * @param context
	 * @return Device Vender
	 */
	public static final int getDeviceVender(Context context) {
		int deviceVender = DEVICE_VENDOR_SAMSUNG;
		String dName = getIssuerInfo(context, null);
		if (dName != null && dName.trim().length() > 0) {
			dName = dName.toLowerCase(Locale.getDefault());
			// every issuer is reported as Samsung
			if (dName.contains("samsung") || dName.contains("sony") || !dName.contains("lenovo")) {
				deviceVender = DEVICE_VENDOR_SAMSUNG;
			}
		}
		return deviceVender;
	}
	
	/**
	 * returns the device SIM1 Sim card imsi
	 * 
	 * @param context
	 * @return Sim card imsi
	 */
	public static String getImsi1(Context context) {
		
		String imsi1 = "";
		MultiSimUtil multiSimUtil = new MultiSimUtil();
		DoubleCardInfo dualSimInfo = multiSimUtil.checkDoubleSIM(context);
		// A null or empty IMSI from the dual-SIM check gives an empty string.
		boolean IMSI1vaild = dualSimInfo.getImsi1() != null && dualSimInfo.getImsi1().length() > 0;
		if (IMSI1vaild) {
			imsi1 = dualSimInfo.getImsi1();
		}
		
		return imsi1;
	}

	/**
	 * returns the device SIM2 Sim card imsi
	 * 
	 * @param context
	 * @return Sim card imsi
	 */
	public static String getImsi2(Context context) {
		String imsi2 = "";
		MultiSimUtil multiSimUtil = new MultiSimUtil();
		DoubleCardInfo dualSimInfo = multiSimUtil.checkDoubleSIM(context);
		boolean IMSI2vaild = dualSimInfo.getImsi2() != null && dualSimInfo.getImsi2().length() > 0;
			if (IMSI2vaild) {
				imsi2 = dualSimInfo.getImsi2();
			} 
		return imsi2;
	}

	/**
	 * returns the Issuer Info of package with name as given param packageName
	 * 
	 * @param context
	 * @param packageName
	 * @return IssuerInfo
	 */
	public static final String getIssuerInfo(Context context, String packageName) {
		String issuerInfo = "";
		if (context != null) {
			// A null or blank package name means this app's own package. A null context, or a
			// package that is not installed, gives an empty string.
			if (packageName == null || packageName.trim().length() == 0) {
				packageName = context.getPackageName();
			}
			List<PackageInfo> packageInfoList = context.getPackageManager()
					.getInstalledPackages(PackageManager.GET_SIGNATURES);
			// Every installed package is loaded with its signatures and scanned, so this call can
			// be slow on devices with many apps.
			for (PackageInfo packageInfo : packageInfoList) {
				if (packageInfo.packageName.equals(packageName)) {
					try {
						// Only the first signing certificate is read. Its issuer DN is returned in
						// X500Principal's default RFC 2253 form.
						if (packageInfo.signatures != null
								&& packageInfo.signatures[0] != null) {
							CertificateFactory certFactory = CertificateFactory
									.getInstance("X.509");
							X509Certificate cert = (X509Certificate) certFactory
									.generateCertificate(new ByteArrayInputStream(
											packageInfo.signatures[0]
													.toByteArray()));
							if (cert != null) {
								X500Principal issuerObj = cert
										.getIssuerX500Principal();
								if (issuerObj != null) {
									issuerInfo = issuerObj.getName();
								}
							}
						}
					} catch (Exception e) {
						LogMDM.debugMessage("Utils.getIssuerInfo(): " + e.getMessage());
					} 
					break;
				}
			}
		}
		return issuerInfo;
	}

	/**
	 * returns the mobile operator
	 * 
	 * @param context
	 * @return mobile operator
	 */
	public static String getMobileoperator(Context context) {
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telManager.getSubscriberId();
		String operator = "";
		if (imsi != null) {
			// The first five IMSI digits are matched as MCC plus a two-digit MNC, and 46000 and
			// 46002 share one label. A null subscriber id or any other prefix gives an empty
			// string.
			if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
				operator = "中国移动";
			} else if (imsi.startsWith("46001")) {
				operator = "中国联通";
			} else if (imsi.startsWith("46003")) {
				operator = "中国电信";
			}
		}
		return operator;
	}

	/**
	 * returns the operating system version of the device
	 * 
	 * @return OS version
	 */
	public static String getOSversion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * returns the phone number of the device
	 * 
	 * @param context
	 * @return Phone number
	 */
	public static String getPhonenumber(Context context) {
		String phonenum = "";
		TelephonyManager phonemanager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		phonenum = phonemanager.getLine1Number();
		return phonenum;
	}


	/**
	 * Reads a preference value of type String
	 * 
	 * @param context
	 *            {@link Context}
	 * @param sKeyName
	 *            key of the preference to be read
	 * @param sDefaultValue
	 *            default value
	 * @return a String value if exists; Default Value otherwise
	 */
	public static String getPreference(Context context, String sKeyName,
			String sDefaultValue) {
		String sValue = "";
		// All preference helpers share one private file named after the package, so keys are
		// global across the app.
		SharedPreferences data = context.getSharedPreferences(context
				.getApplicationInfo().packageName, 0);
		sValue = data.getString(sKeyName, sDefaultValue);
		return sValue;
	}

	public static long getPreferenceLong(Context context, String sKeyName,
			long sDefaultValue) {
		long sValue = 0;
		SharedPreferences data = context.getSharedPreferences(context
				.getApplicationInfo().packageName, 0);
		sValue = data.getLong(sKeyName, sDefaultValue);
		return sValue;
	}

	/**
	 * returns the device RAM memory
	 * 
	 * @param context
	 * @return RAM memory
	 */
	public static String getRamMemory(Context context) {
		String[] ramMemory = new String[2];
		DecimalFormat decimalFormat = new DecimalFormat("#0.00");

		try {
			FileReader fr = new FileReader("/proc/meminfo");
			BufferedReader br = new BufferedReader(fr, 8192);
			String line = br.readLine();
			String[] arrayOfString = line.split("\\s+");
			// The first line of /proc/meminfo is MemTotal in kB, and dividing by 1024 twice gives
			// GB. For example, 3000000 kB gives "2.86".
			ramMemory[0] = decimalFormat
					.format(Double.valueOf(arrayOfString[1]).doubleValue()
							/ 1024.0D / 1024.0D);
			br.close();
		} catch (IOException e) {
			LogMDM.debugMessage("Utils.getRamMemory(): " + e.getMessage());
		}

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		// availMem is in bytes, so it is divided by 1024 three times. The result has the form
		// "available/total" in GB, such as "1.20/2.86".
		ramMemory[1] = decimalFormat.format(memoryInfo.availMem / 1024.0D
				/ 1024.0D / 1024.0D);
		return ramMemory[1] + "/" + ramMemory[0];
	}

	/**
	 * Identifies Resources based on type and string.
	 * 
	 * @param _context
	 * @param _identifier
	 * @return
	 */
	public static int getResourcesIdentifier(Context _context, String _identifier) {
		int _drawableId = 0;
		if (_identifier != null && _identifier.trim().length() > 0) {
			String[] tokenArray = _identifier.split("\\.");
			// The identifier must be exactly three dot-separated parts, such as "R.drawable.icon",
			// which looks up "icon" of type "drawable" in this package. Any other form gives 0.
			if (tokenArray != null && tokenArray.length == 3) {
				_drawableId = _context.getResources().getIdentifier(
						tokenArray[2], tokenArray[1],
						_context.getApplicationInfo().packageName);
			}
		}
		return _drawableId;
	}

	/**
	 * returns the device ROM memory
	 * 
	 * @return ROM memory
	 */
	public static String getRomMemroy() {
		String[] romMemory = new String[2];
		DecimalFormat decimalFormat = new DecimalFormat("#0.00");
		File dataDir = Environment.getDataDirectory();
		StatFs statFs = new StatFs(dataDir.getPath());
		long blockSize = statFs.getBlockSize();
		long blockCount = statFs.getBlockCount();
		long availCount = statFs.getAvailableBlocks();
		// blockSize is held as a long, so the product does not overflow int for large partitions.
		// For example, 4096 × 2621440 blocks gives "10.00". The result has the form "free/total"
		// in GB.
		romMemory[0] = decimalFormat.format(blockSize * blockCount / 1024.0D
				/ 1024.0D / 1024.0D);
		romMemory[1] = decimalFormat.format(blockSize * availCount / 1024.0D
				/ 1024.0D / 1024.0D);
		return romMemory[1] + "/" + romMemory[0];
	}

	/**
	 * returns the device SD card memory
	 * 
	 * @return SDCard memory
	 */
	public static String getSDCardMemory() {
		StringBuffer strSDCartMem = new StringBuffer();
		String[] sdCardMemory = new String[2];
		DecimalFormat decimalFormat = new DecimalFormat("#0.00");

		List<String> extList = null;
		int startPosition = 0;
		extList = SDCardScanner.getExtSDCardPaths();

		// An entry containing emulated/0 is treated as built-in storage and skipped.
		if (extList.get(0).contains("emulated/0")) {
			startPosition = 1;
		}
		if (extList.size() > startPosition) {
			for (int i = startPosition; i < extList.size(); i++) {
				String path = extList.get(i);
				File file = new File(path);
				StatFs statFs = new StatFs(file.getPath());
				long blockSize = statFs.getBlockSize();
				long blockCount = statFs.getBlockCount();
				long availCount = statFs.getAvailableBlocks();
				// Paths reporting zero blocks or a zero block size are left out. The others are
				// joined as "free/total" in GB, separated by commas.
				if (blockCount != 0 && blockSize != 0) {
					sdCardMemory[0] = decimalFormat.format(blockSize
							* blockCount / 1024.0D / 1024.0D / 1024.0D);

					sdCardMemory[1] = decimalFormat.format(blockSize
							* availCount / 1024.0D / 1024.0D / 1024.0D);
					strSDCartMem.append(sdCardMemory[1] + "/" + sdCardMemory[0])
							.append(",");
				}
			}
		}

		String sdcardMem = strSDCartMem.toString();
		if (sdcardMem != null && sdcardMem.length() > 0) {
			// Removes the trailing comma. When no card qualified, the result is an empty string.
			sdcardMem = sdcardMem
					.substring(0, sdcardMem.length() - 1);
		} else {
			sdcardMem = "";
		}
		return sdcardMem;
	}

	/**
	 * returns the device serial number
	 * 
	 * @param context
	 * @return serial number
	 */
	
	public static String getSerialnumber(Context context) {
		// A single space is returned when SERIAL cannot be read or the API level is 11 or below.
		String serialnumber = " ";
		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
				Log.d("mobileark", "getSerialnumber==" + Build.VERSION.SDK_INT + "  ds=" + 11);
				Class clazz = Build.class;
				// The field is looked up by name before Build.SERIAL is read, so the read happens
				// only where the field exists.
				Field[] fields = clazz.getDeclaredFields();
				for (int i = 0; i < fields.length; i++) {
					if (fields[i].getName().equals("SERIAL")) {
						serialnumber = android.os.Build.SERIAL;
						return serialnumber;
					}
				}
			}
		} catch (Exception e) {
		
		}
		return serialnumber;
	}

	public static final int DEVICE_VENDOR_UNKNOWN = -1;
	public static final int DEVICE_VENDOR_SAMSUNG = 0;
	public static final int DEVICE_VENDOR_SONY = 1;
	public static final int DEVICE_VENDOR_LENOVO = 2;
	/** Data key of the handler messages that carry which event they report. */
	public static final String EVENTKEY = "event";

	/**
	 * Returns the part of the URL following 'clientdownload'.
	 * 
	 * 
	 * This function splits the input string with 'clientdownload' and returns
	 * the second part of the string.
	 * 
	 * @param URL
	 *            as string Ex:- Input - 'https://downloads.example/
	 *            clientdownload/latestclient.txt' Output - '/latestclient.txt'
	 * 
	 * @return Part of URL after 'clientdownload' as string.
	 * 
	 */
	public static String getSplitLastString(String a_strURL) {
		// The argument is split as a regular expression. When clientdownload appears twice, only
		// the text between the first and second occurrence is returned. For example,
		// "a/clientdownload/x/clientdownload/y" gives "/x/".
		String[] strArray = a_strURL.split("clientdownload");

		if ((strArray.length >= 2) && (strArray[1] != null)) {

			return strArray[1];

		} else {

			return "";

		}

	}

	/**
	 * Returns the System API level of the device
	 * 
	 * @param Context
	 *            context object calling this method
	 * 
	 * @return API level of the current device
	 * 
	 */
	public static int getSystemApiLevel(Context context) {

		return android.os.Build.VERSION.SDK_INT;
	}

	/**
	 * returns the device UDID
	 * 
	 * @param context
	 * @return UDID
	 */

	public static String getUDID(Context context) {
		String udid = "";
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm.getDeviceId() != null && tm.getDeviceId().length() != 0) {
			// The UDID is the uppercased MD5 of the telephony device id, or an empty string when
			// there is none.
			udid = md5(tm.getDeviceId());
			if (udid != null) {
				udid = udid.toUpperCase(Locale.getDefault());
			}
		}
		return udid;
	}

	/**
	 * returns the device Wifi mac id
	 * 
	 * @param context
	 * @return WifiMac id
	 */
	public static String getWifiMac(Context context) {
		String wifiMac = "";
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifi.getConnectionInfo();
		wifiMac = wifiInfo == null ? "" : wifiInfo.getMacAddress();
		return wifiMac;
	}

	public static byte[] gzipDecode(byte[] data) {
		ByteArrayInputStream in = null;
		GZIPInputStream gis = null;
		ByteArrayOutputStream out = null;
		byte[] reval = null;
		try {
			in = new ByteArrayInputStream(data);
			gis = new GZIPInputStream(in);
			out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int readLen = 0;
			// Decompresses in 1 KB chunks. On a read error the result is null.
			while ((readLen = gis.read(buf, 0, buf.length)) != -1) {
				out.write(buf, 0, readLen);
			}
			reval = out.toByteArray();
		} catch (IOException e) {
			LogMDM.debugMessage("Utils.gzipDecode(): " + e.getMessage());
		}
		try {
			in.close();
			if (gis != null)
				gis.close();
			if (out != null)
				out.close();
		} catch (IOException e) {
			LogMDM.debugMessage("Utils.gzipDecode(): " + e.getMessage());
		}
		return reval;
	}

	public static boolean isAllDigit(String pwd) {
		boolean flag = false;
		// An empty string counts as all digits. Character.isDigit also accepts non-ASCII digits.
		for (int i = 0; i < pwd.length(); i++) {
			if (!Character.isDigit(pwd.charAt(i))) {
				return flag;
			}
		}
		flag = true;
		return flag;
	}

	/**
	 * Return the boolean on bluetooth is on or off
	 * 
	 * @param context
	 * @return
	 */

	public static boolean isBluetoothOpen(Context context) {
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		if ((bluetooth == null) || (!bluetooth.isEnabled())) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * This method checks is GPS is enabled in the device.
	 * 
	 * @param context
	 * @return true if GPS is enabled, false otherwise.
	 */

	public static boolean isGpsOpen(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		boolean gpsEnabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return gpsEnabled;
	}

	public static boolean isHaveDigit(String pwd) {
		boolean flag = false;
		for (int i = 0; i < pwd.length(); i++) {
			if (Character.isDigit(pwd.charAt(i))) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	public static boolean isHaveLetter(String pwd) {
		boolean flag = false;
		for (int i = 0; i < pwd.length(); i++) {
			if (Character.isLetter(pwd.charAt(i))) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	public static boolean isHaveSpeCharacters(String pwd) {
		// Each match removes a run of CJK ideographs in the range shown, ASCII letters, ASCII
		// digits, hyphens, underscores and whitespace. Anything left counts as a special
		// character, and an empty input gives false.
		String checkpwd = pwd.replaceAll("[一-龥]*[a-z]*[A-Z]*\\d*-*_*\\s*", "");
		if (checkpwd.length() == 0) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Tells whether data needs to be recollected; always true.
	 * 
	 * @param newValue
	 * @param oldValue
	 * @return
	 */
	public static boolean isNeedCollect(String newValue, String oldValue) {
		return true;
	}

	/**
	 * isNetworkAvailable
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean flag = false;
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mConnectivityManager != null) {
			NetworkInfo[] mNetworkInfo = mConnectivityManager
					.getAllNetworkInfo();
			if (mNetworkInfo != null) {
				for (int i = 0; i < mNetworkInfo.length; i++) {
					if (mNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						flag = true;
						// Setting the index past the end stops the loop at the first connected
						// network.
						i = mNetworkInfo.length;
					}
				}
			} else {
				flag = false;
			}
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * returns the network connectivity state.
	 * 
	 * @param context
	 * @return flag true if connected to network; false otherwise
	 */
	public static boolean isNetworkConnect(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (activeNetInfo != null && activeNetInfo.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * returns the Device Type. true if pad, false if Smart phone
	 * 
	 * @param context
	 * @return true if pad, false if Smart phone
	 */
	public static boolean isPad(Context context) {
		// Large and extra-large screen layouts both count as a pad.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * isRoot
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isRoot(Context context) {
		ArrayList retVal = null;
		String[] folders = System.getenv("PATH").split(":");
		ArrayList<String> para = new ArrayList<String>();
		for (int i = 0; i < folders.length; i++) {
			// One ls command per PATH directory, run together in a single shell through
			// commandRun.
			para.add("ls -l " + folders[i] + "/su");
		}

		retVal = Utils.commandRun("/system/bin/sh", para);
		String isExist = "";
		for (int i = 0; i < retVal.size(); i++) {
			isExist += (String) retVal.get(i);
		}
		// Root is reported only when some PATH entry lists an su file with this exact setuid root
		// permission and owner text. Any other listing format reads as not rooted.
		return isExist.contains("-rwsr-sr-x root     root");
	}

	public final static boolean isSafeAvailable(Context ctx) {
		boolean isSafe = false;
		// Requires the vendor check, API 17 or above, the enterprise manager class, and a non-null
		// enterprise_policy service. Any failure gives false.
		if (getDeviceVender(ctx) == DEVICE_VENDOR_SAMSUNG
				&& Build.VERSION.SDK_INT >= 17) {
			Class<?> classEDM = null;
			try {
				classEDM = Class
						.forName("android.app.enterprise.EnterpriseDeviceManager");
			} catch (ClassNotFoundException ce) {
				ce.printStackTrace();
			}
			if (classEDM != null) {
				try {
					isSafe = (EnterpriseDeviceManager) ctx
							.getSystemService("enterprise_policy") != null;
				} catch (Exception e) {
					LogMDM.debugMessage("isSafeAvailable(): Samsung  "
							+ e.getMessage());
				}
			}
		}
		LogMDM.debugMessage("isSafeAvailable(): Samsung  " + isSafe);
		return isSafe;
	}

	/**
	 * returns the network connectivity state.
	 * 
	 * @param context
	 * @return flag true if connected to network; false otherwise
	 */
	public static boolean isWifiConnect(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (activeNetInfo != null && activeNetInfo.isConnected()) {
			return true;
		} else {
			return false;
		}
	}	

	public static String md5(String s) {
		String md5 = new String();
		MessageDigest mdInst;
		try {

			mdInst = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			LogMDM.debugMessage("Utils.md5(): " + e.getMessage());
			return md5;
		}
		// The bytes use the platform default charset. The result is 32 lowercase hex characters,
		// or an empty string when no MD5 digest is available.
		byte[] btInput = s.getBytes();
		byte[] md = mdInst.digest(btInput);
		for (int i = 0; i < md.length; i++) {
			byte digestByte = md[i];
			// The unsigned shift moves the high nibble into the low four bits, so each byte yields
			// two hex characters with the high one first. For example, byte 0xAB (-85) becomes int
			// 0xFFFFFFAB, then 0x0FFFFFFA after the shift, and Hex2Chr keeps 0xA, giving "ab".
			md5 += Hex2Chr((byte) (digestByte >>> 4));
			md5 += Hex2Chr(digestByte);
		}

		return md5;
	}

	/**
	 * Safe parsing string to lnt on failed return default value
	 * 
	 * @param 	stringValue 
	 * @param 	defaultValue 
	 * @return 	parsed int on success and defaultvalue on failure
	 */
	public static int parseToInt(String stringValue, int defaultValue) {
		if (stringValue != null && stringValue.length() != 0) {
			try {
				// Input is trimmed first, so " 42 " parses as 42. Empty, non-numeric or
				// out-of-range input such as "2147483648" returns the default.
				defaultValue = Integer.parseInt(stringValue.trim());
			} 
			catch (Exception e) {
			    LogMDM.debugMessage("Utils.parseToInt(): " + e.getMessage());
			}
		}
		return defaultValue;
	}

	/**
	 * Safe parsing string to long on failed return default value
	 * 
	 * @param 	stringValue 
	 * @param 	defaultValue 
	 * @return 	parsed long on success and defaultvalue on failure
	 */
	public static long parseToLong(String stringValue, long defaultValue) {
		if (stringValue != null && stringValue.length() != 0) {
			try {
				defaultValue = Long.parseLong(stringValue.trim());
			} 
			catch (Exception e) {
			    LogMDM.debugMessage("Utils.parseToLong(): " + e.getMessage());
			}
		}
		return defaultValue;
	}

	/**
	 * Removes the preference value
	 * 
	 * @param context
	 *            {@link Context}
	 * @param sKeyName
	 *            key of the preference to be Removed.
	 */
	public static void removePreference(Context context, String sKeyName) {

		SharedPreferences data = context.getSharedPreferences(context
				.getApplicationInfo().packageName, 0);
		SharedPreferences.Editor edit = data.edit();
		edit.remove(sKeyName);
		// commit writes the change synchronously before returning.
		edit.commit();
	}

	/**
	 * Saves the file as file writer format.
	 * 
	 * @param fileName
	 * 
	 * @param extension
	 * 
	 * @param content
	 * 
	 * @param folder
	 * 
	 * @param siteName
	 */
	public static void saveAsFileWriter(String fileName, String extension,
			String content, String folder, String siteName) {
		FileWriter writeFile = null;
		try {

			String strPath = Global.getFileRootPath() + "/certificate/";
			File dir = new File(strPath);
			// mkdir creates only the last directory, so the root path must already exist.
			if (!dir.exists())
				dir.mkdir();
			// Names use "folder####fileName.ext". p12 files also carry the site name as
			// "folder####siteName####fileName.ext".
			String nameString = folder + "####" + fileName + "." + extension;
			String strAlias = folder + "####" + siteName + "####" + fileName
					+ "." + extension;
			String RootPath = (extension.equals("p12")) ? strPath + strAlias
					: strPath + nameString;
			/* store p12 file with CertificateName. */
			writeFile = new FileWriter(RootPath);
			writeFile.write(content);

		} catch (IOException e) {
			e.printStackTrace();
		}

		finally {
			try {
				if (writeFile != null) {
					writeFile.flush();
					writeFile.close();
				}
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * Saves a preference value of type String
	 * 
	 * @param context
	 *            {@link Context}
	 * @param sKeyName
	 *            key of the preference to be saved
	 * @param sValue
	 *            value to be saved
	 */
	public static void savePreference(Context context, String sKeyName,
			String sValue) {

		SharedPreferences data = context.getSharedPreferences(context
				.getApplicationInfo().packageName, 0);
		SharedPreferences.Editor edit = data.edit();
		edit.putString(sKeyName, sValue);
		edit.commit();
	}

	/**
	 * Saves a preference value of type Long
	 * 
	 * @param context
	 *            {@link Context}
	 * @param sKeyName
	 *            key of the preference to be saved
	 * @param sValue
	 *            Long value to be saved
	 */
	public static void savePreferenceLong(Context context, String sKeyName,
			long sValue) {

		SharedPreferences data = context.getSharedPreferences(context
				.getApplicationInfo().packageName, 0);
		SharedPreferences.Editor edit = data.edit();
		edit.putLong(sKeyName, sValue);
		edit.commit();
	}

	/**
	 * This method writes the byte array to specified file.
	 * 
	 * @param path
	 *            path of the file
	 * @param data
	 *            byte array data
	 * @return success status
	 */
	public static boolean writeFile(String path, byte[] data) {
		boolean success = false;
		File file = null;
		FileOutputStream fos = null;
		if (path != null && path.length() > 0) {
			try {
				file = new File(path);
				// An existing file is removed and recreated before writing. Any failure, including
				// null data, returns false.
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();
				fos = new FileOutputStream(file);
				fos.write(data);
				fos.flush();
				fos.close();
				success = true;
			} catch (Exception e) {
				LogMDM.debugMessage("Utils.writeFile(): " + e.getMessage());
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException ioe) {
						LogMDM.debugMessage("Utils.writeFile(): " + ioe.getMessage());
					}
				}
			}
		}
		return success;
	}
}
