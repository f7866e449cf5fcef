/*
 * Lists the user's own feedback items in pages of 15 and lets one be deleted. Message 170387
 * requests pageIndex, and the GetProposalListRsp reply in case 1043 fills the adapter through
 * showProposalList, then ends the pull-refresh or load-more. Message 170388 deletes the item held
 * in deleteProposalId, and the DelProposalRsp reply in case 1045 removes the row at
 * deletePosition. Refresh and load-more events go to FeedbackRefreshListener.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.welmerex.mobileark.net.event.DelProposalEvent;
import com.welmerex.mobileark.net.event.GetProposalListEvent;
import com.welmerex.mobileark.net.rsp.DelProposalRsp;
import com.welmerex.mobileark.net.rsp.GetProposalListRsp;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.widget.ListViewCompat;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DateUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

/**
 * 我的意见反馈（我的反馈）
 */

public class MineFeedbackActivity extends BaseActivity {

	// 我的意见反馈列表
	FeedbackAdapter proposalAdapter;

	ListViewCompat proposalListView;

	// 删除用户意见的ID
	String deleteProposalId;
	// 删除用户意见的所在位置
	int deletePosition = -1;

	/**
	 * On page 1 the reply replaces the list and stamps the refresh time; on higher pages it
	 * appends.
	 */
	int pageIndex = 1;

	private final int pageSize = 15;
	boolean hasMore = true;
	boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mainTitle.setText(AppUtils
				.getString2(R.string.more_feedback_mine));
		showBackMenu();
		// 加载意见反馈数据
		proposalListView.startRefresh();
	}

	private void showProposalList(GetProposalListRsp rsp) {
		ArrayList porposals = rsp.getPorposals();

		// 加载意见反馈数据
		if (pageIndex == 1) {
			proposalAdapter.setItems(porposals);
		} else {
			proposalAdapter.addItems(porposals);
		}

		proposalAdapter.notifyDataSetChanged();

		if (porposals == null || porposals.size() <= 0) {
			if (pageIndex == 1) {
				Toast.makeText(MineFeedbackActivity.this,
						AppUtils.getString2(R.string.more_feedback_no_data),
						Toast.LENGTH_SHORT).show();
			}
		}

		hasMore = rsp.isHasMore();
		// Pull-to-load stays enabled only while the server reports more pages.
		proposalListView.setPullLoadEnable(hasMore);
	}

	@Override
	public void bindViews() {
		super.bindViews();

		proposalListView = (ListViewCompat) findViewById(R.id.list);

		proposalAdapter = new FeedbackAdapter(MineFeedbackActivity.this,
				MineFeedbackActivity.this);

		// Load-more starts enabled, and each successful list reply then sets it from the server's
		// hasMore flag.
		proposalListView.setPullLoadEnable(true);

		proposalListView.setAdapter(proposalAdapter);
	}

	/**
	 * 与界面相关的handler
	 */
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 170387:

			// No wait dialog is shown here; the list's own refresh or load-more indicator is
			// stopped in case 1043.
			loading = true;
			GetProposalListEvent evt1 = new GetProposalListEvent();
			evt1.pageIndex = pageIndex;
			evt1.pageSize = pageSize;
			handleResponseAsync(evt1, new GetProposalListRsp());
			break;
		case 1043: {

			loading = false;
			if (msg.obj instanceof GetProposalListRsp) {
				GetProposalListRsp rsp = (GetProposalListRsp) msg.obj;
				if (rsp.isOK()) {

					showProposalList(rsp);
				} else {

					// A failed reply clears the list only on page 1; earlier pages stay when a later
					// page fails.
					if (pageIndex == 1) {
						proposalAdapter.clearItems();
						proposalAdapter.notifyDataSetChanged();
					}

					String msgs = rsp.getResultmessage();
					if (StringUtils.isNotEmpty(msgs)) {
						Toast.makeText(MineFeedbackActivity.this, msgs,
								Toast.LENGTH_SHORT).show();
					}
				}

				// Runs on success and failure alike. Page 1 ends the pull-refresh and stamps the
				// time; other pages end load-more, and a failed one steps the page index back so the
				// same page is asked for again.
				if (pageIndex == 1) {
					proposalListView.stopRefresh();
					proposalListView.setRefreshTime(DateUtils
							.formatWithYesterdayLabel(
									new Date(),
									"yyyy-MM-dd HH:mm:ss"));
				} else {
					proposalListView.stopLoadMore();
					if (!rsp.isOK())
						pageIndex--;
				}
			}
		}
			break;
		case 170388:

			// Nothing is sent when no id is held, for example after an earlier reply has cleared
			// it.
			if (StringUtils.isNotEmpty(deleteProposalId)) {
				showWaitDialog();
				DelProposalEvent evt2 = new DelProposalEvent(deleteProposalId);
				handleResponseAsync(evt2, new DelProposalRsp());
			}

			break;
		case 1045: {
			// 显示删除结果
			dismissDialogs();

			if (msg.obj instanceof DelProposalRsp) {
				DelProposalRsp rsp = (DelProposalRsp) msg.obj;
				if (rsp.isOK()) {

					try {
						// deletePosition must still point at the deleted row; an exception from
						// removeItem is printed and the success toast still shows.
						proposalAdapter.removeItem(deletePosition);
						proposalAdapter.notifyDataSetChanged();
						deletePosition = -1;

					} catch (Exception e) {
						e.printStackTrace();
					}

					Toast.makeText(
							MineFeedbackActivity.this,
							AppUtils.getString2(R.string.more_feedback_delete),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MineFeedbackActivity.this,
							rsp.getResultmessage(), Toast.LENGTH_SHORT).show();
				}
				// The id is cleared after every delete reply, so a repeated 170388 sends nothing
				// until a new id is set; deletePosition is reset only on success.
				deleteProposalId = "";
			}

		}
			break;
		default:
			break;
		}
	}

	/**
	 * 绑定列表刷新事件
	 */
	@Override
	public void bindBackClick() {
		super.bindBackClick();
		// The list listener receives this activity to act on refresh and load-more events.
		proposalListView.setXListViewListener(new FeedbackRefreshListener(this));
	}

	@Override
	public void initPage() {
		this.setContentView(R.layout.mobark_activity_minefeedback);
	}
}
