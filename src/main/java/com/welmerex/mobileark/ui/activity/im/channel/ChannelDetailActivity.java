/*
 * Shows one channel's details, taken entirely from intent extras, and lets the user follow or
 * unfollow it. Messages 1 and 2 send a follow request with "1" or "0". The 1046 case handles the
 * result: after an unfollow it removes the channel from the local store and closes. After a follow
 * it requests the channel list tagged 8888, saves it, opens ContentListActivity and closes.
 */
package com.welmerex.mobileark.ui.activity.im.channel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.im.channel.store.ChannelDbManager;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.event.ChannelAttentionEvent;
import com.welmerex.mobileark.net.event.GetChannelListEvent;
import com.welmerex.mobileark.net.obj.CMSChannelInfo;
import com.welmerex.mobileark.net.rsp.ChannelAttantionRsp;
import com.welmerex.mobileark.net.rsp.GetChannelListRsp;
import com.welmerex.mobileark.net.rsp.ResponseMsg;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

public class ChannelDetailActivity extends BaseActivity {

	
	/**
	 * Draws the logo as a circle, uses a default image for an empty URI, and caches in memory and
	 * on disk.
	 */
	private DisplayImageOptions displayOptions;
	protected ImageLoader imageLoader;
	private Intent intent;
	/**
	 * Built by initData only from extras; nothing here reloads it from the store.
	 */
	CMSChannelInfo channelInfo;
	
	
	private ImageView channelImage;
	private TextView channelNameView;
	private TextView channelCodeView;
	private TextView summaryView; 
	private TextView attendButton;
	private TextView deattendButton;

	private RelativeLayout historyLayout;
	
	
	/**
	 * True only when isAttention is "1"; set by updateAttention and again when the follow succeeds
	 * but the list fetch fails.
	 */
	boolean isAttended;

	/**
	 * Needs intent, the views and imageLoader, so onCreate calls it last. The follow state has to
	 * be set by updateAttention before the buttons are configured.
	 */
	private void initData() {
		
		channelInfo = new CMSChannelInfo();
		channelInfo.channelName = intent.getStringExtra("channelName");
		channelInfo.channelCode = intent.getStringExtra("channelCode");
		channelInfo.logoUrl = intent.getStringExtra("logoUrl");
		channelInfo.description = intent.getStringExtra("description");
		channelInfo.channelType = intent.getStringExtra("channelType");
		channelInfo.isAttention = intent.getStringExtra("isAttention");
		channelInfo.summary = intent.getStringExtra("summary");
		updateAttention();

		setMainTitle(intent.getStringExtra("channelName"));
				
		String logoUrl = GlobalSet.MOSSSL_URL + "/files" + intent.getStringExtra("logoUrl");
		imageLoader.displayImage(logoUrl, channelImage, displayOptions);
		
		channelNameView.setText(intent.getStringExtra("channelName"));
		channelCodeView.setText(getResources().getString(R.string.channal_code) + intent.getStringExtra("channelCode"));
		summaryView.setText(intent.getStringExtra("summary"));
		
		// A followed channel shows the enter label, with the unfollow button only when channelType
		// is "1"; an unfollowed one shows the follow label and no unfollow button.
		if (isAttended) {
			attendButton.setText(getResources().getString(R.string.channal_attend_enter));
			if ("1".equals(channelInfo.channelType)) {
				deattendButton.setVisibility(View.VISIBLE);
			} else {
				deattendButton.setVisibility(View.GONE);
			}
		} else {//显示订阅
			attendButton.setText(getResources().getString(R.string.channal_attend));
			deattendButton.setVisibility(View.GONE);
		}
		

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBackMenu();

		
		displayOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.mobark_img_default)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.displayer(new CircleBitmapDisplayer())
			.build();

		imageLoader = ImageLoader.getInstance();
		
		// Must be stored before initData, which reads every extra through this field.
		intent = getIntent();
		
