/*
 * Holds a single public enabled flag that starts out false.
 */
package com.welmerex.im.iminfo;

public class ToggleState {
	public boolean enabled = false;
}
