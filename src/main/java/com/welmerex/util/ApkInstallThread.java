/*
 * Runs on its own thread to clear out an app's local directory and, for an installed Android
 * package, to remove that package. The directory is first renamed to a timestamped name and then
 * deleted recursively. After that, a silent uninstall is tried, and if it fails, the system
 * uninstall screen is opened.
 */
package com.welmerex.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.welmerex.mobileark.net.obj.AppDataInfo;

import java.io.File;

final class ApkInstallThread extends Thread{
	final AppDataInfo appInfo;
	final AppDataInfo packageInfo;
	final Context context;
	ApkInstallThread(AppDataInfo appInfo,AppDataInfo packageInfo, Context context){
		this.appInfo=appInfo;
		this.packageInfo=packageInfo;
		this.context=context;
	}
	public void run() {
		String dirPath = AppUtils.getAppDirectory(appInfo.appid_);
		File targetFile = new File(dirPath);		
		// The milliseconds are appended straight onto the path with no separator, so ".../app"
		// becomes something like ".../app1234567"; the old path is free as soon as the rename
		// succeeds.
		String newfileNmae = targetFile.getAbsolutePath()+System.currentTimeMillis();
		File newFileDir = new File(newfileNmae);
		targetFile.renameTo(newFileDir);
		FileUtils.deleteRecursively(newFileDir);		
		// Only non-pending Android packages are removed; packages still waiting to install keep
		// only the directory cleanup.
		if (packageInfo.isAndroid()&&!packageInfo.waitInstall) {
			boolean succ=AppUtils.uninstallApp(packageInfo.apppackage);
			if(!succ){
				// The "package:" URI is the form ACTION_DELETE expects in order to show the system
				// uninstall prompt for that package.
				Uri packageUri = Uri.parse("package:" + packageInfo.apppackage);
				Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
						packageUri);	        
	        context.startActivity(uninstallIntent);
		}
		}
	}
}
