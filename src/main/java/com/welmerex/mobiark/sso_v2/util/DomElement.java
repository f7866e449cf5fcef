package com.welmerex.mobiark.sso_v2.util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Class DomElement
 * <p>
 * Dom的节点
 * 
 */
public class DomElement extends Object {

	/**
	 * Constructor DomElement
	 * 
	 * @param parent
	 */
	public DomElement(DomElement parent) {
		// The child list and attribute map start empty, not null, and stay so until release.
		pParent_ = parent;
		childElements_ = new ArrayList(0);
		attributes_ = new HashMap();
	}

	/** Field name_ */
	public String name_; // 节点名字

	/** Field text_ */
	public String text_; // 文本

	/** Field pParent_ */
	public DomElement pParent_;

	/** Field childElements_ */
	public ArrayList childElements_;

	/** Field attributes_ */
	public HashMap attributes_;

	/**
	 * Method getClassName
	 * 
	 * 功能简述:返回对象类名
	 */
	public String getClassName() {
		return "DomElement";
	}

	/**
	 * Method getName
	 * 
	 * 功能简述:返回节点名字
	 * 
	 * @return
	 */
	public String getName() {
		return name_ != null ? name_ : "";
	}

	/**
	 * Method setName
	 * 
	 * 功能简述:设置节点名字
	 * 
	 * @param name
	 *            节点名字
	 */
	public void setName(String name) {
		name_ = name;
	}

	/**
	 * Method getText
	 * 
	 * 功能简述:返回文本字符串
	 * 
	 * @return
	 */
	public String getText() {
		String s = "";
		if (text_ != null) {
			s = text_;
		} else {
			if (childElements_.size() > 0) {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < childElements_.size(); i++) {
					DomElement childNode = (DomElement) childElements_.get(i);
					// Only the first unnamed child counts, which is how parseXmlDocumentText
					// stores text. Named children are skipped.
					if (childNode.name_ != null && childNode.name_.length() <= 0) {
						sb.append(childNode.getText());
						break;
					}
				}
				s = sb.toString();
			}
		}

