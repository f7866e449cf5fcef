/*
 * Lists feedback messages in reverse order, newest last in the backing list and first on screen.
 * Each row inflates a right-hand layout for the user's own messages and a left-hand layout for
 * others. It fills the time and text, and loads the user's avatar for their own messages. The
 * mutators do not call notifyDataSetChanged, so callers must do so after changing messages.
 */
package com.welmerex.mobileark.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.obj.PorposalReport;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ProposalReportAdapter extends BaseAdapter{
	private List messages = new ArrayList();

	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	
	public ProposalReportAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		imageLoader = ImageLoader.getInstance();
		// A null or empty URI shows the default icon. Loaded images are cached in memory and on
		// disk and drawn as circles.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.mobark_icon_default).cacheInMemory(true).cacheOnDisk(true)
		.displayer(new CircleBitmapDisplayer()).build();
	}
	
	public void clearMessages() {
		messages.clear();
	}
	
	/**
	 * Adds to the end of the list, and because getView reverses the order, these messages appear
	 * at the top.
	 */
	public void appendMessages(ArrayList list){
		messages.addAll(list);
	}
	
	public void setMessages(List list) {
		messages.clear();
		messages.addAll(list);
	}
	
	@Override
	public int getCount() {
		return messages == null ? 0: messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Reverses the index. Example: with 5 messages, position 0 shows index 4 and position 4
		// shows index 0.
		PorposalReport msg = (PorposalReport)messages.get(messages.size()-1-position);
		boolean isMine = msg.isMineMsg();
		View tmpView = null;
		// A new holder and view are made on every call; the tag is set, but convertView is never
		// reused.
		ProposalItemHolder holder = new ProposalItemHolder();
		if (isMine){
			tmpView = inflater.inflate(R.layout.mobark_fb_item_right, null);
		}else{
			tmpView = inflater.inflate(R.layout.mobark_fb_item_left, null);
		}
		holder.timeView = (TextView)tmpView.findViewById(R.id.datetime);
		holder.contentView = (TextView)tmpView.findViewById(R.id.textView2);
		holder.photoView = (ImageView) tmpView.findViewById(R.id.my_photo);
		tmpView.setTag(holder);
		holder.timeView.setText(msg.getReporttime());
		holder.timeView.setVisibility(View.VISIBLE);
		String mMyFaceImgUrl = GlobalSet.FACE_IMG_URL;
		// Only the user's own messages get an avatar, and only when GlobalSet.FACE_IMG_URL is
		// non-empty; other rows keep the layout's own photo.
		if (isMine && StringUtils.isNotEmpty(mMyFaceImgUrl)) {
				imageLoader.displayImage(Global.getInstance().getImageUrl(mMyFaceImgUrl), holder.photoView, displayOptions);
		}
		holder.contentView.setText(msg.getMessage());
		return tmpView;
	}

}
