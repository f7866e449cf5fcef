/*
 * Periodic timer task that watches whether this app is in the foreground. On each tick it updates
 * shared static flags, records when the app was left, applies the device-management black or white
 * app list by opening PasswordActivity over offending apps, and decides whether to open the
 * gesture lock screen when the app comes back. The lock appears only if the gesture lock is
 * enabled, the welcome screen has been created, no lock-related screen is on top, and either a
 * login restart was requested or at least GlobalSet.INTERVAL_PWD seconds have passed since the
 * recorded exit. Activities read and write the same static flags between ticks.
 */
package com.welmerex.mobileark.watchdog.service;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.welmerex.util.ActivityStackManager;
import com.welmerex.util.AppUtils;
import com.welmerex.util.LogUtil;
import com.welmerex.mobileark.export.MAEngineManager;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.activity.LoginActivity;
import com.welmerex.mobileark.ui.activity.WelcomeActivity;
import com.welmerex.mobileark.ui.activity.app.WsActivity;
import com.welmerex.mobileark.ui.activity.more.SettingActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimerTask;

public class WatchDogTask extends TimerTask {
	private ActivityManager activityManager;
	private Context context;
	Calendar now;
	String foregroundPackage;
	/**
	 * These statics form the state shared across ticks and with activities: shouldLock is set on a
	 * return to the foreground and cleared once the lock decision is made.
	 */
	public static boolean wasInForeground = false;
	public static boolean skipNextCheck = false;
	public static boolean shouldLock = false;
	public static boolean isSecurityPending = false;
	public static boolean isLockOnce = false;
	public static boolean isLockActive = false;
	public static boolean isLoginRestart = false;
	public static boolean isSsoLogin = false;
	private boolean isLockLaunched = false;
	/**
	 * This list is rebuilt on every tick and cleared at the end. In whitelist mode it holds
	 * allowed packages, not blocked ones.
	 */
	List blockedPackages = new ArrayList();
	/**
	 * Extra allowed packages, set from outside and consulted only in whitelist mode.
	 */
	List whiteList = new ArrayList();
	String excludedActivity = "com.htc.notes.collection.NotesGridViewActivity";
	/**
	 * These are reassigned only while the device-management agent is active; otherwise the values
	 * from the last active tick stay in use.
	 */
	String blackAppNames = "";
	String whiteAppNames = "";
	private boolean isFirstRun = true;
	PreferenceHelper prefs = null;

	public String getHomePackageName(Context context) {
		Intent homeIntent = new Intent("android.intent.action.MAIN");
		homeIntent.addCategory("android.intent.category.HOME");
		ResolveInfo resolveInfo = context.getPackageManager()
				.resolveActivity(homeIntent, 0);
		// Returns "" when no home activity is resolved or when package "android" answers, which is
		// the system chooser shown when no default launcher is set.
		if (resolveInfo.activityInfo == null)
			return "";
		if (resolveInfo.activityInfo.packageName.equals("android")) {
			return "";
		}
		return resolveInfo.activityInfo.packageName;
	}

	private String getForegroundProcessName() {
		List pids = activityManager.getRunningAppProcesses();
		if (pids != null) {
			Iterator i = pids.iterator();
			while (i.hasNext()) {
				ActivityManager.RunningAppProcessInfo pi = (ActivityManager.RunningAppProcessInfo) i.next();
				// Returns the first process with foreground importance, or "" if there is none or
				// the list is null.
				if (pi.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return pi.processName;
				}
			}
			return "";
		} else {
			return "";
		}
	}

	public WatchDogTask(Context context) {
		this.context = context;
		this.activityManager = ((ActivityManager) context
				.getSystemService("activity"));
		prefs = PreferenceHelper.getInstance(context.getApplicationContext());
	}

	public void setWhiteList(ArrayList<String> list) {
		whiteList = list;
	}

