/*
 * Shows document transfers on three pager pages: in-progress uploads, in-progress downloads, and
 * finished items. onCreateView finds the three tab views and the pager, and initPages inflates
 * each page, binds its adapter and listeners, and adds the pages in the order upload, download,
 * completed, so onClick can map each tab to pager index 0, 1 or 2. onViewCreated sets the tab
 * titles and then picks a default tab by calling performClick, so that choice also goes through
 * onClick. The completed page is rebuilt from DocUploadManager.getOtherItems and from rows of type
 * "1" in the mobark_doc_finish table each time its tab is clicked. The adapters and listener
 * objects receive this fragment and call its update methods.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welmerex.mcm.DocDownloadDao;
import com.welmerex.mcm.DocFinishItem;
import com.welmerex.mcm.DocUploadItem;
import com.welmerex.mobileark.manager.DocDownloadManager;
import com.welmerex.mobileark.manager.DocUploadManager;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.adapter.DocDownloadAdapter;
import com.welmerex.mobileark.pad.adapter.UploadingAdapter;
import com.welmerex.mobileark.ui.adapter.ViewPagerAdapter;
import com.welmerex.mobileark.ui.widget.NoTouchViewPage;
import com.welmerex.util.AppUtils;
import com.welmerex.util.FileUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.List;

public class FileTransPadFragment extends BasePadFragment implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Alias of this; it is passed to the adapters and registered as the tab and page listener.
	 */
	private final FileTransPadFragment self = this;
	boolean firstLoad = true;
	private TextView uploadingTab;
	private TextView downloadingTab;
	private TextView completedTab;
	private NoTouchViewPage contentPager;

	private ContentLeftPadFragment leftFragment;

	/**
	 * Tab that currently has the selected state; selectTab deselects it before selecting another,
	 * so it must be non-null before the first click.
	 */
	private TextView currentTab;
	/**
	 * Page views in pager order; index 0 is uploading, 1 is downloading, 2 is completed.
	 */
	private List pageViews;

	private ListView uploadingListView;
	private ListView downloadingListView;
	private LinearLayout downloadNoteLayout;
	private LinearLayout uploadingNoteLayout;
	private UploadingAdapter uploadAdapter;
	private DocDownloadAdapter downloadAdapter;

	private TextView uploadingPauseView;
	private TextView downloadPauseView;

	private ScrollView completedScrollView;
	private LinearLayout completedNoteLayout;

	private TextView uploadTipView;
	private TextView uploadClearView;
	/**
	 * Container for the finished-upload rows; refreshCompletedList empties and refills it.
	 */
	LinearLayout completedUploadLayout;

	private TextView downloadTipView;
	private TextView downloadClearView;
	LinearLayout completedDownloadLayout;

	/**
	 * The left fragment is set only here, and refreshLeft needs it to be non-null.
	 */
	public static FileTransPadFragment newInstance(ContentLeftPadFragment fragment) {
		FileTransPadFragment instance = new FileTransPadFragment();
		instance.leftFragment = fragment;
		return instance;
	}
	
	/**
	 * Each header is the localized prefix plus the count and a closing parenthesis; for example, 3
	 * finished uploads gives the upload prefix followed by "3)". Both branches produce the same
	 * form, with 0 written out literally.
	 */
	void updateTabCounts(int uploadCount, int downloadCount) {
		if (uploadCount == 0) {
			uploadTipView.setText(AppUtils
					.getString2(R.string.doc_trans_uploaded) + "0)");
		} else {
			uploadTipView.setText(AppUtils
					.getString2(R.string.doc_trans_uploaded)
					+ uploadCount + ")");
		}

		if (downloadCount == 0) {
			downloadTipView.setText(AppUtils
					.getString2(R.string.doc_downloaded) + "0)");
		} else {
			downloadTipView.setText(AppUtils
					.getString2(R.string.doc_downloaded) + downloadCount + ")");
		}

		// The empty note replaces the whole scroll area only when both lists are empty; if either
		// has items, both sections stay in the scroll view.
		if (uploadCount == 0 && downloadCount == 0) {
			completedScrollView.setVisibility(View.GONE);
			completedNoteLayout.setVisibility(View.VISIBLE);
		} else {
			completedScrollView.setVisibility(View.VISIBLE);
			completedNoteLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The row is inflated with no parent, so explicit match_parent/wrap_content params are given
	 * when it is added. The delete listener gets the item, the container and the row, so it can
	 * remove that one row.
	 */
	private void addFinishedDownloadItem(LinearLayout rootView, DocFinishItem item) {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.mobark_item_doccomplete, null);
		ImageView logoImage = (ImageView) view.findViewById(R.id.mobark_doc_logo);
		TextView nameView = (TextView) view.findViewById(R.id.mobark_doc_name);
		TextView pathView = (TextView) view.findViewById(R.id.mobark_doc_path);
		View delButton = view.findViewById(R.id.mobark_docdel_btnlayout);
		
		logoImage.setImageDrawable(FileUtils.loadDrawable(
				AppUtils.getFileIconPath(item.getfType()), activity));
		nameView.setText(item.getDocumentname());
		String path = item.getFolderName();
		pathView.setText(path);

		delButton.setOnClickListener(new DownloadItemDeleteListener(FileTransPadFragment.this, item, rootView, view));
		rootView.addView(view,new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * Upload items yield no type directly here, so the icon type is taken from the extension of
	 * the item's file path.
	 */
	private void addFinishedUploadItem(LinearLayout rootView, DocUploadItem item) {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.mobark_item_doccomplete, null);
		ImageView logoImage = (ImageView) view.findViewById(R.id.mobark_doc_logo);
		TextView nameView = (TextView) view.findViewById(R.id.mobark_doc_name);
		TextView pathView = (TextView) view.findViewById(R.id.mobark_doc_path);
		View delButton = view.findViewById(R.id.mobark_docdel_btnlayout);
		
		String fType = AppUtils.getFileExtension(item.getFilePath());
		logoImage.setImageDrawable(FileUtils.loadDrawable(
				AppUtils.getFileIconPath(fType), activity));
		nameView.setText(item.getFileName());
		pathView.setText(item.getFolderName());

		delButton.setOnClickListener(new UploadItemDeleteListener(FileTransPadFragment.this, item, rootView, view));
		rootView.addView(view,new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private void initUploadingView(View layoutView) {
		uploadingListView = (ListView) layoutView
				.findViewById(R.id.lv_file_trans_uploading_content);
		uploadingNoteLayout = (LinearLayout) layoutView
				.findViewById(R.id.ll_file_trans_uploading_note);
		uploadingPauseView = (TextView) layoutView
				.findViewById(R.id.tv_file_trans_uploading_pause);
		uploadAdapter = new UploadingAdapter(activity, self);
		uploadingListView.setAdapter(uploadAdapter);

		// The pause view gets a listener that acts on all uploads at once.
		uploadingPauseView
				.setOnClickListener(new FileTransUploadAllListener(this));

		// Must run after the adapter is assigned; it shows the empty note and hides the pause
		// control when the adapter has no rows.
		updateUploadingEmptyState();
	}

	private void initDownloadingView(View layoutView) {
		downloadingListView = (ListView) layoutView
				.findViewById(R.id.lv_file_trans_downloading_content);
		downloadNoteLayout = (LinearLayout) layoutView
				.findViewById(R.id.ll_file_trans_downloading_note);
		downloadPauseView = (TextView) layoutView
				.findViewById(R.id.tv_file_trans_downloading_pause);
		downloadAdapter = new DocDownloadAdapter(activity,
				self);
		downloadingListView.setAdapter(downloadAdapter);
		
		downloadPauseView
				.setOnClickListener(new FileTransDownloadAllListener(this));

		updateDownloadingEmptyState();
	}

	/**
	 * All tip, clear and container views are looked up before refreshCompletedList, because that
	 * call writes to them.
	 */
	private void initCompletedView(View layoutView) {
		completedScrollView = (ScrollView) layoutView
				.findViewById(R.id.sv_file_trans_completed_content);

		completedNoteLayout = (LinearLayout) layoutView
				.findViewById(R.id.ll_file_trans_completed_note);

		uploadTipView = (TextView) layoutView
				.findViewById(R.id.tv_file_trans_completed_upload_tip);
		uploadClearView = (TextView) layoutView
				.findViewById(R.id.tv_file_trans_completed_upload_clear);
		completedUploadLayout = (LinearLayout) layoutView.findViewById(R.id.ll_file_trans_completed_upload_content);
		
		downloadTipView = (TextView) layoutView
				.findViewById(R.id.tv_file_trans_completed_download_tip);
		downloadClearView = (TextView) layoutView
				.findViewById(R.id.tv_file_trans_completed_download_clear);
		completedDownloadLayout = (LinearLayout) layoutView.findViewById(R.id.ll_file_trans_completed_download_content);

		uploadClearView.setOnClickListener(new FileTransClearUploadListener(this));
		downloadClearView
				.setOnClickListener(new FileTransClearDownloadListener(this));
		
		refreshCompletedList();
	}

	/**
	 * Moves the selected state from the previous tab to the clicked one; the clicked view must be
	 * a TextView.
	 */
	private void selectTab(View view) {
		currentTab.setSelected(false);
		view.setSelected(true);
		currentTab = (TextView) view;
	}

	/**
	 * The add order below fixes the pager indexes used in onClick. An offscreen limit of 3 is at
	 * least the page count, so every page stays attached to the pager while another page is shown.
	 */
	private void initPages() {

		LayoutInflater inflater = LayoutInflater.from(activity);

		View tempView = inflater.inflate(
				R.layout.mobark_pad_fragment_file_trans_uploading, null);
		initUploadingView(tempView);

		View tempView2 = inflater.inflate(
				R.layout.mobark_pad_fragment_file_trans_downloading, null);
		initDownloadingView(tempView2);

		View tempView3 = inflater.inflate(
				R.layout.mobark_pad_fragment_file_trans_completed, null);
		initCompletedView(tempView3);

		pageViews.add(tempView);
		pageViews.add(tempView2);
		pageViews.add(tempView3);
		ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(pageViews);
		contentPager.setAdapter(pagerAdapter);
		contentPager.setOffscreenPageLimit(3);
	}

	private void chooseDefaultTab() {
		// pick the first tab that has content, uploading tab otherwise
		if (DocUploadManager.getInstance().getLoadingItems().size() > 0) {
			// performClick goes through onClick, so nothing is selected while a progress dialog is
			// showing.
			uploadingTab.performClick();
		} else if (DocDownloadManager.getInstance().getActiveDownloads(activity).size() > 0) {
			downloadingTab.performClick();
		} else {
            ArrayList<DocUploadItem> uItems = DocUploadManager.getInstance().getOtherItems();
			// Same table and "type=?"/"1" filter as refreshCompletedList; change both together or
			// the default-tab choice and the completed list will disagree.
			ArrayList<DocFinishItem> dItems = DocDownloadDao.getInstance(activity).query("mobark_doc_finish",
					"type=?", new String[] {"1"}, DocFinishItem.class, null);
			if(uItems.size() + dItems.size() > 0) {
				completedTab.performClick();
			} else {
                uploadingTab.performClick();
			}	
		}
	}
	
	/**
	 * Both containers are emptied before they are refilled, so repeated calls rebuild the rows
	 * instead of adding duplicates. For example, 2 finished uploads and 0 downloads give two rows
	 * and headers ending in "2)" and "0)".
	 */
	private void refreshCompletedList() {
		ArrayList<DocUploadItem> uItems = DocUploadManager.getInstance().getOtherItems();
        int uploadCount = uItems.size();
		// finished uploads
		completedUploadLayout.removeAllViews();
		for (int i = 0; i < uploadCount; i++) {
			addFinishedUploadItem(completedUploadLayout, uItems.get(i));
		}
		
		ArrayList<DocFinishItem> dItems = DocDownloadDao.getInstance(activity).query("mobark_doc_finish",
				"type=?", new String[] {"1"}, DocFinishItem.class, null);
		int downloadCount = dItems.size();
		// finished downloads
		completedDownloadLayout.removeAllViews();
		for (int i = 0; i < downloadCount; i++) {
			addFinishedDownloadItem(completedDownloadLayout, dItems.get(i));
		}
		
		updateTabCounts(uploadCount, downloadCount);
	}

	@Override
	public void onClick(View v) {

		// Every tab click is ignored while a progress dialog is showing, leaving both the tab and
		// the page unchanged.
		switch (v.getId()) {

		case R.id.tv_file_trans_uploading:

			if (!isProgressShowing()) {
				selectTab(v);
				contentPager.setCurrentItem(0);
			}

			break;
		case R.id.tv_file_trans_downloading:

			if (!isProgressShowing()) {
				selectTab(v);
				contentPager.setCurrentItem(1);
			}

			break;
		case R.id.tv_file_trans_completed:

			if (!isProgressShowing()) {
				selectTab(v);

				// The completed list is rebuilt before the page is shown, so it reflects the
				// current finished items.
				refreshCompletedList();

				contentPager.setCurrentItem(2);
			}

			break;

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mobark_pad_fragment_file_trans,
				container, false);
		uploadingTab = (TextView) view.findViewById(R.id.tv_file_trans_uploading);
		downloadingTab = (TextView) view.findViewById(R.id.tv_file_trans_downloading);
		completedTab = (TextView) view.findViewById(R.id.tv_file_trans_completed);
		contentPager = (NoTouchViewPage) view.findViewById(R.id.vp_file_trans_content);
		uploadingTab.setOnClickListener(self);
		downloadingTab.setOnClickListener(self);
		completedTab.setOnClickListener(self);
		contentPager.setOnPageChangeListener(self);
		// Seeds the selected tab so the first selectTab call has a view to deselect;
		// chooseDefaultTab moves the selection afterwards.
		currentTab = downloadingTab;
		pageViews = new ArrayList();
		initPages();
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Calls selectRightLayout, which is empty in this class.
		if (!hidden && isVisible()) {
			selectRightLayout();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Page selection has no effect here; tab state changes only through onClick.
	 */
	@Override
	public void onPageSelected(int arg0) {
	}

	@Override
	public void onResume() {
		if (isVisible()) {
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

		super.onViewCreated(view, savedInstanceState);

		//init title
		setMainTitle(AppUtils.getString2(R.string.doc_trans_title));
		// Titles are set before the default tab is chosen; both title methods do nothing unless
		// the fragment is added.
		updateDownloadingTitle();
		updateUploadingTitle();
		
		//choose default tab
		chooseDefaultTab();
	}

	public void selectRightLayout() {
	}

	public void updateUploadingEmptyState() {
		if (uploadAdapter.getCount() == 0) {
			uploadingNoteLayout.setVisibility(View.VISIBLE);
			uploadingPauseView.setVisibility(View.GONE);
		} else {
			uploadingNoteLayout.setVisibility(View.GONE);
			uploadingPauseView.setVisibility(View.VISIBLE);
		}
	}

	public void updateDownloadingEmptyState() {
		if (downloadAdapter.getCount() == 0) {
			downloadNoteLayout.setVisibility(View.VISIBLE);
			downloadPauseView.setVisibility(View.GONE);
		} else {
			downloadNoteLayout.setVisibility(View.GONE);
			downloadPauseView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Appends the active upload count in parentheses, capped at "9+"; 12 items gives "(9+)", 5
	 * gives "(5)", and a null or empty list gives the bare label. The isAdded check guards the
	 * getString calls, which need an attached fragment.
	 */
	public void updateUploadingTitle() {
		if (isAdded()) {
			final ArrayList<DocUploadItem> uploadItems = DocUploadManager
					.getInstance().getLoadingItems();
			if (uploadItems != null && uploadItems.size() > 0) {
				String name = uploadItems.size() + "";
				if (uploadItems.size() > 9) {
					name = "9+";
				}
				uploadingTab.setText(getString(R.string.mobark_uploading)
						+ "(" + name + ")");
			} else {
				uploadingTab.setText(getString(R.string.mobark_uploading));
			}
		}
	}
	
	/**
	 * Same labelling as the upload title, but based on DocDownloadManager's active downloads for
	 * this activity.
	 */
	public void updateDownloadingTitle() {
		if(isAdded()) {
			final ArrayList downloadItems = DocDownloadManager
					.getInstance().getActiveDownloads(activity);
			if (downloadItems != null && downloadItems.size() > 0) {
				String name = downloadItems.size() + "";
				if (downloadItems.size() > 9) {
					name = "9+";
				}
				downloadingTab.setText(getString(R.string.mobark_downloading)
						+ "(" + name + ")");
			} else {
				downloadingTab.setText(getString(R.string.mobark_downloading));
			}
		}
	}

	/**
	 * Forwards a count refresh to the left fragment that was given to newInstance.
	 */
	public void refreshLeft() {
		leftFragment.refreshNum();
	}
}
