/*
 * Returns the tapped album to the screen that opened the album picker and closes the picker.
 */
package com.welmerex.mobileark.pad.activity.message.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    final AlbumPadActivity activity;

    AlbumItemClickListener(AlbumPadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The row position indexes albums directly, the same list the adapter shows, and
        // PhotoPadActivity reads this "album" extra under request 10103.
        intent.putExtra("album", (Parcelable) activity.albums.get(position));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
    
}
