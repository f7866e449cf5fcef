/*
 * Plain holder for one extension-panel entry, filled by MoreConfigUtil and read by
 * MoreItemAdapter.
 */
package com.welmerex.mobileark.ui.widget.msg;

/**
 * 输入框扩展
 * 图片+文字
 *
 */
public class MoreItem {

	/**
	 * Drawable ID, 0 when the asset's image name matched no drawable.
	 */
	private int imageResId;  //资源ID
	private String title ;
	/**
	 * Holds the localized label text that MoreItemAdapter shows.
	 */
	private String imageName;
	public int getImageResId() {
		return imageResId;
	}
	public void setImageResId(int imageResId) {
		this.imageResId = imageResId;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImageName() {
		return imageName;
	}
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
	
	
	
	
}
