/*
 * Lists and posts comments and replies for one channel content item, and all network work goes
 * through handler messages. readArguments queues message 2 to load the first page. Results of
 * sends and loads come back as numbered messages that rebuild the list, reload it, or refresh one
 * comment's replies. Text entered in the input screen returns through onActivityResult and is
 * posted as message 1 for a new comment or 5 for a reply. The reply flow keeps state: message 4
 * stores commentPosition, replyPosition and selectedComment, and message 5 and the reply-sent
 * result read them back. lastTimeStamp is the paging cursor, and "0" means start again from the
 * first page.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerex.im.channel.store.ChannelDbManager;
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
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.ui.adapter.channel.CommentAdapter;
import com.welmerex.mobileark.ui.widget.ChannelInputLinearlayout;
import com.welmerex.mobileark.ui.widget.XListView;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.List;

public class ChannelCommentPadFragment extends BasePadFragment{

	private final String logTag = ChannelCommentPadFragment.class
			.getSimpleName();
	private ContentInfo contentInfo;
	private String contentId;
	private String commentCount;
	private String channelTitle;

	XListView listView;
	private TextView emptyView;
	private ChannelInputLinearlayout inputLayout;
	private CommentAdapter adapter;

	private final int sendCommentWhat = 1;
	private final int loadCommentsWhat = 2;
	private final int sendReplyWhat = 5;

	/**
	 * This is the request code handed to the input layout in initViews and matched again in
	 * onActivityResult.
	 */
	private final int inputRequestCode = 11;

	/**
	 * lastTimeStamp is passed to GetCommentListEvent. "0" requests the first page and makes the
	 * load result replace the list rather than append to it.
	 */
	String lastTimeStamp = "0";
	private List comments = new ArrayList();

	/**
	 * Set by message 4 and read by message 5 and the reply-sent result. A replyPosition of -1
	 * means the reply targets the comment itself rather than one of its replies.
	 */
	private int commentPosition;
	private int replyPosition;
	private ChannelCommentInfo selectedComment;
	boolean isAttended;

	/**
	 * Puts the three values into arguments under the keys readArguments reads. "contentinfo" must
	 * be present, since its mId is read without a null check.
	 */
	public static ChannelCommentPadFragment newInstance(ContentInfo contentInfo, String channelTitle, boolean isAttended){
		ChannelCommentPadFragment fragment = new ChannelCommentPadFragment();
		Bundle arguments = new Bundle();
		arguments.putSerializable("contentinfo",contentInfo);
		arguments.putString("channeltitle",channelTitle);
		arguments.putBoolean("isAttended", isAttended);

		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mobark_pad_fragment_channel_comment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		readArguments();
		initViews(view);
		selectRightLayout();
	}

	private void initViews(View view){
		setBackMenuType(true);
		setMainTitle(this.channelTitle);
		this.emptyView = (TextView) view.findViewById(R.id.tv_comment_null);
		this.listView = (XListView) view.findViewById(R.id.lv_comment);
		this.inputLayout = (ChannelInputLinearlayout) view
				.findViewById(R.id.rl_comment_input);
		this.inputLayout.setFragment(this, inputRequestCode);
		int side = DeviceUtil.dpToPx(activity, 20.0F);
		Drawable drawable = getResources().getDrawable(
				R.drawable.mobark_comment_write);
		drawable.setBounds(0, 0, side, side);
		this.inputLayout.getTvWrite().setText(
				getResources().getString(R.string.channal_comment_write));
		this.inputLayout.getTvWrite().setCompoundDrawables(drawable, null,
				null, null);
		this.inputLayout.getTvRight().setText(R.string.channel_comment_content);
		this.inputLayout.getIvRight().setVisibility(View.GONE);
		// commentCount is not read from arguments, so on first creation it is still null. The
		// empty text is therefore shown and brought above the list until a load result hides it.
		if (this.commentCount == null || this.commentCount.equals("0")) {
			this.emptyView.setVisibility(View.VISIBLE);
			this.emptyView.bringToFront();
		}
		// This first adapter gets a null count; each load result replaces it with one built from
		// the response count.
		this.adapter = new CommentAdapter(this.comments, activity,
				this.contentInfo, null, getHandler());
		this.listView.setAdapter(this.adapter);
		// Pull-to-load stays off until a page of ten or more comments arrives.
		this.listView.setPullLoadEnable(false);
	}

	private void selectRightLayout(){
		this.listView.setXListViewListener(new ChannelCommentRefreshListener(this));
		this.inputLayout
				.setRightButtonListener(new ChannelCommentClickListener(
						this));
		this.inputLayout
				.setOnWtriteListener(new ChannelCommentAttentionChecker(this));
	}

	// init message
	private void readArguments() {
		Bundle bundle = getArguments();
		this.contentInfo = (ContentInfo) bundle
				.getSerializable("contentinfo");
		this.contentId = this.contentInfo.mId;
		this.channelTitle = bundle.getString("channeltitle");
		this.isAttended = bundle.getBoolean("isAttended",
				false);
		// The load is only queued here. It reaches handleMessage as message 2, with lastTimeStamp
		// still "0".
		getHandler().sendEmptyMessage(loadCommentsWhat);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case sendCommentWhat:
				// Null or empty input is ignored and no request is sent.
				if (msg.obj != null && ((String) msg.obj).length() > 0) {
					String input = (String) msg.obj;
					ChannelContentCommentEvent event = new ChannelContentCommentEvent(
							this.contentId, input);
					ChannelCommentRsp rsp = new ChannelCommentRsp();
					sendRequest(event, rsp);
				}
				break;
			case loadCommentsWhat:
				GetCommentListEvent cevent = new GetCommentListEvent(
						this.contentId, this.lastTimeStamp);
				GetChannelCommentRsp rsp = new GetChannelCommentRsp();
				sendRequest(cevent, rsp);
				break;
			// obj carries a comment's adapter position. Its replies are fetched from
			// replyTimeStamp onward, or from "0" when that stamp is blank. The response is built
			// around the same comment object, so message 262169 only redraws the list.
			case 3:
				int itemPosition = (Integer) msg.obj;
				ChannelCommentInfo info = (ChannelCommentInfo) this.adapter
						.getItem(itemPosition);
				if (info != null) {
					GetCommentReplyListEvent replyEvent;
					if (info.replyTimeStamp != null
							&& info.replyTimeStamp.trim().length() > 0) {
						replyEvent = new GetCommentReplyListEvent(info.commid,
								info.replyTimeStamp);
					} else {
						replyEvent = new GetCommentReplyListEvent(info.commid, "0");
					}
					sendRequest(replyEvent, new GetChannelCommentReplyRsp(info));
				} else {
					LogUtil.d(logTag,
							"error: COMMENT_REPLY_GET, ChannelCommentInfo is null");
				}
				break;
			case 4:
				// Replying requires that the user attends the channel. Otherwise only a toast is
				// shown and the stored reply state is left unchanged.
				if (!this.isAttended) {
					showToastRes(R.string.channel_comment_need_attention);
					break;
				}
				// arg1 is the comment position and arg2 the reply position within it, or -1 for
				// the comment itself. For example, arg1 2 and arg2 0 name the creator of the first
				// reply on the third comment.
				this.commentPosition = msg.arg1;
				this.replyPosition = msg.arg2;
				this.selectedComment = (ChannelCommentInfo) this.adapter
						.getItem(this.commentPosition);
				if (this.selectedComment != null) {
					if (this.replyPosition != -1) {
						this.inputLayout
								.showReplyInput(((ChannelCommentInfo.ChannelCommentReply) this.selectedComment.replys
										.get(this.replyPosition)).creator);
					} else {
						this.inputLayout
								.showReplyInput(this.selectedComment.creator);
					}
				} else {
					LogUtil.d(logTag,
							"error: COMMENT_REPLY_GET, ChannelCommentInfo is null");
				}
				break;

			case sendReplyWhat:
				// This relies on message 4 having stored selectedComment and replyPosition. The
				// reply goes to the chosen reply's cuserid, or, for -1, to the comment author's
				// userId.
				if (msg.obj != null && ((String) msg.obj).length() > 0) {
					String reply = (String) msg.obj;
					ChannelContentCommentReplyEvent rEvent;
					if (this.replyPosition != -1) {
						rEvent = new ChannelContentCommentReplyEvent(
								((ChannelCommentInfo.ChannelCommentReply) this.selectedComment.replys
										.get(this.replyPosition)).cuserid,
								this.contentId, this.selectedComment.commid,
								reply);
					} else {
						rEvent = new ChannelContentCommentReplyEvent(
								this.selectedComment.userId, this.contentId,
								this.selectedComment.commid, reply);
					}

					ChannelCommentReplyRsp rRsp = new ChannelCommentReplyRsp();
					sendRequest(rEvent, rRsp);
				}
				break;

			case 262176:
				ChannelCommentReplyRsp ccrsp = (ChannelCommentReplyRsp) msg.obj;
				// Once a reply is accepted, message 3 is posted for the stored comment position so
				// that its reply list is fetched again.
				if (ccrsp.isOK()) {
					Message m = new Message();
					m.what = 3;
					m.obj = Integer.valueOf(this.commentPosition);
					getHandler().sendMessage(m);
				} else {
					showToast(ccrsp.getResultmessage());
				}
				break;
			case 262166:
				ChannelCommentRsp ccr = (ChannelCommentRsp) msg.obj;
				if (ccr.isOK()) {
					// Resetting the cursor to "0" makes the reload replace the list, so the new
					// comment appears with the first page.
					this.lastTimeStamp = "0";
					getHandler().sendEmptyMessage(this.loadCommentsWhat);
				} else {
					showToast(ccr.getResultmessage());
				}
				break;
			case 262168:
				GetChannelCommentRsp gccr = (GetChannelCommentRsp) msg.obj;
				if (gccr.isOK()) {
					this.commentCount = gccr.getCount();
					ChannelDbManager.getInstance().updateCommentCount(
							this.contentId, this.commentCount);
					// A page of fewer than ten items is treated as the last one, so loading more
					// by pulling is turned off.
					if (gccr.getList().size() < 10) {
						this.listView.setPullLoadEnable(false);
					} else {
						this.listView.setPullLoadEnable(true);
					}
					if (this.lastTimeStamp.equals("0")) {
						this.lastTimeStamp = gccr.getTimeStamp();
						// clear empties the list the current adapter holds, and the field is then
						// pointed at the response list. That is why a new adapter is built below
						// rather than notified.
						this.comments.clear();
						this.comments = gccr.getList();
						if (this.comments.size() > 0) {
							this.listView.setVisibility(View.VISIBLE);
							this.emptyView.setVisibility(View.GONE);
							this.adapter = new CommentAdapter(this.comments,
									this.activity, this.contentInfo,
									this.commentCount, getHandler());
							this.listView.setAdapter(this.adapter);
						} else {
							this.emptyView.setVisibility(View.VISIBLE);
							this.emptyView.bringToFront();
						}
					} else {
						// When appending, the old size is kept so the list can scroll to the first
						// new row. For example, 10 shown plus 10 loaded selects position 10, the
						// eleventh row.
						int position = this.comments.size();
						this.lastTimeStamp = gccr.getTimeStamp();
						this.comments.addAll(gccr.getList());
						if (this.comments.size() > 0) {
							this.listView.setVisibility(View.VISIBLE);
							this.emptyView.setVisibility(View.GONE);
							this.adapter = new CommentAdapter(this.comments,
									this.activity, this.contentInfo,
									this.commentCount, getHandler());
							this.listView.setAdapter(this.adapter);
							this.listView.setSelection(position);
						} else {
							this.emptyView.setVisibility(View.VISIBLE);
							this.emptyView.bringToFront();
						}
					}
				}
				break;
			case 262169:
				if (((GetChannelCommentReplyRsp) msg.obj).isOK()) {
					this.adapter.notifyDataSetChanged();
				}
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the input screen's request code is handled. isReply picks message 5 over 1, and the
		// typed text travels in obj.
		switch (requestCode) {
			case inputRequestCode:
				if (resultCode == Activity.RESULT_OK) {
					boolean isReply = data
							.getBooleanExtra("isReply", false);
					Message message;
					if (isReply) {
						message = new Message();
						message.what = sendReplyWhat;
						message.obj = data.getStringExtra("input");
						getHandler().sendMessage(message);
					} else {
						message = new Message();
						message.what = sendCommentWhat;
						message.obj = data.getStringExtra("input");
						getHandler().sendMessage(message);
					}
				}
				break;
		}
	}
}
