/*
 * Lists uploaded documents in a ListView by reading, on every call, the other-items list held by
 * the DocUploadManager singleton instead of keeping a copy of its own. A change to that shared
 * list shows once notifyDataSetChanged is called. Each row shows a file-type icon, the file name
 * and the folder name. Its delete area opens a confirmation through DocCompleteDeleteListener,
 * which uses this adapter's activity and redraws this adapter.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.mcm.DocUploadItem;
import com.welmerex.mobileark.manager.DocUploadManager;
import com.welmerex.util.AppUtils;
import com.welmerex.util.FileUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

public class DocCompleteAdapter2 extends BaseAdapter
{
    private static final String TAG = DocCompleteAdapter2.class.getSimpleName();
    
    /**
     * Package-visible so the delete listeners can use it as the dialog context and check whether
     * it is a FileTransActivity.
     */
    Activity activity;
    
    private LayoutInflater inflater;
    
    public DocCompleteAdapter2(Activity activity)
    {
        this.activity = activity;
        this.inflater = (LayoutInflater) this.activity.getSystemService(this.activity.LAYOUT_INFLATER_SERVICE);
    }
    
    private long lastId = 0l;
    
    /**
     * Returns null when the manager holds no list; a position past the end still throws from
     * ArrayList.get.
     */
    public DocUploadItem getDocItem(int position)
    {
        DocUploadManager manager = DocUploadManager.getInstance();
        ArrayList items = manager.getOtherItems();
        DocUploadItem result = null;
        if (items != null)
        {
            result = (DocUploadItem) items.get(position);
        }
        return result;
    }
    
    public int getCount()
    {
        DocUploadManager manager = DocUploadManager.getInstance();
        ArrayList items = manager.getOtherItems();
        int result = 0;
        if (items != null)
        {
            result = items.size();
        }
        return result;
    }
    
    public Object getItem(int position)
    {
        return getDocItem(position);
    }
    
    public long getItemId(int position)
    {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LogUtil.log(TAG, "getView");
        // A fresh row is inflated on every call and convertView is not reused, so nothing from an
        // earlier row carries over.
        convertView = inflater.inflate(R.layout.mobark_item_doccomplete, null);
        
        ImageView logo = (ImageView) convertView.findViewById(R.id.mobark_doc_logo);
        TextView nameView = (TextView) convertView.findViewById(R.id.mobark_doc_name);
        TextView pathView = (TextView) convertView.findViewById(R.id.mobark_doc_path);
        View deleteLayout = convertView.findViewById(R.id.mobark_docdel_btnlayout);
        View itemLayout = convertView.findViewById(R.id.mobark_doccomplete_list_item);

        final DocUploadItem item = getDocItem(position);
        // The icon comes from the extension of the item's file path, so it follows the path and
        // not the displayed file name.
        Drawable icon = FileUtils.loadDrawable(AppUtils.getFileIconPath(AppUtils.getFileExtension(item.getFilePath())), activity);
        logo.setImageDrawable(icon);
        nameView.setText(item.getFileName());
        pathView.setText(item.getFolderName());
        // 删除已完成的文件
        deleteLayout.setOnClickListener(new DocCompleteDeleteListener(this,item));

        return convertView;
    }
}
