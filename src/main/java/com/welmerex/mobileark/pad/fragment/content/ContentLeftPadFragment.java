/*
 * Runs the left navigation pane of the document area: five buttons get click listeners, and two
 * counters show transfers in progress and downloaded documents. In onCreate it registers a
 * receiver for "doc_upload_success_action", which onDestroy unregisters, and adds listeners to the
 * upload and download manager singletons. Each time the pane is shown or resumed,
 * selectRightLayout refreshes the counters. If GlobalSet.encrykey is empty, it also shows progress
 * and starts a key request through handler message 4096. A failed reply sends 4096 again until
 * retryCount reaches its limit, and then a toast is shown.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerex.mobileark.manager.DocDownloadManager;
import com.welmerex.mobileark.manager.DocUploadManager;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.event.DataAuthEvent;
import com.welmerex.mobileark.net.rsp.DataAuthRsp;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.ui.widget.InputDialogBuilder;
import com.welmerex.util.AppUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import org.apache.commons.lang.StringUtils;

public class ContentLeftPadFragment extends BasePadFragment {

	static final String TAG = ContentLeftPadFragment.class.getSimpleName();

	private View qywjButton;
	private View grwjButton;
	private View gxwjButton;
	private View yxzButton;
	private View wjcsButton;

	private TextView wjcsText;
	private TextView yxzText;

	BroadcastReceiver uploadReceiver;

	private View selectedView;

	private ContentLeftUploadListener authListener;
	private ContentLeftDownloadListener keyChangeListener;

	/**
	 * Keeps exactly one view selected: the previous one is cleared before the new one is marked.
	 * The first call finds selectedView null and only marks the new view.
	 */
	void select(View view){
		if(selectedView != null){
			selectedView.setSelected(false);
		}
		selectedView = view;
		view.setSelected(true);
	}

	/**
	 * Builds the receiver with a reference to this fragment and registers it on the host activity.
	 * onDestroy unregisters the same object, so this must run once per create/destroy pair.
	 */
	private void registerUploadReceiver() {
		uploadReceiver = new ContentLeftUploadReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("doc_upload_success_action");
		this.activity.registerReceiver(this.uploadReceiver, filter);
	}

	private void bindClickListeners() {
		this.qywjButton.setOnClickListener(new DocsFolderOpenClickListener(this));
		this.grwjButton.setOnClickListener(new PersonalDocsClickListener(this));
		this.gxwjButton.setOnClickListener(new ShareDocsClickListener(this));
		this.yxzButton.setOnClickListener(new DownloadedDocClickListener(this));
		this.wjcsButton.setOnClickListener(new FileTransferClickListener(this));
	}

	/**
	 * Counts the extra key requests made after failures. selectRightLayout sets it back to 0
	 * before each new round. With the limit of 2, one round sends at most three requests: failures
	 * with counts 0 and 1 each resend, and a third failure at count 2 gives up.
	 */
	int retryCount = 0;

	final void showKeyMissingDialog(){
		// The OK button resets progress and the cancel button dismisses the dialog, each through a
		// listener that holds this fragment.
		new InputDialogBuilder(activity).setTitle(AppUtils.getString2(R.string.doc_main_key_not_exists))
		.setMessage(AppUtils.getString2(R.string.doc_main_regain_key_tip))
		.setNegativeButton(AppUtils.getString2(R.string.item_ok), new ResetProgressDialogListener(this))
		.setPositiveButton(AppUtils.getString2(R.string.item_cancel), new DismissDialogListener(this))
		.create().show();
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		// Builds a fresh event and response pair on every attempt, so a retry never reuses the
		// previous response object.
		case 4096:
			DataAuthEvent authEvent = new DataAuthEvent();
			DataAuthRsp authRsp = new DataAuthRsp();
			sendRequest(authEvent, authRsp);
			break;

		case 1034:
			// The instanceof check skips any message whose payload is not a key response.
			if (msg.obj instanceof DataAuthRsp) {
				DataAuthRsp authRsp1 = (DataAuthRsp) msg.obj;
				// On success the progress dialog is closed. The key is not read here.
				if(authRsp1.isOK()) {
					this.dismissDialogs();
				}else{
					// retry fetching the key up to two more times
					if(this.retryCount < 2){
						this.retryCount++;
						this.getHandler().sendEmptyMessage(4096);
					}else{
						this.dismissDialogs();
						showToast(AppUtils.getString2(R.string.doc_main_get_key_failed));
					}
				}
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.registerUploadReceiver();

		// Both listeners are added to process-wide singletons and hold this fragment.
		this.authListener = new ContentLeftUploadListener(this);
		DocUploadManager.getInstance().addListener(this.authListener);

		this.keyChangeListener = new ContentLeftDownloadListener(this);

		DocDownloadManager.getInstance().addListener(this.keyChangeListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mobark_pad_fragment_content_left,
				container, false);
	}

	@Override
	public void onDestroy() {
		// Unregisters before super.onDestroy, while the activity reference is still in use.
		this.activity.unregisterReceiver(this.uploadReceiver);
		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Refreshes only when the pane is becoming shown and is visible, not when it is being
		// hidden.
		if(!hidden && this.isVisible()){
			selectRightLayout();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		// Runs before super.onResume, so the counters and the key check update on every return to
		// the screen.
		if(this.isVisible()){
			selectRightLayout();
		}
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		LogUtil.d(TAG, "onViewCreated");
		super.onViewCreated(view, savedInstanceState);
		// Paints the top-bar color as a rounded background on the left layout, with the two flags
		// set to true and false.
		setRoundedBackground(getResources().getColor(R.color.m_pad_topbar_bgcolor),R.id.mobark_pad_appleft_layout, true, false);
		this.qywjButton = view.findViewById(R.id.qywj_btn);
		this.grwjButton = view.findViewById(R.id.grwj_btn);
		this.gxwjButton = view.findViewById(R.id.gxwj_btn);
		this.yxzButton = view.findViewById(R.id.yxz_btn);
		this.wjcsButton = view.findViewById(R.id.wjcs_btn);

		this.wjcsText = (TextView) view.findViewById(R.id.mobark_wjcs_txt);
		this.yxzText = (TextView) view.findViewById(R.id.mobark_yxz_txt);

		// refreshNum must come after the text views are looked up, because it writes into them.
		this.bindClickListeners();
		this.refreshNum();
	}

	public void selectRightLayout() {

		this.refreshNum();

		// A missing or empty key starts a new round. Progress stays up until a reply arrives or
		// the retries run out.
		if(StringUtils.isEmpty(GlobalSet.encrykey)){
			this.retryCount = 0;
			this.showProgress();
			this.getHandler().sendEmptyMessage(4096);
		}
	}

	public void refreshNum(){
		LogUtil.d(TAG, "refreshNum");
		// Skips the update when the fragment is not attached, because the manager calls and the
		// text views need a live fragment. The manager listeners can call this at any time.
		if(this.isAdded()){
			// Adds the uploads still loading to the downloads still active. For example, 2 uploads
			// and 3 downloads show "5".
			int wjcs = DocUploadManager.getInstance().getLoadingItems().size() + DocDownloadManager.getInstance().getActiveDownloads(activity).size();
			wjcsText.setText(String.valueOf(wjcs));
			// The downloaded counter shows the download manager's count for type 1.
			yxzText.setText("" + DocDownloadManager.getInstance().getCountByType(1));
		}
	}

}
