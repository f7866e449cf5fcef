/*
 * Builds the list of apps the user has on the device and drives their install, update and removal.
 * listLocalApps scans each subdirectory of the app data directory and reads its config.xml through
 * loadAppInfo and parseAppInfo into an AppDataInfo. It keeps the entry according to whether an
 * application.apk is present or the app is an installed Android package or an HTML5 app, then
 * appends the apps recorded in ExmobiDB via loadExmobiApps. syncAppModules compares the server's
 * module list with the rows stored for the current account and ecid, removing modules the server
 * no longer lists and starting downloads for changed or new ones. The dialog and uninstall methods
 * route each app by kind (Exmobi, HTML5, Android) to separate listener classes, and the ecid,
 * account and context all come from the shared Global singleton.
 */
package com.welmerex.mobileark.biz.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.BaseAdapter;

import com.welmerex.exmobi.ExmobiDB;
import com.welmerex.exmobi.ExmobiUtil;
import com.welmerex.gaea.export.ExMobiAppInfo;
import com.welmerex.mobileark.manager.AppListManager;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.net.obj.AppModule;
import com.welmerex.mobileark.pad.fragment.app.AppStoreListPadFragment;
import com.welmerex.mobileark.uaa.MobileArkUAAAgent;
import com.welmerex.mobileark.ui.activity.app.AppStoreActivity;
import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.FileUtils;
import com.welmerex.util.LogUtil;
import com.welmerex.util.PageTitles;
import com.welmerex.util.XmlNode2;
import com.welmerex.util.XmlParser;
import com.gzcentaline.mcoaark.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class AppDataManager {
	/**
	 * 根据ExMobi的appid把appinfo转换成appdatainfo
	 */
	private static AppDataInfo fromExMobiAppInfo(ExMobiAppInfo info) {
		AppDataInfo data = null;
		if (info != null) {
			data = new AppDataInfo();
			data.appid_ = info.appId;
			data.name_ = info.appName;

			// 从本地文件找图标
			String localIconPath = AppUtils.getDownloadAppPath(data.appid_ + ".png");
			// This is the same path downloadIcon writes and deleteIconFile removes, so an icon
			// saved earlier takes priority over info.iconLogo.
			File iconFile = new File(localIconPath);
			if (iconFile.exists()) {
				data.icon_ = localIconPath;
			} else { // 使用ExMobi提供的图标
				data.icon_ = info.iconLogo;
			}

			data.version_ = info.version;
			// Apps from this source are never marked as waiting for install, unlike directory apps
			// that still hold an application.apk in listLocalApps.
			data.waitInstall = false;
			LogUtil.d("test", data.toString());
		}

		return data;
	}

	/**
	 * Each field is set only when its element exists, so absent elements leave the AppDataInfo
	 * defaults; path is the config file's own path and is used only to resolve indexhtml.
	 */
	public static AppDataInfo parseAppInfo(String path, XmlNode2 parent, Context context) {
		AppDataInfo appinfo = new AppDataInfo();

		XmlNode2 node = parent.findChild("appid");
		if (node != null) {
			appinfo.appid_ = node.getText();
		}

		node = parent.findChild("version");
		if (node != null) {
			appinfo.serversion_ = node.getText();
			// The server version also becomes the current version, so both start equal after
			// parsing.
			appinfo.version_ = appinfo.serversion_;
		}

		node = parent.findChild("date");
		if (node != null) {
			appinfo.date_ = node.getText();
		}

		node = parent.findChild("description");
		if (node != null) {
			appinfo.description_ = node.getText();
		}

		node = parent.findChild("appname");
		if (node != null) {
			appinfo.name_ = node.getText();
		}

		node = parent.findChild("vendor");
		if (node != null) {
			appinfo.authorText_ = node.getText();
			appinfo.email_ = node.getAttribute("email");
			appinfo.href_ = node.getAttribute("url");
		}

		node = parent.findChild("homepage");
		if (node != null) {
			appinfo.homeurl_ = node.getAttribute("src");
			appinfo.defaultSrc_ = node.getAttribute("defaultsrc");
		}

		node = parent.findChild("icon");
		if (node != null) {
			appinfo.icon_ = node.getAttribute("logo");
			if (appinfo.icon_.startsWith("res:")) {
				appinfo.icon_ = "apps/" + Global.getInstance().getSettinfo().getEcid() + buildAppPath(appinfo.appid_, appinfo.icon_.substring(4));
			}
		}

		node = parent.findChild("apptype");
		if (node != null) {
			appinfo.apptype = node.getText();
		}

		node = parent.findChild("filesize");
		if (node != null) {
			// filesize must be plain integer text; otherwise Integer.parseInt throws
			// NumberFormatException out of this method.
			appinfo.appSize_ = Integer.parseInt(node.getText());
			appinfo.appSizeDescription_ = AppUtils.formatFileSize(appinfo.appSize_);
		}

		node = parent.findChild("packageAndroid");
		if (node != null) {
			// Trimmed because this value is later passed to isAppInstalled as the package name.
			appinfo.apppackage = node.getText().trim();
		}

		node = parent.findChild("activity");
		if (node != null) {
			appinfo.appactivity = node.getText();
		}
		
		node = parent.findChild("iscomponent");
		if (node != null) {
			appinfo.iscomponent = node.getText();
		}

		node = parent.findChild("browseropentype");
		if (node != null) {
			String v = node.getText();
			// Only the value '3' turns openBySafeBrowser on; any other value, including empty
			// text, sets it to false.
			appinfo.openBySafeBrowser = v.equals("3");
		}

		node = parent.findChild("html5module");
		if (node != null) {
			appinfo.html5Module = node.getText();
		}

		node = parent.findChild("indexhtml");
		if (node != null) {
			String indexHtml = node.getText();
			// indexhtml is relative to the config file's directory: path '/x/apps/foo/config.xml'
			// with 'index.html' gives '/x/apps/foo/index.html'. With no '/' in path, lastIndexOf
			// yields -1 and the prefix is empty.
			appinfo.indexHtml = path.substring(0, path.lastIndexOf("/") + 1) + indexHtml;
			appinfo.defaultHtmlName = indexHtml;
		}

		node = parent.findChild("hiddenbackbutton");
		if (node != null) {
			appinfo.hiddenBackButton = node.getText();
		}

		node = parent.findChild("hiddenclosebutton");
		if (node != null) {
			appinfo.hiddenCloseButton = node.getText();
		}

		node = parent.findChild("hiddenmenubutton");
		if (node != null) {
			appinfo.hiddenMenuButton = node.getText();
		}

		node = parent.findChild("hiddentitlebutton");
		if (node != null) {
			appinfo.hiddenTitleButton = node.getText();
		}
		
		return appinfo;
	}

	/**
	 * Joins a lowercased appId and a relative path with slashes: ('Foo', 'img/a.png') gives
	 * '/foo/img/a.png', and a null appId gives '/img/a.png'.
	 */
	public static String buildAppPath(String appId, String appPath) {
		StringBuffer buffer = new StringBuffer();
		if (appId != null) {
			buffer.append("/").append(appId.toLowerCase());
		}

		buffer.append('/');
		buffer.append(appPath);

		return buffer.toString();
	}

	/**
	 * A fileName already starting with AppConstant's root path is returned unchanged. Otherwise a
	 * path already under AppUtils' root is used as is, and a bare directory name becomes
	 * <root>apps/<ecid>/<lowercased path>, skipping the ecid segment when it is empty. '/fileName'
	 * is then appended and 'sys:' and 'res:' markers are removed. Example: 'Foo', 'config.xml',
	 * ecid 'e1' gives '<root>apps/e1/foo/config.xml'.
	 */
	private static String resolveFilePath(String path, String fileName, Context context) {
		StringBuffer buffer = new StringBuffer();
		String rootPath = AppUtils.getFileRootPath();
		if (!fileName.startsWith(AppConstant.getFileRootPath(context))) {
			if (path.startsWith(rootPath)) {
				buffer.delete(0, buffer.length());
				buffer.append(path);
			} else {
				buffer.append(rootPath);
				buffer.append("apps");
				String ecid = Global.getInstance().getSettinfo().getEcid();
				if (StringUtils.isNotEmpty(ecid)) {
					buffer.append('/').append(ecid);
				}
				buffer.append('/').append(path.toLowerCase());
			}

			if (fileName != null) {
				buffer.append('/');
				buffer.append(fileName);
			}

			fileName = buffer.toString();
			fileName = fileName.replace("sys:", "");
			fileName = fileName.replace("res:", "");
		}

		return fileName;
	}

	/**
	 * Returns null when the app data directory can't be listed and no Exmobi apps are found;
	 * otherwise a list, which may be empty, with directory apps first.
	 */
	public static ArrayList<AppDataInfo> listLocalApps() {
		ArrayList<AppDataInfo> appList = null;
		String appPath = AppUtils.getAppDataDir();
		File appDir = new File(appPath);
		File appFiles[] = appDir.listFiles();
		if (appFiles != null) {
			appList = new ArrayList<AppDataInfo>();
			int length = appFiles.length;
			Context c = Global.getInstance().getContext();
			for (int i = 0; i < length; i++) {
				boolean appInstalled = false;
				File file = appFiles[i];
				if (file != null && file.isDirectory()) {
					String path = file.getName();
					// The presence of this file is what marks an app as waiting for install below.
					String appPackage = AppUtils.getAppDirectory(path) + "/application.apk";
					String fileName = resolveFilePath(path, "config.xml", c);

					File configFile = new File(fileName);
					// parse config.xml
					if (!configFile.exists() || fileName.length() <= 0) {
						continue;
					}

					// loadAppInfo returns null for XML it can't parse, and such directories are
					// skipped.
					AppDataInfo appinfo = loadAppInfo(fileName, c);
					if (appinfo != null) {

						LogUtil.d("===============INFO================" + appinfo.name_);
						String tmp = appinfo.name_;
						// &amp; is replaced first, so a name holding '&amp;lt;' becomes '&lt;' and
						// then '<'.
						tmp = tmp.replaceAll("&amp;", "&");
						tmp = tmp.replaceAll("&lt;", "<");
						tmp = tmp.replaceAll("&gt;", ">");
						appinfo.name_ = tmp.trim();

						// A directory counts only when its name equals the appid in its
						// config.xml, ignoring case.
						if (path.equalsIgnoreCase(appinfo.appid_)) {
							// app package file is exist.
							File apkFile = new File(appPackage);
							// With the apk present the app is kept whether or not its package is
							// installed; isInstalled records which.
							if (apkFile.exists()) {
								// app package file is exist, file is not
								// installed.
								appinfo.waitInstall = true;

								// judge app whether it is has been
								// installed
								appinfo.isInstalled = AppDataManager.isAppInstalled(appinfo.apppackage, c);
							} else {
								// app package file has been removed.
								// judge app is android .
								if (appinfo.isAndroid()) {
									// judge app whether it is has been
									// installed
									appinfo.isInstalled = AppDataManager.isAppInstalled(appinfo.apppackage, c);
									appInstalled = appinfo.isInstalled;
								} else if (appinfo.isHtml5()) {
									appInstalled = true;
								}

								// Without the apk, only Android apps whose package is installed
								// and HTML5 apps are listed; apps of any other type are dropped
								// here.
								if (!appInstalled) {
									continue;
								}
							}
							appList.add(appinfo);
						}
					}
				}
			}
		}

		// Exmobi apps come from the database rather than the directory scan and are appended after
		// the directory apps.
		ArrayList<AppDataInfo> exmobiApps = loadExmobiApps();
		if (exmobiApps != null && exmobiApps.size() > 0) {
			if (appList == null) {
				appList = new ArrayList<AppDataInfo>();
			}
			appList.addAll(exmobiApps);
		}

		return appList;
	}

	/**
	 * 弹出删除APP对话框
	 */
	public static void showUninstallDialog(final Context c, final AppDataInfo appinfo, final BaseAdapter adapter, final boolean goback) {
		// Exmobi apps confirm through UninstallConfirmListener, the only one given goback; HTML5
		// apps confirm through UninstallClickListener; Android apps waiting for install confirm
		// through UninstallSilentClickListener. Other Android apps open no in-app dialog, and apps
		// of none of these kinds get nothing.
		if (appinfo.isExmobi()) {
			Drawable icon = FileUtils.loadDrawable(appinfo.icon_, c);
			String text = appinfo.name_;
			new DialogBuilder(c).setIcon(icon).setTitle(text).setMessageResId(R.string.app_uninstall_message).setPositiveButton(R.string.item_ok, new UninstallConfirmListener(goback, c, appinfo, adapter))
					.setNegativeButton(R.string.item_cancel, new ExmobiUninstallCancelListener()).build2().show();
		} else if (appinfo.isHtml5()) {
			Drawable icon = FileUtils.loadDrawable(appinfo.icon_, c);
			String text = appinfo.name_;
			new DialogBuilder(c).setIcon(icon).setTitle(text).setMessageResId(R.string.app_uninstall_message).setPositiveButton(R.string.item_ok, new UninstallClickListener(appinfo, c, adapter))
					.setNegativeButton(R.string.item_cancel, new DismissClickListener()).build2().show();
		} else if (appinfo.isAndroid()) {
			if (appinfo.waitInstall) {
				Drawable icon = FileUtils.loadDrawable(appinfo.icon_, c);
				String text = appinfo.name_;
				new DialogBuilder(c).setIcon(icon).setTitle(text).setMessageResId(R.string.app_uninstall_message).setPositiveButton(R.string.item_ok, new UninstallSilentClickListener(appinfo, c, adapter))
						.setNegativeButton(R.string.item_cancel, new CancelClickListener()).build2().show();
			} else {
				// 弹出系统卸载APP对话框
				String packageName = appinfo.apppackage;
				if (AppDataManager.isAppInstalled(packageName, c)) {
					// ACTION_DELETE with a package: URI hands removal to the system; the adapter
					// is not refreshed on this path.
					Uri packageURI = Uri.parse("package:" + packageName);
					Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
					c.startActivity(uninstallIntent);
				} else {
					// 没安装
					AppListManager.getInstance().uninstallApp(appinfo, c);
					// adapter may be null; uninstallApps passes null.
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * Null modules does nothing. With DB rows present, stale modules are removed first, then only
	 * modules whose app is installed are checked and possibly downloaded. With no DB rows, every
	 * server module is downloaded.
	 */
	public static void syncAppModules(final Context context, ArrayList<AppModule> modules) {
		if (modules != null) {
			PersonInfo person = Global.getInstance().getPersonInfo();
			OaSetInfo oa = Global.getInstance().getSettinfo();
			ArrayList<AppModule> dbModules = AppModuleUtil.queryAppModules(person.getAccount(), oa.getEcid());
			// 如果DB中有模块文件存在，则校验DB中的模块文件，判断是否需要更新、删除、新增
			if (dbModules != null && dbModules.size() > 0) {
				// 先比较服务端是否有删除的模块
				removeStaleModules(modules, dbModules);
				boolean needUpdate = false;
				boolean forceModify = false;

				for (AppModule module : modules) {
					if (AppListManager.getInstance().findInstalledAppById(module.getApplicationid(), module.getApptype()) != null) {
						boolean found = false;
						// Both flags are reset for each module, so one module's result never
						// carries over to the next.
						needUpdate = false;
						forceModify = false;
						for (AppModule dbModule : dbModules) {
							// Modules are matched on both applicationid and apptype.
							if (module.getApplicationid().equals(dbModule.getApplicationid()) && module.getApptype().equals(dbModule.getApptype())) {
								found = true;
								// 再比较MD5，如果不同则通知启动下载
								if (!module.getModulemd5().equals(dbModule.getModulemd5())) {
									needUpdate = true;
									forceModify = true;
								} else if (!module.isLocalFolderExist()) {
									needUpdate = true;
									forceModify = true;
								}
								break;
							}
						}

						// 需要更新或DB中没有该模块时启动下载流程
						if (needUpdate || !found) {
							// A module in the DB with the same md5 and an existing local folder is
							// skipped; one missing from the DB is downloaded with forceModify
							// false, and a changed one or one with no folder with true.
							AppModuleUtil.startModuleDownload(module, context, forceModify);
						}
					}
				}
			} else {
				String account = Global.getInstance().getPersonInfo().getAccount();
				String ecid = Global.getInstance().getSettinfo().getEcid();
				for (AppModule module : modules) {
					ArrayList<AppModule> savedModules = ExmobiDB.getInstance().queryModules(account, ecid, module.getApplicationid(), module.getApptype());
					if (savedModules != null && savedModules.size() > 0) {
						// force is true when ExmobiDB already holds module rows for this app and
						// type, even though the account's module list came back empty.
						AppModuleUtil.startModuleDownload(module, context, true);
					} else {
						AppModuleUtil.startModuleDownload(module, context, false);
					}
				}
			}
		}
	}

	/**
	 * 下载APP图标
	 */
	public static void downloadIcon(AppDataInfo appInfo) {
		// Nothing happens without an artworkurl.
		if (appInfo == null || StringUtils.isEmpty(appInfo.artworkurl)) {
			return;
		}

		// 首先删除已有图标
		String localPath = AppUtils.getDownloadAppPath(appInfo.appid_ + ".png");
		// artworkurl is turned into a full image URL by Global before the thread starts.
		final String icon = Global.getInstance().getImageUrl(appInfo.artworkurl);
		File file = new File(localPath);
		if (file.exists()) {
			// The old icon is deleted and an empty file created on the calling thread; the file
			// stays empty until IconSaveThread writes the PNG, and stays empty if the image can't
			// be loaded.
			file.delete();
		}

		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		IconSaveThread loadIconThread = new IconSaveThread("getImageHandler", file, icon);
		loadIconThread.start();
	}

	/**
	 * 弹出覆盖安装确认框
	 */
	public static void showUpdateDialog(String text, ArrayList<AppDataInfo> waitInstallList, Context context) {
		// Shown only for a non-empty list. setCancelable(false) stops back from closing it, so the
		// user must pick OK, which hands the whole list to InstallAllClickListener, or cancel.
		if (waitInstallList != null && waitInstallList.size() > 0) {
			Dialog dialog = new DialogBuilder(context).setTitleResId(R.string.app_update_tip).setMessage(text).setPositiveButton(R.string.item_ok, new InstallAllClickListener(waitInstallList, context))
					.setNegativeButton(R.string.item_cancel, new CloseClickListener()).build2();
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	/**
	 * 安装等待安装的APP并上报安装事件
	 */
	public static void reportInstallEvents(ArrayList<AppDataInfo> waitInstallList, Context context) {
		// Only Exmobi and HTML5 apps are processed, with identical steps; Android apps in the list
		// are skipped. Each records an MP_APP_INSTALL event and then calls
		// AppActionHelper.downloadApp.
		if (waitInstallList != null && waitInstallList.size() > 0) {
			for (AppDataInfo info : waitInstallList) {
				if (info.isExmobi()) {
					// The event label is the pad store screen's class name on a pad and the phone
					// store screen's otherwise.
					MobileArkUAAAgent.getInstance(Global.getInstance().getContext()).onEvent("MP_APP_INSTALL", PageTitles.statLabel13, DeviceUtil.isPad(Global.getInstance().getContext()) ? AppStoreListPadFragment.class.getSimpleName() : AppStoreActivity.class.getSimpleName());
					LogUtil.d("##################+MP_APP_INSTALL#################" + info.appid_);
					AppActionHelper.downloadApp(info, context, true, false, false, false);
				} else if (info.isHtml5()) {
					MobileArkUAAAgent.getInstance(Global.getInstance().getContext()).onEvent("MP_APP_INSTALL", PageTitles.statLabel13, DeviceUtil.isPad(Global.getInstance().getContext()) ? AppStoreListPadFragment.class.getSimpleName() : AppStoreActivity.class.getSimpleName());
					LogUtil.d("##################+MP_APP_INSTALL#################" + info.appid_);
					AppActionHelper.downloadApp(info, context, true, false, false, false);
				}
			}
		}
	}

	/**
	 * 根据服务端返回的列表删除不必要的模块
	 */
	private static void removeStaleModules(ArrayList<AppModule> serverModules, ArrayList<AppModule> dbModules) {
		// Each DB module with no server module of the same applicationid and apptype has its app
		// files trashed and both kinds of module record deleted from ExmobiDB, so an empty server
		// list removes every DB module.
		if (dbModules != null) {
			boolean hasFound = false;
			for (AppModule dbModule : dbModules) {
				hasFound = false;
				for (AppModule serverModule : serverModules) {
					if (dbModule.getApplicationid().equals(serverModule.getApplicationid()) && dbModule.getApptype().equals(serverModule.getApptype())) {
						hasFound = true;
						break;
					}
				}

				if (!hasFound) {
					LogUtil.d("checkServerDel-->sever and local different.delete :" + dbModule.getApplicationid());
					// 若没有找到，则删除
					AppListManager.trashAppFile(dbModule.getApplicationid(), dbModule.getApptype());
					ExmobiDB.getInstance().deleteAppModlueByAppId(dbModule.getApplicationid(), dbModule.getApptype());
					ExmobiDB.getInstance().deleteModluesByAppId(dbModule.getApplicationid(), dbModule.getApptype());
				}
			}
		}
	}

	/**
	 * 判断APK是否已安装
	 */
	public static boolean isAppInstalled(String packagename, Context context) {
		LogUtil.d("xxxxxxxxxxxxxxxxxxxx", "----------appIsInstalled------------");
		try {
			// Presence is tested by asking PackageManager for the package info;
			// NameNotFoundException means not installed.
			context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			LogUtil.d("xxxxxxxxxxxxxxxxxxxx", "----------appIsInstalled return true------------");
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			LogUtil.d("xxxxxxxxxxxxxxxxxxxx", "----------appIsInstalled return false------------");
			return false;
		}
	}

	/**
	 * 解析xml文件中的数据信息
	 * 
	 */
	public static AppDataInfo loadAppInfo(String path, Context context) {
		// path is also passed on so that indexhtml can be resolved against the config file's
		// directory.
		XmlNode2 parent = XmlParser.parseFromResource(path, context);
		if (parent == null) {
			return null;
		}
		return AppDataManager.parseAppInfo(path, parent, context);
	}

	public static ArrayList<AppDataInfo> loadExmobiApps() {
		// ExMobi是多APP情况，因此需要分析有多少个已安装的
		// 首先从本地数据库找到已下载的APP，然后通过ExMobiSDK找到已安装的信息
		ArrayList<AppDataInfo> appList = new ArrayList<AppDataInfo>();
		// Keys are app ids for the current ecid; values are stored size descriptions, copied into
		// appSizeDescription_ below.
		HashMap<String, String> exmobiIds = ExmobiDB.getInstance().queryAll(Global.getInstance().getSettinfo().getEcid());
		Context context = Global.getInstance().getContext();
		// Initialised here only if nothing has done so yet, before getAppById is called.
		if (!ExmobiUtil.isInit()) {
			ExmobiUtil.init(context, null, null, DeviceUtil.isPad(context));
		}

		if (exmobiIds != null) {
			for (String key : exmobiIds.keySet()) {
				ExMobiAppInfo exmobiAppinfo = ExmobiUtil.getAppById(context, key);
				// Ids that ExmobiUtil no longer returns, or returns with an empty appId, are left
				// out. The method never returns null.
				if (exmobiAppinfo != null && StringUtils.isNotEmpty(exmobiAppinfo.appId)) {
					AppDataInfo info = AppDataManager.fromExMobiAppInfo(exmobiAppinfo);
					info.appSizeDescription_ = exmobiIds.get(key);
					appList.add(info);
				}
			}
		}

		return appList;
	}

	static void removeExmobiApp(Context context, AppDataInfo info, BaseAdapter adapter, boolean goBack, Dialog dialog) {
		// 调用ExMobi接口卸载APP，设置卸载回调，负责把失败和成功时的事件实现
		ExmobiUtil.removeApp(context, info.appid_, new UninstallResultListener(goBack, dialog, info, context, adapter));
	}

	/**
	 * 删除下载的图标文件
	 */
	public static void deleteIconFile(AppDataInfo appinfo) {
		// A null app or a missing icon file leaves nothing to delete.
		if (appinfo != null) {
			String path = AppUtils.getDownloadAppPath(appinfo.appid_ + ".png");
			File file = new File(path);
			if (file != null && file.exists()) {
				try {
					file.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 卸载多个已安装APP
	 */
	public static void uninstallApps(ArrayList<AppDataInfo> list, Context context) {
		// Exmobi apps lose their ExmobiDB entry for the current ecid, their files, module rows and
		// icon; HTML5 apps lose only their files; both record MP_APP_UNINSTALL. Android apps go
		// through showUninstallDialog with no adapter and goback set.
		if (list != null && list.size() > 0) {
			boolean hasLocalApp = false;
			boolean hasAndroidApp = false;
			for (AppDataInfo appinfo : list) {
				if (appinfo.isExmobi()) {
					String ecid = Global.getInstance().getSettinfo().getEcid();
					ExmobiDB.getInstance().delete(appinfo.appid_, ecid);
					// 删除APP文件
					AppListManager.getInstance().uninstallApp(appinfo, context);
					ExmobiDB.getInstance().deleteModluesByAppId(appinfo.appid_, appinfo.apptype);
					deleteIconFile(appinfo);

					MobileArkUAAAgent.getInstance(context).onEvent("MP_APP_UNINSTALL", PageTitles.statLabel15, DeviceUtil.isPad(context) ? AppStoreListPadFragment.class.getSimpleName() : AppStoreActivity.class.getSimpleName());
					LogUtil.d("##################+MP_APP_UNINSTALL#################" + appinfo.appid_);
					hasLocalApp = true;
				} else if (appinfo.isHtml5()) {
					AppListManager.getInstance().uninstallApp(appinfo, context);
					MobileArkUAAAgent.getInstance(context).onEvent("MP_APP_UNINSTALL", PageTitles.statLabel15, DeviceUtil.isPad(context) ? AppStoreListPadFragment.class.getSimpleName() : AppStoreActivity.class.getSimpleName());
					LogUtil.d("##################+MP_APP_UNINSTALL#################" + appinfo.appid_);
					hasLocalApp = true;
				} else if (appinfo.isAndroid()) {
					hasAndroidApp = true;
					showUninstallDialog(context, appinfo, null, true);
				}
			}

			// The refresh broadcast is sent only when an Exmobi or HTML5 app was removed and no
			// Android app was in the list; a mixed list sends none.
			if (hasLocalApp && !hasAndroidApp) {
				// 发送刷新列表消息
				Intent intent = new Intent();
				intent.setAction("com.fh.refresh.action");
				context.sendBroadcast(intent);
			}
		}
	}
}
