/*
 * Keeps the selected-member strip above the contact tree in step with one row's checkbox. Checking
 * marks the node visible, records true for position in imageMap, builds a cell tagged with the
 * node id holding a text circle and, when the node has a label, a photo loaded from it, then adds
 * the cell and id to the strip, memberList and selectedIds and refreshes the count in titleView.
 * Unchecking finds the cell by tag and reverses these steps. All this state lives on the adapter
 * and is shared with StructureTreeRemoveListener.
 */
package com.welmerex.mobileark.ui.adapter;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welmerex.util.DeviceUtil;
import com.welmerex.mobileark.manager.TreeNode;
import com.welmerex.mobileark.ui.widget.CircleView;

class StructureTreeCheckListener implements CompoundButton.OnCheckedChangeListener{
	final StructureTreeAdapter parent;
	final TreeNode item;
	/**
	 * Row index captured when the listener was bound; it keys imageMap.
	 */
	final int position;
	

	StructureTreeCheckListener(StructureTreeAdapter adapter, TreeNode item,int position) {
		this.parent = adapter;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		CircleView itemImage = new CircleView(parent.context);

		ImageView headerImg = new ImageView(parent.context);
		if (isChecked) {
			item.setVisible(true);
			parent.imageMap.put(position, true);

			Handler handler = new Handler();

			// With 4 or more avatars the strip is scrolled to its end through a posted runnable
			// rather than immediately.
			if (parent.selectedIds.size() >= 4
					|| parent.memberList.size() >= 4) {
				handler.post(new ScrollToEndRunnable(this));
				parent.headerLayout.invalidate();
			}

			itemImage.setTextColor(Color.parseColor("#ffffff"));
			itemImage.setGravity(Gravity.CENTER_VERTICAL
					| Gravity.CENTER_HORIZONTAL);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			// setMargins takes pixels, leaving a 5 pixel gap to the right of each cell.
			params.setMargins(0, 0, 5, 0);
			// 40dp square. imageParams copies the size so the text circle and the photo overlap in the
			// same cell.
			params.width = parent.dpToPx(40);
			params.height = parent.dpToPx(40);
			RelativeLayout imageLayout = new RelativeLayout(parent.context);
			imageLayout.setLayoutParams(params);
			// The node-id tag is how the strip is searched for an existing cell below and how
			// unchecking finds the cell to remove.
			imageLayout.setTag(item.getNodeId());

			RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			imageParams.height = params.height;
			imageParams.width = params.width;
			itemImage.setLayoutParams(imageParams);
			headerImg.setLayoutParams(imageParams);
			// Stays hidden until ShowAfterLoadListener reports a loaded image, so the text circle
			// shows through.
			headerImg.setVisibility(View.INVISIBLE);

			itemImage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);// 设置字体大小

			DeviceUtil.bindCircleView("node", item, null, 0, itemImage);
			parent.notifyDataSetChanged();
			parent.imageLoader.displayImage(item.getLabel(),headerImg,
					parent.displayOptions, new ShowAfterLoadListener(this));

			if (parent.headerLayout != null) {
				boolean flag = parent.selectedIds.isEmpty();
				// An empty cachedItems takes this branch, which adds the cell only if no view with
				// this tag is already in the strip; otherwise the loop below decides.
				if (parent.cachedItems.size() == 0) {
					boolean nowX = (parent.headerLayout
							.findViewWithTag(item.getNodeId()) == null);
					if (nowX) {
						if (!parent.cachedItems.contains(itemImage.getId())) {
							parent.cachedItems.add(imageLayout.getId());
						}
						if (!parent.memberList.contains(item.getNodeId())) {
							parent.memberList.add(item.getNodeId());
						}
						if (!parent.selectedIds.contains(item.getNodeId())) {
							parent.selectedIds.add(item.getNodeId());
						}
						parent.headerLayout.addView(imageLayout);
						if(DeviceUtil.isChineseLocale(parent.context)){
							// Title shows the count, e.g. 3 selected reads "(3)", with a Chinese
							// prefix in Chinese locales.
							parent.titleView.setText("确定" + "(" + parent.selectedIds.size() + ")");
						}else{
							parent.titleView.setText("(" + parent.selectedIds.size() + ")");
						}
						parent.titleView.invalidate();

						// With no label only the text circle goes in; otherwise the photo is added
						// second, so RelativeLayout draws it over the circle once it becomes
						// visible.
						if (TextUtils.isEmpty(item.getLabel())) {
							imageLayout.addView(itemImage);

						} else {
							imageLayout.addView(itemImage);
							imageLayout.addView(headerImg);
							if (!parent.cachedItems.contains(headerImg.getId())) {
								parent.cachedItems.add(itemImage.getId());
							}
							if (!parent.memberList.contains(item.getNodeId())) {
								parent.memberList.add(item.getNodeId());
							}
							if (!parent.selectedIds.contains(item.getNodeId())) {
								parent.selectedIds.add(item.getNodeId());
							}
							if(DeviceUtil.isChineseLocale(parent.context)){
								parent.titleView.setText("确定" + "(" + parent.selectedIds.size() + ")");
							}else{
								parent.titleView.setText("(" + parent.selectedIds.size() + ")");
							}														
							parent.titleView.invalidate();

						}
					}
				} else {
					// 遍历已选位置
					for (int i = 0; i < parent.selectedIds.size(); i++) {
						// The condition does not depend on i, so flag ends true exactly when
						// selectedIds is empty or does not contain itemImage's tag.
						if (parent.selectedIds.contains(itemImage.getTag())) {
							flag = false;
							break;
						} else {
							flag = true;
						}
					}

					if (flag) {

						// An id already in selectedIds isn't attached again, and the lists and
						// count stay as they are.
						if (!parent.selectedIds.contains(item.getNodeId())) {
							parent.headerLayout.addView(imageLayout);
							if (!parent.cachedItems.contains(itemImage.getId())) {
								parent.cachedItems.add(imageLayout.getId());
							}
							if (!parent.memberList.contains(item.getNodeId())) {
								parent.memberList.add(item.getNodeId());
							}
							if (!parent.selectedIds.contains(item.getNodeId())) {
								parent.selectedIds.add(item.getNodeId());

							}
							if(DeviceUtil.isChineseLocale(parent.context)){
								parent.titleView.setText("确定" + "(" + parent.selectedIds.size() + ")");
							}else{
								parent.titleView.setText("(" + parent.selectedIds.size() + ")");
							}
							parent.titleView.invalidate();
						}

						// These children go into imageLayout even when it wasn't attached just
						// above, in which case they never reach the screen.
						if (TextUtils.isEmpty(item.getLabel())) {
							imageLayout.addView(itemImage); // 若无头像,直接显示默认的
						} else {
							imageLayout.addView(itemImage);
							imageLayout.addView(headerImg);
						}
					}

				}
				parent.headerLayout.invalidate();

			}
		}

