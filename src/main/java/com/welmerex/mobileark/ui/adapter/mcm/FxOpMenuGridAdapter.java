/*
 * Feeds an operation menu grid from two parallel arrays of resource ids, one of title strings and
 * one of icon drawables. getView recycles cells through a DocOpMenuHolder kept in the view's tag
 * and sets each cell's icon and title for its position.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gzcentaline.mcoaark.R;

/**
 * 文档操作菜单adapter
 */

public class FxOpMenuGridAdapter extends BaseAdapter
{

    private static final String TAG = FxOpMenuGridAdapter.class.getSimpleName();

    public enum MODE
    {
        NORMAL, 
        SHARE
    }

    protected Context context;

    /**
     * String resource ids; its length sets the cell count.
     */
    private int[] titles;

    /**
     * Drawable resource ids, matched to titles by index; it must be at least as long as titles, or
     * getView throws ArrayIndexOutOfBoundsException.
     */
    private int[] icons;

    @Override
    public int getCount()
    {

        return titles.length;
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the icon's resource id boxed as an Integer, not the title.
        return icons[position];
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        DocOpMenuHolder holder = null;
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.mobark_item_opmenugrid, null);

            holder = new DocOpMenuHolder();
            holder.logo = (ImageView) convertView.findViewById(R.id.mobark_op_logo);
            holder.nameView = (TextView) convertView.findViewById(R.id.mobark_op_name);
            holder.countView = (TextView) convertView.findViewById(R.id.mobark_img_num);
            convertView.setTag(holder);
        }
        else
        {
            holder = (DocOpMenuHolder) convertView.getTag();
        }

        holder.logo.setImageResource(icons[position]);
        holder.nameView.setText(titles[position]);
        // The count badge is hidden on every cell, whatever a recycled view showed before.
        holder.countView.setVisibility(View.GONE);

        return convertView;
    }

}
