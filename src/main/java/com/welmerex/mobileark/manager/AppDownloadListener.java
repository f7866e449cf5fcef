/*
 * Callbacks for a download item list: whole-list change, one item updated, one item removed.
 */
package com.welmerex.mobileark.manager;

import com.welmerex.mobileark.biz.app.AppDownloadItem;

public interface AppDownloadListener {
	public void onListChanged();

	public void onItemUpdated(AppDownloadItem item);

	public void onItemRemoved(AppDownloadItem item);
}
