/*
 * Lists chat groups, each row showing the group's name, its count text and a composite avatar. For
 * each row, the avatar bitmaps are looked up in IMGroupInfoActivity.groupHandlers by the group's
 * im_groupid. When no usable set is found, a single decoded default icon is shown instead.
 */
package com.welmerex.mobileark.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.contact.connect.response.GetIMGroupResponse;
import com.welmerex.mobileark.ui.activity.im.IMGroupInfoActivity;
import com.welmerex.mobileark.ui.widget.CircularImageView;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

/**
 * 群组列表 Adapter
 */
public class IMGroupListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList groups;
    /**
     * Reassigned on every getView to the bitmaps looked up for that row, so it only holds the last
     * row drawn.
     */
    private ArrayList groupBitmaps = new ArrayList();
    /**
     * A one-element list holding the group icon decoded once in the constructor, used as the
     * fallback avatar.
     */
    private ArrayList defaultBitmaps = new ArrayList();
   private Bitmap defaultBitmap;


    public IMGroupListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        groups = new ArrayList();
        defaultBitmap =  BitmapFactory.decodeResource(context.getResources(),R.drawable.mobark_info_icon_qz);
        defaultBitmaps.add(defaultBitmap);
    }

    /**
     * Stores the caller's list itself and sends no change notification; the view refreshes when
     * notifyDataSetChanged is next called.
     */
    public void setGroups(ArrayList groups) {
        this.groups = groups;
    }

    public int getCount() {
        return groups != null ? groups.size() : 0;
    }

    public Object getItem(int position) {
        return (groups != null && position < groups.size() && position >= 0) ? groups
                .get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View contentView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        if (contentView == null) {
            viewHolder = new GroupViewHolder(this);
            contentView = inflater.inflate(R.layout.group_list_item, null);
            viewHolder.nameView = (TextView) contentView
                    .findViewById(R.id.contact_name);
            viewHolder.alphaView = (TextView) contentView
                    .findViewById(R.id.contact_alpha);
            viewHolder.headerView = (TextView) contentView
                    .findViewById(R.id.contact_header);
            viewHolder.numView = (TextView) contentView
                    .findViewById(R.id.group_num);
            viewHolder.groupImage = (CircularImageView) contentView.findViewById(R.id.group_img);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) contentView.getTag();
        }

        viewHolder.nameView.setText(((GetIMGroupResponse.IMGroupInfo) groups
                .get(position)).name);
        viewHolder.numView.setText(((GetIMGroupResponse.IMGroupInfo) groups
                .get(position)).count);
        groupBitmaps=(ArrayList) IMGroupInfoActivity.groupHandlers.get(((GetIMGroupResponse.IMGroupInfo) groups
                .get(position)).im_groupid);
        // The composite is used only for 2 to 5 bitmaps: 3 bitmaps give a combined image, while
        // null, 1 or 6 bitmaps fall back to the default icon.
        if(groupBitmaps!=null&&groupBitmaps.size()>1&&groupBitmaps.size()<=5){
            // The transparent background is set only here, so a recycled row keeps it after
            // switching to the default icon.
            viewHolder.groupImage.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.groupImage.setImageBitmaps(groupBitmaps);
        }else{
            viewHolder.groupImage.setImageBitmaps(defaultBitmaps);
        }
        return contentView;
    }

}
