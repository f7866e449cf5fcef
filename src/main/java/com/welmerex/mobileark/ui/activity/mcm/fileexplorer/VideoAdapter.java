/*
 * Grid adapter for VideoExplorerActivity. It holds the VideoItem list appended by the loader
 * thread and a separate list of selected paths. getView binds each cell's thumbnail and checkbox
 * from the list, and a CheckChangeListener feeds checkbox changes back through selectVideo and
 * deselectVideo. VideoSelectListener reads the selection through getSelected.
 */
package com.welmerex.mobileark.ui.activity.mcm.fileexplorer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

class VideoAdapter extends BaseAdapter {
	final VideoExplorerActivity activity;
	private ArrayList videos = new ArrayList();
	/**
	 * Holds path strings, not VideoItem objects, so selection survives view recycling and is
	 * matched by path.
	 */
	private ArrayList selected = new ArrayList();
	private Context context;

	public VideoAdapter(VideoExplorerActivity activity,Context context) {
		this.activity = activity;
		this.context = context;
	}

	/**
	 * @Title: selectVideo     
	 * @Description: 记录被选中的视频的路径     
	 * @return void    
	 */
	void selectVideo(String path) {
		// The contains check keeps each path at most once, even if the check event fires twice.
		if (!selected.contains(path)) {
			selected.add(path);
		}
	}
	/**
	 * @Title: deselectVideo     
	 * @Description: 删除被选中的视频路径     
	 * @return void    
	 */
	final void deselectVideo(String path) {
		// Removes by equals on the string, so an equal path from another VideoItem also matches.
		if (selected.contains(path)) {
			selected.remove(path);
		}
	}

	/**
	 * Returns the live list itself. VideoSelectListener puts this same list into the result
	 * intent.
	 */
	public ArrayList getSelected() {
		return selected;
	}

	/**
	 * Called from the loader thread. The grid only redraws when the handler later calls
	 * notifyDataSetChanged on the UI thread.
	 */
	public void addVideos(ArrayList videos) {
		this.videos.addAll(videos);
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoViewHolder holder;
		// A new cell is inflated and its views looked up once. Recycled cells reuse the holder
		// stored in the tag.
		if (convertView == null) {
			holder = new VideoViewHolder(VideoAdapter.this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mobark_plugin_camera_select_imageview, parent, false);
			holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
			holder.toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);		
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.choosedbt);
			convertView.setTag(holder);
		} else {
			holder = (VideoViewHolder) convertView.getTag();
		}

		VideoItem imageItem = null;
		imageItem = (VideoItem) videos.get(position);
		Bitmap bm = imageItem.thumbnail;
		// Videos without a thumbnail get a default image, so a recycled cell never keeps another
		// video's picture.
		if (bm != null) {
			holder.imageView.setImageBitmap(bm);
		} else {
			holder.imageView.setImageResource(R.drawable.mobark_img_small_default); 
		}

		// Rebound on every call so a recycled checkbox shows and reports the video now shown.
		holder.checkBox.setOnCheckedChangeListener(null);
		// Clearing the old listener first stops this setChecked from changing the selection of the
		// video that last used this cell.
		holder.checkBox.setChecked(selected.contains(imageItem.path));
		holder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this,imageItem));
		return convertView;
	}

}
