/*
 * Stores the notification manner as an Integer preference under "push_notimanner", holding the
 * PushNotiManner ordinal. Reordering that enum's constants would change what saved values mean.
 */
package com.welmerex.mobileark.model;

import android.content.Context;

import com.welmerex.mobileark.model.setting.PushNotiManner;
import com.welmerex.mobileark.model.setting.PushSetInfo;
import com.welmerex.util.DeviceUtil;

// 存放通知设置信息
class PushSet {

	/** 通知方式 **/
	private static final String PUSH_NOTIMANNER = "push_notimanner";

	/** 获取通知设置信息 **/
	public static PushSetInfo getPushSetting(Context context) {
		PushSetInfo info = new PushSetInfo();
		// The default Integer 0 is passed in. A stored value that is not an Integer also falls
		// back to PushNotiManner.getObj(0).
		Object obj = DeviceUtil.getPreference(context, PUSH_NOTIMANNER,
				Integer.valueOf(0));
		if (obj instanceof Integer) {
			int value = (Integer) obj;
			info.setPushManner(PushNotiManner.getObj(value));
		} else {
			info.setPushManner(PushNotiManner.getObj(0));
		}
		return info;
	}

	// 保存通知设置信息
	public static void setPushSetting(Context context, PushSetInfo info) {
		// A null info is ignored and the stored preference stays unchanged.
		if (info != null) {
			DeviceUtil.setPreference(context, PUSH_NOTIMANNER, Integer
					.valueOf(info.getPushManner().ordinal()));
		}
	}
}
