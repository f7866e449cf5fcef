package com.welmerex.mobiark.utils;

/**
 * A plain name and value pair; both fields are public and may be null.
 */
public class Attribute {
	public String name_;
	public String value_;

	/**
	 * 构造函数
	 * 
	 * @param name
	 * @param value
	 */
	public Attribute(String name, String value) {
		// 设定成员
		name_ = name;
		value_ = value;
	}
}
