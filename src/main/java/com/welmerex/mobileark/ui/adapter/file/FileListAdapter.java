/*
 * Binds a list of SelectableFile entries to file rows showing a check image, a type icon, the
 * name, a formatted size and the last-modified time. getView inflates the row only when no
 * recycled view is given and keeps its child views in a FileListHolder on the view's tag. For a
 * non-null entry each bound view is set on every call, so a recycled row carries nothing over.
 */
package com.welmerex.mobileark.ui.adapter.file;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.mobileark.ui.activity.selector.FileSizeFormatter;
import com.welmerex.mobileark.ui.activity.selector.SelectableFile;
import com.gzcentaline.mcoaark.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 *  文件拾取文件适配器
 *
 */
public class FileListAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    
    /**
     * Raw list whose elements are cast to SelectableFile on read; the caller's list is kept, not
     * copied.
     */
    private List items;
    
    public FileListAdapter(Context context,List items)
    {
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public SelectableFile getFileItem(int position)
    {
        // Returns null for a null entry, and getView then sets nothing on the row.
        return items.get(position) != null ? (SelectableFile)items.get(position) : null;
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty.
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
        FileListHolder holder = null;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.mobark_file_my_list_item,null);
            holder = new FileListHolder(this);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.iv_mobark_file_my_list_item_checked);
            holder.preview = (ImageView) convertView.findViewById(R.id.iv_mobark_file_my_list_item_preview);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_mobark_file_my_list_item_name);
            holder.sizeView = (TextView) convertView.findViewById(R.id.tv_mobark_file_my_list_item_size);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_mobark_file_my_list_item_date);
            convertView.setTag(holder);
        }
        else
        {
            holder = (FileListHolder) convertView.getTag();
        }
        SelectableFile selectableFile = getFileItem(position);

        if (selectableFile != null)
        {
            if (selectableFile.selected)
            {
                holder.checkBox.setImageResource(R.drawable.mobark_checkbox_on);
            }
            else
            {
                holder.checkBox.setImageResource(R.drawable.mobark_checkbox_disable);
            }
            String name = selectableFile.file.getName();
            // The text after the last dot picks the icon: "notes.txt" gives "txt", and a name with
            // no dot is passed whole.
            int icon = FileSizeFormatter.getFileIconResource(name.substring(
                    name.lastIndexOf(".") + 1, name.length()));
            holder.preview.setImageResource(icon);
            holder.nameView.setText(name);
            // File.length() gives 0 for a missing file, so such a row shows the formatted zero
            // size.
            holder.sizeView.setText(FileSizeFormatter.formatFileSize(selectableFile.file.length()));
            Date date = new Date(selectableFile.file.lastModified());
            // Month, day and 24-hour time in the device locale, with no year: a time in month 3,
            // day 7 at 14:05 shows as "03-07 14:05".
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
            holder.dateView.setText(dateFormat.format(date));
        }
        return convertView;
    }

}
