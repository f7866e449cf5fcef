/*
 * Acts on the option picked in the action sheet from DeleteFriendMenuListener. Index 0 builds a
 * confirmation dialog whose buttons lead to DeleteConfirmListener and DeleteCancelListener. Index
 * 1 starts AddFriendActivity in moveFriend mode for the shown person. Any other index does
 * nothing.
 */
package com.welmerex.mobileark.ui.activity;

import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.welmerex.mobileark.ui.widget.OnIndexChangeListener;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

final class DeleteFriendItemListener implements OnIndexChangeListener {

    
    /**
     * 构造删除好友列表条目改变事件监听器对象
     * 
     * @param deletefriendmenulistener
     *            删除好友按钮点击事件监听器对象
     */
    DeleteFriendItemListener(
            final DeleteFriendMenuListener deletefriendmenulistener) {
        owner = deletefriendmenulistener;
    }

    /**
     * 列表条目事件监听：获取点击的索引并进行相应的操作
     * 
     * @param index
     *            点击项的索引
     */
    @Override
    public void onIndexChange(int index) {
        // The indexes follow the option order in DeleteFriendMenuListener: 0 is the delete-friend
        // text and 1 is the remove-friend text.
        if (index == 0) {
            DialogBuilder builder = new DialogBuilder(
                owner.activity);
            builder.setTitle(AppUtils.getString2(R.string.mobark_dele_friend_text_info));
            builder.setEditText(true,null);
            builder.setMessage("");
            builder.setShowIcon(false);
            builder.setShowMessage(false);
            // The sure text and DeleteConfirmListener go on the negative slot, and cancel goes on
            // the positive slot. Swapping the listeners would send the delete when cancel is
            // tapped.
            builder.setNegativeButtonText(AppUtils.getString2(R.string.contact_sure),
                new DeleteConfirmListener(this))
                .setPositiveButtonText(
                AppUtils.getString2(R.string.contact_cancel),
                new DeleteCancelListener(this)).build2().show();
        } else if (index == 1) {
            AddFriendActivity.start(
                owner.activity, "moveFriend",
                owner.activity.personDetail);
        }
    }

    /**
     * 删除好友按钮点击事件监听器对象
     */
    final DeleteFriendMenuListener owner;
}