		initData();
	}

	private void updateAttention() {
		// "1" 表示已订阅
		if("1".equals(channelInfo.isAttention)) {
			isAttended = true;
		} else {
			isAttended = false;
		}
		
	}
	
	@Override
	public void bindViews(){
		super.bindViews();
		
		channelImage = (ImageView) findViewById(R.id.channel_img);
		channelNameView = (TextView) findViewById(R.id.channel_name);
		channelCodeView = (TextView) findViewById(R.id.channel_code);
		summaryView = (TextView) findViewById(R.id.function_content);
		attendButton = (TextView)findViewById(R.id.channel_attend_btn);
		deattendButton = (TextView)findViewById(R.id.channel_deattend_btn);
		historyLayout = (RelativeLayout) findViewById(R.id.history_layout);
	}
	
	@Override
	public void bindBackClick() {
		super.bindBackClick();

		attendButton.setOnClickListener(new OpenChannelClickListener(this));
		deattendButton.setOnClickListener(new ReloadClickListener(this));
		historyLayout.setOnClickListener(new ChannelDetailOpenContentListListener(this));
	}
	
	
	@Override
	public void initPage() {
		setContentView(R.layout.mobark_activity_channel_detail);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The wait dialog stays until the 1046 case dismisses it.
			showWaitDialog();
			ChannelAttentionEvent attentionEvent = new ChannelAttentionEvent();
			ChannelAttantionRsp rsp1 = new ChannelAttantionRsp();
			attentionEvent.setAttention("1");
			attentionEvent.setChannelCode(intent.getStringExtra("channelCode"));
			handleResponseAsync(attentionEvent, rsp1);
			break;
		case 2:
			showWaitDialog();
			ChannelAttentionEvent attentionEvent1 = new ChannelAttentionEvent();
			ChannelAttantionRsp rsp2 = new ChannelAttantionRsp();
			attentionEvent1.setAttention("0");
			attentionEvent1.setChannelCode(intent.getStringExtra("channelCode"));
			handleResponseAsync(attentionEvent1, rsp2);
			break;
		case 1046:
			dismissDialogs();
			if (msg.obj instanceof ChannelAttantionRsp) {
				ChannelAttantionRsp rsp = (ChannelAttantionRsp) msg.obj;
				if (rsp.isOK()) {
					// RESULT_OK is set before branching, so the caller sees it after both an
					// unfollow and a follow.
					setResult(RESULT_OK);
					// isAttended still holds the state from before the request, so true here means
					// an unfollow just succeeded.
					if (isAttended) {// 如果已经订阅，变成未订阅状态
						ChannelDbManager.getInstance().deleteChannel(channelInfo.channelCode);
						finish();
					} else {// 如果未订阅，变成已订阅状态
						GetChannelListEvent event = new GetChannelListEvent();
						GetChannelListRsp listRsp = new GetChannelListRsp();
						// The message number routes this response to case 8888 instead of the
						// default code.
						listRsp.setMsgno(8888);
						handleResponseAsync(event, listRsp);
					}
				} else {
					showToast(rsp.getResultmessage());
				}
			}
			break;
		case 8888:
			if (msg.obj instanceof ResponseMsg) {
				GetChannelListRsp getChannelRsp = (GetChannelListRsp) msg.obj;
				if (getChannelRsp.isOK()) {
					// The fetched channels are saved before the content list opens, so the local
					// store already contains the newly followed channel.
					ChannelDbManager.getInstance().saveChannels(getChannelRsp.getList());
					Intent intent = new Intent(this, ContentListActivity.class);
					intent.putExtra("channelcode", channelInfo.channelCode);
					intent.putExtra("channelname", channelInfo.channelName);
					intent.putExtra("channelhead", channelInfo.logoUrl);
					intent.putExtra("isAttended", true);
					startActivityForResult(intent, 1);
					finish();
				} else {
					// The follow itself succeeded, so the screen switches to the followed state
					// even though the list fetch failed.
					showToast(getChannelRsp.getResultmessage());
					isAttended = true;
					channelInfo.isAttention = "1";
					attendButton.setText(getResources().getString(R.string.channal_attend_enter));
					if ("1".equals(channelInfo.channelType)) {
						deattendButton.setVisibility(View.VISIBLE);
					}
				}
			}
			break;
		}
	}
	
	
}
