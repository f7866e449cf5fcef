/*
 * Shows the message thread for one feedback proposal and lets the user open a reply screen.
 * onCreate reads the proposal id from the arguments and builds the adapter. onCreateView wires the
 * list, its refresh listener and the reply button. On resume or unhide, selectRightLayout resets
 * paging, clears the adapter and starts a pull refresh. Message 170387 requests a page of five
 * messages, and 1044 handles the reply by appending it or, on failure, clearing the thread.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.welmerex.mobileark.net.event.GetProposalEvent;
import com.welmerex.mobileark.net.rsp.GetProposalRsp;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.ui.widget.XListView;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class FeedbackContactPadFragment extends BasePadFragment implements
		View.OnClickListener {
	XListView listView;
	/**
	 * An alias for this fragment, used as the reply button's click listener.
	 */
	private final FeedbackContactPadFragment clickListener = this;
	private FeedbackContactAdapter adapter;
	private String proposalId;
	private Button sayButton;
	/**
	 * These are package-private, so other classes in this package can read and change the paging
	 * state.
	 */
	int pageIndex;
	private final int pageSize = 5;
	boolean hasMore;
	boolean loading;
	private static final String TAG = FeedbackContactPadFragment.class
			.getSimpleName();

	/**
	 * Appends rather than replaces. Earlier rows disappear only through adapter.clear(), in
	 * selectRightLayout or on an error reply.
	 */
	private void bindProposals(GetProposalRsp rsp) {
		ArrayList porposals = rsp.getPorposals();
		this.adapter.addMessages(porposals);
		this.adapter.notifyDataSetChanged();
		// The "no data" toast appears only when an empty result comes back for page 1.
		if (((porposals == null) || (porposals.size() <= 0))
				&& (this.pageIndex == 1))
			showToastRes(R.string.more_feedback_no_data);
		this.hasMore = rsp.isHasMore();
		this.listView.stopRefresh();
		// Only pull refresh is re-enabled. Load more was switched off in onCreateView and stays
		// off, so hasMore is recorded but not acted on here.
		this.listView.setPullRefreshEnable(true);
	}

	public static FeedbackContactPadFragment newInstance(
			String proposalId) {
		FeedbackContactPadFragment fragment = new FeedbackContactPadFragment();
		Bundle bundle = new Bundle();
		bundle.putString("proposalId", proposalId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		// loading stays true until the 1044 reply arrives.
		case 170387:
			loading = true;
			GetProposalEvent event = new GetProposalEvent(
					proposalId);
			event.pageIndex = pageIndex;
			event.pageSize = pageSize;
			sendRequest(event, new GetProposalRsp());
			break;
		case 1044:
			loading = false;
			if ((message.obj instanceof GetProposalRsp)) {
				GetProposalRsp rsp = (GetProposalRsp) message.obj;
				if (rsp.isOK()) {
					bindProposals(rsp);
				} else {
					// A failed reply empties the whole thread, whatever page was requested.
					adapter.clear();
					adapter.notifyDataSetChanged();
					listView.stopRefresh();
					listView.setPullRefreshEnable(true);
					String errorMessage = rsp.getResultmessage();
					// A null or empty error message shows no toast.
					if (StringUtils.isNotEmpty(errorMessage)) {
						showToast(errorMessage);
					}
				}
				break;
			}
			break;
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Opens the reply screen for this proposal, passing false as the first argument.
		case R.id.btn_more_feedback_contact_say:
			showDetailFragment(FeedbackPadFragment.newInstance(false,
					proposalId));
			break;
		}

	}

	@Override
	public void onCreate(Bundle bundle) {
		// Reads the arguments before super.onCreate, so the fragment must come from newInstance.
		// The adapter is built here so that onCreateView can attach it.
		proposalId = getArguments().getString("proposalId");
		adapter = new FeedbackContactAdapter(this, activity);
		super.onCreate(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle bundle) {
		View view = inflater.inflate(
				R.layout.mobark_pad_fragment_more_feedback_contact,
				container, false);
		this.listView = ((XListView) view
				.findViewById(R.id.lv_more_feedback_contact_content));
		this.sayButton = ((Button) view
				.findViewById(R.id.btn_more_feedback_contact_say));
		this.sayButton.setOnClickListener(this.clickListener);
		// Resets the list state first, then disables load more, so only pull refresh is available.
		this.listView.resetState();
		this.listView.setPullLoadEnable(false);
		this.listView.setXListViewListener(new FeedbackContactRefreshListener(
				this));
		this.listView.setAdapter(adapter);
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if ((!hidden) && (isVisible()))
			selectRightLayout();
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		// Unlike the other fragments, this calls super.onResume before checking visibility and
		// reloading.
		LogUtil.log(TAG, "onResume");
		super.onResume();
		if (isVisible())
			selectRightLayout();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
		setTitleRes(R.string.more_feedback_chat);
		setBackMenuType(true);
	}

	/**
	 * Does nothing when there is no proposal id. Otherwise it restarts from page 0 with an empty
	 * adapter, and startRefresh begins a new pull refresh.
	 */
	public void selectRightLayout() {
		if (StringUtils.isNotEmpty(proposalId)) {
			this.pageIndex = 0;
			this.hasMore = true;
			this.loading = false;
			this.adapter.clear();
			this.adapter.notifyDataSetChanged();
			this.listView.startRefresh();
		}
	}
}
