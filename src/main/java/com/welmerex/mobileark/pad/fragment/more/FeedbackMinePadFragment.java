/*
 * Lists the user's own feedback proposals in pages of 15 and lets one be deleted. onViewCreated
 * creates the adapter, attaches the refresh listener and starts a refresh. Message 170387 requests
 * a page, and 1043 replaces or appends the results and updates the total count. A selected
 * proposal is deleted through 170388, and 1045 removes its row on success. selectedId and
 * selectedPosition must both be set before 170388 is posted.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerex.mobileark.net.event.DelProposalEvent;
import com.welmerex.mobileark.net.event.GetProposalListEvent;
import com.welmerex.mobileark.net.rsp.DelProposalRsp;
import com.welmerex.mobileark.net.rsp.GetProposalListRsp;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.ui.widget.XListView;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DateUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class FeedbackMinePadFragment extends BasePadFragment {
	private TextView countText;
	XListView listView;
	FeedbackMineAdapter adapter;
	/**
	 * After a delete reply, selectedId is reset to "" in every case. selectedPosition becomes -1
	 * only after a successful removal.
	 */
	String selectedId;
	int selectedPosition;
	int pageIndex;
	private final int pageSize = 15;
	boolean hasMore = true;
	boolean loading = false;

	/**
	 * Load more is enabled only while the server reports more pages. The count comes from the
	 * adapter after merging, so page 1 with 15 items followed by page 2 with 7 items shows a total
	 * of 22.
	 */
	private void bindProposals(GetProposalListRsp rsp) {
		ArrayList porposals = rsp.getPorposals();
		// the first page replaces the list, later pages are appended
		if (this.pageIndex == 1)
			this.adapter.setPorposals(porposals);
		else
			this.adapter.appendPorposals(porposals);
		this.adapter.notifyDataSetChanged();
		if (((porposals == null) || (porposals.size() <= 0))
				&& (this.pageIndex == 1))
			showToastRes(R.string.more_feedback_no_data);
		this.hasMore = rsp.isHasMore();
		this.listView.setPullLoadEnable(this.hasMore);
		this.countText.setText(AppUtils
				.getString2(R.string.more_feedback_total)
				+ this.adapter.getCount()
				+ AppUtils.getString2(R.string.more_feedback_item));
	}

	public static FeedbackMinePadFragment newInstance() {
		return new FeedbackMinePadFragment();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 170387:
			// loading is set here and cleared when the 1043 reply is handled.
			loading = true;
			GetProposalListEvent listEvent = new GetProposalListEvent();
			listEvent.pageIndex = pageIndex;
			listEvent.pageSize = pageSize;
			sendRequest(listEvent, new GetProposalListRsp());
			break;
		case 1043:
			loading = false;
			if ((message.obj instanceof GetProposalListRsp)) {
				GetProposalListRsp listRsp = (GetProposalListRsp) message.obj;
				if (listRsp.isOK()) {
					bindProposals(listRsp);
				} else {
					// On a later page, an error keeps the rows already loaded.
					if (pageIndex == 1) {
						this.adapter.clear();
						this.adapter.notifyDataSetChanged();
					}
					String errorMessage = listRsp.getResultmessage();
					if (StringUtils.isNotEmpty(errorMessage)) {
						this.showToast(errorMessage);
					}
				}
				// Page 1 ends the pull refresh and stamps its time; later pages end the load-more
				// instead. An error response clears the list only on page 1; on a later page it
				// steps the page index back so the same page is asked for again.
				if (pageIndex == 1) {
					listView.stopRefresh();
					listView.setRefreshTime(DateUtils.formatWithYesterdayLabel(
							new Date(), "yyyy-MM-dd HH:mm:ss"));
					break;
				}
				listView.stopLoadMore();
				if (!listRsp.isOK())
					pageIndex--;
				break;
			}
			break;
		case 170388:
			// With no selected id, no progress is shown and no request is sent.
			if (StringUtils.isNotEmpty(selectedId)) {
				showProgress();
				DelProposalEvent delEvent = new DelProposalEvent(
						selectedId);
				sendRequest(delEvent, new DelProposalRsp());
			}
			break;
		case 1045:
			dismissDialogs();
			if ((message.obj instanceof DelProposalRsp)) {
				DelProposalRsp delRsp = (DelProposalRsp) message.obj;
				if (delRsp.isOK()) {
					// If removeItem throws, the stack trace is printed, selectedPosition keeps its
					// old value, and the deleted toast still appears.
					try {
						this.adapter.removeItem(selectedPosition);
						this.adapter.notifyDataSetChanged();
						selectedPosition = -1;
					} catch (Exception e) {
						e.printStackTrace();
					}
					showToastRes(R.string.more_feedback_delete);
				} else {
					showToast(delRsp.getResultmessage());
				}
				// Cleared on success and failure alike, so posting 170388 again does nothing until
				// a new proposal is selected.
				selectedId = "";
				break;
			}
			break;
		}

	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle bundle) {
		View view = inflater.inflate(
				R.layout.mobark_pad_fragment_more_feedback_mine,
				container, false);
		this.countText = ((TextView) view
				.findViewById(R.id.tv_more_feedback_mine_count));
		this.listView = ((XListView) view
				.findViewById(R.id.lv_more_feedback_mine_content));
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if ((!hidden) && (isVisible()))
			reload();
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		// reload has an empty body, so resuming or unhiding this fragment does not fetch the list
		// again.
		if (isVisible())
			reload();
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
		setTitleRes(R.string.more_feedback_mine);
		setBackMenuType(true);
		// The adapter is created here rather than in onCreate, so the handler cases that use it
		// rely on the view having been created.
		this.adapter = new FeedbackMineAdapter(this, activity);
		// Load more stays off until the first page reports that more pages exist.
		this.listView.setPullLoadEnable(false);
		this.listView.setAdapter(this.adapter);
		this.listView
				.setXListViewListener(new FeedbackMineRefreshListener(this));
		this.listView.startRefresh();
	}

	public void reload() {

	}
}
