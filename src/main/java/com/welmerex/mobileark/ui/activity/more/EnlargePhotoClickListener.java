/*
 * Opens the enlarged view of the user's own photo, passing the photo details and whether the face
 * was just changed through the activity's shared extras Bundle.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.ui.activity.EnlargePhotoActivity;

class EnlargePhotoClickListener implements View.OnClickListener {

    final MinePersonInfoActivity activity;

    EnlargePhotoClickListener(MinePersonInfoActivity mineActivity) {
        this.activity = mineActivity;
    }

    @Override
    public void onClick(View v) {
        EnterDetailInfo personDetailInfo = new EnterDetailInfo();
        // The small and big photo fields both get the same face image URL.
        personDetailInfo.mPhoto = Global.getInstance().getImageUrl(
                GlobalSet.FACE_IMG_URL);
        personDetailInfo.mbigPhoto = Global.getInstance().getImageUrl(
                GlobalSet.FACE_IMG_URL);
        Intent intent = new Intent(activity,
                EnlargePhotoActivity.class);
        // When the face is unchanged, old extras are dropped, so extras from earlier are reused
        // only after a face change; the two keys below are then added to them.
        if (!activity.faceModified) {
            activity.extras = null;
        }
        if (activity.extras == null) {
            activity.extras = new Bundle();
        }
        activity.extras.putSerializable("personDetailInfo",
                personDetailInfo);
        activity.extras.putBoolean("isChangePhoto",
                activity.faceModified);
        intent.putExtras(activity.extras);
        activity.startActivity(intent);
    }
}
