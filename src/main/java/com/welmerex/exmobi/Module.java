/*
 * Holds one module: its app, display and launch settings plus a mutable unread count. ExmobiUtil
 * matches modules on name, appid and app type, and fills each one's scheme at launch. The
 * constructor sets defaultflag to "0" and payload to "1". Because of that, isDefaultDisplay() and
 * isPayload() both return false until those fields are set to "1" and "2".
 */
package com.welmerex.exmobi;

import org.apache.commons.lang.StringUtils;

public class Module {

    private String appType;
    private String appid;
    private String defaultflag;
    private boolean isSelected;
    private String mIndex;
    private String moduleimg;
    private String modulename;
    /**
     * Not set when the module is built. ExmobiUtil's message-count cache writes it.
     */
    private String msgNum;
    private String param;
    private String payload;
    /**
     * A key=value list that may hold ${...} placeholders. ExmobiUtil fills them and Base64-encodes
     * the values when the app is opened.
     */
    private String scheme;
    private String url;

    public Module() {
        this.defaultflag = "0";
        this.payload = "1";
    }

    public String getAppType() {
        return this.appType;
    }

    public String getAppid() {
        return this.appid;
    }

    public String getDefaultflag() {
        return this.defaultflag;
    }

    public String getModuleimg() {
        return this.moduleimg;
    }

    public String getModulename() {
        return this.modulename;
    }

    public String getMsgNum() {
        return this.msgNum;
    }

    public String getParam() {
        return this.param;
    }

    public String getPayload() {
        return this.payload;
    }

    public String getScheme() {
        return this.scheme;
    }

    public String getUrl() {
        return this.url;
    }

    public String getmIndex() {
        return this.mIndex;
    }

    /**
     * True only when defaultflag is exactly "1". Null, empty and any other value give false.
     */
    public boolean isDefaultDisplay() {
        return (StringUtils.isNotEmpty(this.defaultflag)) && ("1".equals(this.defaultflag));
    }

    /**
     * True only when payload is exactly "2". The default "1" gives false.
     */
    public boolean isPayload() {
        return (StringUtils.isNotEmpty(this.payload)) && ("2".equals(this.payload));
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setAppType(String param) {
        this.appType = param;
    }

    public void setAppid(String param) {
        this.appid = param;
    }

    public void setDefaultflag(String param) {
        this.defaultflag = param;
    }

    public void setModuleimg(String param) {
        this.moduleimg = param;
    }

    public void setModulename(String param) {
        this.modulename = param;
    }

    public void setMsgNum(String param) {
        this.msgNum = param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setPayload(String param) {
        this.payload = param;
    }

    public void setScheme(String param) {
        this.scheme = param;
    }

    public void setSelected(boolean param) {
        this.isSelected = param;
    }

    public void setUrl(String param) {
        this.url = param;
    }

    public void setmIndex(String param) {
        this.mIndex = param;
    }
}
