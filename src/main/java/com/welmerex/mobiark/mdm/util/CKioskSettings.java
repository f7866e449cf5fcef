/*
 * Mutable holder for kiosk-mode options: eight boolean flags for features to allow and bars to
 * hide, plus a list of hardware keys to block. It does no validation or defaulting, and each
 * getter returns exactly what was stored. The fields are package-private, so code in the same
 * package can also set them directly without going through the setters.
 */
package com.welmerex.mobiark.mdm.util;

import java.util.List;

public class CKioskSettings {
	/**
	 * A new instance has every flag false, so until a setter runs, each feature reads as not
	 * allowed and no bar reads as hidden.
	 */
	boolean allowAirCommandMode, allowAirViewMode, allowMultiWindowMode,
			allowSmartClipMode, allowTaskManager, hideSystemBar,
			hideStatusBar, hideNavigationBar;

	/**
	 * An untyped list that starts null. The getter and setter pass the same reference in and out,
	 * so changes made by a caller are seen here too.
	 */
	List disallowedHardwareKeys;

	public List getDisallowedHardwareKeys() {
		return disallowedHardwareKeys;
	}

	public boolean isAllowAirCommandMode() {
		return allowAirCommandMode;
	}

	public boolean isAllowAirViewMode() {
		return allowAirViewMode;
	}

	public boolean isAllowMultiWindowMode() {
		return allowMultiWindowMode;
	}

	public boolean isAllowSmartClipMode() {
		return allowSmartClipMode;
	}

	public boolean isAllowTaskManager() {
		return allowTaskManager;
	}

	public boolean isHideNavigationBar() {
		return hideNavigationBar;
	}

	public boolean isHideStatusBar() {
		return hideStatusBar;
	}

	public boolean isHideSystemBar() {
		return hideSystemBar;
	}

	public void setAllowAirCommandMode(boolean allowAirCommandMode) {
		this.allowAirCommandMode = allowAirCommandMode;
	}

	public void setAllowAirViewMode(boolean allowAirViewMode) {
		this.allowAirViewMode = allowAirViewMode;
	}

	public void setAllowMultiWindowMode(boolean allowMultiWindowMode) {
		this.allowMultiWindowMode = allowMultiWindowMode;
	}

	public void setAllowSmartClipMode(boolean allowSmartClipMode) {
		this.allowSmartClipMode = allowSmartClipMode;
	}

	public void setAllowTaskManager(boolean allowTaskManager) {
		this.allowTaskManager = allowTaskManager;
	}

	public void setDisallowedHardwareKeys(List disallowedHardwareKeys) {
		this.disallowedHardwareKeys = disallowedHardwareKeys;
	}

	public void setHideNavigationBar(boolean hideNavigationBar) {
		this.hideNavigationBar = hideNavigationBar;
	}

	public void setHideStatusBar(boolean hideStatusBar) {
		this.hideStatusBar = hideStatusBar;
	}

	public void setHideSystemBar(boolean hideSystemBar) {
		this.hideSystemBar = hideSystemBar;
	}

}
