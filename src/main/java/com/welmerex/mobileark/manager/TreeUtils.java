/*
 * Turns arbitrary annotated objects into TreeNode lists and works out which nodes the tree adapter
 * shows. buildNodes reads annotated fields by reflection into new nodes. flattenVisible takes the
 * roots of that result and walks each subtree depth-first into one list, collapsing nodes down to
 * the requested depth. prepareNodes then filters that list to roots and children of expanded
 * nodes, and refreshes each kept node's arrow icon. The icon depends on expand state and, on pad
 * devices, on whether the node counts as a department node.
 */
package com.welmerex.mobileark.manager;

import android.content.Context;

import com.welmerex.mobileark.model.Global;
import com.welmerex.util.DeviceUtil;
import com.gzcentaline.mcoaark.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TreeUtils
{
	public static List prepareNodes(List nodes)
	{
		List nodeList = new ArrayList();
		for (Iterator it = nodes.iterator(); it.hasNext();)
		{
			TreeNode node = ((TreeNode) it.next());
			// Only the immediate parent's state is checked; deeper nodes stay hidden because
			// collapsing cascades down to them. Nodes with a null id are skipped.
			if (node.isRoot() || node.isParentExpanded())
			{
				if (node.getNodeId() != null)
				{
					updateIcon(node);
					nodeList.add(node);
				}
			}
		}
		return nodeList;
	}

	/**
	 * value is the depth limit passed to collectNodes, and roots start at depth 1.
	 */
	public static List flattenVisible(List nodes, int value)
			throws IllegalAccessException
	{
		ArrayList flattenList = new ArrayList();
		List nodeBuildLst = buildNodes(nodes);
		for (Iterator it = getExpandedRoots(nodeBuildLst).iterator(); it
				.hasNext();)
		{
			collectNodes(flattenList, ((TreeNode) it.next()), value, 1);
		}
		return flattenList;
	}

	public static void updateIcon(TreeNode node)
	{
		// Two tests give four cases, expanded or collapsed and department or not, and each case
		// picks its own drawable.
		if (node.isExpanded())
		{
			if (isDepartmentNode(node))
				node.setIcon(R.drawable.pad_mplus_contact_arrowdown);
			else
				node.setIcon(R.drawable.mobark_work_leftarrow);
		} else if (!(node.isExpanded()))
		{
			if (isDepartmentNode(node))
				node.setIcon(R.drawable.pad_mplus_contact_arrow);
			else
				node.setIcon(R.drawable.mobark_work_leftarrow_on);
		} else
		{
			node.setIcon(-1);
		}
	}

	public static void collectNodes(List flattenList, TreeNode node, int value,
			int depth)
	{

		// A null id drops the node together with its whole subtree from the list.
		if (node.getNodeId() != null)
		{
			flattenList.add(node);
			// 显示级数控制
			if (value >= depth)
			{
				node.setExpanded(false);
			}
			if (!node.isLeaf())
			{
				// Children are added right after their parent, so the flattened order matches the
				// on-screen order.
				for (int i = 0; i < node.getChildren().size(); i++)
				{
					collectNodes(flattenList, (TreeNode) node.getChildren()
							.get(i), value, depth + 1);
				}
			}
		}
	}

	public static List getExpandedRoots(List allNodes)
	{
		List rootNodes = new ArrayList();
		for (Iterator it = allNodes.iterator(); it.hasNext();)
		{
			TreeNode node = (TreeNode) it.next();
			// A root here means no parent link is set, whatever the parent id string holds.
			if (node.isRoot())
				rootNodes.add(node);
		}
		return rootNodes;
	}

	public static boolean isDepartmentNode(TreeNode node)
	{

		Global G = Global.getInstance();
		Context context = G.getContext();
		// Always false on non-pad devices. On pads it matches five fixed ids, or the type compared
		// case-insensitively, and it expects a non-null node id.
		return DeviceUtil.isPad(context) &&
				(node.getNodeId().equals("-1") ||
						node.getNodeId().equals("-2") ||
						node.getNodeId().equals("-3") ||
						node.getNodeId().equals("-4") ||
						node.getNodeId().equals("-5") ||

						// 我的部门
						"treetypemydepartment".equalsIgnoreCase(node
								.getType()));
	}

	/**
	 * Scans only each object's class's own declared fields, so annotated fields inherited from a
	 * superclass are not read. Marked fields must hold a String, or an Integer for the icon
	 * marker; otherwise the cast throws ClassCastException.
	 */
	public static List buildNodes(List list) throws IllegalAccessException
	{
		List nodes = new ArrayList();
		for (Iterator iterator = list.iterator(); iterator.hasNext();)
		{
			Object obj = iterator.next();
			// Defaults when no field carries the matching marker: id and parent id are "-1", name
			// and type are null, and extra text and remark are empty.
			String nodeId = "-1";
			String parentId = "-1";
			String nodeName = null;
			String nodeType = null;
			String extInfo = "";
			int icon = -1;

			String nodeRemark = "";
			Field fields[] = obj.getClass().getDeclaredFields();
			for (Field f : fields)
			{
				if (f.getAnnotation(NodeIdField.class) != null)
				{
					f.setAccessible(true);
					nodeId = (String) f.get(obj);
				}
				if (f.getAnnotation(NodeNameField.class) != null)
				{
					f.setAccessible(true);
					nodeName = (String) f.get(obj);
				}
				if (f.getAnnotation(ParentIdField.class) != null)
				{
					f.setAccessible(true);
					parentId = (String) f.get(obj);
				}
				if (f.getAnnotation(TagField.class) != null)
				{
					f.setAccessible(true);
					nodeType = (String) f.get(obj);
				}
				if (f.getAnnotation(SummaryField.class) != null)
				{
					f.setAccessible(true);
					extInfo = (String) f.get(obj);
				}
				if (f.getAnnotation(IconField.class) != null)
				{
					f.setAccessible(true);
					icon = (Integer) f.get(obj);
				}
				if (f.getAnnotation(RemarkField.class) != null)
				{
					f.setAccessible(true);
					nodeRemark = (String) f.get(obj);
				}
				// no early stop once id, parent and name are read: the JVM lists fields as declared,
				// so that would leave later fields, the node's tag and kind, unread
			}
			// No parent links or children are set here, so isRoot is true for every node this
			// method returns.
			TreeNode node= new TreeNode(nodeId, parentId, nodeName, nodeType,
					extInfo, icon, false,"", false);
			node.remark = nodeRemark;
			nodes.add(node);
		}

		// A second pass sets each node's arrow icon; every node is still collapsed at this point,
		// so each gets a collapsed-state icon.
		for (Iterator it = nodes.iterator(); it.hasNext();)
		{
			TreeNode node = (TreeNode) it.next();
			updateIcon(node);
		}

		return nodes;
	}
}
