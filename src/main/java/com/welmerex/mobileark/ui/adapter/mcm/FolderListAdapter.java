/*
 * Lists folders with a name and an icon, choosing a tablet or a phone row layout when a row is
 * inflated. Rows are recycled through FolderViewHolder. Each bind sets both the icon and the text
 * colour, so a reused row never keeps a previous folder's style.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.mobileark.net.obj.FolderList;
import com.welmerex.util.DeviceUtil;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

public class FolderListAdapter extends BaseAdapter {

	private ArrayList folders=new ArrayList();
	private Context context;

	public FolderListAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Copies the entries, and null empties the list. The list is not refreshed until the caller
	 * notifies it.
	 */
	public void setFolders(ArrayList folders) {
		this.folders.clear();
		if (folders != null)
			this.folders.addAll(folders);
	}

	@Override
	public int getCount() {
		return folders.size();
	}

	@Override
	public Object getItem(int position) {
		return folders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FolderViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Both layouts must contain the same view ids, because the holder lookup below is
			// shared by both.
			if (DeviceUtil.isPad(context)) {// pad
				convertView = inflater.inflate(
						R.layout.mobark_pad_item_folderlist, null);
			} else
				convertView = inflater.inflate(R.layout.mobark_item_folderlist,
						null);
			holder = new FolderViewHolder(this);

			holder.nameText = (TextView) convertView
					.findViewById(R.id.mark_filename_txt);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.mark_filetype_logo);

			convertView.setTag(holder);
		} else {
			holder = (FolderViewHolder) convertView.getTag();
		}

		// Every entry is cast to FolderList, so setFolders must receive folders only.
		FolderList folder = (FolderList) folders.get(position);

		boolean isDeptFolder = folder.isDeptFolder();
		if (isDeptFolder) {
			holder.iconView.setImageResource(R.drawable.mobark_doc_qywj);
			holder.nameText.setTextColor(context.getResources().getColor(
					R.color.m_footer_font_color_on));
		} else {
			holder.nameText.setTextColor(context.getResources().getColor(
					R.color.m_font_color_normal));
			holder.iconView.setImageResource(R.drawable.mobark_info_file_folder);
		}

		holder.nameText.setText(folder.getFoldername());

		return convertView;

	}

}
