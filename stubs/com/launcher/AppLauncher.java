/*
 * Stand-in for the app-launching library com.launcher (outside code the first commit lacks),
 * written from its callers: it starts an installed app's activity, handing it the app's scheme.
 */
package com.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class AppLauncher {

	/**
	 * Starts packageName's activity (its launcher activity when activityName is empty). A scheme
	 * such as "notes://open?user=..." becomes the intent's data, with action VIEW. Throws
	 * ActivityNotFoundException when the app isn't installed.
	 */
	public static void launchApp(Context context, String packageName, String activityName, String scheme) {
		Intent intent;
		if (!TextUtils.isEmpty(activityName)) {
			intent = new Intent(Intent.ACTION_MAIN);
			intent.setClassName(packageName, activityName);
		} else {
			intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			if (intent == null) {
				throw new android.content.ActivityNotFoundException("no launcher activity in " + packageName);
			}
		}
		if (!TextUtils.isEmpty(scheme)) {
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(scheme));
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
