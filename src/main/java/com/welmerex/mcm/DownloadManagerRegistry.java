/*
 * Process-wide registry of active download managers, keyed by URL. The transfer helper asks it how
 * many document download managers exist, to decide between starting and queuing, and looks up a
 * manager by URL to stop it.
 */
package com.welmerex.mcm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

/**
 * Singleton class for keeping reference to all current download managers.
 */
public class DownloadManagerRegistry {
    private static DownloadManagerRegistry instance = null;

    /**
     * Keys are URLs, so a manager added under a URL already present replaces the earlier one.
     */
    private HashMap managersByUrl;
    private DownloadManagerRegistry() {
    	managersByUrl = new HashMap<String, BaseDownloadManager>();
    }

    public synchronized static DownloadManagerRegistry getInstance() {
        if (instance == null) {
            instance = new DownloadManagerRegistry();
        }

        return instance;
    }

    /**
     * Matches on the exact runtime class, so subclasses are not counted. The map's values view is
     * never null, so a list is always returned, possibly empty.
     */
    public ArrayList getManagersByClass(Class clazz) {
    	Collection<BaseDownloadManager> managers = managersByUrl.values();
    	ArrayList matchingManagers = null;
    	if(managers != null){
    		matchingManagers = new ArrayList<BaseDownloadManager>();
    		for (BaseDownloadManager baseDownloadManager : managers) {
	    		if(baseDownloadManager.getClass().equals(clazz)){
	    			matchingManagers.add(baseDownloadManager);
				}
			}
    	}
    	return matchingManagers;
    }
    
    public void addManager(BaseDownloadManager manager) {

        // Managers with a null or empty URL are not registered, so getManagersByClass never counts
        // them.
        String url = manager.getUrl();
        if (!StringUtils.isEmpty(url)) {
            managersByUrl.put(url, manager);
        }
    }

    public boolean containsUrl(String url) {
        return managersByUrl.containsKey(url);
    }
    
    public void removeManager(String url) {
    	if (!StringUtils.isEmpty(url)) {
    		managersByUrl.remove(url);
        }
    }
    
    public void stopManager(String url){
    	if(containsUrl(url)){
    		BaseDownloadManager manager = (BaseDownloadManager) managersByUrl.get(url);
    		manager.stopDownload();
    	}
    }
    
    public BaseDownloadManager getManager(String url) {
    	return (BaseDownloadManager) managersByUrl.get(url);
    }
}
