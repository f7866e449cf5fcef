/*
 * Builds avatar bitmaps for up to the first ten members of a group, on its own thread, started by
 * GroupInfoHandler once a member list arrives. A member with a photo URL gets it through
 * imageLoader.loadImageSync. A member without one gets a CircleView filled by ImUtils.loadAvatar
 * and captured from its drawing cache. Each bitmap is written with
 * ImDataManager.replaceGroupPuzzle under the activity's placeholder id. The first five distinct
 * ones are kept in memberAvatars, which is then stored in IMGroupInfoActivity.groupHandlers under
 * the same placeholder.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.welmerex.im.database.ImDataManager;
import com.welmerex.im.iminfo.GroupMemberInfo;
import com.welmerex.mobileark.ui.widget.CircleView;
import com.welmerex.util.ImUtils;

class GroupAvatarThread extends Thread {
  final GroupInfoHandler infoHandler;

  GroupAvatarThread(GroupInfoHandler handler) {
    this.infoHandler = handler;
  }

  @Override
  public void run() {
    CircleView v;
    Bitmap b;
    // Caps the loop at ten: 3 members gives 3 passes, 25 members gives 10.
    int size = infoHandler.activity.members.size() >= 10 ? 10 : infoHandler.activity.members.size();
    for (int i = 0; i < size; i++) {
      // Members with an empty mShortNamePY are skipped and contribute no avatar.
      if (!TextUtils.isEmpty(infoHandler.activity.members.get(i).info.mShortNamePY)) {
        if (!TextUtils.isEmpty(infoHandler.activity.members.get(i).info.mPhoto)) {
          // loadImageSync blocks until the image is loaded, which is why this work runs off the
          // main thread.
          b = infoHandler.activity.imageLoader.loadImageSync(infoHandler.activity.members.get(i).info.mPhoto);
          GroupMemberInfo groupMemberInfo = new GroupMemberInfo();
          groupMemberInfo.setGroupId(infoHandler.activity.placeholder);
          groupMemberInfo.setImAccount(infoHandler.activity.members.get(i).info.im_account);
          groupMemberInfo.avatar = b;
          ImDataManager.getInstance(infoHandler.activity.getApplicationContext()).replaceGroupPuzzle(
              groupMemberInfo, 0, null);
          // memberAvatars holds at most five bitmaps; contains falls back to reference equality
          // for Bitmap, so only the same object counts as a duplicate.
          if (infoHandler.activity.memberAvatars.size() < 5 && !infoHandler.activity.memberAvatars.contains(b)) {
            infoHandler.activity.memberAvatars.add(b);
          }
        } else {
          // Without a photo the avatar is drawn offscreen; if im_account is also empty, the view
          // is created but nothing is stored.
          v = new CircleView(infoHandler.activity.getApplicationContext());
          v.setDrawingCacheEnabled(true);
          v.setGravity(Gravity.CENTER);
          if (!TextUtils.isEmpty(infoHandler.activity.members.get(i).info.im_account)) {
            int padding = 5;
            v.setPadding(padding, padding, padding, padding);
            v.setTextColor(Color.parseColor("#ffffff"));
            v.setTextSize(15.0F);
            ImUtils.loadAvatar(v, infoHandler.activity.members.get(i).info);
            // A view that is not attached has no size, so it is measured with UNSPECIFIED specs
            // and laid out at that size before getDrawingCache can capture it.
            v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            b = v.getDrawingCache();
            GroupMemberInfo groupMemberInfo = new GroupMemberInfo();
            groupMemberInfo.setGroupId(infoHandler.activity.placeholder);
            groupMemberInfo.setImAccount(infoHandler.activity.members.get(i).info.im_account);
            groupMemberInfo.avatar = b;

            ImDataManager.getInstance(infoHandler.activity
                .getApplicationContext()).replaceGroupPuzzle(groupMemberInfo,
                0, null);
            if (infoHandler.activity.memberAvatars.size() < 5 && !infoHandler.activity.memberAvatars.contains(b)) {
              infoHandler.activity.memberAvatars.add(b);
            }
          }
        }
      }
    }
    // 缓存该群的成员头像
    IMGroupInfoActivity.groupHandlers.put(infoHandler.activity.placeholder,
        infoHandler.activity.memberAvatars);
  }
}
