/*
 * A mutable XML tree node: each element holds its parent, an ordered list of child elements, an
 * attribute map, a name and optional text. DomParser builds these trees, and one of its parsers
 * stores text as separate children with an empty name. The select methods search the tree, getText
 * and toXml read it back, and release tears it down.
 */
package com.welmerex.mobiark.mam.util;

import java.util.ArrayList;
import java.util.HashMap;

public class DomElement
{
	public DomElement pParent_;
	public ArrayList childElements_;
	public HashMap attributes_;

	public String name_;

	public String text_;

	public DomElement(DomElement parent)
	{
		pParent_ = parent;
		childElements_ = new ArrayList(0);
		attributes_ = new HashMap();
	}

	/**
	 * Copies into the map passed in, not into attributes_; a repeated name keeps the later value.
	 */
	public void AttributeListToHashMap(ArrayList attributeList,
			HashMap attributes)
	{
		int nSize = attributeList.size();
		for (int iFor = 0; iFor < nSize; iFor++)
		{
			Attribute att = (Attribute) attributeList.get(iFor);
			attributes.put(att.name_, att.value_);
		}
	}

	public void appendChild(DomElement element)
	{
		element.pParent_ = this;
		childElements_.add(element);
	}

	public String getAttribute(String key)
	{
		String value = (String) attributes_.get(key);
		if (value == null)
			return "";
		return value;
	}

	public String getClassName()
	{
		return "DomElement";
	}

	public String getName()
	{
		if (name_ == null)
			return "";
		return name_;
	}

	public String getText()
	{
		if (text_ != null)
			return text_;

		// With no text of its own, the element returns the text of its first child whose name is
		// the empty string, which is the form parseXmlDocumentText gives text nodes. Only that
		// first match is used.
		if (childElements_.size() > 0)
		{
			StringBuffer sb = new StringBuffer();
			for (int iFor = 0; iFor < childElements_.size(); iFor++)
			{
				DomElement temp = (DomElement) childElements_.get(iFor);
				if (temp.name_ != null&&!(temp.name_.length()>0))
				{
					sb.append(temp.getText());
					break;
				}
			}

			return sb.toString();
		}
		return "";
	}

	public void release()
	{
		int nSize = childElements_.size();
		for (int iFor = 0; iFor < nSize; iFor++)
		{
			((DomElement) childElements_.get(iFor)).release();
		}

		// After release the collections are null, so a later call that touches children or
		// attributes on this element throws NullPointerException.
		childElements_.clear();
		childElements_ = null;
		attributes_.clear();
		attributes_ = null;
		text_ = null;
	}

	public void removeAttribute(String key)
	{
		attributes_.remove(key);
	}

	public boolean removeChild(DomElement node)
	{
		return childElements_.remove(node);
	}

	public DomElement selectChildNode(String nodeName)
	{
		DomElement domElement;
		int nSize = childElements_.size();
		for (int i = 0; i < nSize; i++)
		{
			domElement = (DomElement) childElements_.get(i);
			// Searches direct children only, and the first match wins.
			if (domElement.name_.equals(nodeName))
			{
				return domElement;
			}
		}

		return null;
	}

	public ArrayList selectChildNodes(String nodeName)
	{
		ArrayList nodes = new ArrayList(0);
		DomElement domElement;
		int nSize = childElements_.size();
		for (int i = 0; i < nSize; i++)
		{
			domElement = (DomElement) childElements_.get(i);
			if (domElement.name_.equals(nodeName))
			{
				nodes.add(domElement);
			}
		}
		return nodes;
	}
	public ArrayList selectNodesByName(String path)
	{
		ArrayList all_nodes = new ArrayList();
		selectNodesByName(this, path, all_nodes);
		return all_nodes;
	}
	public void selectNodesByName(DomElement dom_node,String node_name,ArrayList all_nodes)
	{
		// Depth-first and pre-order: this node is tested before its children, so matches come out
		// in document order. getName maps a null name to "", and the argument is matched as one
		// whole name.
		if(dom_node != null)
		{
			if(dom_node.getName().equals(node_name))
			{
				all_nodes.add(dom_node);
			}
			int childNodesCount=dom_node.childElements_.size();
			for(int i=0;i<childNodesCount;i++)
			{
				DomElement childNode=(DomElement)(dom_node.childElements_.get(i));
				selectNodesByName(childNode, node_name, all_nodes);
			}
		}
	}
	
	public void setAttribute(String key, String value)
	{
		attributes_.put(key, value);
	}

	public void setName(String name)
	{
		name_ = name;
	}

	public void setText(String text)
	{
		text_ = text;
	}
	
	public String toXml()
	{
		StringBuffer sb = new StringBuffer();
		int nSize = childElements_.size();
		// Example: name "a", attribute x="1", no children and no text gives <a x="1" /> and
		// returns early. With text "hi" instead, it gives <a x="1" >hi</a> followed by a newline.
		// Attributes come out in HashMap iteration order.
		if(name_ != null&&name_.length()>0)
		{
			sb.append("<").append(name_).append(" ");
			Object[] keySet=attributes_.keySet().toArray();
			int attNum=keySet.length;
			for(int i=0;i<attNum;i++)
			{
				String key=(String)keySet[i];
				String value=(String)attributes_.get(key);
				sb.append(key).append("=\"").append(value).append("\" ");
			}
			if(nSize <= 0)
			{
				if(text_ == null||text_.length() <= 0)
				{
					sb.append("/>");
					return sb.toString(); 
				}else
				{
					sb.append(">");
				}
			}else
			{
				sb.append(">");
			}
		}
		// Text and attribute values are written as stored. Nodes with no name, such as text nodes,
		// output only their text and children.
		if(text_ != null)
		{
			sb.append(text_);
		}
		if(nSize != 0)
		{
			sb.append("\r\n");
		}
		
		for(int i=0;i<nSize;i++)
		{
			DomElement childNode=(DomElement)childElements_.get(i);
			sb.append(childNode.toXml());
		}
		
		if(name_ != null&&name_.length()>0)
		{
			sb.append("</").append(name_).append(">" + "\n");
		}
		String strXml = sb.toString();
		return strXml;
	}
}
