/*
 * Background thread that builds avatar bitmaps for at most the first ten entries in the fragment's
 * chatMessages. It stores each bitmap through ImDataManager.replaceGroupPuzzle under the group key
 * held in blankText and collects up to five distinct bitmaps in selectedIds. It then publishes
 * that list in IMGroupInfoActivity.groupHandlers and posts 1024 to infoHandler. It shares this
 * fragment state with GroupInfoHandler2, which clears selectedIds before starting it.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.welmerex.contact.model.IMGroupMemberInfo;
import com.welmerex.im.database.ImDataManager;
import com.welmerex.im.iminfo.GroupMemberInfo;
import com.welmerex.mobileark.ui.activity.im.IMGroupInfoActivity;
import com.welmerex.mobileark.ui.widget.CircleView;
import com.welmerex.util.ImUtils;

class GroupAvatarLoader extends Thread{
	final GroupInfoHandler2 handler;
	GroupAvatarLoader(GroupInfoHandler2 handler) {
		super();
		this.handler = handler;
	}

	@Override
	public void run() {
		// Caps the work at ten members: with 3 members num is 3, and with 25 members it is 10.
		int num = handler.fragment.chatMessages.size() >= 10 ? 10 : handler.fragment.chatMessages.size();
		for (int i = 0; i < num; i++) {
		    // Members without mShortNamePY are skipped and get no stored avatar.
		    if(TextUtils.isEmpty(handler.fragment.chatMessages.get(i).info.mShortNamePY))
		        continue;
			if (!TextUtils.isEmpty(handler.fragment.chatMessages.get(i).info.mPhoto)) {
				// loadImageSync fetches the photo synchronously on this worker thread.
				Bitmap bmp = handler.fragment.imageLoader.loadImageSync(handler.fragment.chatMessages.get(i).info.mPhoto);
				GroupMemberInfo m = new GroupMemberInfo();
				m.setGroupId(handler.fragment.blankText);
				m.setImAccount(handler.fragment.chatMessages.get(i).info.im_account);
				m.avatar = bmp;
				ImDataManager.getInstance(handler.fragment.getActivity())
						.replaceGroupPuzzle(m, 0, null);
				// contains compares Bitmap objects, so each one is added only once, and the list
				// never grows past five.
				if (handler.fragment.selectedIds.size() < 5 && !handler.fragment.selectedIds.contains(bmp)) {
					handler.fragment.selectedIds.add(bmp);
				}
			} else {
				// Without a photo the avatar is drawn from an off-screen CircleView. loadAvatar
				// fills it, an UNSPECIFIED measure gives it its natural size, and the layout at
				// that size lets getDrawingCache capture it. Members with no im_account get
				// nothing.
				CircleView cv = new CircleView(handler.fragment.activity);
				cv.setDrawingCacheEnabled(true);
				cv.setGravity(Gravity.CENTER);
				if (!TextUtils.isEmpty(handler.fragment.chatMessages.get(i).info.im_account)) {
					cv.setPadding(5, 5, 5, 5);
					cv.setTextColor(Color.parseColor("#ffffff"));
					cv.setTextSize(15);
					ImUtils.loadAvatar(cv, handler.fragment.chatMessages.get(i).info);
					cv.measure(View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED));
					//view的位置
					cv.layout(0, 0, cv.getMeasuredWidth(), cv.getMeasuredHeight());                         
					Bitmap bmp = cv.getDrawingCache();
					GroupMemberInfo m = new GroupMemberInfo();
					m.setGroupId(handler.fragment.blankText);
					m.setImAccount(handler.fragment.chatMessages.get(i).info.im_account);
					m.avatar = bmp;
					ImDataManager.getInstance(handler.fragment.getActivity())
							.replaceGroupPuzzle(m, 0, null);
					if (handler.fragment.selectedIds.size() < 5 && !handler.fragment.selectedIds.contains(bmp)) {
						handler.fragment.selectedIds.add(bmp);
					}
				} 
			}
		}
		if (handler.fragment.chatMessages.size() == 1 ) {
			IMGroupInfoActivity.groupHandlers.put(handler.fragment.blankText, null);
		}
		IMGroupInfoActivity.groupHandlers.put(handler.fragment.blankText, handler.fragment.selectedIds);
		// 1024 is the code GroupInfoHandler2 answers by refreshing the contact list and clearing
		// pad messages.
		handler.fragment.infoHandler.sendEmptyMessage(1024);
	
	}
}
