/*
 * Shows completed document transfers as rows with a type icon, the document name, its folder name
 * and a delete control. setItems copies the given entries into the adapter's own list and
 * refreshes the view. getView builds a new row on every call, fills it from the DocFinishItem at
 * that position and attaches a DeleteFinishedDocClickListener bound to that item.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.mcm.DocFinishItem;
import com.welmerex.mobileark.ui.activity.mcm.FileTransActivity;
import com.welmerex.util.AppUtils;
import com.welmerex.util.FileUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

/**
 * Description:<br>
 * Completed Menu List View Adapter
 */

public class DocCompleteAdapter extends BaseAdapter
{
    private static final String TAG = DocCompleteAdapter.class.getSimpleName();

    FileTransActivity activity;
    private LayoutInflater inflater;
    /**
     * Created at construction and then only cleared or refilled, so in the shown code it is never
     * null.
     */
    ArrayList items = new ArrayList();
    private long lastUpdateTime = 0;

    public DocCompleteAdapter(FileTransActivity activity)
    {
        this.activity = activity;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public DocFinishItem getDocItem(int position)
    {
        // A position outside 0 to size-1 throws IndexOutOfBoundsException from the list.
        return (items != null) ? (DocFinishItem) items.get(position) : null;
    }

    public void setItems(ArrayList lstItem)
    {
        // Clearing before adding replaces the content; a null argument makes addAll throw after
        // the clear, leaving the list empty.
        items.clear();
        items.addAll(lstItem);
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        LogUtil.log(TAG, "getCount");
        return (items != null) ? items.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return getDocItem(position);
    }

    @Override
    public long getItemId(int pos)
    {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) 
    {
        LogUtil.log(TAG, "getView");

        // The offered convertView is ignored and a fresh row is inflated each time, so no holder
        // is needed and no recycled state can leak into a row.
        convertView = inflater.inflate(R.layout.mobark_item_doccomplete, null);

        // Display Download Document Logo
        ImageView logo = (ImageView) convertView.findViewById(R.id.mobark_doc_logo);

        // Display Download Document Name
        TextView name = (TextView) convertView.findViewById(R.id.mobark_doc_name);

        // Display Download Document Dir
        TextView path = (TextView) convertView.findViewById(R.id.mobark_doc_path);

        // Display delete
        View delBtnLay = convertView.findViewById(R.id.mobark_docdel_btnlayout);

        View docCompFrame = convertView.findViewById(R.id.mobark_doccomplete_list_item);
        
        final DocFinishItem item = getDocItem(pos);

        // Load Download Doc Log
        Drawable drawable = FileUtils.loadDrawable(AppUtils.getFileIconPath(item.getfType()),activity);
                
        logo.setImageDrawable(drawable);

        name.setText(item.getDocumentname());

        path.setText(item.getFolderName());

        // A new listener per row ties the delete control to this row's item.
        delBtnLay.setOnClickListener(new DeleteFinishedDocClickListener(this, item));

        return convertView;
    }
}
