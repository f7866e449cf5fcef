/*
 * Sends one request through the shared client and fills a ResponseMsg with either the parsed body
 * or an internal error number plus message. send picks POST with a file entity, GET with a rebuilt
 * URL, or POST with the string body, according to the request and response types. sendRequest then
 * prepares the connection and builds the method with its headers, and executeRequest runs it and
 * classifies the outcome. Failures are recorded on responseMsg, not thrown, except
 * CusHttpException and errors raised by prepareConnection.
 */
package com.welmerex.mobileark.net;

import android.content.Context;
import android.util.Log;

import com.welmerex.mobileark.exception.CusHttpException;
import com.welmerex.mobileark.net.event.BaseRequest;
import com.welmerex.mobileark.net.event.GetHttpRequest;
import com.welmerex.mobileark.net.event.more.LogFileUploadEvent;
import com.welmerex.mobileark.net.event.more.ModifyFaviconEvent;
import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;
import com.welmerex.mobileark.net.rsp.ResponseMsg;
import com.welmerex.mobileark.net.rsp.more.ModifyFaviconRsp;
import com.welmerex.util.ApnInfo;
import com.welmerex.util.AppUtils;
import com.welmerex.util.NetworkUtils;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;

public class HttpSender {

	private static final String TAG = HttpSender.class.getSimpleName();

	/**
	 * The client comes from HttpClientHelper, so its params and scheme registry are common to
	 * every sender, and a change made for one request can be seen by requests running
	 * concurrently.
	 */
	private DefaultHttpClient httpClient;

	private Context context;
	/**
	 * Never assigned in this class, so prepareConnection always receives null and builds the https
	 * factory itself.
	 */
	private static HttpsSocketFactory sharedSocketFactory = null;
	boolean autoRetry = true;

	public HttpSender(Context context) {
		this.context = context;
		httpClient = HttpClientHelper.getHttpClient(context);
	}

	/**
	 * Returns a new list and leaves the request's own list unchanged; a null list gives an empty
	 * one. Only headers named exactly url or filename are rewritten. For example, filename=a.txt
	 * becomes $filename with the value base64Encode("a.txt"), and all other headers pass through
	 * as they are.
	 */
	private ArrayList prefixFileHeaders(ArrayList headers)
	{
		ArrayList rets = new ArrayList();
		if(headers != null)
		{
			Iterator it = headers.iterator();
			while (it.hasNext()) {
				Header h = (Header) it.next();
				String name = h.getName();
				String value = h.getValue();
				if("url".equals(name) || "filename".equals(name))
				{
					name = "$"+name;
					value = AppUtils.base64Encode(value);
					h = new BasicHeader(name, value);
				}
				rets.add(h);
			}
		}
		return rets;
	}

