/*
 * Tracks document downloads of the signed-in account in three in-memory lists, allItems,
 * pendingItems and completedItems. loadItems fills them from DocDownloadDao rows whose file still
 * exists on disk. Progress reports enter through updateProgress, which copies values onto the
 * pending item and hands it to notifyUpdated; there a finished item moves from pending to
 * completed, and listeners get onItemUpdated and onItemCompleted. State changes go through
 * updateState or updatePendingState and fire onDataChanged. getActiveDownloads queries the
 * database directly instead of using the lists.
 */
package com.welmerex.mobileark.manager;

import android.content.Context;
import android.util.Log;

import com.welmerex.util.LogUtil;
import com.welmerex.util.AppUtils;
import com.welmerex.mcm.DocDownloadDao;
import com.welmerex.mcm.DocDownloadItem;
import com.welmerex.mobileark.model.Global;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class DocDownloadManager {
    public static final String TAG = DocDownloadManager.class.getSimpleName();
    
    public static DocDownloadManager instance;
    
    public byte[] lock = new byte[0];
    
    private ArrayList listeners = new ArrayList();
    
    private ArrayList pendingItems = new ArrayList();
    private ArrayList completedItems = new ArrayList();
    
    public ArrayList allItems = new ArrayList();
    /**
     * Field initializers run before the constructor body, so this DAO is ready when the
     * constructor calls init and loadItems uses it.
     */
    private DocDownloadDao dbHelper = DocDownloadDao.getInstance(Global.getInstance().getContext());
    
    public static DocDownloadManager getInstance(){
        if(instance == null){
            instance = new DocDownloadManager();
        }    
        return instance;
    }
    
    private DocDownloadManager(){
        init();
    }
    
    /**
     * Returns false only when the directory is missing and cannot be created, which makes init
     * skip loading.
     */
    private boolean checkCacheDirectory(){
        
        String path = AppUtils.getLocalDownloadDir();
        File file = new File(path);
        if (!file.exists() && !file.mkdirs()) {
            Log.e(TAG, "checkCacheDirectory():" +
                "Can NOT make directory, path = " + path);
            return false;
        }
        return true;
    }
    
    private void loadItems(){
        completedItems.clear();
        pendingItems.clear();
        allItems.clear();
        
        // Rows are filtered by the current account from Global, so the lists hold only that
        // account's downloads.
        ArrayList allItemList = dbHelper.queryDownloads(" ownAccount=? ", new String[]{Global.getInstance().getPersonInfo().getAccount()}, DocDownloadItem.class, null);
        if(allItemList != null){
            for(DocDownloadItem item:(ArrayList<DocDownloadItem>)allItemList){
                int state = item.getDownloadState();
                String filePath = item.getFilePath();
                boolean isFileExsit = new File(filePath).exists();
                // Rows whose file is missing are left out of every list. State 6 goes to
                // completed, states 2 and 7 go to pending, and any other state is kept only in
                // allItems.
                if(isFileExsit){
                    switch(state){
                        case 6:{
                            completedItems.add(item);
                        }
                        break;
                        case 2:
                        case 7:
                        {
                             pendingItems.add(item);
                        }
                        break;
                    }
                    allItems.add(item);
                }               
            }
        }    
    }
    /**
     * Code 0 counts pending items; any other code counts completed ones.
     */
    public int getCountByType(int type){
        int count = 0;
        switch(type){
            case 0:
                count = pendingItems.size();
            break;
            default:
                count = completedItems.size();
            break;
        }        
        
        return count;
    }
    
    /**
     * 查询状态为下载中的item
     * @param para_context
     * @return
     */
    public ArrayList getActiveDownloads( Context para_context )
    {
        // query in-progress downloads
        ArrayList array = new ArrayList();
        DocDownloadDao dbHelper = DocDownloadDao.getInstance(para_context);
        // Five states count as active: 3, 5, 8, 2 and 7. The rows are copied into a fresh list, so
        // callers can change the result without touching the DAO's list.
        ArrayList list = dbHelper.queryDownloads(" downloadState=? or downloadState=? or downloadState=? or downloadState=? or downloadState=?", 
        		new String[]{"3", 
        		"5", 
        		"8",
        		"2",
        		"7"}, DocDownloadItem.class, null);
        array.addAll(list);
        

          return array;
    }

    public void notifyUpdated(DocDownloadItem para_docdownitem) {
        Log.d(TAG, "fireUpdateEvent:"+para_docdownitem.getDocumentname());
        int N = listeners.size();
        for (int i = N - 1; i >= 0; i--) {
            final WeakReference r = (WeakReference) listeners.get(i);
            final DocDownloadListener observer = (DocDownloadListener) r.get();
            if (observer != null) {
                observer.onItemUpdated(para_docdownitem);
                
                // The completion check runs inside the loop, once per live listener. With no live
                // listener the item is never moved; with several, each gets onItemCompleted but
                // the move happens only once, because the second remove returns false. Equal
                // values count as done, including 0 of 0.
                if(para_docdownitem.getCurrentProgress() >= para_docdownitem.getProgressCount()){
                    if(pendingItems.remove( para_docdownitem)){
                        completedItems.add( para_docdownitem);
                    }
                    observer.onItemCompleted(para_docdownitem);
                }
            }else {
                listeners.remove(r);
            }
        }
    }
    
    public void updateState( DocDownloadItem para_item, int state){
        boolean isExit = false;
        // Matches by document id. An existing pending item gets the new state, while an unmatched
        // item is appended to pending as it is; onDataChanged fires in both cases.
        for(DocDownloadItem item:(ArrayList<DocDownloadItem>)pendingItems){
            if(para_item.getDocumentid().equals(item.getDocumentid())){
                isExit=true;
                item.setDownloadState( state);
                break;
            }
        }
        
        if(!isExit){
            pendingItems.add( para_item);
        }
        
        notifyDataChanged();
    }

    
    public void addListener(DocDownloadListener para_listener){
        synchronized(lock){
            WeakReference<DocDownloadListener> wr = new WeakReference<DocDownloadListener>(para_listener);
            listeners.add( wr);    
        }
    }
    
    public int countActiveDownloads(Context para_context){
        ArrayList list = getActiveDownloads(para_context);
        return (list != null) ? list.size() : 0;
    }
    
    /**
     * Returns the live lists rather than copies: 0 gives pending, any other value gives completed.
     */
    public ArrayList getItemsByType(int type){
        ArrayList array = null;
        switch(type){
            case 0:
                array = pendingItems;
            break;
            default:
                array = completedItems;
            break;
        }
        return array;
    }
    
    public void init(){
        if(checkCacheDirectory()){
            refresh();
        }
    }

    public void updateProgress(DocDownloadItem para_downloaditem){
        LogUtil.log(TAG, "updateAppDownLoadProgress: "+ para_downloaditem.getDocumentname());
        if(pendingItems!= null){
            Iterator iterator = this.pendingItems.iterator();
            while (iterator.hasNext()){
                DocDownloadItem item = (DocDownloadItem)iterator.next();
                // Only items already in pending are updated. Progress, percentage, total, size and
                // state are copied onto the pending object, which notifyUpdated then checks and
                // passes on.
                if (para_downloaditem.getDocumentid().equals(item.getDocumentid())){
                    item.setCurrentProgress( para_downloaditem.getCurrentProgress() );
                    item.setPercentage( para_downloaditem.getPercentage() );
                    item.setProgressCount( para_downloaditem.getProgressCount() );
                    item.setFileSize( para_downloaditem.getFileSize());
                    item.setDownloadState( para_downloaditem.getDownloadState());
                    notifyUpdated(item);
                   break;
                }
            }
        }
    }
    
    /**
     * 更新下载管理
     * @param para_item 
     * @param state 状态
     */
    public void updatePendingState( DocDownloadItem para_item, int state){
        boolean isExit = false;
        for(DocDownloadItem item:(ArrayList<DocDownloadItem>)pendingItems){
            if(para_item.getDocumentid().equals(item.getDocumentid())){
                isExit=true;
                item.setDownloadState( state);
                break;
            }
        }
        
        // Unlike updateState, an unknown item is neither added nor announced.
        if(isExit){
            notifyDataChanged();
        }
    }
    
    public void refresh(){
        loadItems();
    }
    
    /**
     * Removes by equals from all three lists and notifies no listener.
     */
    public void removeItem(DocDownloadItem para_item){
             
            pendingItems.remove( para_item);
            allItems.remove(para_item);
            completedItems.remove(para_item);
        
    }
    public void notifyDataChanged(){
        int N = listeners.size();
        for (int i = N - 1; i >= 0; i--) {
            final WeakReference r = (WeakReference) listeners.get(i);
            final DocDownloadListener observer = (DocDownloadListener) r.get();
            if (observer != null) {
                observer.onDataChanged();
            }else {
                listeners.remove(r);
            }
        }
    }
}