		return s;
	}

	/**
	 * Method setText
	 * 
	 * 功能简述:设置文本字符串
	 * 
	 * @param text
	 */
	public void setText(String text) {
		text_ = text;
	}

	/**
	 * Releases the whole subtree depth-first. Afterwards the lists are null, so this node must not
	 * be used again.
	 */
	public void release() {
		int i, count = childElements_.size();
		for (i = 0; i < count; ++i) {
			DomElement elem = (DomElement) childElements_.get(i);
			elem.release();
		}

		childElements_.clear();
		childElements_ = null;

		attributes_.clear();
		attributes_ = null;

		text_ = null;
	}

	/**
	 * Method AttributeListToHashMap
	 * 
	 * 功能简述:将属性列表写入HashMap
	 * 
	 * @param pAttrs
	 * @param attributesdest
	 */
	public void AttributeListToHashMap(ArrayList pAttrs,
			HashMap attributesdest) {
		int i = pAttrs.size();
		for (int j = 0; j < i; j++) {
			Attribute attr = (Attribute) pAttrs.get(j);
			String key = attr.name_;
			String value = attr.value_;
			// A repeated name overwrites the earlier value, and other keys already in the
			// destination are kept.
			attributesdest.put(key, value);
		}
	}

	/**
	 * Method appendChild
	 * 
	 * 功能简述:添加一个节点到尾部
	 * 
	 * @param newNode
	 */
	public void appendChild(DomElement newNode) {
		// Only the new parent link is set; the node is not taken out of an earlier parent's list.
		newNode.pParent_ = this;
		childElements_.add(newNode);
	}

	/**
	 * Method setAttribute
	 * 
	 * 功能简述:设置属性
	 * 
	 * @param name
	 * @param value
	 */
	public void setAttribute(String name, String value) {
		attributes_.put(name, value);
	}

	/**
	 * Method getAttribute
	 * 
	 * 功能简述:取属性
	 * 
	 * @param name
	 * @return string
	 */
	public String getAttribute(String name) {
		String s = null;
		s = (String) attributes_.get(name);
		// A missing attribute and an empty one both come back as "".
		return s != null ? s : "";
	}

	/**
	 * Method removeAttribute
	 * 
	 * 功能简述:删除属性
	 * 
	 * @param name
	 */
	public void removeAttribute(String name) {
		attributes_.remove(name);
	}

	/**
	 * Method selectNodesByName
	 * 
	 * 功能简述:根据名字查询所有符合的节点
	 * 
	 * @param name
	 *            节点名字
	 * @return ArrayList 节点列表集合
	 */
	public ArrayList selectNodesByName(String name) {
		ArrayList list = new ArrayList();
		// The search includes this node itself and walks depth-first, so results follow document
		// order.
		selectNodesByName(this, name, list);
		return list;
	}

	/**
	 * Method selectChildNodes
	 * 
	 * 功能简述:返回所有下层节点
	 * 
	 * @param name
	 * @return ArrayList 简述:下级节点列表集合
	 */
	public ArrayList selectChildNodes(String name) {
		ArrayList arraylist = new ArrayList(0);
		for (int j = 0; j < childElements_.size(); j++) {
			DomElement child = (DomElement) childElements_.get(j);
			// Only direct children are checked, and text children match only a search for "".
			if (child.name_.equals(name)) {
				arraylist.add(child);
			}
		}

		return arraylist;
	}

	/**
	 * Method selectChildNode
	 * 
	 * 功能简述:返回下层的单个节点
	 * 
	 * @param name
	 * @return 下级节点
	 */
	public DomElement selectChildNode(String name) {
		for (int j = 0; j < childElements_.size(); j++) {
			DomElement child = (DomElement) childElements_.get(j);
			if (child.name_.equals(name)) {
				return child;
			}
		}

		return null;
	}

	/**
	 * Method removeChild
	 * 
	 * 功能简述:从子节点中删除
	 * 
	 * @param elem
	 * @return
	 */
	public boolean removeChild(DomElement elem) {
		return childElements_.remove(elem);
	}

	/**
	 * Method selectNodesByName
	 * 
	 * 功能简述: 根据名字查询所有符合的节点
	 * 
	 * @param rootElem
	 *            根节点
	 * @param name
	 *            节点名字
	 * @param filterElems
	 *            节点列表集合
	 */
	public void selectNodesByName(DomElement rootElem, String name,
			ArrayList filterElems) {

		if (rootElem != null) {
			if (rootElem.getName().equals(name)) {
				filterElems.add(rootElem);
			}

			int i = rootElem.childElements_.size();
			for (int j = 0; j < i; j++) {
				selectNodesByName((DomElement) rootElem.childElements_.get(j),
						name, filterElems);
			}

			return;
		} else {
			return;
		}
	}

	/**
	 * Method toXml
	 * 
	 * 功能简述:此段XML字符值(含所有子DOM)
	 */

	public String toXml() {
		StringBuffer xmlDoc = new StringBuffer();
		int count = childElements_.size();

		if (name_ != null && name_.length() > 0) {
			// A node with an empty or null name writes no tag, only its text and children, which
			// is how text children are written out.
			xmlDoc.append("<").append(name_).append(" ");

			// packet all attributes
			Object array[] = attributes_.keySet().toArray();
			// Attribute order follows HashMap iteration and may differ between runs.
			int attrcount = array.length;
			for (int i = 0; i < attrcount; ++i) {
				String strkey = (String) array[i];
				String strvalue = (String) attributes_.get(strkey);
				xmlDoc.append(strkey).append("=\"").append(escapeAttr(strvalue)).append("\" ");
			}

			// A leaf without text becomes self-closing. Example: name a with attribute x=1 gives
			// <a x="1" />.
			if (count <= 0) {
				if (text_ != null && text_.length() > 0) {
					xmlDoc.append(">");
				} else {
					xmlDoc.append("/>");
					return xmlDoc.toString();
				}
			} else {
				xmlDoc.append(">");
			}
		}

		// text node
		if (text_ != null) {
			xmlDoc.append(text_);
		}

		// child nodes
		if (count != 0) {
			// Children start on a new line, and each closing tag ends with a newline.
			xmlDoc.append("\r\n");
		}
		
		for (int i = 0; i < count; ++i) {
			xmlDoc.append(((DomElement) childElements_.get(i)).toXml());
		}

		if (name_ != null && name_.length() > 0) {
			xmlDoc.append("</").append(name_).append(">\n");
		}

		String result = xmlDoc.toString();
		return result;
	}

	private static String escapeAttr(String s) {
		if (s == null) {
			return s;
		}
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
