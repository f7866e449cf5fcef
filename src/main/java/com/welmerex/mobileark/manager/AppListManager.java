/*
 * Holds three in-memory lists of AppDataInfo, chosen by an int code used across the class: 1 for
 * installed apps, 2 for store apps and 3 for extra apps. Codes other than these fall through every
 * switch and give null, zero or no change. Mutating methods end with notifyObservers, which calls
 * onChanged on each registered DataSetObserver still reachable through its weak reference.
 * reloadInstalledApps rebuilds the installed list from AppDataManager and keeps update details
 * from the previous list, then reapplies a position order saved in SharedPreferences by
 * saveItemOrder and sorts. getSectionedAppList and getWaitInstallApps derive filtered views of the
 * installed list, one for display and one for AppDownloadManager.
 */
package com.welmerex.mobileark.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DataSetObserver;

import com.welmerex.exmobi.ExmobiDB;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.LogUtil;
import com.welmerex.util.AppUtils;
import com.welmerex.util.FileUtils;
import com.welmerex.mobileark.biz.app.AppDataManager;
import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.net.obj.AppDataInfo.APP_TYPE;
import com.gzcentaline.mcoaark.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class AppListManager {
	private static final String TAG = AppListManager.class.getSimpleName();
	/**
	 * These static finals are resolved through AppUtils.getString2 when the class is first
	 * initialized, so string resources must be reachable at that point.
	 */
	public static final String installedSectionTitle = AppUtils.getString2(R.string.app_store_installed);
	public static final String updateSectionTitle = AppUtils.getString2(R.string.app_update2);
	private final ArrayList storeApps = new ArrayList();
	private final ArrayList installedApps = new ArrayList();
	private final ArrayList extraApps = new ArrayList();
	
	
    public byte[] lock = new byte[0];
	
	private final ArrayList observers = new ArrayList();
	private static AppListManager instance;
	private AppListManager(){}
	public static AppListManager getInstance(){
		if(instance == null){
			instance = new AppListManager();
		}	
		return instance;
	}
	/**
	 * Returns the first entry whose appid_ matches ignoring case, or null for an empty list or no
	 * match.
	 */
	private AppDataInfo findAppById(ArrayList list,String appid){
		if(list.size()>0){
			for(int i = 0; i<list.size(); i++){
				AppDataInfo item = (AppDataInfo)list.get(i);
				if(item.appid_.equalsIgnoreCase(appid)){
					return item;
				}
			}
			return null;
		}
		return null;
	}
	
	/**
	 * The type picks the predicate: TYPE_ANDROID checks isAndroid, TYPE_EXMOBI isExmobi and
	 * TYPE_HTML5 isHtml5. Any other type never matches, so the result is null.
	 */
	private AppDataInfo findAppByIdAndType(ArrayList list,String appid, APP_TYPE type){
		if(list.size()>0){
			for(int i = 0; i<list.size(); i++){
				AppDataInfo item = (AppDataInfo)list.get(i);
				if(item.appid_.equalsIgnoreCase(appid) &&
						(type == APP_TYPE.TYPE_ANDROID ?item.isAndroid():type ==APP_TYPE.TYPE_EXMOBI?item.isExmobi():type ==APP_TYPE.TYPE_HTML5?item.isHtml5():false)){
					return item;
				}
			}
			return null;
		}
		return null;
	}
	
	public AppDataInfo getAppAt(int position, int type){
		AppDataInfo appInfo = null;
		switch(type){
			case 1:{
				appInfo = (AppDataInfo)installedApps.get(position);
			}
			break;
			case 2:{
				appInfo = (AppDataInfo)storeApps.get(position);
			}
			break;
			case 3:{
				appInfo = (AppDataInfo)extraApps.get(position);
			}
			break;
		}
		return appInfo;
	}
	
	/**
	 * The appid_ comparison ignores case but apptype must be exactly equal: appid "Abc" with type
	 * "1" matches an installed "abc" only if its type is also "1".
	 */
	public AppDataInfo findInstalledApp( AppDataInfo para_appinfo){
		if (installedApps.size()>0){
			for (int i=0;i<installedApps.size();i++){
				AppDataInfo item = (AppDataInfo)installedApps.get(i);
				if (item.appid_.equalsIgnoreCase(para_appinfo.appid_) && para_appinfo.apptype.equals(item.apptype)){
					return item;
				}
			}
			return null;
		}else{
			return null;
		}
	}
	
	public AppDataInfo findApp(String appid, int type){
		AppDataInfo appInfo = null;
		switch(type){
		case 1:{
			appInfo = findAppById(installedApps,appid);
		}
		break;
		case 2:{
			appInfo = findAppById(storeApps,appid);
		}
		break;
		// Extra apps are not searched, so code 3 always returns null.
		case 3:{
			
		}
		break;
		}
		return appInfo;
	}
	
	/**
	 * app_type narrows only the installed search; store apps are matched by id alone.
	 */
	public AppDataInfo findAppByType(String appid, int type, AppDataInfo.APP_TYPE app_type){
		AppDataInfo appInfo = null;
		switch(type){
		case 1:{
			appInfo = findAppByIdAndType(installedApps,appid,app_type);
		}
		break;
		case 2:{
			appInfo = findAppById(storeApps,appid);
		}
		break;
		case 3:{
			
		}
		break;
		}
		return appInfo;
	}
	
	
	public void clearList(int type){
		switch(type){
		case 1:{
			installedApps.clear();
		}
		break;
		case 2:{
			storeApps.clear();
		}
		break;
		case 3:{
			extraApps.clear();
		}
		break;
		}
		// Observers are notified even for an unknown code, where nothing was cleared.
		notifyObservers();
	}
	
	/**
	 * Takes no lock and does not check for duplicates; an observer registered twice is called
	 * twice per notification.
	 */
	public void registerObserver(DataSetObserver observer) {
	        WeakReference<DataSetObserver> wr = new WeakReference<DataSetObserver>(observer);
	        observers.add( wr);    
	    }
	
	public void uninstallApp(AppDataInfo appInfo,Context para_context){
		// An empty or null appid_ skips everything. For the first installed entry with matching id
		// and type, the app's files and ExmobiDB module records are removed before the list entry,
		// and observers are told once; with no match nothing happens.
		if(StringUtils.isNotEmpty(appInfo.appid_)){
			int count = installedApps.size();
			for(int i=0;i<count;i++){
				AppDataInfo item = (AppDataInfo)installedApps.get(i);
				if(item.appid_.equalsIgnoreCase(appInfo.appid_) && appInfo.apptype.equals(item.apptype)){
					AppUtils.downloadAppData(appInfo,para_context);
					trashAppFile(appInfo.appid_, appInfo.apptype);
					ExmobiDB.getInstance().deleteAppModlueByAppId(appInfo.appid_,appInfo.apptype);
					ExmobiDB.getInstance().deleteModluesByAppId(appInfo.appid_,appInfo.apptype);
					installedApps.remove(i);
					notifyObservers();	
					break;
				}
			}
			
		}
	}
	
	public void addStoreApps(ArrayList item){
		storeApps.addAll(item);
		notifyObservers();
	}
	
	public static void trashAppFile(String linkAppId,String linkAppType){
    	String filePath = AppUtils.getModuleDir(null);
    	// The directory name is the appid and type joined by "&&" and appended directly to the
    	// module directory path; id "x" with type "1" gives moduleDir + "x&&1".
    	File file = new File(filePath+linkAppId+"&&"+linkAppType);
    	if(file.exists()){
			// The directory is first renamed to a name built from the current time in
			// milliseconds, and the renamed path is then deleted recursively, so the app's own
			// path is gone before the deletion runs.
			File nfile = new File(filePath+System.currentTimeMillis());
			file.renameTo(nfile);
			FileUtils.deleteRecursively(nfile);
	    }
    }
	
	public int getCount(int type){
		int count = 0;
		switch(type){
			case 1:{
				count = installedApps.size();
			}
			break;
			case 2:{
				count = storeApps.size();
			}
			break;
			case 3:{
				count = extraApps.size();
				LogUtil.log("count", count+"");
			}
			break;
		}
		return count;
	}
	/**
	 * 返回指定应用类型名称与应用id相匹配的应用
	 * @return
	 */
	public AppDataInfo findInstalledAppById(String appid,String apptype){
		if(installedApps.size()>0){
			for(int i=0;i<installedApps.size();i++){
				AppDataInfo info = (AppDataInfo)installedApps.get(i);
				if(info.appid_.equalsIgnoreCase(appid) && apptype.equals(info.apptype)){
					return info;
				}
			}
			return null;
		}
		return null;
	}
	/**
	 * Returns the live list, not a copy; callers that change it bypass notifyObservers.
	 */
	public ArrayList getInstalledApps(){
		return this.installedApps;
	}
	
	public void unregisterObserver( DataSetObserver para_observer)
	    {
	        synchronized(lock)
	        {
	            final ArrayList<WeakReference> references = observers;
	            int N = references.size();
	            // Removes every reference whose referent is the same object; iterating backwards
	            // keeps the remaining indices valid after a removal.
	            for (int i = N - 1; i >= 0; i--) {
	                WeakReference<DataSetObserver> r = (WeakReference<DataSetObserver>) references.get(i);
	                DataSetObserver observer = r.get();
	                if (  observer == para_observer) {
	                	observers.remove( r);
	                }
	            }
	        }
	    }
	 public void setExtraApps(ArrayList apps){
		 extraApps.clear();
		 extraApps.addAll(apps);
		 notifyObservers();
	 }
	 
	 /**
	  * The app's own entry is never shown. Android apps still flagged waitInstall appear only if
	  * AppDataManager reports them installed on the device; all other entries appear as they are.
	  */
	 public ArrayList getVisibleInstalledApps(){
		ArrayList visibleApp = new ArrayList();
		if(installedApps!=null){
			for(Object object : installedApps){
				AppDataInfo item = (AppDataInfo)object;
				if(item.isSelfApp())
					continue;				
				if(item.isAndroid()){
					if(item.waitInstall){
						if(AppDataManager.isAppInstalled(item.appid_, Global.getInstance().getContext())){
							visibleApp.add(item);
						}
					}else{
						visibleApp.add(item);
					}
				}else{
					visibleApp.add(item);
				}
			}
		}
		return visibleApp;
	 }
	 
	 public void addExtraApps(ArrayList apps){
 		extraApps.addAll(apps);
 		notifyObservers();
    }
	 
	 public ArrayList getSectionedAppList(){
    	
    	ArrayList appList = new ArrayList();
    	ArrayList tmpAppList = getVisibleInstalledApps();
    	
    	ArrayList myApps = new ArrayList();
    	ArrayList updateApps = new ArrayList();
    	
    	for(Object object : tmpAppList){
			AppDataInfo item = (AppDataInfo)object;			
			// An item with an update version goes to the update group. An item waiting for install
			// goes there only once the device reports it installed and is dropped otherwise;
			// everything else counts as a regular installed app.
			if(item.hasUpdateVersion){		    			
    			updateApps.add(item);
    		}else{
    			if(item.waitInstall){
    				if(AppDataManager.isAppInstalled(item.appid_, Global.getInstance().getContext())){
    					updateApps.add(item);
    				}
    			}else{
    				myApps.add(item);
    			}
    		}
		}
    	
    	// Each group is preceded by its title string only when the group is non-empty, so the
    	// result mixes String and AppDataInfo: one update and two installed apps give [update
    	// title, U, installed title, M1, M2].
    	if(updateApps.size()>0){
    		appList.add(AppUtils.getString2(R.string.app_update2));
    	}
    	appList.addAll(updateApps);
    	if(myApps.size()>0){
    		appList.add(AppUtils.getString2(R.string.app_store_installed));
       	}
    	appList.addAll(myApps);  	    	
    	return appList;
     }
	 
	 /**
	  * Returns only Android apps with waitInstall set; AppDownloadManager.loadItems appends these
	  * to its item list.
	  */
	 public ArrayList getWaitInstallApps(){
	        
	        ArrayList apps = new ArrayList();
	        if(installedApps!=null){
				for(Object object : installedApps){
					AppDataInfo item = (AppDataInfo)object;
					if(item.isAndroid()){
						if(item.waitInstall){
							apps.add( item);
						}
					}						
				}
	        }
	        
	        return apps;
	    }
	 
	 public void notifyObservers(){
		 
			final ArrayList references = observers;				
			// Counts down from the last index so that removing a dead reference by index does not
			// disturb the entries still to be visited.
			int i = -1 + references.size();
			while (i >= 0) {
   	 			WeakReference<DataSetObserver> reference = (WeakReference<DataSetObserver>)references.get(i);
				DataSetObserver dataSetObserver = reference.get();
				if(dataSetObserver != null){
					dataSetObserver.onChanged();
				}else{
					references.remove(i);
				}
				i--;
			}
	 }
	 
	public ArrayList reloadInstalledApps(){
		
		// The shallow copy keeps the previous objects so their update details can be carried over
		// to the freshly listed ones.
		ArrayList oldApps = (ArrayList) installedApps.clone();
		installedApps.clear();
		
		 // The content entry is added first, and only when the menu has the "content" module and
		 // the device has not disabled content.
		 if ((MenuUtils.containsModule( Global.getInstance().getContext(), "content")) && 
		  (!com.welmerex.util.DeviceUtil.isContentDisabled(Global.getInstance().getContext())))
		 {
		   addContentEntry();
		 }
	    ArrayList localApps = AppDataManager.listLocalApps();
	    if (localApps != null) {
	        int count = localApps.size();
	        for (int i=0; i<count; ++i) {
	             AppDataInfo localAppInfo = (AppDataInfo)localApps.get(i);
	             // The match relies on AppDataInfo.equals. Update flag, server version and URLs
	             // are copied only when the local version string is unchanged; otherwise those
	             // fields keep whatever listLocalApps set.
	             int index = oldApps.indexOf(localAppInfo);
	             if(index != -1){
	            	 AppDataInfo lastApp = (AppDataInfo)oldApps.get(index);
	            	 if(localAppInfo.version_.equals(lastApp.version_)){
	            		 localAppInfo.hasUpdateVersion=lastApp.hasUpdateVersion;
	            		 localAppInfo.updateflag=lastApp.updateflag;
	            		 localAppInfo.serversion_=lastApp.serversion_;
	            		 localAppInfo.downloadurl=lastApp.downloadurl;
	            		 localAppInfo.artworkurl=lastApp.artworkurl;
	            	 }	            	 
	             }
	             installedApps.add(localAppInfo);
	        }
	    }
    	//排序 
    	restoreItemOrder(installedApps,  Global.getInstance().getContext(), "app_index_array");
    	
    	// Observers are notified only when the local listing is non-null. The return value is that
    	// listing, which does not include the content entry.
    	if (localApps != null) {
	    	 notifyObservers();
    	}
				
		return localApps;		
	}

    private void addContentEntry(){
    	AppDataInfo info = new AppDataInfo();
    	info.name_ = AppUtils.getString2(R.string.doc);
    	info.apptype = "22";
    	// index -100 stays in effect unless a saved order entry for this id and type overwrites it
    	// during restoreItemOrder.
    	info.index=-100;
	  	info.appid_ = "com.welmerex.mobileark.content_mcm";
	    installedApps.add(info);
		
    }
    
    /**
	 * 保存每个item的pos位置
	 */
	public static final void saveItemOrder(ArrayList installedItem,Context mContext,String objId) {	
		// An empty or null list writes nothing, so any order saved earlier is kept.
		if(installedItem!=null&&installedItem.size()>0){
	    	SharedPreferences sp = mContext.getSharedPreferences(mContext.getPackageName()+"."+objId, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			int count = installedItem.size();
			Set<String> set = new HashSet<String>();
			for(int i=0;i<count;i++){
				AppDataInfo info = (AppDataInfo)installedItem.get(i);
				// Each entry encodes id, type and position: appid "a", apptype "1" at position 2
				// becomes "a#1|2". The whole set replaces the "Indexs" key in a preferences file
				// named package name + "." + objId.
				set.add(info.appid_+"#"+info.apptype+"|"+i);
				LogUtil.log(TAG," saveReorderIndex: "+info.appid_+" ["+i+"]");
			}
		    editor.putStringSet("Indexs", set);
		    editor.commit();
			
		}
	}
	
	public static final void restoreItemOrder(ArrayList installedApps,Context mContext,String objId){
		if(installedApps!=null&&installedApps.size()>0){
			SharedPreferences sp = mContext.getSharedPreferences(mContext.getPackageName()+"."+objId, Context.MODE_PRIVATE);
			// Without a saved set, the list is neither re-indexed nor sorted.
			Set<String> set = (HashSet<String>) sp.getStringSet("Indexs", null);
			if(set!= null){
				Iterator<String> it = set.iterator();
				while(it.hasNext()){
					String value = it.next();
					// The part before "|" must equal appid_ + "#" + apptype of an entry. Saved
					// entries with no matching app are ignored, and apps with no saved entry keep
					// their current index.
					String objid = value.split("\\|")[0];
					String index = value.split("\\|")[1];
					int n=installedApps.size();
					for(int i=0;i<n;i++){
						AppDataInfo info=(AppDataInfo) installedApps.get(i);
						if((info.appid_+"#"+info.apptype).equals(objid)){
							info.index=Integer.parseInt(index);
							LogUtil.log(TAG," initItemReorder: "+objid+" ["+index+"]");
							break;
						}
					}
					
				}
				// Sorting uses AppDataInfo's natural ordering, so the restored index values take
				// effect only through its compareTo.
				Collections.sort(installedApps);
			}
			
		}
	}
}