		if (!isChecked) {
			item.setVisible(false);
			parent.imageMap.put(position, false);

			// With 6 or more cached cells the strip is moved to x 2000 before the cell is removed.
			if (parent.cachedItems.size() >= 6) {
				parent.headerScrollView.scrollTo(2000, 0);
				parent.headerLayout.invalidate();
			}

			// Looked up by the node-id tag set when the cell was built; with no such cell nothing
			// is taken from cachedItems.
			View removedView = parent.headerLayout.findViewWithTag(item.getNodeId());
			parent.headerLayout.removeView(removedView);
			// Integer.valueOf selects remove(Object), so the entry equal to the removed view's id
			// is removed rather than the entry at that index.
			if (removedView != null) {
				parent.cachedItems.remove(Integer.valueOf(removedView.getId()));
			}
			// Adds in this listener are guarded by contains, so each list holds an id at most once
			// and one remove clears it.
			parent.memberList.remove(item.getNodeId());
			parent.selectedIds.remove(item.getNodeId());
			if(DeviceUtil.isChineseLocale(parent.context)){
				parent.titleView.setText("确定" + "(" + parent.selectedIds.size() + ")");
			}else{
				parent.titleView.setText("(" + parent.selectedIds.size() + ")");
			}									
			parent.titleView.invalidate();
			parent.headerLayout.invalidate();
		}
	
	}
}
