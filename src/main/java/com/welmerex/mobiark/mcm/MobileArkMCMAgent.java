/*
 * Entry point for uploading a personal file, listing personal documents and asking for a
 * document's download or preview address. Each public method stores its listener in a field and
 * then starts the network work off the calling thread. Results come back as Messages to
 * mcmHandler, which sends them on to the stored listener on the handler's thread. The upload
 * callback gets this agent, whose handler and upload listener fields are public.
 */
package com.welmerex.mobiark.mcm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welmerex.mobiark.mcm.http.MCMDocUploadCallback;
import com.welmerex.mobiark.mcm.http.MCMHttpFileUploadPost;
import com.welmerex.mobiark.mcm.http.MCMHttpHandler;
import com.welmerex.mobiark.mcm.http.event.BaseRequest;
import com.welmerex.mobiark.mcm.http.event.MCMDocUploadEvent;
import com.welmerex.mobiark.mcm.http.event.MCMGetPersonDocDownloadUrlOrPreviewUrlEvent;
import com.welmerex.mobiark.mcm.http.event.MCMGetPersonDocDownloadUrlOrPreviewUrlRsp;
import com.welmerex.mobiark.mcm.http.event.MCMGetPersonDocumentListEvent;
import com.welmerex.mobiark.mcm.http.event.MCMGetPersonDocumentListRsp;
import com.welmerex.mobiark.mcm.util.MCMUploadManager;
import com.welmerex.mobiark.mcm.util.Utils;
import com.welmerex.mobileark.common.exception.CusHttpException;
import com.welmerex.mobileark.common.http.BaseResponse;
import com.welmerex.mcm.DocUploadItem;
import com.welmerex.util.DateUtils;
import com.welmerex.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * MCMSDK中所有接口入口
 * 
 *
 */
public class MobileArkMCMAgent {
	
	/**
	 * 根据文档创建时间排序
	 */
	public static final int TIME_ORDER = 0;

	/**
	 * 根据文档Size排序
	 */
	public static final int SIZE_ORDER = 1;

	/**
	 * 根据文档Name排序
	 */
	public static final int NAME_ORDER = 2;
	
	/**
	 * Each field holds only the latest listener of its kind. A second request before the first
	 * answer replaces it, and the handler reports to whichever listener is stored when the message
	 * arrives.
	 */
	PersonDocumentListListener mListListener;//个人文档接口回调函数 
	DocDownloadUrlOrPreviewUrlListener mUrlListener;//请求个人文档下载 地址、预览地址接口回调函数 
	Context mContext;
	public FileUploadListener mUploadListener;
	public Handler mcmHandler;
	
	/**
	 * A Handler built without a Looper binds to the current thread's Looper, so the agent must be
	 * built on a thread that has one, and every listener runs on that thread.
	 */
	@SuppressLint("HandlerLeak")
	public MobileArkMCMAgent(Context context){
		mContext = context;
		
		/**
		 * 统一mcm接口回调
		 */
		mcmHandler = new Handler(){
			public void handleMessage(Message msg){
				// Codes 1 to 5 report upload status. 1 is success with progress 100, 2 and 3 are
				// failures with code -1 and progress 0, 4 is a failure whose text is in msg.obj,
				// and 5 is progress with code 1. The texts are looked up by resource name.
				switch(msg.what){
				//---------------------------upload handler----------------------
				case 1:
					if (mUploadListener != null) {
						mUploadListener.finishCallBack(0, mContext.getResources().getString(Utils.getResourcesIdentifier(mContext, "R.string.mcmsdk_upload_success")), 100);
					}
					break;

				case 2:
					if (mUploadListener != null) {
						mUploadListener.finishCallBack(-1, mContext.getResources().getString(Utils.getResourcesIdentifier(mContext, "R.string.mcmsdk_upload_failed")), 0);
					}
					break;

				case 3:
					if (mUploadListener != null) {
						mUploadListener.finishCallBack(-1, mContext.getResources().getString(Utils.getResourcesIdentifier(mContext, "R.string.mcmsdk_upload_doc_not_exist")), 0);
					}
					break;

				// msg.obj must be a String here or the cast fails.
				case 4:
					if (mUploadListener != null) {
						mUploadListener.finishCallBack(-1, (String)msg.obj, 0);
					}
					break;
				//上传进度
				case 5:
					if (mUploadListener != null) {
						mUploadListener.finishCallBack(1, mContext.getResources().getString(Utils.getResourcesIdentifier(mContext, "R.string.mcmsdk_upload_uploading")), msg.arg1);
					}
					break;
				//个人文档列表
				case 1059:
					// The error code is 0 when the response is OK and -1 otherwise; the result
					// message and lists are passed on as they are.
					if (mListListener != null) {
						MCMGetPersonDocumentListRsp data = (MCMGetPersonDocumentListRsp) msg.obj;
						int dataCode = data.isOK() ? 0 : -1;
						mListListener.finishCallBack(dataCode, data.getResultmessage(), data.getDocumentList(), data.getFolderList());
					}
					break;
				//个人文档下载地址、预览地址
				case 1060:
					if (mUrlListener != null) {
						MCMGetPersonDocDownloadUrlOrPreviewUrlRsp rsp = (MCMGetPersonDocDownloadUrlOrPreviewUrlRsp) msg.obj;
						
						// The listener never gets a null preview list. A null or empty array gives
						// an empty ArrayList; otherwise Arrays.asList gives a fixed-size list
						// backed by the array.
						List mPreviewUrl = new ArrayList();
						if (rsp.getPreviewurl() != null && rsp.getPreviewurl().length > 0) {
							mPreviewUrl = Arrays.asList(rsp.getPreviewurl());
						}
						
						int dataCode = rsp.isOK() ? 0 : -1;
						mUrlListener.finishCallBack(dataCode, rsp.getResultmessage(), rsp.getDocumenturl(), mPreviewUrl);
					}
					break;
				}	
			}
		};
	}
	
