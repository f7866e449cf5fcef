/*
 * Click handler that starts FriendVerifyActivity with the current personDetail under
 * "personDetailInfo". Request code 1000 marks this launch when its result comes back to the
 * activity's onActivityResult.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

// 发送好友验证
class OpenFriendVerifyListener implements View.OnClickListener {
    final PersonalInfoActivity activity;

    OpenFriendVerifyListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity,
                FriendVerifyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("personDetailInfo",
                activity.personDetail);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 1000);
    }
}
