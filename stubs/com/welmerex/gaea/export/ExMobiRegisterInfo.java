/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * the user handed to ExMobiEngine.init.
 */
package com.welmerex.gaea.export;

public class ExMobiRegisterInfo {

	public String ec;
	public String name;
	public String phone;
}