	/**
	 * Builds the local record of one upload. It starts in state 0 with category "loading", and the
	 * owner account and ecid come from settings.
	 */
	private DocUploadItem getUploadItem(Context context, PersonInfo settings, 
			String folderId, String folderType, String folderName, String fileId, String filePath, String fileName){
		DocUploadItem docUpItem = new DocUploadItem();
		docUpItem.setFolderid(folderId);
		docUpItem.setFolderType(folderType);
		docUpItem.setFolderName(folderName);
		
		// The fileId from FileUtils.fileMd5 in fileUpload is stored as the item's md5.
		docUpItem.setMd5(fileId);
		docUpItem.setFilePath(filePath);
		docUpItem.setFileName(fileName);
		
		docUpItem.setCategoryName("loading");
		docUpItem.setUploadState(0);
		
		docUpItem.setCreatetime(DateUtils.formatWithYesterdayLabel(new Date(), "yyyy-MM-dd HH:mm:ss"));
     	docUpItem.setOwnAccount(settings.getLoginid());
     	docUpItem.setEcid(settings.getEcid());
     	
     	return docUpItem;
	}
	
	/**
	 * 个人文件上传
	 * 
	 * @param context
	 * @param settings
	 * @param filePath
	 * @param folderId
	 */
	public void fileUpload(Context context, PersonInfo settings, String filePath, String folderId, FileUploadListener listener){
		// The listener is stored before the file check so that a not-exist result reaches this
		// caller.
		mUploadListener = listener;
		
		File file = new File(filePath);
		// A missing path or a directory reports the document-not-exist failure through the stored
		// listener and returns here.
		if(!file.exists() || !file.isFile()) {
		    mcmHandler.sendEmptyMessage(3);
		    return;
		}
		
		// The file's MD5 is used both as the request's fileid and as the item's md5. Folder type
		// "2" and an empty folder name go into both the item and the request.
		String fileId = FileUtils.fileMd5(filePath);
		DocUploadItem docUpItem = getUploadItem(context, settings,folderId, "2", 
				"", fileId,filePath, file.getName());
		
		MCMDocUploadEvent docUploadEvent = new MCMDocUploadEvent(settings);
		docUploadEvent.setFilePath(filePath);
		docUploadEvent.setFileid(fileId);
		docUploadEvent.setFileName(file.getName());
		// The first request starts at index "0" with type "checkindex".
		docUploadEvent.setIndex("0");
		
		docUploadEvent.setLength(file.length());
		docUploadEvent.setFoldertype("2");
		docUploadEvent.setType("checkindex");
		docUploadEvent.setFolderid(folderId);
		docUploadEvent.setFoldername("");
		docUploadEvent.getUrl(settings);
		
		MCMHttpFileUploadPost httpFileUploadPost = new MCMHttpFileUploadPost(context, settings);
		httpFileUploadPost.setReq(docUploadEvent);
		httpFileUploadPost.setCallBack(new MCMDocUploadCallback(context, docUploadEvent, docUpItem, settings, this));

		// The item is registered with the shared upload manager before execute, so it is tracked
		// by the time the request runs.
		MCMUploadManager.getInstance().addUpload(docUpItem, httpFileUploadPost);
		httpFileUploadPost.execute();
	}
	
