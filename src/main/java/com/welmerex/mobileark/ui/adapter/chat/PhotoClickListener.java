/*
 * Opens PhotoViewActivity for an image message when tapped, passing the file name under IMG_PATH
 * and the whole message under IMINFORM.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.content.Intent;
import android.view.View;

import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.mobileark.ui.activity.PhotoViewActivity;

class PhotoClickListener implements View.OnClickListener {
    
    final ChatAdapter adapter;
    
    final YuntxBaseMsg message;
    
    PhotoClickListener(ChatAdapter adapter, YuntxBaseMsg message) {
        this.adapter = adapter;
        this.message = message;
    }
    
    @Override
    public void onClick(View v) {
        // Only open the viewer once the image has been downloaded
        if (message.getMediadownloadstatus() == 2) {
            Intent ii = new Intent(adapter.context, PhotoViewActivity.class);
            ii.putExtra("IMG_PATH", message.getFilename());
            ii.putExtra("IMINFORM", message);
            adapter.context.startActivity(ii);
        }
    }
    
}
