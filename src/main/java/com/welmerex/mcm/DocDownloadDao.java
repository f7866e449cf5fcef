package com.welmerex.mcm;

import android.content.ContentValues;
import android.content.Context;

import com.welmerex.database.BaseDao;

import java.util.ArrayList;

/**
 * Download rows are keyed by documentid alone and split into "loading" and "loaded" by
 * categoryName.
 */
public class DocDownloadDao extends BaseDao {
	private static DocDownloadDao instance = null;
	private DocDownloadDao(Context context) {
		super(context);
		initHelper();
	}

	public static DocDownloadDao getInstance(Context context) {
		if (instance == null)
			instance = new DocDownloadDao(context);
		return instance;
	}

	private void initHelper() {
		dbManager = DocDatabaseManager.getInstance(context);
	}

	/**
	 * Returns the first matching row, or null when none matches.
	 */
	public DocDownloadItem findDownloadItem(String documentid, boolean isLoading) {
		ArrayList items = null;
		if(isLoading) {
			items = queryDownloads("documentid=? and categoryName=?", new String[] { documentid, "loading" } , DocDownloadItem.class, null);
		} else {
			items = queryDownloads("documentid=? and categoryName=?", new String[] { documentid, "loaded" } , DocDownloadItem.class, null);
		}
		if (items != null && items.size() > 0) {
			return (DocDownloadItem) items.get(0);
		}
		return null;
	}
	
	public ArrayList queryDownloads(String selection, String[] selectionArgs, Class clazz, String orderBy) {
		return query("mobark_doc_download", selection, selectionArgs, clazz, orderBy);
	}

	/**
	 * 设置数据库中被中断的下载状态
	 * @param downloadstate
	 */
	public void setInterruptedDownloadState(int downloadstate) {
		ContentValues values = new ContentValues();
		values.put("downloadState", downloadstate + "");
		// States 8, 2 and 7 count as interrupted. DocDownloadCallback writes 2 during progress and
		// 7 on start.
		update("mobark_doc_download", " downloadState=? or downloadState=? or downloadState=?", 
				new String[] { "8", "2", "7" }, values);
	}

	public void insertDownload(DocDownloadItem item) {
		insert(item, "mobark_doc_download");
	}

	public void updateDownloadState(String documentid, int downloadstate) {
		ContentValues values = new ContentValues();
		values.put("downloadState", downloadstate + "");
		// Updates every row with this documentid, in either category.
		update("mobark_doc_download", "documentid=?", new String[] { documentid }, values);
	}

	public void deleteDownloads(String selection, String[] selectionArgs) {
		delete("mobark_doc_download", selection,
				selectionArgs);
	}

	/**
	 *  清除下载记录
	 */
	public void deleteFinishedRecords() {
			// Type "1" is the value DocDownloadCallback.saveFinishRecord writes into this table.
			delete("mobark_doc_finish", "type=?", new String [] { "1" });
		}
}
