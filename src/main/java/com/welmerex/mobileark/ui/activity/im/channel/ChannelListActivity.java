/*
 * Shows the channels kept in the local store, each with its latest contents attached by matching
 * channelCode. onCreate builds the list and adapter. onResume, which always follows onCreate,
 * reloads the list, sorts it, hands it to the adapter and then posts 21012 to toggle the empty
 * note. Toolbar buttons open local and remote search.
 */
package com.welmerex.mobileark.ui.activity.im.channel;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.welmerex.im.channel.store.ChannelDbManager;
import com.welmerex.im.channel.view.BounceListView;
import com.welmerex.mobileark.net.obj.CMSChannelInfo;
import com.welmerex.mobileark.net.obj.ContentInfo;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.adapter.channel.ChannelListAdapter;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.Collections;

public class ChannelListActivity extends BaseActivity {
	private static final String TAG = ChannelListActivity.class.getSimpleName();
	private BounceListView channelListView;
	private TextView emptyNoteView;
	ChannelListAdapter adapter;
	ChannelDbManager channelManager;
	private ArrayList contentInfos;
	private ArrayList channels;


	private void loadChannels() {
		channelManager = ChannelDbManager.getInstance();
		channels = channelManager.getChannels();
		contentInfos = channelManager.getLatestContents();

		if (channels == null) {
			channels = new ArrayList<>();
		}

		if (contentInfos == null) {
			contentInfos = new ArrayList<>();
		}
		

		
		// Each content is attached to every channel with an equal channelCode, checking all pairs.
		// Channels with no match keep a null mContentInfos, and a null store result has become an
		// empty list by this point.
		for (CMSChannelInfo channel : (ArrayList<CMSChannelInfo>)channels) {
			for (ContentInfo contentInfo : (ArrayList<ContentInfo>)contentInfos) {
				if (channel.channelCode.equals(contentInfo.channelCode)) {
				
					if (channel.mContentInfos == null) {
						channel.mContentInfos = new ArrayList<>();
					}
					
					channel.mContentInfos.add(contentInfo);
				}

			}
		}

		adapter = new ChannelListAdapter(this, channels, false);
		channelListView.setAdapter(adapter);
	}

	/**
	 * Reloads from the store the same way as loadChannels, then sorts. onResume runs it on every
	 * return to the screen.
	 */
	private void reloadChannels() {
		channelManager = ChannelDbManager.getInstance();
		channels = channelManager.getChannels();
		contentInfos = channelManager.getLatestContents();

		if (channels == null) {
			channels = new ArrayList<>();
		}

		if (contentInfos == null) {
			contentInfos = new ArrayList<>();
		}
		

		
		for (CMSChannelInfo channel : (ArrayList<CMSChannelInfo>)channels) {
			for (ContentInfo contentInfo : (ArrayList<ContentInfo>)contentInfos) {
				if (channel.channelCode.equals(contentInfo.channelCode)) {
				
					if (channel.mContentInfos == null) {
						channel.mContentInfos = new ArrayList<>();
					}
					
					channel.mContentInfos.add(contentInfo);
				}

			}
		}
				
		//进行排序
		ChannelPublishTimeComparator comparator = new ChannelPublishTimeComparator(this);
        // Sorting is skipped for zero or one channel.
        if(channels != null && channels.size() > 1){
            Collections.sort(channels, comparator);
        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBackMenu();
		showFirstAndSecond();
		// The second toolbar image shows the add icon; its click goes to the remote search
		// listener.
		secondImage.setImageResource(R.drawable.mobark_navbar_add_selector);
		setMainTitle(getResources().getString(R.string.channal_list_title));

		loadChannels();
	}

	@Override
	protected void onResume() {
		super.onResume();
		reloadChannels();
		// reloadChannels replaced the list object, so the adapter must be handed the new one before
		// the refresh.
		adapter.setChannels(channels);
		adapter.notifyDataSetChanged();
		
		// Posted after the refresh, so the empty check counts the new list.
		getHandler().sendEmptyMessage(21012);
	}

	@Override
	public void bindBackClick() {
		super.bindBackClick();
		firstImage.setOnClickListener(new ChannelListLocalSearchClickListener(this));
		secondImage.setOnClickListener(new ChannelListRemoteSearchClickListener(this));
	}

	@Override
	public void initPage() {
		setContentView(R.layout.mobark_activity_channellist);
		channelListView = (BounceListView) findViewById(R.id.channel_list);
		channelListView.setOnItemClickListener(new ChannelListItemClickListener(this));
		emptyNoteView = (TextView) findViewById(R.id.note_view);
	}

	@Override
    public void handleMessage(Message msg) {
		switch (msg.what) {
		case 21012:

			// The note shows only when the adapter holds no channels.
			if (adapter.getCount() == 0) {
				emptyNoteView.setVisibility(View.VISIBLE);
			} else {
				emptyNoteView.setVisibility(View.GONE);
			}
			
			break;	
		default:
			break;
		}
	}
}
