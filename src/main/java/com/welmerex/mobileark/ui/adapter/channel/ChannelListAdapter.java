package com.welmerex.mobileark.ui.adapter.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.obj.CMSChannelInfo;
import com.welmerex.mobileark.net.obj.ContentInfo;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The followed channels (phone list and pad panel): logo, name, the latest content's title and
 * publish time, and the count of unread contents. Rows look alike on both (pad only tells which).
 */
public class ChannelListAdapter extends BaseAdapter {
	private final Context context;
	private ArrayList channels;

	public ChannelListAdapter(Context context, ArrayList channels, boolean pad) {
		this.context = context;
		this.channels = channels == null ? new ArrayList() : channels;
	}

	public void setChannels(ArrayList channels) {
		this.channels = channels == null ? new ArrayList() : channels;
	}

	public String getChannelCode(int position) {
		return ((CMSChannelInfo) channels.get(position)).channelCode;
	}

	public String getChannelName(int position) {
		return ((CMSChannelInfo) channels.get(position)).channelName;
	}

	public String getChannelLogo(int position) {
		return ((CMSChannelInfo) channels.get(position)).logoUrl;
	}

	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mobark_item_channel,
					parent, false);
		}
		CMSChannelInfo channel = (CMSChannelInfo) channels.get(position);
		ContentInfo latest = channel.getLatestContent();
		ImageView logo = (ImageView) convertView.findViewById(R.id.iv_channel_logo);
		logo.setImageResource(R.drawable.mobark_img_small_default);
		if (channel.logoUrl != null && channel.logoUrl.length() > 0) {
			// logo_id is a path under the channel server's files, as ChannelDetailActivity reads it
			ImageLoader.getInstance().displayImage(GlobalSet.MOSSSL_URL + "/files" + channel.logoUrl, logo);
		}
		((TextView) convertView.findViewById(R.id.tv_channel_name)).setText(channel.channelName);
		((TextView) convertView.findViewById(R.id.tv_channel_summary)).setText(
				latest.mTitle != null ? latest.mTitle : channel.lastTitle);
		((TextView) convertView.findViewById(R.id.tv_channel_time)).setText(
				latest.mPublishTime != null ? latest.mPublishTime : "");
		TextView unread = (TextView) convertView.findViewById(R.id.tv_channel_unread);
		unread.setVisibility(channel.num > 0 ? View.VISIBLE : View.GONE);
		unread.setText(String.valueOf(channel.num));
		return convertView;
	}
}
