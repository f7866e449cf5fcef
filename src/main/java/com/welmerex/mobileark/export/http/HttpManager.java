/*
 * Sends one MDM command to the server as a UTF-8 POST and turns the JSON reply into a typed
 * response object. doPostEvent maps the event's command type to a service name, builds a fresh
 * client on the shared static params, and may register an HTTPS scheme and a WAP proxy. It then
 * posts the event's XML, unzips the body if needed, and hands it to the object buildRspEvent
 * creates. Network, status and parse failures are caught and returned as a response marked invalid
 * with a detail message, not thrown.
 */
package com.welmerex.mobileark.export.http;

import android.content.Context;
import android.util.Log;

import com.welmerex.mobileark.export.http.event.MDMEvent;
import com.welmerex.mobileark.export.http.event.RspArkDataAuth;
import com.welmerex.mobileark.export.http.event.RspArkGetDeviceInfo;
import com.welmerex.mobileark.export.http.event.RspArkLocationReport;
import com.welmerex.mobileark.export.http.event.RspArkLoginEvent;
import com.welmerex.mobileark.export.http.event.RspArkLogoutEvent;
import com.welmerex.mobileark.export.http.event.RspArkRegisterUser;
import com.welmerex.mobileark.export.http.event.RspArkUnbinding;
import com.welmerex.mobileark.export.http.event.RspMDMEvent;
import com.welmerex.mobiark.mdm.util.ApnMdmManager;
import com.welmerex.mobileark.export.util.GlobalSet;
import com.welmerex.mobileark.export.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * 后台通信管理类
 */
public class HttpManager {
	/**
	 * Not used by doPostEvent, which builds its own client from params for each call and shuts
	 * it down in its finally block.
	 */
	private static DefaultHttpClient httpClient = null;
	/**
	 * Shared by every client doPostEvent creates, since DefaultHttpClient keeps this same object
	 * as its params, so anything set through httpClient.getParams() lands here.
	 */
	private static HttpParams params = new BasicHttpParams();
	/**
	 * 连接超时的最大时间 Timeout until a connection is established. A value of zero means
	 * the timeout is not used. The default value is zero
	 */
	public static int CONNECTION_TIMEOUT = 1000 * 30;
	/**
	 * Read timeout in milliseconds. The static block copies both timeouts into params once, at
	 * class load, so assigning these public fields later has no effect on requests.
	 */
	public static int SO_TIMEOUT = 1000 * 30;
	static {
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
	}

	/**
	 * Only static members, so no instances.
	 */
	private HttpManager() {

	}

	/**
	 * 根据请求创建响应类型
	 * 
	 * @return RspMDMEvent
	 */
	public static RspMDMEvent buildRspEvent(MDMEvent event) {
		// Returns null for any command type without a case, so a new command needs a case here as
		// well as a service name in doPostEvent.
		RspMDMEvent rspEvent;
		switch (event.getCmdType()) {
		case MDMEvent.LOGINFOR_MOBILEARK:
			rspEvent = new RspArkLoginEvent();
			break;
		case MDMEvent.LOGOUTFOR_MOBILEARK:
			rspEvent = new RspArkLogoutEvent();
			break;
		case MDMEvent.GETDEVICE_MOBILEARK:
			rspEvent = new RspArkGetDeviceInfo();
			break;
		case MDMEvent.HANDSETUNBINDING_MOBILEARK:
			rspEvent = new RspArkUnbinding();
			break;
		case MDMEvent.REGISTERUSER_MOBILEARK:
			rspEvent = new RspArkRegisterUser();
			break;
		case MDMEvent.DATAAUTH_MOBILEARK:
			rspEvent = new RspArkDataAuth();
			break;
		case MDMEvent.LOCATIONREPORT_MOBILEARK:
			rspEvent = new RspArkLocationReport();
			break;
		default:
			rspEvent = null;
			break;
		}
		return rspEvent;
	}

