/*
 * Serializable display row with a count and a name as text, an image resource id, three visibility
 * flags and a child list that starts empty.
 */
package com.welmerex.mobileark.manager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrgLinearBean implements Serializable{
	public String num;//联系人数
	public String name;//联系人名字
	public int imgResId;//右侧箭头
	public boolean isShowNum = false;//是否显示联系人数
	public boolean isShowArrow = true;//是否显示分割线和箭头
	public boolean isShowRightArrow = false;//是否显示右侧
	public List childList = new ArrayList();
}
