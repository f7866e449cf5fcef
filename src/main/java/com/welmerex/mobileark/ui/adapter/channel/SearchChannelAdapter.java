package com.welmerex.mobileark.ui.adapter.channel;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.obj.CMSChannelInfo;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Channel search results (phone and pad): logo, name with the searched keyword marked, and the
 * channel's description. The item is the CMSChannelInfo.
 */
public class SearchChannelAdapter extends BaseAdapter {
	private final Context context;
	private ArrayList channels = new ArrayList();
	private String keyword = "";

	public SearchChannelAdapter(Context context) {
		this.context = context;
	}

	public void setChannels(ArrayList channels) {
		this.channels = channels == null ? new ArrayList() : channels;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword == null ? "" : keyword;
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
		ImageView logo = (ImageView) convertView.findViewById(R.id.iv_channel_logo);
		logo.setImageResource(R.drawable.mobark_img_small_default);
		if (channel.logoUrl != null && channel.logoUrl.length() > 0) {
			// logo_id is a path under the channel server's files, as ChannelDetailActivity reads it
			ImageLoader.getInstance().displayImage(GlobalSet.MOSSSL_URL + "/files" + channel.logoUrl, logo);
		}
		String name = channel.channelName == null ? "" : channel.channelName;
		SpannableString marked = new SpannableString(name);
		int at = keyword.length() > 0 ? name.indexOf(keyword) : -1;
		if (at >= 0) {
			marked.setSpan(new ForegroundColorSpan(Color.parseColor("#1E88E5")), at,
					at + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		((TextView) convertView.findViewById(R.id.tv_channel_name)).setText(marked);
		((TextView) convertView.findViewById(R.id.tv_channel_summary)).setText(channel.description);
		convertView.findViewById(R.id.tv_channel_time).setVisibility(View.GONE);
		convertView.findViewById(R.id.tv_channel_unread).setVisibility(View.GONE);
		return convertView;
	}
}
