package com.welmerex.mobileark.model;

/**
 * Folder names under the app's file root: the download cache and its folder for app packages.
 */
public class Constant {
	public static final String DOWNLOADCACHEDIR = "download";
	public static final String DOWNLOADCACHEDIR_APP = "app";
}
