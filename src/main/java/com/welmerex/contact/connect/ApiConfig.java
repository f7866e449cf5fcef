package com.welmerex.contact.connect;

/**
 * API地址.
 * 
 */
public abstract class ApiConfig {
		
	public static String serverIp = "";
	public static String serverPort = "";;
	
	public static String ipKey = "ip";
	public static String portKey = "port";

	// used until a login has stored an address under ipKey and portKey
	public static String defaultIp = "";
	public static String defaultPort = "";
	
    /**
     * Both URLs are built once, at class load, so later changes to serverIp or serverPort do not
     * reach them.
     */
    public static String apiUrl = "https://" + serverIp + ":"+serverPort+"/mos/api";
    
    public static String filesUrl = "https://" + serverIp + ":"+serverPort+"/mos/files";
}
