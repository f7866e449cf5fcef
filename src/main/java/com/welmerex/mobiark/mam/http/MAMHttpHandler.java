package com.welmerex.mobiark.mam.http;

import android.content.Context;

import com.welmerex.mobiark.mam.http.event.BaseRequest;
import com.welmerex.mobileark.common.exception.CusHttpException;
import com.welmerex.mobileark.common.http.BaseResponse;
import com.welmerex.mobileark.net.HttpClientHelper;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

/**
 * Sends a MAM SDK request (POST of its JSON body with its headers to its url) through the app's
 * shared HTTP client and lets the response parse the answer. A transport failure marks the
 * response as a network error and throws CusHttpException.
 */
public class MAMHttpHandler {

	private final Context context;

	public MAMHttpHandler(Context context) {
		this.context = context;
	}

	public void sendMessage(BaseRequest request, BaseResponse response) {
		HttpPost post = new HttpPost(request.getUrl());
		ArrayList headers = request.getHttpReqHead(context);
		post.setHeaders((Header[]) headers.toArray(new Header[headers.size()]));
		try {
			post.setEntity(new StringEntity(request.getHttpReqBody(), "UTF-8"));
			HttpResponse httpResponse = HttpClientHelper.getHttpClient(context).execute(post);
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				response.setNetError(true);
				throw new CusHttpException(httpResponse.getStatusLine().getStatusCode());
			}
			response.init(httpResponse);
		} catch (java.io.IOException e) {
			response.setNetError(true);
			throw new CusHttpException(-1);
		}
	}
}
