/*
 * Holds server connection settings as plain strings, including the push and https flags. Fields
 * start as null, and no value is checked or converted.
 */
package com.welmerex.mobileark.export;

public class SettingInfo
{
    /** 服务器ip. */
    private String ip;

    /** 服务器端口. */
    private String port;

    /** 所属组织. */
    private String organization;

    /** 是否推送. */
    private String ispush;

    /** 是否使用https. */
    private String isssl;

    /** sessionId. */
    private String sessionId;


    public String getIp()
    {
        return ip;
    }


    public String getIspush()
    {
        return ispush;
    }


    public String getIsssl()
    {
        return isssl;
    }


    public String getOrganization()
    {
        return organization;
    }


    public String getPort()
    {
        return port;
    }


    public String getSessionId()
    {
        return sessionId;
    }


    /**
     * Each setter stores its argument as given, so null and empty strings are kept.
     */
    public void setIp(String iIp)
    {
        this.ip = iIp;
    }


    public void setIspush(String iIspush)
    {
    	this.ispush = iIspush;
    }


    public void setIsssl(String iIsssl)
    {
    	this.isssl = iIsssl;
    }


    public void setOrganization(String iOrganization)
    {
    	this.organization = iOrganization;
    }


    public void setPort(String iPort)
    {
    	this.port = iPort;
    }


    public void setSessionId(String iSessionId)
    {
    	this.sessionId = iSessionId;
    }
}
