/*
 * Static entry points that drive document downloads and uploads: each request is checked against
 * the local database, stored as a record with a numeric state, and either started at once or
 * marked waiting, because a new download or upload is started here only when none is running.
 * Downloads flow from downloadDocument through confirmDownload and startDownload into
 * enqueueDownload and startDownloadTask, while stopDownload and startNextDownload pick up the next
 * waiting record. Uploads flow from uploadFile into startUploadTask, with cancelUpload and
 * startUploadQueue pulling the next queued upload. Every state change is written both to the DAO
 * and to the in-memory list managers so the screens stay in step. The remaining methods open
 * decrypted copies of downloaded files, check selections for permissions, and route share links
 * and folder pickers to pad fragments or phone activities.
 */
package com.welmerex.mcm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.welmerex.util.AppUtils;
import com.welmerex.util.DateUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.FileUtils;
import com.welmerex.util.LogUtil;
import com.welmerex.mobileark.biz.app.AppDownloadCallback;
import com.welmerex.mobileark.crpto.api.CryptoSDKManager;
import com.welmerex.mobileark.manager.DocDownloadManager;
import com.welmerex.mobileark.manager.DocUploadManager;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.net.event.mcm.DocUploadEvent;
import com.welmerex.mobileark.net.event.mcm.DocumentsOperatorEvent;
import com.welmerex.mobileark.net.obj.DocumentList;
import com.welmerex.mobileark.net.obj.FolderList;
import com.welmerex.mobileark.net.upload.UploadTask;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.fragment.content.DocSearchPadFragment;
import com.welmerex.mobileark.pad.fragment.content.DocsPadFragment;
import com.welmerex.mobileark.pad.fragment.content.EnterpriseSharePadFragment;
import com.welmerex.mobileark.pad.fragment.content.FolderListPadFragment;
import com.welmerex.mobileark.pad.fragment.content.MCMShareDocPickPadFragment;
import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.ui.activity.mcm.EnterpriseDocShareActivity;
import com.welmerex.mobileark.ui.activity.mcm.FolderListActivity;
import com.welmerex.mobileark.ui.activity.mcm.McmShareFilePickActivity;
import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.gzcentaline.mcoaark.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;

public class DocumentTransferHelper {
	
	private static final String TAG = DocumentTransferHelper.class.getSimpleName();
	
	/**
	 * Calls with flag 0, so the file keeps its plain id.type name instead of the hashed .temp
	 * name.
	 */
	public static void downloadDocument(DocumentList doc,Context context){
		downloadDocumentChecked(doc, context, 0);
	}
	
	/**
	 * Uses the first stored record for the document id. No record, or state 6, asks for a fresh
	 * download; state 2 (set when a download starts) does nothing; any other state restarts the
	 * existing record through reDownload. Example: id 42 and type pdf give localName 42.pdf.
	 */
	private static void downloadDocumentChecked(DocumentList doc, Context context, int flag){
		DocDownloadDao dbManager = DocDownloadDao.getInstance(context);
		String localName = doc.getDocumentid() + "." + doc.getType();
		List<DocDownloadItem> downloadItems = dbManager.queryDownloads(" documentid=? ", new String[]{doc.getDocumentid()}, DocDownloadItem.class, null);
		if(downloadItems.size() == 0){
			confirmDownload(doc, context, flag, dbManager, localName);
		}else{
			DocDownloadItem item = downloadItems.get(0);
			if(item.getDownloadState() == 6){
				confirmDownload(doc, context, flag, dbManager, localName);
			}else if(item.getDownloadState() != 2){
				reDownload(item, context);
			}
		}
	}
	
	/**
	 * Counts the registered document download managers. With exactly one running, the record is
	 * marked 8 (waiting) in the item, the database and the list. With none, it starts at once.
	 * With more than one, or with a null list, nothing changes.
	 */
	private static void reDownload(DocDownloadItem item,Context context){
		ArrayList<BaseDownloadManager> currentTask = DownloadManagerRegistry.getInstance().getManagersByClass(DocDownloadFileManager.class);
		if(currentTask != null){
			LogUtil.log(TAG, "reDownload,currentTask:"+currentTask.size());
			if(currentTask.size() == 1){//等待队列下载		
				DocDownloadDao dbManager = DocDownloadDao.getInstance(context);
				item.setDownloadState(8);
				dbManager.updateDownloadState(item.getDocumentid(), 8);
				//刷新文件列表
				DocDownloadManager.getInstance().updateState(item, 8);
			}else if(currentTask.size() < 1){
				//直接文档下载
				startDownloadTask(context, item);
			}
		}
	}
	
