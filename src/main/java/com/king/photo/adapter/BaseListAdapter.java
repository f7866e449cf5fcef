/*
 * Base grid adapter that reserves a leading extra cell ahead of its data. The count is one more
 * than the list size, and subclasses render every cell in convert through a recycled
 * CommonItemHolder.
 */
package com.king.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welmerex.mobileark.model.AlbumInfo;
import com.welmerex.mobileark.pad.chat.adapter.common.CommonItemHolder;

import java.util.List;

public abstract class BaseListAdapter extends BaseAdapter {

    protected Context mContext;
    protected List mDatas;
    protected LayoutInflater mInflater;
    protected final int mItemLayoutId;
    protected AlbumInfo bucket;
    public BaseListAdapter(Context context, List datas, int itemLayoutId) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = datas;
        mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // One extra cell for position 0, so with three items the count is 4.
        return mDatas.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public abstract void convert(final CommonItemHolder helper, Object item);

    public View getView(int position, View convertView, ViewGroup parent) {
        final CommonItemHolder viewHolder = getViewHolder(position, convertView, parent);
        // Position 0 gets a null item and the rest shift down by one: position 3 renders mDatas
        // index 2.
        if(position == 0){
            convert(viewHolder, null);
        }else{
            convert(viewHolder, getItem(position-1));
        }
        return viewHolder.getRootView();
    }

    private CommonItemHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        return CommonItemHolder.obtain(mContext, position, convertView, parent, mItemLayoutId);
    }
    /**
     * Only stores the album; the field is protected so subclasses can reach it.
     */
    public void setAlbumChecked(AlbumInfo bucket) {
    	this.bucket=bucket;
    }
   
}
