/*
 * A plain name and value pair, read by DomElement.AttributeListToHashMap.
 */
package com.welmerex.mobiark.mam.util;

public class Attribute
{
	public String name_;
	public String value_;
	
	public Attribute(String name,String value)
	{
		name_ = name;
		value_ = value;
	}
}
