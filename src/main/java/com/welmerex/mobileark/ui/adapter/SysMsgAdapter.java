/*
 * Shows push messages in a list view, one row each with title, relative time, content, date and
 * source. setItems copies the given messages into the adapter's own list. getView inflates a row
 * or reuses a recycled one through its SysMsgViewHolder tag, then binds the message at that
 * position.
 */
package com.welmerex.mobileark.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.mobileark.net.obj.PushMessageInfo;
import com.welmerex.util.DateUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.List;

public class SysMsgAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    ArrayList items = new ArrayList();
    Context context;
    
    
    public SysMsgAdapter(Context context) {
   
        this.context=context;
        inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
    }
    
    /**
     * Copies the elements into the adapter's own list, so the caller's list is not kept; null
     * empties it. The view is not refreshed here.
     */
    public void setItems(List list) {
    
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
    }
    
    @Override
    public int getCount() {
    
        // items is never reassigned, so this comes down to its size, which is 0 when empty.
        return (items != null && items.size() > 0) ? items.size() : 0;
    }
    
    @Override
    public Object getItem(int position) {
    
        // Gives null only for an empty list; any other position goes straight to items.get.
        return (items != null && items.size() > 0) ? items.get(position) : null;
    }
    
    @Override
    public long getItemId(int position) {
    
        return position;
    }
    
    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
    
        SysMsgViewHolder holder;
        if (itemView == null) {
            
            holder = new SysMsgViewHolder(this);
            itemView=inflater.inflate(R.layout.mobark_item_sysmsg, null); 
            holder.datetimeView = (TextView) itemView.findViewById(R.id.sysmsg_datetime);
            holder.titleView = (TextView) itemView.findViewById(R.id.sysmsg_title);
            holder.contentView = (TextView) itemView.findViewById(R.id.sysmsg_content);
            holder.dateView = (TextView) itemView.findViewById(R.id.sysmsg_date);
            holder.sourceView = (TextView) itemView.findViewById(R.id.sysmsg_src);
            itemView.setTag(holder);
        } else {
            holder = (SysMsgViewHolder) itemView.getTag();
        }

        // The cast needs every element passed to setItems to be a PushMessageInfo; the message
        // time is shown through DateUtils.formatRelative.
        PushMessageInfo pmi = (PushMessageInfo) getItem(position);

        holder.titleView.setText(pmi.getTitle());
        String datetime = DateUtils.formatRelative(pmi.getMessagetime());
        holder.datetimeView.setText(datetime);
        holder.contentView.setText(pmi.getContent());
        holder.dateView.setText(pmi.getDate());
        holder.sourceView.setText(pmi.getSource());
        
        return itemView;
    }
    
}
