/*
 * Opens the full-screen preview on the tapped grid photo, passing the paths of every photo in the
 * current grid.
 */
package com.welmerex.mobileark.pad.activity.message.album;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.mobileark.model.PhotoInfo;

import java.util.ArrayList;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final PhotoPadActivity activity;

    PhotoItemClickListener(PhotoPadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Paths are gathered in grid order so the tapped position names the same photo in the
        // preview; tapping the third cell opens it at index 2.
        ArrayList paths = new ArrayList();
        for (PhotoInfo info : (ArrayList<PhotoInfo>) activity.photos) {
            paths.add(info.getPath());
        }
        // maxSize falls back to 9 when the launching intent lacks it, the same default the grid
        // adapter uses.
        PhotoPreviewPadActivity.start(activity, paths, activity.isHD,
                activity.fromChat, position, activity.getIntent().getIntExtra(
                        "maxSize", 9));
    }

}
