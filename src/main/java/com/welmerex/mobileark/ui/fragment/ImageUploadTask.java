/*
 * Uploads a local image as a raw POST body in the background and reports the server's media id to
 * the owning Html5Fragment. onPreExecute may show a progress bar. doInBackground may first
 * recompress the image into a temporary JPEG. onPostExecute hides the bar and fills resultMap with
 * serverId or errMsg before calling callbackSuccess or callbackFail under callbackId. Request
 * metadata such as the accessId, file name and UPLOADMEDIA command goes in headers, not the body.
 */
package com.welmerex.mobileark.ui.fragment;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

import com.welmerex.util.AppUtils;
import com.welmerex.util.BitmapUtils;

/**
 * Task for uploading an image to an HTTP destination and then invoking the success / error callback
 * depending on the result.
 *
 */
class ImageUploadTask extends AsyncTask<String, Void, String> {

	final int compressSize;
	final int compressQuality;
	final int callbackId;
	/**
	 * Any value other than "0", including null, shows the progress bar before the upload and hides
	 * it afterwards.
	 */
	final String progressFlag;
	final Map resultMap;
	final Html5Fragment fragment;

	ImageUploadTask(Html5Fragment fragment, String progressFlag, int compressQuality, int compressSize, Map resultMap,
	                int callbackId) {
		this.fragment = fragment;
		this.progressFlag = progressFlag;
		this.compressQuality = compressQuality;
		this.compressSize = compressSize;
		this.resultMap = resultMap;
		this.callbackId = callbackId;
	}

	@Override
	protected String doInBackground(String... params) {
		return uploadImage(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleUploadResult(result);
	}

	@Override
	protected void onPreExecute() {
		if (!"0".equals(progressFlag)) {
			fragment.showProgressBar();
		}
	}

	/**
	 * params[0] is the upload URL, params[1] the file name sent as a header, and params[2] the
	 * local image path. Returns the raw response, or null on any exception.
	 */
	protected String uploadImage(String... params) {
		String responseData = null;
		OutputStream outstream = null;
		URL url;
		String filePath = params[2];
		// A quality of 0 or -1 uploads the original file. Any other value rescales the image by
		// compressSize and saves it as temp_compress.jpg under the html image directory, and each
		// compressed upload overwrites that file.
		if (this.compressQuality != -1 && this.compressQuality != 0) {
			String rootPath = AppUtils.getDirectoryPath("html") + "/image";
			String fileName = "temp_compress.jpg";
			filePath = rootPath + "/" + fileName;
			Bitmap bm = BitmapUtils.decodeScaledFile(params[2], compressSize);
			BitmapUtils.saveBitmap(bm, filePath, compressQuality);
		}
		HttpURLConnection conn = null;
		try {
			url = new URL(params[0]);
			if ("https".equals(url.getProtocol())) {
				SSLContext sc;
				try {
					sc = SSLContext.getInstance("TLS");
					// Empty key managers and null trust managers mean no client certificate and
					// the platform's default trust checks.
					sc.init(new KeyManager[0], null, new SecureRandom());
				} catch (Exception e) {
					throw new IOException();
				}
				HttpsURLConnection httpsConn = (HttpsURLConnection) url.openConnection();
				httpsConn.setSSLSocketFactory(sc.getSocketFactory());
				httpsConn.setHostnameVerifier(new UploadHostnameVerifier(this));
				conn = httpsConn;
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("access_id", fragment.accessId);
			conn.setRequestProperty("filename", new String(params[1].getBytes(), "UTF-8"));
			conn.setRequestProperty("file_id", "");
			conn.setRequestProperty("type", "image");

			conn.setRequestProperty("cmd", "UPLOADMEDIA");

			outstream = conn.getOutputStream();
			File file = new File(filePath);
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				int bytes = 0;
				// The buffer is sized to the whole file length, and only the byte count returned
				// by this single read is written.
				byte[] bufferOut = new byte[(int) file.length()];
				bytes = in.read(bufferOut); // 以文件的大小为长度定义输入流
				outstream.write(bufferOut, 0, bytes);
			} finally {
				in.close();
			}
			outstream.flush();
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

	protected void handleUploadResult(String uploadResult) {
		// Hides the bar under the same condition onPreExecute used to show it, so showing and
		// hiding stay paired.
		if (!"0".equals(progressFlag)) {
			fragment.hideProgressBar();
		}
		if (null == uploadResult) {
			resultMap.put("errMsg", "upload error");
			fragment.callbackFail(callbackId, resultMap);
		} else {
			try {
				JSONObject obj = new JSONObject(uploadResult);
				// Only resultcode "0" counts as success. Its media_id becomes serverId, e.g.
				// {"resultcode":"0","media_id":"m1"} yields serverId=m1.
				if ("0".equals(obj.getString("resultcode"))) {
					resultMap.put("serverId", obj.getString("media_id"));
					fragment.callbackSuccess(callbackId, resultMap);
				} else {
					resultMap.put("errMsg", "server is busy");
					fragment.callbackFail(callbackId, resultMap);
				}
			} catch (JSONException e) {
				resultMap.put("errMsg", e.getMessage());
				fragment.callbackFail(callbackId, resultMap);
			}
		}
	}
}
