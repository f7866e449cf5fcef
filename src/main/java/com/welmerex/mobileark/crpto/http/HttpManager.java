/*
 * Sends one request as an HTTP POST and records the outcome in a response object. The constructor
 * builds one thread-safe Apache client with 30-second connect and read timeouts, plain sockets for
 * http on port 80 and TrustAllSSLSocketFactory for https on port 443. sendMessage takes the URL,
 * headers and body from a RequestMsg and executes the POST. A 200 response goes to
 * ResponseMsg.init; any other outcome sets the response's error flags and message, which the
 * caller reads from the same object after the call returns.
 */
package com.welmerex.mobileark.crpto.http;

import android.content.Context;
import android.util.Log;

import com.welmerex.mobileark.crpto.util.CryptoUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpManager 
{
	// 连接超时的时间
	private static int ConnectionTimeout = 30;
	// Socket超时的时间
	private static int ReadTimeOut = 30;

	Context context;
	private DefaultHttpClient httpclient;
	private TrustAllSSLSocketFactory socketFactory = null;
	
	public HttpManager(Context ctx) 
	{
		context = ctx;
		// 构造HttpClient对象
		HttpParams params = new BasicHttpParams();

		// The fields hold seconds, so 30 becomes 30 * 1000 = 30000 ms, the unit these params take.
		HttpConnectionParams.setConnectionTimeout(params,ConnectionTimeout * 1000);
		HttpConnectionParams.setSoTimeout(params, ReadTimeOut * 1000);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		if(socketFactory == null)
		{
			try 
			{
				socketFactory = new TrustAllSSLSocketFactory();
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		
		schemeRegistry.register(new Scheme("https", socketFactory, 443));

		ClientConnectionManager cm = new ThreadSafeClientConnManager(params,
				schemeRegistry);

		httpclient = new DefaultHttpClient(cm, params);
	}
	
	/**
	 * url base64编码
	 */
	private ArrayList base64EncodeHttpHeader(ArrayList header)
	{
		// Builds a new list rather than editing the input: a header named exactly "url" becomes
		// "$url" with its value base64-encoded by CryptoUtil, every other header is copied
		// unchanged, and a null list gives an empty one.
		ArrayList listHeader = new ArrayList();
		
		if(header!=null)
		{
			Iterator<Header> it = header.iterator();
			
			while(it.hasNext())
			{
				Header h = it.next();
				String key = h.getName();
				String value = h.getValue();
				if("url".equals(key))
				{
					String newKey = "$"+key;
					String newValue = CryptoUtil.base64Encode(value);
					
					listHeader.add(new BasicHeader(newKey, newValue));
				}
				else
				{
					listHeader.add(h);
				}
			}
		}
		
		return listHeader;
	}

	public void sendMessage(RequestMsg req, ResponseMsg resp) 
	{
		String url = req.getUrl();
		Log.d("test", url);
		HttpPost httpPost = new HttpPost(url);

		try 
		{
			/**** set the header *****/
			
			Header[] h = new Header[req.getHttpReqHead().size()];

			// Every element of the request's header list must be a Header, or toArray throws and
			// the outer catch reports a network error.
			h = (Header[]) req.getHttpReqHead().toArray(h);

			httpPost.setHeaders(h);
			
			/**** set the body *****/
			
			HttpEntity entity = new ByteArrayEntity(req.getHttpReqBody().getBytes());
			
			httpPost.setEntity(entity);
			
			long begin = System.currentTimeMillis();
			
            HttpResponse httpResponse = null;
            
			httpResponse = httpclient.execute(httpPost);

			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) 
			{
				try
				{
					// Only a 200 response is parsed; an exception from init is reported the same
					// way as a network failure.
					resp.init(httpResponse);
				}
				catch(Exception e)
				{
					e.printStackTrace();
					resp.setOK(false);
					resp.setNetWorkError(true);
					resp.setErrInfo("请求超时，请检查网络连接情况");
				}
			} 
			else 
			{
				Log.e(getClass().getName(), "Error  Response" + httpResponse.getStatusLine().toString());
				// isNetWorkError stays false on this path, unlike in both catch blocks, so a
				// non-200 status is marked failed but not flagged as a network error.
				resp.setOK(false);
				resp.setErrInfo("请求超时，请检查网络连接情况");
			}
			
			// The time covers execution and parsing and is logged for 200 and non-200 alike, but
			// not when an exception reaches the outer catch.
			long doingtime = System.currentTimeMillis() - begin;
			Log.i(getClass().getName(), "pr time:" + doingtime + "(" + resp.getClass().getSimpleName() + ")");
			
		} 
		catch (Exception e) 
		{
			// A failure while building or executing the request, such as a timeout, lands here and
			// marks the response failed with the network-error flag set.
			e.printStackTrace();
			resp.setOK(false);
			resp.setNetWorkError(true);
			resp.setErrInfo("连接超时，服务器正在抢修中...");
		}
	}
}
