/*
 * Runs the same avatar-building steps as GroupAvatarThread for members that GroupMembersHandler
 * received from a remote fetch. The fragment is reached through owner.owner, the
 * MainMessageHandler that created that handler. At most the first five members are read, and
 * bitmaps are either drawn or loaded. Each bitmap is saved with replaceGroupPuzzle and collected
 * into selectedItems. Finally the list is stored under separator and code 1024 goes to uiHandler.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.welmerex.im.database.ImDataManager;
import com.welmerex.im.iminfo.GroupMemberInfo;
import com.welmerex.mobileark.ui.activity.im.IMGroupInfoActivity;
import com.welmerex.mobileark.ui.widget.CircleView;
import com.welmerex.util.ImUtils;

class NestedAvatarThread extends Thread {
	
	final GroupMembersHandler owner;
	NestedAvatarThread(GroupMembersHandler owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		// The cap is five: 12 members give size 5, and 2 give size 2. Members skipped below still
		// use up one of those slots.
		int size = owner.owner.fragment.pendingItems.size() >= 5 ? 5 : owner.owner.fragment.pendingItems.size();
		for (int i = 0; i < size; i++) {
			if (TextUtils.isEmpty(owner.owner.fragment.pendingItems.get(i).info.mShortNamePY)) {
				continue;
			}
			if (TextUtils.isEmpty(owner.owner.fragment.pendingItems.get(i).info.mPhoto)) {
				// With no photo, a white-text CircleView is filled by ImUtils.loadAvatar and then
				// rendered to a bitmap.
				CircleView circleView = new CircleView(owner.owner.fragment.activity);
				circleView.setDrawingCacheEnabled(true);  
				circleView.setGravity(Gravity.CENTER);
				circleView.setPadding(5, 5, 5, 5);
				circleView.setTextColor(Color.parseColor("#ffffff"));
				circleView.setTextSize(15);
				ImUtils.loadAvatar(circleView, owner.owner.fragment.pendingItems.get(i).info);
				// The view has no parent, so it is measured at its own preferred size and laid out
				// at those bounds before the drawing cache can produce a bitmap.
				circleView.measure(View.MeasureSpec.makeMeasureSpec(0,  
						View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,  
								View.MeasureSpec.UNSPECIFIED));  
				circleView.layout(0, 0, circleView.getMeasuredWidth(), circleView.getMeasuredHeight());  
				Bitmap bit = circleView.getDrawingCache();
				GroupMemberInfo member = new GroupMemberInfo();
				// separator was set to the group id by GroupMembersHandler before starting this
				// thread, since it only starts it for two or more members.
				member.setGroupId(owner.owner.fragment.separator);
				member.setImAccount(owner.owner.fragment.pendingItems.get(i).info.im_account);
				member.avatar = bit;
				ImDataManager.getInstance(owner.owner.fragment.getActivity()).replaceGroupPuzzle(member, 0, null);
				// contains compares bitmap objects by identity, and the size test keeps the list
				// at five or fewer.
				if (owner.owner.fragment.selectedItems.size() < 5 && !owner.owner.fragment.selectedItems.contains(bit)) {
					owner.owner.fragment.selectedItems.add(bit);
				}
				
			}else {
				// This is a blocking load, so it stays on this worker thread.
				Bitmap bitmap = owner.owner.fragment.imageLoader.loadImageSync(owner.owner.fragment.pendingItems.get(i).info.mPhoto);
				GroupMemberInfo member = new GroupMemberInfo();
				member.setGroupId(owner.owner.fragment.separator);
				member.setImAccount(owner.owner.fragment.pendingItems.get(i).info.im_account);
				member.avatar = bitmap;
				ImDataManager.getInstance(owner.owner.fragment.getActivity()).replaceGroupPuzzle(member, 0, null);
				if (owner.owner.fragment.selectedItems.size() < 5 && !owner.owner.fragment.selectedItems.contains(bitmap)) {
					owner.owner.fragment.selectedItems.add(bitmap);
				}
			}
		}
        // Written only after the loop, once every chosen member has been processed.
        IMGroupInfoActivity.groupHandlers.put(owner.owner.fragment.separator, owner.owner.fragment.selectedItems);
		owner.owner.fragment.uiHandler.sendEmptyMessage(1024);
	}
}
