/*
 * Click handler for one grid cell's checkbox. It toggles the photo's path in the shared static
 * PhotoInfo.selectedPaths collection, then asks the hosting PhotoPadActivity to refresh its
 * buttons, so the adapter's context must be that activity.
 */
package com.welmerex.mobileark.pad.chat.adapter.photo;

import android.view.View;
import android.widget.Toast;

import com.welmerex.util.AppUtils;
import com.welmerex.mobileark.model.PhotoInfo;
import com.welmerex.mobileark.pad.activity.message.album.PhotoPadActivity;
import com.gzcentaline.mcoaark.R;

class PhotoCheckListener implements View.OnClickListener {
    final PhotoGridAdapter adapter;
    final PhotoViewHolder holder;
    final int position;

    PhotoCheckListener(PhotoGridAdapter adapter, PhotoViewHolder photoViewHolder, int position) {
		this.adapter=adapter;
        this.holder= photoViewHolder;
        this.position= position;
	}
    
	@Override	
    public void onClick(View view) {
        PhotoInfo photoInfo = (PhotoInfo) view.getTag();
        if (PhotoInfo.selectedPaths.contains(photoInfo.getPath())) {
            PhotoInfo.selectedPaths.remove(photoInfo.getPath());
        } else {
            // Adding stops at maxCount. With maxCount 9 and 9 paths selected, a tenth tap leaves
            // the selection unchanged, resets the checkbox to match it, which leaves the box
            // unchecked, and shows a toast.
            if (PhotoInfo.selectedPaths.size() < adapter.maxCount) {
                PhotoInfo.selectedPaths.add(photoInfo.getPath());
            } else {
                holder.checkBox.setChecked(PhotoInfo.selectedPaths
                        .contains(((PhotoInfo) adapter.items.get(position)).getPath()));
                Toast.makeText(adapter.context, AppUtils.getString2(R.string.tv_photo_morenumberpicture), Toast.LENGTH_SHORT).show();
            }
        }
        ((PhotoPadActivity) adapter.context).refreshButtons();
    }
}
