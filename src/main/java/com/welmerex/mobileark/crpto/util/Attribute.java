/*
 * Holds one attribute name and value, which DomElement.AttributeListToHashMap copies into a map.
 */
package com.welmerex.mobileark.crpto.util;

public class Attribute
{
    public String name_;
    public String value_;

    public Attribute(String name, String value)
    {
        name_ = name;
        value_ = value;
    }
}
