package com.welmerex.mobiark.mcm.http;

import android.content.Context;
import android.os.AsyncTask;

import com.welmerex.mobiark.mcm.PersonInfo;
import com.welmerex.mobiark.mcm.http.event.MCMDocUploadEvent;
import com.welmerex.mobileark.net.HttpClientHelper;
import com.welmerex.mobileark.net.upload.ProgressFileEntity;
import com.welmerex.mobileark.net.upload.ProgressListener;
import com.welmerex.mobileark.net.upload.UploadCallback;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;

/**
 * One step of the SDK's upload to /clientupload. A "checkindex" step posts the headers alone; a
 * "document" step also sends the file from the server's index on (index is 1-based). The reply
 * goes to the callback on the calling thread, with progress in percent on the way.
 */
public class MCMHttpFileUploadPost extends AsyncTask<Void, Integer, HttpResponse> implements ProgressListener {

	private Context context;
	private PersonInfo settings;
	private MCMDocUploadEvent req;
	private UploadCallback callBack;
	private long totalLength;
	private int lastPercent = -1;

	public MCMHttpFileUploadPost(Context context, PersonInfo settings) {
		this.context = context;
		this.settings = settings;
	}

	public void setReq(MCMDocUploadEvent req) {
		this.req = req;
	}

	public void setCallBack(UploadCallback callBack) {
		this.callBack = callBack;
	}

	@Override
	protected HttpResponse doInBackground(Void... params) {
		try {
			HttpPost post = new HttpPost(req.getUrl(settings));
			ArrayList headers = req.getHttpReqHead(settings, context);
			post.setHeaders((Header[]) headers.toArray(new Header[headers.size()]));
			if (!"checkindex".equals(req.getType())) {
				File file = new File(req.getFilePath());
				totalLength = file.length();
				post.setEntity(new ProgressFileEntity(file, Integer.parseInt(req.getIndex()) - 1,
						"application/octet-stream", this));
			}
			return HttpClientHelper.getHttpClient(context).execute(post);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void onProgress(long bytesWritten) {
		int percent = totalLength > 0 ? (int) (bytesWritten * 100 / totalLength) : 100;
		if (percent != lastPercent) {
			lastPercent = percent;
			publishProgress(percent);
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		callBack.onProgress(values[0]);
	}

	@Override
	protected void onPostExecute(HttpResponse response) {
		if (response == null || response.getStatusLine().getStatusCode() >= 300) {
			callBack.onFailure();
		} else {
			callBack.onSuccess(response);
		}
	}
}
