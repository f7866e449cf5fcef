/*
 * Shows the comments on one channel content item and lets the user post comments and replies, with
 * every step driven through handleMessage. readIntent runs before super.onCreate, so contentInfo
 * and the other intent fields are already set for anything that base call runs. MSG_LOAD_COMMENTS
 * requests a page of comments using timeStamp, and the 262168 case either replaces or extends the
 * list, depending on whether timeStamp is still "0". Posting a comment resets timeStamp and
 * reloads from the first page. Replying goes through case 4, which stores the target, then
 * MSG_REPLY_SENT, which uses it; on success, case 3 reloads that comment's replies.
 */
package com.welmerex.mobileark.ui.activity.im.channel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.mobileark.net.event.ChannelContentCommentEvent;
import com.welmerex.mobileark.net.event.ChannelContentCommentReplyEvent;
import com.welmerex.mobileark.net.event.GetCommentListEvent;
import com.welmerex.mobileark.net.event.GetCommentReplyListEvent;
import com.welmerex.mobileark.net.obj.ChannelCommentInfo;
import com.welmerex.mobileark.net.obj.ContentInfo;
import com.welmerex.mobileark.net.rsp.ChannelCommentReplyRsp;
import com.welmerex.mobileark.net.rsp.ChannelCommentRsp;
import com.welmerex.mobileark.net.rsp.GetChannelCommentReplyRsp;
import com.welmerex.mobileark.net.rsp.GetChannelCommentRsp;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.adapter.channel.CommentAdapter;
import com.welmerex.mobileark.ui.widget.ActionSheetDialog;
import com.welmerex.mobileark.ui.widget.ChannelInputLinearlayout;
import com.welmerex.mobileark.ui.widget.XListView;
import com.welmerex.im.channel.store.ChannelDbManager;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.List;

public class ChannelCommentActivity extends BaseActivity   {
	
	
	XListView listView;
	ChannelInputLinearlayout inputLayout;
	private CommentAdapter adapter;
	private View grayMask;
	private TextView emptyView ;


	private final String TAG = ChannelCommentActivity.class.getSimpleName();

	/**
	 * Named codes for requests sent within this activity. The plain numbers 3, 4 and 6 in the
	 * switch are further message codes, and the six-digit ones are response codes, each handled by
	 * casting msg.obj to the matching response type.
	 */
	private final int MSG_SEND_COMMENT = 1;
	private final int MSG_LOAD_COMMENTS = 2;
	private final int MSG_REPLY_SENT = 5;
	private final int MSG_SCROLL = 7;

	private String contentId;
	private String channelTitle;
	private String commentCount;
	boolean isAttended;

	/**
	 * "0" means the next list response replaces the whole list instead of being appended. Each
	 * successful list response overwrites this with the server's value for the next page.
	 */
	String timeStamp = "0";
	/**
	 * Replaced wholesale by the first page's list, so the adapter is rebuilt around the new object
	 * rather than refreshed in place.
	 */
	private List comments = new ArrayList<>();
	private ContentInfo contentInfo;
	
	//当前回复的评论及位置
	private ChannelCommentInfo selectedComment;
	/**
	 * Set together in case 4 and read later by MSG_REPLY_SENT, MSG_SCROLL and the reply-success
	 * case. replyPosition -1 means the reply targets the comment itself rather than one of its
	 * replies.
	 */
	private int commentPosition;
	private int replyPosition;
	
		
	/**
	 * Requires the "contentinfo" extra; contentId is taken from it, and isAttended defaults to
	 * false when absent.
	 */
	private void readIntent() {
		Intent intent = getIntent();
		contentInfo = (ContentInfo) intent.getSerializableExtra("contentinfo");
		contentId = contentInfo.mId;
		channelTitle = intent.getStringExtra("channeltitle");
		isAttended = intent.getBooleanExtra("isAttended", false);
		
	}
	
	
	@Override
	@SuppressLint("NewApi")
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_SEND_COMMENT:
			// A null or empty text sends nothing.
			if (msg.obj != null && ((String) msg.obj).length() > 0) {
				String s = (String) msg.obj;
				ChannelContentCommentEvent event = new ChannelContentCommentEvent(contentId, s);
				handleResponseAsync(event, new ChannelCommentRsp());
			}
			break;
		case MSG_LOAD_COMMENTS:			
			GetCommentListEvent event = new GetCommentListEvent(contentId, timeStamp);
			handleResponseAsync(event, new GetChannelCommentRsp());
			break;
		// msg.obj carries the adapter position as an Integer. A blank or missing replyTimeStamp
		// falls back to "0", so replies are fetched from the start.
		case 3:
			int pos = (Integer) msg.obj;
			ChannelCommentInfo comment = (ChannelCommentInfo)adapter.getItem(pos);
			if (comment != null) {
				GetCommentReplyListEvent replyEvent;
				if (comment.replyTimeStamp != null && comment.replyTimeStamp.trim().length() > 0){
					replyEvent = new GetCommentReplyListEvent(comment.commid, comment.replyTimeStamp);
				}else {
					replyEvent = new GetCommentReplyListEvent(comment.commid, "0");
				}
				
				// The comment itself is handed to the response object; the 262169 case then only
				// refreshes the adapter.
				handleResponseAsync(replyEvent, new GetChannelCommentReplyRsp(comment));
			} else {
				LogUtil.log(TAG, "error: COMMENT_REPLY_GET, ChannelCommentInfo is null");
			}
			break;
		case 4:
			
