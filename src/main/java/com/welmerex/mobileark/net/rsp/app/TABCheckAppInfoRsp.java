package com.welmerex.mobileark.net.rsp.app;

import com.welmerex.mobileark.net.obj.AppDataInfo;

/**
 * The app check of a tab that opens a native app (handler message 1010), carrying whether the
 * app is installed and the installed (or else the tab's) app record.
 */
public class TABCheckAppInfoRsp extends CheckAppInfoRsp {
	public boolean isInstalled;
	public AppDataInfo currentDataInfo;
}
