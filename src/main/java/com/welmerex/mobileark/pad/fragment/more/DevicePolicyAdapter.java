/*
 * Feeds a ListView with a list of strings, showing each one as a row with its 1-based number and
 * the string itself. Rows are inflated once and then recycled through a DevicePolicyViewHolder
 * stored as the view's tag, so the two text views are looked up only for new rows.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

public class DevicePolicyAdapter extends BaseAdapter {
    final DevicePolicyPadFragment fragment;

    /**
     * Raw list; getView casts each element to String, so every element must be a String or binding
     * throws ClassCastException.
     */
    private ArrayList dataList;
    private LayoutInflater inflater;

    public DevicePolicyAdapter(DevicePolicyPadFragment fragment, Context context, ArrayList dataList) {
        this.fragment = fragment;

        this.dataList = dataList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return (null == dataList) ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; otherwise a position outside 0..size-1 throws
        // from ArrayList.get.
        return (null == dataList || dataList.size() == 0) ? null : dataList
                .get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DevicePolicyViewHolder holder = null;

        if (null == convertView) {
            convertView = inflater.inflate(R.layout.mobark_pad_fragment_more_device_policy_item, null);
            holder = new DevicePolicyViewHolder(this);

            holder.numView = (TextView) convertView.findViewById(R.id.tv_more_device_policy_item_num);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_more_device_policy_item_name);

            convertView.setTag(holder);
        } else {
            holder = (DevicePolicyViewHolder) convertView.getTag();
        }

        // Numbering is 1-based: position 0 shows "1", position 4 shows "5".
        holder.numView.setText(String.valueOf(position + 1));
        
        String item = (String) getItem(position);
        holder.nameView.setText(item);

        return convertView;
    }
}
