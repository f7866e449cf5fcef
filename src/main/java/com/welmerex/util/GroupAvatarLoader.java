/*
 * Worker thread that builds avatar bitmap lists for the groups in ImUtils.tempList, reading
 * members from ImUtils.idCache by group id and member details from ImUtils.tempMap by IM account.
 * For each group with more than one member it gathers at most five distinct bitmaps from the first
 * ten members, loading photos through ImUtils.imageLoader or rendering a CircleView when there is
 * no photo, and stores the list in IMGroupInfoActivity.groupHandlers. Those static collections
 * must be filled before start; the thread ends by sending 1027 to ImUtils.mainHandler.
 */
package com.welmerex.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;

import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.ui.widget.CircleView;

import java.util.ArrayList;

class GroupAvatarLoader extends Thread {
    final ContactHandler owner;

    GroupAvatarLoader(ContactHandler contactHandler) {
        owner = contactHandler;
    }

    public void run() {
        for (int i = 0;
                i < ImUtils.tempList.size();
                i++) {
            // pendingText is a shared static field, overwritten with each group id and read again
            // for the log line and the map keys below.
            ImUtils.pendingText = ((com.welmerex.contact.connect.response.GetIMGroupResponse.IMGroupInfo) ImUtils.tempList.get(i)).group_id;
            java.util.List list = (java.util.List) ImUtils.idCache.get(ImUtils.pendingText);
            java.util.ArrayList arraylist = new ArrayList();
            if (list != null && list.size() > 1) {
                int j;
                // Scan at most ten members: 25 members give j = 10, three give j = 3.
                if (list.size() >= 10) {
                    j = 10;
                } else {
                    j = list.size();
                }
                for (int k = 0; k < j; k++) {
                    // Members with no entry in tempMap are skipped, so a group can end with fewer
                    // than five bitmaps.
                    com.welmerex.contact.model.EnterDetailInfo enterdetailinfo = (com.welmerex.contact.model.EnterDetailInfo) ImUtils.tempMap.get(((com.welmerex.im.iminfo.GroupMemberInfo) list.get(k)).getImAccount());
                    if (enterdetailinfo != null) {
                        LogUtil.debug((new StringBuilder()).append(ImUtils.TAG).append("--").append(ImUtils.pendingText).append("--").append(((com.welmerex.im.iminfo.GroupMemberInfo) list.get(k)).getImAccount()).append("========").append(enterdetailinfo.im_account).toString());
                        if (!TextUtils.isEmpty(enterdetailinfo.mPhoto)) {
                            Bitmap bitmap = ImUtils.imageLoader.loadImageSync(enterdetailinfo.mPhoto);
                            if (bitmap != null && arraylist.size() < 5 && !arraylist.contains(bitmap)) {
                                arraylist.add(bitmap);
                            }
                        } else {
                            // 没有头像时用圆形文字视图生成头像
                            CircleView circleview = new CircleView(Global.getInstance().getContext());
                            // The drawing cache must be enabled for getDrawingCache below to
                            // return a bitmap.
                            circleview.setDrawingCacheEnabled(true);
                            circleview.setGravity(Gravity.CENTER);
                            boolean flag = TextUtils.isEmpty(enterdetailinfo.mShortNamePY);
                            circleview.setTextColor(Color.parseColor("#ffffff"));
                            circleview.setTextSize(15F);
                            ImUtils.loadAvatar(circleview, enterdetailinfo);
                            // makeMeasureSpec(0, 0) is an unspecified spec, so the view takes its
                            // own preferred size; measure and layout give it bounds, without which
                            // there is nothing to draw into the cache.
                            circleview.measure(android.view.View.MeasureSpec.makeMeasureSpec(0, 0), android.view.View.MeasureSpec.makeMeasureSpec(0, 0));
                            circleview.layout(0, 0, circleview.getMeasuredWidth(), circleview.getMeasuredHeight());
                            Bitmap bitmap1 = circleview.getDrawingCache();
                            if (bitmap1 != null && arraylist.size() < 5 && !arraylist.contains(bitmap1)) {
                                arraylist.add(bitmap1);
                            }
                        }
                    }
                }

                // An existing entry for the group is kept, so the first list stored wins.
                if (!com.welmerex.mobileark.ui.activity.im.IMGroupInfoActivity.groupHandlers.containsKey(ImUtils.pendingText)) {
                    com.welmerex.mobileark.ui.activity.im.IMGroupInfoActivity.groupHandlers.put(ImUtils.pendingText, arraylist);
                }
            }
            // A one-member group is stored as null, replacing any earlier list; empty or uncached
            // groups are left alone.
            if (list != null && list.size() == 1) {
                com.welmerex.mobileark.ui.activity.im.IMGroupInfoActivity.groupHandlers.put(ImUtils.pendingText, null);
            }
        }

        // Sent once after all groups, even when tempList is empty.
        ImUtils.mainHandler.sendEmptyMessage(1027);
    }
}
