/*
 * Adapter for a local file list in which plain files can be checked and directories show an arrow
 * instead. The selection lives in selectedFiles, which FileCheckListener updates and getView reads
 * back, so recycled rows show the right state. getSelectedFiles returns that same list object to
 * callers.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welmerex.mobileark.ui.activity.selector.FileSizeFormatter;
import com.gzcentaline.mcoaark.R;

import java.io.File;
import java.util.ArrayList;

public class FileListAdapter extends BaseAdapter {

	private ArrayList files=new ArrayList();
	/**
	 * selectFile keeps this list free of duplicates. Matching uses File.equals, which compares
	 * path names.
	 */
	private ArrayList selectedFiles=new ArrayList();
	private LayoutInflater inflater;

	public FileListAdapter(Context context) {
		super();

		inflater= (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	void selectFile(File file) {
		if (!selectedFiles.contains(file)) {
			selectedFiles.add(file);

		}
	}

	final void deselectFile(File file) {
		if (selectedFiles.contains(file)) {
			selectedFiles.remove(file);
		}
	}


	/**
	 * Casts the entry to File and returns null for a null entry. An index out of range throws from
	 * ArrayList.get.
	 */
	public File getFile(int i) {
		return files.get(i)!=null
				? (File) files.get(i): null;
	}



	public ArrayList getSelectedFiles() {
		return selectedFiles;
	}

	/**
	 * The argument must not be null, because addAll(null) throws NullPointerException. The current
	 * selection is kept.
	 */
	public void setFiles(ArrayList files) {
		this.files.clear();
		this.files.addAll(files);
	}

	@Override
	public int getCount() {
		 return files==null ?0: files.size();
	}

	@Override
	public Object getItem(int position) {
		return getFile(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

        FileViewHolder holder;
		if(convertView==null){

			convertView=inflater.inflate(R.layout.mobark_item_imfile, null);

			holder=new FileViewHolder(this);

			holder.checkBox=(ToggleButton) convertView.findViewById(R.id.iv_mobark_file_folder_list_item_checked);
			holder.iconView=(ImageView) convertView.findViewById(R.id.iv_mobark_file_folder_list_item_file);
			holder.nameText=(TextView) convertView.findViewById(R.id.tv_mobark_file_folder_list_item_file);
			holder.arrowView=  convertView.findViewById(R.id.iv_mobark_file_list_item_arrow);

			convertView.setTag(holder);

		}else{
			holder=(FileViewHolder) convertView.getTag();
		}

		File file = (File) files.get(position);
		if(file!=null){
			// Directories get no checkbox, so they cannot be selected through this list.
			if(file.isDirectory()){

				holder.checkBox.setVisibility(View.GONE);
				holder.arrowView.setVisibility(View.VISIBLE);
				holder.iconView.setImageResource(R.drawable.mobark_info_file_folder);
				holder.nameText.setText(file.getName());

			}else{
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.arrowView.setVisibility(View.GONE);

				// The listener is removed before setChecked, so restoring a recycled box does not
				// add or remove the previous file.
				holder.checkBox.setOnCheckedChangeListener(null);
				holder.checkBox.setChecked(selectedFiles.contains(file));
				holder.checkBox.setOnCheckedChangeListener(new FileCheckListener(this,file));

				String name = file.getName();
				holder.nameText.setText(name);
				// The icon is chosen from the text after the last dot: a.b.pdf gives pdf. A name
				// with no dot gives the whole name, since lastIndexOf returns -1 and adding 1
				// makes 0.
				int imgResId = FileSizeFormatter.getIconResId(name.substring(name
						.lastIndexOf(".") + 1, name.length()));
				holder.iconView.setImageResource(imgResId);
			}
		}

		return convertView;

	}

}
