package com.welmerex.mobileark.ui.adapter;

import android.view.View;

import com.welmerex.util.DeviceUtil;
import com.welmerex.mobileark.manager.TreeNode;

/**
 * Clicking avatar v removes it from the strip and its id from selectedIds, hides the node at
 * position, and refreshes the count and the list. cachedItems drops v's id; memberList is left as it is.
 */
class StructureTreeRemoveListener implements View.OnClickListener{
	final StructureTreeAdapter parent;
	
	final int position;
	final TreeNode item;
	
	StructureTreeRemoveListener(StructureTreeAdapter parent,int position,TreeNode item) {
		this.parent = parent;
		this.position = position;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		TreeNode node = parent.getItemAt(position);
		if(node!=null)
			node.setVisible(false);
		parent.selectedIds.remove(item.getNodeId());
		parent.headerLayout.removeView(v);
		parent.cachedItems.remove(Integer.valueOf(v.getId()));
		
		parent.headerLayout.invalidate();
		if(DeviceUtil.isChineseLocale(parent.context)){
			parent.titleView.setText("确定" + "(" + parent.selectedIds.size() + ")");
		}else{
			parent.titleView.setText("(" + parent.selectedIds.size() + ")");
		}
		
		parent.titleView.invalidate();
		parent.notifyDataSetChanged();
	}

}
