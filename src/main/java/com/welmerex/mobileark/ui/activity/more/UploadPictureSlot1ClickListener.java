package com.welmerex.mobileark.ui.activity.more;

import android.view.View;

import com.welmerex.util.AppUtils;

import java.io.File;

class UploadPictureSlot1ClickListener implements View.OnClickListener
{
	final UploadPictureActivity activity;

	UploadPictureSlot1ClickListener(UploadPictureActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public void onClick(View v)
    {
		// An empty slot sets its file name before pickPicture runs. A filled slot opens its file
		// only if the file still exists.
		if(!activity.picture1Selected)
		{
			activity.pendingPicName = "1.jpg";
			activity.pickPicture();
		}
		else if(new File(activity.picture1Path).exists())
			AppUtils.openLocalFile(activity.picture1Path, "", activity);
    }
}
