/*
 * Static, process-wide holders for a selection map and a last-update timestamp.
 */
package com.welmerex.mobileark.ui.activity.selector;

import java.util.HashMap;

public class SelectorState {

	public static long lastUpdateTime;

	public static HashMap selectedItems;
}