			// Only users who follow the channel may reply; everyone else gets a toast and nothing
			// is stored.
			if(!isAttended){
				showToast(R.string.channel_comment_need_attention);
				return;
			}
			
			// arg1 is the comment's adapter position and arg2 is an index into its replys, or -1.
			// For example, arg2 = 2 addresses the reply input to the creator of the third reply.
			commentPosition = msg.arg1;
			replyPosition  = msg.arg2;
			selectedComment = (ChannelCommentInfo) adapter.getItem(commentPosition);
			if (selectedComment != null) {
				if(replyPosition != -1){
					inputLayout.showReplyInput(((ChannelCommentInfo.ChannelCommentReply) selectedComment.replys.get(replyPosition)).creator);
				}else{
					inputLayout.showReplyInput(selectedComment.creator);
				}
				// The scroll runs 300 ms later and reads the commentPosition stored above.
				getHandler().sendEmptyMessageDelayed(MSG_SCROLL, 300);
			} else {
				LogUtil.log(TAG, "error: COMMENT_REPLY_GET, ChannelCommentInfo is null");
			}
			break;
		case 6:
			String content = (String) msg.obj;
			showCopyDialog(content);
			break;
		case MSG_REPLY_SENT:
			if (msg.obj != null && ((String) msg.obj).length() > 0) {
				String content1 = (String) msg.obj;
				ChannelContentCommentReplyEvent replyEvent;
				// The reply is sent to the cuserid of the chosen reply, or to the comment's own
				// userId when replyPosition is -1. selectedComment must already be set by case 4.
				if(replyPosition != -1){
					replyEvent = new ChannelContentCommentReplyEvent(((ChannelCommentInfo.ChannelCommentReply) selectedComment.replys.get(replyPosition)).cuserid, contentId, selectedComment.commid, content1);
				}else {
					replyEvent = new ChannelContentCommentReplyEvent(selectedComment.userId, contentId, selectedComment.commid, content1);
				}
				
				handleResponseAsync(replyEvent, new ChannelCommentReplyRsp());
			}
			break;
		case MSG_SCROLL:
			Point size = new Point();
			this.getWindowManager().getDefaultDisplay().getSize(size);

			//滚动到底下
			if (commentPosition+1 == adapter.getCount()) {
				listView.setSelection(listView.getCount() - 1);
			} else {
				listView.setSelectionFromTop(commentPosition+2, listView.getHeight());
			}
			
			listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
			
