package com.welmerex.mobileark.ui.activity.more;

import android.view.View;

import com.welmerex.util.AppUtils;

import java.io.File;

class UploadPictureSlot3ClickListener implements View.OnClickListener
{
	final UploadPictureActivity activity;

	UploadPictureSlot3ClickListener(UploadPictureActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public void onClick(View v)
    {
		// An empty slot sets its file name before pickPicture runs. A filled slot opens its file
		// only if the file still exists.
		if(!activity.picture3Selected)
		{
			activity.pendingPicName = "3.jpg";
			activity.pickPicture();
		}
		else if(new File(activity.picture3Path).exists())
			AppUtils.openLocalFile(activity.picture3Path, "", activity);
    }
}
