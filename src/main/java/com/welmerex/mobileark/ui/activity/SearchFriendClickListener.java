/*
 * Opens SearchMyFriendActivity from NewFriendActivity on tap. It is a plain start, not a start for
 * a result, so nothing comes back to NewFriendActivity when the search screen closes.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.Intent;
import android.view.View;

final class SearchFriendClickListener implements View.OnClickListener {

    
    /**
     * 构造搜索按钮点击事件监听器对象
     * 
     * @param newFriendActivity
     *            查找好友发起者对象
     */
    SearchFriendClickListener(
            final NewFriendActivity newFriendActivity) {
        activity = newFriendActivity;
    }

    /**
     * 点击事件执行：打开搜索好友界面
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, SearchMyFriendActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 查找好友发起者对象
     */
    private final NewFriendActivity activity;
}
