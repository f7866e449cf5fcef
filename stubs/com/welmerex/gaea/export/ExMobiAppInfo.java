/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * an installed engine app as the engine reports it.
 */
package com.welmerex.gaea.export;

public class ExMobiAppInfo {

	public String appId;
	public String appName;
	public String iconLogo;
	public String version;
}
