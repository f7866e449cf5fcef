/*
 * Click handler that opens EnlargePhotoActivity for the person on screen. It passes
 * activity.personDetail as a serializable extra under the key "personDetailInfo", which the opened
 * screen must read with the same key.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

// 放大头像
class EnlargePhotoClickListener implements View.OnClickListener {
    final PersonalInfoActivity activity;

    EnlargePhotoClickListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity,
                EnlargePhotoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("personDetailInfo",
                activity.personDetail);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
