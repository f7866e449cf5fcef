/*
 * Closes the album picker with result code 1 when its title-bar cancel area is tapped, which
 * PhotoPadActivity answers by closing itself too.
 */
package com.welmerex.mobileark.pad.activity.message.album;

import android.content.Intent;
import android.view.View;

class AlbumCancelListener implements View.OnClickListener {
    final AlbumPadActivity activity;

    AlbumCancelListener(AlbumPadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        activity.setResult(1, intent);
        activity.finish();
    }

}
