/*
 * Opens GalleryActivity for a result with request code 16 when the toggle in a PhotoAdapter cell
 * is tapped. It passes the title, the size limit, the HD flag and the tapped item's place in
 * AlbumActivity.allImages. The adapter's context must be an AlbumActivity.
 */
package com.king.photo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.king.photo.activity.AlbumActivity;
import com.king.photo.activity.GalleryActivity;

class GalleryClickListener implements View.OnClickListener {
    final PhotoAdapter adapter;
    final int position;
    GalleryClickListener(PhotoAdapter owner,int position){
        this.adapter = owner;
        this.position=position;
    }
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context,
                GalleryActivity.class);
        intent.putExtra("position", "2");
        intent.putExtra("txt_display",
                adapter.displayTitle);
        intent.putExtra("maxSize", adapter.maxSize);
        intent.putExtra("isHd",
                ((AlbumActivity) adapter.context).isHd);
        // indexOf gives -1 if the item is not in allImages.
        intent.putExtra(
                "ID",
                AlbumActivity.allImages.indexOf(adapter.items
                        .get(position)));
        ((Activity) adapter.context).startActivityForResult(intent,
                16);
    }


}
