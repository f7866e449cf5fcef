/*
 * Builds an in-memory XML-like tree in which each element has a parent link, a name, a
 * String-to-String attribute map, an ordered child list and optional text. Elements with an empty
 * or null name act as text or container nodes. toXml writes only their text and children, and
 * getText reads the first empty-named child. Trees are assembled with appendChild, queried with
 * the select methods, written out recursively by toXml and torn down by release.
 */
package com.welmerex.mobileark.crpto.util;

import java.util.ArrayList;
import java.util.HashMap;

public class DomElement
{
    /**
     * Set by the constructor and again by appendChild.
     */
    public DomElement         pParent_;

    public String             name_;

    public HashMap            attributes_;

    public ArrayList          childElements_;

    public String             text_;

    public DomElement(DomElement pParent)
    {
        pParent_ = pParent;
        childElements_ = new ArrayList(0);
        attributes_ = new HashMap();
    }

    /**
     * Copies Attribute objects from list into map. A later entry with the same name overwrites an
     * earlier one, and nothing changes on this element unless map is attributes_.
     */
    public void AttributeListToHashMap(ArrayList list, HashMap map)
    {
        Attribute attr;
        int count = list.size();
        for (int i = 0; i < count; i++)
        {
            attr = (Attribute) list.get(i);
            map.put(attr.name_, attr.value_);
        }
    }

    /**
     * Only sets the parent link and appends; it does not remove the child from a previous parent's
     * list.
     */
    public void appendChild(DomElement pChild)
    {
        pChild.pParent_ = this;
        childElements_.add(pChild);
    }

    /**
     * Returns "" both for a missing attribute and for one set to "", so the two cases are
     * indistinguishable here.
     */
    public String getAttribute(String name)
    {
        String value = (String) attributes_.get(name);
        if (value == null)
        {
            value = "";
        }
        return value;
    }

    public String getClassName()
    {
        return "DomElement";
    }

    public String getName()
    {
        return name_ == null ? "" : name_;
    }

    /**
     * Own text_ takes priority. Otherwise it returns the text of the first child whose name is
     * exactly "", ignoring children with a null name and any later empty-named children.
     */
    public String getText()
    {
        if (text_ != null)
        {
            return text_;
        }
        if (childElements_.size() > 0)
        {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < childElements_.size(); i++)
            {
                DomElement child = (DomElement) childElements_.get(i);
                if (child.name_ != null && child.name_.length() <= 0)
                {
                    sb.append(child.getText());
                    break;
                }
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * Recursively releases every descendant, then nulls this element's child list and attribute
     * map. After this, the element must not be used again, because most methods dereference those
     * fields.
     */
    public void release()
    {
        int i;
        int count = childElements_.size();
        for (i = 0; i < count; i++)
        {
            DomElement de;
            de = (DomElement) childElements_.get(i);
            de.release();
        }
        childElements_.clear();
        childElements_ = null;
        attributes_.clear();
        attributes_ = null;

        text_ = null;
    }

    public void removeAttribute(String name)
    {
        attributes_.remove(name);
    }

    public boolean removeChild(DomElement child)
    {
        return childElements_.remove(child);
    }

    /**
     * Searches direct children only, returns the first match, and returns null if there is none.
     */
    public DomElement selectChildNode(String name)
    {
        int count = childElements_.size();
        for (int i = 0; i < count; i++)
        {
            DomElement child = (DomElement) childElements_.get(i);
            if (child.name_.equals(name))
            {
                return child;
            }
        }
        return null;
    }

    /**
     * Returns all matching direct children in order, or an empty list.
     */
    public ArrayList selectChildNodes(String name)
    {
        ArrayList list = new ArrayList(0);
        int count = childElements_.size();
        for (int i = 0; i < count; i++)
        {
            DomElement child = (DomElement) childElements_.get(i);
            if (child.name_.equals(name))
            {
                list.add(child);
            }
        }
        return list;
    }

    public ArrayList selectNodesByName(String name)
    {
        ArrayList listResult = new ArrayList();
        selectNodesByName(this, name, listResult);
        return listResult;
    }

    /**
     * Depth-first, pre-order search that includes de itself. getName makes a null name compare as
     * "".
     */
    public void selectNodesByName(DomElement de, String name,
            ArrayList listResult)
    {
        if (de != null)
        {
            if (de.getName().equals(name))
            {
                listResult.add(de);
            }
            int childnum = de.childElements_.size();
            for (int i = 0; i < childnum; i++)
            {
                selectNodesByName((DomElement) de.childElements_.get(i), name,
                        listResult);
            }
        }
    }

    public void setAttribute(String name, String value)
    {
        attributes_.put(name, value);
    }

    public void setName(String tagName)
    {
        name_ = tagName;
    }

    public void setText(String text)
    {
        text_ = text;
    }

    /**
     * Attribute order follows HashMap iteration, so it is not stable. An element named "a" with
     * x="1" and no children or text gives <a x="1" />. With text "hi" instead, it gives <a x="1"
     * >hi</a> followed by \n.
     */
    public String toXml()
    {
        StringBuffer sb = new StringBuffer();
        int size = childElements_.size();
        if (name_ != null && name_.length() > 0)
        {
            sb.append("<").append(name_).append(" ");
            Object[] keys = attributes_.keySet().toArray();
            int count = keys.length;
            for (int i = 0; i < count; i++)
            {
                String key = (String) keys[i];
                String value = (String) attributes_.get(key);
                sb.append(key).append("=\"").append(value).append("\" ");
            }
            if (size > 0)
            {
                sb.append(">");
            }
            else
            {
                if (text_ != null && text_.length() > 0)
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
        // For a named element with children, text is written before the children. For a nameless
        // element, only text and children are output.
        if (text_ != null)
        {
            sb.append(text_);
        }

        if (size != 0)
        {
            sb.append("\r\n");
        }

        for (int i = 0; i < size; i++)
        {
            DomElement child = (DomElement) childElements_.get(i);
            sb.append(child.toXml());
        }

        if (name_ != null && name_.length() > 0)
        {
            sb.append("</").append(name_).append(">\n");
        }
        return sb.toString();
    }
}
