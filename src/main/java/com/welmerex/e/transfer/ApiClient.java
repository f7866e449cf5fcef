/*
 * Sends a JSON string by HTTP to a path under the service's base URL and turns every outcome into
 * one ApiResponse. Transport failure, a non-success HTTP status and unparseable JSON each get
 * their own code and message. On success the raw body is kept, and the parsed object supplies code
 * and message from its "result" and "msg" members.
 */
package com.welmerex.e.transfer;

import android.util.Log;

import com.welmerex.common.components.http.HttpRequest;
import com.welmerex.common.components.http.HttpResult;
import com.welmerex.common.components.http.HttpClientFactory;
import com.welmerex.common.components.http.HttpUrl;
import com.welmerex.common.components.http.RequestBody;
import com.welmerex.common.components.http.RequestBuilder;
import com.welmerex.imcomm.IMCommService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ApiClient {
	public ApiResponse requestJson(String path, String requestJson) {
		ApiResponse resp = new ApiResponse();
		// The path is appended as given, so it needs its own leading slash when the base URL has
		// none.
		String url = IMCommService.instance.getBaseUrl() + path;
		HttpUrl mediaType = HttpUrl.of("text/json;charset=utf-8");
		RequestBody body = RequestBody.ofString(mediaType, requestJson);
		HttpRequest requestBuilder = new RequestBuilder().setUrl(url)
				.setBody(body)
				.build();

		HttpResult response = null;
		String content;
		try {
			// Timeouts go on the built request before execute, so they apply to this call.
			requestBuilder.setConnectTimeout(20);
			requestBuilder.setReadTimeout(20);
			response = HttpClientFactory.getInstance().newRequest(requestBuilder).execute();
			content = response.getBody().getString();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("IMCommService", "request fail, " + url);
			// Any exception, including one while reading the body, maps to 501 and returns before
			// the status is checked.
			resp.code = 501;
			resp.message = "连接服务器失败";
			return resp;
		}

		// Every non-success status becomes code 404; the real status survives only inside the
		// message text.
		if (!response.isSuccess()) {
			resp.code = 404;
			resp.message = "服务器返回错误代码 " + response.getStatusCode();
			return resp;
		}else{
			resp.body = content;
			System.out.println("response:"+resp.body);
		}
		// An empty body leaves code at 0 and message null, because ApiResponse fields start at
		// their defaults.
		if (resp.body.length() > 0) {
			try {
				JsonParser  parser = new JsonParser();
				JsonObject json = parser.parse(content).getAsJsonObject();
				resp.json = json;
				// Missing members keep their defaults, so a body of {"result":0} gives code 0 and
				// a null message.
				if (json.has("result")) {
					resp.code = json.get("result").getAsInt();
				}
				if (json.has("msg")) {
					resp.message = json.get("msg").getAsString();
				}
			} catch (Exception e) {
				Log.e("IMCommService", "parse result fail", e);
				// Non-object or malformed JSON maps to 502 and overrides any code already copied.
				resp.code = 502;
				resp.message = "解析服务器返回的应答失败";
			}
		}
		return resp;
	}
}
