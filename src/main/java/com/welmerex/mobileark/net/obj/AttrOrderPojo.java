/*
 * Describes one editable profile attribute: key, value, label, edit flag, type code, order, length
 * limit and allowed values. parseJsonObj builds it from a JSON object field by field, and the is*
 * methods turn the numeric codes into checks for editing and for phone or email format.
 */
package com.welmerex.mobileark.net.obj;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttrOrderPojo implements Serializable {
	private static final long serialVersionUID = -9206832362060180445L;

	/**
	 * 属性key
	 */
	private String attrKey;

	/**
	 * 属性value
	 */
	private String attrValue;

	/**
	 * 属性名
	 */
	private String attrName;

	/**
	 * 值是否可编辑
	 */
	private int edit;

	/**
	 * 类型 1 手机号码 2小灵通 3邮箱 4省份 5城市 6文本
	 */
	private int attrType;

	/**
	 * 排序
	 */
	private int attrSeq;

	/**
	 * 属性值最大长度
	 */
	private int maxLength;

	/**
	 * 属性可选值
	 */
	private ArrayList range;

	/**
	 * Null input gives null. Otherwise each key is read in its own try, so a missing or wrongly
	 * typed key only leaves that field at its default (null or 0) and parsing continues.
	 */
	public static AttrOrderPojo parseJsonObj(JSONObject jsonObj) {
		if (jsonObj == null) {
			return null;
		}
		AttrOrderPojo attrPojo = new AttrOrderPojo();
		try {
			attrPojo.setAttrKey(jsonObj.getString("attrKey"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			attrPojo.setAttrValue(jsonObj.getString("attrValue"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			attrPojo.setAttrName(jsonObj.getString("attrName"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			attrPojo.setEdit(jsonObj.getInt("edit"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			attrPojo.setAttrType(jsonObj.getInt("attrType"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			attrPojo.setAttrSeq(jsonObj.getInt("attrSeq"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// The JSON key here is lower-case "maxlength", unlike the other camel-case keys.
			attrPojo.setMaxLength(jsonObj.getInt("maxlength"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			JSONArray rangArr = jsonObj.getJSONArray("range");
			ArrayList range = new ArrayList();
			for (int i = 0; i < rangArr.length(); i++) {
				range.add(rangArr.getString(i));
			}
			// Set only after the whole array is read, so if the array is absent or any element
			// fails, range stays null rather than partly filled.
			attrPojo.setRange(range);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return attrPojo;
	}

	public String getAttrKey() {
		return attrKey;
	}

	public String getAttrName() {
		return attrName;
	}

	public int getAttrSeq() {
		return attrSeq;
	}

	public String getAttrValue() {
		return attrValue;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public ArrayList getRange() {
		return range;
	}

	public boolean isEdit() {
		// Only 1 means editable; a missing edit key leaves 0, so the result is false.
		return edit==1;
	}

	/**
	 * 格式是否为邮箱格式
	 */
	public boolean isEmailFormat() {
		return attrType == 3;
	}

	/**
	 * 格式是否为电话格式
	 */
	public boolean isPhoneFormat() {
		// Types 1 and 2 both count as phone formats; the default 0 matches neither check.
		return (attrType == 1 || attrType == 2);
	}

	public void setAttrKey(String attrKey) {
		this.attrKey = attrKey;
	}

	public void setAttrName(String attrName) {
		this.attrName = attrName;
	}

	public void setAttrSeq(int attrSeq) {
		this.attrSeq = attrSeq;
	}

	public void setAttrType(int attrType) {
		this.attrType = attrType;
	}

	public void setAttrValue(String attrValue) {
		this.attrValue = attrValue;
	}

	public void setEdit(int edit) {
		this.edit = edit;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setRange(ArrayList range) {
		this.range = range;
	}
}
