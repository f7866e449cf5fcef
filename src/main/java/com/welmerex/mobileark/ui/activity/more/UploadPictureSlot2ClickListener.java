package com.welmerex.mobileark.ui.activity.more;

import android.view.View;

import com.welmerex.util.AppUtils;

import java.io.File;

class UploadPictureSlot2ClickListener implements View.OnClickListener
{
	final UploadPictureActivity activity;

	UploadPictureSlot2ClickListener(UploadPictureActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public void onClick(View v)
    {
		// An empty slot sets its file name before pickPicture runs. A filled slot opens its file
		// only if the file still exists.
		if(!activity.picture2Selected)
		{
			activity.pendingPicName = "2.jpg";
			activity.pickPicture();
		}
		else if(new File(activity.picture2Path).exists())
			AppUtils.openLocalFile(activity.picture2Path, "", activity);
    }
}