	/**
	 * Opens the decrypted temp copy produced by decryptToFile, not the given path; the given path
	 * is also handed to openLocalFile as its second argument.
	 */
	private static void openFile(String downloadUrl,String id,String type,Context context){
		String filePath = decryptToFile(downloadUrl, id, type, context);
		AppUtils.openLocalFile(filePath, downloadUrl, context);
	}
	
	/**
	 * 判断文档是否已下载
	 */
	public static boolean isDocumentDownloaded(String docId,Context context){
		// True only when a record exists and its file is still on disk, so a record whose file was
		// removed counts as not downloaded.
		boolean isDownloaded = false;
		DocDownloadItem item = DocDownloadDao.getInstance(context).findDownloadItem(docId, false);
		if(item!=null){
			String filePath = item.getFilePath();
			if(new File(filePath).exists()){
				isDownloaded = true;
			}
		}
		return isDownloaded;
	}
	
	/**
	 * A null or empty selection yields true. Folders need manage rights and documents need
	 * isMorePermit; any other element type is ignored, and the loop stops at the first failure.
	 */
	public static boolean canManageAll(ArrayList selectedList) {
		boolean canAll = true;
		if(selectedList != null){//判断选择的子文件夹是否有管理权限
			for (Object temp : selectedList) {
				if(temp instanceof FolderList){
					FolderList child = (FolderList)temp;
					if(!child.isManageFolder()){
						canAll = false;
						break;
					}
				}else if(temp instanceof DocumentList){
					DocumentList doc = (DocumentList)temp;
					if(!doc.isMorePermit()){
						canAll = false;
						break;
					}
				}
			}
		}
		return canAll;
	}
	
	/**
	 * 判断所有文档是否已下载
	 */
	public static boolean allDocumentsDownloaded(ArrayList selectedList,Context context){
		// Only document entries are checked, each through isDocumentDownloaded; folders and a null
		// list leave the result true.
		boolean isAllDownloaded = true;
		if(selectedList != null){
			for (Object obj : selectedList) {
				if(obj instanceof DocumentList){
					String docId = ((DocumentList) obj).getDocumentid();
					if(!isDocumentDownloaded(docId, context)){
						isAllDownloaded = false;
						break;
					}
				}
			}
		}
		return isAllDownloaded;
	}
	
	/**
	 * Any folder in the selection makes the whole selection fail, and a document fails when
	 * downloading it is not permitted.
	 */
	public static boolean canDownloadAll(ArrayList selectList) {
		boolean canAll = true;
		if(selectList != null){//判断选择所有的节点中是否有文件夹或不允许下载的文档
			for (Object temp : selectList) {
				if(temp instanceof FolderList){
					canAll = false;
					break;
				}
				if(temp instanceof DocumentList){
					DocumentList doc = (DocumentList)temp;
					if(!doc.isPermitDownload()){
						canAll = false;
						break;
					}
				}
			}
		}
		return canAll;
	}
	
	/**
	 * Marks the record 2 in the item, the database and the list before starting. The new manager
	 * is kept on the item so stopDownload can reach it directly, and DocDownloadCallback gets the
	 * item and context to report the outcome.
	 */
	private static void startDownloadTask(Context context, DocDownloadItem item) {
		//开始下载
		item.setDownloadState(2);
		DocDownloadDao dbManager = DocDownloadDao.getInstance(context);
		dbManager.updateDownloadState(item.getDocumentid(), 2);
		//刷新文件列表
		DocDownloadManager.getInstance().updateState(item, 2);
		
		DocDownloadFileManager manager = new DocDownloadFileManager();
		item.setDownloadFile(manager);
		manager.startDownloadFileByUrl(item.getDownloadUrl(), item.getFilePath(), new DocDownloadCallback(item,context));
	}
	