	@Override
	public void run() {
		// Leaving the foreground resets all lock flags, so the next return is judged afresh.
		if (AppUtils.isOtherAppInForeground(context)) {

			// wasInForeground is true while the app was in front, so the leave time is stamped
			// once per exit, on the first tick away, unless skipNextCheck is set.
			if ((wasInForeground) && (!skipNextCheck))
				BaseActivity.lastExitTime = Calendar.getInstance()
						.getTimeInMillis();
			// A single-sign-on suppression lasts only until the app next goes to the background.
			if (isSsoLogin) {
				isSsoLogin = false;
			}
			shouldLock = false;
			wasInForeground = false;
			isLockActive = false;
			isLockLaunched = false;

		} else {
			// The foreground transition sets shouldLock, unless skipNextCheck is set; in that case
			// the flag is consumed and this one return is not locked.
			if (!wasInForeground) {
				if (skipNextCheck) {
					skipNextCheck = false;
				} else{
					shouldLock = true;
				}//软件切换为前台

			}
			wasInForeground = true;
		}
		// Lollipop and later read the top package from usage data; older versions take the top
		// task's package.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			foregroundPackage = AppUtils.getTopUsagePackage();
		} else {
			this.foregroundPackage = activityManager
					.getRunningTasks(1).get(0).topActivity.getPackageName();
		}
		if (MAEngineManager.getInstance().getMdmAgent().getMobiDMAgent()) {
			blackAppNames = MAEngineManager.getInstance().getMdmAgent()
					.getBlackAppName();
			whiteAppNames = MAEngineManager.getInstance().getMdmAgent()
					.getWhiteAppName();
		}
		String homePackage = getHomePackageName(context);
		// 根据是否存在黑名单或者是否存在白名单，分别获取白名单或者黑名单

		if (!TextUtils.isEmpty(blackAppNames)) {
			String[] forbidApps = blackAppNames.split(",");
			for (int i = 0; i < forbidApps.length; i++) {
				blockedPackages.add(forbidApps[i]);
			}
		} else if (!TextUtils.isEmpty(whiteAppNames)) {
			if ("application white list is empty".equals(whiteAppNames)) {
				blockedPackages.add(context.getPackageName());
				blockedPackages.add("com.android.systemui");
				blockedPackages.add(homePackage);
			} else {
				String[] allowApps = whiteAppNames.split(",");
				for (int i = 0; i < allowApps.length; i++) {
					blockedPackages.add(allowApps[i]);
				}
				blockedPackages.add(context.getPackageName());
				blockedPackages.add(homePackage);
			}
		}
		if (!TextUtils.isEmpty(blackAppNames)) {
			// 前台应用在黑名单中时启动PasswordActivity
			if (blockedPackages.contains(foregroundPackage)) {
				Intent intent = new Intent();
				intent.setClassName(context,
						"com.welmerex.mobileark.watchdog.service.PasswordActivity");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				isLockActive = true;
				isLockLaunched = true;
			}
		} else if (!TextUtils.isEmpty(whiteAppNames)) {
			// 前台应用不在白名单中时启动PasswordActivity
			if (!TextUtils.isEmpty(foregroundPackage)) {
				if (!context.getPackageName().equals(foregroundPackage)) {
					if (!blockedPackages.contains(foregroundPackage)
							&& !whiteList.contains(foregroundPackage)) {
						Intent intent = new Intent();
						intent.setClassName(context,
								"com.welmerex.mobileark.watchdog.service.PasswordActivity");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
						isLockActive = true;
						isLockLaunched = true;
					}
				}
			}
		}
		// Clearing the list keeps the next tick's rebuild free of duplicates.
		this.blockedPackages.clear();
		List<ActivityManager.RunningTaskInfo> runningTasks = activityManager
				.getRunningTasks(1);
		// A null or empty task list leaves topActivity null. Only versions before Lollipop
		// dereference it below.
		ActivityManager.RunningTaskInfo forgroundTask = (runningTasks == null || runningTasks.isEmpty())
				? null : runningTasks.get(0);
		// 获取最前面的Activity
		ComponentName topActivity = forgroundTask == null ? null : forgroundTask.topActivity;

