/*
 * Builds and stores avatar bitmaps on a background thread for up to the first ten fetched group
 * members. Members with an empty mShortNamePY are skipped entirely. For the rest, a photo URL is
 * loaded synchronously through the activity's image loader; without one, a CircleView is rendered
 * from the member's details into a drawing-cache bitmap. Each bitmap is saved through
 * replaceGroupPuzzle under the activity's separator and the member's account, and queued in
 * pendingItems while fewer than five are held. GroupMembersHandler starts it only for lists of two
 * or more, after setting separator and clearing pendingItems.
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
 * Thread for loading member avatars.
 */
class MemberAvatarThread extends Thread {

    final GroupMembersHandler parent;

    MemberAvatarThread(GroupMembersHandler parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // The cap here is ten: 14 members give count 10, and 4 members give 4.
        int count = parent.parentHandler.activity.selectedItems.size() >= 10
                ? 10 : parent.parentHandler.activity.selectedItems.size();
        for (int i = 0; i < count; i++) {
            // A member with an empty mShortNamePY gets neither a stored avatar nor a pendingItems
            // entry, so ten members may yield fewer than ten bitmaps.
            if (!TextUtils.isEmpty(((IMGroupMemberInfo) parent.parentHandler.activity.selectedItems.get(i)).info.mShortNamePY)) {
                if (!TextUtils.isEmpty(((IMGroupMemberInfo) parent.parentHandler.activity.selectedItems.get(i)).info.mPhoto)) {
                    Bitmap bitmap = parent.parentHandler.activity.imageLoader
                            .loadImageSync(((IMGroupMemberInfo) parent.parentHandler.activity.selectedItems.get(i)).info.mPhoto);
                    com.welmerex.im.iminfo.GroupMemberInfo groupMemberInfo = new com.welmerex.im.iminfo.GroupMemberInfo();
                    groupMemberInfo.setGroupId(parent.parentHandler.activity.separator);
                    groupMemberInfo.setImAccount(((IMGroupMemberInfo) parent.parentHandler.activity.selectedItems.get(i)).info.im_account);
                    groupMemberInfo.avatar = bitmap;
                    ImDataManager.getInstance(parent.parentHandler.activity.getApplicationContext())
                            .replaceGroupPuzzle(groupMemberInfo, 0, null);
                    if (parent.parentHandler.activity.pendingItems.size() < 5
                            && !parent.parentHandler.activity.pendingItems.contains(bitmap)) {
                        parent.parentHandler.activity.pendingItems.add(bitmap);
                    }
                } else {
                    CircleView cv = new CircleView(parent.parentHandler.activity.getApplicationContext());
                    cv.setDrawingCacheEnabled(true);
                    cv.setGravity(Gravity.CENTER);
                    if (!TextUtils.isEmpty(((IMGroupMemberInfo) parent.parentHandler.activity.selectedItems.get(i)).info.mShortNamePY)) {
                        cv.setPadding(5, 5, 5, 5);
                        cv.setTextColor(Color.parseColor("#ffffff"));
                        cv.setTextSize(15);
                        ImUtils.loadAvatar(cv, ((IMGroupMemberInfo) parent.parentHandler.activity.selectedItems.get(i)).info);
                        // Mode 0 is UNSPECIFIED, letting the view take its preferred size; the
                        // layout call fixes those bounds so getDrawingCache renders a bitmap of
                        // that size.
                        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                        cv.measure(widthSpec, heightSpec);
                        cv.layout(0, 0, cv.getMeasuredWidth(), cv.getMeasuredHeight());
                        Bitmap bitmap = cv.getDrawingCache();
                        com.welmerex.im.iminfo.GroupMemberInfo groupMemberInfo = new com.welmerex.im.iminfo.GroupMemberInfo();
                        groupMemberInfo.setGroupId(parent.parentHandler.activity.separator);
                        groupMemberInfo.setImAccount(((IMGroupMemberInfo) parent.parentHandler.activity.selectedItems.get(i)).info.im_account);
                        groupMemberInfo.avatar = bitmap;
                        ImDataManager.getInstance(parent.parentHandler.activity.getApplicationContext())
                                .replaceGroupPuzzle(groupMemberInfo, 0, null);
                        // pendingItems stops growing at five even though up to ten avatars are
                        // stored, and the same bitmap object is never added twice.
                        if (parent.parentHandler.activity.pendingItems.size() < 5
                                && !parent.parentHandler.activity.pendingItems.contains(bitmap)) {
                            parent.parentHandler.activity.pendingItems.add(bitmap);
                        }
                    }
                }
            }
        }
    }
}
