/*
 * Shows the document home screen: entries for enterprise, shared and personal files, file
 * transfer, and downloaded files, with counts of in-progress and downloaded items. onViewCreated
 * binds the views, fills the counts and attaches the click listeners. onResume and onHiddenChanged
 * call loadData, which refreshes the counts and, when GlobalSet.encrykey is empty, shows the
 * progress dialog and posts code 4096. initHandler turns 4096 into a DataAuthEvent request and
 * handles the DataAuthRsp under code 1034: it hides the dialog on success, or retries up to twice
 * and then shows a failure toast.
 */
package com.welmerex.mobileark.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerex.mobileark.manager.DocDownloadManager;
import com.welmerex.mobileark.manager.DocUploadManager;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.event.DataAuthEvent;
import com.welmerex.mobileark.net.rsp.DataAuthRsp;
import com.welmerex.mobileark.ui.widget.InputDialogBuilder;
import com.welmerex.util.AppUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import org.apache.commons.lang.StringUtils;

public class ContentFragment extends BaseFragment {
	private static final String TAG = ContentFragment.class.getSimpleName();
	/** 顶部bar */
	private View topBarLayout;
	/** 企业文件 */
	private View enterpriseFilesLayout;
	/** 共享文件 */
	private View sharedFilesLayout;
	/** 个人文件 */
	private View personalFilesLayout;
	/** 文件中转 */
	private View fileTransferButton;
	/** 已下载文件 */
	private View downloadedItemLayout;
	/** 进行中文件个数 */
	TextView downloadingText;
	/** 已下载文件个数 */
	TextView downloadedText;
	/** 是否隐藏顶部bar */
	boolean isStatusBarHidden = false;
	/** 激活数据保护失败,重试次数 */
	int retryCount = 0;

	/**
	 * Each listener is given this fragment.
	 */
	private void bindClickListeners() {
		// 企业文件
		enterpriseFilesLayout
				.setOnClickListener(new EnterpriseDocClickListener(this));
		// 共享文件
		sharedFilesLayout
				.setOnClickListener(new OpenEnterpriseShareDocListener(this));
		// 个人文件
		personalFilesLayout
				.setOnClickListener(new OpenEnterprisePersonalDocListener(this));
		// 文件中转
		fileTransferButton
				.setOnClickListener(new OpenFileTransferListener(this));
		// 已下载
		downloadedItemLayout
				.setOnClickListener(new OpenDownloadedDocListener(this));
	}

	/**
	 * The OK label is wired to the negative button with ConfirmRefreshListener, and the Cancel
	 * label to the positive button with DismissDialogListener.
	 */
	final void showKeyMissingDialog() {		
		new InputDialogBuilder(mActivity)
		.setTitle(AppUtils.getString2(R.string.doc_main_key_not_exists))
		.setMessage(AppUtils.getString2(R.string.doc_main_regain_key_tip))
		.setNegativeButton(AppUtils.getString2(R.string.item_ok), new ConfirmRefreshListener(this))
		.setPositiveButton(AppUtils.getString2(R.string.item_cancel), new DismissDialogListener(this)).create()
		.show();
	}

	/**
	 * 刷新个数
	 * */
	private void refreshCounts() {
		// The in-progress count is uploading items plus active downloads. For example, 2 uploads
		// and 3 downloads show "5".
		int n = DocUploadManager.getInstance().getLoadingItems().size();
		n = n
				+ DocDownloadManager.getInstance().getActiveDownloads(mActivity)
						.size();
		downloadingText.setText(n + "");
		downloadedText.setText(DocDownloadManager.getInstance().getCountByType(1) + "");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.mobark_fragment_content,
				container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LogUtil.log(TAG, "onViewCreated");
		topBarLayout = view.findViewById(R.id.mobark_topbar_layout);
		if (isStatusBarHidden) {
			topBarLayout.setVisibility(View.GONE);
		}
		enterpriseFilesLayout = view.findViewById(R.id.qywj_layout);
		sharedFilesLayout = view.findViewById(R.id.gxwj_layout);
		personalFilesLayout = view.findViewById(R.id.grwj_layout);
		fileTransferButton = view.findViewById(R.id.mobark_filetrans_btn);
		downloadedItemLayout = view.findViewById(R.id.mobark_downloaded_item);

		downloadingText = (TextView) view
				.findViewById(R.id.mobark_downloading_txt);
		downloadedText = (TextView) view
				.findViewById(R.id.mobark_downloaded_txt);
		// Fills the counts as soon as the views exist; loadData refreshes them later.
		refreshCounts();
		// 监听
		bindClickListeners();
	}

	@Override
	public void onStart() {
		super.onStart();
		LogUtil.log(TAG, "onStart visible:" + isVisible());
	}

	@Override
	public void onResume() {
		LogUtil.log(TAG, "onResume");
		LogUtil.log(TAG, "visible:" + isVisible());
		LogUtil.log(TAG, "isInLayout:" + (this.isInLayout() + ",isDetached:"+ this.isDetached() + ",isHidden:" + this.isHidden()));
		// Taken together, the two branches load whenever the fragment is visible or not hidden,
		// and skip only a hidden fragment that is not visible.
		if (isVisible()) {
			loadData();
		} else {
			if(!isHidden()){
				loadData();
			}
		}
		super.onResume();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		LogUtil.log(TAG, "onHiddenChanged," + hidden);
		LogUtil.log(TAG, "onHiddenChanged,isVisible:" + isVisible());
		// Showing a hidden fragment does not resume it, so reloading here covers that path.
		if (!hidden && isVisible()) {
			loadData();
		}
		super.onHiddenChanged(hidden);
	}

	public void loadData() {
		Log.d(TAG, "onLoad");
		refreshCounts();
		// True for both a null and an empty key.
		boolean needsKey = StringUtils.isEmpty(GlobalSet.encrykey);
		if (needsKey) {
			retryCount = 0;
			this.showProgressBar();
			// 请求激活数据保护
			this.getmHandler().sendEmptyMessage(4096);
		}
	}

	public void hideStatusBar() {
		Log.d(TAG, "hideStatusBar");
		isStatusBarHidden = true;
	}

	@Override
	public void initHandler(Message msg) {
		switch (msg.what) {
		// 请求激活数据保护
		case 4096:
			// Case 1034 below handles a DataAuthRsp arriving in msg.obj.
			sendHttpMsg(new DataAuthEvent(), new DataAuthRsp());
			break;
		// 激活数据保护响应
		case 1034:
			Object obj = msg.obj;
			// A payload of any other type is ignored and leaves the progress dialog showing.
			if (obj instanceof DataAuthRsp) {
				DataAuthRsp rsp = (DataAuthRsp) obj;
				if (rsp.isOK()) {
					hideProgressBar();
				} else {
					// Worked example: the first failure moves retryCount from 0 to 1 and the
					// second from 1 to 2, each reposting 4096. A third failure hits the else
					// branch. That makes three attempts in total before the toast.
					if (retryCount < 2) {
						++retryCount;
						getmHandler().sendEmptyMessage(4096);
					} else {
						hideProgressBar();
						showToast(AppUtils
								.getString2(R.string.doc_main_get_key_failed));
					}
				}
			}
			break;
		default:
			break;
		}
	}
}
