/*
 * Holds one app category for a menu: its name, icon address and app count, filled and read through
 * plain accessors.
 */
package com.welmerex.mobileark.net.obj;

/**
 * 类型分类下菜单
 * 
 */
public class ApplicationCategory {

	/*类型名字*/
	private String appcategory;
	/*图标url地址*/
	private String artworkrul;
	/*类型对应应用个数*/
	private int filenumber;


	public String getAppcategory() {
		return appcategory;
	}

	public String getArtworkrul() {
		return artworkrul;
	}
	
	public int getFilenumber() {
		return filenumber;
	}
	
	/**
	 *  set methods
	 */
	public void setAppcategory(String appcategory) {
		this.appcategory = appcategory;
	}
	
	public void setArtworkrul(String artworkrul) {
		this.artworkrul = artworkrul;
	}
	
	/**
	 * The count is stored as given; no range check is done here.
	 */
	public void setFilenumber(int filenumber) {
		this.filenumber = filenumber;
	}
}
