package com.welmerex.mobiark.mam.ui.util;

public class MathUtil {
		
		public static boolean checkInRound(float x, float y, float r,
				float cx, float cy) {
			double length = 0;
			length = Math.sqrt((x - cx) * (x - cx) + (y - cy) * (y - cy));
			// Strictly inside only: point (3,4), centre (0,0) and r 5 give length 5, so a point on
			// the rim returns false.
			if (length < r)
				return true;
			else
				return false;
		}
	/**
	 * 计算两点的距离
	 * @param px1 点1X坐标
	 * @param py1 点1Y坐标
	 * @param px2 点2X坐标
	 * @param py2 点2Y坐标
	 * @return 返回距离
	 */
	public static double distance(double px1, double py1, double px2, double py2) {
		// Uses r = 0.
		return MathUtil.distance(px1, py1, px2, py2, 0);
	}

	/**
	 * 计算两点的距离
	 * @param px1 点1X坐标
	 * @param py1 点1Y坐标
	 * @param px2 点2X坐标
	 * @param py2 点2Y坐标
	 * @param r 圆半径
	 * @return 返回距离
	 */
	public static double distance(double px1, double py1, double px2,
			double py2, float r) {
		double distance = Math.sqrt(Math.abs(px1 - px2 - 2 * r)
				* Math.abs(px1 - px2 - 2 * r) + Math.abs(py1 - py2 - 2 * r)
				* Math.abs(py1 - py2 - 2 * r));
		return distance;
	}
	public static double pointTotoDegrees(double x, double y) {
		// The arguments go to atan2 as (x, y), so the angle is measured from the y axis toward x:
		// (1,0) gives 90 and (0,1) gives 0.
		return Math.toDegrees(Math.atan2(x, y));
	}

}
