/*
 * Holds a location policy as strings: on/off flag, start and end times, validity date, frequency
 * and the immediate-location switch. copy overwrites this policy from another one, and the two
 * checks read the flag fields.
 */
package com.welmerex.mobileark.net.obj;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * POJO: 定位策略
 */
public class LocationPolicy {
	/**
	 * 定位标志0关闭1打开
	 */
	public String mLocationFlag;
	/**
	 * 定位开始时间
	 */
	public String mLocationStart;
	/**
	 * 定位结束时间
	 */
	public String mLocationEnd;

	/**
	 * 定位有效期，如果为全天的就为空 ，若为当天有效的就为yyyyMMdd格式的当天时间
	 */
	public String mLocationDate;

	/**
	 * 定位频率
	 */
	public String mFrequency;
	
	/** 立即精确定位（1解开立即精确定位0失效立即精确定位） */
	public String mImmediatelyLocation;

	public LocationPolicy() {
	}

	/**
	 * 复制
	 */
	public void copy(LocationPolicy locationPolicy) {
		// A null source leaves every field unchanged; otherwise all six fields are replaced, nulls
		// included.
		if (locationPolicy != null) {
			mLocationFlag = locationPolicy.mLocationFlag;
			mLocationStart = locationPolicy.mLocationStart;
			mLocationEnd = locationPolicy.mLocationEnd;
			mLocationDate = locationPolicy.mLocationDate;
			mFrequency = locationPolicy.mFrequency;
			mImmediatelyLocation = locationPolicy.mImmediatelyLocation;
		}
	}

	/**
	 * 是否立即精确定位
	 */
	public boolean isImmediatelyLocation() {
		return StringUtils.isNotEmpty(mImmediatelyLocation) ? "1"
				.equalsIgnoreCase(mImmediatelyLocation) : false;
	}
	/**
	 * 是否是定位状态
	 */
	public boolean isLocation() {
		// Only "1" turns location on; null, empty or "0" mean off.
		return StringUtils.isNotEmpty(mLocationFlag) ? "1"
				.equalsIgnoreCase(mLocationFlag) : false;
	}

}