	private void executeRequest(ResponseMsg responseMsg, HttpResponse httpResponse
			, ApnInfo apnInfo, HttpUriRequest httpUriRequest, HttpHost hostToProxy) {
		try {
			HttpResponse response;

			// With no cookie store on the client, cookies are neither attached to this request nor
			// kept from its response.
			httpClient.setCookieStore(null);
			
			// A non-null host is used as the execution target. With null, the target comes from
			// the request URI and any proxy comes from the client's default-proxy parameter.
			if(hostToProxy != null)
				response = httpClient.execute(hostToProxy, httpUriRequest);
			else
				response = httpClient.execute(httpUriRequest);

			// Only a 200 response is parsed. Any other status discards the body and sets an
			// error number.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				responseMsg.init(response);
				
				if (responseMsg instanceof BaseJsonResponseMsg) {
					// For JSON responses, a session-timeout flag decides between logging in again
					// and throwing CusHttpException 900. The catch below rethrows that exception
					// to the caller.
					boolean timeout = ((BaseJsonResponseMsg)responseMsg).isSessionTimeOut();
					if (timeout) {
						Log.d(TAG, "isSessionTimeOut");
						if(canAutoLogin()) {
							Log.d(TAG, "isNeedAutoLogin");
							autoLogin();
						}
						else {
							Log.d(TAG, "forward LoginActivity");
							throw new CusHttpException(900);
						}
					}
				}
			} else {
				Log.e(TAG, "response error status code:"
						+ response.getStatusLine().getReasonPhrase());
				// 502 gives error 502 on any APN. 403 gives 502 on the 3GWAP APN and 1008
				// elsewhere. Every other non-200 status gives 1003.
				if (response.getStatusLine().getStatusCode() == 502) {
					if (apnInfo.getApnName() != null
							&& apnInfo.getApnName().equals("3GWAP")) {
						responseMsg.setInteralErrorNo(502);
						responseMsg
						.setResultmessage(AppUtils.getString2(HttpClientHelper
								.getErrorStringRes(502)));
					} else {
						responseMsg.setInteralErrorNo(502);
						responseMsg
						.setResultmessage(AppUtils.getString2(HttpClientHelper
								.getErrorStringRes(502)));
					}
				} else if (response.getStatusLine().getStatusCode() == 403) {
					if (apnInfo.getApnName() != null
							&& apnInfo.getApnName().equals("3GWAP")) {
						responseMsg.setInteralErrorNo(502);
						responseMsg
						.setResultmessage(AppUtils.getString2(HttpClientHelper
								.getErrorStringRes(502)));
					} else {
						responseMsg.setInteralErrorNo(1008);
						responseMsg
						.setResultmessage(AppUtils.getString2(HttpClientHelper
								.getErrorStringRes(1008)));
					}
				} else {
					responseMsg.setInteralErrorNo(1003);
					responseMsg
					.setResultmessage(AppUtils.getString2(HttpClientHelper
							.getErrorStringRes(1003)));
				}
				// Consuming the unread error body releases the connection back to the thread-safe
				// connection manager, so it can be reused.
				HttpEntity errorEntity = response.getEntity();
				if (errorEntity != null) {
					errorEntity.consumeContent();
				}
			}

		} catch (CusHttpException e) {
			// CusHttpException passes through unchanged; every other failure below becomes an
			// error number on responseMsg.
			throw e;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			// IllegalArgumentException raised while executing, such as an address with no host,
			// maps to error 1002.
			responseMsg.setInteralErrorNo(1002);
			responseMsg.setResultmessage(AppUtils.getString2(HttpClientHelper
					.getErrorStringRes(1002)));
		} catch (UnknownHostException e) {
			e.printStackTrace();
			// 1001 if some network is available, 1006 if none. Unlike the later no-network cases,
			// this branch does not set the net-error flag.
			if(NetworkUtils.isNetworkAvailable(context))
			{
				responseMsg.setInteralErrorNo(1001);
				responseMsg.setResultmessage(AppUtils.getString2(HttpClientHelper
						.getErrorStringRes(1001)));
			}
			else
			{
				responseMsg.setInteralErrorNo(1006);
				responseMsg.setResultmessage(AppUtils.getString2(HttpClientHelper
						.getErrorStringRes(1006)));
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			// Same split as an unknown host, except that the no-network case also sets the
			// net-error flag.
			if(NetworkUtils.isNetworkAvailable(context))
			{
				responseMsg.setInteralErrorNo(1001);
				responseMsg.setResultmessage(AppUtils.getString2(HttpClientHelper
						.getErrorStringRes(1001)));
			}
			else
			{
				responseMsg.setNetError(true);
				responseMsg.setInteralErrorNo(1006);
				responseMsg.setResultmessage(AppUtils.getString2(HttpClientHelper
						.getErrorStringRes(1006)));
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			// A read timeout on the 3GWAP APN becomes 502. Elsewhere it becomes 1002 when a
			// network is available, or 1006 with the net-error flag when none is.
			if (apnInfo.getApnName() != null
					&& apnInfo.getApnName().equals("3GWAP")) {
				responseMsg.setInteralErrorNo(502);
				responseMsg.setResultmessage(AppUtils.getString2(HttpClientHelper
						.getErrorStringRes(502)));
			} else {
				if(NetworkUtils.isNetworkAvailable(context))
				{
					responseMsg.setInteralErrorNo(1002);
					responseMsg.setResultmessage(AppUtils.getString2(HttpClientHelper
							.getErrorStringRes(1002)));
				}
				else
				{
					responseMsg.setNetError(true);
					responseMsg.setInteralErrorNo(1006);
					responseMsg.setResultmessage(AppUtils.getString2(HttpClientHelper
							.getErrorStringRes(1006)));
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
			if(NetworkUtils.isNetworkAvailable(context))
			{
				responseMsg.setInteralErrorNo(1001);
				responseMsg.setResultmessage(AppUtils.getString2(HttpClientHelper
						.getErrorStringRes(1001)));
			}
			else
			{
				responseMsg.setNetError(true);
				responseMsg.setInteralErrorNo(1006);
				responseMsg.setResultmessage(AppUtils.getString2(HttpClientHelper
						.getErrorStringRes(1006)));
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			// Protocol violations reported by the client map to error 600.
			responseMsg.setInteralErrorNo(600);
			responseMsg.setResultmessage(AppUtils.getString2(HttpClientHelper
					.getErrorStringRes(600)));
		} catch (InterruptedIOException e) {
			// Both timeout exceptions above are subclasses of InterruptedIOException, so this
			// catch must stay after them. Moving it earlier would make their catches unreachable,
			// which Java rejects at compile time.
			e.printStackTrace();
			responseMsg.setInteralErrorNo(1007);
			responseMsg.setResultmessage(AppUtils.getString2(HttpClientHelper
					.getErrorStringRes(1007)));
		} catch (Exception e) {
			// Anything not caught above, including other IOExceptions, maps to error 1003.
			e.printStackTrace();
			responseMsg.setInteralErrorNo(1003);
			responseMsg.setResultmessage(AppUtils.getString2(HttpClientHelper
					.getErrorStringRes(1003)));
		} finally {
			// Runs after success and every failure. It removes the default-proxy parameter that
			// prepareConnection may have set; this string is the key of
			// ConnRoutePNames.DEFAULT_PROXY.
			httpClient.getParams().removeParameter("http.route.default-proxy");
		}
	}

	/**
	 * Always false, so a timed-out session never reaches autoLogin and always ends in
	 * CusHttpException 900.
	 */
	private boolean canAutoLogin()
	{
		return false;
	}

	private void autoLogin()
	{

	}

	/**
	 * Branches are tested in order, so a ModifyFaviconRsp response wins over any request type.
	 * That branch casts the request to ModifyFaviconEvent and throws ClassCastException for any
	 * other type. Only the last branch uses getHttpReqBody.
	 */
	public void send(BaseRequest baseRequest, ResponseMsg responseMsg) {
		String contextAddress = baseRequest.getUrl();
		Log.d(this.getClass().getName(), "------------" + baseRequest.getClass().getSimpleName() + "---------");
		Log.d("ReqUrl", "-------------------" + contextAddress + "-------------------");
		ArrayList httpReqHead = baseRequest.getHttpReqHead();
		String httpReqBody = baseRequest.getHttpReqBody();
		if (responseMsg instanceof ModifyFaviconRsp) {
			sendRequest(contextAddress, baseRequest.getPort(),
					httpReqHead, ((ModifyFaviconEvent)baseRequest).getFileEntity(), responseMsg, true, true);
		}
		else if (baseRequest instanceof GetHttpRequest)
		{
			String newUrl = ((GetHttpRequest)baseRequest).getGetHttpUrl();
			Log.d("getHttpUrl", "-------------------" + newUrl + "-------------------");
			sendRequest(newUrl, baseRequest.getPort(),
					httpReqHead, null, responseMsg, false, true);
		}
		else if (baseRequest instanceof LogFileUploadEvent) {
			sendRequest(contextAddress, baseRequest.getPort(),
					httpReqHead, ((LogFileUploadEvent)baseRequest).getFileEntity(), responseMsg, true, true);
		}
		else {
			// String.getBytes() encodes with the platform default charset, which is UTF-8 on
			// Android. A null body throws NullPointerException here.
			ByteArrayEntity httpEntity = new ByteArrayEntity(httpReqBody.getBytes());
			Log.d(this.getClass().getName(), "Http Body:" + httpReqBody);

			sendRequest(contextAddress, baseRequest.getPort(),
					httpReqHead, httpEntity, responseMsg, true, true);
		}

	}

	/**
	 * prepareConnection runs before the method object is built. If HttpPost or HttpGet rejects the
	 * address, the result is error 1005 and no request is sent.
	 */
	public void sendRequest(String contextAddress, int port,
			ArrayList httpReqHead, HttpEntity httpEntity,
			ResponseMsg responseMsg, boolean usePost, boolean autoRetry) {
		HttpUriRequest httpUriRequest;
		// Stays null, so any proxy comes only from the default-proxy parameter that
		// prepareConnection sets on the client.
		HttpHost hostToProxy = null;
		ApnInfo apnInfo = HttpClientHelper.prepareConnection(context,
				contextAddress, port, httpClient
						, sharedSocketFactory, hostToProxy, null, responseMsg);

		if(usePost)
		{
			try {
				httpUriRequest = new HttpPost(contextAddress);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				responseMsg.setInteralErrorNo(1005);
				responseMsg.setResultmessage(AppUtils.getString2(HttpClientHelper
						.getErrorStringRes(1005)));
				return;
			}
		}
		else
		{
			try {
				httpUriRequest = new HttpGet(contextAddress);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				responseMsg.setInteralErrorNo(1005);
				responseMsg.setResultmessage(AppUtils.getString2(HttpClientHelper
						.getErrorStringRes(1005)));
				return;
			}
		}
		
		httpReqHead = prefixFileHeaders(httpReqHead);
		httpUriRequest.setHeaders((Header[]) httpReqHead
				.toArray(new Header[httpReqHead.size()]));
		
		if(usePost)
		{
			// The entity is attached only for POST, so a GET sends no body even when an entity is
			// passed.
			if (httpEntity != null) {
				if (httpUriRequest instanceof HttpPost) {
					HttpPost httpPost = (HttpPost) httpUriRequest;
					httpPost.setEntity(httpEntity);
				}
			}
		}
		executeRequest(responseMsg, null, apnInfo, httpUriRequest,
				hostToProxy);
	}

}
