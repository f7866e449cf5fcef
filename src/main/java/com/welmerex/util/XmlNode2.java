/*
 * Represents one element of an XML tree: a parent link, an ordered list of child nodes, a tag
 * name, text and a raw attribute map. Lookups and serialization walk the children list,
 * toXmlString recursively. A node whose tag name is null or empty writes no tags of its own, only
 * its text and children.
 */
package com.welmerex.util;

import java.util.ArrayList;
import java.util.HashMap;

public class XmlNode2 {
	public XmlNode2(XmlNode2 parent) {
		this.parent = parent;
		children = new ArrayList(0);
		attributes = new HashMap();
	}

	public XmlNode2 parent;
	public ArrayList children;
	public String tagName;
	public String text;
	public HashMap attributes;

	public XmlNode2 findChild(String tagName) {
		XmlNode2 node;

		int count = children.size();
		for (int i = 0; i < count; i++) {
			node = (XmlNode2) children.get(i);

			if (node.tagName.equals(tagName))
				return node;
		}
		return null;
	}
	
	public String toXmlString()
	{
		StringBuffer sb = new StringBuffer();
		int count = children.size();
		
		if (this.tagName != null && this.tagName.length() > 0)
		{
			// Attributes come out in HashMap order, each followed by a space, so a node a with k=v
			// and text x gives <a k="v" >x</a> and a newline; with neither text nor children it
			// gives <a k="v" />.
			sb.append("<").append(this.tagName).append(" ");
			Object[] keys = attributes.keySet().toArray();
			int size = keys.length;
			for (int i = 0; i < size; i++) {
				String key = (String)keys[i];
				String value = (String)attributes.get(key);
				sb.append(key).append("=\"").append(value).append("\" ");
				
			}
			
			if (count > 0)
			{
				sb.append(">");
			}					
			else
			{					
				if (this.text != null && this.text.length() > 0)
				{
					sb.append(">");
				}
				else
				{
					sb.append("/>");
					return sb.toString();
				}											
			}
		}
		if (this.text != null)
			sb.append(this.text);
		
		if (count != 0)
			sb.append("\r\n");
		
		for (int i = 0; i < count; i++) {
			XmlNode2 node  = (XmlNode2)children.get(i);
			sb.append(node.toXmlString());
		}
		
		if (this.tagName != null && this.tagName.length() > 0)
		{
			sb.append("</").append(this.tagName).append(">\n");
		}
		return sb.toString();
	}


	public String getText() {
		if (text != null)
			return text;
		else {
			if (children.size() > 0) {
				XmlNode2 node;
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < children.size(); i++) {
					node = (XmlNode2) children.get(i);
					// Falls back to the first child whose tag name is the empty string, not null,
					// and returns that child's text; if none matches, the result is "".
					if (node.tagName != null && node.tagName.length() <= 0) {
						sb.append(node.getText());
						break;
					}
				}
				return sb.toString();
			}
		}
		return "";
	}

	public String getAttribute(String name)
	{
		String res = (String)attributes.get(name);
		if (res == null)
			return "";
		else
			return res;
	}
	public void setText(String text)
	{
		this.text = text;
	}
}
