/*
 * Toggles the photo at the preview's current position in the shared PhotoInfo.selectedPaths,
 * capped at the activity's maxSize, then refreshes the send label.
 */
package com.welmerex.mobileark.pad.activity.message.album;

import android.view.View;
import android.widget.Toast;

import com.welmerex.mobileark.model.PhotoInfo;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class SelectPhotoClickListener implements View.OnClickListener {
    final PhotoPreviewPadActivity activity;

    SelectPhotoClickListener(PhotoPreviewPadActivity preview) {
	this.activity = preview;
    }

    @Override
    public void onClick(View v) {
	String path = activity.photoPaths.get(activity.position);
	if (PhotoInfo.selectedPaths.contains(path)) {
	    PhotoInfo.selectedPaths.remove(path);
	} else {
	    // At the cap the path is not added: updateCheckState resyncs the check state and a toast
	    // explains the limit. For example, with maxSize 9 a tenth pick is refused.
	    if (PhotoInfo.selectedPaths.size() < activity.maxSize) {
		PhotoInfo.selectedPaths.add(path);
	    } else {
		activity.updateCheckState();
		Toast.makeText(
			activity,
			AppUtils.getString2(R.string.tv_photo_morenumberpicture),
			Toast.LENGTH_SHORT).show();
	    }
	}
	activity.updateSendText();
    }

}
