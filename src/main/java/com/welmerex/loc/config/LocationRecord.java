package com.welmerex.loc.config;

/**
 * Holds one location fix as strings. Every string field starts as "" and status as -1, so a fresh
 * record prints no "null" in toString.
 */
public class LocationRecord {
	public String provider = "";

	/**
	 * 定位记录类型
	 */
	public String type = "";

	/**
	 * 定位状态
	 * -1-初始化值
	 */
	public int status = -1;

	public String description = "";

	/**
	 * 基站CellId
	 */
	public String cellId = "";

	public String extra = "";

	/**
	 * 热点地址
	 */
	public String bssid = "";

	/**
	 * 经度
	 */
	public String longitude = "";

	/**
	 * 纬度
	 */
	public String latitude = "";

	public String address = "";

	/**
	 * 定位时间
	 */
	public String time = "";

	/**
	 * 精度
	 */
	public String accuracy = "";

	public String lac = "";

	public String netOpen = "";

	public String gpsOpen = "";

	public String locationType = "";

	public String applicationId = "";

	/** Batch of 240 stored rows the record belongs to (LocationStore sets it). */
	public int reportType = 0;

	public String reportId = "";

	public String cellIdPrefix = "";

	public String radioType = "";

	/** Third "$"-separated part of bssid. */
	public String bssidPart = "";

	@Override
	public String toString() {
		// The cell-specific fields (cellId, bssid, lac) are printed only when type equals
		// "cellid", ignoring case. Any other value gives the shorter line without them.
		if ("cellid".equalsIgnoreCase(this.type)) {
			String msg = "type=" + this.type + " cellid=" + this.cellId + " bssid=" + this.bssid
					+ "  longitude=" + this.longitude + "  latitude=" + this.latitude
					+ "  address=" + this.address + "  accuracy=" + this.accuracy
					+ "  time=" + this.time + " lac=" + this.lac + " netopen=" + this.netOpen
					+ " gpsopen=" + this.gpsOpen + " ltype=" + this.locationType;
			return msg;
		} else {
			String msg = "type=" + this.type + "  longitude=" + this.longitude
					+ "  latitude=" + this.latitude + "  address=" + this.address
					+ "  accuracy=" + this.accuracy + "  time=" + this.time
					+ " netopen=" + this.netOpen + " gpsopen=" + this.gpsOpen + " ltype=" + this.locationType;
			return msg;
		}
	}
}
