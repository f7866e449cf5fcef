/*
 * Grid adapter that shows image messages from one session as thumbnails loaded from local files.
 * The constructor works out the image folder once from the first message's session. Each cell
 * joins that folder with the message's file name and hands a file URI to the shared ImageLoader.
 * Tapping a cell's toggle returns its position to the calling activity through
 * FinishClickListener.
 */
package com.king.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;

public class ImageFileAdapter extends BaseAdapter {
	Context context;
	private ArrayList items;
	protected ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * Session id of the first item; it is used only to derive fileDir.
	 */
	private String filePath;
	private String fileDir;

	public ImageFileAdapter(Context mContext, ArrayList lists) {
		this.items = lists;
		this.context = mContext;
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.mobark_img_small_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new SimpleBitmapDisplayer()).build();
		imageLoader = ImageLoader.getInstance();
		// With a null or empty list both paths stay null; getCount is then 0, so getView never
		// reads them.
		if(lists != null && lists.size() > 0){
			filePath = ImUtils.sessionIdOf((YuntxBaseMsg) lists.get(0));
			fileDir = ImUtils.getImageDir(filePath);
		}
	}



	@Override
	public int getCount() {
		int count = 0;
		if (items != null) {
			count = items.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the message.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		FileViewHolder viewHolder;
		if (rowView == null) {
			viewHolder = new FileViewHolder(this);
			rowView = LayoutInflater.from(context).inflate(
					R.layout.mobark_plugin_camera_select_imageview, parent,
					false);
			viewHolder.imageView = (ImageView) rowView
					.findViewById(R.id.image_view);
			viewHolder.toggleButton = (ToggleButton) rowView
					.findViewById(R.id.toggle_button);
			viewHolder.checkBox = (CheckBox) rowView
					.findViewById(R.id.choosedbt);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (FileViewHolder) rowView.getTag();
		}
		// This adapter offers no selection, so the checkbox from the shared cell layout is hidden.
		viewHolder.checkBox.setVisibility(View.GONE);
		YuntxBaseMsg item = (YuntxBaseMsg)items.get(position);
		String path = null;
		File file = new File(fileDir + item.getFilename());
		// path is set only when the file exists in the session folder.
		if(file.exists()){
			path = fileDir + item.getFilename();
		}
		imageLoader.displayImage("file://"+path, viewHolder.imageView, displayOptions);
		// A new listener is made on each bind because recycled rows change position.
		viewHolder.toggleButton.setOnClickListener(new FinishClickListener(this,position));
		return rowView;
	}
}
