/*
 * The same three callbacks for document upload items: list changed, item updated, item removed.
 */
package com.welmerex.mobileark.manager;

import com.welmerex.mcm.DocUploadItem;

public interface DocUploadListener {
	public void onListChanged();

	public void onItemUpdated(DocUploadItem item);

	public void onItemRemoved(DocUploadItem item);
}
