/*
 * Tree node model used by the list adapter. It holds an id, parent id, name, type and extra text,
 * plus the expand state, children list and parent link that decide what TreeUtils shows. Depth and
 * root status come from walking the parent link, not from the parent id string. Collapsing a node
 * recursively collapses every descendant, so expanding it again shows only its direct children.
 * The longer constructors delegate to the nine-argument one, then set url and remark.
 */
package com.welmerex.mobileark.manager;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TreeNode {
    private String nodeId;
    /**
     * This default applies only to the no-arg constructor; every other constructor overwrites it.
     */
    private String parentId = "0";
    private String nodeName;
    private String type;
    private String extra;
    private String label; //节点标签
    public String url = "";
    public String remark = "";
    public int sortOrder;
    private boolean isExpand = false;
    /**
     * Starts empty and is exposed by getChildren, so children are added by changing the returned
     * list; isLeaf only checks whether it is empty.
     */
    private List children = new ArrayList();
    private TreeNode parent;
    private int icon;
    private boolean visible = false;
    public boolean selectable = true;

    public TreeNode() {

    }

    public TreeNode(String nodeId, String parentId, String nodeName, String type, String extra, int sortOrder, boolean selectable,String label, boolean filter, String url, String remark) {
        this(nodeId, parentId, nodeName, type, extra, sortOrder, selectable,label,filter);
        this.url = url;
        this.remark = remark;
    }

    public TreeNode(String nodeId, String parentId, String nodeName, String type, String extra, int sortOrder, boolean selectable, String label, boolean filter, String url) {
        this(nodeId, parentId, nodeName, type, extra, sortOrder, selectable,label,filter);
        this.url = url;
    }

    public TreeNode(String nodeId, String parentId, String nodeName, String type, String extra, int sortOrder, boolean selectable, String label, boolean filter) {
        this.nodeId = nodeId;
        this.parentId = parentId;
        this.nodeName = nodeName;
        this.type = type;
        this.extra = extra;
        this.sortOrder = sortOrder;

        this.selectable = filter;
        this.visible = selectable;
        this.label = label;
    }

    /**
     * Unlike the variant with a filter flag, this constructor leaves selectable at its default of
     * true.
     */
    public TreeNode(String nodeId, String parentId, String nodeName, String type, String extra, int sortOrder, boolean selectable, String label, String url) {
        this.nodeId = nodeId;
        this.parentId = parentId;
        this.nodeName = nodeName;
        this.type = type;
        this.extra = extra;
        this.sortOrder = sortOrder;
        this.visible = selectable;
        this.label = label;
        this.url = url;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setParent(TreeNode parent) {
        this.parent = parent;

    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Expanding changes only this node, while collapsing recurses through all descendants. For
     * example, collapsing A when its child B and grandchild C are expanded leaves all three
     * collapsed.
     */
    public void setExpanded(boolean isExpand) {
        this.isExpand = isExpand;
        if (!isExpand) {
            Log.e("TAG", nodeName + " , setExpand ");
            for (Iterator iterator = children.iterator(); iterator.hasNext(); ) {
                TreeNode v = (TreeNode) iterator.next();
                v.setExpanded(isExpand);
            }
        }
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setName(String name) {
        this.nodeName = name;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Never returns null; a missing label reads as an empty string.
     */
    public String getLabel() {
        return label != null ? label : "";
    }

    public String getExtra() {
        return extra;
    }

    public String getName() {
        return nodeName;
    }

    public String getType() {
        return type;
    }

    public boolean isExpanded() {
        return isExpand;
    }

    public List getChildren() {
        return children;
    }

    public TreeNode getParent() {
        return parent;
    }

    public boolean isRoot() {
        return parent == null;
    }

    /**
     * Roots report false, so callers must test isRoot separately, as TreeUtils.prepareNodes does.
     */
    public boolean isParentExpanded() {
        if (parent == null) {
            return false;
        } else {
            return parent.isExpanded();
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isLeaf() {
        return children.size() == 0;
    }

    /**
     * Depth counts parent links: a root is 0, its child is 1 and a grandchild is 2.
     */
    public int getDepth() {
        if (parent == null) {
            return 0;
        } else {
            return parent.getDepth() + 1;
        }
    }

    /**
     * Shows the parent's name rather than its id, and an empty string for roots.
     */
    public String toString() {
        return "Node [" + "name=" + nodeName + ", " + "isExpand=" + isExpand + ", " + "children=" + children.size() + ", " + "parent=" + (parent == null ? "" : this.parent.nodeName) + ", " + "icon=" + icon + "]";
    }
}
