/*
 * Fetches the download URL of a media item off the UI thread and reports it to the owning
 * Html5Fragment. execute takes the endpoint URL and the media id. doInBackground posts a
 * form-encoded GETMEDIAURL request with the fragment's accessId header. onPostExecute, on the UI
 * thread, parses the JSON reply. The constructor's params map receives downloadUrl or errMsg and
 * goes to callbackSuccess or callbackFail under callbackId.
 */
package com.welmerex.mobileark.ui.fragment;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

class DownloadUrlTask extends AsyncTask<String, Void, String> {
	final Map params;
	final int callbackId;
	final Html5Fragment fragment;

	DownloadUrlTask(Html5Fragment fragment, Map params, int callbackId) {
		this.fragment = fragment;
		this.params = params;
		this.callbackId = callbackId;
	}

	@Override
	protected String doInBackground(String... params) {
		return requestDownloadUrl(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleDownloadResult(result);
	}

	/**
	 * params[0] is the endpoint URL and params[1] the media id. Any exception, including a
	 * malformed URL or a failed TLS setup, yields null, which handleDownloadResult reports as a
	 * failure.
	 */
	protected String requestDownloadUrl(String... params) {
		String responseData = null;
		OutputStream outstream = null;
		URL url;
		HttpURLConnection conn = null;
		try {
			url = new URL(params[0]);
			if ("https".equals(url.getProtocol())) {
				SSLContext sc;
				try {
					sc = SSLContext.getInstance("TLS");
					// Empty key managers and null trust managers mean no client certificate is
					// sent and the platform's default trust store checks the server.
					sc.init(new KeyManager[0], null, new SecureRandom());
				} catch (Exception e) {
					throw new IOException();
				}

				HttpsURLConnection httpsConn = (HttpsURLConnection) url.openConnection();
				httpsConn.setSSLSocketFactory(sc.getSocketFactory());
				httpsConn.setHostnameVerifier(new DownloadHostnameVerifier(this));
				conn = httpsConn;
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}

			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestProperty("Accept", "text/xml,text/javascript,text/html");
			conn.setRequestProperty("User-Agent", "top-sdk-java");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
			conn.setRequestMethod("POST");

			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("access_id", fragment.accessId);
			conn.setRequestProperty("type", "image");
			conn.setRequestProperty("cmd", "GETMEDIAURL");
			HashMap queryParams = new HashMap();
			queryParams.put("media_id", params[1]);
			// The media id travels in the POST body, encoded by the fragment's buildQuery. A null
			// query sends an empty body.
			String query = fragment.buildQuery(queryParams, "UTF-8");
			byte[] bytes = new byte[0];
			if (query != null)
				bytes = query.getBytes("UTF-8");
			outstream = conn.getOutputStream();
			outstream.write(bytes);
			responseData = Html5Fragment.getResponseAsString(conn, null);
		} catch (Exception e) {
			return null;
		} finally {
			if (null != outstream) {
				try {
					outstream.close();
				} catch (IOException e) {
					// Ignore close exception
				}
			}

			if (null != conn) {
				conn.disconnect();
			}
		}
		return responseData;
	}

	protected void handleDownloadResult(String uploadResult) {
		// Success needs resultcode to be the string "0": {"resultcode":"0","downloadurl":"x"}
		// stores downloadUrl=x. Any other code gives "server is busy", and a missing key raises
		// JSONException.
		if (null == uploadResult) {
			params.put("errMsg", "upload error");
			fragment.callbackFail(callbackId, params);
		} else {
			try {
				JSONObject obj = new JSONObject(uploadResult);
				if ("0".equals(obj.getString("resultcode"))) {
					params.put("downloadUrl", obj.getString("downloadurl"));
					fragment.callbackSuccess(callbackId, params);
				} else {
					params.put("errMsg", "server is busy");
					fragment.callbackFail(callbackId, params);
				}
			} catch (JSONException e) {
				params.put("errMsg", e.getMessage());
				fragment.callbackFail(callbackId, params);
			}
		}
	}
}
