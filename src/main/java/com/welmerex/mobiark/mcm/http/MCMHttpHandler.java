package com.welmerex.mobiark.mcm.http;

import android.content.Context;

import com.welmerex.mobiark.mcm.PersonInfo;
import com.welmerex.mobiark.mcm.http.event.BaseRequest;
import com.welmerex.mobileark.common.http.BaseResponse;
import com.welmerex.mobileark.net.HttpClientHelper;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

/**
 * Sends one document request of the SDK: POST to the request's url with its headers and JSON
 * body; the reply is parsed into the response.
 */
public class MCMHttpHandler {

	private Context context;

	public MCMHttpHandler(Context context) {
		this.context = context;
	}

	public void sendMessage(BaseRequest request, BaseResponse response, PersonInfo settings) throws Exception {
		HttpPost post = new HttpPost(request.getUrl(settings));
		ArrayList headers = request.getHttpReqHead(settings, context);
		post.setHeaders((Header[]) headers.toArray(new Header[headers.size()]));
		String body = request.getHttpReqBody();
		if (body != null) {
			post.setEntity(new ByteArrayEntity(body.getBytes("UTF-8")));
		}
		HttpResponse httpResponse = HttpClientHelper.getHttpClient(context).execute(post);
		response.init(httpResponse);
	}
}
