/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * the server settings handed to ExMobiEngine.init.
 */
package com.welmerex.gaea.export;

public class ExMobiSettingInfo {

	public int cacheTime;
	public boolean isSsl;
	public String ip;
	public String port;
	public String sslPort;
	public String rootActivityName;
	public String clientid;
	public boolean isPad;
}
