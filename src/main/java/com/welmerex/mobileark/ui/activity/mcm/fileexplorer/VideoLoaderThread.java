/*
 * Background thread that loads the video list into the adapter and then sends message 5, so the UI
 * can refresh on its own thread.
 */
package com.welmerex.mobileark.ui.activity.mcm.fileexplorer;

class VideoLoaderThread extends Thread {
	final VideoExplorerActivity activity;

	VideoLoaderThread(VideoExplorerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.appendVideos();
		// 通知界面视频加载完成
		activity.getHandler().sendEmptyMessage(5);
	}
	
}
