/*
 * A singleton DAO over the "mobark_doc_upload" table in DocDatabaseManager's database. Most
 * lookups, updates and deletes key a row by folder id, folder type and file path, plus the
 * signed-in account and ecid from Global and a categoryName of "loading" or "loaded". That keeps
 * each user's rows apart and lets one file have both a loading row and a loaded row. States are
 * stored as strings: DocUploadCallback writes 2 while sending and 4 on failure and reads 3 as a
 * cancel request, and getLoadingUploads selects state 6.
 */
package com.welmerex.mcm;

import android.content.ContentValues;
import android.content.Context;

import com.welmerex.database.BaseDao;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.net.event.mcm.DocUploadEvent;
import com.welmerex.util.LogUtil;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class DocUploadDao extends BaseDao {
	private static final String TAG = DocUploadDao.class.getSimpleName(); 
	private static DocUploadDao instance = null;

	private DocUploadDao(Context context) {
		super(context);
		// dbManager must be set before any query, so it is assigned in the constructor.
		initHelper();
	}

	public static DocUploadDao getInstance(Context context) {
		if (instance == null)
			instance = new DocUploadDao(context);
		return instance;
	}

	private void initHelper() {
		dbManager = DocDatabaseManager.getInstance(context);
	}

	/**
	 * 查询正在上传的记录
	 * @param folderid
	 * @param type
	 * @param filePath
	 * @return
	 */
	public DocUploadItem findUploadItem(String folderid, String type, String filePath) {
		// Global must already hold the settings and person info, since their getters are called
		// without null checks.
		OaSetInfo settinfo = Global.getInstance().getSettinfo();
		PersonInfo person = Global.getInstance().getPersonInfo();
		// This calls the singleton rather than this instance directly, which resolves to the same
		// object.
		ArrayList items = DocUploadDao.getInstance(context)
				.queryUploads( " folderid=? and folderType=? and filePath=? and ownAccount=? and ecid=? and categoryName=? ",  new String[] {
						folderid, type, filePath, person.getAccount(),
						settinfo.getEcid(), "loading" }, DocUploadItem.class, null);
		// Only the first matching row is returned; null means no loading row for this file and
		// user.
		if (items != null && items.size() > 0) {
			return (DocUploadItem) items.get(0);
		}
		return null;
	}

	/**
	 * 查询记录
	 * @param selection
	 * @param selectionArgs
	 * @param clazz
	 * @param orderBy
	 * @return
	 */
	public ArrayList queryUploads(String selection, String[] selectionArgs, Class clazz, String orderBy) {
		return query("mobark_doc_upload", selection, selectionArgs, clazz, orderBy);
	}

	/**
	 * 设置被中断的正在上传与等待状态
	 * @param state
	 */
	public void setInterruptedUploadState(int state) {
		ContentValues values = new ContentValues();
		values.put("uploadState", state + "");
		// Every row in state 6 or 2 gets the given state, across all accounts, since no account
		// filter is applied.
		update("mobark_doc_upload", " uploadState=? or uploadState=? ", 
				new String[] { "6", "2" }, values);
	}

	/**
	 * 插入正在上传记录
	 * @param item
	 */
	public void insertUpload(DocUploadItem item) {
		LogUtil.debug(TAG, "insertDocUp");
		insert(item, "mobark_doc_upload");
	}

	/**
	 *  更新上传状态
	 * @param item
	 * @param state
	 * @param progress
	 */
	public void updateUploadState(DocUploadItem item, int state, String progress) {
		ContentValues values = new ContentValues();
		values.put("uploadState", state + "");
		// A null or empty progress keeps the stored currentProgress; handleUploadFailed relies on
		// this when it passes null.
		if(StringUtils.isNotEmpty(progress)) {
			values.put("currentProgress", progress);
		}
		OaSetInfo settinfo = Global.getInstance().getSettinfo();
		PersonInfo person = Global.getInstance().getPersonInfo();
		// Only the "loading" row is updated, so a loaded copy of the same file keeps its state.
		update("mobark_doc_upload", " folderid=? and folderType=? and filePath=? and ownAccount=? and ecid=? and categoryName=? ",
				 new String[] { item.getFolderid(), item.getFolderType(), item.getFilePath(), person.getAccount(), settinfo.getEcid(), "loading" } , 
				values);
	}

	/**
	 * 删除已上传/正在上传记录
	 * @param item
	 * @param bLoading
	 */
	public void deleteUpload(DocUploadItem item, boolean bLoading) {
		OaSetInfo settinfo = Global.getInstance().getSettinfo();
		PersonInfo person = Global.getInstance().getPersonInfo();
		// Loaded rows are also matched on createtime, so one finished entry can be removed while
		// others for the same file remain.
		if(bLoading) {
			delete("mobark_doc_upload", 
					" folderid=? and folderType=? and filePath=? and ownAccount=? and ecid=? and categoryName=? ",  
					new String[] { item.getFolderid(), item.getFolderType(), item.getFilePath(), person.getAccount(), settinfo.getEcid(), "loading" } );
		} else {
			delete("mobark_doc_upload", 
					" folderid=? and folderType=? and filePath=? and ownAccount=? and ecid=? and categoryName=?  and createtime=?",  
					new String[] { item.getFolderid(), item.getFolderType(), item.getFilePath(), person.getAccount(), settinfo.getEcid(), "loaded", item.getCreatetime() } );
		}
	}

	/**
	 * 更新分类
	 * @param orgCategory
	 * @param desCategory
	 * @param event
	 */
	public void updateCategory(String orgCategory, String desCategory, DocUploadEvent event) {
		ContentValues values = new ContentValues();
		// The row is selected by its current category, so calling with "loading" to "loaded"
		// affects only an in-progress row; the folder type comes from the event's getFoldertype.
		values.put("categoryName", desCategory);
		OaSetInfo settinfo = Global.getInstance().getSettinfo();
		PersonInfo person = Global.getInstance().getPersonInfo();
		update("mobark_doc_upload", " folderid=? and folderType=? and filePath=? and ownAccount=? and ecid=? and categoryName=? ",  
				new String[] { event.getFolderid(), event.getFoldertype(), event.getFilePath(), person.getAccount(), settinfo.getEcid(), orgCategory } , 
				values);
	}
	
	/**
	 * 上传记录是否存在
	 * @param folderid
	 * @param type
	 * @param filePath
	 * @return
	 */
	public boolean existsUpload(String folderid, String type, String filePath, boolean bLoading) {
		boolean bExists = false;
		OaSetInfo settinfo = Global.getInstance().getSettinfo();
		PersonInfo person = Global.getInstance().getPersonInfo();
		ArrayList items = null;
		// The flag only switches the category searched; the other keys are the same in both
		// branches.
		if(bLoading) {
			items = DocUploadDao.getInstance(context)
					.queryUploads( " folderid=? and folderType=? and filePath=? and ownAccount=? and ecid=? and categoryName=? ",  new String[] {
							folderid, type, filePath, person.getAccount(),
							settinfo.getEcid(), "loading" }, DocUploadItem.class, null);
		} else {
			items = DocUploadDao.getInstance(context)
					.queryUploads( " folderid=? and folderType=? and filePath=? and ownAccount=? and ecid=? and categoryName=? ",  new String[] {
							folderid, type, filePath, person.getAccount(),
							settinfo.getEcid(), "loaded" }, DocUploadItem.class, null);
		}
		if (items != null && items.size() > 0) {
			bExists = true;
		}
		return bExists;
	}

	/**
	 * 查询所有正在上传的任务
	 * @return
	 */
	public ArrayList getLoadingUploads() {
		// Selects state 6 loading rows without an account or ecid filter, so rows of every user
		// are returned.
		return queryUploads(
				" uploadState=? and categoryName=? ",  new String[] {
						"6", "loading" }, DocUploadItem.class, null);
	}

	/**
	 *  清除上传记录
	 */
	public void deleteLoadedUploads() {
		// Removes every loaded row in the table, for all accounts.
		delete("mobark_doc_upload", "categoryName=?",  
				new String[] { "loaded" } );
	}

}
