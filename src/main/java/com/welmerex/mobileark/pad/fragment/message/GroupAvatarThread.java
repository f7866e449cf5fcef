/*
 * Builds avatar bitmaps for at most the first five pending group members, off the UI thread, and
 * records them for the group. A member with a blank mShortNamePY is skipped. A member without
 * mPhoto gets a CircleView drawn into its drawing cache. Any other member's photo is loaded
 * synchronously through imageLoader. Each bitmap is saved with replaceGroupPuzzle and added to
 * fragment.selectedItems. The list is then put in IMGroupInfoActivity.groupHandlers under
 * separator, and code 1024 is sent to uiHandler.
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

class GroupAvatarThread extends Thread {
	
	final MainMessageHandler owner;
	GroupAvatarThread(MainMessageHandler owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		// Only indexes 0 to 4 are read: 8 members give size 5, and 3 members give size 3. Skipped
		// members still count toward the five.
		int size = owner.fragment.pendingItems.size() >= 5 ? 5 : owner.fragment.pendingItems.size();
		for (int i = 0; i < size; i++) {
			if (TextUtils.isEmpty(owner.fragment.pendingItems.get(i).info.mShortNamePY)) {
				continue;
			}
			if (TextUtils.isEmpty(owner.fragment.pendingItems.get(i).info.mPhoto)) {
				// Members without a photo get an avatar drawn by ImUtils.loadAvatar onto a
				// white-text CircleView, which is rendered to a bitmap.
				CircleView circleView = new CircleView(owner.fragment.activity);
				circleView.setDrawingCacheEnabled(true);  
				circleView.setGravity(Gravity.CENTER);
				circleView.setPadding(5, 5, 5, 5);
				circleView.setTextColor(Color.parseColor("#ffffff"));
				circleView.setTextSize(15);
				ImUtils.loadAvatar(circleView, owner.fragment.pendingItems.get(i).info);
				// Measuring with UNSPECIFIED lets the view take its own preferred size, and layout
				// gives it those bounds, so the drawing cache has a size to render at.
				circleView.measure(View.MeasureSpec.makeMeasureSpec(0,  
						View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,  
								View.MeasureSpec.UNSPECIFIED));  
				circleView.layout(0, 0, circleView.getMeasuredWidth(), circleView.getMeasuredHeight());  
				Bitmap bit = circleView.getDrawingCache();
				GroupMemberInfo member = new GroupMemberInfo();
				// separator was set to the group id by MainMessageHandler before this thread
				// started, because it only starts the thread when there are two or more members.
				member.setGroupId(owner.fragment.separator);
				member.setImAccount(owner.fragment.pendingItems.get(i).info.im_account);
				member.avatar = bit;
				ImDataManager.getInstance(owner.fragment.getActivity()).replaceGroupPuzzle(member, 0, null);
				// Bitmap does not override equals, so contains checks for the same bitmap object.
				// The size test keeps at most five entries.
				if (owner.fragment.selectedItems.size() < 5 && !owner.fragment.selectedItems.contains(bit)) {
					owner.fragment.selectedItems.add(bit);
				}
				
			}else {
				// loadImageSync blocks until the image is loaded, which is why this runs on a
				// worker thread.
				Bitmap bitmap = owner.fragment.imageLoader.loadImageSync(owner.fragment.pendingItems.get(i).info.mPhoto);
				GroupMemberInfo member = new GroupMemberInfo();
				member.setGroupId(owner.fragment.separator);
				member.setImAccount(owner.fragment.pendingItems.get(i).info.im_account);
				member.avatar = bitmap;
				ImDataManager.getInstance(owner.fragment.getActivity()).replaceGroupPuzzle(member, 0, null);
				if (owner.fragment.selectedItems.size() < 5 && !owner.fragment.selectedItems.contains(bitmap)) {
					owner.fragment.selectedItems.add(bitmap);
				}
			}
		}
        // The map entry is written only after the loop, so it holds every bitmap gathered for the
        // first five members.
        IMGroupInfoActivity.groupHandlers.put(owner.fragment.separator, owner.fragment.selectedItems);
		owner.fragment.uiHandler.sendEmptyMessage(1024);
	}
}