	public static void startNextDownload(Context context) {
		ArrayList<BaseDownloadManager> docDownloadManagers = DownloadManagerRegistry.getInstance().getManagersByClass(DocDownloadFileManager.class);
		// Returns whenever the registry gives null or lists any document manager; only an empty
		// list lets the first record in state 8 start.
		if(docDownloadManagers == null || docDownloadManagers.size() == 1 || docDownloadManagers.size() >= 1){
			return;
		}
		DocDownloadDao dbManager = DocDownloadDao.getInstance(context);
		ArrayList<DocDownloadItem> waitingItems = (ArrayList<DocDownloadItem>)
				dbManager.queryDownloads("downloadState=?", new String[]{"8"}, DocDownloadItem.class, null);
		if(waitingItems != null && waitingItems.size() > 0){
			startDownloadTask(context, waitingItems.get(0));
		}
	}
	
	/**
	 * Prefers the manager stored on the item and falls back to a registry lookup by URL. It then
	 * records state 3 in the database and the list even when no manager was found. Pass startNext
	 * as true to give the freed slot to the next waiting record.
	 */
	public static void stopDownload(DocDownloadItem item, Context context, boolean startNext) {
		BaseDownloadManager downloadFile = item.getDownloadFile();
		if(downloadFile != null){
			downloadFile.stopDownload();
		}else{
			BaseDownloadManager manager = DownloadManagerRegistry.getInstance().getManager(item.getDownloadUrl());
			if(manager != null){
				manager.stopDownload();
			}
		}
		DocDownloadDao.getInstance(context).updateDownloadState(item.getDocumentid(), 3);
		DocDownloadManager.getInstance().updateState(item, 3);
		if(startNext){
			startNextDownload(context);
		}
	}
	
	/**
	 * Inserts the record. With one manager running, it is stored as 8 (waiting). With none, it is
	 * stored, the list is refreshed so the row appears, and the download starts.
	 */
	public static void enqueueDownload(Context context, DocDownloadItem item) {
		ArrayList<BaseDownloadManager> docDownloadManagers = DownloadManagerRegistry.getInstance().getManagersByClass(DocDownloadFileManager.class);
		if(docDownloadManagers != null){
			if(docDownloadManagers.size() == 1){//等待队列下载
				DocDownloadDao dbManager = DocDownloadDao.getInstance(context);
				item.setDownloadState(8);
				dbManager.insertDownload(item);
			}else if(docDownloadManagers.size() < 1){
				//直接文档下载
				DocDownloadDao dbManager = DocDownloadDao.getInstance(context);
				dbManager.insertDownload(item);
				
				//刷新文件列表
				DocDownloadManager.getInstance().refresh();
				
				startDownloadTask(context, item);
			}
		}
	}
	
