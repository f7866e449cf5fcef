package com.welmerex.mobileark.ui.fragment;

import java.io.File;

import com.welmerex.util.ZipUtils;

class UnzipThread extends Thread{
	final Html5Fragment fragment;
	UnzipThread(Html5Fragment aFragment){
		fragment = aFragment;
	}
	@Override
	public void run() {
		// The archive SAVE_PATH/<id>/<id>.zip unpacks into SAVE_PATH/<id>/. Success posts 105; any
		// exception reports its message.
		File zipfile = new File(Html5Fragment.SAVE_PATH + fragment.mLocalHtml5ID + "/" + fragment.mLocalHtml5ID + ".zip");
		try {
			ZipUtils.unzip(zipfile.getAbsolutePath(), Html5Fragment.SAVE_PATH + fragment.mLocalHtml5ID + "/");
			fragment.getmHandler().sendEmptyMessage(105);
		} catch (Exception e) {
			fragment.showLoadFailed(e.getMessage());
		}
	}
}
