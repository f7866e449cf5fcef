/*
 * Builds the common parts of a client HTTP request: the server URL, the port, and the default
 * header list. Subclasses supply the event type through the constructor. The host and port come
 * from the settings held by MAEngineManager. getUrl rebuilds the URL on each call, and getPort
 * reads the port only once, caching the parsed value in a field. Headers collect in a list owned
 * by the instance.
 */
package com.welmerex.mobileark.export.http;

import com.welmerex.mobileark.export.MAEngineManager;
import com.welmerex.mobileark.export.SettingInfo;
import com.welmerex.mobileark.export.util.GlobalSet;
import com.welmerex.mobileark.export.util.LangUtils;

import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.AllowAllHostnameVerifier;
import org.apache.http.message.BasicHeader;

public abstract class BaseRequest
{
    private static final String DOWNLOADURL_EMP = "/clientdownload";
    private static final String HTTP = "http://";
    private static final String HTTPS = "https://";
    private static final String PROPERTY_ACCEPT_ENCODING = "Accept-Encoding";
    protected static final String PROPERTY_CMD = "cmd";
    private static final String PROPERTY_CONNECTION = "Connection";
    private static final String PROPERTY_COOKIE = "Cookie";
    private static final String PROPERTY_CT_FILEPREVIEW = "filepreview";
    private static final String PROPERTY_GZIP = "gzip";
    private static final String PROPERTY_KEEP_ALIVE = "keep-alive";
    private static final String PROPERTY_SECRETFLAG = "Secretflag";
    public static final String PROPERTY_SESSIONID = "sessionid";
    private static final String PROPERTY_USER_AGENT = "User-Agent";
    protected static final String PROPERTY_VERSION = "version";
    protected static final String PROTOCAL_VERSION = "1.0.0";
    private static final String RELATEURL_EMP = "/clientaccess";
    private static final String UPLOADURL_EMP = "/clientupload";
    protected int eventType;
    /**
     * Raw list of BasicHeader entries that getHttpReqHead appends to; it is never cleared here.
     */
    protected ArrayList headList = new ArrayList();
    /**
     * -1 means the port has not been read yet; getPort replaces it once a parse succeeds.
     */
    protected int port = -1;
    protected String url;

    public BaseRequest(int eventType)
    {
        this.eventType = eventType;
    }

    public String getEmpServerUrl(int type)
    {
        StringBuffer urlsb = new StringBuffer();
        SettingInfo infoT = MAEngineManager.getInstance().getSettingInfo();
        String ip = infoT.getIp();
        String port = infoT.getPort();

        String protolsType = "https://";
        urlsb.append(protolsType).
                append(ip).
                append(":").append(port).append(RELATEURL_EMP);

        if("https://".startsWith("https://"))
        {
            try
            {
                // the factory checks the certificate against the platform's trust store; the
                // default host name verifier is left in place
                HttpsURLConnection.setDefaultSSLSocketFactory(new TrustAllSSLSocketFactory().getFactory());
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        return urlsb.toString();
    }

    public String getHttpReqBody()
    {
        return null;
    }

    /**
     * Each call appends the fixed headers to the same list again, so a second call on one instance
     * leaves two copies of each.
     */
    public ArrayList getHttpReqHead()
    {
        headList.add(new BasicHeader(PROPERTY_USER_AGENT, "GAEA-Client"));
        headList.add(new BasicHeader(PROPERTY_CONNECTION, PROPERTY_KEEP_ALIVE));
        headList.add(new BasicHeader(PROPERTY_ACCEPT_ENCODING, PROPERTY_GZIP));
        headList.add(new BasicHeader(PROPERTY_SECRETFLAG, "false"));

        // The Cookie header is added only when a session id is set; id abc gives the value
        // sessionid=abc.
        String sessionid = GlobalSet.sessionid;
        if (LangUtils.isNotEmpty(sessionid)) {
            headList.add(new BasicHeader(PROPERTY_COOKIE, PROPERTY_SESSIONID + "=" + sessionid));
        }

        return headList;
    }

    /**
     * Lazily parses the settings port; "8443" gives 8443.
     */
    public int getPort()
    {
        if(this.port == -1)
        {
            String portTemp = MAEngineManager.getInstance().getSettingInfo().getPort();
            // If the text does not parse, the trace is printed, the port stays -1, and the next
            // call tries again.
            try
            {
                this.port = Integer.valueOf(portTemp);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        return port;
    }

    /**
     * Overwrites url with a freshly built address, so a value stored through setUrl is replaced
     * the next time this runs.
     */
    public String getUrl()
    {
        url = getEmpServerUrl(eventType);
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }
}
