/*
 * Opens AddFriendActivity in accept-or-reject mode for the person shown on PersonalInfoActivity.
 * It forwards the friend id and type id from the extras that started this page, plus the shown
 * username.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.Intent;
import android.view.View;

final class AcceptFriendClickListener implements View.OnClickListener {

    
    /**
     * 构造个人名片页面对应按钮点击事件监听器对象
     * 
     * @param personalinfoactivity
     *            个人名片Activity
     */
    AcceptFriendClickListener(
            final PersonalInfoActivity personalinfoactivity) {
        activity = personalinfoactivity;
    }

    /**
     * 接受好友请求
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, AddFriendActivity.class);
        intent.putExtra("accorreject", true);
        // getStringExtra returns null when the extra is absent, so a missing friendid or typeid is
        // forwarded as null.
        intent.putExtra("friendid", activity.getIntent().getStringExtra("friendid"));
        intent.putExtra("accorrejectusername", activity.personDetail.username);
        intent.putExtra("typeid", activity.getIntent().getStringExtra("typeid"));
        // The result comes back to PersonalInfoActivity under request code 1001, so the handling
        // there must check the same code.
        activity.startActivityForResult(intent, 1001);
    }

    /**
     * 个人名片Activity
     */
    private final PersonalInfoActivity activity;
}
