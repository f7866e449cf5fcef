/*
 * Shows file transfers on three pager pages: active uploads, active downloads, and finished
 * uploads and downloads, chosen with three tab views. bindViews inflates the pages, creates their
 * adapters, and fills the note and count views before onCreate sets the tab labels and picks the
 * first tab. Counts come from DocUploadManager, DocDownloadManager and the "mobark_doc_finish"
 * table through DocDownloadDao. Tab labels show the number of active transfers, capped at "9+".
 * Click and page-change listeners are attached in bindBackClick, and the public update methods
 * refresh notes, counts and labels when called.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.mcm.DocDownloadDao;
import com.welmerex.mcm.DocFinishItem;
import com.welmerex.mobileark.manager.DocDownloadManager;
import com.welmerex.mobileark.manager.DocUploadManager;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.adapter.ViewPagerAdapter;
import com.welmerex.mobileark.ui.adapter.mcm.DocCompleteAdapter;
import com.welmerex.mobileark.ui.adapter.mcm.DocCompleteAdapter2;
import com.welmerex.mobileark.ui.adapter.mcm.DocDownloadingAdapter;
import com.welmerex.mobileark.ui.adapter.mcm.DocUploadingAdapter;
import com.welmerex.mobileark.ui.widget.NoTouchViewPage;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.List;

public class FileTransActivity extends BaseActivity {
	protected static final String TAG = FileTransActivity.class
			.getSimpleName();

	private TextView uploadTab;
	private TextView downloadTab;
	private TextView completedTab;
	/**
	 * Pages sit in the order of setupPages: 0 uploading, 1 downloading, 2 completed.
	 */
	NoTouchViewPage pager;
	private List pages;

	DocUploadingAdapter uploadingAdapter;
	DocDownloadingAdapter downloadingAdapter;
	DocCompleteAdapter downloadedAdapter;
	DocCompleteAdapter2 uploadedAdapter;
	private ListView uploadingList;
	View uploadingEmptyLayout;
	View pauseAllUploadBtn;
	boolean tabsEnabled = true;
	/**
	 * Starts as downloadTab in bindViews, so it is set before selectTab ever runs.
	 */
	View currentTab;

	// download
	private ListView downloadingList;
	View downloadingNoteLayout;
	View pauseAllDownloadBtn;

	// completed
	private ListView downloadedList;
	private ListView uploadedList;
	View uploadedScrollLayout;
	TextView uploadedResultText;
	TextView downloadedResultText;
	View noteFinishLayout;

	/**
	 * updateUploadingNote here only toggles the empty note and the pause-all button by count, so it must
	 * run after uploadingAdapter is set.
	 */
	private void initUploadingPage(View view) {
		uploadingList = (ListView) view
				.findViewById(R.id.mobark_docuploading_list);
		uploadingEmptyLayout = view.findViewById(R.id.up_note_layout);
		// The adapter has to exist before updateUploadingNote runs below.
		uploadingAdapter = new DocUploadingAdapter(this);
		uploadingList.setAdapter(uploadingAdapter);
		pauseAllUploadBtn = view.findViewById(R.id.mobark_pauseallup_btn);
		pauseAllUploadBtn.setOnClickListener(new UploadAllClickListener(this));
		updateUploadingNote();
	}

	/**
	 * Static entry point so the listener classes can change the highlighted tab.
	 */
	static void selectTab(FileTransActivity activity, View view) {
		activity.selectTab(view);
	}

	/**
	 * updateDownloadingNote toggles the note and the pause-all button by the download count; the adapter must
	 * exist first.
	 */
	private void initDownloadingPage(View view) {
		downloadingList = (ListView) view
				.findViewById(R.id.mobark_docdownloading_list);
		downloadingNoteLayout = view.findViewById(R.id.note_layout);

		downloadingAdapter = new DocDownloadingAdapter(this);
		downloadingList.setAdapter(downloadingAdapter);
		pauseAllDownloadBtn = view.findViewById(R.id.mobark_pauseall_btn);
		pauseAllDownloadBtn.setOnClickListener(new DownloadAllClickListener(this));
		updateDownloadingNote();
	}

	private void initCompletedPage(View view) {
		// One page holds both finished lists. updateCompletedCounts runs only after both adapters
		// exist, since it reads each count.
		uploadedScrollLayout = view.findViewById(R.id.up_scrolllayout);
		uploadedList = (ListView) view.findViewById(R.id.mobark_docuploaded_list);
		uploadedResultText = (TextView) view.findViewById(R.id.up_result_txt);
		View uploadedClearBtn = view.findViewById(R.id.uploaded_clear_btn);
		uploadedAdapter = new DocCompleteAdapter2(this);
		uploadedList.setAdapter(uploadedAdapter);
		uploadedClearBtn.setOnClickListener(new UploadClearClickListener(this));
		
		downloadedResultText = (TextView) view.findViewById(R.id.result_txt);
		View downloadedClearBtn = view.findViewById(R.id.downloaded_clear_btn);
		downloadedList = (ListView) view.findViewById(R.id.mobark_docdownloaded_list);
		downloadedAdapter = new DocCompleteAdapter(this);
		downloadedList.setAdapter(downloadedAdapter);
		downloadedClearBtn.setOnClickListener(new DownloadClearClickListener(this));

		noteFinishLayout = view.findViewById(R.id.note_finish_layout);
		updateCompletedCounts();
	}

	void selectTab(View view) {
		// Changes only the highlight; moving the pager to a page is not done here.
		currentTab.setSelected(false);
		view.setSelected(true);
		currentTab = view;
	}

	private void selectInitialTab() {
		// Prefers uploads, then downloads, then finished items, and falls back to the upload tab
		// when everything is empty. Finished downloads are "mobark_doc_finish" rows with type "1".
		// performClick is used so the tabs' own listeners run.
		if (DocUploadManager.getInstance().getLoadingItems().size() > 0) {
			uploadTab.performClick();
		} else if (DocDownloadManager.getInstance().getActiveDownloads(this).size() > 0) {
			downloadTab.performClick();
		} else {
			ArrayList list = DocUploadManager.getInstance()
					.getOtherItems();
			ArrayList downloadedItems = DocDownloadDao.getInstance(this)
					.query("mobark_doc_finish",
							"type=?", new String[] { "1" },
							DocFinishItem.class, null);
			if ((list.size() + downloadedItems.size()) > 0) {
				completedTab.performClick();
			} else {
				uploadTab.performClick();
			}
		}
	}

	public void updateCompletedCounts() {
		// Both branches show the count as text, so zero shows as "0". Only when both lists are
		// empty does the finished note replace the lists.
		int r = downloadedAdapter.getCount();
		if (r > 0) {
			downloadedResultText.setText(r + "");
		} else {
			downloadedResultText.setText("0");
		}
		int u = uploadedAdapter.getCount();
		if (u > 0) {
			uploadedResultText.setText(u + "");
		} else {
			uploadedResultText.setText("0");
		}
		if (r == 0 && u == 0) {
			uploadedScrollLayout.setVisibility(View.GONE);
			noteFinishLayout.setVisibility(View.VISIBLE);
		} else {
			uploadedScrollLayout.setVisibility(View.VISIBLE);
			noteFinishLayout.setVisibility(View.GONE);
		}
	}

	private void setupPages() {
		// Pages are inflated without a parent and given to ViewPagerAdapter; the order they are
		// added sets their pager index.
		LayoutInflater i = LayoutInflater.from(this);
		View uploadingPage = i.inflate(R.layout.mobark_doc_page_uploading,
				null);
		initUploadingPage(uploadingPage);
		View downloadingPage = i.inflate(R.layout.mobark_doc_page_downloading,
				null);
		initDownloadingPage(downloadingPage);
		View completePage = i.inflate(R.layout.mobark_doc_page_complete, null);
		initCompletedPage(completePage);
		pages.add(uploadingPage);
		pages.add(downloadingPage);
		pages.add(completePage);
		ViewPagerAdapter adapter = new ViewPagerAdapter(pages);
		pager.setAdapter(adapter);
	}

	public void loadCompletedItems() {
		// Reads the same type "1" rows as selectInitialTab. The result text is not changed here,
		// so updateCompletedCounts has to follow to show the new number.
		ArrayList completedItems = DocDownloadDao.getInstance(
				this).query("mobark_doc_finish",
				"type=?", new String[] { "1" },
				DocFinishItem.class, null);
		downloadedAdapter.setItems(completedItems);
	}

	@Override
	public void bindViews() {
		super.bindViews();
		uploadTab = (TextView) findViewById(R.id.mobark_doc_upload);
		downloadTab = (TextView) findViewById(R.id.mobark_doc_downloading);
		completedTab = (TextView) findViewById(R.id.mobark_doc_completed);
		// currentTab has to be set before bindBackClick and onCreate can trigger selectTab.
		currentTab = downloadTab;
		this.showBackMenu();

		pager = (NoTouchViewPage) this.findViewById(R.id.vPager);
		pages = new ArrayList();
		setupPages();
	}

	@Override
	public void handleMessage(Message msg) {
		// No message is handled here; every message falls through to default.
		switch (msg.what) {
		default:
			break;
		}
	}

	@Override
	public void bindBackClick() {
		super.bindBackClick();
		uploadTab.setOnClickListener(new FileTransUploadTabClickListener(this));
		downloadTab.setOnClickListener(new FileTransDownloadTabClickListener(this));
		completedTab.setOnClickListener(new FileTransHistoryTabClickListener(this));
		pager.setOnPageChangeListener(new FileTransPageChangeListener(this));
	}

	@Override
	public void initPage() {
		setContentView(R.layout.mobark_activity_filetrans);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tab views used here come from bindViews; the labels are set before selectInitialTab
		// clicks a tab.
		super.onCreate(savedInstanceState);
		setMainTitle(AppUtils.getString2(R.string.doc_trans_title));
		updateDownloadingTitle();
		updateUploadingTitle();
		selectInitialTab();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void updateUploadingNote() {
		// An empty upload list shows the note and hides pause-all; any item reverses both.
		if (uploadingAdapter.getCount() == 0) {
			uploadingEmptyLayout.setVisibility(View.VISIBLE);
			pauseAllUploadBtn.setVisibility(View.GONE);
		} else {
			uploadingEmptyLayout.setVisibility(View.GONE);
			pauseAllUploadBtn.setVisibility(View.VISIBLE);
		}

	}

	public void updateDownloadingNote() {
		// Same rule as updateUploadingNote, applied to the downloading page.
		if (downloadingAdapter.getCount() > 0) {
			downloadingNoteLayout.setVisibility(View.GONE);
			pauseAllDownloadBtn.setVisibility(View.VISIBLE);
		} else {
			downloadingNoteLayout.setVisibility(View.VISIBLE);
			pauseAllDownloadBtn.setVisibility(View.GONE);
		}
	}

	public void updateDownloadingTitle() {
		Context context = this;
		// A null or empty list gives the plain label. For example, 3 active downloads show "(3)"
		// after the label and 12 show "(9+)".
		ArrayList activedTasks = DocDownloadManager.getInstance().getActiveDownloads(context);
		if (activedTasks != null && activedTasks.size() > 0) {
			String cntStr = activedTasks.size() + "";
			if (activedTasks.size() > 9) {
				cntStr = "9+";
			}
			downloadTab.setText(getString(R.string.mobark_downloading) + "("
					+ cntStr + ")");
		} else {
			downloadTab.setText(getString(R.string.mobark_downloading));
		}
	}

	public void updateUploadingTitle() {
		// Same rule for uploads, counted from DocUploadManager's loading items.
		ArrayList activedTasks = DocUploadManager
				.getInstance().getLoadingItems();
		if (activedTasks != null && activedTasks.size() > 0) {
			String cntStr = activedTasks.size() + "";
			if (activedTasks.size() > 9) {
				cntStr = "9+";
			}
			uploadTab.setText(getString(R.string.mobark_uploading) + "("
					+ cntStr + ")");
		} else {
			uploadTab.setText(getString(R.string.mobark_uploading));
		}
	}

}
