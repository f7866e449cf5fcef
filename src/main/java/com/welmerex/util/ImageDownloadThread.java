/*
 * Background thread that makes a thumbnail for an image message from its remote URL and then tells
 * listeners about it.
 */
package com.welmerex.util;

import android.graphics.Bitmap;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;

final class ImageDownloadThread extends Thread{
	final ECFileMessageBody fileBody;
	final ECMessage message;
	ImageDownloadThread(ECFileMessageBody fileBody,ECMessage message){
		this.fileBody=fileBody;
		this.message=message;
	}
	public void run() {
		super.run();
		// The bitmap is scaled to fit within 600 by 600 so that full-size images are never held in
		// memory for a thumbnail.
		Bitmap bitmap =ImMessageUtils.loadScaledBitmap(fileBody.getRemoteUrl(), 600, 600);
		ImMessageUtils.saveMessageThumbnail(message, bitmap);
		// Sent only after the thumbnail is saved, so receivers can load it at once.
		ImMessageUtils.sendImNoticeBroadcast(ImMessageUtils.context);
	}
}
