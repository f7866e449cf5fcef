/*
 * Lists folders for choosing a document directory, with each row showing only the folder name. It
 * keeps its own copy of the folders passed to setFolders. It picks a pad or phone row layout when
 * a row is first inflated and caches the name view in a FolderPathViewHolder.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.mobileark.net.obj.FolderList;
import com.welmerex.util.DeviceUtil;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

/**
 * 文档目录列表选择适配器
 */
public class FolderListAdapter2 extends BaseAdapter
{
    private static final String TAG = FolderListAdapter2.class.getSimpleName();
    
    // 存放所有文件夹目录
    private ArrayList folders = new ArrayList();
    
    private Context context;
    
    public FolderListAdapter2(Context context)
    {
        this.context = context;
    }

    /**
     * 设置文件夹
     */
    public void setFolders(ArrayList folders)
    {
        // The list is copied, so later changes to the caller's list do not show. The view
        // refreshes only after notifyDataSetChanged, which this method does not call, and a null
        // argument throws from addAll.
        this.folders.clear();
        this.folders.addAll(folders);
    }

    public int getCount()
    {
        return folders.size();
    }
    
    public Object getItem(int position)
    {
        return folders.get(position);
    }
    
    public long getItemId(int position)
    {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent)
    {
        FolderList folder = null;
        FolderPathViewHolder viewHolder = null;
        // 优化ListView
        if (convertView == null)
        {
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is chosen only when a row is first inflated, so the pad check runs once
            // per new row and not on every bind.
            if (DeviceUtil.isPad(context))
            {
                convertView = li.inflate(R.layout.mobark_pad_item_docdir, null);
            }
            else
            {
                convertView = li.inflate(R.layout.mobark_item_docdir, null);
            }

            viewHolder = new FolderPathViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.mobark_op_name);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (FolderPathViewHolder) convertView.getTag();
        }
        
        // Elements are cast to FolderList, so an element of any other type throws here.
        folder = (FolderList) folders.get(position);
        
        // 设置文件夹名字
        viewHolder.nameView.setText(folder.getFoldername());
        return convertView;
    }
}