	/**
	 * Builds a new record in state 7 from the listing entry. The size text comes from formatSizeKb
	 * applied to the parsed number, or from the unknown-size string when the size is empty.
	 */
	static void startDownload(DocumentList doc, Context context, int flag,DocDownloadDao dbManager, String localName) {
		DocDownloadItem item = new DocDownloadItem();
		item.setDownloadUrl(doc.getDocumenturl());
		item.setDocumentid(doc.getDocumentid());
		item.setDocumentname(doc.getDocumentname());
		item.setCreatetime(doc.getCreatetime());
		item.setLoadingCategoryName();
		item.setFolderName(doc.getFoldername());
		String size  = doc.getSize();
		if(StringUtils.isEmpty(size)){
			size = context.getResources().getString(R.string.doc_unknow_size);
		}else{
			try {
				float fileSize = AppUtils.parseFloatOrDefault(size, 0.0F);
				size = AppUtils.formatSizeKb(fileSize);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		item.setFileSize(size);
		item.setDownloadState(7);
		
		String filePath = "";
		String localDownloadDir = AppUtils.getLocalDownloadDir();
		// Flag 1 stores the file under the md5 hex digest of localName plus .temp, so 42.pdf
		// becomes digest.temp; any other flag keeps 42.pdf.
		if(flag == 1){
			filePath = localDownloadDir + "/" + DigestUtils.md5Hex(localName)+".temp";
		}else{
			filePath = localDownloadDir + "/" + localName;
		}
		File file = new File(filePath);
		// A new path gets an empty placeholder file. An existing file is deleted along with every
		// stored record for this document id, and it is not recreated here.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			deleteDownloadRecord(context, file, item);
		}
		item.setFilePath(filePath);
		item.setType(doc.getType());
		item.setIsOpen(flag);
		// Ties the record to the signed-in account, which deleteDownload later uses in its delete
		// filter.
		item.setOwnAccount(Global.getInstance().getPersonInfo().getAccount());
		enqueueDownload(context, item);
	}
	
	/**
	 * When isWithinLimit reports true, a dialog asks before downloading and StartDownloadListener
	 * carries these arguments on to startDownload; otherwise the download starts without asking.
	 */
	private static void confirmDownload(final DocumentList doc, final Context context, final int flag,final DocDownloadDao dbManager, final String localName) {
		boolean isInLimit = AppUtils.isWithinLimit(context, doc.getSizeInByte());
		if(isInLimit){
			new AlertDialog.Builder(context)
			.setTitle(context.getResources().getString(R.string.doc_remind))
			.setMessage(context.getResources().getString(R.string.doc_network_tip))
			.setPositiveButton(context.getResources().getString(R.string.doc_continue),new StartDownloadListener(doc,context, flag, dbManager, localName))
			.setNegativeButton(context.getResources().getString(R.string.item_cancel),new CancelClickListener()).show();
		}else{
			startDownload(doc, context, flag, dbManager, localName);
		}
	}
	
	/**
	 * Errors are printed and swallowed, so a failed delete does not stop startDownload.
	 */
	private static void deleteDownloadRecord(Context context,File file, DocDownloadItem item) {
		try {
			DocDownloadDao dbManager = DocDownloadDao.getInstance(context);
			dbManager.deleteDownloads("documentid=?", new String[]{item.getDocumentid()});
			if(file != null){
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Requires the content module. The file goes into folder -99 with the share folder type and a
	 * fixed folder name. The toast appears only when the file exists, and uploadFile repeats the
	 * existence check and reports a missing file itself.
	 */
	public static void uploadSharedFile(Context context, String filePath) {
		if(MenuUtils.containsModule(context, "content")){
			File file = new File(filePath);
			if(file.exists()){
				Toast.makeText(context, file.getName()+AppUtils.getString2(R.string.mobark_uploading), Toast.LENGTH_SHORT).show();
			}
			uploadFile(context, "-99", "来自“即时通讯”的文件", DocumentList.FILE_TYPE.SHARE.getValue(), filePath);
		}else{
			Toast.makeText(context, AppUtils.getString2(R.string.doc_act_nopermission), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Clears any previous copy at tempDir/id.type and creates an empty file before the crypto SDK
	 * writes the decrypted content there, so repeated opens reuse one path per document.
	 */
	private static String decryptToFile(String url,String id, String type,Context context) {
		String tempFileName = null;
		tempFileName = id+"."+type;
		String path = AppUtils.getTempDir()+"/"+tempFileName;
    	File file = new File(path);
    	if(file.exists()){
    		file.delete();
    	}
    	try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	CryptoSDKManager.getInstance().getFileMInterface(context).decryptFile(url, path);
    	return path;
	}
	
	/**
	 * Inserts a new upload record in state 0 under the loading category, stamped with the current
	 * time and with the account and ecid from Global, then closes the DAO.
	 */
	public static DocUploadItem createUploadItem(Context context, String folderId, String folderType, String folderName, String md5, String filePath, String fileName){
		DocUploadItem uploadItem = new DocUploadItem();
		uploadItem.setFolderid(folderId);
		uploadItem.setFolderType(folderType);
		uploadItem.setFolderName(folderName);
		uploadItem.setMd5(md5);
		uploadItem.setFilePath(filePath);
		uploadItem.setFileName(fileName);
		uploadItem.setCategoryName("loading");
		uploadItem.setUploadState(0);
		String nowDateStr = DateUtils.formatWithYesterdayLabel(new Date(), "yyyy-MM-dd HH:mm:ss");
		uploadItem.setCreatetime(nowDateStr);
		
		OaSetInfo info = Global.getInstance().getSettinfo();
		uploadItem.setOwnAccount(Global.getInstance().getPersonInfo().getAccount());
		uploadItem.setEcid(info.getEcid());
		DocUploadDao.getInstance(context).insertUpload(uploadItem);
		DocUploadDao.getInstance(context).close();
		return uploadItem;
	}

	/**
	 * Needs an existing regular file with a non-empty md5 and a non-zero length; otherwise a toast
	 * names the file. An existing record for the same folder, type and path is reused, looked up
	 * first in the in-memory loading list and then in the database, so a repeated upload does not
	 * create a duplicate record.
	 */
	private static void uploadFile(Context context,String folderid,String foldername,String foldertype,String filePath){
		File file = new File(filePath);
		if(file.exists() && file.isFile()){
			String md5 = FileUtils.fileMd5(filePath);
			if(StringUtils.isNotEmpty(md5) && file.length() != 0){
				boolean isUploadItemExist = DocUploadDao.getInstance(context).existsUpload(folderid, foldertype, filePath, true);
				DocUploadDao.getInstance(context).close();
				LogUtil.log(TAG, "isUploadItemExist:"+isUploadItemExist);
				DocUploadItem uploadItem = null;
				if(isUploadItemExist){
					uploadItem = DocUploadManager.getInstance().findLoadingItem(folderid, foldertype, filePath);
					if(uploadItem == null){
						uploadItem = DocUploadDao.getInstance(context).findUploadItem(folderid, foldertype, filePath);
						DocUploadDao.getInstance(context).close();
					}
				}else{
					uploadItem = DocumentTransferHelper.createUploadItem(context, folderid, foldertype, foldername, md5, filePath, file.getName());
				}
				
				// With one task running, the record is marked 6 (queued) and waits for
				// startUploadQueue. With none, it is marked 2 and started. With more tasks, or
				// with no record while none run, nothing starts.
				if(DocUploadTaskManager.getInstance().getTaskCount() == 1){
					//加到队列里
					LogUtil.log(TAG, "==============already is maxTaskSize===============");
					DocUploadDao dbManager = DocUploadDao.getInstance(context);
					if(uploadItem != null){
						uploadItem.setUploadState(6);
						dbManager.updateUploadState(uploadItem, 6, null);
						dbManager.close();
					}
					//更新显示
					DocUploadManager.getInstance().refresh();
				}else if(DocUploadTaskManager.getInstance().getTaskCount() < 1 && uploadItem != null){
					//开始后台上传
					LogUtil.log(TAG, "==============go to upload===============");
					String fileName = file.getName();
					long fileSize = file.length();
					
					DocUploadDao dbManager = DocUploadDao.getInstance(context);
					uploadItem.setUploadState(2);
					dbManager.updateUploadState(uploadItem, 2, null);
					dbManager.close();
					
					startUploadTask(context, folderid, foldername, foldertype, filePath, fileName, fileSize, md5, uploadItem);
				}
			}else{
				Toast.makeText(context, AppUtils.getString2(R.string.doc_check_file)+file.getName()+"]", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(context, AppUtils.getString2(R.string.doc_check_file)+file.getName()+AppUtils.getString2(R.string.doc_check_file2), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Starts at index 0 with the checkindex request, using the md5 as the file id. The task is
	 * registered under its record before execute, so getTaskCount already counts it when the next
	 * uploadFile call checks.
	 */
	public static void startUploadTask(Context context,String folderid,String foldername,String foldertype,String filePath, String fileName, long fileSize, String md5,DocUploadItem uploadItem){
		DocUploadEvent event = new DocUploadEvent();
		event.setFilePath(filePath);
		event.setFileid(md5);
		event.setFileName(fileName);
		event.setIndex("0");
		event.setLength(fileSize);
		event.setFoldertype(foldertype);
		event.setType("checkindex");
		event.setFolderid(folderid);
		event.setFoldername(foldername);
		
		UploadTask task = new UploadTask(context);
		task.setEvent(event);
		task.setCallback(new DocUploadCallback(context,event, uploadItem));
		DocUploadTaskManager.getInstance().putTask(uploadItem, task);
		//更新显示
		DocUploadManager.getInstance().refresh();
		
		task.execute(new HttpResponse[0]);
	}
	
	/**
	 * Every element must be a String path. Each path is handled by uploadFile on its own, so one
	 * file's failure only shows its own toast.
	 */
	public static void uploadFiles(Context context, ArrayList filePaths,	String folderid, String foldername, String foldertype) {
		if(filePaths != null){
			for (String filePath : (ArrayList<String>)filePaths) {
				uploadFile(context, folderid, foldername, foldertype, filePath);
			}
		}
	}
	
	/**
	 * Only states 4 and 3 are resubmitted, and only while the file still exists; uploadFile then
	 * reuses the existing record.
	 */
	public static void resumeUpload(Context context, DocUploadItem uploadItem) {
		String filePath = uploadItem.getFilePath();
		if(new File(filePath).exists()){
			int status = uploadItem.getUploadState();
			LogUtil.log(TAG, "doContinueUpload,status:"+status);
			if(status == 4){
				uploadFile(context, uploadItem.getFolderid(), uploadItem.getFolderName(), uploadItem.getFolderType(), uploadItem.getFilePath());
			}else if(status == 3){
				uploadFile(context, uploadItem.getFolderid(), uploadItem.getFolderName(), uploadItem.getFolderType(), uploadItem.getFilePath());
			}
		}else{
			LogUtil.log(TAG, "file is not exist.");
			Toast.makeText(context, AppUtils.getString2(R.string.doc_notexist_tip), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Routes the stored local path through openFile, which decrypts it before opening.
	 */
	public static void openDownloadedFile(DocDownloadItem item, Context context) {
		String filePath = item.getFilePath();
		String type = item.getType();
		openFile(filePath, item.getDocumentid(), type, context);
	}

	/**
	 * Does nothing when no record exists for the id.
	 */
	public static void openDownloadedDocument(String docId, Context context) {
		DocDownloadDao dbManager = DocDownloadDao.getInstance(context);
		DocDownloadItem docDownloadItem = dbManager.findDownloadItem(docId, false);
		if(docDownloadItem != null){
			DocumentTransferHelper.openDownloadedFile(docDownloadItem, context);
		}
	}
	
	/**
	 * With the file present, states 5, 7 and 3 go through reDownload and other states are left as
	 * they are. A missing file always goes through reDownload.
	 */
	public static void resumeDownload(final Context context, final DocDownloadItem item){
		String filePath = item.getFilePath();
		File file = new File(filePath);
		if (file.exists()) {
			int status = item.getDownloadState();
			LogUtil.log(TAG, "doContinueDownload,status:"+status);
			if(status == 5){//重新发起下载请求
				reDownload(item, context);
			}else if(status == 7
					|| status == 3){ //重新下载
				reDownload(item, context);
			}
		}else{
			Log.d(AppDownloadCallback.class.getSimpleName(), "doc not exist in doc db.");
			//重新下载
			reDownload(item, context);
		}
	}
	
	/**
	 * When isWithinLimit reports true, a dialog shows the stored size and RetryDownloadListener
	 * resumes on confirm; otherwise resumeDownload runs at once.
	 */
	public static void showDownloadConfirm(final Context context, final DocDownloadItem item) {
		boolean isInLimit = AppUtils.isWithinLimit(context, item.getSizeInByte());
		if(isInLimit){
			new DialogBuilder(context).setTitle(AppUtils.getString2(R.string.doc_remind))
			.setMessage(AppUtils.getString2(R.string.app_download_message1)+item.getFileSize()+AppUtils.getString2(R.string.app_download_message2))
			.setPositiveButton(R.string.app_download_ok, new RetryDownloadListener(context, item))
			.setNegativeButton(R.string.cancel, new DismissClickListener()).build2()
			.show();
		}else{
			resumeDownload(context, item);
		}
	}
	
	/**
	 * Cancels the running task and records state 3 in the database and the list. It can then pass
	 * the slot to the next queued upload.
	 */
	public static void cancelUpload(Context context,DocUploadItem uploadItem, boolean startQueueUpload) {
		DocUploadTaskManager.getInstance().cancelTask(uploadItem);
		//更新数据库
		uploadItem.setUploadState(3);
		DocUploadDao.getInstance(context).updateUploadState(uploadItem, 3,null);
		//更新界面
		DocUploadManager.getInstance().updateLoadingState(uploadItem);
		
		if(startQueueUpload){
			startUploadQueue(context);
		}
	}
	
	/**
	 * Starts at most one record, and only when no task is running: the first loading record whose
	 * file still exists. Records with missing files are skipped but stay stored.
	 */
	public static void startUploadQueue(Context context){
		LogUtil.log(TAG, "startUploadQueen:"+DocUploadTaskManager.getInstance().getTaskCount());
		if(DocUploadTaskManager.getInstance().getTaskCount() == 1){
			return;
		}
		if(DocUploadTaskManager.getInstance().getTaskCount() < 1){
			ArrayList<DocUploadItem> cacheItems = DocUploadDao.getInstance(context).getLoadingUploads();
			if(cacheItems != null && cacheItems.size() > 0){
				for (DocUploadItem docUploadItem : cacheItems) {
					File file = new File(docUploadItem.getFilePath());
					if(file.exists() && file.isFile()){
						startUploadTask(context, docUploadItem.getFolderid(), docUploadItem.getFolderName(), docUploadItem.getFolderType(), docUploadItem.getFilePath(), file.getName(), file.length(), docUploadItem.getMd5(), docUploadItem);
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Deletes the file first, then the row matching both the document id and the current account,
	 * then drops the item from the list. An exception stops the remaining steps and is printed.
	 */
	public static void deleteDownload(Context context, DocDownloadItem item){
		DocDownloadDao dbManager = DocDownloadDao.getInstance(context);
		//删除文件
		String filePath = item.getFilePath();
		File file = new File(filePath);
		try {
			file.delete();
			
			//从数据库删除记录
			dbManager.delete("mobark_doc_download", "documentid=? and ownAccount=? ", new String[]{item.getDocumentid(),Global.getInstance().getPersonInfo().getAccount()});
			
			DocDownloadManager.getInstance().removeItem(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes the stored record and the matching entry from the upload list.
	 */
	public static void deleteUpload(Context context, DocUploadItem uploadItem) {
		DocUploadDao dbManager = DocUploadDao.getInstance(context);
		dbManager.deleteUpload(uploadItem,true);
		DocUploadManager.getInstance().removeOtherItem(uploadItem);
	}
	
	/**
	 * Links containing /p/ open the cloud-drive share picker. Other links are enterprise folder
	 * shares whose id is the last path segment. Pads show a detail fragment inside padFragment and
	 * phones start an activity. An empty link only shows a toast.
	 */
	public static void shareLink(Context context,BasePadFragment padFragment,String shareLink, String shareFromName) {
		if(StringUtils.isNotEmpty(shareLink)){
			if(shareLink.contains("/p/")){//云盘分享
				if(DeviceUtil.isPad(context)){
					padFragment.showDetailFragment(MCMShareDocPickPadFragment.newInstance(shareLink, shareFromName));
				}else{
					Intent intent = new Intent(context, McmShareFilePickActivity.class);
					intent.putExtra("share_url", shareLink);
					intent.putExtra("share_from_name", shareFromName);
					context.startActivity(intent);
				}
			}else{//企业文件夹分享
    			//获取shareId
    			String shareId = getFileNameFromUrl(shareLink);
    			if(DeviceUtil.isPad(context)){
    				EnterpriseSharePadFragment shareFragment = EnterpriseSharePadFragment.newInstance(shareId, shareFromName, null, null,true);
    				padFragment.showDetailFragment(shareFragment);
    			}else{
    				Intent intent = new Intent(context, EnterpriseDocShareActivity.class);
	    			intent.putExtra("share_from_name", shareFromName);
	    			intent.putExtra("data_shareid", shareId);
	    			intent.putExtra("data_needrefresh", true);
	    			context.startActivity(intent);
    			}
			}
		}else{
			Toast.makeText(context, AppUtils.getString2(R.string.doc_sharelink_null_tip), Toast.LENGTH_SHORT).show();
		}
	}
	
	//获取url中最后一个文件名称
	public static String getFileNameFromUrl(String url) {
		// Returns the text after the last slash: a/b/xyz gives xyz. A string without a slash comes
		// back whole, since lastIndexOf returns -1. Null or empty input gives null.
		String fileName = null;
		if(StringUtils.isNotEmpty(url)){
			try {
                fileName = url.substring(url.lastIndexOf("/") + 1);
			} catch (Exception e) {
			    e.printStackTrace();
			}
		}
		return fileName;
	}

	/**
	 * A single object is wrapped in a one-element list, so the target always receives a list under
	 * datas, and the operation is passed as its enum ordinal. On pads, padFragment is dereferenced
	 * and so must be non-null there; its callback is set only for docs and search fragments.
	 * Phones get FolderListActivity with request code 16391 for the result.
	 */
	public static void openFolderListForFragment(Activity activity, BasePadFragment padFragment, Object obj,DocumentsOperatorEvent.OP opFlag,String fileType) {
		if(DeviceUtil.isPad(activity)){
			Bundle bundle = new Bundle();
			if(obj instanceof ArrayList){
				bundle.putSerializable("datas", (ArrayList)obj);
			}else{
				ArrayList datas = new ArrayList();
				datas.add(obj);
				bundle.putSerializable("datas", datas);
			}
			bundle.putInt("op_flag", opFlag.ordinal());
			bundle.putString("type_flag",fileType);
			
			FolderListPadFragment fragment = new FolderListPadFragment();
			fragment.setArguments(bundle);
			if(padFragment != null){
				if(padFragment instanceof DocsPadFragment){
					fragment.setCallback(((DocsPadFragment)padFragment));
				}
				if(padFragment instanceof DocSearchPadFragment){
					fragment.setCallback(((DocSearchPadFragment)padFragment));
				}
			}
			padFragment.showDetailFragment(fragment);
		}else{
			Intent intent = new Intent(activity, FolderListActivity.class);
			if(obj instanceof ArrayList){
				intent.putExtra("datas", (ArrayList)obj);
			}else{
				ArrayList datas = new ArrayList();
				datas.add(obj);
				intent.putExtra("datas", datas);
			}
			intent.putExtra("op_flag", opFlag.ordinal());
			intent.putExtra("type_flag",fileType);
			activity.startActivityForResult(intent, 16391);
		}
	}
	
	/**
	 * Same routing as openFolderListForFragment, but always with the upload operation and the
	 * person file type. shareid and currentPage are passed under data_shareid and data_pwd, and on
	 * pads the share fragment receives the result callback.
	 */
	public static void openFolderListForShare(Activity activity, EnterpriseSharePadFragment shareFragment, String shareid, String currentPage, Object object) {
		if(DeviceUtil.isPad(activity)){
			FolderListPadFragment fragment = new FolderListPadFragment();
			
			Bundle bundle = new Bundle();
			if(object instanceof ArrayList){
				bundle.putSerializable("datas", (ArrayList)object);
			}else{
				ArrayList datas = new ArrayList();
				datas.add(object);
				bundle.putSerializable("datas", datas);
			}
			bundle.putInt("op_flag",DocumentsOperatorEvent.OP.OP_UPLOAD.ordinal());
			bundle.putString("type_flag",DocumentList.FILE_TYPE.PERSON.getValue());
			
			bundle.putString("data_shareid", shareid);
			bundle.putString("data_pwd", currentPage);
			fragment.setArguments(bundle);
			
			fragment.setCallback(shareFragment);
			shareFragment.showDetailFragment(fragment);
		}else{
			Intent intent = new Intent(activity, FolderListActivity.class);
			if(object instanceof ArrayList){
				intent.putExtra("datas", (ArrayList)object);
			}else{
				ArrayList datas = new ArrayList();
				datas.add(object);
				intent.putExtra("datas", datas);
			}
			intent.putExtra("op_flag",DocumentsOperatorEvent.OP.OP_UPLOAD.ordinal());
			intent.putExtra("type_flag",DocumentList.FILE_TYPE.PERSON.getValue());
			
			intent.putExtra("data_shareid", shareid);
			intent.putExtra("data_pwd", currentPage);
			activity.startActivityForResult(intent, 16391);
		}
	}

}
