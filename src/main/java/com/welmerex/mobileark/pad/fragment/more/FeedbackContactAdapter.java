/*
 * Shows a feedback conversation as chat rows in reverse of storage order, so the last stored
 * message appears at position 0. Each message is either the user's own (right layout, with avatar)
 * or the other party's (left layout). Messages arrive through clear and addMessages. The adapter
 * mirrors the screen position into a list index both when picking the row type and when binding,
 * so both agree on which message a row shows. Avatars are loaded with Universal Image Loader using
 * caching and a circular display.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.obj.PorposalReport;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

class FeedbackContactAdapter extends BaseAdapter {
    final FeedbackContactPadFragment fragment;

    /**
     * Row type ids; the switch in getView uses the literals 0 and 1, which must stay equal to
     * these values.
     */
    private final int leftViewType, rightViewType;
    private LayoutInflater inflater;
    private ArrayList messages;

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public FeedbackContactAdapter(FeedbackContactPadFragment fragment, Context context) {
        this.fragment = fragment;

        leftViewType = 0;
        rightViewType = 1;

        this.inflater = LayoutInflater.from(context);
        this.messages = new ArrayList();

        this.imageLoader = ImageLoader.getInstance();
        // Built once: a default icon for an empty URI, memory and disk caching, and a circular
        // crop.
        this.displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.mobark_icon_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer()).build();
    }

    /**
     * Neither clear nor addMessages notifies the list, so the caller has to call
     * notifyDataSetChanged afterwards for the change to show.
     */
    public void clear() {
        this.messages.clear();
    }

    public void addMessages(ArrayList messages) {
        this.messages.addAll(messages);
    }

    @Override
    public int getCount() {
        return (null == messages) ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        // Takes a raw list index, not a screen position; getView passes the already mirrored
        // index.
        return (null == messages || messages.size() == 0) ? null : messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types make ListView pass getView only a convertView inflated for the same side, so a
        // recycled left row is never bound as a right one.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Mirrors the position: with 3 messages, position 0 reads index 2 and position 2 reads
        // index 0. Every element must be a PorposalReport.
        int index = messages.size() - 1 - position;
        PorposalReport item = (PorposalReport) messages.get(index);
        return item.isMineMsg() ? rightViewType : leftViewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedbackContactViewHolder holder = null;
        int type = getItemViewType(position);

        if (null == convertView) {
            // getItemViewType returns only 0 or 1, so one of these cases always sets convertView.
            switch (type) {
                case 0:
                    convertView = inflater.inflate(R.layout.mobark_pad_fragment_more_feedback_contact_item_left, null);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.mobark_pad_fragment_more_feedback_contact_item_right, null);
                    break;
            }

            holder = new FeedbackContactViewHolder(this);

            holder.timeView = (TextView) convertView.findViewById(R.id.tv_more_feedback_contact_item_time);
            holder.headView = (ImageView) convertView.findViewById(R.id.tv_more_feedback_contact_item_head);
            holder.messageView = (TextView) convertView.findViewById(R.id.tv_more_feedback_contact_item_msg);

            convertView.setTag(holder);
        } else {
            holder = (FeedbackContactViewHolder) convertView.getTag();
        }

        PorposalReport item = (PorposalReport) getItem(messages.size() - 1 - position);
        if (null != item) {
            holder.timeView.setText(item.getReporttime());

            String faceImgUrl = GlobalSet.FACE_IMG_URL;
            // Only own messages get an avatar, and only when a face image URL is set; the URL is
            // resolved through Global before loading.
            if (type == rightViewType && StringUtils.isNotEmpty(faceImgUrl)) {
                imageLoader.displayImage(Global.getInstance().getImageUrl(faceImgUrl), holder.headView, displayOptions);
            }

            holder.messageView.setText(item.getMessage());
        }

        return convertView;
    }
}
