/*
 * Keeps the current account's document upload records in memory, split into an in-progress list
 * and a list of all other items, and tells registered listeners about changes. The single instance
 * is created lazily by getInstance and loads rows from the upload table, filtered by account and
 * ecid. Items whose category is exactly "loading" go to one list; all others go to the other.
 * Progress and state updates change matching in-progress items and then fire an item or list
 * event. Listeners are held weakly and are pruned during any fire pass once they have been
 * collected.
 */
package com.welmerex.mobileark.manager;

import com.welmerex.mcm.DocDownloadDao;
import com.welmerex.mcm.DocUploadItem;
import com.welmerex.mobileark.model.Global;
import com.welmerex.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class DocUploadManager {

	// 锁
	public byte[] lock = new byte[0];

	/**
	 * Holds WeakReference wrappers around DocUploadListener objects, so registering does not keep
	 * a listener alive; callers must keep their own strong reference.
	 */
	private ArrayList listeners;
	private ArrayList loadingItems;
	private ArrayList otherItems;

	private static DocUploadManager instance;

	public static DocUploadManager getInstance() {
		if (instance == null) {
			instance = new DocUploadManager();
		}
		return instance;
	}

	private DocUploadManager() {
		listeners = new ArrayList();
		loadingItems = new ArrayList();
		otherItems = new ArrayList();
		init();
	}

	private void init() {
		loadItems();
	}

	/**
	 * Both lists are cleared first, so repeated calls from refresh replace the contents rather
	 * than append to them; a null query result leaves both lists empty.
	 */
	private void loadItems() {
		loadingItems.clear();
		otherItems.clear();
		Global G = Global.getInstance();
		DocDownloadDao docDownloadDao = DocDownloadDao.getInstance(G
				.getContext());
		ArrayList items = docDownloadDao.query("mobark_doc_upload",
				" ownAccount=? and ecid=?",
				new String[] { G.getPersonInfo().getAccount(),
						G.getSettinfo().getEcid() }, DocUploadItem.class, null);
		if (items != null) {
			for (DocUploadItem item : (ArrayList<DocUploadItem>) items) {
				// The split uses the category name only: "loading" goes to loadingItems, and
				// anything else, including a null category, goes to otherItems.
				if ("loading".equals(item.getCategoryName())) {
					loadingItems.add(item);
				} else {
					otherItems.add(item);
				}
			}
		}
	}

	private static final String TAG = DocUploadManager.class.getSimpleName();

	public void fireUpdateEvent(DocUploadItem item) {
		LogUtil.log(TAG, "fireUpdateEvent:" + item.getFileName());
		ArrayList removeRef = listeners;
		int count = removeRef.size();
		// Walks backwards so that removing a cleared reference at index i does not shift the
		// entries still to be visited.
		for (int i = count - 1; i >= 0; i--) {
			WeakReference ref = (WeakReference) removeRef.get(i);
			DocUploadListener l = (DocUploadListener) ref.get();
			if (l != null) {
				l.onItemUpdated(item);
			} else {
				// The listener has been garbage collected, so its reference is pruned here during
				// the same pass.
				removeRef.remove(ref);
			}
		}

	}

	public void addListener(DocUploadListener l) {
		synchronized (lock) {
			WeakReference ref = new WeakReference(l);
			listeners.add(ref);

		}

	}

	/**
	 * Reloads both lists from the store, discarding any in-memory changes, then notifies listeners
	 * that the whole list changed.
	 */
	public void refresh() {
		loadItems();
		fireListChanged();
	}

	public void fireItemRemoved(DocUploadItem a) {
		ArrayList removeRef = listeners;
		int count = removeRef.size();
		for (int i = count - 1; i >= 0; i--) {
			WeakReference ref = (WeakReference) removeRef.get(i);
			DocUploadListener l = (DocUploadListener) ref.get();
			if (l != null) {
				l.onItemRemoved(a);
			} else {
				removeRef.remove(ref);
			}
		}
	}

	/**
	 * Returns the live list, not a copy; changes made through it fire no listener events.
	 */
	public ArrayList getLoadingItems() {
		return loadingItems;
	}

	/**
	 * 更新上传进度
	 */
	public void updateUploadProgress(DocUploadItem uploadItem) {
		LogUtil.log(TAG, "updateDocUpLoadProgress: "
				+ uploadItem.getFileName());

		if (loadingItems != null) {
			for (DocUploadItem docUploadItem : (ArrayList<DocUploadItem>) loadingItems) {
				// Matching relies on DocUploadItem.equals, and only the first match is updated.
				if (uploadItem.equals(docUploadItem)) {

					// Each progress report also forces upload state 2 before copying the progress
					// value, so listeners see both changes.
					docUploadItem.setUploadState(2);
					docUploadItem
							.setCurrentProgress(uploadItem.getCurrentProgress());
					fireUpdateEvent(docUploadItem);
					break;
				}
			}
		}

	}

	/**
	 * 获取已结束文件上传 列表
	 */
	public ArrayList getOtherItems() {
		return otherItems;
	}

	/**
	 * Removal uses equals; listeners are notified even when nothing matched.
	 */
	public void removeLoadingItem(DocUploadItem item) {
		loadingItems.remove(item);

		fireListChanged();
	}

	public void fireListChanged() {
		ArrayList removeRef = listeners;
		int count = removeRef.size();
		for (int i = count - 1; i >= 0; i--) {
			WeakReference ref = (WeakReference) removeRef.get(i);
			DocUploadListener l = (DocUploadListener) ref.get();
			if (l != null) {
				l.onListChanged();
			} else {
				removeRef.remove(ref);
			}
		}
	}

	public void removeOtherItem(DocUploadItem item) {
		otherItems.remove(item);
		fireListChanged();
	}

	/**
	 * Only the in-memory list is cleared; a later refresh reloads whatever the store still holds.
	 */
	public void clearOtherItems() {

		otherItems.clear();

		fireListChanged();

	}

	/**
	 * Matches on three keys: folder id against docId, folder type against version, and file path.
	 * It calls equals on the stored item's values, so those values are expected to be non-null.
	 * Returns null when no item matches.
	 */
	public DocUploadItem findLoadingItem(String docId, String version,
			String filePath) {
		if (loadingItems != null) {
			for (Iterator iterator = loadingItems.iterator(); iterator
					.hasNext();) {
				DocUploadItem item = (DocUploadItem) iterator.next();
				if (item.getFolderid().equals(docId)
						&& item.getFolderType().equals(version)
						&& item.getFilePath().equals(filePath)) {
					return item;
				}
			}
		}

		return null;
	}

	/**
	 * Copies only the upload state onto the first equal in-progress item, then fires a list change
	 * rather than an item update, so listeners rebuild the whole list.
	 */
	public void updateLoadingState(DocUploadItem item) {
		if (loadingItems != null) {
			for (Iterator iterator = loadingItems.iterator(); iterator
					.hasNext();) {
				DocUploadItem docUploadItem = (DocUploadItem) iterator.next();
				if (docUploadItem.equals(item)) {
					docUploadItem.setUploadState(item.getUploadState());
					fireListChanged();
					break;
				}
			}
		}
	}

}
