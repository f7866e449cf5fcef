/*
 * Opens an action sheet on PersonalInfoActivity with two options, delete friend and remove friend,
 * which can be cancelled. The picked index goes to DeleteFriendItemListener.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

import com.welmerex.mobileark.ui.widget.ActionSheetDialog;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

final class DeleteFriendMenuListener implements View.OnClickListener {

    
    /**
     * 构造删除好友按钮点击事件监听器对象
     * 
     * @param personalinfoactivity
     *            个人名片页面
     */
    DeleteFriendMenuListener(final PersonalInfoActivity personalinfoactivity) {
        activity = personalinfoactivity;
    }

    /**
     * 点击事件执行：弹出Activity Sheet控件
     */
    @Override
    public void onClick(View view) {
        ActionSheetDialog actionSheet =
                        new ActionSheetDialog(activity);
        actionSheet.setDestructiveFirst(true);
        actionSheet.setTitle(AppUtils.getString2(R.string.contact_cancel));
        // The array order sets the indexes that DeleteFriendItemListener checks, so inserting or
        // reordering options here shifts which action runs.
        actionSheet.addOptions(
            new String[] {
                AppUtils
                    .getString2(R.string.mobark_dele_friend_text),
                AppUtils
                    .getString2(R.string.mobark_remove_friend_text) });
        actionSheet.setListener(new DeleteFriendItemListener(this));
        actionSheet.setCancelable(true);
        actionSheet.showSheet();
    }

    /**
     * 个人名片页面
     */
    final PersonalInfoActivity activity;
}
