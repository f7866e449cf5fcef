/*
 * Keeps two in-memory collections for app downloads: allItems, every known item, rebuilt by
 * loadItems from AppDBUtil plus the wait-install apps of AppListManager, and downloadQueue, the
 * items being downloaded. enqueue, dequeue, updateProgress and finishQueuedItem change or search
 * these lists and then tell listeners. Listeners are held through weak references, so a
 * garbage-collected listener drops out on the next notification. getInstance creates the single
 * instance lazily, and its constructor tries to create the download directory. The lock array is
 * taken only by addListener and removeListener; the notify methods walk the same list without it.
 */
package com.welmerex.mobileark.manager;

import android.content.Context;
import android.util.Log;

import com.welmerex.util.AppUtils;
import com.welmerex.mobileark.biz.app.AppDBUtil;
import com.welmerex.mobileark.biz.app.AppDownloadItem;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class AppDownloadManager {
	
	public byte[] lock = new byte[0];
	
	public static AppDownloadManager instance;
	
	/**
	 * Holds WeakReference objects wrapping AppDownloadListener, not the listeners themselves;
	 * entries whose referent has been cleared are removed by the notify methods.
	 */
	private ArrayList listeners = new ArrayList();
	
	public ArrayList downloadQueue = new ArrayList();
	public ArrayList changedItems = new ArrayList();
	/**
	 * Can mix AppDownloadItem objects from the database with AppDataInfo objects from
	 * AppListManager.getWaitInstallApps, which is why lookups here skip entries that are not
	 * AppDownloadItem.
	 */
	public ArrayList allItems = new ArrayList();
	
	
	private AppDownloadManager(){
		init();
	}
	
	public static AppDownloadManager getInstance(){
		if(instance == null){
			instance = new AppDownloadManager();
		}	
		return instance;
	}
	
	 /**
	  * Membership and the replaced slot depend on AppDownloadItem.equals, so an equal item keeps
	  * its position in allItems while the stored object is swapped.
	  */
	 private void addOrReplaceItem(AppDownloadItem item) {        
	        if (!allItems.contains(item)) {
	        	allItems.add( item);
	        } else {
	        	allItems.set(allItems.indexOf(item), item);
	        }
	    }
	 
	private boolean ensureCacheDirectory(){
        
        String path = AppUtils.getDownloadAppDir();
        File file = new File(path);
        // mkdirs is tried only when the path is missing; a failure is logged and construction
        // carries on.
        if (!file.exists() && !file.mkdirs()) {
            Log.e("AppDownloadManager", "app download CacheDirectory():" +
                "Can NOT make directory, path = " + path);
            return true;
        }
        return true;
    }
	private void notifyFinished(AppDownloadItem item) {
        Log.d("AppDownloadManager", "onFinish:"+item.getAppid_());
        final ArrayList references = listeners;
        
        int N = references.size();
        // Walks from the end so removing a cleared reference does not shift the entries still to
        // be visited.
        for (int i = N - 1; i >= 0; i--) {
            final WeakReference r = (WeakReference) references.get(i);
            final AppDownloadListener observer = (AppDownloadListener) r.get();
            if (observer != null) {
                observer.onItemRemoved(item);
            }
            else{
            	references.remove(r);
            }
        }
    }
	 
	/**
	 * Returns the first AppDownloadItem whose appid and apptype both equal the arguments exactly
	 * (case sensitive), or null when none match.
	 */
	public AppDownloadItem findItem( Context para_context, String para_appid, String para_apptype ){
		for (Object i_object : allItems) {
            if (!(i_object instanceof AppDownloadItem))
                continue;
            AppDownloadItem item = (AppDownloadItem)i_object;
            if (item.getAppid_().equals(para_appid) && item.getApptype().equals(para_apptype)){
                return item;
            }
        }
        return  null;
	}
	
	public void loadItems( Context para_context )
    {
		// Rebuilds from scratch, so items that exist only in memory disappear from allItems after
		// this call.
		allItems.clear();
        
        AppDBUtil dbHelper = new AppDBUtil(para_context);
        ArrayList array = dbHelper.findItemsByWhereAndWhereValue(null, null, AppDownloadItem.class,null);
        allItems.addAll( array );
        
        //将等待安装的应用作为下载项目的一部分          
        ArrayList arrayList = AppListManager.getInstance().getWaitInstallApps();
        allItems.addAll( arrayList );
    }
	
	 public void removeItem(AppDownloadItem item){
		 if(allItems!= null && allItems.contains(item)){
			 allItems.remove(item);
		 }
	 }
	/**
	 * Finds the first queued item with the same appid and apptype. It copies download state and
	 * file onto the matching allItems entry through updateItemInfo, stores the two progress values
	 * on the queued object and fires onItemUpdated with it. An item not in the queue changes
	 * nothing.
	 */
	public void updateProgress( AppDownloadItem item, long currentProgress, long progressCount ){
		if(downloadQueue!= null){
			for (Iterator iterator = this.downloadQueue.iterator(); iterator.hasNext(); ) {
		        AppDownloadItem queuedItem = (AppDownloadItem)iterator.next();		        
		        if ((item.getAppid_().equals(queuedItem.getAppid_())) && 
		        (item.getApptype().equals(queuedItem.getApptype()))){
		        	   updateItemInfo(item);		        	   
		        	   queuedItem.setCurrentProgress( currentProgress );
		        	   queuedItem.setProgressCount( progressCount );		            
		            notifyUpdated(queuedItem); 
		           break;
		        }						
			}
		}		
	}
	
	public void addListener(AppDownloadListener para_listener){
		synchronized(lock){
            WeakReference<AppDownloadListener> wr = new WeakReference<AppDownloadListener>(para_listener);
            listeners.add( wr);    
        }
	}	
	/**
	 * Reloads from the database and AppListManager on every call, so the count reflects current
	 * storage rather than the cached list.
	 */
	public int countItems( Context para_context )
    {
        loadItems(para_context);
        
        return allItems.size();
    }
	public void init(){
		ensureCacheDirectory();
	}
	
	/**
	 * At most one queued item with an equal file path is removed before the new item is appended,
	 * so re-enqueueing moves it to the end: a queue [A(p1), B(p2)] with C(p1) enqueued becomes [B,
	 * C]. The item is also added to or replaced in allItems, then onListChanged fires.
	 */
	public void enqueue(AppDownloadItem para_item){
		int n = downloadQueue.size();
		 for(int i=0; i<n; i++) {
	           AppDownloadItem item = (AppDownloadItem)downloadQueue.get(i);
	           if( item.getFilePath().equals( para_item.getFilePath() ))
	           {
	        	   downloadQueue.remove(i);
	        	   break;
	           }
		 }			
		 downloadQueue.add( para_item);
		 addOrReplaceItem(para_item);
		 
		 notifyChanged();
	}
	
	public void removeListener( AppDownloadListener para_listener ){
		synchronized(lock){
		 	final ArrayList<WeakReference> references = listeners;
	        int N = references.size();
	        // Compares by identity and removes every matching reference, so a listener added twice
	        // is fully removed.
	        for (int i = N - 1; i >= 0; i--) {
	            WeakReference<AppDownloadListener> r = (WeakReference<AppDownloadListener>) references.get(i);
	            AppDownloadListener observer = r.get();
	            if (  observer == para_listener) {
	            	listeners.remove( r);
	            }
	        }
        }
	}
	public void notifyChanged(){
		final ArrayList<WeakReference> references = listeners;
        int N = references.size();
        for (int i = N - 1; i >= 0; i--) {
            WeakReference<AppDownloadListener> r = (WeakReference<AppDownloadListener>) references.get(i);
            AppDownloadListener observer = r.get();
            if ( observer != null) {
                observer.onListChanged();
            }
            else{
            	references.remove(r);
            }
        }
	}
	
	public void notifyUpdated(AppDownloadItem item) {
        Log.d("AppDownloadManager", "fireUpdateEvent:"+item.getAppid_());
        final ArrayList references = listeners;
        
        int N = references.size();
        for (int i = N - 1; i >= 0; i--) {
            final WeakReference r = (WeakReference) references.get(i);
            final AppDownloadListener observer = (AppDownloadListener) r.get();
            if (observer != null) {
                observer.onItemUpdated(item);
            }
            else{
            	references.remove(r);
            }
        }
    }
	public ArrayList getDownloadQueue(){
		return this.downloadQueue;
	}
	
	public void dequeue( AppDownloadItem para_appdownitem ){
		
		 // Removal uses equals; onListChanged fires even when nothing was removed.
		 downloadQueue.remove(para_appdownitem);	
		 notifyChanged();
	}
	
	public ArrayList getAllItems(){
		return this.allItems;
	}
	/**
	 * Only the first allItems entry with equal appid and apptype is touched. Its download state is
	 * always overwritten, while its download file is filled in only when it has none yet.
	 */
	public void updateItemInfo( AppDownloadItem item ){
		Log.d("AppDownloadManager", "updateAppDownLoadInfo:"+item.getAppid_());
		if (this.allItems != null){
			for (Object it = this.allItems.iterator(); (((Iterator)it).hasNext()); ) {
		        Object obj = ((Iterator)it).next();
		        if( !(obj instanceof AppDownloadItem )) continue;
		        AppDownloadItem existing = (AppDownloadItem)obj;
		        if ((item.getAppid_().equals(existing.getAppid_())) &&
		        (item.getApptype().equals(existing.getApptype())))
		        {
		            existing.setDownloadState( item.getDownloadState() );
		            if (existing.getDownloadFile() == null) {
		                existing.setDownloadFile( item.getDownloadFile());
		              } 
		            break;
		        }
		      }
		}
	}
	public int getAllCount(){
		return allItems.size();
	}
	/**
	 * Fires onItemRemoved with the queued object rather than the argument, but leaves
	 * downloadQueue and allItems unchanged; dequeue and removeItem are the methods that remove
	 * entries.
	 */
	public void finishQueuedItem(AppDownloadItem item){
		Log.d("AppDownloadManager", "updateAppData:" + item.getAppid_());
	    if (this.downloadQueue != null)
	    {
	      for (Iterator i_iterator = this.downloadQueue.iterator(); i_iterator.hasNext(); )
	      {
	         AppDownloadItem value = (AppDownloadItem)i_iterator.next();
	        if ((item.getAppid_().equals(value.getAppid_())) &&
	        	(item.getApptype().equals(value.getApptype())))
	        {
	        	notifyFinished(value);
	           break;
	        }
	      }
	    }
		
	}
}
