package com.welmerex.mobiark.http;

import android.content.Context;

import com.welmerex.mobiark.http.event.BaseRequest;
import com.welmerex.mobiark.http.rsp.BaseResponse;
import com.welmerex.mobiark.http.exceptions.CusHttpException;
import com.welmerex.mobileark.net.HttpClientHelper;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

/**
 * Sends a usage-analytics request as a JSON POST and fills the reply in. A connection failure or
 * a status other than 200 throws CusHttpException (1001, or the status).
 */
public class UAAHttpHandler {
	private final Context context;

	public UAAHttpHandler(Context context) {
		this.context = context;
	}

	public void sendMessage(BaseRequest request, BaseResponse response) {
		// The app's own client: its HTTPS socket factory speaks to the app's server.
		DefaultHttpClient client = HttpClientHelper.getHttpClient(context);
		try {
			HttpPost post = new HttpPost(request.getUrl());
			for (Header h : request.getHttpReqHead()) {
				post.addHeader(h);
			}
			post.setEntity(new StringEntity(request.getHttpReqBody(), HTTP.UTF_8));
			HttpResponse reply = client.execute(post);
			int status = reply.getStatusLine().getStatusCode();
			if (status != HttpStatus.SC_OK) {
				throw new CusHttpException(status);
			}
			response.init(reply);
		} catch (CusHttpException e) {
			throw e;
		} catch (Exception e) {
			throw new CusHttpException(1001);
		}
	}
}
