/*
 * Static HTTP helpers for the contact module: one path fetches an archive with Apache HttpClient
 * and unpacks it into a directory, and the others send POST bodies through HttpURLConnection. Form
 * posts run postForm to postFormEncoded to postBytes, and multipart posts run postMultipart to
 * postMultipartEncoded; both then use openConnection and getResponseBody, which hands streams to
 * readStreamOrSave. A reply ends up as text, a path to a saved file, or an IOException carrying
 * the server's error body. Connection and write failures go to ErrorReporter before being
 * rethrown, and ContactConfig's static fields feed a request header and the storage directory.
 */
package com.welmerex.contact.connect.util;

import android.net.Proxy;
import android.os.Environment;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.UploadFile;
import com.welmerex.contact.util.FileUtil;

import com.welmerex.pushsdk.utils.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public abstract class WebUtils {
	
	/**
	 * Returns the string "200" when the GET answers 200 and its body has been handed to
	 * FileUtil.unzip with path; otherwise it returns msg. A non-null msg only asks for the error
	 * body: on a non-200 reply it is replaced by that body, while a null msg stays null. A thrown
	 * exception replaces msg with a fixed message or the exception text.
	 */
	public static String downloadFile(String url, String path, String msg) {
		int retcode = -1;
		ClientConnectionManager manager = null;
		try {
			HttpParams httpParams = new BasicHttpParams();
			// The connect and socket read timeouts are both 60000 ms, so a stalled server ends in
			// the SocketTimeoutException branch below.
			HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
			HttpConnectionParams.setSoTimeout(httpParams, 60000);
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
			
			SchemeRegistry supportedSchemes = new SchemeRegistry();
			supportedSchemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			supportedSchemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			// A fresh manager is created on each call, and the finally block shuts it down so its
			// connections are released whether or not the download succeeded.
			manager = new ThreadSafeClientConnManager(httpParams, supportedSchemes);
			
			HttpClient httpClient = new DefaultHttpClient(manager, httpParams);
			HttpUriRequest request = new HttpGet(url);
			HttpResponse response = httpClient.execute(request);
			retcode = response.getStatusLine().getStatusCode();
			if (retcode == HttpURLConnection.HTTP_OK) {
				HttpEntity appEntity = response.getEntity();
				long length = appEntity.getContentLength();
				FileUtil.unzip(appEntity.getContent(), path);
			} else {
				if (msg != null) {
					BufferedReader reader = null;
					StringWriter writer = null;
					try {
						reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
						writer = new StringWriter();
						char[] buf = new char[256];
						int n = 0;
						while ((n = reader.read(buf)) > 0) {
							writer.write(buf, 0, n);
						}
						msg = writer.toString();
					} catch (OutOfMemoryError e) {
						msg = e.getMessage();
						Log.d("WebUtils.getStreamAsString(): " + e.getMessage());
						System.gc();
					} catch (Exception e) {
						msg = e.getMessage();
						Log.debugMessagePush("WebUtils.getStreamAsString(): " + e.getMessage());
					}
				}
			}
		} catch (SocketTimeoutException e) {
			Log.debugMessagePush("WebUtils.downloadDB(): " + e.getMessage());
			msg = "链接通讯录下载通讯录超时";
			retcode = -1;
		} catch (UnknownHostException e) {
			Log.debugMessagePush("WebUtils.downloadDB(): " + e.getMessage());
			msg = "未找到通讯录服务器，请检查网络及服务器设置";
			retcode = -1;
		} catch (IOException e) {
			Log.debugMessagePush("WebUtils.downloadDB(): " + e.getMessage());
			msg = "IO异常";
			retcode = -1;
		} catch (Exception e) {
			Log.debugMessagePush("WebUtils.downloadDB(): " + e.getMessage());
			msg = e.getMessage();
			retcode = -1;
		} finally {
			Log.d("downloadDB msg:" + msg);
			if (manager != null) {
				manager.shutdown();
			}
		}
		return (retcode == HttpURLConnection.HTTP_OK) ? "200" : msg;
	}
	
	/**
	 * Opens a POST connection, writes bytes as the whole body and returns whatever getResponseBody
	 * makes of the reply. Errors while opening are reported with app_key and method taken from the
	 * URL query, and errors while writing or reading are reported with the connection; both are
	 * rethrown. The request bytes are passed on so getResponseBody can tell which contact method a
	 * compressed reply belongs to.
	 */
	public static String postBytes(String url, String contentType, byte[] bytes, int connectTimeout, int readTimeout, String saveFilePath) throws IOException {
		OutputStream out = null;
		HttpURLConnection conn = null;
		try {
			try {
				URL realUrl = new URL(url);
				conn = openConnection(realUrl, "POST", contentType, connectTimeout, readTimeout);
			} catch (Exception e) {
				Map params = getQueryParams(url);
				String appKey = (String) params.get("app_key");
				String method = (String) params.get("method");
				ErrorReporter.report(e, url, appKey, method, bytes);
				// Precise rethrow keeps the original exception type and lets it pass under the
				// declared IOException.
				throw e;
			}
			try {
				out = conn.getOutputStream();
				out.write(bytes);
				return getResponseBody(conn, saveFilePath, bytes);
			} catch (Exception e) {
				ErrorReporter.report(e, conn, null, null, bytes);
				throw e;
			}
		} finally {
			if (out != null) {
				out.close();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
	
	public static String postForm(String url, Map<String, String> params, int connectTimeout, int readTimeout, String saveFilePath) throws IOException {
		return postFormEncoded(url, params, "UTF-8", connectTimeout, readTimeout, saveFilePath);
	}
	
	/**
	 * Sends params as a urlencoded form body and names charset in Content-Type; with UTF-8 the
	 * header is application/x-www-form-urlencoded;charset=UTF-8.
	 */
	public static String postFormEncoded(String url, Map<String, String> params, String charset, int connectTimeout, int readTimeout, String saveFilePath) throws IOException {
		StringBuffer contentType = new StringBuffer();
		contentType.append("application/").append("x-www-form-urlencoded");
		contentType.append(";");
		contentType.append("charset=").append(charset);
		String content = buildQueryString(params, charset);
		// buildQueryString returns null for null or empty params, and that is sent as an empty
		// body rather than treated as a failure.
		byte[] bytes = new byte[0];
		if (content != null) {
			bytes = content.getBytes(charset);
		}
		return postBytes(url, contentType.toString(), bytes, connectTimeout, readTimeout, saveFilePath);
	}
	
	/**
	 * With no files, a plain UTF-8 form post is sent with no save path; otherwise a multipart body
	 * carries every file.
	 */
	public static String postMultipart(String url, Map<String, String> params, Map<String, UploadFile> fileParams, int connectTimeout, int readTimeout) throws IOException {
		String ret = null;
		if ((fileParams == null) || (fileParams.isEmpty())) {
			ret = postFormEncoded(url, params, "UTF-8", connectTimeout, readTimeout, null);
		} else {
			ret = postMultipartEncoded(url, params, fileParams, "UTF-8", connectTimeout, readTimeout);
		}
		return ret;
	}
	
	/**
	 * Streams a multipart/form-data body: every text param and then every file, each part preceded
	 * by CRLF, two dashes and the boundary, with the boundary plus two trailing dashes closing the
	 * body. params must be non-null here, because its entries are walked without a check. Any
	 * failure is reported and then replaced by a new IOException with no message.
	 */
	public static String postMultipartEncoded(String url, Map<String, String> params, Map<String, UploadFile> fileParams, String charset, int connectTimeout, int readTimeout)
			throws IOException {
		OutputStream out = null;
		HttpURLConnection conn = null;
		try {
			// The boundary is the current time in decimal milliseconds, such as 1234567890123; the
			// same string must appear in Content-Type and between the parts.
			String boundary = System.currentTimeMillis() + "";
			StringBuffer contentType = new StringBuffer();
			contentType.append("multipart").append("/").append("form-data");
			contentType.append(";");
			contentType.append("charset=").append(charset);
			contentType.append(";");
			contentType.append("boundary=").append(boundary);

			try {
				URL realUrl = new URL(url);
				conn = openConnection(realUrl, "POST", contentType.toString(), connectTimeout, readTimeout);
			} catch (Exception e) {
				Map p = getQueryParams(url);
				String appKey = (String) p.get("app_key");
				String method = (String) p.get("method");
				ErrorReporter.report(e, url, appKey, method, params);
				throw new IOException();
			}
			try {
				out = conn.getOutputStream();
				String boundaryMessage = "\r\n--" + boundary + "\r\n";
				byte[] endBoundary = boundaryMessage.getBytes(charset);
				for (Map.Entry<String, String> entry : params.entrySet()) {
					String name = entry.getKey();
					String value = entry.getValue();
					byte[] textPart = buildTextPart(name, value, charset);
					out.write(endBoundary);
					out.write(textPart);
				}
				for (Map.Entry<String, UploadFile> entry : fileParams.entrySet()) {
					String name = entry.getKey();
					UploadFile uploadFile = entry.getValue();
					// buildFilePart takes the form field name first and the file name second, so
					// the map key becomes name= and the upload's file name becomes filename=.
					byte[] filePart = buildFilePart(name, uploadFile.getFileName(), uploadFile.getMimeType(), charset);
					out.write(("\r\n--" + boundary + "\r\n").getBytes(charset));
					out.write(filePart);
					out.write(uploadFile.getBytes());
				}
				out.write(("\r\n--" + boundary + "--\r\n").getBytes(charset));
				// No save path and no request bytes are passed, so a compressed reply here yields
				// an empty string and any other reply is read as text.
				return getResponseBody(conn, null, null);
			} catch (Exception e) {
				Map p = getQueryParams(url);
				String appKey = (String) p.get("app_key");
				String method = (String) p.get("method");
				ErrorReporter.report(e, conn, appKey, method, params);
				throw new IOException();
			}
		} finally {
			if (out != null) {
				out.close();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * An error stream means the server reported failure, and its body, or the code and message
	 * when the body is blank, becomes an IOException message. Otherwise a GZIPInputStream body is
	 * saved to a file named after the contact method found in the request bytes, and a small JSON
	 * object mapping that method to the path is returned. Any other body goes to readStreamOrSave.
	 */
	protected static String getResponseBody(HttpURLConnection conn, String saveFilePath, byte[] bytes) throws IOException {
		String charset = parseCharset(conn.getContentType());
		// The error stream is null when the connection has no error body, and that selects the
		// success branch below.
		InputStream errorStream = conn.getErrorStream();
		int responseCode = conn.getResponseCode();
		String contentType = conn.getContentType();
		// The input stream is opened only on the success path, because getInputStream throws on an
		// error reply.
		InputStream inputStream = errorStream == null ? conn.getInputStream() : null;
		if (errorStream == null) {
			String content = "";
			if (inputStream instanceof GZIPInputStream) {
				// Compressed bulk responses are saved to a file; the file path is returned as JSON
				if(bytes != null && bytes.length > 0){
					// The request body is decoded with the platform default charset only to search
					// it for a method name.
					String SetcallbackString = new String(bytes);
					if(SetcallbackString != null){
						// Order matters: "mapps.contact.member.get" is a prefix of
						// "mapps.contact.member.getchange", so checking getchange first keeps such
						// requests from landing in memberget.txt.
						if(SetcallbackString.contains("mapps.contact.member.getchange")){
							String fileName ="";
							// dataDir is joined without a separator and so must end with one; for
							// example, /d/ gives /d/membergetchange.txt. Without a dataDir the
							// file goes under the external storage root.
							if(ContactConfig.dataDir != null){
								fileName = ContactConfig.dataDir + "membergetchange.txt";
							}else{
								String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
								fileName =  rootDir + File.separator + "membergetchange.txt";
							}
							boolean written = FileUtil.writeFile(inputStream, fileName);
							if(written){
								// If the write fails, content stays empty and an empty string is
								// returned.
								content = "{\"mapps.contact.member.getchange\":\""+ fileName +"\"}";
							}
						}else if(SetcallbackString.contains("mapps.contact.member.get")){
							String fileName ="";
							if(ContactConfig.dataDir != null){
								fileName = ContactConfig.dataDir + "memberget.txt";
							}else{
								String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
								fileName =  rootDir + File.separator + "memberget.txt";
							}
							boolean written = FileUtil.writeFile(inputStream, fileName);
							if(written){
								content = "{\"mapps.contact.member.get\":\""+ fileName +"\"}";
							}
						}else if(SetcallbackString.contains("mapps.contact.group.get")){
							String fileName ="";
							if(ContactConfig.dataDir != null){
								fileName = ContactConfig.dataDir + "groupget.txt";
							}else{
								String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
								fileName =  rootDir + File.separator + "groupget.txt";
							}
							boolean written = FileUtil.writeFile(inputStream, fileName);
							if(written){
								content = "{\"mapps.contact.group.get\":\""+ fileName +"\"}";
							}
						}else if(SetcallbackString.contains("mapps.contact.online.immember")){
							String fileName ="";
							if(ContactConfig.dataDir != null){
								fileName = ContactConfig.dataDir + "onlineimmembers.txt";
							}else{
								String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
								fileName =  rootDir + File.separator + "onlineimmembers.txt";
							}
							boolean written = FileUtil.writeFile(inputStream, fileName);
							if(written){
								content = "{\"mapps.contact.online.immember\":\""+ fileName +"\"}";
							}
						}
					}
				}
			}else{
				content = readStreamOrSave(conn.getInputStream(), charset, responseCode, contentType, saveFilePath);
			}
			// The result is also "" when a compressed body matched no method or when no request
			// bytes were given.
			return content;
		} else {
			// With a save path and a non-200 code, readStreamOrSave returns only the code, such as
			// "404", and that becomes the exception message.
			String msg = readStreamOrSave(errorStream, charset, responseCode, contentType, saveFilePath);
			if (StringValidator.isBlank(msg)) {
				// A blank error body falls back to code and reason, such as "500:Internal Server
				// Error".
				throw new IOException(conn.getResponseCode() + ":" + conn.getResponseMessage());
			}
			throw new IOException(msg);
		}
	}
	
	/**
	 * With saveFilePath null, decodes the whole stream with charset and returns the text, throwing
	 * IOException if reading fails or runs out of memory. With a path and code 200, it appends the
	 * bytes to a file and returns its path, or null if the copy fails; with another code it
	 * returns the code as text without reading the stream.
	 */
	private static String readStreamOrSave(InputStream stream, String charset, int responseCode, String contentType, String saveFilePath) throws IOException {
		if (saveFilePath != null) {
			if (responseCode == 200) {
				String filePath = saveFilePath;
				contentType = contentType == null ? "" : contentType.toLowerCase();
				// The extension is chosen by content type, so /x/img.dat with image/jpeg gives
				// /x/img.jpg, and the path must then contain a dot. The match index must be above
				// 0, so a type that starts with png keeps the original path.
				if (contentType.indexOf("png") > 0) {
					filePath = saveFilePath.substring(0, saveFilePath.lastIndexOf(".")) + ".png";
				} else if (contentType.indexOf("jpg") > 0 || contentType.indexOf("jpeg") > 0) {
					filePath = saveFilePath.substring(0, saveFilePath.lastIndexOf(".")) + ".jpg";
				}
				try {
					File createFile = FileUtil.createFile(filePath);
					// The file is opened in append mode, so an existing file at filePath keeps its
					// old bytes and the download is written after them.
					FileOutputStream fos = new FileOutputStream(createFile, true);
					try {
						byte[] buff = new byte[1024];  
				        int nRead = -1;  
				        while ((nRead = stream.read(buff)) != -1) {  
				            fos.write(buff, 0, nRead);  
				        } 
						// A close failure here is caught below and turns the result into null;
						// finally closes both streams again.
						stream.close();
						fos.close();
						return filePath;
					} catch (Exception e) {
						Log.debugMessagePush("WebUtils.getStreamAsString(): " + e.getMessage());
					} finally {
						fos.close();
						stream.close();
					}
				} catch (Exception e) {
					Log.debugMessagePush("WebUtils.getStreamAsString(): " + e.getMessage());
				}
				return null;
			} else {
				return Integer.toString(responseCode);
			}
		}

		BufferedReader reader = null;
		StringWriter writer = null;
		try {
			reader = new BufferedReader(new InputStreamReader(stream, charset));
			writer = new StringWriter();
			char[] buf = new char[256];
			int n = 0;
			while ((n = reader.read(buf)) > 0) {
				writer.write(buf, 0, n);
			}
			return writer.toString();
		} catch (OutOfMemoryError e) {
			System.gc();
		} catch (Exception e) {
			Log.debugMessagePush("WebUtils.getStreamAsString(): " + e.getMessage());
		} finally {
			if (stream != null) {
				stream.close();
			}
			if (reader != null) {
				reader.close();
			}
			if (writer != null) {
				writer.close();
			}
		}
		throw new IOException("Failed to read response body");
	}
	
	/**
	 * Joins params as name=value pairs separated by & in map iteration order, skipping names that
	 * StringValidator.allNotBlank rejects and URL-encoding only the values. For example, {a: "x
	 * y", b: "1"} gives a=x+y&b=1, since URLEncoder turns a space into +. Null or empty params
	 * return null.
	 */
	public static String buildQueryString(Map<String, String> params, String charset) throws UnsupportedEncodingException {
		String ret = null;
		if ((params != null) && (!params.isEmpty())) {
			StringBuilder query = new StringBuilder();
			boolean hasParam = false;
			for (Map.Entry<String, String> entry : params.entrySet()) {
				String name = entry.getKey();
				String value = entry.getValue();
				if (!StringValidator.allNotBlank(new String[] { (name) })) {
					continue;
				}
				if (hasParam) {
					query.append("&");
				} else {
					hasParam = true;
				}
				query.append(name).append("=").append(URLEncoder.encode(value, charset));
			}
			ret = query.toString();
		}
		return ret;
	}
	
	/**
	 * Routes the connection through the HTTP proxy that android.net.Proxy reports as default, when
	 * there is one, and sets the method, Accept, User-Agent and Content-Type headers. A timeout of
	 * -1 keeps the connection's own default; any other value is applied in milliseconds.
	 */
	private static HttpURLConnection openConnection(URL url, String method, String contentType, int connectTimeout, int readTimeout) throws IOException {
		HttpURLConnection conn = null;
		String host = Proxy.getDefaultHost();
		if ("https".equals(url.getProtocol())) {
			if (host != null) {
				conn = (HttpsURLConnection) url.openConnection(new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(Proxy.getDefaultHost(), Proxy.getDefaultPort())));
			} else {
				conn = (HttpsURLConnection) url.openConnection();
			}
		} else if (host != null) {
			conn = (HttpURLConnection) url.openConnection(new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(Proxy.getDefaultHost(), Proxy.getDefaultPort())));
		} else {
			conn = (HttpURLConnection) url.openConnection();
		}
		
		conn.setRequestMethod(method);
		conn.setDoInput(true);
		// doOutput must be true so that postBytes and postMultipartEncoded can get an output
		// stream for the body.
		conn.setDoOutput(true);
		conn.setRequestProperty("Accept", "text/xml,text/javascript,text/html");
		conn.setRequestProperty("User-Agent", "top-sdk-java");
		conn.setRequestProperty("Content-Type", contentType);
		if (-1 != connectTimeout) {
			conn.setConnectTimeout(connectTimeout);
		}

		if (-1 != readTimeout) {
			conn.setReadTimeout(readTimeout);
		}
		if(ContactConfig.serverUrl != null && ContactConfig.serverUrl.trim().length() > 0){
			conn.setRequestProperty("Cookie", "JSESSIONID=" + ContactConfig.serverUrl);
		}
		return conn;
	}
	
	/**
	 * Splits on & and then on the first = only, keeping pieces that contain an =; values stay
	 * URL-encoded and a repeated key keeps its last value. For example, "a=1&b&c=x=y" gives {a=1,
	 * c=x=y}.
	 */
	public static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new HashMap<String, String>();
        String[] params = query.split("&");
        if (params != null && params.length > 0) {
			for (String param : params) {
				String[] kvs = param.split("=", 2);
				if (kvs != null && kvs.length == 2) {
					String key = kvs[0];
					String value = kvs[1];
					map.put(key, value);
				}
			}
		}
        return map;
	}
	
	/**
	 * Builds the headers of one text part, with the field name and type text/plain, then a blank
	 * line and the raw value, all encoded in charset.
	 */
	private static byte[] buildTextPart(String name, String value, String charset) throws UnsupportedEncodingException {
		StringBuffer sb = new StringBuffer();
		sb.append("Content-Disposition:");
		sb.append("form-data");
		sb.append(";");
		sb.append("name=\"");
		sb.append(name);
		sb.append("\"\r\n").append("Content-Type:text/plain").append("\r\n\r\n");
		sb.append(value);
		return sb.toString().getBytes(charset);
	}

	/**
	 * Builds the headers of one file part, ending in the blank line after which the caller writes
	 * the file bytes; the first argument fills name= and the second fills filename=.
	 */
	private static byte[] buildFilePart(String filename, String name, String type, String charset) throws UnsupportedEncodingException {
		StringBuffer sb = new StringBuffer();
		sb.append("Content-Disposition:");
		sb.append("form-data");
		sb.append(";");
		sb.append("name=\"");
		sb.append(filename);
		sb.append("\"");
		sb.append(";");
		sb.append("filename=\"");
		sb.append(name);
		sb.append("\"\r\n").append("Content-Type:").append(type).append("\r\n\r\n");
		return sb.toString().getBytes(charset);
	}
	
	/**
	 * Takes the value of the first parameter that starts with charset, so "text/html; charset=GBK"
	 * gives GBK; later parameters are ignored, and a blank value or no such parameter yields
	 * UTF-8.
	 */
	private static String parseCharset(String contentType) {
		String charset = null;
		if (!StringValidator.isBlank(contentType)) {
			String[] params = contentType.split(";");
			for (String param : params) {
				param = param.trim();
				if (param.startsWith("charset")) {
					String[] pair = param.split("=", 2);
					if ((pair.length == 2) && (!StringValidator.isBlank(pair[1]))) {
						charset = pair[1].trim();
					}
					break;
				}
			}
		}
		if (StringValidator.isBlank(charset)) {
			charset = "UTF-8";
		}
		return charset;
	}
	
	/**
	 * Parses the text after the first ?, or returns an empty map when there is none, so callers
	 * can call get without a null check.
	 */
	private static Map<String, String> getQueryParams(String url) {
		Map p = null;
		if ((url != null) && (url.indexOf('?') != -1)) {
			p = parseQuery(url.substring(url.indexOf('?') + 1));
		}
		if (p == null) {
			p = new HashMap();
		}
		return p;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
