/*
 * Feeds the album picker's list from the activity's albums field, one row per album with a cover
 * thumbnail and the name followed by its photo count. It reads inflater, imageLoader and
 * displayOptions from the activity, so those must be set before the list first asks for rows.
 */
package com.welmerex.mobileark.pad.activity.message.album;

import android.annotation.SuppressLint;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.mobileark.model.AlbumInfo;
import com.welmerex.mobileark.model.PhotoInfo;
import com.gzcentaline.mcoaark.R;

class AlbumListAdapter extends BaseAdapter {
    final AlbumPadActivity activity;

    AlbumListAdapter(AlbumPadActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.albums.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated and tagged with this holder only when none is recycled; a
        // recycled row brings back its stored holder and the one built here is dropped.
        AlbumViewHolder holder = new AlbumViewHolder(activity);
        if (convertView == null) {
            convertView = activity.inflater.inflate(R.layout.mobark_pad_item_album, null);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.iv_item);
            holder.label = (TextView) convertView.findViewById(R.id.tv_item);
            convertView.setTag(holder);
        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }

        AlbumInfo info = activity.albums.get(position);
        if (info != null) {
            if (!info.getPhotos().isEmpty()) {
                // The album's first photo is its cover, loaded from local storage through a file
                // URI.
                activity.imageLoader.displayImage("file://"
                        + ((PhotoInfo) info.getPhotos().get(0)).getPath(), holder.thumbnail,
                        activity.displayOptions);
            }
            // For an album named Camera with count 12 this builds a doubly enlarged label whose
            // "(12)" is drawn in light grey.
            StringBuffer textBuffer = new StringBuffer();
            textBuffer.append("<big><big>").append(info.getName())
                    .append("<font color=\"#cccccc\">").append("(").append(info.getCount())
                    .append(")").append("</font>").append("</big></big>");
            holder.label.setText(Html.fromHtml(textBuffer.toString()));
        }
        return convertView;
    }

}
