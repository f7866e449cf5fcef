/*
 * Runs on the thread that AppDownloadCallback.postFileMessage binds it to. It takes the downloaded
 * package file from message 999, may set the item's update state from the response headers, then
 * hands the file to installDownloadedApp. Messages with any other code, or without a File, are
 * ignored.
 */
package com.welmerex.mobileark.biz.app;

import android.os.Handler;
import android.os.Message;

import com.welmerex.mobileark.net.obj.AppDataInfo;

import java.io.File;

import org.apache.http.Header;

class DownloadMessageHandler extends Handler {
    final AppDownloadCallback owner;
	final Header[] headers;

    DownloadMessageHandler(AppDownloadCallback owner, Header[] headers){
        this.owner = owner;
		this.headers = headers;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
        case 999: {
            Object obj = msg.obj;

            if (obj instanceof File) {
                File downloadFileObj = (File) obj;
                // Headers matter only when the item is an update and headers were received; in
                // every other case the update state is left as it was.
                if (owner.item.getInstall_state() == AppDataInfo.INSTALL_STATE.UPDATE
                        .ordinal() && headers != null) {
					Header header = null;
					// The first header named exactly "gettype" is used; the name match is
					// case-sensitive.
					for(Header h : headers) {
						if(h.getName().equals("gettype")){
							header = h;
							break;
						}
					}
                    if (header != null) {
                        String headerValue = header.getValue();
                        // "1" selects UPDATE_STATE.ADD and "0" selects UPDATE_STATE.ALL; any other
                        // value, or no such header, leaves the item's update state unchanged.
                        if ("1".equals(headerValue)) {
                            owner.item
                                    .setUpdate_State(AppDataInfo.UPDATE_STATE.ADD
                                            .ordinal());
                        } else if ("0".equals(headerValue)) {
                            owner.item
                                    .setUpdate_State(AppDataInfo.UPDATE_STATE.ALL
                                            .ordinal());
                        }
                    }
                }

                owner.installDownloadedApp(downloadFileObj);
            }

            break;
        }
        default:
            break;
        }
    }

}