			break;
		case 262166:
			ChannelCommentRsp commentRsp = (ChannelCommentRsp) msg.obj;
			if (commentRsp.isOK()) {
				// A successful comment resets paging, so the reload replaces the list starting
				// from the first page.
				timeStamp = "0";
				getHandler().sendEmptyMessage(MSG_LOAD_COMMENTS);
			} else {
				showToast(commentRsp.getResultmessage());
			}
			break;
		case 262176:
			ChannelCommentReplyRsp replyRsp = (ChannelCommentReplyRsp) msg.obj;
			if (replyRsp.isOK()) {
				// A successful reply reloads the replies of the comment at commentPosition through
				// case 3.
				Message msg1 = new Message();
				msg1.what = 3;
				msg1.obj = commentPosition;
				getHandler().sendMessage(msg1);
			} else {
				showToast(replyRsp.getResultmessage());
			}
			break;
		case 262168:
			GetChannelCommentRsp getCommentRsp = (GetChannelCommentRsp) msg.obj;
			if (getCommentRsp.isOK()) {
				commentCount = getCommentRsp.getCount();
				ChannelDbManager.getInstance().updateCommentCount(contentId, commentCount);
				// A page of fewer than 10 items turns pull-to-load off; 10 or more leaves it on
				// for the next page.
				if (getCommentRsp.getList().size() < 10) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
				// First page: replace the list. Later pages: append, then select the old count, so
				// with 10 shown and 10 new, setSelection(10) lands on the first new item.
				if (timeStamp.equals("0")) {
					timeStamp = getCommentRsp.getTimeStamp();
					comments.clear();
					comments = getCommentRsp.getList();
					if (comments.size() > 0) {
						listView.setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);
						
						// The adapter is recreated so it holds the new list object and the updated
						// count.
						adapter = new CommentAdapter(comments, this,
								contentInfo,commentCount,getHandler());
						listView.setAdapter(adapter);
					}
					else {
						emptyView.setVisibility(View.VISIBLE);
						emptyView.bringToFront();
					}
				} else {
					int count = comments.size();
					timeStamp = getCommentRsp.getTimeStamp();
					comments.addAll(getCommentRsp.getList());
					if (comments.size() > 0) {
						listView.setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);
						
						adapter = new CommentAdapter(comments, this,
								contentInfo,commentCount,getHandler());
						listView.setAdapter(adapter);
						listView.setSelection(count);
					}
					else {
						emptyView.setVisibility(View.VISIBLE);
						emptyView.bringToFront();
					}
				}
			}
			break;
		case 262169:
			GetChannelCommentReplyRsp getReplyRsp = (GetChannelCommentReplyRsp) msg.obj;
			if (getReplyRsp.isOK()) {

				adapter.notifyDataSetChanged();
			}
			break;
		}
	}
	
	@Override
	@SuppressLint("ClickableViewAccessibility")
    public void bindBackClick() {
		super.bindBackClick();
		listView.setXListViewListener(new RefreshListener(this));
		inputLayout.setRightButtonListener(new CloseClickListener(this));
		
		inputLayout.setOnSendInputListener(new CommentSendListener(this));
		inputLayout.setOnWtriteListener(new PermissionChecker(this));
		
		grayMask.setOnClickListener(new CommentReplyClickListener(this));
		
	}
		
	@Override
	public void initPage() {
		setContentView(R.layout.mobark_activity_channel_comment);
		 emptyView = (TextView) findViewById(R.id.tv_comment_null);
		listView = (XListView)findViewById(R.id.lv_comment);
		
		grayMask = findViewById(R.id.view_channel_detail_gray);
		grayMask.bringToFront();
		
		inputLayout = (ChannelInputLinearlayout) findViewById(R.id.rl_comment_input);
		inputLayout.setViewMask(grayMask);
		
		int dps = DeviceUtil.dip2px(getApplicationContext(), 20.0F);
		Resources res = getResources();
		Drawable drawable = res.getDrawable(R.drawable.mobark_comment_write);
		drawable.setBounds(0, 0, dps, dps);
		inputLayout.getTvWrite().setText(getResources().getString(R.string.channal_comment_write));
		inputLayout.getTvWrite().setCompoundDrawables(drawable, null, null, null);
		inputLayout.getTvRight().setText(R.string.channel_comment_content);
		inputLayout.getIvRight().setVisibility(View.GONE);
		
		// The empty view shows while no count is known, either null or "0".
		if (commentCount==null || commentCount.equals("0")) {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.bringToFront();
		}
		
		// Starts with the empty list and a null count; the first list response rebuilds the
		// adapter.
		adapter = new CommentAdapter(comments, this, contentInfo, null, getHandler());
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(false);

	}
	
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		readIntent();
		super.onCreate(savedInstanceState);
		
		showBackMenu();
		this.setMainTitle(channelTitle);
		// The first load uses timeStamp "0", so its response fills the list from scratch.
		getHandler().sendEmptyMessage(MSG_LOAD_COMMENTS);
	}
	
	
	 /**
	  * Offers a single copy option; the listener receives the text and the sheet.
	  */
	 @SuppressLint("NewApi")
     private void showCopyDialog(String content) {
		 final String text = content;
			ActionSheetDialog actionSheet = new ActionSheetDialog(this);
		    actionSheet.setTitle(null);
		    actionSheet.setCancelText(AppUtils.getString2(R.string.more_reload_cancel));
		    actionSheet.addOptions(new String[] { AppUtils.getString2(R.string.channel_comment_copy) });
		    actionSheet.setListener(new CopyMenuListener(this, text, actionSheet));
		    actionSheet.setCancelableOutside(true);
		    actionSheet.showSheet();
	}
	 
	
	
	
}
