/*
 * Shows the message thread of one feedback item, named by the "proposalid" intent extra, in pages
 * of five. Message 170387 requests the current pageIndex and sets loading. The GetProposalRsp
 * reply in case 1044 clears loading and either fills the list through showProposals or handles the
 * failure. Page 1 replaces the list, later pages append, and the load-more row stays visible while
 * the server reports more. onResume restarts from page 1 each time, so returning to the screen
 * reloads the thread.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.welmerex.mobileark.net.event.GetProposalEvent;
import com.welmerex.mobileark.net.rsp.GetProposalRsp;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.adapter.ProposalReportAdapter;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

/**
 * 意见反馈界面
 */

public class FeedbackDetailActivity extends BaseActivity {

	// 意见ID
	String proposalId;
	// 消息列表
	private ListView listView;
	// 消息适配器
	private ProposalReportAdapter feedbackAdapter;
	// 发布消息按钮
	private Button reportButton;
	// 加载更多
	private View loadMoreLayout, loadMoreText;

	/**
	 * 分页信息相关的属性
	 */

	int pageIndex = 1;

	private final int pageSize = 5;
	boolean hasMore = true;
	boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mainTitle.setText(AppUtils.getString2(R.string.more_feedback_chat));
		showBackMenu();

		// A missing or empty id skips loading both here and in onResume, leaving the list empty.
		proposalId = this.getIntent().getStringExtra("proposalid");
		// 加载意见板信息
		if (StringUtils.isNotEmpty(proposalId)) {
			getHandler().sendEmptyMessage(170387);
		}
	}

	private void showProposals(GetProposalRsp rsp) {

		// A null or empty list still goes to the adapter; only on page 1 does it also bring the
		// no-data toast.
		ArrayList proposalInfos = rsp.getPorposals();

		// 加载意见反馈数据
		if (pageIndex == 1) {
			feedbackAdapter.setMessages(proposalInfos);
			// 处理加载意见反馈详情时，自动滑到底部
			listView.setSelection(feedbackAdapter.getCount());
		} else {
			feedbackAdapter.appendMessages(proposalInfos);
		}

		feedbackAdapter.notifyDataSetChanged();

		if (proposalInfos == null || proposalInfos.size() <= 0) {
			if (pageIndex == 1) {
				Toast.makeText(FeedbackDetailActivity.this,
						AppUtils.getString2(R.string.more_feedback_no_data),
						Toast.LENGTH_SHORT).show();
			}
		}

		// hasMore comes only from the server flag, not from how many items this page held.
		hasMore = rsp.isHasMore();
		if (hasMore) {
			loadMoreLayout.setVisibility(View.VISIBLE);
		} else {
			loadMoreLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void bindViews() {
		super.bindViews();

		this.loadMoreLayout = findViewById(R.id.fb_morebtn_linear);
		listView = (ListView) findViewById(R.id.fb_list);
		loadMoreText = findViewById(R.id.fb_morebtn_txt);
		reportButton = (Button) findViewById(R.id.report_feedback);

		feedbackAdapter = new ProposalReportAdapter(
				FeedbackDetailActivity.this);

		listView.setAdapter(feedbackAdapter);
	}

	/**
	 * 与界面相关的handler
	 */
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 170387:

			showWaitDialog();
			// loading stays true until a GetProposalRsp reply reaches case 1044.
			loading = true;
			GetProposalEvent evt1 = new GetProposalEvent(proposalId);
			evt1.pageIndex = pageIndex;
			evt1.pageSize = pageSize;
			handleResponseAsync(evt1, new GetProposalRsp());
			break;
		case 1044: {
			dismissDialogs();
			loading = false;
			if (msg.obj instanceof GetProposalRsp) {
				GetProposalRsp rsp = (GetProposalRsp) msg.obj;

				if (rsp.isOK()) {
					showProposals(rsp);
				} else {
					// A failed reply for page 1 clears the list. When a later page fails, earlier pages
					// stay and the page index steps back, so the same page is asked for again.
					if (pageIndex == 1) {
						feedbackAdapter.clearMessages();
						feedbackAdapter.notifyDataSetChanged();
					} else {
						pageIndex--;
					}
					String msgs = rsp.getResultmessage();
					if (StringUtils.isNotEmpty(msgs)) {
						Toast.makeText(FeedbackDetailActivity.this, msgs,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * 绑定点击事件
	 */
	@Override
	public void bindBackClick() {
		super.bindBackClick();

		// Posting a reply and loading more are handled by separate listener classes that receive
		// this activity.
		reportButton.setOnClickListener(new FeedbackDetailProposalClickListener(
				this));
		loadMoreText.setOnClickListener(new FeedbackDetailCountClickListener(
				this));
	}

	@Override
	public void initPage() {
		this.setContentView(R.layout.mobark_activity_feedbackdetail);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (StringUtils.isNotEmpty(proposalId)) {
			// Resetting to page 1 makes the reply replace the list rather than append to it.
			pageIndex = 1;
			getHandler().sendEmptyMessage(170387);
		}
	}

}
