/*
 * Handler for MessageChatInfoGroupPadFragment that reacts to two message codes. One shows the
 * fragment's stored groupNotice, posts the group id on the default EventBus and toasts a
 * notice-change text. The other only toasts an error text. Other codes are ignored.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welmerex.common.components.eventbus.EventBus;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

/**
 * 自定义handler处理
 */
class GroupInfoHandler extends Handler {

    final MessageChatInfoGroupPadFragment outerFragment;
    GroupInfoHandler(final MessageChatInfoGroupPadFragment fragment){
        outerFragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10007:
                outerFragment.groupNoticeView.setText(outerFragment.groupNotice);
                // The bare group_id is the event object, so EventBus subscribers for that type
                // receive it.
                EventBus.getDefault().post(outerFragment.groupInfo.group_id);
                Toast.makeText(
                        outerFragment.getActivity(),
                        AppUtils.getString2(R.string.toast_im_group_change_notice),
                        Toast.LENGTH_SHORT).show();
                break;
            // Failure path: the notice view keeps its previous text.
            case 10008:
                Toast.makeText(
                        outerFragment.getActivity(),
                        AppUtils.getString2(R.string.toast_im_group_change_notice_error),
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
