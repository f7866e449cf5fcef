package com.welmerex.mobiark.mcm.http;

import android.content.Context;

import com.welmerex.mcm.DocUploadItem;
import com.welmerex.mobiark.mcm.MobileArkMCMAgent;
import com.welmerex.mobiark.mcm.PersonInfo;
import com.welmerex.mobiark.mcm.http.event.MCMDocUploadEvent;
import com.welmerex.mobiark.mcm.http.event.MCMDocUploadRsp;
import com.welmerex.mobiark.mcm.util.MCMUploadManager;
import com.welmerex.mobileark.net.upload.UploadCallback;

import java.io.File;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;

/**
 * Carries an SDK upload through its steps and reports to the agent's handler: 1 uploaded, 2
 * failed, 3 file missing, 4 refused with the server's message, 5 progress in arg1. A "checkindex"
 * answered "1" goes on with a "document" step from the index the server gives.
 */
public class MCMDocUploadCallback implements UploadCallback {

	private Context context;
	private MCMDocUploadEvent event;
	private DocUploadItem item;
	private PersonInfo settings;
	private MobileArkMCMAgent agent;

	public MCMDocUploadCallback(Context context, MCMDocUploadEvent event, DocUploadItem item,
			PersonInfo settings, MobileArkMCMAgent agent) {
		this.context = context;
		this.event = event;
		this.item = item;
		this.settings = settings;
		this.agent = agent;
	}

	private void finish(int what, Object obj) {
		MCMUploadManager.getInstance().removeUpload(item);
		agent.mcmHandler.obtainMessage(what, obj).sendToTarget();
	}

	@Override
	public void onSuccess(HttpResponse response) {
		MCMDocUploadRsp rsp = new MCMDocUploadRsp();
		rsp.init(response);
		if (rsp.isOK()) {
			// "0" with an index only acknowledges a part; without one the file is complete.
			if (StringUtils.isEmpty(rsp.getUpLoadIndex())) {
				finish(1, null);
			}
		} else if (rsp.isGoUpload() && "checkindex".equals(event.getType())) {
			File file = new File(event.getFilePath());
			if (!file.isFile()) {
				finish(3, null);
				return;
			}
			MCMDocUploadEvent next = new MCMDocUploadEvent(settings);
			next.setFilePath(event.getFilePath());
			next.setFileid(event.getFileid());
			next.setFileName(event.getFileName());
			next.setIndex(rsp.getUpLoadIndex());
			next.setLength(file.length());
			next.setType(MCMDocUploadEvent.type_document);
			next.setFoldertype(event.getFoldertype());
			next.setFolderid(event.getFolderid());
			next.setFoldername(event.getFoldername());
			MCMHttpFileUploadPost post = new MCMHttpFileUploadPost(context, settings);
			post.setReq(next);
			post.setCallBack(new MCMDocUploadCallback(context, next, item, settings, agent));
			MCMUploadManager.getInstance().addUpload(item, post);
			post.execute();
		} else {
			finish(4, rsp.getResultmessage());
		}
	}

	@Override
	public void onFailure() {
		finish(2, null);
	}

	@Override
	public void onProgress(Integer progress) {
		agent.mcmHandler.obtainMessage(5, progress, 0).sendToTarget();
	}
}
