package com.welmerex.mobiark.mam;

/**
 * The gesture lock state that the MAM SDK writes to its registration file.
 */
public class GesturesInfo {

	public String gesturesKey;
	public String waittingTime;
	public String timePause;
	public String timeResume;
	public String activityName;
}
