/*
 * Handles the outcome of one UploadTask for a document and updates the matching
 * "mobark_doc_upload" row, the DocUploadTaskManager registry, the DocUploadManager listeners and
 * the upload queue. Progress calls reread the loading row and cancel the task if the row is gone
 * or in state 3; otherwise they store state 2 with the progress value. A successful HTTP response
 * is parsed into DocUploadRsp and branched on. A finished upload moves the row from "loading" to
 * "loaded". A resume request after a "checkindex" call starts a new "document" task from the
 * returned index. An MD5 mismatch restarts the whole upload, and file-exists or no-permit results
 * drop the row. Parse errors and unknown results go through handleUploadFailed, which stores state
 * 4.
 */
package com.welmerex.mcm;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.welmerex.mobileark.manager.DocUploadManager;
import com.welmerex.mobileark.net.event.mcm.DocUploadEvent;
import com.welmerex.mobileark.net.rsp.mcm.DocUploadRsp;
import com.welmerex.mobileark.net.upload.UploadCallback;
import com.welmerex.mobileark.net.upload.UploadTask;
import com.welmerex.util.AppUtils;
import com.welmerex.util.FileUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.io.File;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;

public class DocUploadCallback implements UploadCallback {
    private static final String TAG = DocUploadCallback.class.getSimpleName();
    private DocUploadEvent event;
    private Context context;
    /**
     * Package-private so the same item object is shared with any follow-up task and callback
     * created below.
     */
    DocUploadItem uploadItem;

    public DocUploadCallback(Context context, DocUploadEvent event, DocUploadItem uploadItem) {
        this.context = context;
        this.event = event;
        this.uploadItem = uploadItem;
    }

    @Override
    public void onFailure() {
        // Transport failures always show the generic failure toast.
        handleUploadFailed(true);
    }

    @Override
    public void onProgress(Integer progress) {
        LogUtil.debug(TAG, "" + progress);
        if (uploadItem != null) {
            DocUploadDao uploadDao = DocUploadDao.getInstance(this.context);
            // The lookup also filters on the signed-in account, the ecid and the "loading"
            // category, so another user's row or a finished row never matches.
            DocUploadItem uItem = uploadDao.findUploadItem(uploadItem.getFolderid(), uploadItem.getFolderType(),
                    uploadItem.getFilePath());
            if (uItem != null) {
                // State 3 is written elsewhere as a cancel request; the task is stopped and
                // removed from the registry.
                if (uItem.getUploadState() == 3) {// 取消上传
                    DocUploadTaskManager.getInstance().cancelTask(uploadItem);
                } else {
                    uploadItem.setCurrentProgress(progress);
                    // The progress is stored as a string alongside state 2, and the in-memory item
                    // is updated before listeners are told.
                    uploadDao.updateUploadState(uploadItem, 2, progress + "");
                    DocUploadManager.getInstance().updateUploadProgress(uploadItem);
                }
            } else {
                // 数据库被删除，取消上传任务
                DocUploadTaskManager.getInstance().cancelTask(uploadItem);
            }
        }
    }

