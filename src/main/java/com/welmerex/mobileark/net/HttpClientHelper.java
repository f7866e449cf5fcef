/*
 * Supplies the networking layer with one lazily built, shared DefaultHttpClient. It uses UTF-8,
 * 30-second connect and read timeouts, and a thread-safe connection manager with http on port 80
 * and https through HttpsSocketFactory on port 443. prepareConnection must be called before each
 * request. It re-registers https on the request's port and sets or clears the client's default
 * proxy from the current APN. getErrorStringRes turns the internal error numbers that senders
 * record into string resources for user messages. gunzipToString decodes a gzip response body into
 * a UTF-8 string.
 */
package com.welmerex.mobileark.net;

import android.content.Context;

import com.welmerex.mobileark.exception.CusHttpException;
import com.welmerex.mobileark.net.rsp.ResponseMsg;
import com.welmerex.util.ApnInfo;
import com.welmerex.util.AppUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpHost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClientHelper {

	private static final String TAG = HttpClientHelper.class.getSimpleName();

	private static DefaultHttpClient sharedClient = null;
	
	private static HttpsSocketFactory sharedSocketFactory = null;
	
	/**
	 * Most codes share R.string.network_disconnect; only 502, 1005, 1006 and 901 get their own
	 * message. Any code not listed, for example 1008, takes the default branch.
	 */
	public static int getErrorStringRes(int interalErrorNo) {
		int errorString;
		switch (interalErrorNo) {
		case 502:
			errorString = R.string.network_tip;
			break;
		case 1001:
			errorString = R.string.network_disconnect;
			break;
		case 1006:
			errorString = R.string.network_setting;
			break;
		case 1002:
			errorString = R.string.network_disconnect;
			break;
		case 1003:
			errorString = R.string.network_disconnect;
			break;
		case 1005:
			errorString = R.string.network_setting_addr;
			break;
		case 1007:
			errorString = R.string.network_disconnect;
			break;
		case 600:
			errorString = R.string.network_disconnect;
			break;
		case 700:
			errorString = R.string.network_disconnect;
			break;
		case 901:
			errorString = R.string.network_setting_isok;
			break;
		case 902:
			errorString = R.string.network_disconnect;
			break;
		default:
			errorString = R.string.network_disconnect;
			break;
		}

		return errorString;
	}

	/**
	 * These values are in seconds; getHttpClient multiplies them by 1000, so 30 becomes 30000 ms.
	 * They are read only when the shared client is first built.
	 */
	private static int connectTimeout = 30; 
	private static int soTimeout = 30;  

	/**
	 * Mutates the shared client, so it must run before the request executes. For an https address
	 * it registers a new https scheme, then reads the APN and sets or clears the default proxy.
	 * sharedSocketFactory and both proxy hosts are parameters passed by value, so a factory or
	 * host created inside never reaches the caller's variables.
	 */
	public static ApnInfo prepareConnection(final Context context,
			final String contextAddress, int port, final DefaultHttpClient httpClient,
					HttpsSocketFactory sharedSocketFactory, HttpHost hostToProxyHttp,
					HttpHost hostToProxyHttps, ResponseMsg responseMsg) {

		if (contextAddress.startsWith("https://")) {
			try {
				if(sharedSocketFactory == null)
				{
					sharedSocketFactory = new HttpsSocketFactory();
				}

	            Scheme httpsScheme = new Scheme("https", sharedSocketFactory, port);
	            
	        	SchemeRegistry schemeRegistry = httpClient.getConnectionManager()
	                    .getSchemeRegistry();
	            // register replaces the "https" entry in one step, so no request finds it missing.
	            schemeRegistry.register(httpsScheme); 
			} catch (IllegalArgumentException e) {
				// Scheme rejects a port outside 1 to 65535 with IllegalArgumentException. That is
				// reported as error 1001 on responseMsg when one is given, then raised as
				// CusHttpException.
				e.printStackTrace();
				if (responseMsg != null) {
					responseMsg.setInteralErrorNo(1001);
					responseMsg
							.setResultmessage(AppUtils
									.getString2(HttpClientHelper
											.getErrorStringRes(1001)));
				}
				throw new CusHttpException(1001);
			} catch (Exception e) {
				// Any other failure, such as the factory constructor throwing, is only logged, and
				// the previously registered https scheme stays in use.
				e.printStackTrace();
			}
		}
		ApnInfo apnInfo = new ApnInfo(context);
		boolean useWap = apnInfo.isWap();
		LogUtil.log(TAG, "mUseWap:" + useWap + ",APN NAME:"
				+ apnInfo.getApnName());

		if (useWap) {
			String host = apnInfo.getProxyHost();
			String proxyPort = apnInfo.getProxyPort();
			
			if (hostToProxyHttps == null) {
				// Integer.valueOf throws NumberFormatException when the APN proxy port is null or
				// not numeric, and nothing here catches it.
				hostToProxyHttps = new HttpHost(host, Integer.valueOf(proxyPort));
			}
			if (hostToProxyHttp == null) {
				hostToProxyHttp = new HttpHost(host, Integer.valueOf(proxyPort));
			}
			// The parameters cannot hand the proxy back, so it goes on the client, which is shared:
			// it stays set until a request made off the WAP APN removes it.
			httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
					contextAddress.startsWith("https://") ? hostToProxyHttps : hostToProxyHttp);
		} else {
			// Off a WAP APN, a proxy left by an earlier request is removed so this request
			// connects directly.
			httpClient.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
		}

		return apnInfo;
	}

	/**
	 * Reads the whole gzip stream into memory in 1024-byte chunks and decodes it as UTF-8. It
	 * closes the given stream on success. On any IOException, including input that is not gzip, it
	 * returns null without closing the streams.
	 */
	public static String gunzipToString(InputStream is) {
		GZIPInputStream gis;
		try {
			gis = new GZIPInputStream(is);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n = -1;
			while ((n = gis.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			gis.close();

			out.close();
			is.close();

			String decompressed = new String(out.toByteArray(), "utf-8");
			return decompressed;
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Synchronized, so concurrent first calls build only one client. Later calls return that same
	 * instance and ignore the context argument.
	 */
	public static synchronized DefaultHttpClient getHttpClient(Context context) {
		if (sharedClient == null) {
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setContentCharset(params, "utf-8");
			HttpProtocolParams.setHttpElementCharset(params, "utf-8");

			HttpConnectionParams.setConnectionTimeout(params, connectTimeout*1000); // ms
			HttpConnectionParams.setSoTimeout(params, soTimeout*1000); // ms

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			
			if (sharedSocketFactory == null) {
				try {
					sharedSocketFactory = new HttpsSocketFactory();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			schemeRegistry.register(new Scheme("https",
					sharedSocketFactory, 443));
			ClientConnectionManager cm = new ThreadSafeClientConnManager(params,
					schemeRegistry);

			sharedClient = new DefaultHttpClient(cm, params);
		}
		
		return sharedClient;
	}

}
