/*
 * Shows the contents of a share, opened with a share id and password from the intent, and lets the
 * user move through nested folders, select documents, and preview or download them. Network work
 * runs through handler messages in pairs. 4004 asks for the list of currentFolderId and 1058
 * receives it. 4006 asks for a download or preview URL for documentId and 1062 receives it. 4096
 * requests data authorization and 1034 handles the result. folderStack holds the path from the
 * share root to the current folder and drives the path text, the title and back navigation.
 * documentStack holds documents that are downloaded one after another, each started when the
 * previous URL arrives.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.mcm.DocumentTransferHelper;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.event.DataAuthEvent;
import com.welmerex.mobileark.net.event.mcm.GetDocDownloadUrlOrPreviewUrlEvent;
import com.welmerex.mobileark.net.event.mcm.GetDocumentListEvent;
import com.welmerex.mobileark.net.obj.DocumentList;
import com.welmerex.mobileark.net.obj.FolderList;
import com.welmerex.mobileark.net.rsp.DataAuthRsp;
import com.welmerex.mobileark.net.rsp.mcm.GetDocDownloadUrlOrPreviewUrlRsp;
import com.welmerex.mobileark.net.rsp.mcm.GetDocumentListRsp;
import com.welmerex.mobileark.receiver.DocDownloadedBroadCastReceiver;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.adapter.mcm.DocumentFolderAdapter;
import com.welmerex.mobileark.ui.adapter.mcm.FolderListAdapter2;
import com.welmerex.mobileark.ui.widget.XListView;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DateUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class EnterpriseDocShareActivity extends BaseActivity {
	private static final String TAG = EnterpriseDocShareActivity.class
			.getSimpleName();

	protected DocumentFolderAdapter docAdapter;
	/** 资料列表View */
	protected XListView docList;

	/**
	 * Document whose URL request is in flight; on a successful download response it receives the
	 * URL and folder path before being handed to DocumentTransferHelper.
	 */
	private DocumentList pendingDocument;
	private String shareFromName;

	// views related to folder list
	protected boolean dirVisible = true;
	/** 目录列表View */
	private ListView dirList;
	/** 目录标题 */
	private TextView dirText;
	/** 目录列表容器 */
	private View listLayout;
	/** 目录列表的其他空布局，当点击其他地方时，自动消失布局 */
	private View otherLayout;
	/**文件的落地数据*/
	private TextView zcButton;
	/** 下载按钮 */
	private TextView downloadButton;
	/** 目录列表Adapter */
	FolderListAdapter2 dirAdapter;
	/**
	 * When false, back presses skip folder navigation and closing menus and go straight to the
	 * default handling.
	 */
	protected boolean navigable = true;
	public boolean autoRefresh = true;
	/**
	 * Folder id sent with message 4004; "-1" matches the root entry created in addRootFolder.
	 */
	String currentFolderId = "-1";// should be share root folder!
	String shareId;// current shared folder/document id
	String sharePwd;// share pwd
	boolean loading = false;
	/**
	 * FolderList entries from the share root to the current folder; the last entry is the folder
	 * being shown.
	 */
	ArrayList folderStack = new ArrayList();
	private boolean download = false;

	/**
	 * Items checked in edit mode, kept free of duplicates by toggleSelection; their contents
	 * decide whether the download button is enabled.
	 */
	public ArrayList selectedItems = new ArrayList();
	/**
	 * Download queue read from its end by popDocument, so the last item added is taken first.
	 */
	ArrayList documentStack = new ArrayList();
	boolean pending = false;
	/**
	 * Number of repeated authorization requests after a failure; reset in onCreate before the
	 * first request.
	 */
	int retryCount = 0;

	static final String selectToast = AppUtils
			.getString2(R.string.doc_enterprise_select_toast);
	private DocDownloadedBroadCastReceiver downloadReceiver;// 广播接收器

	/**
	 * Empties the list at once so entries of the previous folder are not shown while the new
	 * folder loads.
	 */
	public final void refreshAll() {
		docAdapter.clearItems();
		docAdapter.notifyDataSetChanged();
		docList.startRefresh();
	}

	/**
	 * Leaves edit mode: drops all selections, hides the cancel title and the bottom bar, and
	 * redraws rows without checkboxes.
	 */
	final void clearSelection() {
		selectedItems.clear();
		hideRightTitle();
		docAdapter.setEditMode(false);
		docAdapter.notifyDataSetChanged();
		setBottomBarVisibility(View.GONE);
	}

	/** 目录列表是否显示状态 */
	final boolean isDirListShown() {
		return dirList != null && dirList.getVisibility() == View.VISIBLE;
	}

	// 显示当前路径
	final void showDirPath() {
		// The top margin of docList is set to the path bar's height so the list starts below the
		// bar instead of under it.
		if (dirVisible) {
			dirText.setVisibility(View.VISIBLE);
			// 调用布局使topMargin生效
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) docList
					.getLayoutParams();
			layoutParams.topMargin = dirText.getLayoutParams().height;
			docList.setLayoutParams(layoutParams);

			String path = buildFolderPath(" > ");
			dirText.setText(path);
		}
	}

	private View bottomBar;

	/**
	 * Showing the bar resets the download icon to the normal drawable without changing the
	 * button's enabled state; toggleSelection later updates both.
	 */
	public void setBottomBarVisibility(int visibility) {
		if (visibility == View.VISIBLE) {
			downloadButton
					.setCompoundDrawablesWithIntrinsicBounds(
							null,
							getResources()
									.getDrawable(
											R.drawable.mobark_doc_list_download_selector),
							null, null);
			imgNum.setVisibility(View.GONE);
		}
		bottomBar.setVisibility(visibility);
	}

	private void updateDownloadButton() {
		// The button is enabled only when DocumentTransferHelper accepts the whole current
		// selection for download.
		if (DocumentTransferHelper.canDownloadAll(selectedItems)) {
			downloadButton
					.setCompoundDrawablesWithIntrinsicBounds(
							null,
							getResources()
									.getDrawable(
											R.drawable.mobark_doc_list_download_selector),
							null, null);
			downloadButton.setEnabled(true);
		} else {
			downloadButton.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(
							R.drawable.mobark_doc_list_download_un), null, null);
			downloadButton.setEnabled(false);
		}
	}

	/**
	 * Static entry point so the listener classes can change the folder-list visibility.
	 */
	static void setDirVisibility(EnterpriseDocShareActivity activity, int visibility) {
		activity.setDirVisibility(visibility);
	}

	/**
	 * Joins folder names with the separator and leaves none after the last name; for example
	 * [Shared, Reports] with " > " gives "Shared > Reports", and an empty stack gives "".
	 */
	private String buildFolderPath(String separatorChar) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < folderStack.size(); i++) {
			FolderList f = (FolderList) folderStack.get(i);
			result.append(f.getFoldername());
			if (i < folderStack.size() && folderStack.size() - 1 != i) {
				result.append(separatorChar);
			}
		}
		return result.toString();
	}

	/** 显示或隐藏目录列表的布局 */
	void setDirVisibility(final int visibility) {
		// dirList may be absent from the layout, so it is null-checked; otherLayout and listLayout
		// are used without a check.
		if (dirList != null) {
			dirList.setVisibility(visibility);
		}
		otherLayout.setVisibility(visibility);
		setMaskColor(visibility);
	}

	/** 隐藏或显示其他空白区域 */
	final void setOtherVisibility(final int visibility) {
		otherLayout.setVisibility(visibility);
	}

	/**
	 * 设置目录布局背景的颜色
	 * 
	 * @param visibility
	 */
	final void setMaskColor(final int visibility) {
		// A half-transparent mask covers the page while the folder list is open and is cleared
		// when it closes.
		if (visibility == View.VISIBLE) {
			listLayout.setBackgroundColor(getResources().getColor(
					R.color.m_color_half_transparent));
		} else {
			listLayout.setBackgroundColor(getResources().getColor(
					R.color.transparent));
		}
	}

	/**
	 * Runs only after authorization succeeds or when a key is already present. An ArrayList in the
	 * "data" extra becomes the first page of items, and "data_needrefresh" also starts a refresh
	 * from the server.
	 */
	private void loadFromIntent() {
		Serializable obj = getIntent().getSerializableExtra("data");
		if (obj instanceof ArrayList) {
			ArrayList items = (ArrayList) obj;
			docAdapter.setItems(items);
			docAdapter.notifyDataSetChanged();
			showDirPath();
		}
		if (getIntent().getBooleanExtra("data_needrefresh", false)) {
			docList.startRefresh();
		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 资料列表操作.
		case 1058: {
			// Response to 4004. loading is cleared whatever the result; on failure the items
			// already shown stay and the server message is shown instead.
			loading = false;
			if (msg.obj instanceof GetDocumentListRsp) {
				GetDocumentListRsp rsp = (GetDocumentListRsp) msg.obj;
				if (rsp.isOK()) {
					docList.stopRefresh();
					docList.setRefreshTime(DateUtils.formatWithYesterdayLabel(
							new Date(), "yyyy-MM-dd HH:mm:ss"));
					docAdapter.setItems(rsp.getfList());
					docAdapter.notifyDataSetChanged();
				} else {
					showToast(rsp.getResultmessage());
				}
				docList.stopRefresh();
				showDirPath();
			}
			break;
		}

		case 4004: {
			// Builds the list request for currentFolderId with the share id and password. Type "4"
			// is set on both request and response, the same type given to the root folder.
			loading = true;
			GetDocumentListEvent request = new GetDocumentListEvent();
			request.setShareid(shareId);
			request.setPasswd(sharePwd);
			request.type = "4";
			request.folderid = currentFolderId;
			GetDocumentListRsp response = new GetDocumentListRsp();
			response.setType("4");
			handleResponseAsync(request, response);
			break;
		}

		case 4006: {
			// The wait dialog opened here also blocks downloadOrPreview until 1062 dismisses it,
			// so only one URL request runs at a time.
			showWaitDialog();
			GetDocDownloadUrlOrPreviewUrlEvent request = new GetDocDownloadUrlOrPreviewUrlEvent();
			request.setType("4");
			GetDocDownloadUrlOrPreviewUrlRsp response = new GetDocDownloadUrlOrPreviewUrlRsp();
			request.setDocumentid(documentId);
			if (download) {
				request.setDownloadOp();
			} else {
				request.setPreviewOp();
			}
			handleResponseAsync(request, response);
			break;
		}

		case 1062: {
			// For a download, the URL and the folder path joined with "/" go onto pendingDocument,
			// the transfer starts, and the next queued document is requested. For a preview, all
			// returned URLs go to the preview activity under "url". On a failed response the
			// remaining queue is left as it is.
			if (msg.obj instanceof GetDocDownloadUrlOrPreviewUrlRsp) {
				dismissDialogs();
				GetDocDownloadUrlOrPreviewUrlRsp rsp = (GetDocDownloadUrlOrPreviewUrlRsp) msg.obj;
				if (rsp.isOK()) {
					if (download) {
						String url = rsp.getDocumenturl();
						pendingDocument.setDocumenturl(url);
						pendingDocument.setFoldername(DeviceUtil.join(folderStack, "/"));
						DocumentTransferHelper.downloadDocument(
								pendingDocument, EnterpriseDocShareActivity.this);
						// continue with the next queued document
						DocumentList d = popDocument();
						if (d != null) {
							downloadOrPreview(d, d.getDocumentid(), true);
						}
					} else {
						String[] urls = rsp.getPreviewurl();
						if (urls != null && urls.length > 0) {
							Intent i = new Intent(
									EnterpriseDocShareActivity.this,
									DocFilePreviewActivity.class);
							ArrayList list = new ArrayList(Arrays
									.asList(urls));
							i.putExtra("url", list);
							startActivity(i);
						} else {
							showToast(AppUtils.getString2(R.string.doc_enterprise_preview_url_null));
						}
					}
				} else {
					showToast(rsp.getResultmessage());
				}
			}
			break;
		}

		case 1034: {
			// On failure the authorization request is sent again up to two times, so at most three
			// requests in all. For example, retryCount goes 0 to 1 to 2, and the third failure
			// stops the refresh and shows a toast.
			if (msg.obj instanceof DataAuthRsp) {
				dismissDialogs();
				if (((DataAuthRsp) msg.obj).isOK()) {
					loadFromIntent();
				} else {
					if (retryCount < 2) {
						retryCount++;
						getHandler().sendEmptyMessage(4096);
					} else {
						dismissDialogs();
						docList.stopRefresh();
						showToast(AppUtils
								.getString2(R.string.doc_share_key_failed));
					}
				}
			}
			break;
		}
		case 4096: {
			// Sends the authorization request; its result comes back as message 1034.
			handleResponseAsync(new DataAuthEvent(), new DataAuthRsp());
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Root path entry with id "-1", matching the starting currentFolderId; onBackPressed never
	 * removes it because it pops only while more than one entry remains.
	 */
	private void addRootFolder() {
		FolderList f = new FolderList();
		f.setFolderid("-1");
		f.setType("4");
		f.setFoldername(AppUtils.getString2(R.string.doc_share_share_doc));
		folderStack.add(f);
	}

	/**
	 * Removes the last entry. Entries that are not DocumentList are skipped by popping again,
	 * while a null entry returns null and so ends the download chain.
	 */
	final DocumentList popDocument() {
		DocumentList document = null;
		if (documentStack == null || documentStack.size() == 0) {
			return null;
		}
		Object o = documentStack.remove(documentStack.size() - 1);
		if (o != null) {
			if (o instanceof DocumentList) {
				document = (DocumentList) o;
			} else {
				document = popDocument();
			}
		}
		return document;
	}

	@Override
	public void bindBackClick() {
		// dirText, otherLayout and dirList can be missing from the layout, so their listeners are
		// attached only when they exist.
		backMenuImage.setOnClickListener(new ShareBackClickListener(this));
		if (dirText != null) {
			dirText.setOnClickListener(new ShareToggleClickListener(this));
		}
		
		docList.setXListViewListener(new ShareListRefreshListener(this));
		if (otherLayout != null) {
			otherLayout.setOnClickListener(new ShareHideMenuClickListener(this));
		}
		if (dirList != null) {
			dirList.setOnItemClickListener(new ShareFolderItemClickListener(this));
		}
		bindClickListeners();
	}

	private void bindClickListeners() {
		if (downloadButton != null)
			downloadButton.setOnClickListener(new ShareDownloadClickListener(this));
		if (zcButton != null)
			zcButton.setOnClickListener(new ShareSendClickListener(this));
	}

	@Override
	public void bindViews() {
		// 加载共同的布局
		super.bindViews();
		showBackMenu();
		listLayout = findViewById(R.id.mobark_docdir_list_layout);
		dirText = (TextView) findViewById(R.id.mobark_filelist_dir);
		otherLayout = findViewById(R.id.mobark_docdir_other_layout);
		dirList = (ListView) findViewById(R.id.mobark_docdir_list);
		if (dirList != null) {
			dirAdapter = new FolderListAdapter2(this);
			dirList.setAdapter(dirAdapter);
		}
		docList = (XListView) findViewById(R.id.mobark_doc_list);
		docList.setPullLoadEnable(false);

		{// 资料列表

			docAdapter = new DocumentFolderAdapter(this);
			docList.setAdapter(docAdapter);

		}
		bottomBar = findViewById(R.id.mobark_activity_doc_bottombar_layout);
		downloadButton = (TextView) findViewById(R.id.mobark_download_btn);
		zcButton = (TextView) findViewById(R.id.mobark_zc_btn);// 落地
	}

	private void registerDownloadReceiver() {
		// Listens for "doc_downloaded_bcr_action" for as long as the activity exists; onDestroy
		// unregisters it.
		downloadReceiver = new DocDownloadedBroadCastReceiver();
		downloadReceiver.setActivity(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("doc_downloaded_bcr_action");
		EnterpriseDocShareActivity.this.registerReceiver(downloadReceiver,
				intentFilter);
	}

	@Override
	public void initPage() {
		setContentView(R.layout.mobark_activity_enterprise_share);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.log(TAG, "onActivityResult:requestCode:" + requestCode
				+ ",resultCode:" + resultCode);

		// A successful result for request 16391 ends edit mode.
		if (resultCode == RESULT_OK && requestCode == 16391) {
			clearSelection();
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the folder list first, then cancels edit mode through the cancel title, then
		// goes up one folder, and only at the root leaves. For example, stack [root, A, B] drops
		// B, shows A and reloads it.
		if (navigable) {
			if (isDirListShown()) {
				setDirVisibility(View.GONE);
			} else if (bottomBar.getVisibility() == View.VISIBLE) {
				rightTitle.performClick();
			} else {
				if (folderStack.size() > 1) {
					folderStack.remove(folderStack.size() - 1);
					FolderList parentFolder = (FolderList) folderStack
							.get(folderStack.size() - 1);
					currentFolderId = parentFolder.getFolderid();
					setMainTitle(parentFolder.getFoldername());
					refreshAll();
				} else {
					super.onBackPressed();
				}
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Uses docAdapter from bindViews. The adapter receives the share id as folder id and the
		// password as folder name. Without a stored encryption key, authorization runs before any
		// data is shown.
		super.onCreate(savedInstanceState);
		// 补充标题栏头
		shareFromName = getIntent().getStringExtra("share_from_name");
		setMainTitle(shareFromName
				+ AppUtils.getString2(R.string.doc_share_sharedby));// 分享标题
		shareId = getIntent().getStringExtra("data_shareid");
		sharePwd = getIntent().getStringExtra("data_pwd");

		addRootFolder();
		docAdapter.setFolderId(shareId);
		docAdapter.setFolderName(sharePwd);
		if (StringUtils.isEmpty(GlobalSet.encrykey)) {
			retryCount = 0;
			showWaitDialog();
			getHandler().sendEmptyMessage(4096);
		} else {
			loadFromIntent();
		}
		// 注册广播
		registerDownloadReceiver();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
		}

	}

	/**
	 * Rows are not redrawn in edit mode, so checkbox states set by the user stay as they are.
	 */
	public void redrawList() {
		if (docAdapter != null) {
			if (!docAdapter.isEditMode()) {
				docAdapter.notifyDataSetChanged();
			}
		}
	}

	public void showEditMode() {
		// Turns the right title into a cancel button whose listener leaves edit mode.
		setRightTitle(AppUtils.getString2(R.string.item_cancel));
		imgNum.setVisibility(View.GONE);
		hideFirstAndSecond();
		rightTitle.setOnClickListener(new ShareCancelClickListener(this));
	}

	public void downloadOrPreview(DocumentList selectedItem, String docId,
			boolean downLoad) {
		// Calls made while the wait dialog is showing are ignored. A download of a document that
		// is already on the device is skipped, and the next queued document is tried instead.
		if (!isWaitDialogShowing()) {
			if (!downLoad
					|| !DocumentTransferHelper.isDocumentDownloaded(
							selectedItem.getDocumentid(),
							EnterpriseDocShareActivity.this)) {
				pendingDocument = selectedItem;
				documentId = docId;
				download = downLoad;
				getHandler()
						.sendEmptyMessage(4006);
			} else {
				// already downloaded: continue with the next queued document
				DocumentList d = popDocument();
				if (d != null) {
					downloadOrPreview(d, d.getDocumentid(), true);
				}
			}
		}
	}

	/**
	 * Document id sent with message 4006.
	 */
	private String documentId;

	public void enterFolder(FolderList selectedItem) {
		// Pushes the folder onto the path so back navigation can return to its parent, then
		// reloads the list for it.
		currentFolderId = selectedItem.getFolderid();
		folderStack.add(selectedItem);
		setMainTitle(selectedItem.getFoldername());
		refreshAll();
	}

	public void toggleSelection(Object obj, boolean selected) {
		// A null item changes nothing in the selection, but the download button is still
		// re-evaluated.
		if (obj != null) {
			if (selected) {
				if (!selectedItems.contains(obj)) {
					selectedItems.add(obj);
				}
			} else {
				if (selectedItems.contains(obj)) {
					selectedItems.remove(obj);
				}
			}
		}
		updateDownloadButton();
	}

}
