/*
 * Manages the modules that installed apps declare in a modules.xml file under a directory named
 * appId&&appType inside the modules root, and the copies of those modules kept in ExmobiDB for the
 * current account and ecid. Directory scanning in listAppDirs feeds listAppsWithModules,
 * hasValidApp and listAllModules, which read each modules.xml through loadModulesFromXml. Saving
 * goes through replaceAppModules, which deletes an app's stored modules and reinserts its
 * default-display ones up to the limit from AppConstant.getModuleMaxNum. refreshModules merges
 * stored modules with freshly parsed ones by module name, and buildModuleQueue turns stored
 * modules of installed apps into a bounded queue. Account and ecid are read from Global on each
 * database call, so both must be set first.
 */
package com.welmerex.mobileark.biz.app;

import android.content.Context;

import com.welmerex.exmobi.ExmobiDB;
import com.welmerex.exmobi.Module;
import com.welmerex.util.ChatItemList;
import com.welmerex.util.LogUtil;
import com.welmerex.util.AppUtils;
import com.welmerex.util.XmlNode;
import com.welmerex.mobileark.manager.AppListManager;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.net.obj.AppDataInfo;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.lang.StringUtils;

/**
 * 应用模块的辅助工具类，
 * 提供默认模块列表的加载、业务工作台的加载、模块的查询等等
 * 
 */
public class AppModules {
	
	/**获取应用模块模块内容的路径
	 * @param context
	 * @param appId
	 * @param appType
	 * @param moduleName:模块名称，如：VPN,LBS等
	 * @return 如果appId或appType为空，则返回null
	 */
	public static String getModuleDir(Context context, String appId, String appType, String moduleName) {
		String appModulesDir = AppUtils.getModulesDir();
		String appKey = buildAppKey(appId, appType);
		if (StringUtils.isNotEmpty(appKey)) {
			// For example appId "a1", appType "2" and moduleName "VPN" give modulesDir +
			// "/a1&&2/modules/VPN".
			return appModulesDir + "/" + appKey + "/modules/" + moduleName;
		}
		return null;
	}
	
	/**
	 * 构造应用的key，该key用于数据存储下的目录层次
	 * 
	 * @param appId
	 * @param appType
	 * @return
	 */
	private static String buildAppKey(String appId, String appType){
		// The "&&" separator is what listAppDirs splits directory names on, so this key format and
		// that parser must stay in step.
		if (StringUtils.isNotEmpty(appId) && StringUtils.isNotEmpty(appType)) {
			return appId+"&&"+appType;
		}else {
			return null;
		}
		
	}
	
	/**替换url中的模块占位符${modules}为该应用本账号下在工作台添加的所有模块<br/>
	 * @param appId
	 * @param appType
	 * @return 如果url中没有占位符，则返回原样数据<br/>
	 *         如果该应用本账号下在工作台没有添加任何模块，则返回原样数据<br/>
	 */
	public static String replaceModulesPlaceholder(String appId, String appType, String url){
		if(StringUtils.isNotEmpty(url) && url.contains("${modules}")){
			String account = Global.getInstance().getPersonInfo().getAccount();
			String ecid = Global.getInstance().getSettinfo().getEcid();
			// The stored names come back comma-separated; with none stored, the URL is returned
			// with the placeholder still in it.
			String modules = ExmobiDB.getInstance().getAllModuleNames(appId, appType, account, ecid);
			if (StringUtils.isNotEmpty(modules)) {
				// For example "VPN,LBS" becomes "VPN、LBS"; String.replace on the next line then
				// substitutes every occurrence of the literal placeholder.
				modules = modules.replaceAll(",", "、");
				return url.replace("${modules}", modules);
			}
		}
		return url;
	}
	/**列举已安装的、所有的应用数据
	 * @return 如果目录不存在或者目录为空，返回null
	 */
	private static ArrayList listAppDirs(){
		// Stays null when the root directory is missing or empty, so every caller must check for
		// null before iterating.
		ArrayList appList = null;
		String appModulesDir = AppUtils.getModulesDir();
		File modulesDir = new File(appModulesDir);
		if(modulesDir.exists()){
			File[] appDirs = modulesDir.listFiles();
			if(null != appDirs && appDirs.length>0){
				appList = new ArrayList();
				for (File appDir : appDirs) {
					if(appDir.isDirectory()){
						String dirName = appDir.getName();
						// Only directories whose names contain "&&" count as apps; for "a1&&2"
						// split gives appid_ "a1" and apptype "2", and any further "&&" parts are
						// ignored.
						if(dirName.contains("&&")){
							AppDataInfo appDataInfo = new AppDataInfo();
							String[] split = dirName.split("&&");
							appDataInfo.appid_ = split[0];
							appDataInfo.apptype = split[1];
							appList.add(appDataInfo);
						}
					}
				}
			}
		}
		return appList;
	}
	/**
	 * 列举所有应用的模块，如果该应用没有配置模块则略过，有则放到列表里,
	 * 
	 * @param context
	 * @return 所有模块的列表，没有模块时为空列表
	 */
	public static ArrayList listAllModules(Context context) {
		ArrayList allModules = new ArrayList();			
		// listAppsWithModules has already parsed each modules.xml once; the file is parsed again
		// here to collect the modules themselves.
		ArrayList appDataInfos = listAppsWithModules(context);
		for (AppDataInfo appDataInfo : (ArrayList<AppDataInfo>) appDataInfos) {
			ArrayList modulesArrayList = loadModulesFromXml(context, appDataInfo.appid_, appDataInfo.apptype);				
			if (null != modulesArrayList) {
				allModules.addAll(modulesArrayList);
			}
		}
		return allModules;
	}
	
