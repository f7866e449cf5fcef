package com.welmerex.mobiark.mcm.util;

import com.welmerex.mcm.DocUploadItem;
import com.welmerex.mobiark.mcm.http.MCMHttpFileUploadPost;

import java.util.HashMap;

/**
 * The SDK uploads under way, one running step per item; an item leaves when its upload ends.
 */
public class MCMUploadManager {

	private static MCMUploadManager instance;

	private HashMap<DocUploadItem, MCMHttpFileUploadPost> uploads = new HashMap<DocUploadItem, MCMHttpFileUploadPost>();

	public static synchronized MCMUploadManager getInstance() {
		if (instance == null) {
			instance = new MCMUploadManager();
		}
		return instance;
	}

	public synchronized void addUpload(DocUploadItem item, MCMHttpFileUploadPost post) {
		uploads.put(item, post);
	}

	public synchronized void removeUpload(DocUploadItem item) {
		uploads.remove(item);
	}
}
