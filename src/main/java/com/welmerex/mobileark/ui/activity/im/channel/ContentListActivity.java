/*
 * Shows one channel's content as groups of items and lets the user post replies into it. With the
 * ISHISTORY extra it pages older content from the server, 20 items per request, as the list is
 * scrolled to its end; otherwise it first shows what ChannelDbManager has cached, then requests
 * the channel list (8888), then the latest content (262176), merges that into the cache and
 * rebuilds the list from the cache. Replies typed in the input bar go out as a ChannelReplyEvent
 * and come back as 262167, appended to the list. Network requests go through handleResponseAsync,
 * and their results are handled in handleMessage under the number set on each response object.
 */
package com.welmerex.mobileark.ui.activity.im.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.im.channel.store.ChannelDbManager;
import com.welmerex.mobileark.net.event.ChannelReplyEvent;
import com.welmerex.mobileark.net.event.GetChannelListEvent;
import com.welmerex.mobileark.net.event.GetContentEvent;
import com.welmerex.mobileark.net.obj.CMSChannelInfo;
import com.welmerex.mobileark.net.obj.ContentInfo;
import com.welmerex.mobileark.net.rsp.ChannelReplyRsp;
import com.welmerex.mobileark.net.rsp.GetChannelListRsp;
import com.welmerex.mobileark.net.rsp.GetContentListRsp;
import com.welmerex.mobileark.net.rsp.ResponseMsg;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.adapter.channel.ContentListAdapter;
import com.welmerex.mobileark.ui.widget.ChannelPopupMenu;
import com.welmerex.util.DeviceUtil;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

/**
 * 订阅号内容界面
 */
public class ContentListActivity extends BaseActivity {
	
	/**
	 * Handler codes this activity sends to itself; the response cases below switch on the larger
	 * numbers set with setMsgno instead.
	 */
	private final int GET_LIST_HISTORY_TYPE = 1;
	private final int REPLY_MESSAGE_TYPE = 2;
	
	ListView channelListView;
	ContentListAdapter contentAdapter;
	Toast toast;
	// 订阅号列表
	private ArrayList channelList;
	// 订阅号内容列表信息
	ArrayList contentList;
	// 条目名称
	String channelName;
	// 订阅号ID
	String channelCode;
	// 回复消息内容
	String replyText;
	//订阅号logo 的url
	private String channelLogo;
	
	/**
	 * Empty-state view, shown whenever the adapter reports zero rows after the list changes.
	 */
	private TextView note;
	/**
	 * Holds the publish times that buildChannels last read from the cache for the current channel.
	 */
	private ArrayList channelCodes;
	private Intent intent;
	/**
	 * Passed to the adapter; forced to true when onCreate has to read the channel's name from the
	 * cache.
	 */
	private boolean isFollow;
	private ChannelDbManager channelDb;
	
	/**
	 * Offset sent as the limit of the next history request: 20 for the first, then 20 more after
	 * each full page, giving 20, 40, 60.
	 */
	private int page;
	/**
	 * True while more history may be fetched; groupByPublishTime sets it false after a page that
	 * is not exactly 20 long, which stops the scroll listener from asking again.
	 */
	boolean isLast;
	EditText channelInputEditText;
	private LinearLayout channelInputLayout;
	ChannelPopupMenu popupMenu;

	private void bindPopMenu()
	{
		//右上角菜单
		int popup_w = DeviceUtil.dpToPx(this, 180f);
		// The popup is 180 by 41 dp, converted to pixels for the current screen density.
		int popup_h = DeviceUtil.dpToPx(this, 41f);
		popupMenu = new ChannelPopupMenu(this, popup_w, popup_h);
	}

	/***
	 * 将发布时间相同的归到一起
	 */
	private ArrayList groupByPublishTime(ArrayList objCMScList) {
		// Only neighbouring items with equal mPublishTime are grouped, so publish times A, A, B, A
		// give three groups: [A, A], [B], [A], in input order.
		ArrayList objList = new ArrayList();
		String publishtime = null;
		CMSChannelInfo channelInfo  = null;
		//返回的内容列表，个数不一定是20
		for (ContentInfo contentInfo : (ArrayList<ContentInfo>) objCMScList)
		{
			//把publishtime相同的放到内容的list里进行显示
			if (publishtime != null && contentInfo.mPublishTime.equals(publishtime))
			{
				// channelInfo is already set here, because publishtime only becomes non-null once
				// the first item has created a group.
				channelInfo.mContentInfos.add(contentInfo);
			}
			else
			{
				if(channelInfo != null)
				{
					objList.add(channelInfo);
				}
				publishtime = contentInfo.mPublishTime;
				//新建一个内容list的对象
				channelInfo = new CMSChannelInfo();
				channelInfo.mContentInfos = new ArrayList<ContentInfo>();
				channelInfo.mContentInfos.add(contentInfo);
			}
		}
		// Adds the last open group; an empty input leaves objList empty.
		if(channelInfo != null)
		{
			objList.add(channelInfo);
		}
		
		//如果等于20，还可以继续拉历史消息，否则不可以再拉历史消息了
		if (objCMScList.size() != 20)
		{
			// Any page that is not exactly 20 items long, an empty one included, ends paging.
			isLast = false;
		}
		else
		{
			// A full page moves the offset on by 20 for the next request.
			page += 20;
			
		}
		return objList;
	}
	
