/*
 * Shows one channel's details from its arguments and lets the user follow or unfollow it.
 * bindChannelInfo copies the argument strings into a CMSChannelInfo, derives isAttended from
 * isAttention, loads the logo and sets the button states. Messages 1 and 2 send a follow or
 * unfollow request. Its result arrives as 1046, which, depending on isAttended, either removes the
 * channel locally and closes the page, or fetches the channel list tagged as 8888. That list
 * result saves the channels and then opens a ContentPadFragment or closes the page. isAttended
 * changes only in updateAttentionState and in the failed branch of 8888.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.util.AppUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

public class ChannelDetailPadFragment extends BasePadFragment{
	private final String logTag = ChannelDetailPadFragment.class
			.getSimpleName();
	/**
	 * The channel code and name kept here are reused in the bundles sent back after a follow or
	 * unfollow.
	 */
	CMSChannelInfo channelInfo;
	private Bundle arguments;

	// 图片加载相关
	protected ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	private ImageView channelImage;
	private TextView nameText;
	private TextView codeText;
	private TextView summaryText;
	private TextView attendButton;
	private TextView deattendButton;
	private RelativeLayout historyLayout;
	ContentPadFragment contentFragment;
	boolean isAttended;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		Log.d(logTag, "onCreateView");
		return inflater.inflate(R.layout.mobark_pad_fragment_channeldetail, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LogUtil.d(logTag, "onViewCreated");
		setBackMenuType(true);
		channelImage = (ImageView) view.findViewById(R.id.channel_img);
		nameText = (TextView) view.findViewById(R.id.channel_name);
		codeText  = (TextView) view.findViewById(R.id.channel_code);
		summaryText  = (TextView) view.findViewById(R.id.function_content);
		attendButton  = (TextView) view.findViewById(R.id.channel_attend_btn);
		deattendButton  = (TextView) view.findViewById(R.id.channel_deattend_btn);
		historyLayout = (RelativeLayout) view.findViewById(R.id.history_layout);
		bindChannelInfo();
		selectRightLayout();
	}


	private void selectRightLayout() {
		attendButton.setOnClickListener(new ChannelDetailAttendClickListener(this));
		deattendButton.setOnClickListener(new ChannelDetailRefreshClickListener(this));
		historyLayout.setOnClickListener(new ChannelDetailHistoryClickListener(this));
	}

	private void bindChannelInfo() {
		this.channelInfo = new CMSChannelInfo();
		arguments = getArguments();
		contentFragment=null;
		// Each value is copied from the argument with the same key; a missing key leaves the field
		// null.
		channelInfo.channelName = arguments.getString("channelName");
		channelInfo.channelCode = arguments.getString("channelCode");
		channelInfo.logoUrl = arguments.getString("logoUrl");
		channelInfo.description = arguments.getString("description");
		channelInfo.channelType = arguments.getString("channelType");
		channelInfo.isAttention = arguments.getString("isAttention");
		channelInfo.summary = arguments.getString("summary");
		// Must run before the button setup below, which branches on isAttended.
		updateAttentionState();

		setMainTitle(arguments.getString("channelName"));

		// imageLoader and displayOptions are set in onCreate, which the fragment lifecycle runs
		// before onViewCreated. The logo path is appended to the server base URL plus "/files".
		this.imageLoader.displayImage(GlobalSet.MOSSSL_URL
				+ "/files" + arguments.getString("logoUrl"), channelImage,
				displayOptions);
		nameText.setText(arguments.getString("channelName"));
		codeText.setText(AppUtils.getString2(R.string.channal_code) + arguments.getString("channelCode"));
		summaryText.setText(arguments.getString("summary"));

		if (isAttended) {
			attendButton.setText(AppUtils.getString2(R.string.channal_attend_enter));
			// A channel of type "0" never shows the unfollow button, even when it is attended.
			if ("0".equals(channelInfo.channelType)) {
				deattendButton.setVisibility(View.GONE);
			} else {
				deattendButton.setVisibility(View.VISIBLE);
			}
		} else {
			attendButton.setText(AppUtils.getString2(R.string.channal_attend));
			deattendButton.setVisibility(View.GONE);
		}
	}

	private void updateAttentionState() {
		// Only the exact string "1" counts as attended; null or any other value gives false.
		if ("1".equals(channelInfo.isAttention)) {
			isAttended = true;
		} else {
			isAttended = false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(logTag, "onCreate");
		super.onCreate(savedInstanceState);
		// Logos are cached in memory and on disk and drawn as circles, with the default drawable
		// shown for an empty URI.
		this.displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.mobark_img_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new CircleBitmapDisplayer()).build();
		this.imageLoader = ImageLoader.getInstance();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// 关注
			case 1: {
				showProgress();
				ChannelAttentionEvent event = new ChannelAttentionEvent();
				ChannelAttantionRsp rsp = new ChannelAttantionRsp();
				event.setAttention("1");
				event.setChannelCode(arguments.getString("channelCode"));
				sendRequest(event, rsp);
				break;
			}
			// 取消关注
			case 2: {
				showProgress();
				ChannelAttentionEvent event = new ChannelAttentionEvent();
				ChannelAttantionRsp rsp = new ChannelAttantionRsp();
				event.setAttention("0");
				event.setChannelCode(arguments.getString("channelCode"));
				sendRequest(event, rsp);
				break;
			}
			case 1046:
				dismissDialogs();
				if (msg.obj instanceof ChannelAttantionRsp) {
					ChannelAttantionRsp rsp = (ChannelAttantionRsp) msg.obj;
					if (rsp.isOK()) {
						// The branch follows the state before the request, not which message sent
						// it. An attended channel is removed from the local store, and the caller
						// receives REQUEST_CODE 1 before the page pops.
						if(isAttended){
							ChannelDbManager.getInstance().deleteChannel(channelInfo.channelCode);
							Bundle bundle = new Bundle();
							bundle.putInt("REQUEST_CODE", 1);
							dispatchBundle(bundle);
							popBackStackSafe();
						}else{
							GetChannelListEvent event = new GetChannelListEvent();
							GetChannelListRsp rsp2 = new GetChannelListRsp();
							// The list response is tagged 8888, so its result is handled by the
							// case of that number below.
							rsp2.setMsgno(8888);
							sendRequest(event, rsp2);
						}
					} else {
						showToast(rsp.getResultmessage());
					}
				}
				break;
			case 8888:
				if (msg.obj instanceof ResponseMsg) {
					GetChannelListRsp rsp = (GetChannelListRsp) msg.obj;
					if (rsp.isOK()) {
						// The refreshed list is stored locally before the page is closed or
						// replaced.
						ChannelDbManager.getInstance().saveChannels(rsp.getList());
						if (isAttended) {
							Bundle bundle = new Bundle();
							bundle.putInt("REQUEST_CODE", 1);
							bundle.putString("channelcode", channelInfo.channelCode);
							bundle.putString("channelname", channelInfo.channelName);
							dispatchBundle(bundle);
							popBackStackSafe();

						} else {
							// The content page is told the channel is now attended and receives
							// its logo path as "channelhead".
							Bundle bundle = new Bundle();
							bundle.putInt("REQUEST_CODE", 1);
							bundle.putString("channelcode", channelInfo.channelCode);
							bundle.putString("channelname", channelInfo.channelName);
							bundle.putString("channelhead", channelInfo.logoUrl);
							bundle.putBoolean("isAttended", true);

							this.contentFragment = new ContentPadFragment();
							this.contentFragment.setArguments(bundle);

							// Queued, not immediate: a page already popped has no fragment
							// manager to open the content with.
							getFragmentManager().popBackStack();
							showDetailFragment(this.contentFragment);
						}
					} else {
						showToast(rsp.getResultmessage());
						// The follow already succeeded at 1046 and only the list refresh failed,
						// so the page switches to the attended state locally. That means the enter
						// text, plus the unfollow button unless the type is "0".
						isAttended = true;
						channelInfo.isAttention = "1";
						attendButton.setText(AppUtils.getString2(R.string.channal_attend_enter));
						if (!"0".equals(channelInfo.channelType)) {
							deattendButton.setVisibility(View.VISIBLE);
						}
					}
				}
				break;
		}
	}


}
