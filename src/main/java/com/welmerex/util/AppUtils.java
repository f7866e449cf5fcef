/*
 * Static helpers for an Android enterprise client. They build storage paths under the app's file
 * root, parse and format values, and open apps, files, calls, SMS and mail through intents. They
 * also tear down user state on logout. The path helpers form a chain: getFileRootPath feeds
 * getDirectoryPath, which feeds the apps, modules and download-cache helpers, and several of these
 * create their directory as a side effect. Logout and reset flows call clearUserData, which runs
 * cache, hand-lock, person, local-file, contact and notice cleanup in turn, before
 * initAppOnActivity rebuilds the db directory and download managers. Most methods read or write
 * the shared Global singleton's context, settings and person info, and the static sdCardPath field
 * reads Global's context when the class loads.
 */
package com.welmerex.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.launcher.AppLauncher;
import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.util.PreferenceUtil;
import com.welmerex.im.arkremind.db.RemindStore;
import com.welmerex.im.channel.store.ChannelDbManager;
import com.welmerex.im.manager.ImManager;
import com.welmerex.im.database.ImDataManager;
import com.welmerex.im.notice.NoticeStore;
import com.welmerex.exmobi.ExmobiUtil;
import com.welmerex.mcm.DocDatabaseManager;
import com.welmerex.mobileark.biz.DownloadFile;
import com.welmerex.mobileark.biz.app.ApkDownloadCallBack;
import com.welmerex.mobileark.biz.app.AppDBUtil;
import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.export.MAEngineManager;
import com.welmerex.mobileark.manager.AppDownloadManager;
import com.welmerex.mobileark.manager.AppListManager;
import com.welmerex.mobileark.manager.DocDownloadManager;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.Constant;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.net.obj.Policy;
import com.welmerex.mobileark.net.rsp.LoginRsp;
import com.welmerex.mobileark.pad.activity.app.AppHtmlPreviewPadActivity;
import com.welmerex.mobileark.ui.activity.LoginActivity;
import com.welmerex.mobileark.ui.activity.app.AppHtmlPreviewActivity;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.mobileark.watchdog.service.PreferenceHelper;
import com.welmerex.rtc.SystemConfig;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.gzcentaline.mcoaark.R;
import com.sangfor.ssl.SangforAuth;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class AppUtils {
	/**
	 * Whole-string match: an optional "+86" or "86" prefix followed by any number of digits,
	 * including none. So "+8612345" and even a bare "86" match, while "12a4" does not.
	 * isPhoneNumber strips spaces and hyphens before using it.
	 */
	private static final Pattern PHONE_PATTERN = Pattern.compile("^((\\+86)|(86))?[0-9]*");
	
	/**
	 * Cached app-specific external files directory, taken from Global's context when the class is
	 * initialised. getReadableSdCardPath refills it if it is ever empty and reads it on every
	 * call.
	 */
	private static String sdCardPath = Global.getInstance().getContext().getExternalFilesDir(null).getAbsolutePath();
	
    /**
     * Only the low four bits of b pick the character, so 0x3A gives 'a' and the high nibble is
     * ignored. md5 relies on this by passing each nibble separately.
     */
    public static char toHexChar(byte b){
        final char[] rc = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a','b', 'c', 'd', 'e', 'f' };

        return  rc[b & 0x0F];
    }
	
	/**
	 * applyDimension multiplies by the display density, and the int cast truncates rather than
	 * rounds. For example, 10dp at density 1.5 gives 15, but at density 1.33 the result 13.3
	 * becomes 13.
	 */
	public static int dpToPx(int valueInDp, Context context) {
	    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
	}

	/**
	 * 根据 "R.类型.名称" 形式的字符串获取资源id
	 */
	public static int getResourceId(Context context, String resName) {
		int resId = 0;
		if (resName != null && resName.trim().length() > 0) {
			// "R.drawable.icon" splits into {"R", "drawable", "icon"}. parts[1] is the resource
			// type and parts[2] the name, looked up in the app's own package. A null or blank
			// name, or any string without exactly three dot-separated parts, returns 0, which is
			// also what getIdentifier returns when nothing is found.
			String[] parts = resName.split("\\.");
			if (parts != null && parts.length == 3) {
				resId = context.getResources().getIdentifier(parts[2], parts[1],
						context.getApplicationInfo().packageName);
			}
		}
		return resId;
	}
	
	/**
	 * The default is an int widened to long. Null, empty or non-integer text such as "12.5" or "
	 * 5" (no trimming) all return defVal, and parse failures are logged.
	 */
	public static long parseLongOrDefault(String val, int defVal) {
		long result = defVal;
		if (null != val && 0 != val.length()) {
			try {
				result = Long.valueOf(val).longValue();
			} catch (Exception e) {
				Log.e("Utils.parseToLong(): ", e.getMessage());
			}
		}
		return result;
	}

	public static int parseIntOrDefault(String val, int defVal) {
		int result = defVal;
		if (null != val && 0 != val.length()) {
			try {
				// Text containing a dot goes through Float.parseFloat and is truncated toward
				// zero, so "3.9" gives 3 and "-2.7" gives -2. The float-to-int cast clamps, so
				// "3000000000.5" gives Integer.MAX_VALUE instead of failing.
				if (val.indexOf(".") != -1) {
					result = (int) Float.parseFloat(val);
				} else {
					result = Integer.parseInt(val);
				}
			} catch (Exception e) {
				Log.e("Utils.parseToInt(): ", e.getMessage());
			}
		}
		return result;
	}
	
	/**
	 * Returns "" for a null context; the context is not used otherwise. The primary external
	 * storage root is returned when readable. Otherwise sibling entries in its parent that
	 * SdStorageFilter accepts are scanned, and the first readable one wins. When none is found,
	 * the primary path is returned even though it is unreadable.
	 */
	public static String getExternalStoragePath(Context context) {
		String result = "";
		if (context == null)
			return result;
		result = Environment.getExternalStorageDirectory().getAbsolutePath();
		if (!TextUtils.isEmpty(result)
				&& new File(result).canRead())
			return result;
		File dirs = new File(result).getParentFile();
		File[] files = dirs.listFiles(new SdStorageFilter());
		if (files != null) {
			for (File path : files) {
				String curpath = path.getAbsolutePath();
				if (curpath != null && !TextUtils.isEmpty(curpath)
						&& path.canRead())
					return curpath;
			}
		}
		return result;
	}

	/**
	 * Maps a case-insensitive type keyword to a suffix appended directly after the root, with no
	 * separator inserted; "sys" gives root + "data/sys". "download" and "db" discard the root and
	 * yield "". Any other value, such as "modules" or the download-cache directory name, is
	 * appended verbatim.
	 */
	public static String getDirectoryPath(String type) {
		StringBuffer pathBuffer = new StringBuffer();

		String rootPath = getFileRootPath();
		pathBuffer.append(rootPath);

		if (type.equalsIgnoreCase("img"))
			pathBuffer.append("res").append('/').append("img");
		else if (type.equalsIgnoreCase("sys"))
			pathBuffer.append("data").append('/').append("sys");
		else if (type.equalsIgnoreCase("data"))
			pathBuffer.append("data");
		else if (type.equalsIgnoreCase("res"))
			pathBuffer.append("res");
		else if (type.equalsIgnoreCase("apps"))
			pathBuffer.append("apps");
		else if (type.equalsIgnoreCase("download"))
			pathBuffer = new StringBuffer();
		else if (type.equalsIgnoreCase("db"))
			pathBuffer = new StringBuffer();
		else if (type.equalsIgnoreCase("tmp"))
			pathBuffer.append("data").append('/').append("tmp");
		else if (type.equalsIgnoreCase("newpushfile"))
			pathBuffer.append("newpushfile");
		else if (type.equalsIgnoreCase("im_files"))
			pathBuffer.append("data").append('/').append("im_files");
		else if(type.equalsIgnoreCase("html"))
			pathBuffer.append("data").append('/').append("html");
		else
			pathBuffer.append(type);
		return pathBuffer.toString();
	}
	
	public static String decodeToString(byte[] key) {
		// Runs the bytes through Base64Codec.encode and builds a String from the result with the
		// platform default charset. base64Encode depends on this direction.
		key = Base64Codec.encode(key);
		return new String(key);
	}

	public static void clearAllData(Activity activity) {
		// Clearing comes first so that initAppOnActivity re-creates the db directory and
		// re-initialises the download managers on the wiped state.
		clearUserData(activity);
		initAppOnActivity(activity);
	}

	public static float roundFloat(float val, int scale, int roundingMode) {
		// BigDecimal(float) takes the exact binary value, so values that look like halves may not
		// round up. 2.675f is stored slightly below 2.675, so scale 2 with ROUND_HALF_UP gives
		// 2.67. roundingMode must be one of BigDecimal's int rounding constants.
		BigDecimal bigDecimal = new BigDecimal(val);
		bigDecimal = bigDecimal.setScale(scale, roundingMode);
		return bigDecimal.floatValue();
	}
	
	/**
	 * Unlike the int and long parsers this one trims, so " 1.5 " parses to 1.5. Null, empty or
	 * unparsable text returns defVal, and parse failures are logged.
	 */
	public static float parseFloatOrDefault(String val, float defVal) {
		float result = defVal;
		if (null != val && 0 != val.length()) {
			try {
				result = Float.parseFloat(val.trim());
			} catch (Exception e) {
				Log.e("Utils.parseToFloat(): ", e.getMessage());
			}
		}
		return result;
	}
	
	/**
	 * Sends a file Uri with the package-archive MIME type and no FLAG_ACTIVITY_NEW_TASK. Callers
	 * should pass an Activity context; installApkIntent is the variant that adds the flag.
	 */
	public static void installApkFile(Context context, File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		context.startActivity(intent);

	}
	
	public static void downloadApk(Context context, String downUrl,
								   AlertDialog dialog, ProgressBar progressBar, TextView downinforTextView,
								   Notification notify, NotificationManager manager) {
		// The DeviceUtil downloading flag is checked and set here, so calls made while it is true
		// do nothing.
		if (!DeviceUtil.isApkDownloading(context)) {
			DeviceUtil.setApkDownloading(context, true);
			// The target is the download-cache directory plus "<packageName>.apk". A missing file
			// is created empty after its parent directories are made. An existing one is deleted,
			// so each download starts from an empty target.
			String path = getDownloadCachePath(context.getPackageName() + ".apk");
			File file = new File(path);
			if (!file.exists()) {
				File fileDir = file.getParentFile();
				if (!fileDir.exists()) {
					try {
						fileDir.mkdirs();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				try {
					file.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The callback receives the dialog, progress bar, text view, notification pieces, URL
			// and path, and DownloadFile streams the URL into the path.
			ApkDownloadCallBack app = new ApkDownloadCallBack(context, dialog,
					progressBar, downinforTextView, manager, notify, downUrl,
					path, 0);
			new DownloadFile().startDownloadFileByUrl(downUrl, path, app);
		}
	}
	
	public static void installAppByMdm(Context context,String appId,String apkPath,boolean force) {
		// Context and force are not used. Only the app id and APK path reach the MDM agent.
		MAEngineManager.getInstance().getMdmAgent().mdmInstallApplication(appId, apkPath);
	}
	
	public static void sendEmail(Context context, String[] emails) {
		// Returns without doing anything for a null context or an empty address list.
		if (context == null || emails == null || emails.length == 0)
			return;

		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_EMAIL, emails);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// When no activity handles SENDTO mailto, the same intent is retried through a chooser
			// titled with the util_email string.
			context.startActivity(Intent.createChooser(intent, getString2(R.string.util_email)));
		}
	}
	
	public static void sendSms(Context context, String[] phones,
                               String sms_body) {
		if (context == null)
			return;

		try {
			Uri uri = Uri.parse("smsto:");
			Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
			if (phones != null) {
				// A single number is sent as-is without validation. With several numbers, each is
				// checked with isPhoneNumber and joined with a trailing separator, so {"123", "x",
				// "456"} gives "123;456;".
				if (1 == phones.length) {
					sendIntent.putExtra("address", phones[0]);
				} else {
					int size = phones.length;
					String separator = ";";
					// When Token's text contains that model string, a comma is used between
					// numbers instead of a semicolon.
					if(new Token().text != null && new Token().text.toUpperCase().contains("SCH-I939")){
						separator = ",";
					}
					String phoneNumbers = "";
					for (int i = 0; i < size; i++) {
						String phone = phones[i];
						if (isPhoneNumber(phone)) {
							phoneNumbers += phone + separator;
						}
					}
					sendIntent.putExtra("address", phoneNumbers);
				}
			}
			if (sms_body != null && sms_body.trim().length() > 0) {
				sendIntent.putExtra("sms_body", sms_body);
			}
			// NEW_TASK lets this start from a non-Activity context, such as a service or
			// application context.
			sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			sendIntent.setType("vnd.android-dir/mms-sms");
			context.startActivity(sendIntent);
		} catch (Exception e) {
			// Only SecurityException produces a permissions toast. Any other failure is swallowed
			// silently.
			if (e instanceof SecurityException) {
				Toast.makeText(context, getString2(R.string.util_rights), Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	/**
	 * Dispatches on the app kind: native Android apps launch or install, HTML5 apps open a preview
	 * activity, and Exmobi apps go to ExmobiUtil. Any other kind does nothing.
	 */
	public static void openApp(AppDataInfo info, Context context, boolean force) {
		if (info == null || context == null)
			return;

		if (info.isAndroid()) {
			// A pending install proceeds only if the downloaded application.apk is still in the
			// app directory. Otherwise the pending flag is cleared and a plain launch is tried
			// with the unprocessed scheme.
			if (info.waitInstall) {
				if (new File(getAppDirectory(info.appid_) + "application.apk").exists()) {
					installApp(info.appid_, context);
				} else {
					info.waitInstall = false;
					try {
						String scheme = info.scheme;
						AppLauncher.launchApp(context, info.apppackage, info.appactivity, scheme);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(context, getString2(R.string.util_app_none), Toast.LENGTH_LONG).show();
					}
				}
			} else {
				try {
					String scheme = info.scheme;
					// Only this path passes a non-empty scheme through ExmobiUtil.replaceValue
					// before launching.
					if (StringUtils.isNotEmpty(scheme)) {
						scheme = ExmobiUtil.replaceValue(scheme);
					}
					AppLauncher.launchApp(context, info.apppackage, info.appactivity, scheme);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, R.string.app_not_exist, Toast.LENGTH_LONG).show();
				}
			}
		} else if (info.isHtml5()) {
			// Tablets and phones use separate preview activities for the same AppDataInfo.
			if (DeviceUtil.isPad(context)) {
				AppHtmlPreviewPadActivity.start(context, info);
			} else {
				AppHtmlPreviewActivity.startWithInfo(context, info);
			}
		} else if (info.isExmobi()) {
			ExmobiUtil.openApp(context, info.appid_, info.scheme);
		}
	}

	public static boolean isWithinLimit(Context context, int expectedFileSize) {
		// Returns false when the network check fails. Otherwise the result depends only on size:
		// 1023 gives false and 1024 gives true, because isSizeAtLeast is called with 1 KiB.
		if (!NetworkUtils.isNetworkAvailable(context,true,0)) {
			return false;
		}
		return isSizeAtLeast(expectedFileSize, 1);
	}

	/**
	 * The thresholds are strict, so exactly 1024 prints "1024Bytes" and 1048576 prints "1024KB".
	 * The KB branch uses DecimalFormat's default HALF_EVEN rounding: 1536 (1.5) gives "2KB" and
	 * 2560 (2.5) gives "2KB". 1572864 gives "1.50MB".
	 */
	public static String formatFileSize(long size) {
		StringBuffer fileSizeStr = new StringBuffer();
		if (size > 1024 * 1024) {
			fileSizeStr
					.append(new DecimalFormat("0.00").format((double) size / (1024 * 1024))).append("MB");
		} else if (size > 1024) {
			fileSizeStr.append(
					new DecimalFormat("0").format((double) size / 1024)).append(
					"KB");
		} else {
			fileSizeStr.append(size).append("Bytes");
		}
		return fileSizeStr.toString();
	}
	
	/**
	 * 获取文件扩展名
	 * @param filepath
	 * @return
	 */
	public static String getFileExtension(String filepath){
		// The last dot is used, so "a.tar.gz" gives "gz", lowercased. No dot, or a dot only at
		// index 0 as in ".profile", gives "". filepath must not be null.
		int startDotIndex=filepath.lastIndexOf('.');
		if(startDotIndex<=0){
			return "";
		}
		String extension=filepath.substring(startDotIndex+1).toLowerCase();
		return extension;
	}


	/**
	 * Returns null when external storage is not mounted. When the cached path is unreadable,
	 * siblings in its parent that SdStorageFilterDup accepts are scanned and the first readable
	 * one is returned. If none qualifies, the unreadable cached path is still returned, which is
	 * why isSdCardReadable checks readability again.
	 */
	public static String getReadableSdCardPath() {
		String path = null;
		if (!isSdCardMounted()) {
			LogUtil.debug("SDCard not find...");
			return null;
		}
		if(StringUtils.isEmpty(sdCardPath)){
			sdCardPath = Global.getInstance().getContext().getExternalFilesDir(null).getAbsolutePath();
		}
		path = sdCardPath;
	
		if (TextUtils.isEmpty(path) || !new File(path).canRead()) {
			File f = new File(path);
			File parentFile = f.getParentFile();

			File[] sds = parentFile.listFiles(new SdStorageFilterDup());
			if (sds != null) {
				for (File sbFile : sds) {
					String curpath = sbFile.getAbsolutePath();
					if (curpath != null && !TextUtils.isEmpty(curpath) && sbFile.canRead()) {
						return curpath;
					}
				}
			}
		}
		return path;
	}

	public static boolean isSdCardReadable() {
		String path = getReadableSdCardPath();
		return !TextUtils.isEmpty(path) && new File(path).canRead();
	}

	/**
	 * The pattern is compiled on every call, and matches() requires the whole value to match:
	 * "a.c" matches "abc", but "b" does not match "abc".
	 */
	public static final boolean matchesRegex(String regex, String value) {
		Pattern pattern = Pattern.compile(regex);
		return pattern.matcher(value).matches();
	}

	/**
	 * Starts the viewer from Global's context with NEW_TASK, so no Activity is needed. The MIME
	 * type comes from the file name through getMimeTypeByName.
	 */
	public static void openFile(File f) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		String type = getMimeType(f);
		intent.setDataAndType(Uri.fromFile(f), type);
		Global.getInstance().getContext().startActivity(intent);
	}
	
	/**
	 * Takes a size in KB; 1024 and above is shown in MB, so 1536 gives "1.50M" and 100 gives
	 * "100.00K". The "###.00" pattern drops the leading zero, so 0.5 would format as ".50", and
	 * the branch below 1 prefixes "0" to give "0.50K".
	 */
	public static String formatSizeKb(float size){
		String ret="";
		DecimalFormat df=new DecimalFormat("###.00");
		if(size>=1024){
			ret=df.format(size/1024.0)+"M";
		}else if(size<1){
			ret=0 + df.format(size)+"K";
		}else{
			ret=df.format(size)+"K";
		}
		
		return ret;
	}

	public static String getString2(int resId) {
		// Resolves through Global's context, not a caller's. getString, getResString and
		// string2File all forward here.
		return Global.getInstance().getContext().getResources().getString(resId);
	}
	
	/**
	 * String.format uses the default locale, which affects digits and separators in numeric
	 * arguments.
	 */
	public static String getFormattedString(int resId, Object... formatArgs) {
		String formatString=Global.getInstance().getContext().getResources().getString(resId);
		return String.format(formatString, formatArgs);
	}

	/**
	 * Matches formatSizeKb for 1024 and above. Below that it switches to "##0.00", so 0.5 formats
	 * directly as "0.50K". The unit suffix is "K" despite the method name.
	 */
	public static String formatSizeMb(float size){
		String ret="";
		DecimalFormat df=new DecimalFormat("###.00");
		if(size>=1024){
			ret=df.format(size/1024.0)+"M";
		}else{
			df=new DecimalFormat("##0.00");
			ret=df.format(size)+"K";
		}
		
		return ret;
	}
	
	public static boolean isPhoneNumber(String strNumber) {
		if (null != strNumber && strNumber.trim().length() > 0) {
			// Spaces and hyphens are removed only for matching, so "+86 123-45" is accepted. Null
			// or blank input returns false.
			strNumber = strNumber.replace(" ", "");
			strNumber = strNumber.replace("-", "");
		}else{
			return false;
		}
		Matcher match = PHONE_PATTERN.matcher(strNumber);

		return match.matches();
	}

	/**
	 * Masks the source with a filled rounded rectangle of fixed 90px corner radius, in a new ARGB
	 * bitmap of the same size. A 180x180 source therefore becomes a circle, while larger ones keep
	 * straight edges with rounded corners. If anything throws, the original bitmap is returned
	 * unchanged.
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		try {
			final Paint paint = new Paint();
			paint.setAntiAlias(true);
			float roundPx = 90f;
			Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			final int color = Color.BLACK;
			final Rect dst = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			final RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight()));

			paint.setStrokeWidth(2);
			paint.setColor(color);
			// The output starts fully transparent, so everything outside the rounded rectangle
			// stays transparent after the SRC_IN pass.
			canvas.drawARGB(0, 0, 0, 0);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

			// SRC_IN keeps source pixels only where the black mask was drawn, and takes their
			// colour from the source bitmap.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, new Rect(0,0,bitmap.getWidth(), bitmap.getHeight()),dst, paint);
			return output;
		} catch (Exception e) {
			Log.e("Utils.getRoundBitmap(): ", e.getMessage());
		}
		return bitmap;
	}

	/**
	 * Removes the whole apps directory, covering every ecid subdirectory. Failures are printed and
	 * ignored.
	 */
	public static void deleteAppsDir() {
		try {
			File file = new File(getDirectoryPath("apps"));
			FileUtils.deleteRecursively(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Apps are grouped per enterprise as apps/<ecid>, using the ecid in Global's settings. The
	 * directory is created if missing, and the path is returned whether or not mkdirs succeeded.
	 */
	public static String getAppDataDir() {
		String dirPath = getDirectoryPath("apps");
		String path = dirPath+"/"+Global.getInstance().getSettinfo().getEcid();
		try {
			File file = new File(path);
			
			if (!file.exists()) {
				file.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}

	/**
	 * The result ends with "/". openApp appends "application.apk" directly, while installApp
	 * appends "/application.apk"; java.io.File collapses the doubled separator.
	 */
	public static String getAppDirectory(String appId) {
		String path = getAppDataDir() + "/" + appId + "/";
		try {
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}
	
	/**
	 * "modules" is not a keyword in getDirectoryPath, so it falls through to the default branch
	 * and becomes root + "modules", then "/<ecid>".
	 */
	public static String getModulesDir() {
		String dirPath = getDirectoryPath("modules");
		String path = dirPath+"/"+Global.getInstance().getSettinfo().getEcid();
		try {
			File file = new File(path);
			
			if (!file.exists()) {
				file.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}

	/**
	 * A null or empty name yields the modules directory itself with a trailing slash. Either way
	 * the directory is created if missing.
	 */
	public static String getModuleDirectory(String name) {
		String modulesDir = getModulesDir();
		String path;
		if (StringUtils.isNotEmpty(name)) {
			path = modulesDir + "/" + name + "/";
		} else {
			path = modulesDir + "/";
		}
		try {
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}

	/**
	 * Turns off the gesture-lock flag and blanks the stored lock password. resetHandLockSettings
	 * does the same and also sets isloginshow.
	 */
	public static void clearHandLock(Context context){
		PreferenceHelper.getInstance(context).putBoolean("isOpenHandLock", false);
		PreferenceHelper.getInstance(context).putString("password","");
	}

	/**
	 * Global's context is set to the activity's base context before anything else, because the
	 * path and manager calls that follow resolve through Global. A null activity skips only that
	 * step. The <root>/data/db/ directory is re-created if missing, both download managers are
	 * re-initialised, and a failing IM cache clear is printed rather than rethrown.
	 */
	public static void initAppOnActivity(Activity activity) {
		String dbPath = "";
		if (activity != null)
			Global.getInstance().setContext(activity.getBaseContext());
		dbPath = AppConstant.getFileRootPath(activity) + "/data/db/";
		File file;
		file = new File(dbPath);
		if (!file.exists()) {
			FileUtils.createDirectoryAt(dbPath, activity);
		}
		AppDownloadManager.getInstance().init();
		DocDownloadManager.getInstance().init();

		try {
			ImManager.getInstance().clearCache();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The dialog's OK button is wired to ExitDialogListener.
	 */
	public static void showSdCardDialog(Activity context) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.util_sd_title)
				.setMessage(
						R.string.util_sd_message)
				.setPositiveButton(R.string.item_ok,
						new ExitDialogListener()).show();
	}

	/**
	 * "usagestats" is the value of Context.USAGE_STATS_SERVICE. The query covers the last
	 * 1,000,000 ms (about 16.7 minutes) of daily buckets, and returns "" when the list is null or
	 * empty.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	public static String getTopUsagePackage() {
		String topPackageName = "";
		UsageStatsManager mUsageStatsManager = (UsageStatsManager) Global
				.getInstance().getContext()
				.getSystemService("usagestats");
		long time = System.currentTimeMillis();
		// 查询最近1000秒内的使用记录
		List<UsageStats> stats = mUsageStatsManager.queryUsageStats(
				UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);
		if (stats != null && stats.size() > 0) {
			// Search for the most recent usage stats
			SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
			// The TreeMap is keyed by last-used time, so lastKey gives the most recent entry. When
			// two entries share a timestamp, the one later in the list overwrites the earlier.
			for (UsageStats usageStats : stats) {
				mySortedMap.put(Long.valueOf(usageStats.getLastTimeUsed()),
						usageStats);
			}
			if (mySortedMap != null && !mySortedMap.isEmpty()) {
				topPackageName = mySortedMap.get(
						mySortedMap.lastKey()).getPackageName();
			}
		}
		return topPackageName;
	}

	/**
	 * A package with a launch intent counts as installed. Without one, it still counts on
	 * Honeycomb and later if the package manager reports an installer name.
	 * getInstallerPackageName throws IllegalArgumentException for unknown packages, which maps to
	 * false.
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		boolean installed = true;

		PackageManager pm = context.getPackageManager();

		Intent intent = pm.getLaunchIntentForPackage(packageName);

		if (intent == null) {
			try{
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && context.getPackageManager().getInstallerPackageName(packageName) != null){
					return installed;
				}else{
					installed = false;
				}
			}catch(IllegalArgumentException e){
				return false;
			}
		}

		return installed;
	}

	/**
	 * 截断按照byte计算（中文算两个byte）
	 * @param s 需要截断的字符串
	 * @param len 需要截断成字节数的数量
	 * @return
	 */
	public static String truncateString(String s, int len){
		String ret = s;

		// Strings whose char length is at most len are returned untouched, without trimming. Past
		// the budget, a half-width character is still kept and a full-width one is dropped. With
		// len 3, "A中文字" runs 0.5, 1.5, 2.5, 3.5, so the result is "A中文". "中文字A" reaches exactly 3
		// at 字 and gives "中文字".
		if(s.length() > len){
			StringBuffer newString = new StringBuffer();
			double num = 0;
			double max = len;
			// 全角占一个字节，半角占0.5个字节
			String[] sa = s.trim().split("");
			// Budget rule: a multi-byte character costs 1 and a single-byte one costs 0.5, so len
			// 3 fits three full-width or six half-width characters. Byte width follows the
			// platform default charset.
			// split("") gives no leading empty string on SDK 35's Java (it did on old hosts), so
			// the first character is at 0
			for(int i = 0; i < sa.length; i++){
				// 根据字节长度判断是否为全角字符
				if(sa[i].getBytes().length > 1){
					num += 1;
				}else{
					num += 0.5;
				}
				if(num >= max){
					if(num == max){
						newString.append(sa[i]);
					}else{
						if(sa[i].getBytes().length > 1){
							//全角
						}else{
							newString.append(sa[i]);
						}
					}
					break;
				}else{
					newString.append(sa[i]);
				}
			}
			ret = newString.toString();
		}

		return ret;
	}


	/**
	 * Copies the server policy into the global PersonInfo. Remembering the user is forced to
	 * "true", the account is overwritten only when userName is non-null, and the remember-password
	 * flag only when the policy supplies a non-empty value. Both settings and person are then
	 * saved.
	 */
	public static void saveLoginPolicy(LoginRsp rsp, String userName, Context context){
		Policy policy = rsp.getPolicy();
		OaSetInfo settinfo = Global.getInstance().getSettinfo();
		PersonInfo personinfo = Global.getInstance().getPersonInfo();

		personinfo.setIsallowrememberuser("true");
		personinfo.setClientAutologinValidtime(policy.clientAutologinValidtime);
		personinfo.setOfflinelogin(policy.offlinelogin);
		if(null != userName){
			personinfo.setAccount(userName);
		}
		if(StringUtils.isNotEmpty(policy.rememberpasswd)){
			personinfo.setIsallowrememberpasswd(policy.rememberpasswd);
		}

		Global.getInstance().saveSettinfo(settinfo);
		Global.getInstance().savePerson(personinfo);

	}
	/**
	 * 清除缓存数据
	 * @param context
	 */
	public static void clearOtherCacheData(Context context) {
		LogUtil.debug(AppUtils.class.getSimpleName(), "============clearOtherCacheData================");
		// The stores are closed in one try block, so an exception stops the remaining closes and
		// the app-database cleanup. The directory deletion below runs regardless. The IM database
		// is closed only when the menu contains the "im" module.
		try {
			//清除通讯录数据
			LogUtil.debug(AppUtils.class.getSimpleName(), "============clear contact CacheData================");
			ContactSyncManager.getInstance().init(context, AppConstant.getCurrentContactLoginName(), null);
			if(MenuUtils.containsModule(context,"im")){
				ImDataManager.getInstance(context).close();
			}
			RemindStore.getInstance().release();
			NoticeStore.getInstance().close();
			ChannelDbManager.getInstance().release();
			
			DocDatabaseManager.getInstance(context).getHelper().close();
			
			// 清除应用数据库中内容
			AppDBUtil dbUtil = new AppDBUtil(context);
			dbUtil.deleteItem("", new String[] {});
			if (dbUtil.getDatabase() != null && dbUtil.getDatabase().isOpen())
				dbUtil.getDatabase().close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Removes the doc, MdmSDK, PushSDK and push subdirectories under the file root, each only
		// if it exists.
		String rootDirPath = AppConstant.getFileRootPath(context);

		String dirPath = rootDirPath+"/doc/";
		File file = new File(dirPath);
		if(file.exists()){
			FileUtils.deleteRecursively(file);
		}

		dirPath = rootDirPath+"/MdmSDK/";
		file = new File(dirPath);
		if(file.exists()){
			FileUtils.deleteRecursively(file);
		}

		dirPath = rootDirPath+"/PushSDK/";
		file = new File(dirPath);
		if(file.exists()){
			FileUtils.deleteRecursively(file);
		}

		dirPath = rootDirPath+"/push/";
		file = new File(dirPath);
		if(file.exists()){
			FileUtils.deleteRecursively(file);
		}


	}
	/**
	 * 清除用户相关数据,1.清除锁屏设置（包括手势密码），2.缓存及其他数据，3.清除用户密码记住信息
	 * @param context
	 */
	public static void clearUserData(Context context){
		// clearOtherCacheData runs first, so the databases it closes are no longer held open when
		// deleteLocalData clears the data/db directories. The hand lock is cleared, the login
		// screen flag isloginshow is set to true, and then person data, local files, contact
		// settings and the saved notice UUID are wiped in that order.
		clearOtherCacheData(context);
		clearHandLock(context);
		PreferenceHelper.getInstance(context).putBoolean("isloginshow", true);
		deletePersonData(context);
		deleteLocalData(context);
		clearContactData(context);
		clearNoticeUuid();
	}

	public static void logoutAndClear(Activity context) {
        // Same wipe and re-init as clearAllData, followed by unbinding the device from the MDM
        // agent.
        clearUserData(context);
    	initAppOnActivity(context);
		MAEngineManager.getInstance().getMdmAgent().unbindDevice(context);
	}

	/**
	 * Blanks the server address, ecid and all VPN settings, and stores the port as -1, then
	 * persists the settings. resetSettings only forwards here.
	 */
	public static void resetSettingsQuick() {
		OaSetInfo settinfo = Global.getInstance().getSettinfo();
		settinfo.setIp("");
		settinfo.setPort(-1);
		settinfo.setEcid("");
		
		settinfo.setVpnsangforis("");
		settinfo.setVpnsangforIp("");
		settinfo.setVpnsangforPort("");
		settinfo.setVpnsangforUsername("");
		settinfo.setVpnsangforKey("");
		
		Global.getInstance().saveSettinfo(settinfo);
	}

	/**
	 * logout
	 */
	public static void logout(final Context context) {
		if (context != null) {
			// VPN logout is attempted only when the vpn_ishidden resource reads "false"
			// (case-insensitive) and the saved setting vpnsangforis equals "true". Any failure
			// there is ignored so logout continues.
			if(String.valueOf(false).equalsIgnoreCase(context.getString(R.string.vpn_ishidden)) && "true".equals(Global.getInstance().getSettinfo().getVpnsangforis())){
				try{
					SangforAuth.getInstance().vpnLogout();
				}catch (Exception e){
					
				}
				
			}
			
			// savePassword("") blanks the remembered password. Then the session is cleared, the
			// calling activity is finished if there is one, the activity stack is unwound down to
			// LoginActivity, and a fresh LoginActivity is started in a new task.
			savePassword("");
			DeviceUtil.clearSession(context);
			if(context instanceof Activity) {
				Activity activity=(Activity) context;
				activity.finish();
			}
			ActivityStackManager.getInstance().finishUntil(LoginActivity.class);
			Intent i = new Intent(context, LoginActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);	
		}
	}

	public static String escapeXml(String str) {
		// Null and empty input are returned as they are. Each character is escaped once, so
		// "a<b&'c" gives "a&lt;b&amp;&apos;c".
		if(str == null || str.length() == 0)
			return str;
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			switch(ch) {
			case '\"':
				sb.append("&quot;");
				break;
			case '&':
				sb.append("&amp;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			default:
				sb.append(ch);
			}
		}
		return sb.toString();
	}

	
	/**
	 * Returns a relative "./image/" asset path. The extension is lowercased, and null or empty
	 * input gets the generic file icon. Audio extensions such as "MP3" fall to the final else and
	 * share the video icon with the listed video formats. Anything unlisted, such as "exe", gets
	 * the generic file icon.
	 */
	public static String getFileIconPath(String extension) {
		String iconPath="";
		if (null != extension && extension.length() > 0) {
			extension = extension.toLowerCase();
			if (extension.equalsIgnoreCase("doc")
					|| extension.equalsIgnoreCase("docx")) {
				iconPath = "./image/" + "mobark_info_file_doc.png";
			} else if (extension.equalsIgnoreCase("txt")) {
				iconPath = "./image/" + "mobark_info_file_txt.png";
			} else if (extension.equalsIgnoreCase("png")) {
				iconPath = "./image/" + "mobark_info_file_img.png";
			} else if (extension.equalsIgnoreCase("jpg")
					|| extension.equalsIgnoreCase("jpeg")) {
				iconPath = "./image/" + "mobark_info_file_img.png";
			} else if (extension.equalsIgnoreCase("bmp")) {
				iconPath = "./image/" + "mobark_info_file_img.png";
			} else if (extension.equalsIgnoreCase("xls")
					|| extension.equalsIgnoreCase("xlsx")) {
				iconPath = "./image/" + "mobark_info_file_xls.png";
			} else if (extension.equalsIgnoreCase("pdf")) {
				iconPath = "./image/" + "mobark_info_file_pdf.png";
			} else if (extension.equalsIgnoreCase("ppt")
					|| extension.equalsIgnoreCase("pptx")) {
				iconPath = "./image/" + "mobark_info_file_ppt.png";
			} else if (extension.equalsIgnoreCase("rar")
					|| extension.equalsIgnoreCase("zip")) {
				iconPath = "./image/" + "mobark_info_file_rar.png";
			} else if (!extension.equalsIgnoreCase("mp3")
					&& !extension.equalsIgnoreCase("wav")
					&& !extension.equalsIgnoreCase("wave")
					&& !extension.equalsIgnoreCase("ape")
					&& !extension.equalsIgnoreCase("amr")
					&& !extension.equalsIgnoreCase("aac")
					&& !extension.equalsIgnoreCase("mid")
					&& !extension.equalsIgnoreCase("mid")) {
				if (extension.equalsIgnoreCase("mp4")
						|| extension.equalsIgnoreCase("avi")
						|| extension.equalsIgnoreCase("rmvb")
						|| extension.equalsIgnoreCase("rm")
						|| extension.equalsIgnoreCase("mkv")
						|| extension.equalsIgnoreCase("mpg")
						|| extension.equalsIgnoreCase("3gp")
						|| extension.equalsIgnoreCase("vob")
						|| extension.equalsIgnoreCase("mpeg")
						|| extension.equalsIgnoreCase("mpg")
						|| extension.equalsIgnoreCase("mov")
						|| extension.equalsIgnoreCase("flv")) {
					iconPath = "./image/" + "mobark_info_file_vedio.png";
				} else {
					iconPath = "./image/" + "mobark_info_file_file.png";
				}
			} else {
				iconPath = "./image/" + "mobark_info_file_vedio.png";
			}
		} else {
			iconPath = "./image/" + "mobark_info_file_file.png";
		}
		return iconPath;
	}
	
	public static String getPathWithSubdir(String type, String subdir) {
		StringBuffer pathBuffer = new StringBuffer();
		// A "sys:" prefix makes subdir relative to the file root, so "sys:cfg" gives root +
		// "/cfg". Otherwise the type directory is used, with "/" + subdir appended only when
		// subdir is non-empty. subdir must not be null.
		if (subdir.startsWith("sys:")) {
			subdir = subdir.substring(4);
			pathBuffer.append(getFileRootPath());
			pathBuffer.append('/');
			pathBuffer.append(subdir);
		} else {
			pathBuffer.append(getDirectoryPath(type));
			String dirName = subdir;
			if (dirName.length() > 0)
				pathBuffer.append('/').append(dirName);
		}
		String sb= pathBuffer.toString();
		// Removes every remaining "sys:" anywhere in the result, not just a leading one.
		sb=sb.replace("sys:", "");
		return sb;
	}

	/**
	 * The directory is built from the two Constant names. getDirectoryPath treats that value as an
	 * unknown type and appends it to the root. An empty name returns the directory itself.
	 * getDownloadAppPath builds the identical path, and getDownloadAppDir returns just the
	 * directory.
	 */
	public static String getDownloadCachePath(String name) {
		StringBuffer docPathBuffer = new StringBuffer();
		String dirName=Constant.DOWNLOADCACHEDIR + "/"+Constant.DOWNLOADCACHEDIR_APP;
		docPathBuffer.append(AppUtils.getDirectoryPath(dirName));
		if (name.length() > 0)
			docPathBuffer.append('/').append(name);
		return docPathBuffer.toString();
	}

	public static String getDownloadAppPath(String name) {
		StringBuffer docPathBuffer = new StringBuffer();
		String dirName=Constant.DOWNLOADCACHEDIR + "/"+Constant.DOWNLOADCACHEDIR_APP;
		docPathBuffer.append(AppUtils.getDirectoryPath(dirName));
		if (name.length() > 0)
			docPathBuffer.append('/').append(name);
		return docPathBuffer.toString();
	}

	public static String getDownloadAppDir() {
		String dirName=Constant.DOWNLOADCACHEDIR + "/"+Constant.DOWNLOADCACHEDIR_APP;
		return AppUtils.getDirectoryPath(dirName);
	}

	/**
	 * Wraps AppConstant's root for Global's current context. getDirectoryPath appends its suffixes
	 * directly to this value.
	 */
	public static String getFileRootPath() {
		return new StringBuffer().append(AppConstant.getFileRootPath(Global.getInstance().getContext())).toString();
	}


	/**
	 * ACTION_CALL dials without asking the user. A SecurityException, raised for example when the
	 * call permission is missing, shows the rights toast. Validation strips spaces and hyphens,
	 * but the tel: URI uses the original string. A number that fails validation is ignored
	 * silently.
	 */
	public static void callPhone(Context context, String phones) {
		try {
			if (isPhoneNumber(phones)) {
				Uri uri = Uri.parse("tel:" + phones);
				Intent intent = new Intent(Intent.ACTION_CALL, uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} catch (Exception e) {
			if (e instanceof SecurityException) {
				Toast.makeText(context, getString2(R.string.util_rights), Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	public static void callSip(Context context, String address) {
		// Returns early for a null context or an empty address. When nothing handles the sip: URI,
		// a chooser with an empty title is shown instead.
		if (context == null || StringUtils.isEmpty(address))
			return;

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sip:" + address));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			context.startActivity(Intent.createChooser(intent, ""));
		}
	}

	/**
	 * 将Activity转换为半透明
	 */
	public static void convertActivityToTranslucent(Activity activity) {
		// Lollipop and later need the overload that also takes the activity's ActivityOptions.
		// Earlier versions use the single-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			convertToTranslucentWithOptions(activity);
		} else {
			convertToTranslucentLegacy(activity);
		}
	}

	// 通过反射调用隐藏方法 convertToTranslucent
	public static void convertToTranslucentLegacy(Activity activity) {
		try {
			// Scans Activity's nested classes for the listener type by simple name, keeping the
			// last match. The hidden method is then invoked with a null listener. Any Throwable,
			// including a missing method on a platform without it, is swallowed, so the activity
			// stays as it was.
			Class<?> listenerClass = null;
			Class<?>[] declaredClasses = Activity.class.getDeclaredClasses();
			for (Class<?> clazz : declaredClasses) {
				if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
					listenerClass = clazz;
				}
			}
			Method convertMethod = Activity.class.getDeclaredMethod("convertToTranslucent", listenerClass);
			convertMethod.setAccessible(true);
			convertMethod.invoke(activity, new Object[] { null });
		} catch (Throwable t) {
		}
	}

	// 5.0及以上需带上ActivityOptions调用隐藏方法 convertToTranslucent
	@SuppressLint("NewApi")
	private static void convertToTranslucentWithOptions(Activity activity) {
		// The options come from the hidden getActivityOptions and are passed unchanged with a null
		// listener. Any reflection failure is swallowed in the same way.
		try {
			Class<?> listenerClass = null;
			Method getOptionsMethod = Activity.class.getDeclaredMethod("getActivityOptions");
			getOptionsMethod.setAccessible(true);
			Object options = getOptionsMethod.invoke(activity);
			Class<?>[] declaredClasses = Activity.class.getDeclaredClasses();
			for (Class<?> clazz : declaredClasses) {
				if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
					listenerClass = clazz;
				}
			}
			Method convertMethod = Activity.class.getDeclaredMethod("convertToTranslucent", listenerClass,
					ActivityOptions.class);
			convertMethod.setAccessible(true);
			convertMethod.invoke(activity, null, options);
		} catch (Throwable t) {
		}
	}

	public static void resetSettings() {
		resetSettingsQuick();
	}


	/**
	 * int arithmetic. It is called here only with 1, meaning a threshold of 1024 bytes.
	 */
	private static boolean isSizeAtLeast(int fileSize, int sizeInKiB) {
		return fileSize >= sizeInKiB * 1024;
	}

	public static void openLocalFile(String filePath, String fileName,
			Context context) {

		// The chmod runs twice through Runtime.exec, each time waiting for the process. Failures
		// are only logged, and opening continues.
		try {
			Process process = Runtime.getRuntime().exec(
					"chmod 777 " + filePath);
			process.waitFor();
			process = Runtime.getRuntime().exec("chmod 777 " + filePath);
			process.waitFor();
		} catch (Exception e) {
			Log.e("Utils.openFile(): ", e.getMessage());
		}

		File file = new File(filePath);
		// A missing file shows the util_file_tip1 toast and returns. Toast failures are logged,
		// not thrown.
		if (file == null || !file.exists()) {
			try {
				Toast.makeText(context, getString2(R.string.util_file_tip1),
						Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Log.e("Utils.openFile(): ", e.getMessage());
			}
			return;
		}
		try {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			// The MIME type comes from fileName, not from filePath. The two can differ, and only
			// the path has to exist.
			String type = getMimeTypeByName(fileName);
			intent.setDataAndType(Uri.fromFile(file), type);
			context.startActivity(intent);
		} catch (Exception e) {
			// Any failure to start a viewer, including no matching app, shows the util_file_tip2
			// toast.
			Log.e("Utils.openFile(): ", e.getMessage());
			try {
				Toast.makeText(context, getString2(R.string.util_file_tip2),
						Toast.LENGTH_SHORT).show();
			} catch (Exception e1) {
				Log.e("Utils.openFile(): ", e1.getMessage());
			}
		}
	}

	private static String getMimeTypeByName(String fName) {
		String var = fName;
		String type = "";
		String end = var.substring(var.lastIndexOf(".") + 1, var.length())
				.toLowerCase();

		if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
				|| end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
			type = "audio";
		} else if (end.equals("3gp") || end.equals("mp4") || end.equals("wmv")) {
			type = "video";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
				|| end.equals("jpeg") || end.equals("bmp")) {
			type = "image";
		} else if (end.equals("apk")) {
			type = "application/vnd.android.package-archive";
		} else {
			if (end.equalsIgnoreCase("doc")) {
				type = "application/msword";
			} else if (end.equalsIgnoreCase("docx")) {
				type = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
			} else if (end.equalsIgnoreCase("xls")) {
				type = "application/vnd.ms-excel";
			} else if (end.equalsIgnoreCase("xlsx")) {
				type = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
			} else if (end.equalsIgnoreCase("txt")) {
				type = "text/plain";
			} else if (end.equalsIgnoreCase("pdf")) {
				type = "application/pdf";
			} else if (end.equalsIgnoreCase("ppt")) {
				type = "application/vnd.ms-powerpoint";
			} else if (end.equalsIgnoreCase("pptx")) {
				type = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
			} else {
				type += "*";
			}
		}
		if (!end.equals("apk")) {
			if (type.equals("video") && type.lastIndexOf("/") == -1) {
				type += "/" + end;
			} else if (type.lastIndexOf("/") == -1) {
				type += "/*";
			}
		}
		return type;
	}

	/**
	 * Deletes the per-app resource tree, then clears data/db under two roots: AppConstant's normal
	 * root with "/data/db/" and its alternate root with "data/db". Those two directories go
	 * through clearDirectory rather than deleteRecursively. The im_files path is resolved through
	 * Global's context, not the context argument.
	 */
	private static void deleteLocalData(Context context) {

		LogUtil.debug(AppUtils.class.getSimpleName(), "============deleteLocalData================");
		//清除各个APP应用资源数据
		String rootDirPath = AppConstant.getFileRootPath(context);

		String appdatapath = rootDirPath+"/apps/";
		File file = new File(appdatapath);
		if(file.exists()){
			FileUtils.deleteRecursively(file);
		}
		String dirPath = rootDirPath+"/data/db/";
		file = new File(dirPath);
		if(file.exists()) {
			FileUtils.clearDirectory(file);
		}

		dirPath = AppConstant.getFileRootPath(context,true) + "data/db";
		file = new File(dirPath);
		if(file.exists()) {
			FileUtils.clearDirectory(file);
		}

		dirPath  =getDirectoryPath("im_files");
		file = new File(dirPath);
		if(file.exists())
			FileUtils.deleteRecursively(file);
	}


	/**
	 * Blanks the stored credentials and auto-login flags. The auto-login validity is reset to "-1"
	 * and offline login to "0", and the result is persisted through Global.
	 */
	public static void deletePersonData(Context context) {
		LogUtil.debug(AppUtils.class.getSimpleName(), "============deletePersonData================");
		PersonInfo personinfo = Global.getInstance().getPersonInfo();
		personinfo.setAccount("");
		personinfo.setPassword("");
		personinfo.setIsautologin("");
		personinfo.setIsallowrememberpasswd("");
		personinfo.setClientAutologinValidtime("-1");
		personinfo.setOfflinelogin("0");
		Global.getInstance().savePerson(personinfo);
	}

	/**
	 * Persists whatever is currently held in the in-memory PersonInfo.
	 */
	public static void savePersonInfo() {
		PersonInfo personinfo = Global.getInstance().getPersonInfo();
		Global.getInstance().savePerson(personinfo);
	}

	/**
	 * Checks only whether a file named "su" exists in five system binary directories, and returns
	 * true on the first hit. Errors are logged and yield false.
	 */
	public static boolean isDeviceRooted() {
		boolean ret = false;
		try {
			String[] directories = new String[] { "/system/bin/",
					"/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/" };
			for (String directory : directories) {
				File su = new File(directory + "su");
				if (su != null && su.exists()) {
					ret = true;
					return ret;
				}
			}
		} catch (Exception e) {
			Log.e("Utils.isSystemRoot(): ", e.getMessage());
		}
		return ret;
	}

	/**
	 * The string is encoded as UTF-8 bytes, falling back to the default charset, before Base64
	 * encoding through decodeToString.
	 */
	public static String base64Encode(String s) {
		byte[] data;
		try {
			data = s.getBytes("UTF-8");
		} catch (Exception e) {
			Log.e("Utils.base64Encode(): ", e.getMessage());
			data = s.getBytes();
		}
		return decodeToString(data);
	}


	/**
	 * Null input returns null. The decoded bytes are turned into a String with the platform
	 * default charset.
	 */
	public static String base64Decode(String source) {
		String decodeString = null;
		if (null != source) {
			byte[] result = toBase64Bytes(source);
			decodeString = new String(result);
		}
		return decodeString;
	}

	public static byte[] toBase64Bytes(String source) {
		byte[] data;
		try {
			data = source.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			data = source.getBytes();
		}
		return Base64Codec.decode(data);
	}

	/**
	 * 安装apk含静默安装流程
	 */
	public static void installApp(String appId, Context context){
		// getAppDirectory creates the app directory if it is missing. When the MDM agent reports
		// it can be used, the install goes through MDM. Otherwise the system installer is started
		// without NEW_TASK.
		String apkPath=getAppDirectory(appId)+"/application.apk";
		File file = new File(apkPath);
		if (MAEngineManager.getInstance().getMdmAgent().safeCanUsed(context)) {
			installAppByMdm(context, appId, apkPath, false);
		} else {
			installApkFile(context,file);
		}
	}

	public static String getTopPackageName(Context context){
		 // Reads the first running task. getRunningTasks is deprecated, and on Lollipop and later
		 // it reports only the caller's own tasks.
		 ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		 return activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
	 }

	/**
	 * 判断栈顶是否为其他应用
	 * return true表示其他应用处于前台，false表示当前应用处于前台
	 * */
	public static boolean isOtherAppInForeground(Context context) {

		// An empty task list counts as our own app being in front, so the method returns false.
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if(!tasks.isEmpty()&&!tasks.get(0).topActivity.getPackageName().equals(context.getPackageName())){
			return true;
		}
		return false;
	}

	/**
	 * 判断应用debuggable属性
	 * @param context 应用上下文
	 * @return 如果debuggable为true返回true, 否则返回false, 如果发生异常也返回false
	 */
	public static boolean isDebuggable(Context context) {
		boolean debuggable = false;
		try {
			ApplicationInfo appinfo = context.getApplicationInfo();
			// Tests the FLAG_DEBUGGABLE bit in the application flags, which comes from the
			// manifest's debuggable attribute.
			debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
		} catch (Exception e) {
		}
		return debuggable;
	}

	public static String getDeviceId2(Context context) {
		String telDevice = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		// An empty, null or all-zero telephony id triggers the fallbacks. Both fallbacks hash a
		// MAC with md5. The Wi-Fi MAC gives the first 15 hex characters; an empty MAC or
		// "02:00:00:00:00:00" skips to the interface MAC, which gives characters 8 to 23 (16
		// characters). If both fail, the original telephony value is returned unchanged.
		if (telDevice == null || telDevice.length() == 0
				|| "000000000000000".equals(telDevice)) {

			String macAddress = AppUtils.getMacAddress2(context);
			if (!"".equals(macAddress)
					&& !"02:00:00:00:00:00".equals(macAddress)) {
				telDevice = AppUtils.md5(macAddress).substring(0, 15);
			} else {

				String macAddress2 = AppUtils.getMacAddressFromNetwork();
				if (!"unknown".equals(macAddress2)) {
					telDevice = AppUtils.md5(macAddress2).substring(8, 24);
				}
			}

		}
		return telDevice;
	}

	/**
	 * Hashes the default-charset bytes and emits two lowercase hex characters per byte, high
	 * nibble first, for 32 characters in total. For byte 0xA5 (-91), the unsigned shift on the
	 * sign-extended int and the 0x0F mask give 0xA, then 0x5, producing "a5". Returns "" when MD5
	 * is unavailable.
	 */
	public static String md5(String s) {
		String ret = new String();
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
			return ret;
		}
		byte[] md5Bytes = md5.digest(s.getBytes());
		for (byte byteVal:md5Bytes) {
			ret += toHexChar((byte)((byteVal >>> 4) & 0x0F));
			ret += toHexChar((byte)(byteVal & 0x0F));
		}
		
		return ret;
	}
	
	/**
	 * Creates <localdown>/temp if missing and returns it without a trailing slash. The doubled
	 * slash from localDir's own trailing slash is collapsed by File.
	 */
	public static String getTempDir() {
		String localDir=getLocalDownloadDir();
		String path = localDir + "/temp";
		File tempPath = new File(path + "/");
		if (!tempPath.exists()) {
			tempPath.mkdirs();
		}
		return path;
	}

	/**
	 * Uses AppConstant's document directory plus "/localdown/", created on demand and returned
	 * with its trailing slash.
	 */
	public static String getLocalDownloadDir() {
		String localDir = AppConstant.getDocDirectory()+"/localdown/";
		File file = new File(localDir);
		if (!file.exists())
			file.mkdirs();
		return localDir;
	}

	public static boolean renameAndDeleteDir(String appid) {
		// getAppDirectory re-creates the directory if it is missing. File drops the trailing
		// slash, so the millis suffix attaches directly to the app id, as in ".../app1<millis>".
		// Renaming first frees the original name immediately while the renamed copy is deleted.
		// The method returns true in every case.
		String path = getAppDirectory(appid);
		File oldDir = new File(path);
		long currentTimeMillis = System.currentTimeMillis();
		String newPath = oldDir.getPath() + currentTimeMillis;
		File newDir = new File(newPath);
		oldDir.renameTo(newDir);
		FileUtils.deleteRecursively(newDir);
		return true;
	}

	/**
	 * Same as clearHandLock, plus setting isloginshow to true.
	 */
	public static void resetHandLockSettings(Context context){
		PreferenceHelper.getInstance(context).putBoolean("isOpenHandLock",false);
		PreferenceHelper.getInstance(context).putString("password","");
		PreferenceHelper.getInstance(context).putBoolean("isloginshow", true);
	}

	public static final void migrateMobileArkData(Context context) {
		String mobileArkRootPath = AppConstant
				.getMobileArkStorageRootPath(context);
		String destRootPath = AppConstant.getFileRootPath(context);
		// Nothing happens when AppConstant reports no legacy root. The copy runs only for a
		// readable directory, and the source is then deleted whenever it exists and is readable.
		// Copy and delete share one try, so an exception from the copy skips the delete. The
		// elapsed time is logged in whole seconds through integer division.
		if(StringUtils.isNotEmpty(mobileArkRootPath)) {
			File srcDir = new File(mobileArkRootPath);
			File destFile = new File(destRootPath);
			try {
				if (true) {
					long start = System.currentTimeMillis();
					boolean canRead = srcDir.isDirectory()&&srcDir.exists()&&srcDir.canRead();
					if (canRead) {
						LogUtil.debug("############mobileArk数据迁移开始...###############"
								+ System.currentTimeMillis());
						FileUtils.copyFile(srcDir, destFile);
						LogUtil.debug("############mobileArk数据迁移结束...###############"
								+ System.currentTimeMillis());
					}
					if (srcDir.exists()&&srcDir.canRead()) {
						FileUtils.deleteRecursively(srcDir);
						LogUtil.debug("############mobileArk数据删除结束...###############"
								+ System.currentTimeMillis());
					}
					LogUtil.debug("=====mobileArk迁移总耗时=====" + (System.currentTimeMillis() - start)
							/ 1000 + "秒");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same copy-then-delete sequence as migrateMobileArkData, from the legacy Exmobi root into
	 * AppConstant's Exmobi destination root, with exceptions printed.
	 */
	public static final void migrateExmobiData(Context context) {
		String exmobiRootPath = AppConstant
				.getExmobiStorageRootPath(context);
		String destRootPath = AppConstant.getExmobiDestRootPath(context);
		try {
			if (true) {
				if(StringUtils.isNotEmpty(exmobiRootPath)) {
					File srcDir = new File(exmobiRootPath);
					File destFile = new File(destRootPath);
					long start = System.currentTimeMillis();
					boolean canRead = srcDir.isDirectory()&&srcDir.exists()&&srcDir.canRead();
					if (canRead) {
						LogUtil.debug("############exmobi数据迁移开始...###############"
								+ System.currentTimeMillis());
						FileUtils.copyFile(srcDir, destFile);
						LogUtil.debug("############exmobi数据迁移结束...###############"
								+ System.currentTimeMillis());
					}
					if (srcDir.exists()&&srcDir.canRead()) {
						FileUtils.deleteRecursively(srcDir);
						LogUtil.debug("############exmobi数据删除结束...###############"
								+ System.currentTimeMillis());
					}
					LogUtil.debug("=====Exmobi迁移总耗时=====" + (System.currentTimeMillis() - start)
							/ 1000 + "秒");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过su执行pm uninstall静默卸载应用
	 */
	public static boolean uninstallSilently(String packageName) {
		boolean success = false;
		// 仅允许合法的包名字符，避免向root shell注入命令
		if (packageName == null || !packageName.matches("[A-Za-z0-9_.]+")) {
			return false;
		}
		OutputStream out = null;
		InputStream in = null;
		try {
			// Feeds "pm uninstall <pkg>" and "exit" to a root shell. Output is read in 256-byte
			// chunks until one contains "success" in any case. Without root, on failure output, or
			// on any exception, the result stays false. Both streams are closed in finally.
			Process process = Runtime.getRuntime().exec("su");
			out = process.getOutputStream();
			out.write(("pm uninstall  " + packageName + "\n").getBytes());
			out.write("exit\n".getBytes());
			out.flush();
			in = process.getInputStream();
			byte[] buffer = new byte[256];
			int read;
			while ((read = in.read(buffer)) != -1) {
				if (new String(buffer, 0, read).trim().toLowerCase().contains("success")) {
					success = true;
					break;
				}
			}
		} catch (Exception e) {
			Log.e("Utils.unInstall(): ", e.getMessage());
		} finally {
			try {
				if (out != null) {
					out.flush();
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				Log.e("Utils.unInstall(): ", e.getMessage());
			}
		}
		return success;
	}


	public static void savePassword(String password) {
		// The hidden password is always stored. The real password and auto-login are kept only
		// when remembering passwords is allowed. Logout's savePassword("") therefore leaves an
		// empty password, with auto-login "true" if remembering is allowed and "false" otherwise.
		PersonInfo personinfo = Global.getInstance().getPersonInfo();
		personinfo.setHidePassword(password);

		if(personinfo.isAllowRememberPasswd()){
			personinfo.setPassword(password);
			personinfo.setIsautologin("true");
		}else{
			personinfo.setPassword("");
			personinfo.setIsautologin("false");
		}

		Global.getInstance().savePerson(personinfo);
	}

	/**
	 * createFileAt runs first, so an existing file at savepath is replaced by an empty one even
	 * when bitmap is null. The bitmap is written as JPEG at quality 85. Returns false for a null
	 * bitmap or an IOException.
	 */
	public static boolean saveBitmap(Bitmap bitmap, String savepath) {
		boolean result=false;
		File fileAt = createFileAt(savepath);
		if(bitmap!=null){
			FileOutputStream out;
			try {
				out = new FileOutputStream(fileAt);
				result = bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
				out.flush();
				out.close();
			} catch (IOException e) {
				result=false;
			}
		}
		return result;
	}


	/**
	 * A leading "./" is stripped, absolute paths are used as given, and anything else resolves
	 * under the primary external storage root, so "./pics/a.jpg" becomes <external>/pics/a.jpg. An
	 * existing file is deleted and recreated empty.
	 */
	public static File createFileAt(String desPath) {
		String externalStorageDirectory = Environment.getExternalStorageDirectory().getPath();
		if (desPath.startsWith("./"))
			desPath = desPath.substring(2);

		File file;
		if (desPath.startsWith("/")) {
			file = new File(desPath);
		} else {
			file = new File(externalStorageDirectory, desPath);
		}

		if (file.exists()) {
			file.delete();
		}
		try {
			file.createNewFile();
		} catch (Exception e) {
			// If createNewFile throws, for example because the parent is missing, the parents are
			// created and creation is retried once. A second failure returns File("").
			try {
				String parent = file.getParent();
				File f = new File(parent);
				f.mkdirs();
				file.createNewFile();
			} catch (Exception e2) {
				file = new File("");
			}
		}
		return file;
	}

	/**
	 * The same installer intent as installApkFile, but with NEW_TASK, so any context can start it.
	 */
	public static void installApkIntent(Context context, File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public static boolean downloadAppData(AppDataInfo appdataInfo,
			Context context) {
		// Only apps that AppListManager finds an installed record for are handed to
		// ApkInstallThread, together with that record. The thread is started and true is returned
		// immediately; otherwise false.
		AppDataInfo findInstalledApp = AppListManager.getInstance()
				.findInstalledApp(appdataInfo);
		if (findInstalledApp != null) {
			new ApkInstallThread(appdataInfo,findInstalledApp, context).start();
		} else {
			return false;
		}
		return true;
	}

	/**
	 * A cached copy is identified by a "<id>&&<version>" entry in the modules directory.
	 * getModulesDir creates that directory as a side effect even when the check is false.
	 */
	public static boolean isCachedFileExists(String appOrDocId, String versionId) {
		String moudlesDir = getModulesDir();
		try {
			File file = new File(moudlesDir + "/" + appOrDocId + "&&" + versionId);
			return file.exists();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Reads the label of the app's own package through Global's context.
	 */
	public static String getAppName() {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = Global.getInstance().getContext().getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(Global
					.getInstance().getContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		String appName = (String) packageManager
				.getApplicationLabel(applicationInfo);
		return appName;
	}

	/**
	 * Casts the app icon drawable to BitmapDrawable and returns its bitmap.
	 */
	public static Bitmap getAppIcon() {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = Global.getInstance().getContext().getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(Global
					.getInstance().getContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return ((BitmapDrawable) packageManager
				.getApplicationIcon(applicationInfo)).getBitmap();
	}

	/**
	 * True only for the MEDIA_MOUNTED state; read-only or absent media count as not mounted.
	 */
	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * Only the file name is used, never its contents.
	 */
	public static String getMimeType(File f) {
		String end = f.getName();
		return getMimeTypeByName(end);
	}

	public static Bitmap createQrCode(String path) throws WriterException {
		Bitmap m = null;
		try {
			MultiFormatWriter writer = new MultiFormatWriter();
			// The UTF-8 bytes are re-read as ISO-8859-1, which maps each byte to one character, so
			// ZXing encodes the original UTF-8 bytes. A 400x400 matrix is requested.
			BitMatrix matrix = writer.encode(
					new String(path.getBytes("UTF-8"), "ISO-8859-1"),
					BarcodeFormat.QR_CODE, 400, 400);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (matrix.get(x, y)) {
						// Set modules become opaque black. All other pixels keep the array default
						// 0, which is fully transparent rather than white. WriterException from
						// encode propagates to the caller.
						pixels[y * width + x] = 0xff000000;
					}

				}
			}

			m = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			m.setPixels(pixels, 0, width, 0, 0, width, height);
			return m;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return m;
	}

	public static void deleteExmobiDb() {
		try {
			String rootDirPath = AppConstant
					.getFileRootPath(Global.getInstance().getContext());
			// The file name is appended to AppConstant's root with no separator inserted. A
			// missing file is skipped, and errors are printed.
			File file = new File(rootDirPath + "data/db/exmobi_appdata.db");
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getTimestampName() {
		// Produces 17 digits from year down to milliseconds in the default time zone, followed by
		// an underscore, for use as a file-name prefix.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyyMMddHHmmssSSS");
		Calendar calendar = Calendar.getInstance();
		return formatter.format(calendar.getTime()) + "_";
	}

	public static String getMacAddress2(Context context) {
		String macAddress = null;
		// A null context returns null. A missing Wi-Fi MAC becomes "". getDeviceId2 compares the
		// result against "".
		if (null != context) {
			WifiManager wifiMgr = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
			macAddress = wifiInfo.getMacAddress();
			if (macAddress == null) {
				macAddress = "";
			}
		}
		return macAddress;
	}

	public static String getMacAddressFromNetwork() {
		StringBuffer macBuffer = new StringBuffer();
		String mac = "unknown";
		try {
			// Tries eth1, then wlan0, and returns "unknown" when neither exists or a
			// SocketException occurs. Bytes are printed as uppercase colon-separated hex, so
			// {0x0A, 0x1B} gives "0A:1B" once the trailing colon is removed.
			NetworkInterface ntwIf = NetworkInterface.getByName("eth1");
			if (ntwIf == null)
				ntwIf = NetworkInterface.getByName("wlan0");
			if (ntwIf == null) {
				return mac;
			}
			byte[] hardAddr = ntwIf.getHardwareAddress();
			for (byte b : hardAddr) {
				macBuffer.append(String.format("%02X:", b));
			}

			if (macBuffer.length() > 0) {
				macBuffer.deleteCharAt(macBuffer.length() - 1);
			}
			mac = macBuffer.toString();
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return mac;
	}

	private static void clearContactData(Context context) {
		// Nulls three ContactConfig statics and removes the three IM credential preference keys.
		// The alternate backend's local max message id is blanked only when that backend is in
		// use, and any failure is printed.
		ContactConfig.remark = null;
		PreferenceUtil.remove(context, "im.appid");
		ContactConfig.photoPath = null;
		PreferenceUtil.remove(context, "im.apptoken");
		ContactConfig.lastModified = null;
		PreferenceUtil.remove(context, "im.account");
		try{
			if(ImManager.useAltBackend){
				SystemConfig.getInstance().set(SystemConfig.SysCfgItems.LOCMAX_MESSAGEID, "");
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private static void clearNoticeUuid() {
		// Blanks the saved notice UUID preference through Global's context.
		DeviceUtil.putPreference(Global.getInstance().getContext(), "savenoticeUuid", "");
	}


	/**
	 * These one-line methods down to the end are aliases that forward to the implementations
	 * above, so behaviour changes belong in those methods.
	 */
	public static String getString(int resId) {
		return getString2(resId);
	}

	public static String getResString(int resId) {
		return getString2(resId);
	}

	public static String string2File(int resId) {
		return getString2(resId);
	}

	public static int toInt(String val, int defVal) {
		return parseIntOrDefault(val, defVal);
	}

	public static float parseFloat(String val, float defVal) {
		return parseFloatOrDefault(val, defVal);
	}

	public static String formatSize(float size) {
		return formatSizeKb(size);
	}

	public static String getFilePath(String type) {
		return getDirectoryPath(type);
	}

	public static String getModuleDir(String name) {
		return getModuleDirectory(name);
	}

	public static int getDrawableId(Context context, String resName) {
		return getResourceId(context, resName);
	}

	public static boolean uninstallApp(String packageName) {
		return uninstallSilently(packageName);
	}

	public static void makeActivityTranslucent(Activity activity) {
		convertActivityToTranslucent(activity);
	}

	public static boolean hasReadableSdCard() {
		return isSdCardReadable();
	}
}
