package com.welmerex.mobiark.mdm.model;

/**
 * One hardware state event to report (REPORTSTATUS): which hardware, its state and when.
 */
public class HandsetStatus {
	public String hardware = "";
	public String status = "";
	public String time = "";

	@Override
	public String toString() {
		return "hardware=" + hardware + " status=" + status + " time=" + time;
	}
}
