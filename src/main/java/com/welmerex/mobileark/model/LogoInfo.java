/*
 * Holds one home-page logo entry with an id, an image value and a click value.
 * GlobalSet.addLogoInfos fills it from the keys "logoid", "logoimage" and "logoclick".
 */
package com.welmerex.mobileark.model;

public class LogoInfo {
	/** 微搜 logo**/
	 private String mLogoId;
	 private String mLogoImage;
	 private String mLogoClick;
	public String getLogoClick() {
		return mLogoClick;
	}
	public String getLogoId() {
		return mLogoId;
	}
	public String getLogoImage() {
		return mLogoImage;
	}
	public void setLogoClick(String mLogoClick) {
		this.mLogoClick = mLogoClick;
	}
	public void setLogoId(String mLogoId) {
		this.mLogoId = mLogoId;
	}
	public void setLogoImage(String mLogoImage) {
		this.mLogoImage = mLogoImage;
	}
	
	 
}
