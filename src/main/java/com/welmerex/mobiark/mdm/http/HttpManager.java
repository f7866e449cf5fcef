/*
 * Sends one MDM request as an HTTP POST and turns the reply into a matching response event.
 * doPostEvent picks the target URL from Global settings, the loaded configuration and the event
 * itself, then builds a fresh client on the shared timeout params. It adds the APN proxy on WAP
 * networks, gzips the body for command type 3, and parses the reply as plain text for type 1 and
 * as JSON otherwise. buildRspEvent maps the same command type to a response class, so most
 * failures come back as a typed event marked invalid rather than as an exception. The client is
 * shut down in finally, so no connection is reused between calls.
 */
package com.welmerex.mobiark.mdm.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.welmerex.mobiark.mdm.MobiDMAgent;
import com.welmerex.mobileark.export.http.event.MDMEvent;
import com.welmerex.mobiark.mdm.http.event.ReqDownConfigEvt;
import com.welmerex.mobiark.mdm.http.event.ReqGetMdmCommand;
import com.welmerex.mobiark.mdm.http.event.ReqReportStatusEvt;
import com.welmerex.mobiark.mdm.http.event.RspDownConfigEvt;
import com.welmerex.mobiark.mdm.http.event.RspGetMdmCommand;
import com.welmerex.mobiark.mdm.http.event.RspMDMEvent;
import com.welmerex.mobiark.mdm.http.event.RspReportStatusEvt;
import com.welmerex.mobiark.mdm.http.event.RspSamsungKeyEvt;
import com.welmerex.mobiark.mdm.os.Global;
import com.welmerex.mobiark.mdm.util.ApnMdmManager;
import com.welmerex.mobiark.mdm.util.LogMDM;
import com.welmerex.mobiark.mdm.util.Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * Http请求处理工具类
 */
public class HttpManager {
	private static DefaultHttpClient httpClient = null;
	/**
	 * Shared by every client that doPostEvent creates; the static block fills in its timeouts
	 * once, when the class loads.
	 */
	private static HttpParams params = new BasicHttpParams();//链接参数
	
	/**
	 * These values are copied into params at class load, so assigning the fields later does not
	 * change request timeouts.
	 */
	public static int CONNECTION_TIMEOUT = 30000;
	public static int SO_TIMEOUT = 30000;

	static{
		//设置链接参数
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
		// 8192-byte socket buffer for each connection.
		HttpConnectionParams.setSocketBufferSize(params, 8192);
	}

