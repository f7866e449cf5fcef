package com.welmerex.mobileark.share;

import com.welmerex.mobileark.model.Global;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

/**
 * 分享配置类
 * 
 */
public final class ShareConfig {

	// QQ应用ID, 取自资源
	public static final String qqAppId = AppUtils.getString(R.string.QQ_APP_ID);

	// 微信应用ID, HD设备使用单独的ID
	public static final String wxAppId =DeviceUtil.isHdDevice(Global.getInstance().getContext())?AppUtils.getString(R.string.WX_APP_ID_HD):AppUtils.getString(R.string.WX_APP_ID);

}
