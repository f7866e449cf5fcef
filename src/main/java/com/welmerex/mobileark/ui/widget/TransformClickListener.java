/*
 * Click handler that sends the share layout's imLink as a message. On a pad it opens
 * TransformInfoFragment through the layout's fragmentHost; elsewhere it starts
 * TransformInfoActivity. Share info is fetched from the provider with a null URL when none is
 * cached, and it is cleared after use.
 */
package com.welmerex.mobileark.ui.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.mobileark.pad.fragment.contact.TransformInfoFragment;
import com.welmerex.mobileark.ui.activity.TransformInfoActivity;
import com.welmerex.util.DeviceUtil;

class TransformClickListener implements View.OnClickListener{
    final ShareLinearlayout shareLayout;
    TransformClickListener(ShareLinearlayout shareLayout){
        this.shareLayout = shareLayout;
    }
    @Override
    public void onClick(View v) {
        shareLayout.clickedView = v;
        // If the provider returns null, the click does nothing.
        if (shareLayout.shareInfo == null) {
            shareLayout.shareInfo = shareLayout.shareInfoProvider.getShareInfo(null);
        }
        if (shareLayout.shareInfo != null) {
            if (DeviceUtil.isPad(shareLayout.getContext())) {
                TransformInfoFragment transformInfoFragment = new TransformInfoFragment();
                // On both paths the message carries the link as text with body type 1, stored
                // under the key message.
                YuntxBaseMsg yuntxBaseMsg = new YuntxBaseMsg();
                yuntxBaseMsg.setText(shareLayout.shareInfo.imLink);
                yuntxBaseMsg.setMessagebodytype(1);
                Bundle messageBundle = new Bundle();
                //选择消息状态设置
                messageBundle.putSerializable("message", yuntxBaseMsg);
                transformInfoFragment.setArguments(messageBundle);
                // With no fragmentHost, the fragment is built but never shown, though shareInfo is
                // still cleared.
                if (shareLayout.fragmentHost != null) {
                    shareLayout.fragmentHost.showDetailFragment(transformInfoFragment);
                }
            }
            else {
                Intent transformInfoIntent = new Intent(shareLayout.context,
                    TransformInfoActivity.class);
                YuntxBaseMsg yuntxBaseMsg = new YuntxBaseMsg();
                yuntxBaseMsg.setText(shareLayout.shareInfo.imLink);
                yuntxBaseMsg.setMessagebodytype(1);
                transformInfoIntent.putExtra("message", yuntxBaseMsg);
                // FLAG_ACTIVITY_NEW_TASK allows startActivity from a context that is not an
                // Activity.
                transformInfoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareLayout.context.startActivity(transformInfoIntent);
            }
            shareLayout.shareInfo = null;
        }
    }

}
