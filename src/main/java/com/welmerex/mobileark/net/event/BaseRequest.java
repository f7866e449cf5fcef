/*
 * Builds the per-event parts of an HTTP request from app-wide state in Global and GlobalSet: a
 * JSON body, a header list, the server port and the URL. The device locale picks a language code
 * for both the body and the headers. The session id from GlobalSet goes into the body and, for
 * most event types, into a Cookie header. Subclasses can put their own fields into the protected
 * json object before getHttpReqBody serializes it.
 */
package com.welmerex.mobileark.net.event;

import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.net.event.app.GetAppDownloadUrlForPushEvent;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest extends BaseRequestConstant {

    protected int eventType;
    protected String url;
    /**
     * -1 means the port has not been read yet; getPort fills it from the settings on first use and
     * returns the cached value after that.
     */
    protected int port = -1;
    protected ArrayList headList = new ArrayList();
    protected JSONObject json = new JSONObject();

    public BaseRequest(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }

    public String getHttpReqBody() {
        StringBuffer reqBody = new StringBuffer();
        try {
            // Only the language part of the locale is used: en maps to "1", while zh and every
            // other language map to "0", so a zh_TW locale still yields "0".
            String language = Global.getInstance().getContext().getResources().getConfiguration().locale.getLanguage();
            if ("zh".equalsIgnoreCase(language)) {
                json.put("language", "0");
            } else if ("en".equalsIgnoreCase(language)) {
                json.put("language", "1");
            } else {
                json.put("language", "0");
            }
            json.put("mpsession", GlobalSet.getSESSIONID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reqBody.append(json.toString());
        return reqBody.toString();
    }

    public ArrayList getHttpReqHead() {
        String language = Global.getInstance().getContext().getResources().getConfiguration().locale.getLanguage();
        if ("zh".equalsIgnoreCase(language)) {
            headList.add(new BasicHeader("language", "0"));
        } else if ("en".equalsIgnoreCase(language)) {
            headList.add(new BasicHeader("language", "1"));
        } else {
            headList.add(new BasicHeader("language", "0"));
        }
        headList.add(new BasicHeader("Connection", "keep-alive"));
        headList.add(new BasicHeader("Accept-Encoding", "gzip"));
        OaSetInfo settInfo = Global.getInstance().getSettinfo();
        if (settInfo != null && StringUtils.isNotEmpty(settInfo.getIp())) {
            headList.add(new BasicHeader("serverip", settInfo.getIp()));
        }
        // Secretflag is "true" only for event types 12321 and 12322, and "false" for every other
        // type.
        if(getEventType()==12322||getEventType()==12321){
            headList.add(new BasicHeader("Secretflag", "true"));
        }else{
            headList.add(new BasicHeader("Secretflag", "false"));
        }
        //获取app下载链接不需要sessionid
        if(!(this instanceof GetAppDownloadUrlForPushEvent)){
        	String sessionid = GlobalSet.getSESSIONID();
        	if (StringUtils.isNotEmpty(sessionid)) {
                headList.add(new BasicHeader("Cookie", "sessionid=" + sessionid));
            }
        }
        return headList;
    }

    public int getPort() {
        if (port == -1) {
            port = Global.getInstance().getSettinfo().getPort();
        }
        return port;
    }

    public String getUrl() {
        // The URL is looked up from Global by event type on every call and overwrites url, so a
        // value given to setUrl is replaced the next time getUrl runs.
        url = Global.getInstance().getEmpServerUrl(getEventType());
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