	/***
	 * 把replylist跟订阅号列表合并
	 * @param list
	 */
	private void mergeContents(ArrayList list)
	{
		// Unless both the channel list and the content list are present, nothing is merged and
		// nothing is cached.
		if (channelList == null || list == null)
			return;
		//按订阅号分组回复消息
		for (CMSChannelInfo channelItem : (ArrayList<CMSChannelInfo>) channelList)
		{
			for (ContentInfo contentInfo : (ArrayList<ContentInfo>) list)
			{
				// Every content item is compared with every channel, and it is added to each
				// channel whose channelCode matches; a channel's item list is created on its first
				// match.
				if (channelItem.channelCode.equals(contentInfo.channelCode))
				{
					if (channelItem.mContentInfos == null)
					{
						channelItem.mContentInfos = new ArrayList<ContentInfo>();
					}
					channelItem.mContentInfos.add(contentInfo);
				}
			}
		}
		
		//缓存最新消息
		channelDb =  ChannelDbManager.getInstance();
		// The cache receives the channels' latest contents and the raw list; the list on screen is
		// rebuilt from the cache afterwards by buildChannels.
		channelDb.updateLatestContents(channelList);
		channelDb.saveContents(list);
	}
	
	final ArrayList buildChannels(String channelCode)
	{
		channelDb =  ChannelDbManager.getInstance();
		// Replaces contentList with one CMSChannelInfo per cached publish time, each filled by
		// getContents for that time, and returns that same list.
		channelCodes = channelDb.getPublishTimes(channelCode);
		contentList = new ArrayList();
		for (String publishTime : (ArrayList<String>)channelCodes)
		{
			CMSChannelInfo info = new CMSChannelInfo();
			info.mContentInfos = channelDb.getContents(channelCode, publishTime);
			contentList.add(info);
		}
		return contentList;
	}

	@Override
	public void bindViews() {
		super.bindViews();
		channelListView = (ListView) findViewById(R.id.emp_channel_list);
		
		note = (TextView) this.findViewById(R.id.note_view);
		channelInputEditText =  (EditText)this.findViewById(R.id.et_channal_input);
		channelInputLayout = (LinearLayout)this.findViewById(R.id.rl_channal_input);
		bindPopMenu();
	}

