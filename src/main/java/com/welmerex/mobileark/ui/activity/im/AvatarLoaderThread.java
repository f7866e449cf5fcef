/*
 * Builds avatar bitmaps on a background thread for at most the first five members in the chat
 * activity's selectedItems list. A member with a photo URL has the image loaded synchronously
 * through the activity's image loader. A member without one gets a CircleView rendered from its
 * details into a drawing-cache bitmap. Each bitmap is saved through replaceGroupPuzzle under the
 * activity's separator and the member's account, and queued in pendingItems. ChatMessageHandler
 * starts it only after setting selectedItems, clearing pendingItems and, for a non-empty list,
 * setting separator.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.welmerex.contact.model.IMGroupMemberInfo;
import com.welmerex.im.database.ImDataManager;
import com.welmerex.mobileark.ui.widget.CircleView;
import com.welmerex.util.ImUtils;

/**
 * Thread that builds avatar bitmaps for the first group members.
 */
class AvatarLoaderThread extends Thread {

    final ChatMessageHandler parent;

    AvatarLoaderThread(ChatMessageHandler parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Caps the loop at five: a list of 8 members gives count 5, a list of 3 gives 3, and an
        // empty list skips the loop.
        int count = parent.activity.selectedItems.size() >= 5 ? 5 : parent.activity.selectedItems.size();
        for (int i = 0; i < count; i++) {
            if (!TextUtils.isEmpty(((IMGroupMemberInfo) parent.activity.selectedItems.get(i)).info.mPhoto)) {
                Bitmap bitmap = parent.activity.imageLoader
                        .loadImageSync(((IMGroupMemberInfo) parent.activity.selectedItems.get(i)).info.mPhoto);
                com.welmerex.im.iminfo.GroupMemberInfo groupMemberInfo = new com.welmerex.im.iminfo.GroupMemberInfo();
                groupMemberInfo.setGroupId(parent.activity.separator);
                groupMemberInfo.setImAccount(((IMGroupMemberInfo) parent.activity.selectedItems.get(i)).info.im_account);
                groupMemberInfo.avatar = bitmap;
                ImDataManager.getInstance(parent.activity.getApplicationContext())
                        .replaceGroupPuzzle(groupMemberInfo, 0, null);
                // Only the first five distinct bitmaps are kept in pendingItems; contains compares
                // with equals, so the same bitmap object is not added twice.
                if (parent.activity.pendingItems.size() < 5
                        && !parent.activity.pendingItems.contains(bitmap)) {
                    parent.activity.pendingItems.add(bitmap);
                }
            } else {
                CircleView cv = new CircleView(parent.activity.getApplicationContext());
                cv.setDrawingCacheEnabled(true);
                cv.setGravity(Gravity.CENTER);
                cv.setPadding(5, 5, 5, 5);
                cv.setTextColor(Color.parseColor("#ffffff"));
                cv.setTextSize(15);
                ImUtils.loadAvatar(cv, ((IMGroupMemberInfo) parent.activity.selectedItems.get(i)).info);
                // Mode 0 is MeasureSpec.UNSPECIFIED, so the view measures to its own preferred
                // size; measure and layout must both run before getDrawingCache can produce a
                // bitmap of that size.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                cv.measure(widthSpec, heightSpec);
                cv.layout(0, 0, cv.getMeasuredWidth(), cv.getMeasuredHeight());
                Bitmap bitmap = cv.getDrawingCache();
                com.welmerex.im.iminfo.GroupMemberInfo groupMemberInfo = new com.welmerex.im.iminfo.GroupMemberInfo();
                groupMemberInfo.setGroupId(parent.activity.separator);
                groupMemberInfo.setImAccount(((IMGroupMemberInfo) parent.activity.selectedItems.get(i)).info.im_account);
                groupMemberInfo.avatar = bitmap;
                ImDataManager.getInstance(parent.activity.getApplicationContext())
                        .replaceGroupPuzzle(groupMemberInfo, 0, null);
                if (parent.activity.pendingItems.size() < 5
                        && !parent.activity.pendingItems.contains(bitmap)) {
                    parent.activity.pendingItems.add(bitmap);
                }
            }
        }
    }
}
