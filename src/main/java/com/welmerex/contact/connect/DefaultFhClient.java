/*
 * Posts a contact API request to a single server URL and converts the reply into the request's
 * response class. execute builds a JSON parser unless the format is "xml". executeWithParser then
 * validates the request, calls postRequest to send it, and parses the returned body. postRequest's
 * result map, with keys rsp, textParams and url, carries the body and sent parameters back to that
 * step. Validation failures and ApiExceptions from sending or parsing normally become a fresh
 * response instance holding the error code and message.
 */
package com.welmerex.contact.connect;

import android.text.TextUtils;

import com.welmerex.contact.connect.params.ContHashMapHolder;
import com.welmerex.contact.connect.params.MemberPhotoRequest;
import com.welmerex.contact.connect.params.OrganizationLogoRequest;
import com.welmerex.contact.connect.internal.json.ResponseHandlerImpl;
import com.welmerex.contact.connect.util.ContHashMap;
import com.welmerex.contact.connect.util.ErrorReporter;
import com.welmerex.contact.connect.util.ImageUtils;
import com.welmerex.contact.connect.util.WebUtils;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.pushsdk.utils.Log;

import java.util.HashMap;
import java.util.Map;

public class DefaultFhClient {

	private String url;
	private String appKey;
	private String appSecret;

	private String format = "json";

	private String signMethod = "hmac";
	/**
	 * Milliseconds: 20 s to connect and 60 s to read; uploads and photo or logo requests double
	 * the read timeout to 120000.
	 */
	private int connectTimeout = 20000;
	private int readTimeout = 60000;
	private boolean checkRule = true;
	private boolean useParser = true;

	public DefaultFhClient(String url, String appKey, String appSecret) {
		this.appKey = appKey;
		this.appSecret = appSecret;
		this.url = url;
	}

	public DefaultFhClient(String url, String appKey, String appSecret,
			String format, boolean checkRule) {
		this(url, appKey, appSecret);
		this.format = format;
		this.checkRule = checkRule;
	}

	public FhContactResponse execute(ApiRequest request) throws ApiException {
		return execute(request, null);
	}

	public FhContactResponse execute(ApiRequest request, String accessToken)
			throws ApiException {
		ResponseParser parser = null;
		// With format "xml" no parser is built, and because useParser is true the parse step then
		// leaves the response null, so the call returns null.
		if (useParser && !"xml".equals(format)) {
			parser = new ResponseHandlerImpl(request.getResponseClass());
		}
		return executeWithParser(request, parser,
				accessToken);
	}

	private FhContactResponse executeWithParser(ApiRequest request,
			ResponseParser parser, String accessToken) throws ApiException {
		FhContactResponse response = null;

		// 第一步：检查请求参数是否合法
		if (checkRule) {
			try {
				request.validate();

			} catch (ApiRuleException e) {

				try {
					// A failed check skips the network entirely: the caller gets an empty response
					// of the request's class holding the rule's code and message.
					response = ((FhContactResponse) (request
							.getResponseClass().newInstance()));
					response.setErrorCode(e.getErrCode());
					response.setMsg(e.getErrMsg());
					return response;
				} catch (InstantiationException ex) {
					ex.printStackTrace();
					throw new ApiException(e);
				} catch (IllegalAccessException ex) {
					ex.printStackTrace();
					throw new ApiException(e);
				} catch (Exception ex) {
					ex.printStackTrace();
					return response;
				}

			}
		}

		try {
			Map rsp = postRequest(request, accessToken);
			if (rsp == null)
				return null;
			if (useParser) {

				try {
					if (parser != null)
						response = parser
								.parse((String) rsp
										.get("rsp"));
					if (response != null)
						response.setBody((String) rsp
								.get("rsp"));
				} catch (RuntimeException e2) {
					// Runtime parse errors are reported with the raw body and rethrown. Checked
					// ones are printed and passed on as ApiException, giving an error response.
					ErrorReporter
							.reportParseError((String) rsp
									.get("rsp"));
					throw e2;
				} catch (Exception e2) {

					e2.printStackTrace();
					throw e2 instanceof ApiException ? (ApiException) e2
							: new ApiException(e2);
				}
			} else {
				try {

					response = ((FhContactResponse) (request
							.getResponseClass().newInstance()));
					if (response != null)
						response.setBody((String) rsp
								.get("rsp"));
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			if (response != null) {
				Log.d("DefaultFhClient "
						+ request.getClass().getName() + "\n"
						+ response.getBody());
				// Attaches the parameters actually sent, including any mpsession entry, and
				// reports unsuccessful replies with the raw exchange and the app secret.
				response.setParams((ContHashMap) rsp
						.get("textParams"));
				if(!response.isSuccess()){
					ErrorReporter.reportError(rsp, response, this.appSecret);
				}
			}
		} catch (ApiException e1) {
			// Reached when sending fails or a checked parse error was wrapped; e.g. a
			// SocketTimeoutException becomes code "-1" with the timeout message, copied onto a new
			// empty response.
			try {
				response = ((FhContactResponse) (request.getResponseClass()
						.newInstance()));
			} catch (InstantiationException e2) {
				throw new ApiException(e1);
			} catch (IllegalAccessException e2) {
				throw new ApiException(e1);
			}
			if (response != null) {
				response.setErrorCode(e1.getErrCode());
				response.setMsg(e1.getErrMsg());
			}
		}
		return response;
	}

	private Map postRequest(ApiRequest request, String accessToken)
			throws ApiException {
		Map rsp = new HashMap();

		ContHashMapHolder textHolder = new ContHashMapHolder();

		ContHashMap textMap = new ContHashMap(
				request.getParams());
		// Adds the session id as mpsession only when one is set, so requests made before a session
		// exists go out without it.
		if (!TextUtils.isEmpty(GlobalSet.getSESSIONID())) {
			textMap.put("mpsession", GlobalSet.getSESSIONID());
		}

		textHolder.setHashMap(textMap);

		String responseBody = null;
		Log.debugMessagePush("DefaultFhClient.doPost() url : \n" + url);
		Log.d("DefaultFhClient.doPost(): "
				+ request.getParams().toString());
		try {

			// Multipart requests send their form parameters with null values removed; logo and
			// photo requests pass the organization or member id as postForm's last argument. These
			// three get double the read timeout, while every other request uses the plain timeout
			// and a null last argument.
			if ((request instanceof MapRequest)) {
				Map formParams = ImageUtils
						.removeNullValues(((MapRequest) request)
								.getFormParams());
				responseBody = WebUtils.postMultipart(
						url, textMap, formParams,
						connectTimeout, readTimeout * 2);
			} else if (request instanceof OrganizationLogoRequest) {
				responseBody = WebUtils.postForm(
						url, textMap, connectTimeout,
						readTimeout * 2,
						((OrganizationLogoRequest) request)
								.getOrganizationId());
			} else if (request instanceof MemberPhotoRequest) {
				responseBody = WebUtils.postForm(
						url, textMap, connectTimeout,
						readTimeout * 2,
						((MemberPhotoRequest) request).getMemberId());
			} else {
				responseBody = WebUtils.postForm(url, textMap,
						connectTimeout, readTimeout, null);

			}
		} catch (Exception e) {
			Log.debugMessagePush("DefaultFhClient.doPost(): "
					+ e.getMessage());
			// Wrapping lets ApiException's constructor turn network errors into readable messages.
			throw new ApiException(e);
		}

		rsp.put("rsp", responseBody);
		rsp.put("textParams", textMap);
		rsp.put("url", url);
		return rsp;
	}

}
