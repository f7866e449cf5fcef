package com.welmerex.mobiark.sso_v2.http;

import android.content.Context;

import com.welmerex.mobiark.sso_v2.http.event.BaseRequest;
import com.welmerex.mobileark.common.exception.CusHttpException;
import com.welmerex.mobileark.common.http.BaseResponse;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

/**
 * Posts an SSO request (its headers and JSON body) to the request's URL and fills the reply in.
 * A connection failure or a status other than 200 throws CusHttpException (1001, or the status).
 */
public class SSOHttpHandler {
	private final Context context;

	public SSOHttpHandler(Context context) {
		this.context = context;
	}

	public void sendMessage(BaseRequest request, BaseResponse response) {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 30000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 30000);
		try {
			HttpPost post = new HttpPost(request.getUrl());
			for (Object h : request.getHttpReqHead(context)) {
				post.addHeader((Header) h);
			}
			String body = request.getHttpReqBody();
			if (body != null) {
				post.setEntity(new StringEntity(body, HTTP.UTF_8));
			}
			HttpResponse reply = client.execute(post);
			int status = reply.getStatusLine().getStatusCode();
			if (status != HttpStatus.SC_OK) {
				response.setNetError(true);
				throw new CusHttpException(status);
			}
			response.init(reply);
		} catch (CusHttpException e) {
			throw e;
		} catch (Exception e) {
			response.setNetError(true);
			throw new CusHttpException(1001);
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