	private HttpManager(){
		
	}
	/**
	 * 发送请求
	 */
	public static RspMDMEvent doPostEvent(MDMEvent evt,Context context) {
		// Returns null if HTTPS scheme registration fails. For command types 1-4, any other
		// failure gives an event marked invalid that carries the error message, and a parsed 200
		// reply gives an event marked valid.
		RspMDMEvent rspevt = null;
		//重建DefaultHttpClient
		DefaultHttpClient httpClient = new DefaultHttpClient(params);
		try{
			String backUrl = Global.backurl_;
			LogMDM.debugMessage("Global.backurl_:" + backUrl);
			String backurlsave =Utils.getPreference(context, "mdm_report_url", "");
			LogMDM.debugMessage("Global.backurl_save:" + backurlsave);
			if(Global.config_ != null){
				String urlconfig = Global.config_.mdmurl;
				if(!TextUtils.isEmpty(urlconfig)){
					backUrl = urlconfig.replace("mdm/android", "client");
				}
				LogMDM.debugMessage("postUrl:" + backUrl);
				if(Global.isNeedOutNet){
					String outnetIpandPort = MobiDMAgent.getSangforVpnIpandPort();
					if(outnetIpandPort != null && backUrl != null && outnetIpandPort.startsWith("https://") && backUrl.length() > "https://".length()){
						backUrl = outnetIpandPort;
						LogMDM.d("postUrl = outnetIPandPort:" + outnetIpandPort);
					}
				}
			}
			LogMDM.debugMessage("mdmposturl:" + backUrl);
			// Download-config requests ignore the URL chosen above and post to the event's own
			// downUrl. Over the outer network, the tail that Utils.getSplitLastString takes from
			// downUrl is appended to the VPN address under /clientdownload.
			if(evt.getCmdType() == 1){
				backUrl = ((ReqDownConfigEvt)evt).downUrl;
				if(Global.isNeedOutNet){
					backUrl = MobiDMAgent.getSangforVpnIpandPort() + "/clientdownload" + Utils.getSplitLastString(backUrl);
				}
				LogMDM.d("mdmdownloadconfigurl:" + backUrl);
			}
			// This name is sent in the "cmd" header; command types outside 1-4 send an empty name.
			String strCmdName = "";
			if(evt.getCmdType() == 1){
				strCmdName = "DOWNLOADCONFIG";
			}
			else if(evt.getCmdType() == 2){
				strCmdName = "REPORTSTATUS";
			}
			else if(evt.getCmdType() == 3){
				// For command results, the event's uploadUrl is used only when no URL was found
				// above.
				if(backUrl.equalsIgnoreCase("")){
					String backurlget = ((ReqGetMdmCommand)evt).uploadUrl;
					if(backurlget!=null && !backurlget.equalsIgnoreCase("")){
						backUrl = backurlget;
					}
				}
				strCmdName = "COMMANDRESULT";
			}
			else if(evt.getCmdType() == 4){
				strCmdName = "GETKEYFORSAMSUNG";
			}
			// Registering the default socket factory with 8170 as the scheme's default port means
			// HTTPS URLs with no explicit port connect on 8170, not 443.
			if (backUrl.startsWith("https://")) {
				try {
					// 获取默认的SSLSocketFactory
					SSLSocketFactory Sslcertificate = null;
					if (Sslcertificate == null) {
						Sslcertificate = SSLSocketFactory.getSocketFactory();
					}
					Scheme sch = new Scheme("https", Sslcertificate, 8170);
					httpClient.getConnectionManager().getSchemeRegistry().register(sch);
		        } catch (Exception e) {
		        	LogMDM.e("HttpManager.sslregister exception:"+e.getMessage());
		            // Returns without building a response event; the finally block still shuts
		            // down the client.
		            return null;
		        }
			}
			ApnMdmManager apnmgr = new ApnMdmManager(context);
			// On WAP APNs the request goes through the APN proxy. Integer.valueOf throws
			// NumberFormatException for a missing or non-numeric port, and that ends in the
			// generic catch below.
			boolean mUseWap = apnmgr.isWapNetwork();
			Log.d("test", "mUseWap:" + mUseWap + "," + "APN NAME:" + apnmgr.getApn());
			HttpHost mProxy = null;
			HttpHost mPort = null;
			String mProxyStr;
			String mPortStr;
			//设置HTTP请求时的代理
			if (mUseWap) {
				mProxyStr = apnmgr.getProxy();
				mPortStr = apnmgr.getProxyPort();
				Log.d("test", "mProxy:" + mProxyStr+ "," + "mPort:" + mPortStr);
				// The same proxy host serves as the default-proxy parameter and, through mPort, as
				// the explicit target passed to execute.
				if (mProxy == null) {
					mProxy = new HttpHost(mProxyStr, Integer.valueOf(mPortStr));
				}
				if (mPort == null) {
					mPort = new HttpHost(mProxyStr, Integer.valueOf(mPortStr));
				}
				httpClient.getParams().setParameter("http.route.default-proxy", mProxy);
			}
			HttpPost post = new HttpPost(backUrl);
			LogMDM.i("url="+backUrl);
			//设置请求头部
			post.setHeader("Host", post.getURI().getHost());
			post.setHeader("Accept-Language", "zh-cn");
			post.setHeader("User-Agent", "GAEA-Client");
			post.setHeader("Connection", "keep-alive");
			post.setHeader("Accept-Encoding", "gzip");
			post.setHeader("cmd", strCmdName);
			String xml = evt.getEventXML();
			// Only command results are gzipped and flagged with Content-Encoding; other types send
			// the XML as UTF-8 text.
			if(evt.getCmdType() == 3){
				post.setHeader("Content-Encoding", "gzip");
				//把xml内容压缩后设置为Entity
				GZIPOutputStream zipout = null;
				ByteArrayOutputStream baos = null;
				ByteArrayInputStream in = null;
				BufferedInputStream srcbuff = null;
				try{
					in = new ByteArrayInputStream(xml.getBytes("UTF-8"));
					srcbuff = new BufferedInputStream(in);
					// On a buffer over a ByteArrayInputStream, available() gives the full byte
					// length, which is used here only as the initial capacity.
					baos = new ByteArrayOutputStream(srcbuff.available());
					zipout = new GZIPOutputStream(baos);
					int i;
					while((i = srcbuff.read())!=-1){
						zipout.write(i);
					}
					// finish writes the gzip trailer before the bytes are taken; without it the
					// server would receive a truncated stream.
					zipout.finish();
					post.setEntity(new ByteArrayEntity(baos.toByteArray()));
				}catch(Exception e){
					// Rethrown so the outer handlers build the failure event once the finally
					// block has closed the streams.
					throw e;
				}finally{
					if(zipout != null) zipout.close();
					if(baos != null) baos.close();
					if(srcbuff != null) srcbuff.close();
					if(in != null) in.close();
				}
			}
			else{
				post.setEntity(new StringEntity(xml, "UTF-8"));
			}
			// No cookies are kept from one request to the next.
			httpClient.setCookieStore(null);
			//执行HTTP请求
			HttpResponse response;
        	if(mPort!=null) {
                response = httpClient.execute(mPort, post);
            } else {
                response = httpClient.execute(post);
            }
			// Any status other than 200, including other 2xx codes, is treated as failure, with
			// "statuscode:<n>" as the detail.
			int status = response.getStatusLine().getStatusCode(); 
			if (status == HttpStatus.SC_OK){
				HashMap headMap = HttpManager.getHttpReponseHead(response);
				ByteArrayOutputStream baos = new ByteArrayOutputStream(1024); 
				HttpEntity entity = response.getEntity(); 
				entity.writeTo(baos);
				Header encodingHeader = response.getFirstHeader("Content-Encoding");
				String responseEncoding = encodingHeader != null ? encodingHeader.getValue() : null;
				byte[] raw_content = null;
				// The body is decoded only when the header is exactly "gzip". The header name is
				// matched case-insensitively.
				if(responseEncoding != null && responseEncoding.equals("gzip")){
					raw_content = Utils.gzipDecode(baos.toByteArray());
				}else{
					raw_content = baos.toByteArray();
				}
				// A null result from Utils.gzipDecode returns an invalid event without attempting
				// to parse.
				if(raw_content == null){
					rspevt = HttpManager.buildRspEvent(evt);
					rspevt.setDetailMsg("strByte 为空!");
					rspevt.setisValid(false);
					return rspevt;
				}
				rspevt = HttpManager.buildRspEvent(evt);
				String encodingType = "UTF-8";
				// The body is always decoded as UTF-8, whatever charset the response declares.
				String dataStr = new String(raw_content, encodingType);
				//下载配置文件返回不是JSON数据
				if(evt.getCmdType() == 1){
					rspevt.parserResponse(dataStr);
				}
				else{
					JSONObject json = new JSONObject(dataStr);
					rspevt.parserResponse(json);
				}
				rspevt.setisValid(true);
			} else{
				rspevt = HttpManager.buildRspEvent(evt);
	   			rspevt.setDetailMsg("statuscode:"+status);
	   			rspevt.setisValid(false);
			}
			
		}catch(SocketTimeoutException e){
			// Timeouts, unknown hosts and other IO errors each produce an invalid event that
			// carries the exception message.
			LogMDM.debugMessage("接口通信超时错误="+e.getMessage());
			rspevt = HttpManager.buildRspEvent(evt);
			rspevt.setDetailMsg(e.getMessage());
			rspevt.setisValid(false);
		}
		catch(UnknownHostException e){
			LogMDM.debugMessage("接口通信位置域名错误="+e.getMessage());
			rspevt = HttpManager.buildRspEvent(evt);
			rspevt.setDetailMsg(e.getMessage());
			rspevt.setisValid(false);
		}catch(IOException e){
			LogMDM.debugMessage("接口通信IO错误="+e.getMessage());
			rspevt = HttpManager.buildRspEvent(evt);
			rspevt.setDetailMsg(e.getMessage());
			rspevt.setisValid(false);
		}catch(Exception e){
			LogMDM.debugMessage("接口通信异常="+e.getMessage());
			String errorMessage = e.toString();
			rspevt = HttpManager.buildRspEvent(evt);
			if (errorMessage !=null && (errorMessage.indexOf("timed out") != -1)) {
				rspevt.setDetailMsg(e.getMessage());
				rspevt.setisValid(false);
	   		} else {
	   			rspevt.setDetailMsg(e.getMessage());
				rspevt.setisValid(false);
	   		}
		}finally{
			//移除HttpClient的代理配置
	        httpClient.getParams().removeParameter("http.route.default-proxy");
	        httpClient.getConnectionManager().shutdown();
		}
		
		return rspevt;
	}
	/**
	 * Collects all headers into a map keyed by header name; when a name repeats, the last value
	 * wins.
	 */
	public static HashMap getHttpReponseHead(HttpResponse response){
		HashMap headMap = new HashMap();
		Header[] headers = response.getAllHeaders();
		for(int i=0,size=headers.length;i<size;i++){
			headMap.put(headers[i].getName(), headers[i].getValue());
		}
		return headMap;
	}
	/**
	 * Maps the command type to a response class, passing the command id for type 1 and both status
	 * payloads for type 2; any other type returns null. The casts assume the request event's class
	 * matches its type number.
	 */
	public static RspMDMEvent buildRspEvent(MDMEvent evt){
		RspMDMEvent rspevt = null;
		switch (evt.getCmdType()) {
		case 1:
			rspevt = new RspDownConfigEvt(((ReqDownConfigEvt)evt).commandId);
			break;
		case 2:
			rspevt = new RspReportStatusEvt(((ReqReportStatusEvt)evt).handsetStatus,((ReqReportStatusEvt)evt).appStatus);
			break;
		case 3:
			rspevt = new RspGetMdmCommand();
			break;
		case 4:
			rspevt = new RspSamsungKeyEvt();
			break;
		default:
			break;
		}
		return rspevt;
	}
}
