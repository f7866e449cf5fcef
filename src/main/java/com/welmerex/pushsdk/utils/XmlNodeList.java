/*
 * Holds XmlNode items in an untyped ArrayList behind bounds-checked accessors.
 */
package com.welmerex.pushsdk.utils;

import java.util.ArrayList;

public class XmlNodeList
{
    public XmlNodeList()
    {
        nodes = null;
        nodes = new ArrayList();
    }

    public void add(XmlNode node)
    {
        if(nodes != null)
            nodes.add(node);
    }

    public void clear()
    {
        if(nodes != null)
            nodes.clear();
    }

    public int count()
    {
        if(nodes != null)
            return nodes.size();
        else
            return 0;
    }

    /**
     * Returns null instead of throwing for a negative or out-of-range index.
     */
    public XmlNode get(int index)
    {
        if(nodes != null && index >= 0 && index < count())
            return (XmlNode)nodes.get(index);
        else
            return null;
    }

    /**
     * Public and reassignable, so every method checks it for null before use.
     */
    public ArrayList nodes;
}
