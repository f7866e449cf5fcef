/*
 * Binds a list of SelectableFile entries to rows that show either a folder (name only) or a file
 * (check image, type icon and name). getView inflates the row layout only when no recycled view is
 * offered and caches its child views in a FileFolderHolder kept as the view's tag. It then picks
 * the folder or the file sub-layout by whether the entry's file is a directory. The caller's list
 * is stored, not copied.
 */
package com.welmerex.mobileark.ui.adapter.file;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.mobileark.ui.activity.selector.FileSizeFormatter;
import com.welmerex.mobileark.ui.activity.selector.SelectableFile;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

/**
 * 文件拾取不同类型文件夹和文件名集合
 * @param Context 上下文对象
 * @param ArrayList 拾取到的文件List集合
 */
public class FileFolderAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    /**
     * Raw list; each element is cast to SelectableFile when read, so any other element type throws
     * ClassCastException.
     */
    private ArrayList items;
    
    public FileFolderAdapter(Context context, ArrayList items)
    {
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public SelectableFile getFileItem(int position)
    {
        // A null entry gives null, and getView then sets nothing on the row.
        return items.get(position) != null ? (SelectableFile) items.get(position) : null;
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, so the list view shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return getFileItem(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        FileFolderHolder holder = null;
        // Only a new row needs its views looked up; a recycled row already carries its holder in
        // the tag.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.mobark_file_folder_list_item, null);
            holder = new FileFolderHolder(this);
            holder.folderLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_mobark_file_folder_list_item_folder);
            holder.folderNameView = (TextView) convertView
                    .findViewById(R.id.tv_mobark_file_folder_list_item_folder);
            holder.fileLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_mobark_file_folder_list_item_file);
            holder.checkBox = (ImageView) convertView
                    .findViewById(R.id.iv_mobark_file_folder_list_item_checked);
            holder.fileIcon = (ImageView) convertView
                    .findViewById(R.id.iv_mobark_file_folder_list_item_file);
            holder.fileNameView = (TextView) convertView
                    .findViewById(R.id.tv_mobark_file_folder_list_item_file);
            convertView.setTag(holder);
        }
        else
        {
            holder = (FileFolderHolder) convertView.getTag();
        }
        SelectableFile selectableFile = getFileItem(position);
        if (selectableFile != null)
        {
            // Both visibilities are set each time because a recycled row may last have shown the
            // other kind of entry.
            if (selectableFile.file.isDirectory())
            {
                holder.folderLayout.setVisibility(View.VISIBLE);
                holder.fileLayout.setVisibility(View.GONE);
                holder.folderNameView.setText(selectableFile.file.getName());
            }
            else
            {
                holder.folderLayout.setVisibility(View.GONE);
                holder.fileLayout.setVisibility(View.VISIBLE);
                if (selectableFile.selected)
                {
                    holder.checkBox.setImageResource(R.drawable.mobark_checkbox_on);
                }
                else
                {
                    holder.checkBox.setImageResource(R.drawable.mobark_checkbox_disable);
                }
                String name = selectableFile.file.getName();
                holder.fileNameView.setText(name);
                // The type key is the text after the last dot: "report.pdf" gives "pdf". A name
                // with no dot gives lastIndexOf -1, so the substring starts at 0 and the whole
                // name, as in "README", is used.
                int icon = FileSizeFormatter.getFileIconResource(name.substring(
                        name.lastIndexOf(".") + 1, name.length()));
                holder.fileIcon.setImageResource(icon);
            }
        }
        return convertView;
    }

}