    @Override
    public void onSuccess(HttpResponse response) {
        DocUploadRsp rsp = new DocUploadRsp();
        try {
            // A response that cannot be parsed counts as a failed upload with a toast.
            rsp.init(response);
        } catch (Exception e) {
            e.printStackTrace();
            handleUploadFailed(true);
            return;
        }
        if (rsp.isOK()) {
            // An OK response that still carries an upload index changes nothing: the task stays
            // registered and the queue is not advanced.
            if (!StringUtils.isEmpty(rsp.getUpLoadIndex())) {
                // do nothing
            } else {
                Toast.makeText(
                        context,
                        uploadItem.getFileName()
                                + AppUtils.getString2(R.string.upload_successfully), Toast.LENGTH_SHORT).show();
                DocUploadDao uploadDao = DocUploadDao.getInstance(this.context);
                // The row is matched by the event's folder and path fields, so the event must
                // describe the same file as the stored item.
                uploadDao.updateCategory("loading", "loaded",
                        event);
                Intent downLoadedBcrIt = new Intent();
                downLoadedBcrIt.setAction("doc_upload_success_action");
                // The folder id extra lets receivers limit their refresh to the folder that
                // received the file.
                downLoadedBcrIt.putExtra("folderid", this.event.getFolderid());
                this.context.sendBroadcast(downLoadedBcrIt);
                DocUploadManager.getInstance().refresh();
                DocUploadManager.getInstance().fireItemRemoved(uploadItem);
                // The finished task is removed from the registry before the next queued upload is
                // started.
                DocUploadTaskManager.getInstance().cancelTask(uploadItem);
                DocumentTransferHelper.startUploadQueue(this.context);
            }
        } else if (rsp.isGoUpload()) {
            // A resume is only started for "checkindex" requests; any other request type just
            // shows the server message.
            if (this.event.getType().equals("checkindex")) {
                // 重新上传文件
                DocUploadEvent ev = new DocUploadEvent();

                File f = new File(event.getFilePath());
                if (f.exists() && f.isFile()) {
                    ev.setFilePath(event.getFilePath());
                    // The MD5 becomes the new file id; if it comes back empty, no task is started
                    // and no message is shown.
                    String md5 = FileUtils.fileMd5(event.getFilePath());
                    if (StringUtils.isNotEmpty(md5)) {
                        ev.setFileid(md5);
                        ev.setFileName(f.getName());
                        // The server's upload index is passed on so the new request continues from
                        // that position.
                        ev.setIndex(rsp.getUpLoadIndex());
                        ev.setLength(f.length());
                        ev.setType("document");
                        ev.setFoldertype(this.event.getFoldertype());
                        ev.setFolderid(this.event.getFolderid());
                        ev.setFoldername(this.event.getFoldername());

                        UploadTask task = new UploadTask(context);
                        task.setEvent(ev);
                        task.setItem(uploadItem);
                        // The follow-up task gets its own callback bound to the new "document"
                        // event, so its outcome is handled by this same logic.
                        task.setCallback(new DocUploadCallback(context, ev, uploadItem));
                        LogUtil.debug(TAG, task + "");
                        // The task runs on the shared two-thread upload executor rather than the
                        // default AsyncTask executor.
                        task.executeOnExecutor(DocUploadTaskManager.getInstance().getExecutor(),  new HttpResponse[0]);

                    }
                } else {
                    Toast.makeText(context, "请检查文件是否存在.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, rsp.getResultmessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (rsp.isFileExist()) {
            handleFileExists(rsp);
        } else if (rsp.isMd5Diff()) {
            // The current task is cancelled first, then a full upload is restarted with a freshly
            // computed MD5 for the same item.
            DocUploadTaskManager.getInstance().cancelTask(uploadItem);
            File f = new File(event.getFilePath());
            if (f.exists() && f.isFile()) {
                Toast.makeText(context, rsp.getResultmessage(), Toast.LENGTH_SHORT).show();

                String md5 = FileUtils.fileMd5(event.getFilePath());
                DocumentTransferHelper.startUploadTask(this.context, uploadItem.getFolderid(),
                        uploadItem.getFolderName(), uploadItem.getFolderType(), uploadItem.getFilePath(), f.getName(),
                        f.length(), md5, uploadItem);
            } else {
                Toast.makeText(context, "请检查文件是否存在.", Toast.LENGTH_SHORT).show();
            }
        } else if (rsp.isNoPermit()) {
            // A no-permit result is treated like an existing file: the toast shows the server
            // message and the loading row is deleted.
            handleFileExists(rsp);
        } else {
            // No generic toast here; the server's own result message is shown instead.
            handleUploadFailed(false);
            Toast.makeText(context, rsp.getResultmessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void handleFileExists(DocUploadRsp rsp) {
        // The loading row is deleted rather than marked failed, so the entry leaves the upload
        // list entirely before the queue continues.
        DocUploadTaskManager.getInstance().cancelTask(uploadItem);
        Toast.makeText(context, rsp.getResultmessage(), Toast.LENGTH_SHORT)
        .show();
        DocUploadDao uploadDao = DocUploadDao.getInstance(this.context);
        uploadDao.deleteUpload(uploadItem, true);
        DocUploadManager.getInstance().refresh();

		Intent downLoadedBcrIt = new Intent();
		downLoadedBcrIt.setAction("doc_downloaded_bcr_action");
		this.context.sendBroadcast(downLoadedBcrIt);

		DocumentTransferHelper.startUploadQueue(this.context);
	}

	/**
	 * 上传失败处理
	 *
	 * @param showToast
	 */
	private void handleUploadFailed(boolean showToast) {
		if (showToast) {
			Toast.makeText(context,
					AppUtils.getString2(R.string.mcmsdk_upload_failed), Toast.LENGTH_SHORT)
					.show();
		}
		DocUploadTaskManager.getInstance().cancelTask(uploadItem);
		DocUploadDao uploadDao = DocUploadDao.getInstance(this.context);
		// Passing null progress leaves the stored currentProgress unchanged, because the DAO only
		// writes non-empty progress.
		uploadDao.updateUploadState(uploadItem, 4, null);

		// The in-memory item is set to state 4 as well, so listeners see the same state as the
		// table.
		uploadItem.setUploadState(4);
	
		DocUploadManager.getInstance().updateLoadingState(uploadItem);
	}
}