	/**
	 * 请求个人文档下载地址、预览地址
	 * 
	 * @param context
	 * @param settings
	 * @param docId 文档id
	 * @param opType operator,"1":download url "2":document preview
	 * @param listener 获取结果后进行回调操作
	 */
	public void getDocDownloadUrlOrPreviewUrl(Context context,PersonInfo settings, String docId, String opType, DocDownloadUrlOrPreviewUrlListener listener){
		mUrlListener = listener;//请求个人文档下载 地址、预览地址接口回调函数 
		
		MCMGetPersonDocDownloadUrlOrPreviewUrlEvent docUrlEvent = new MCMGetPersonDocDownloadUrlOrPreviewUrlEvent();
		// Type "2" matches the personal value of DocumentInfo.FILE_TYPE.
		docUrlEvent.setType("2");
		docUrlEvent.setDocumentid(docId);
		MCMGetPersonDocDownloadUrlOrPreviewUrlRsp rspPerDoc = new MCMGetPersonDocDownloadUrlOrPreviewUrlRsp();
		
		// Only "1" selects download; any other value, even an unknown one, selects preview. A null
		// opType throws here, before any thread starts. The operator type is also set on the
		// response object.
		if (opType.equals("1")) {//1:download url
			docUrlEvent.setDownloadOp();
			rspPerDoc.setOperatortype(1);
		} else {//  "2":document preview
			docUrlEvent.setPreviewOp();
			rspPerDoc.setOperatortype(2);
		}
		
		// If the thread fails to start, the error is only printed and the listener is never
		// called.
		try {
			new HttpMsgThread(context, docUrlEvent, rspPerDoc,settings).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取个人文档列表
	 * 
	 * @param context
	 * @param settings
	 * @param folderId 文件夹id
	 * @param orderType 排序方式  time，size，name
	 * @param listener 
	 */
	public void getPersonDocumentList(Context context,PersonInfo settings, String folderId, int orderType , PersonDocumentListListener listener){
		mListListener = listener;//个人文档接口回调函数 
		
		MCMGetPersonDocumentListEvent perDocListEvent = new MCMGetPersonDocumentListEvent();
		// An orderType other than 0, 1 or 2 calls no order setter, so the event keeps its default
		// order.
		switch(orderType){
		case TIME_ORDER://根据文档创建时间排序
			perDocListEvent.setTimeOrder();
			break;
		case SIZE_ORDER:
			perDocListEvent.setSizeOrder();
			break;
		case NAME_ORDER:
			perDocListEvent.setNameOrder();
			break;
		}
		perDocListEvent.type = "2";
		perDocListEvent.folderid= folderId;
		MCMGetPersonDocumentListRsp rspPerDocList = new MCMGetPersonDocumentListRsp();
		
		try {
			new HttpMsgThread(context, perDocListEvent, rspPerDocList, settings).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs one blocking request and posts the filled response to mcmHandler.
	 */
	class HttpMsgThread extends Thread{
		private BaseRequest request;
		private BaseResponse response;
		private PersonInfo settings;
		private Context context;
		
		public HttpMsgThread(Context context, BaseRequest request,BaseResponse response,PersonInfo settings){
			this.request = request;
		    this.response = response;
		    this.context = context;
		    this.settings = settings;
		}
		
		@Override
		public void run() {
			// Exceptions are printed and swallowed, so the message below is still posted and the
			// listener is called with whatever the response holds.
			try {
				MCMHttpHandler handler = new MCMHttpHandler(context);
				handler.sendMessage(request, response, settings); // 消息发送后,响应包存储在response中
				Log.d(getClass().getSimpleName(), "sendhttp over...");
			} catch(Exception e){
				e.printStackTrace();
				if (e instanceof CusHttpException) {
					((CusHttpException)e).getExNo();
				}
			}
			Message msg = new Message();
			// The response's own message number picks the handler case. Cases 1059 and 1060 cast
			// obj to the list and address response types, so each response's number must match its
			// type.
			msg.what = response.getMsgno();
			msg.obj = response;
			mcmHandler.sendMessage(msg);
		}
	}
}
