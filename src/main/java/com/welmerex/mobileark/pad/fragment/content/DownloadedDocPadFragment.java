/*
 * Lists downloaded documents through DownloadedDocAdapter, with a title that shows the count and
 * an empty-state layout when there are none. Each refresh in selectRightLayout also updates the
 * left pane's counters through the ContentLeftPadFragment passed to newInstance. A
 * DocDownloadedBroadCastReceiver for "doc_downloaded_bcr_action" is registered in onViewCreated
 * and unregistered in onDestroy.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.adapter.DownloadedDocAdapter;
import com.welmerex.mobileark.receiver.DocDownloadedBroadCastReceiver;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

public class DownloadedDocPadFragment extends BasePadFragment {

	private ContentLeftPadFragment leftFragment;

	private TextView titleText;
	private ListView listView;
	private View emptyLayout;

	private DownloadedDocAdapter adapter;

	private DownloadedDocPadFragment self = this;

	private DocDownloadedBroadCastReceiver downloadReceiver;

	/**
	 * The left pane is set only through this factory, and selectRightLayout calls leftFragment
	 * directly, so the fragment must be created here.
	 */
	public static DownloadedDocPadFragment newInstance(ContentLeftPadFragment leftFragment){
		DownloadedDocPadFragment f = new DownloadedDocPadFragment();
		f.setLeftFragment(leftFragment);
		return f;

	}

	private void setLeftFragment(ContentLeftPadFragment leftFragment){
		this.leftFragment = leftFragment;
	}

	private void setupAdapter(){
		// The adapter gets this fragment as well as the activity.
		this.adapter = new DownloadedDocAdapter(this.activity, self);
		this.listView.setAdapter(adapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mobark_pad_fragment_content_downloadedfile,
				container, false);
	}

	@Override
	public void onDestroy() {
		activity.unregisterReceiver(downloadReceiver);
		super.onDestroy();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.titleText = (TextView) view.findViewById(R.id.tv_filedownloaded);
		this.listView = (ListView) view.findViewById(R.id.lv_filedownloaded);
		this.emptyLayout = view.findViewById(R.id.note_layout);
		setupAdapter();
		// Runs after the adapter exists, because it reads the adapter's count.
		selectRightLayout();

		this.setBackMenuType(false);
		this.setMainTitle(AppUtils.getString2(R.string.doc_downloaded_title));

		downloadReceiver = new DocDownloadedBroadCastReceiver();
		downloadReceiver.setDownloadedDocPadFragment(this.self);
		IntentFilter downloadIntentFilter = new IntentFilter();
		downloadIntentFilter.addAction("doc_downloaded_bcr_action");
		activity.registerReceiver(downloadReceiver, downloadIntentFilter);
	}

	public void selectRightLayout() {
		// Appends the count and a closing parenthesis to the title string. For example, 4 items
		// show the string followed by "4)", and 0 items show "0)" along with the empty layout.
		int count = this.adapter.getCount();
		if(count>0){
			titleText.setText(AppUtils.getString2(R.string.doc_downloaded)+count+")");
			emptyLayout.setVisibility(View.GONE);
		}else{
			titleText.setText(AppUtils.getString2(R.string.doc_downloaded)+"0)");
			emptyLayout.setVisibility(View.VISIBLE);
		}
		// Keeps the left pane's downloaded and transfer counters in step with this list.
		leftFragment.refreshNum();
	}
}
