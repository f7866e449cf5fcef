/*
 * Base type for the requests sent to the server. Each request subclass passes one of the command
 * codes below to the constructor and overrides getPostUrl and getEventXML to build its own URL and
 * JSON body. The PROPERTY_ constants name the JSON keys those bodies use. The base versions just
 * return the stored fields, so an object built from this class alone yields an empty body and a
 * null URL. getCmdType lets a caller tell requests apart after they have been passed around as
 * MDMEvent.
 */
package com.welmerex.mobileark.export.http.event;

public class MDMEvent {
    /**
     * Command codes run from 100 to 106, one for each of the seven request subclasses, and each
     * subclass hands its own code to the constructor.
     */
    public static final int LOGINFOR_MOBILEARK = 100;// 登录
    public static final int LOGOUTFOR_MOBILEARK = 101; // 注销
    public static final int GETDEVICE_MOBILEARK = 102;// 获取终端信息
    public static final int HANDSETUNBINDING_MOBILEARK = 103;// 终端解绑
    public static final int REGISTERUSER_MOBILEARK = 104;// 用户注册
    public static final int DATAAUTH_MOBILEARK = 105;// 获取加密key
    public static final int LOCATIONREPORT_MOBILEARK = 106;// 位置上报

    /**
     * Keys of the JSON objects built by the subclasses; some bodies also use literal keys instead,
     * such as appid, isupdatenow or locationinfos.
     */
    public static final String PROPERTY_ECID = "ecid";
    public static final String PROPERTY_VERSION = "version"; // 版本信息
    public static final String PROPERTY_CMD = "cmd";
    public static final String PROPERTY_SERVERIP = "serverip";
    public static final String PROPERTY_LOGINNAME = "loginname";
    public static final String PROPERTY_USERNAME = "username";
    public static final String PROPERTY_ESN = "esn";// 终端esn 唯一性
    public static final String PROPERTY_IMSI = "imsi";
    public static final String PROPERTY_OSTYPE = "ostype";
    public static final String PROPERTY_ISPAD = "ispad"; // 设备是pad还是phone
    public static final String PROPERTY_OSVERSION = "osversion";
    public static final String PROPERTY_HSETNAME = "hsetname";// 手机厂商名称
    public static final String PROPERTY_HSETMODEL = "hsetmodel";// 手机型号
    public static final String PROPERTY_RESOLUTION = "resolution"; // 分辨率
    public static final String PROPERTY_NETWORK = "network";

    public static final String PROPERTY_WIFIMAC = "wifimac";
    public static final String PROPERTY_CLIENTID = "clientid";
    /**
     * 客户端版本号
     */
    public static final String PROPERTY_CLIENTVERSION = "clientversion";
    /**
     * 是否ROOT 1是0否
     */
    public static final String PROPERTY_ISROOT = "isroot";
    public static final String PROPERTY_DEVICETOKEN = "devicetoken";
    public static final String PROPERTY_DEVICEDPI = "dpi";

    /**
     * 注册接口
     */
    public static final String PROPERTY_PASSWORD = "password";
    public static final String PROPERTY_PHONENUM = "phonenumber";
    public static final String PROPERTY_EMAIL = "email";
    public static final String PROPERTY_COMMENT = "description";

    public static final String PROPERTY_CERTOWNER = "certowner";

    public static final String COMMAND_EMP_LOGIN = "LOGIN";

    /**
     * Nothing in this class assigns postUrl, so the base getPostUrl returns null unless a subclass
     * overrides it, as every request subclass here does.
     */
    protected String postUrl;
    protected String xmlContent;

    protected int cmdType;

    public MDMEvent(int cmdType) {
        this.cmdType = cmdType;
        // Starts empty so that the base getEventXML returns "" rather than null.
        xmlContent = "";
    }

    // 将event转成post的报文
    public String getEventXML() {
        return xmlContent;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public int getCmdType() {
        return cmdType;
    }

}
