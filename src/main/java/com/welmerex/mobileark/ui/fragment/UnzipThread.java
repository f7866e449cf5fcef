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
		// exception posts its message, which the fragment reports on the UI thread.
		File zipfile = new File(Html5Fragment.SAVE_PATH + fragment.mLocalHtml5ID + "/" + fragment.mLocalHtml5ID + ".zip");
		try {
			ZipUtils.unzip(zipfile.getAbsolutePath(), Html5Fragment.SAVE_PATH + fragment.mLocalHtml5ID + "/");
			fragment.getmHandler().sendEmptyMessage(105);
		} catch (Exception e) {
			fragment.getmHandler().obtainMessage(Html5Fragment.UNZIP_FAILED, e.getMessage()).sendToTarget();
		}
	}
}
