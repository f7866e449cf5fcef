/*
 * Shows downloaded documents of type 1 from the DocDownloadManager singleton in rows that can
 * expand. Every count, item and row lookup asks the manager again through getItemsByType(1), so
 * the adapter keeps no copy. getView reuses rows through a DocDownloadedViewHolder stored in the
 * view tag and resets each one with bindRow. It then attaches fresh click listeners for expand,
 * open, delete and properties, each built around this adapter and the row's item.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welmerex.mcm.DocDownloadItem;
import com.welmerex.mobileark.manager.DocDownloadManager;
import com.welmerex.mobileark.ui.activity.mcm.DocDownloadedActivity;
import com.welmerex.util.AppUtils;
import com.welmerex.util.FileUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

public class DocDownloadedAdapter extends BaseAdapter
{
    private static final String TAG = DocDownloadedAdapter.class.getSimpleName();
    
    /**
     * Package-visible so the row listeners can reach the host activity.
     */
    DocDownloadedActivity activity;
    
    private LayoutInflater inflater;
    
    private DocDownloadManager downloadManager;
    
    public DocDownloadedAdapter(DocDownloadedActivity activity)
    {
        this.activity = activity;
        this.inflater = (LayoutInflater) this.activity.getSystemService(this.activity.LAYOUT_INFLATER_SERVICE);
        downloadManager = DocDownloadManager.getInstance();
    }
    
    View headerView;
    
    /**
     * Folds a row back by pointing the arrow down and hiding the detail area; a null view is
     * ignored.
     */
    final void collapse(View convertView)
    {
        if (convertView != null)
        {
            ((ImageView) convertView.findViewById(R.id.arrow_imgview)).setImageResource(R.drawable.mobark_work_arrow_down);
            convertView.findViewById(R.id.mobark_f_downlayout).setVisibility(View.GONE);
        }
    }
    
    private void bindExpandClick(View deleteLayout, final View detailLayout, final ImageView logoView, final View itemView)
    {
        deleteLayout.setOnClickListener(new ExpandToggleListener(this,detailLayout, logoView, itemView));
    }

    /**
     * The buttons are looked up on the row itself, not through the holder, and get new listeners
     * on every bind, so a recycled row acts on the item it now shows.
     */
    private void bindButtons(View view, final DocDownloadItem item)
    {
        view.findViewById(R.id.mobark_f_del_btn).setOnClickListener(new DocDownloadedDeleteListener(this,item));
        view.findViewById(R.id.mobark_f_pro_btn).setOnClickListener(new DocPropertyClickListener(this,item));
    }
    
    private void bindOpenClick(DocDownloadedViewHolder viewHolder, DocDownloadItem item)
    {
        viewHolder.buttonLayout.setOnClickListener(new DocDownloadedOpenListener(this,item));
    }

    /**
     * Resets every recycled field, including the arrow and the hidden detail area, so a row reused
     * from an expanded item starts folded.
     */
    private void bindRow(DocDownloadedViewHolder viewHolder, DocDownloadItem item)
    {
        Drawable icon = FileUtils.loadDrawable(AppUtils.getFileIconPath(item.getType()), activity);
        viewHolder.stateIcon.setImageDrawable(icon);
        
        // 显示“.doc”扩展名
        String name = item.getDocumentname() + "." + item.getType();
        // For a document name "report" and type "doc" the label reads "report.doc"; the same type
        // also picks the icon above.
        viewHolder.stateText.setText(name);
        viewHolder.stateText.setTextColor(activity.getResources().getColor(R.color.m_font_color_normal));
        viewHolder.pathText.setVisibility(View.VISIBLE);
        viewHolder.pathText.setText(item.getFolderName());
        
        viewHolder.logoView.setImageResource(R.drawable.mobark_work_arrow_down);
        
        viewHolder.detailLayout.setVisibility(View.GONE);
    }
    
    public int getCount()
    {
        // A null list from the manager counts as empty.
        ArrayList arrayList = downloadManager.getItemsByType(1);
        if (arrayList != null)
        {
            return arrayList.size();
        }
        return 0;
    }
    
    public Object getItem(int position)
    {
        // Returns null when the manager holds no list; a position past the end throws from
        // ArrayList.get.
        ArrayList arrayList = downloadManager.getItemsByType(1);
        if (arrayList != null)
        {
            return arrayList.get(position);
        }
        return null;
    }
    
    public long getItemId(int position)
    {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent)
    {
        DocDownloadedViewHolder viewHolder;
        // Views are looked up once, when a row is first inflated, and kept in its tag, so reused
        // rows skip the lookups.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.mobark_item_docdownloaded, null);
            viewHolder = new DocDownloadedViewHolder(this);
            viewHolder.toggleButton = (ToggleButton) convertView.findViewById(R.id.mark_file_checkbox);
            viewHolder.buttonLayout = convertView.findViewById(R.id.mobark_item_fileleft);
            viewHolder.deleteLayout = convertView.findViewById(R.id.mark_downmenu_layout);
            viewHolder.logoView = (ImageView) convertView.findViewById(R.id.arrow_imgview);
            viewHolder.stateText = (TextView) convertView.findViewById(R.id.mark_filename_txt);
            viewHolder.stateIcon = (ImageView) convertView.findViewById(R.id.mark_filetype_logo);
            viewHolder.pathText = (TextView) convertView.findViewById(R.id.mobk_filecreatetime_txt);
            viewHolder.detailLayout = convertView.findViewById(R.id.mobark_f_downlayout);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (DocDownloadedViewHolder) convertView.getTag();
        }
        // Unlike getItem, this step does not check for a null list, so it relies on the manager
        // holding a list whenever getCount returned more than zero.
        DocDownloadItem item = (DocDownloadItem) downloadManager.getItemsByType(1).get(position);
        bindRow(viewHolder, item);
        // All listeners are rebuilt on every call, so each click acts on the item this row shows
        // now and not on the item it was first inflated for.
        bindExpandClick(viewHolder.deleteLayout, viewHolder.detailLayout, viewHolder.logoView, convertView);
        bindOpenClick(viewHolder, item);
        bindButtons(convertView, item);
        return convertView;
    }
}
