package com.welmerex.loc.http;

import android.util.Log;

import com.welmerex.loc.config.AppConfig;
import com.welmerex.loc.config.GlobalState;
import com.welmerex.loc.http.event.BaseEvt;
import com.welmerex.loc.http.event.ReqLocationEvt;
import com.welmerex.loc.http.event.ReqLocationInfoEvt;
import com.welmerex.loc.http.event.RspBaseEvt;
import com.welmerex.loc.http.event.RspFrequencyEvt;
import com.welmerex.loc.http.event.RspLocationPolicyEvt;
import com.welmerex.loc.http.event.RspMessageEvt;
import com.welmerex.loc.http.event.RspResultEvt;
import com.welmerex.loc.http.event.RspSimpleEvt;
import com.welmerex.loc.http.event.RspTaskInfoEvt;
import com.welmerex.loc.http.event.RspUpdateEvt;
import com.welmerex.loc.http.event.RspVerifyEvt;
import com.welmerex.loc.util.XLog;
import com.welmerex.mobileark.net.HttpClientHelper;
import com.welmerex.mobileark.net.HttpsSocketFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpManager {
	
	private static HttpsSocketFactory sslSocketFactory = null;
	// The connection timeout in milliseconds.
	public static int connectionTimeout = 60 * 1000;
	// The socket read timeout in milliseconds.
	public static int socketTimeout = 60 * 1000;
	private static HttpParams httpParams = new BasicHttpParams();

	static {
		HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeout);
		HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
	}
	
	private static DefaultHttpClient httpClient = null;
	
	/**
	 * 构建响应
	 */
	public static RspBaseEvt buildResponse(int myType) {

		RspBaseEvt response = null;

		switch (myType) {

		case 1:
			response = new RspSimpleEvt();
			break;
		case 2:
			response = new RspTaskInfoEvt();
			break;
		case 3:
			response = new RspUpdateEvt();
			break;
		case 4:
			response = new RspResultEvt();
			break;
		case 5:
			response = new RspFrequencyEvt();
			break;
		case 6:
			response = new RspMessageEvt();
			break;
		case 7:
			response = new RspVerifyEvt();
			break;
		case 8:
			response = new RspLocationPolicyEvt();
			break;
		default:
			Log.e("HttpManager.RspXLocEvent.buildRspEvent(): Can NOT find response type == ", myType + "");
			break;
		}
		return response;
	}
	
	/**
	 * 发送请求
	 */
	public static RspBaseEvt sendRequest(BaseEvt event, boolean isBackup) {

		RspBaseEvt rspEvt = null;
		
		HttpResponse response;
		HttpPost method;
		ByteArrayEntity bae;
		ByteArrayOutputStream baos = null;
		BufferedInputStream bis = null;
		ByteArrayInputStream bin = null;
		GZIPOutputStream gzipout = null;
		FileInputStream fis = null;

		httpClient = HttpClientHelper.getHttpClient(null);
		try {
			String url = "";
			if (event.getType() == 8) {
				url = GlobalState.getHttpsUrl(8, false);
				if (url.startsWith("https://")) {
					 try {
						 String port = GlobalState.getInstance().getConfig().port;
						 if(StringUtils.isNotEmpty(port)){
						     Scheme sch = new Scheme("https", SSLSocketFactory.getSocketFactory(), Integer.valueOf(port));
						     SchemeRegistry registry = httpClient.getConnectionManager().getSchemeRegistry();
						     registry.unregister("https");
						     registry.register(sch);
						 }
			        } catch (Exception e) {
			            e.printStackTrace();
			        }
				}
				method = new HttpPost(url);
			}else if(event.getType() == 6){
				method = new HttpPost(((ReqLocationEvt) event).requestType);
				method.setHeader("param", ((ReqLocationEvt) event).requestKey);
			} else {
				if(isBackup){
					method = new HttpPost(GlobalState.getBackupHttpUrl());
				}else{
					method = new HttpPost(GlobalState.getHttpUrl());
				}
			}
			method.setHeader("Accept-Language", "zh-cn");
			method.setHeader("Connection", "keep-alive");
			method.setHeader("User-Agent", "GAEA-Client");

			String typeStr = "";
			String result = "";
			if (event.getType() == 1) {
				AppConfig appConfig = GlobalState.getInstance().getConfig().appConfig;
				if (appConfig != null) {
					method.setHeader("applicationId", appConfig.id);
				} else {
					method.setHeader("applicationId", "");
				}
				typeStr = "STATUSNOTIFY";
				result = "状态变更通知,状态为" + event.remark;
			} else if (event.getType() == 2) {
				method.setHeader("zt", "gzip");
				ReqLocationInfoEvt locInfoEvt = (ReqLocationInfoEvt) event;
				if ("0".equals(locInfoEvt.reportType)) {
					result = "周期定位位置信息上报 ";
				} else if ("1".equals(locInfoEvt.reportType)) {
					result = "立即定位位置信息上报";
				}
				typeStr = "LOCATIONINFO";
			} else if (event.getType() == 3) {
				typeStr = "QUERYLATESTCLIENT";
				result = "LBS客户端升级,暂不支持";
			} else if (event.getType() == 4) {
				typeStr = "CANCELLOCATIONCONFIRM";
				result = "取消触发式定位";
			} else if (event.getType() == 5) {
				typeStr = "QUERYTASK";
				result = "查询定位任务";
			} else if (event.getType() == 6) {
				typeStr = "UPLOADLOG";
				result = "上传日志";
				url=((ReqLocationEvt) event).requestValue;
			} else if (event.getType() == 7) {
				typeStr = "TASKCHECK";
				result = "上报任务状态检查";
			} else if (event.getType() == 8) {
				typeStr = "LOCATIONREPORT";
				result = "mobileark新定位信息上报接口";
			}

			method.setHeader("cmd", typeStr);

			if (event.getType() == 2) {
				try {
					bin = new ByteArrayInputStream(event.getResult().getBytes("UTF-8"));
					bis = new BufferedInputStream(bin);
					baos = new ByteArrayOutputStream(bis.available());
					gzipout = new GZIPOutputStream(baos);
					int b;
					while ((b = bis.read()) != -1) {
						gzipout.write(b);
					}
					gzipout.finish();
					bae = new ByteArrayEntity(baos.toByteArray());
					method.setEntity(bae);
				} catch (Exception ex) {
					throw ex;
				} finally {
					if (gzipout != null)
						gzipout.close();
					if (baos != null)
						baos.close();
					if (bis != null)
						bis.close();
					if (bin != null)
						bin.close();
				}
			} else if (event.getType() == 6) {
				
				try {
					baos = new ByteArrayOutputStream();
					fis = new FileInputStream(new File(url));
					int len = 0;
					byte[] buffer = new byte[1024];
					if(fis != null){
						while((len = fis.read(buffer)) != -1){
							baos.write(buffer, 0, len);
						}
						baos.flush();
						bae = new ByteArrayEntity(baos.toByteArray());
						method.setEntity(bae);
					}
				} catch (Exception ex) {
					throw ex;
				} finally {
					if (baos != null)
						baos.close();
					if (fis != null)
						fis.close();
				}
			} else {
				method.setEntity(new StringEntity(event.getResult(), "UTF-8"));
			}
			httpClient.setCookieStore(null);
			response = httpClient.execute(method);
			int status = response.getStatusLine().getStatusCode();
			XLog.writeToFile( new StringBuffer().append("请求类型：").append(result)
					.append("  ").append("返回状态码：").append(status).toString());
			if (status == 200) {
				ByteArrayOutputStream responseBytes = new ByteArrayOutputStream(1024);
				response.getEntity().writeTo(responseBytes);
				rspEvt=buildResponse(event.getType());
				rspEvt.parseResponse(new String(responseBytes.toByteArray(), "UTF-8"));
			} else {
				rspEvt=buildResponse(event.getType());
				rspEvt.setSuccess(false);
			}
		} catch (SocketTimeoutException e) {
			XLog.writeToFile("接口通信超时错误=" + e.getMessage());
			rspEvt=buildResponse(event.getType());
			rspEvt.setSuccess(false);
		} catch (UnknownHostException e) {
			XLog.writeToFile("接口通信位置域名错误="+e.getMessage());
			rspEvt=buildResponse(event.getType());
			rspEvt.setSuccess(false);
		}  catch (IOException e) {
			XLog.writeToFile("接口通信IO错误=" + e.getMessage());
			rspEvt=buildResponse(event.getType());
			rspEvt.setSuccess(false);
		} catch (Exception e) {
			XLog.writeToFile("接口通信异常=" + e.getMessage());
			rspEvt=buildResponse(event.getType());
			rspEvt.setSuccess(false);
		}finally{
			httpClient.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
		}
		return rspEvt;
	}
}
