/*
 * Callback fired after a tree row is tapped and toggled, receiving the node, its position and its
 * row view.
 */
package com.welmerex.mobileark.manager;

import android.view.View;

public abstract interface OnTreeNodeClickListener
{
	public abstract void onNodeClick(TreeNode node, int pos, View view);
}
