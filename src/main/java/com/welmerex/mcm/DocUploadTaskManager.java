/*
 * A process-wide registry that maps DocUploadItem keys to their UploadTask, plus a fixed pool of
 * two threads built with DownloadThreadFactory on which upload tasks run. Keys are matched with
 * equals by scanning the key set rather than by a hash lookup. putTask replaces any equal entry,
 * and cancelTask flags and cancels the found task before removing it. The map is a plain HashMap
 * with no locking; only getInstance is synchronized.
 */
package com.welmerex.mcm;

import com.welmerex.mobileark.net.upload.UploadTask;
import com.welmerex.util.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class DocUploadTaskManager {
	private static DocUploadTaskManager instance;
	private Executor executor;
	private HashMap uploadTasks;
	private final static ThreadFactory threadFactory = new DownloadThreadFactory();
	/**
	 * construct fun
	 */
	private DocUploadTaskManager(){
		uploadTasks = new HashMap();
		// With two threads, at most two uploads submitted to this executor run at the same time;
		// later ones wait in the pool's queue.
		executor = Executors.newFixedThreadPool(2, threadFactory );
	}
	public static synchronized DocUploadTaskManager getInstance(){
		if(instance==null) instance = new DocUploadTaskManager();
		return instance;
	}
	/**
	 * A linear scan with equals, so a lookup costs one comparison per registered item.
	 */
	private UploadTask findTask(DocUploadItem item){
		if(uploadTasks!=null){
			for (Iterator iterator = uploadTasks.keySet().iterator(); iterator.hasNext();) {
				DocUploadItem docItem = (DocUploadItem) iterator.next();
				if(docItem.equals(item))
					return (UploadTask) uploadTasks.get(docItem);
			}
		}
		return null;
	}
	public void putTask(DocUploadItem item, UploadTask task){
		if(item != null){
			// Removing an equal entry first makes the new item object the key, instead of HashMap
			// keeping the old key object.
			if(containsItem(item))
				removeTask(item);
			uploadTasks.put(item, task);
		}
	}
	public boolean containsItem(DocUploadItem item){
		if(uploadTasks!=null){
			for (Iterator iterator = uploadTasks.keySet().iterator(); iterator.hasNext();) {
				DocUploadItem docItem = (DocUploadItem) iterator.next();
				if(docItem.equals(item)){
					return true;
				}
			}
		}
		return false;
	}
	public boolean containsTask(UploadTask task){
		LogUtil.debug(DocUploadTaskManager.class.getSimpleName(), ""+uploadTasks.size());
		return uploadTasks.containsValue(task);
	}
	public Executor getExecutor(){
		return executor;
	}
	public void cancelTask(DocUploadItem item){
		if(containsItem(item)){
			UploadTask task = findTask(item);
			// The task is both flagged as cancelled and cancelled with interruption, so work
			// checking either signal stops.
			task.setCanceled(true);
			task.cancel(true);
		}
		// Called even when no task was found, where it simply finds nothing to remove.
		removeTask(item);
	}
	public int getTaskCount(){
		return uploadTasks.size();
	}
	public void removeTask(DocUploadItem item){
		if(uploadTasks != null){
			DocUploadItem docItem = null;
			Iterator iterator = uploadTasks.keySet().iterator();
			for (;iterator.hasNext();) {
				DocUploadItem key = (DocUploadItem) iterator.next();
				// If several keys are equal, the last one seen in iteration is removed, and only
				// one entry per call.
				if(key.equals(item))
					docItem = key;
			}
			if(docItem!=null)
				uploadTasks.remove(docItem);
		}
	}
}