		String topPackageName = "";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// On Lollipop and later, the foreground process name is compared with the package
			// name, so it matches only for the app's default-named process.
			topPackageName = getForegroundProcessName();
		} else {
			topPackageName = topActivity.getPackageName();
		}
		// The lock runs only if the welcome screen exists and the gesture lock preference is on,
		// and either this app is on top with shouldLock set and no PasswordActivity launched this
		// tick, or WsActivity is showing with shouldLock set.
		if (WelcomeActivity.created
				&& ((context.getApplicationContext().getPackageName().equalsIgnoreCase(topPackageName) && shouldLock && prefs
						.getBoolean("isOpenHandLock", false) == true && !isLockLaunched) || (prefs
						.getBoolean("isOpenHandLock", false) == true && WsActivity.isShowing
						&& shouldLock))) {
			// If a lock, welcome, settings, password or login screen is on top, no lock is shown.
			// Without WsActivity shouldLock is cleared; with WsActivity it stays set and the check
			// is repeated next tick.
			if(!WsActivity.isShowing){
				if(null != ActivityStackManager.getInstance().getTopActivity()){
					if(ActivityStackManager.getInstance().getTopActivity() instanceof WatchDogMySelfActivity || ActivityStackManager.getInstance().getTopActivity() instanceof WelcomeActivity || ActivityStackManager.getInstance().getTopActivity() instanceof SettingActivity || ActivityStackManager.getInstance().getTopActivity() instanceof PasswordActivity || ActivityStackManager.getInstance().getTopActivity() instanceof LoginActivity){
						shouldLock = false;
						return;
					}
				}
			}else{
				if(null != ActivityStackManager.getInstance().getTopActivity()){
					if(ActivityStackManager.getInstance().getTopActivity() instanceof WatchDogMySelfActivity || ActivityStackManager.getInstance().getTopActivity() instanceof WelcomeActivity || ActivityStackManager.getInstance().getTopActivity() instanceof SettingActivity || ActivityStackManager.getInstance().getTopActivity() instanceof PasswordActivity || ActivityStackManager.getInstance().getTopActivity() instanceof LoginActivity){
						return;
					}
				}
			}
			
			isLockActive = true;
			Intent intent = new Intent();
			intent.setClassName(context,
					"com.welmerex.mobileark.watchdog.service.WatchDogMySelfActivity");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			now = Calendar.getInstance();
			
			// A login restart shows the lock at once, without the elapsed-time test, unless
			// LoginActivity has just resumed; in that case the resume flag is consumed instead.
			// isLoginRestart itself is not cleared here.
			if(isLoginRestart){
				shouldLock = false;
				if(LoginActivity.sResumed){
					LoginActivity.sResumed = false;
				}else{
					context.startActivity(intent);
				}
				return;
			}
			
			shouldLock = false;
			// INTERVAL_PWD is in seconds. With 60, leaving at 1,000,000 ms and returning at
			// 1,050,000 ms gives 50,000 < 60,000, so no lock is shown. shouldLock is already
			// false, so there is no later lock until the app leaves and returns again.
			if (now.getTimeInMillis() - BaseActivity.lastExitTime >= GlobalSet.INTERVAL_PWD * 1000) {
				if(isSsoLogin){
					LogUtil.log("LockTask", "==============================================单点登录不自启  "
							+ (now.getTimeInMillis() - BaseActivity.lastExitTime)
							+"==========================================");
				}else if(LoginActivity.sResumed && !WsActivity.isShowing){
					LoginActivity.sResumed = false;
				}else{
					LogUtil.log("startWatchdog", "********************************");
					context.startActivity(intent);
					LogUtil.log("LockTask", "==============================================检验监控  "
							+ (now.getTimeInMillis() - BaseActivity.lastExitTime)
							+"==========================================");
					LogUtil.log("LockTask", "============================================== "
							+ (now.getTimeInMillis()+"  "+BaseActivity.lastExitTime)
							+"==========================================");
				}
			}
		}
	}
}
