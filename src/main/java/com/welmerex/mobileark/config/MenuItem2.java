/*
 * Holds one menu or tab entry, filled either from the bundled XML by MenuItemLoader or from server
 * configuration by MenuUtils. Most members are plain string fields. The is-methods derive
 * behaviour from type, hrefType and icon with exact, case-sensitive matches, and they treat null
 * and empty the same. alias and scheme are set through different setters, which matters when
 * matching entries by getAlias.
 */
package com.welmerex.mobileark.config;

import com.welmerex.mobileark.model.GlobalSet;

import org.apache.commons.lang.StringUtils;

public class MenuItem2 {

	private String alias;
	private String name;
	private String icon;
	private String selectedIcon;
	private String param;
	private boolean titleHide;
	private String type;
	private String hrefType;
	private String classPhone;
	private String classLeft;
	private String padIcon;
	private String leftFragment;
	private String title;
	private String tabTitle;
	
	/**
	 * Only setAlias writes this field.
	 */
	private String scheme;
	
	/**
	 * Entries start enabled; MenuUtils.buildMenuItems overwrites this for each entry it returns.
	 */
	private boolean enabled = true;
	
	public void setAlias(String alias){
		// This stores into scheme, not alias. getAlias returns only what setAliasValue stored.
		this.scheme = alias;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public boolean isHrefIn(){
		// The match is exact and case-sensitive: "in" gives true, while "In", null and "" give
		// false.
		if(StringUtils.isNotEmpty(hrefType)){
			return "in".equals(hrefType);
		}else{
			return false;
		}
	}

	public void setAliasValue(String alias) {
		this.alias = alias;
	}

	public void setTitleHide(boolean titleHide) {
		this.titleHide = titleHide;
	}
	
	public boolean isNativeApp(){
		// A missing type counts as native: null or "" gives true, "html5" gives false, and any
		// other value gives false.
		if(StringUtils.isNotEmpty(type)){
			return "nativeapp".equals(type);
		}else{
			return true;
		}
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public boolean isHtml5(){
		if(StringUtils.isNotEmpty(type)){
			return "html5".equals(type);
		}else{
			return false;
		}
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	public boolean isEnabled(){
		return enabled;
	}

	public void setHrefType(String hrefType) {
		this.hrefType = hrefType;
	}

	public boolean isTitleHide() {
		return titleHide;
	}

	public String getScheme() {
		return scheme;
	}

	public void setClassPhone(String classPhone) {
		this.classPhone = classPhone;
	}

	public String getAlias() {
		return alias;
	}

	public void setClassLeft(String classLeft) {
		this.classLeft = classLeft;
	}

	public String getName() {
		return name;
	}

	public void setSelectedIcon(String selectedIcon) {
		this.selectedIcon = selectedIcon;
	}

	public String getIcon() {
		return icon;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getClassPhone() {
		return classPhone;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSelectedIcon() {
		return selectedIcon;
	}

	public void setPadIcon(String padIcon) {
		this.padIcon = padIcon;
	}

	public String getParam() {
		return param;
	}

	public void setLeftFragment(String leftFragment) {
		this.leftFragment = leftFragment;
	}

	public String getType() {
		return type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPadIcon() {
		return padIcon;
	}

	public void setTabTitle(String tabTitle) {
		this.tabTitle = tabTitle;
	}

	public String getLeftFragment() {
		return leftFragment;
	}

	public String getTitle() {
		return title;
	}

	public String getTabTitle() {
		return tabTitle;
	}

	/** A tab that shows a page of this screen: an "in" link naming its fragment class. */
	public boolean hasFragment() {
		return isHrefIn() && StringUtils.isNotEmpty(classPhone);
	}

	/** The tab opened first: the default page that the server names at login. */
	public boolean isDefaultSelected() {
		return alias != null && alias.equals(GlobalSet.PAGE_DEFAULT);
	}

	/** An icon given as the name of one of the app's drawables (not "R.drawable.x" form). */
	public boolean isLocalIcon() {
		// An icon starting with "R." makes both this and isPresetIcon return false.
		return StringUtils.isNotEmpty(icon) && !icon.startsWith("R.");
	}

	/** No icon given: the app's preset tab icons are shown. */
	public boolean isPresetIcon() {
		return StringUtils.isEmpty(icon);
	}
}