	@Override
	public void bindBackClick() {
		super.bindBackClick();
		/*
		 * 标题点击事件处理
		 */
		mainTitle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the title discards any typed reply and hides the input bar.
				channelInputEditText.setText("");
				channelInputLayout.setVisibility(View.GONE);
			}
		});
		thirdImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				channelInputLayout.setVisibility(View.VISIBLE);
				// The edit text takes focus first so the keyboard opens for it.
				channelInputEditText.setFocusable(true);
				channelInputEditText.requestFocus();
				//显示输入键盘
				InputMethodManager inputManager1 = (InputMethodManager) channelInputEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);   
				inputManager1.showSoftInput(channelInputEditText, 0);
			}
		});
		// Paging on scroll is only set up in history mode; the normal view is filled from the
		// cache and by the 262176 response.
		if(getIntent().getBooleanExtra("ISHISTORY",false))
		{
			/*
			 * 当订阅号内容加载下拉时
			 * 刷新数据
			 */
			channelListView.setOnScrollListener(new OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Positions are 0-based, so adding 1 compares with the row count: with 20 rows
					// and row 19 the last visible, 20 equals 20 and a further page is requested
					// once scrolling stops.
					int lastItemPosition = view.getLastVisiblePosition()+1;
					if(scrollState == OnScrollListener.SCROLL_STATE_IDLE && view.getCount() == lastItemPosition && isLast)
					{
						//请求内容数据
						getHandler().sendEmptyMessage(GET_LIST_HISTORY_TYPE);
					}
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
				}
			});
		}
		//代表判断完成输入 button
		channelInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the send action sends. The text is trimmed, so a reply made only of spaces
				// becomes empty and REPLY_MESSAGE_TYPE drops it.
				if(actionId == EditorInfo.IME_ACTION_SEND){
					//发送信息
					replyText = channelInputEditText.getText().toString().trim();
					getHandler().sendEmptyMessage(REPLY_MESSAGE_TYPE);
					
					channelInputLayout.setVisibility(View.GONE);	
					// 隐藏Keyboard
					InputMethodManager inputMgr = (InputMethodManager) channelInputEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMgr.hideSoftInputFromWindow(channelInputEditText.getWindowToken(), 0);
				}
				// True is returned for every editor action, so actions other than send are
				// consumed here without effect.
				return true;
			}
		});
		channelInputLayout.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch on the input layout itself hides the bar and the keyboard and consumes
				// the event.
				channelInputLayout.setVisibility(View.GONE);
				// 隐藏Keyboard
				InputMethodManager inputMgr = (InputMethodManager) channelInputEditText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputMgr.hideSoftInputFromWindow(
						channelInputEditText.getWindowToken(), 0);
				return true;
			}
		});
		
		channelListView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				
				InputMethodManager imm = (InputMethodManager)channelInputEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				view.performClick();
				// Returning false lets the list still scroll and handle clicks after the keyboard
				// is hidden.
				return false;
			}
		});
	}

	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
		case GET_LIST_HISTORY_TYPE:
			{
				// The wait dialog opened here is closed by dismissDialogs in the 262177 case.
				showWaitDialog();
				// 订阅号内容post数据
				GetContentEvent lase_message = new GetContentEvent();
				lase_message.setChannelCode(channelCode);
				lase_message.setType("1");
				lase_message.setTimestamp("0");
				// 分页偏移位置
				lase_message.setLimit(String.valueOf(page));
				// 订阅号内容返回数据
				GetContentListRsp lase_rsp = new GetContentListRsp();
				// The response is numbered 262177, matching the case below that appends this page;
				// type "1" and timestamp "0" are sent unchanged on every page.
				lase_rsp.setMsgno(262177);
				lase_rsp.setHistory(true);
				// 发送读取订阅号内容请求
				handleResponseAsync(lase_message, lase_rsp);
				break;
			}
			// 点击发送
		case REPLY_MESSAGE_TYPE:
			{
				// Empty replies are not sent; the result of a sent reply arrives in the 262167
				// case.
				if (!replyText.equals(""))
				{
					//调用主要回复消息发送（增加条目）实现方法
					handleResponseAsync(new ChannelReplyEvent(channelCode, replyText), new ChannelReplyRsp(channelCode));
				}
			}
			break;
		// 订阅号列表返回
		case 8888:
		{
			// Only a response object updates and caches the channel list. The content request
			// below goes out either way, and if channelList is still null, mergeContents later
			// does nothing.
			if(msg.obj instanceof ResponseMsg)
			{
				GetChannelListRsp chareplyRsp = (GetChannelListRsp)msg.obj;
				//把订阅号列表放到数据库里
				channelDb = ChannelDbManager.getInstance();
				channelDb.saveChannels(chareplyRsp.getList());
				channelList = chareplyRsp.getList();
			}
			//请求内容数据
			GetContentEvent ge = new GetContentEvent();
			GetContentListRsp contentRsp = new GetContentListRsp();
			// Numbered 262176 so the result reaches the case that merges and caches it.
			contentRsp.setMsgno(262176);
			
			handleResponseAsync(ge, contentRsp);
			}
			break;
		case 262176:
		{
			//加载缓存数据
			if(msg.obj instanceof ResponseMsg)
			{
				GetContentListRsp chareplyRsp = (GetContentListRsp)msg.obj;
				mergeContents(chareplyRsp.getList());

				// A null or empty list skips the rebuild and leaves the list shown since onCreate.
				if(chareplyRsp.getList() != null && chareplyRsp.getList().size() > 0)
				{					
					// The list is rebuilt from the cache rather than from the response, so older
					// cached content stays with the new content merged in; a new adapter replaces
					// the old one.
					contentList = buildChannels(channelCode);
					
					contentAdapter = new ContentListAdapter(this,contentList,intent.getBooleanExtra("ISHISTORY",false),channelLogo,isFollow);
					//条目标题
					contentAdapter.setChannelName(channelName);
					channelListView.setAdapter(contentAdapter);
					channelListView.setSelection(contentList.size());
					
					if(contentAdapter.getCount() == 0)
					{
						note.setVisibility(View.VISIBLE);
					}
					else
					{
						note.setVisibility(View.GONE);
					}
					
				}
				
				//清除未读数目
				channelDb =  ChannelDbManager.getInstance();
				// The unread count is cleared for any response object, even one with no new
				// content.
				channelDb.clearUnreadCount(channelCode);
			}
		}
		break;
		
		//获取回复消息返回
		case 262167:
		{
			ChannelReplyRsp chareplyRsp = (ChannelReplyRsp)msg.obj;
			// On success with new groups, they are appended, the list is scrolled to its end and
			// their contents are saved to the cache; on failure only the server's result message
			// is shown.
			if(chareplyRsp.isOK())
			{
				if(chareplyRsp.getCMSCList().size() > 0)
				{
					contentList.addAll(chareplyRsp.getCMSCList());
					contentAdapter.notifyDataSetChanged();
					channelListView.setSelection(contentList.size());
					
					ChannelDbManager.getInstance().saveContents(chareplyRsp.getContentList());
				}
				if(contentAdapter.getCount() == 0)
				{
					note.setVisibility(View.VISIBLE);
				}
				else
				{
					note.setVisibility(View.GONE);
				}
			}
			else
			{
				Toast.makeText(this, chareplyRsp.getResultmessage(), Toast.LENGTH_SHORT).show();
			}
		}
		break;
		
		case 262177:
		{
			//关闭加载数据对话框
			dismissDialogs();
			
			// The dialog is closed before any check, so it goes away even when the response is
			// missing or failed.
			if(msg.obj instanceof ResponseMsg)
			{
				GetContentListRsp chareplyRsp = (GetContentListRsp)msg.obj;
				if(chareplyRsp.isOK())
				{
					//相同的发布时间放到一起
					contentList = groupByPublishTime(chareplyRsp.getList());
					
					// contentList now holds only this page's groups, which are handed to the
					// adapter to append.
					contentAdapter.appendContentList(contentList);
					contentAdapter.notifyDataSetChanged();
					if(contentAdapter.getCount() == 0)
					{
						note.setVisibility(View.VISIBLE);
					}
					else
					{
						note.setVisibility(View.GONE);
					}
				}
				
			}
		}
		break;
			
		default:
			break;
		}
	}
	
	public void requestChannelList()
	{
		GetChannelListEvent rev = new GetChannelListEvent();
		// 订阅号列表返回数据
		GetChannelListRsp chare_rsp = new GetChannelListRsp();
		// Numbered 8888 so the list arrives in that case, which then starts the content request.
		chare_rsp.setMsgno(8888);
		// 发送读取订阅号列表请求
		handleResponseAsync(rev, chare_rsp);
	}
	
	public void showPopup(View view, int position)
	{
		// Each time the menu opens, it gets a new action listener bound to the publish time of
		// this row.
		String publishTime = contentAdapter.getPublishTime(position);
		popupMenu.setOnActionListener(new ContentListChannelActionListener(this, publishTime));
		popupMenu.show(view);
	}

	@Override
	public void initPage() {
		setContentView(R.layout.mobark_activity_contentlist);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if(resultCode == RESULT_OK)
			{
				// A successful result from request code 1 closes this screen as well.
				finish();
			}
			break;

		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		showBackMenu();
		
		//点击订阅号条目得到所点击的订阅号ID
		intent = getIntent();
		channelCode = intent.getStringExtra("channelcode");
		channelName = intent.getStringExtra("channelname");
		channelLogo = intent.getStringExtra("channelhead");
		isFollow = intent.getBooleanExtra("isAttended", false);
		
		// Without a name extra, the name and logo come from the cached channel, and the channel is
		// treated as followed.
		if(channelName == null)
		{
			ChannelDbManager channelDb =  ChannelDbManager.getInstance();
			CMSChannelInfo channelInfo = channelDb.getChannel(channelCode);
			channelName = channelInfo.getChannelName();
			channelLogo =  channelInfo.getLogoUrl();
			isFollow = true;
		}
		
		if(intent.getBooleanExtra("ISHISTORY", false))
		{
			setMainTitle(getResources().getString(R.string.channal_content_title_history));
			
			
			getHandler().sendEmptyMessage(GET_LIST_HISTORY_TYPE);
			
			contentList = new ArrayList();
			// page starts at 20 and isLast at true, so the first history page can be followed by
			// more.
			page = 20;
			isLast = true;
			channelInputLayout.setVisibility(View.GONE);
		}
		else
		{
			setThirdImage(R.drawable.mobark_navbar_xx_selector);
		
			// Normal mode shows the cached content at once; requestChannelList then refreshes it
			// from the server.
			contentList = buildChannels(channelCode);
		
			setMainTitle(channelName);
			//请求订阅号列表
			requestChannelList();
		}
		
		// In history mode the adapter starts with an empty list and is filled by appendContentList
		// in the 262177 case.
		contentAdapter = new ContentListAdapter(this, contentList, intent.getBooleanExtra("ISHISTORY",false), channelLogo, isFollow);
		//条目标题
		contentAdapter.setChannelName(channelName);
		channelListView.setAdapter(contentAdapter);
		
		// Selecting the position equal to the group count scrolls the list to its end.
		channelListView.setSelection(contentList.size());

		if(contentAdapter.getCount() == 0)
		{
			note.setVisibility(View.VISIBLE);
		}
		else
		{
			note.setVisibility(View.GONE);
		}
	}
}