	/**
	 * 发送事件
	 * 
	 * @return RspEvent
	 */
	public static RspMDMEvent doPostEvent(MDMEvent event, Context context) {
		HttpHost proxy = null;
		RspMDMEvent rspEvent = null;

		DefaultHttpClient httpClient = new DefaultHttpClient(params);
		try {
			String url = event.getPostUrl();
			// Sent as the "cmd" header. A command type not listed below leaves it empty.
			String service = "";

			if (event.getCmdType() == MDMEvent.LOGINFOR_MOBILEARK) {
				service = "LOGIN";
			} else if (event.getCmdType() == MDMEvent.LOGOUTFOR_MOBILEARK) {
				service = "LOGOUT";
			} else if (event.getCmdType() == MDMEvent.GETDEVICE_MOBILEARK) {
				service = "GETDEVICEINFO";
			} else if (event.getCmdType() == MDMEvent.HANDSETUNBINDING_MOBILEARK) {
				service = "UNBINDING";
			} else if (event.getCmdType() == MDMEvent.REGISTERUSER_MOBILEARK) {
				service = "REGISTERUSER";
			} else if (event.getCmdType() == MDMEvent.DATAAUTH_MOBILEARK) {
				service = "DATAAUTH";
			} else if (event.getCmdType() == MDMEvent.LOCATIONREPORT_MOBILEARK) {
				service = "LOCATIONREPORT";
			}

			/* 如果是https协议,需要特殊处理一下 */
			if (url.startsWith("https://")) {
				org.apache.http.conn.ssl.SSLSocketFactory usf = null;
				try {
					if (usf == null)
						usf = new TrustAllSSLSocketFactory();
					// Port 8170 is used only for https URLs that give no port of their own.
					final Scheme https = new Scheme("https", usf, 8170);
					httpClient.getConnectionManager().getSchemeRegistry().register(https);
				} catch (Exception e) {
					// A failed factory returns null before any request is sent; the finally block
					// still shuts the client down.
					return rspEvent;
				}
			}

			boolean useWap;
			String proxyHost;
			String proxyPort;
			// APN 对象
			ApnMdmManager apn = new ApnMdmManager(context);
			// 得到APN是否为WAP方式
			useWap = apn.isWapNetwork();
			Log.d("test", "mUseWap:" + useWap + ",APN NAME:" + apn.getApn());
			//设置代理
			if (useWap) {
				proxyHost = apn.getProxy();
				proxyPort = apn.getProxyPort();	
				Log.d("test", "mProxy:" + proxyHost + ",mPort:" + proxyPort);
				// A non-numeric proxy port throws NumberFormatException here, which the generic
				// catch turns into an invalid response.
				HttpHost defaultProxy = new HttpHost(proxyHost, Integer.valueOf(proxyPort));
				proxy = new HttpHost(proxyHost, Integer.valueOf(proxyPort));
				// This writes into the shared params, which is why the finally block removes it
				// again.
				httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, defaultProxy);				
			}

			HttpPost httpost = new HttpPost(url);

			// Only the host part of the URL goes into the header, without the port.
			httpost.setHeader("Host", httpost.getURI().getHost());
			httpost.setHeader("Accept-Language", "zh-cn");
			httpost.setHeader("User-Agent", "GAEA-Client");
			httpost.setHeader("Connection", "keep-alive");
			// DefaultHttpClient does not decompress on its own, so a gzip body is decoded by hand
			// below.
			httpost.setHeader("Accept-Encoding", "gzip");
			httpost.setHeader("cmd", service);
			// Login is the only command sent without the session cookie.
			if (event.getCmdType() != MDMEvent.LOGINFOR_MOBILEARK)
				httpost.setHeader("Cookie", "sessionid=" + GlobalSet.sessionid);
			String xmlRequest = event.getEventXML();
			StringEntity strParam = new StringEntity(xmlRequest, "UTF-8");
			httpost.setEntity(strParam);
			
        	// With no cookie store, the client keeps no cookies between calls; the session travels
        	// only in the header set above.
        	httpClient.setCookieStore(null);

			HttpResponse httpresponse = null;
			if (proxy != null)
				httpresponse = httpClient.execute(proxy, httpost);
			else
				httpresponse = httpClient.execute(httpost);
			// Only 200 counts as success. For example, a 404 yields an invalid response with
			// detail "statuscode:404".
			int finalStatusCode = httpresponse.getStatusLine().getStatusCode();

			if (finalStatusCode == HttpStatus.SC_OK) {
				// Header names are matched exactly, so the lookup below needs the exact casing
				// "Content-Encoding"; a repeated header keeps its last value.
				HashMap<String, String> head = getHttpReponseHead(httpresponse);
				ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
				httpresponse.getEntity().writeTo(bos);
				// 处理压缩
				String encode = head.get("Content-Encoding");

				byte[] byteBuffer;
				if (encode != null && encode.equals("gzip")) {
					byteBuffer = Utils.gzipDecode(bos.toByteArray());
				} else {
					byteBuffer = bos.toByteArray();
				}

				if (byteBuffer == null) {
					rspEvent = buildRspEvent(event);
					rspEvent.setDetailMsg("strByte 为空!");
					rspEvent.setisValid(false);
					return rspEvent;
				}

				rspEvent = buildRspEvent(event);
				String strBack = new String(byteBuffer, "UTF-8");
				// A body that is not JSON throws JSONException, which ends in the generic catch.
				JSONObject jsonObject = new JSONObject(strBack);
				rspEvent.parserResponse(jsonObject);
				// The response is marked valid only after parserResponse returns without throwing.
				rspEvent.setisValid(true);
			} else {
				rspEvent = buildRspEvent(event);
				rspEvent.setDetailMsg("statuscode:" + finalStatusCode);
				rspEvent.setisValid(false);
			}
		} catch (SocketTimeoutException e1) {
			Log.e("MobialeArkSDK", "接口通信超时错误=" + e1.getMessage());
			rspEvent = buildRspEvent(event);
			rspEvent.setDetailMsg(e1.getMessage());
			rspEvent.setisValid(false);
		} catch (UnknownHostException e2) {
			Log.e("MobialeArkSDK", "接口通信位置域名错误=" + e2.getMessage());
			rspEvent = buildRspEvent(event);
			rspEvent.setDetailMsg(e2.getMessage());
			rspEvent.setisValid(false);
		} catch (IOException e3) {
			Log.e("MobialeArkSDK", "接口通信IO错误=" + e3.getMessage());
			rspEvent = buildRspEvent(event);
			rspEvent.setDetailMsg(e3.getMessage());
			rspEvent.setisValid(false);
		} catch (Exception e4) {
			Log.e("MobialeArkSDK", "接口通信IO错误=接口通信异常=" + e4.getMessage());
			String strError = e4.toString();
			rspEvent = buildRspEvent(event);
			if (strError != null && strError.indexOf("timed out") != -1) {
				rspEvent.setDetailMsg(e4.getMessage());
				rspEvent.setisValid(false);
			} else {
				rspEvent.setDetailMsg(e4.getMessage());
				rspEvent.setisValid(false);
			}
		} finally {
			// Removes the WAP proxy from the shared params so a later non-WAP call does not
			// inherit it.
			httpClient.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
			// The client is per call, so its connections are released here.
			httpClient.getConnectionManager().shutdown();
		}

		return rspEvent;
	}

	/**
	 * 得到响应报文的头部信息
	 * 
	 * @param response
	 *            响应对象
	 * @return Map<String, String>
	 */
	public static HashMap<String, String> getHttpReponseHead(HttpResponse response) {
		HashMap<String, String> header = new HashMap<String, String>();
		Header[] headers = response.getAllHeaders();
		for (int i = 0, count = headers.length; i < count; i++) {
			header.put(headers[i].getName(), headers[i].getValue());
		}
		return header;
	}
}
