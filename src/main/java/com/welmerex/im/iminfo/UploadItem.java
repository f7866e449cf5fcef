/*
 * Holds a path and text, enabled by default, with zero retries.
 */
package com.welmerex.im.iminfo;

public class UploadItem {
	public String path;
	public String text;
	public boolean enabled = true;
	public int retryCount = 0;
}