	/**从应用自带的modules.xml加载模块列表<br/>
	 * @param appId
	 * @param appType
	 * @return 如果文件不存在、没有模块配置或解析模块前发生异常则返回null<br/>
	 *         如果解析模块时发生异常，则返回已解析的模块<br/>
	 */
	public static ArrayList loadModulesFromXml(Context context, String appId, String appType){
		// A null path from empty appId or appType makes new File throw NullPointerException, which
		// the catch below turns into a null result.
		String modulesXmlPath = getModulesXmlPath(context, appId, appType);
		XmlNode modulesXmlNode = new XmlNode();
		ArrayList modulesList = null;
		try {
			modulesXmlNode.load(new FileInputStream(new File(modulesXmlPath)));
			
			//加载公共的payload参数
			String commonUrl = null, commonParam = null;
			boolean hasCommonPayload = false;
			// A top-level payload element holds one url and param shared by every module in the
			// file.
			XmlNode payloadNode = modulesXmlNode.getChild("payload");
			if(null != payloadNode){
				commonUrl = payloadNode.getText("url");
				commonParam = payloadNode.getText("param");
				hasCommonPayload = true;
			}
			
			ChatItemList moduleChatItemList = modulesXmlNode.getChildren("module");
			// No module elements gives null, not an empty list, so callers treat it like a missing
			// file.
			if(null == moduleChatItemList){
				return null;
			}
			
			modulesList = new ArrayList();
			for (int i = 0; i < moduleChatItemList.size(); i++) {
				Module module = new Module();
				XmlNode moduleNode = moduleChatItemList.getItem(i);
				module.setModulename(moduleNode.getText("modulename"));
				module.setModuleimg(moduleNode.getText("moduleimg"));
				module.setScheme(moduleNode.getText("scheme"));
				
				// With a shared payload every module is marked payload "2" and gets the shared url
				// and param; otherwise url and param come from each module element and the payload
				// field is left unset.
				if(hasCommonPayload){//使用公共的payload
					module.setPayload("2");
				}else{
					commonUrl = moduleNode.getText("url");
					commonParam = moduleNode.getText("param");
				}
				
				module.setUrl(commonUrl);
				module.setParam(commonParam);
				module.setDefaultflag(moduleNode.getText("defaultflag"));
				module.setAppid(appId);
				module.setAppType(appType);
				
				modulesList.add(module);
			}
			return modulesList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception, so this is null if it failed before the list was
		// created, or the modules parsed so far otherwise.
		return modulesList;
	}
	/**删除该应用的所有模块，然后重新添加到数据库
	 * @param modulesList:模块的列表，如果该列表为空则表示删除该应用的所有数据
	 */
	public static void replaceAppModules(ArrayList modulesList, Context context, String appId, String appType) {
		try {
			// Deletion runs first and its errors are swallowed, so a null or empty list clears the
			// app's modules and nothing more.
			ExmobiDB.getInstance().deleteModluesByAppId(appId, appType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(null == modulesList || modulesList.size() <= 0){
			return;
		}
		LogUtil.info("add App Module " + modulesList.size());
		ArrayList ownerModules = new ArrayList();
		String account = Global.getInstance().getPersonInfo().getAccount();
		String ecid = Global.getInstance().getSettinfo().getEcid();
		// The count is taken after this app's rows are deleted, so it covers only the other apps
		// stored for this account and ecid.
		int modulesCount = ExmobiDB.getInstance().queryModulesCount(account, ecid);
		if (modulesCount < AppConstant.getModuleMaxNum(context)) {
			for(int i=0;i<modulesList.size();i++){
				Module module = (Module)modulesList.get(i);
				// For example with a maximum of 8 and 5 stored, only indexes 0 to 2 are
				// considered; a non-default module in that range still uses up a slot.
				if(i>= AppConstant.getModuleMaxNum(context)-modulesCount){//总的模块数目有限制
					break;
				}
				if(module.isDefaultDisplay()){
					ownerModules.add(module);
				}
			}
			ExmobiDB.getInstance().insertModlues(account, ecid, ownerModules);
		}
	}
	/**判断队列中是否包含该payload模块
	 * @param linkedBlockingQueue
	 * @param extModule
	 * @return
	 */
	public static boolean containsPayloadModule(LinkedBlockingQueue linkedBlockingQueue, Module extModule){
		// A non-payload module is never treated as a duplicate, so any number of them per app may
		// enter the queue.
		if(null == linkedBlockingQueue || !extModule.isPayload()){
			return false;
		}
		Iterator iterator = linkedBlockingQueue.iterator();
		while(iterator.hasNext()){
			Module queueModule = (Module) iterator.next();
			if(extModule.getAppid().equals(queueModule.getAppid())
					&& extModule.getAppType().equals(queueModule.getAppType())){//同一个应用
				// Only one payload module per app is allowed, matched by both appid and app type.
				if(queueModule.isPayload()){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 列举出所有有模块的应用信息，这些应用的 modules/modules.xml里面有配置有效的模块
	 * @param context
	 * @return ArrayList<AppDataInfo> 
	 */
	public static ArrayList listAppsWithModules(Context context){
		ArrayList appswith = new ArrayList();
			
		ArrayList allInstalledApps = listAppDirs();//所有应用
		if(allInstalledApps != null){
			for (AppDataInfo app : (ArrayList<AppDataInfo>) allInstalledApps) {
				// An app counts only if its modules.xml exists, AppListManager finds it installed,
				// and the file yields at least one module.
				if(hasModulesXml(context, app.appid_, app.apptype)) {//该应用的modules目录下包含modules.xml模块配置文件
					AppDataInfo checkedApp = AppListManager.getInstance().findInstalledAppById(app.appid_, app.apptype);
					if(null != checkedApp){//该应用是有效的
						ArrayList modulesArrayList = loadModulesFromXml(context, app.appid_, app.apptype);
						if(null != modulesArrayList && modulesArrayList.size()>0){//该应用在modules下的modules.xml里配置了模块
							app.setModluesCount(modulesArrayList.size());
							// The display name comes from the installed-app record because the
							// directory scan only supplies id and type.
							app.name_ = checkedApp.name_;
							appswith.add(app);
						}
					}
				}
			}
		}
		return appswith;
	}
	/**
	 * 如果该应用的modules/modules.xml存在，则读取该文件中的模块列表，否则返回null<br/>
	 * @param context
	 * @param appID
	 * @param appType
	 */
	public static ArrayList loadModulesIfPresent(Context context, String appID, String appType) {
		if (hasModulesXml(context, appID, appType)) {
			return loadModulesFromXml(context, appID, appType);
		}
		return null;
	}
	public static void refreshModules(Context context, String appid,
			String apptype) {
		String account = Global.getInstance().getPersonInfo().getAccount();
		String ecid = Global.getInstance().getSettinfo().getEcid();
		// Stored modules for this app are merged with the ones parsed from its current
		// modules.xml; if nothing is stored, nothing changes.
		ArrayList modules = ExmobiDB.getInstance().queryModules(account, ecid, appid, apptype);
		ArrayList newModules = loadModulesIfPresent(context, appid, apptype);
		if(null != modules && modules.size()>0){
			if(null != newModules && newModules.size()>0){
				ArrayList refreshedModules = new ArrayList();
				Iterator iterator = modules.iterator();
				while(iterator.hasNext()){
					Module oldModule = (Module)iterator.next();
					Iterator iteratorNew = newModules.iterator();
					while (iteratorNew.hasNext()) {
						Module newModule = (Module) iteratorNew.next();
						// Matching is by module name only; the stored module takes image, URL,
						// param, scheme and payload from the parsed one.
						if (oldModule.getModulename().equals(newModule.getModulename())) {
							// defaultflag is forced to "1" before replaceAppModules, which keeps
							// only modules whose isDefaultDisplay is true.
							oldModule.setDefaultflag("1");
							oldModule.setPayload(newModule.getPayload());
							oldModule.setModuleimg(newModule.getModuleimg());
							oldModule.setUrl(newModule.getUrl());
							oldModule.setParam(newModule.getParam());
							oldModule.setScheme(newModule.getScheme());
							
							// Stored modules with no match in the new file are dropped, and parsed
							// modules that were never stored are not added.
							refreshedModules.add(oldModule);
							break;
						}
					}
				}
				replaceAppModules(refreshedModules, context, appid, apptype);
			}else {//删除该应用所有模块
				// A missing or empty modules.xml removes every stored module of this app.
				ExmobiDB.getInstance().deleteModluesByAppId(appid, apptype);
			}
		}
	}
	/**判断是否有在modules目录下配置了modules.xml的有效应用
	 * @param context
	 * @return
	 */
	public static boolean hasValidApp(Context context){
		ArrayList allInstalledApps = listAppDirs();
		if(allInstalledApps != null){
			for (AppDataInfo app : (ArrayList<AppDataInfo>) allInstalledApps) {
				if(hasModulesXml(context, app.appid_, app.apptype)) {//该应用的modules目录下包含modules.xml模块配置文件
					if(null != AppListManager.getInstance().findInstalledAppById(app.appid_, app.apptype)){//该应用是有效的
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**返回所有有效应用的模块的集合
	 * @param context
	 * @return
	 */
	public static ArrayList getValidModules(Context context){
		String account = Global.getInstance().getPersonInfo().getAccount();
		String ecid = Global.getInstance().getSettinfo().getEcid();
		// Queries with null app id and type, then keeps only modules whose app AppListManager
		// still finds installed.
		ArrayList modules = ExmobiDB.getInstance().queryModules(account, ecid, null, null);
		ArrayList list = new ArrayList();
		if(null!=modules){
			for (int i = 0; i < modules.size(); i++) {
				Module module = (Module) modules.get(i);
				if(null != AppListManager.getInstance().findInstalledAppById(module.getAppid(), module.getAppType())){//该应用是有效的
					list.add(module);	
				}
			}
		}
		return list;
	}
	/**保存应用默认模块, 先删除应用以前的模块然后重新配置
	 * @param context
	 * @param appid
	 * @param apptype
	 */
	public static void saveDefaultModules(Context context, String appid, String apptype) {
		// getDefaultModules returns null without a modules.xml, in which case replaceAppModules
		// only deletes the app's modules.
		ArrayList defaultModules = getDefaultModules(context, appid, apptype);
		replaceAppModules(defaultModules, context, appid, apptype);
	}
	/**获取应用默认模块
	 * @param context
	 * @param appid
	 * @param apptype
	 * @return
	 */
	public static ArrayList getDefaultModules(Context context, String appid, String apptype) {
		// Null when there is no modules.xml or it yields nothing; an empty list when modules exist
		// but none is default-display.
		ArrayList defaultModules = null;
		ArrayList  appModules = loadModulesIfPresent(context, appid, apptype);
		if (appModules != null ) {
			defaultModules = new ArrayList();
			for(int i = 0; i < appModules.size(); i++){
				Module module = (Module) appModules.get(i);
				if(module.isDefaultDisplay()){
					defaultModules.add(module);
				}
			}
		}	
		return defaultModules;
	}
	/**应用的模块加入队列<br/>
	 * 如果是payload模块，则同一个应用只加入这个应用的payload模块
	 * @param context
	 */
	public static LinkedBlockingQueue buildModuleQueue(Context context) {
		// offer returns false once the queue holds the maximum number of modules, so later modules
		// are dropped without notice.
		LinkedBlockingQueue linkedBlockingQueue = new LinkedBlockingQueue(AppConstant.getModuleMaxNum(context));
	
		ArrayList modulesList = getValidModules(context);//该用户中所有的模块列表
		if(null != modulesList && modulesList.size()>0){
			for(int i=0;i<modulesList.size();i++){
				Module extModule = (Module)modulesList.get(i);//遍历该应用的模块
				// Keeps the first payload module of each app in list order and skips that app's
				// later payload modules.
				if(containsPayloadModule(linkedBlockingQueue, extModule)){
					continue;
				}
				linkedBlockingQueue.offer(extModule);
			}
		}
		return linkedBlockingQueue;
	}
	
	/**获取该应用下的modules.xml的路径
	 * @param context
	 * @param appId
	 * @param appType
	 * @return 如果appId或appType为空，则返回null
	 */
	private static String getModulesXmlPath(Context context, String appId, String appType) {
		String appModulesDir = AppUtils.getModulesDir();
		String appKey = buildAppKey(appId, appType);
		if (StringUtils.isNotEmpty(appKey)) {
			return appModulesDir + "/" + appKey + "/modules/modules.xml";
		}
		return null;
	}
	/**判断modules.xml文件是否存在
	 * @param context
	 * @param appId
	 * @param appType
	 * @return
	 */
	private static boolean hasModulesXml(Context context, String appId, String appType) {
		String modulesXmlPath = getModulesXmlPath(context, appId, appType);
		if (StringUtils.isNotEmpty(modulesXmlPath)) {
			File file = new File(modulesXmlPath);
			// Only existence is checked here; a file that fails to parse is still reported as
			// present.
			return file.exists();
		}
		return false;
	}
}
