/*
 * Sends HTTP POST requests with Apache HttpClient and wraps the outcome in a WebResponse, turning
 * failures into a status code and a readable message instead of throwing. Each doPost builds its
 * own client and shuts it down; https URLs first get a scheme whose port comes from
 * Services.pushPNSUrl. cancel aborts the current post and marks the object, so every later doPost
 * on it returns the cancel code.
 */
package com.welmerex.pushsdk.httpmanager;

import android.text.TextUtils;

import com.welmerex.pushsdk.utils.Log;
import com.welmerex.pushsdk.utils.Services;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.ByteArrayBuffer;

public class Ajax {
	/**
	 * Shared by all instances and created once, on the first https request.
	 */
	private static SSLSocketFactory socketFactory = null;

	private boolean canceled = false;
	private DefaultHttpClient httpClient = null;
	private HttpGet getMethod = null;
	private HttpPost postMethod = null;
	private int cancelCode = 1002;
	public static boolean isPollConnetted=false;
	
	private void sethttps(DefaultHttpClient client) {
		try {
			if (socketFactory == null) {
				socketFactory = SSLSocketFactory.getSocketFactory();
			}
			String[] url=Services.pushPNSUrl.split(":");
			if(url!=null&&url.length>1){
				if(!TextUtils.isEmpty(url[url.length-1])){
					if(url[url.length-1].contains("/pns")){
						url[url.length-1]=url[url.length-1].substring(0,(url[url.length-1].lastIndexOf("/pns")));
					}
					Scheme httpsScheme = new Scheme("https", socketFactory,
							Integer.valueOf(url[url.length-1]));
					client.getConnectionManager().getSchemeRegistry()
							.register(httpsScheme);
				}
			}
			
			
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * Only the first call has any effect: it stores the code, aborts any pending request and shuts
	 * down the client field. The flag is never reset, so the object stays cancelled.
	 */
	public void cancel(int code) {
		if (!canceled) {
			this.cancelCode = code;
			canceled = true;
			try {
				if (getMethod != null)
					getMethod.abort();
				if (postMethod != null)
					postMethod.abort();
			} catch (Exception e) {
			}
			if (httpClient != null) {
				httpClient.getParams().removeParameter(
						ConnRoutePNames.DEFAULT_PROXY);
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

	public WebResponse doPost(String url, LinkedHashMap headers, String content,
			boolean showlogd) {
		
		Log.debugMessagePush("Xpush---@@@@##### == URL==="+url);
		Log.debugMessagePush("Xpush---@@@@##### == body==="+content);
		
		HttpParams httpParams = new BasicHttpParams();
		// Allows 15 s to connect and 2,000,000 ms (about 33 minutes) between reads.
		HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
		HttpConnectionParams.setSoTimeout(httpParams, 2000000);
		
		postMethod = null;
		DefaultHttpClient client = new DefaultHttpClient(httpParams);
		postMethod = new HttpPost(url);
		if (url.startsWith("https://")) {
			sethttps(client);
		}
		if (content != null) {
			byte[] body = null;
			try {
				body = content.getBytes("UTF-8");
			} catch (UnsupportedEncodingException ex) {
				body = content.getBytes();
			}
			InputStreamEntity entity = new InputStreamEntity(
					new ByteArrayInputStream(body), body.length);
			postMethod.setEntity(entity);
		}

		// headers must not be null; each entry is added as a request header and must have a String
		// key and value.
		Set set = headers.entrySet();
		Iterator it = set.iterator();
		while (it.hasNext()) {
			Map.Entry iteme = (Map.Entry) it.next();
			postMethod.addHeader((String) iteme.getKey(),
					(String) iteme.getValue());
		}
		WebResponse resp = new WebResponse();
		try {
			// A cancel that came before execute skips the request and returns the cancel code.
			if (canceled) {
				resp.statusCode = cancelCode;
				return resp;
			}
			HttpResponse response = client.execute(postMethod);
			resp.statusCode = response.getStatusLine().getStatusCode();
			resp.headers = new LinkedHashMap();
			Header[] hdrs = response.getAllHeaders();
			for (int i = 0; i < hdrs.length; i++) {
				// Header names are lowercased, so the content-length lookup below matches any
				// case.
				resp.headers.put(hdrs[i].getName().toLowerCase(),
						hdrs[i].getValue());
			}
			String contentLen = (String) resp.headers.get("content-length");
			if (contentLen != null) {
				// A declared length of 0 returns at once without reading; a value that is not a
				// number throws and goes to the catch block.
				resp.bodyLength = Integer.parseInt(contentLen);
				if (resp.bodyLength == 0) {
					return resp;
				}
			}
			InputStream in = response.getEntity().getContent();
			ByteArrayBuffer baos = new ByteArrayBuffer(1024);
			byte[] buf = new byte[1024];
			int nRead = 0;
			int total = 0;
			while ((nRead = in.read(buf, 0, buf.length)) > 0) {
				baos.append(buf, 0, nRead);
				total += nRead;
			}

			in.close();
			resp.body = new String(baos.toByteArray(), "UTF-8");
			// bodyLength is replaced by the count of bytes actually read.
			resp.bodyLength = baos.length();


		} catch (Exception exc) {
			android.util.Log.e("Ajax", resp.statusCode+" http post fail" + exc.getMessage(), exc);
			if (resp.statusCode < 0)
				resp.statusCode = 500;

			// A cancel during the request replaces the status with the cancel code, which is 1002
			// by default.
			resp.statusCode = canceled ? cancelCode : resp.statusCode;
			switch (resp.statusCode) {
			case 404:
				resp.body = "链接地址不存在！";
				break;
			case 1002:
				resp.body = "请求已取消！";
				break;
			}

			// Order matters: both timeout types and SocketException are IOException subtypes, so
			// the specific checks come first. Every branch sets body, replacing the text chosen by
			// the switch above.
			if (exc instanceof ConnectTimeoutException) {
				resp.body = "创建连接超时！";
			} else if (exc instanceof SocketTimeoutException) {
				resp.body = "等待数据超时！";
			} else if (exc instanceof SocketException) {
				resp.body = "创建连接失败！";
			} else if (exc instanceof IOException) {
				resp.body = "数据读写失败！";
			} else {
				resp.body = exc.getMessage();
			}
		} finally {
			// Clearing postMethod keeps a later cancel from aborting a finished request; the
			// per-call connection manager is shut down on every path.
			postMethod = null;
			client.getParams().removeParameter(
					ConnRoutePNames.DEFAULT_PROXY);
			client.getConnectionManager().shutdown();
		}
		return resp;

	}

}
