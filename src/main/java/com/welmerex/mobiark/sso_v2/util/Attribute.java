package com.welmerex.mobiark.sso_v2.util;

/**
 * Class Attribute
 * 
 * 
 */
public class Attribute {

  /** Field name_ */
  public String name_;

  /** Field value_ */
  public String value_;

	  /**
	   * Constructor Attribute
	   * 
	   * @param name
	   * @param value
	   */
  public Attribute(String name, String value) {
    // Both values are stored as given, and AttributeListToHashMap keys its map by name_.
    name_   = name;
    value_  = value;
  }
}
