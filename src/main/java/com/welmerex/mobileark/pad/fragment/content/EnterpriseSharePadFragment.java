/*
 * Shows the documents one sharer has shared, on a pad layout, with folder navigation,
 * multi-selection, download and preview. When the view is created it binds its views and
 * listeners. It then shows the supplied items straight away, or first requests data authorization
 * (messages 4096 and then 1034) when GlobalSet.encrykey is empty. Folder listings are fetched with
 * message 4004 for the current folderId and applied when the 1058 reply arrives. Opening a
 * document stores the target in fields and posts 4006; the 1062 reply either downloads it and
 * moves on to the next entry of documentStack, or opens a preview fragment. folderPath holds the
 * breadcrumb that the title, the path text and back navigation all read.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.BundleConsumer;
import com.welmerex.mobileark.pad.adapter.EnterpriseShareAdapter;
import com.welmerex.mobileark.receiver.DocDownloadedBroadCastReceiver;
import com.welmerex.mobileark.ui.adapter.mcm.FolderListAdapter2;
import com.welmerex.mobileark.ui.widget.XListView;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DateUtils;
import com.welmerex.util.DeviceUtil;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class EnterpriseSharePadFragment extends BasePadFragment implements
		BundleConsumer {

	static final String enterpriseSelectToast = AppUtils
			.getString2(R.string.doc_enterprise_select_toast);
	private View docDirListLayout;
	private ListView docDirList;
	private View docDirOtherLayout;
	private TextView dirText;
	XListView docList;

	private EnterpriseShareAdapter docAdapter;
	FolderListAdapter2 dirAdapter;
	TextView rightTitle2;
	View bottomBar;
	private TextView downloadButton;
	private TextView zcButton;

	/**
	 * The share id and password are sent with every document list request and are also handed to
	 * the adapter as its keyword and parent id.
	 */
	String shareId;
	private String sharerName;
	String passwd;
	/**
	 * Initial items shown by showDocuments before any list request is made.
	 */
	private ArrayList items;
	/**
	 * When true, showDocuments starts a list refresh right after showing the initial items.
	 */
	private boolean loadMore;

	private boolean showDirPath = true;
	public boolean active = true;
	/**
	 * Set when a list request is sent (4004) and cleared when its reply (1058) arrives.
	 */
	boolean loading = false;

	/**
	 * The document, its id and the download-or-preview choice are the target of the pending 4006
	 * request and are read back when the 1062 reply is handled.
	 */
	private DocumentList document;
	private String documentId;
	private boolean downloadOp = false;
	private DocDownloadedBroadCastReceiver downloadedReceiver;
	/**
	 * Starts at "-1", the id given to the root entry in addRootFolder.
	 */
	String folderId = "-1";
	/**
	 * Counts data authorization retries; 1034 allows at most two, so three attempts in all.
	 */
	int retryCount = 0;
	/**
	 * Breadcrumb of FolderList entries; index 0 is the root added in onCreate, and handleBack
	 * never removes it.
	 */
	ArrayList folderPath = new ArrayList();
	public ArrayList selectedItems = new ArrayList();
	/**
	 * Pending downloads, used last-in first-out by popDocument.
	 */
	ArrayList documentStack = new ArrayList();

	/**
	 * Registers at most once per instance; onDestroy unregisters it.
	 */
	private void registerDownloadReceiver() {
		if (null != downloadedReceiver) {
			return;
		}
		downloadedReceiver = new DocDownloadedBroadCastReceiver();
		downloadedReceiver.setActivity(activity);
		IntentFilter filter = new IntentFilter();
		filter.addAction("doc_downloaded_bcr_action");
		activity.registerReceiver(downloadedReceiver, filter);
	}

	private void addRootFolder() {
		FolderList root = new FolderList();
		root.setFolderid("-1");
		// Type "4" matches the type used in every list and URL request in this class.
		root.setType("4");
		root.setFoldername(AppUtils.getString2(R.string.doc_share_share_doc));
		folderPath.add(root);
	}

	private void updateDownloadButton() {
		Resources resources = getResources();

		// The download button is enabled, with its active icon, only when
		// DocumentTransferHelper.canDownloadAll accepts the current selection; otherwise it is
		// disabled with the greyed icon.
		if (DocumentTransferHelper.canDownloadAll(selectedItems)) {
			downloadButton.setCompoundDrawablesWithIntrinsicBounds(
					null,
					resources
							.getDrawable(R.drawable.mobark_doc_list_download_selector),
					null, null);
			downloadButton.setEnabled(true);
		} else {
			downloadButton
					.setCompoundDrawablesWithIntrinsicBounds(
							null,
							resources
									.getDrawable(R.drawable.mobark_doc_list_download_un),
							null, null);
			downloadButton.setEnabled(false);
		}
	}

	public static EnterpriseSharePadFragment newInstance(String shareId,
			String sharerName, ArrayList items, String passwd, boolean loadMore) {
		EnterpriseSharePadFragment result = new EnterpriseSharePadFragment();
		result.initArguments(shareId, sharerName, items, passwd, loadMore);
		return result;
	}

	private void initViews(View rootView) {

		rightTitle2 = (TextView) rootView.findViewById(R.id.mobark_righttitle);
		rightTitle2.setText(AppUtils.getString2(R.string.item_cancel));
		rightTitle2.setVisibility(View.INVISIBLE);

		setMainTitle(sharerName
				+ AppUtils.getString2(R.string.doc_share_sharedby));
		setBackMenuType(true);
		docDirListLayout = rootView
				.findViewById(R.id.mobark_docdir_list_layout);
		dirText = (TextView) rootView.findViewById(R.id.mobark_filelist_dir);
		docDirOtherLayout = rootView
				.findViewById(R.id.mobark_docdir_other_layout);
		docDirList = (ListView) rootView.findViewById(R.id.mobark_docdir_list);
		// The folder list may be absent from the layout, so every use of docDirList is
		// null-checked.
		if (null != docDirList) {
			dirAdapter = new FolderListAdapter2(activity);
			docDirList.setAdapter(dirAdapter);
		}

		docList = (XListView) rootView.findViewById(R.id.mobark_doc_list);
		// Only pull-down refresh is used; loading more pages is disabled.
		docList.setPullLoadEnable(false);
		docAdapter = new EnterpriseShareAdapter(this, activity);
		docList.setAdapter(docAdapter);
		bottomBar = rootView
				.findViewById(R.id.mobark_activity_doc_bottombar_layout);

		downloadButton = (TextView) rootView
				.findViewById(R.id.mobark_download_btn);
		zcButton = (TextView) rootView.findViewById(R.id.mobark_zc_btn);
	}

	private void initArguments(String shareId, String sharerName,
			ArrayList items, String passwd, boolean loadMore) {
		this.shareId = shareId;
		// sharerName must be non-null because it is trimmed; a blank name such as "  " falls back
		// to the doc_null string for the title.
		if (StringUtils.isNotEmpty(sharerName.trim())) {
			this.sharerName = sharerName;
		} else {
			this.sharerName = AppUtils
					.getString2(R.string.doc_null);
		}
		this.passwd = passwd;
		this.items = items;
		this.loadMore = loadMore;
	}

	void setDirVisibility(int visibility) {
		if (null != docDirList) {
			docDirList.setVisibility(visibility);
		}
		docDirOtherLayout.setVisibility(visibility);
		// The dim background goes with the folder overlay: half transparent when it is visible,
		// transparent otherwise.
		updateDirBackground(visibility);
	}

	/*
	 * * 返回当前项目的路径
	 */
	private String buildFolderPath(String joiner) {
		// Folder names are joined with the joiner after every entry but the last. For example, a
		// path of root, "A" and "B" with " > " gives "<root name> > A > B".
		StringBuffer sbTemp = new StringBuffer();
		for (int i = 0; i < folderPath.size(); i++) {
			sbTemp.append(((FolderList) folderPath.get(i)).getFoldername());
			if (i < folderPath.size() && (folderPath.size() - 1) != i) {
				sbTemp.append(joiner);
			}
		}

		return sbTemp.toString();
	}

	void setOtherLayoutVisibility(int visibility) {
		docDirOtherLayout.setVisibility(visibility);
	}

	final void updateDirBackground(int visibility) {
		if (visibility == View.VISIBLE) {
			docDirListLayout.setBackgroundColor(getResources().getColor(
					R.color.m_color_half_transparent));
		} else {
			docDirListLayout.setBackgroundColor(getResources().getColor(
					R.color.transparent));
		}
	}

	private void showDocuments() {

		docAdapter.setItems(items);
		docAdapter.notifyDataSetChanged();

		updateDirText();
		if (loadMore) {
			docList.startRefresh();
		}
	}

	final DocumentList popDocument() {
		DocumentList document = null;

		if (null == documentStack || documentStack.size() == 0) {
			return null;
		} else {

			// Entries are taken from the end. Entries that are not DocumentList are discarded and
			// popping continues recursively; a null entry yields null and stops the chain.
			Object object = documentStack.remove(documentStack.size() - 1);
			if (object != null) {
				if (object instanceof DocumentList) {
					document = (DocumentList) object;
				} else {
					document = popDocument();
				}
			}
		}

		return document;

	}

	private void bindButtons() {
		if (null != downloadButton) {
			downloadButton
					.setOnClickListener(new ShareDownloadClickListener(this));
		}
		if (null != zcButton) {
			zcButton.setOnClickListener(new ShareSendClickListener(this));
		}
	}

	final void clearDocList() {
		docAdapter.clearItems();
		docAdapter.notifyDataSetChanged();
		// Restarts the list refresh so the cleared list is loaded again for the current folderId.
		docList.startRefresh();
	}

	/**
	 * Leaves selection mode: empties selectedItems, hides the cancel title, redraws the adapter
	 * without checkboxes and hides the bottom bar.
	 */
	final void resetSelection() {
		selectedItems.clear();
		rightTitle2.setVisibility(View.INVISIBLE);
		docAdapter.setSelectionMode(false);
		docAdapter.notifyDataSetChanged();
		setBottomBarVisibility(View.GONE);

	}

	final boolean isDirShowing() {
		return (null != docDirList && docDirList.getVisibility() == View.VISIBLE);
	}

	final void updateDirText() {
		if (showDirPath == false) {
			return;
		}
		dirText.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) docList
				.getLayoutParams();

		// Pushes the list down by the height of the path text so the breadcrumb does not cover the
		// first rows.
		param.topMargin = dirText.getLayoutParams().height;
		docList.setLayoutParams(param);
		String folder = buildFolderPath(" > ");
		dirText.setText(folder);
	}

	public void setBottomBarVisibility(int visibility) {
		// Showing the bar only restores the active download icon; the enabled state is left to
		// updateDownloadButton.
		if (visibility == View.VISIBLE) {
			Resources resources = getResources();
			downloadButton.setCompoundDrawablesWithIntrinsicBounds(
					null,
					resources
							.getDrawable(R.drawable.mobark_doc_list_download_selector),
					null, null);
		}

		bottomBar.setVisibility(visibility);
	}

	@Override
	public void restoreState(Bundle bundle) {
		// Only clears the selection; nothing is read from the bundle.
		resetSelection();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		// Requests the listing of folderId within the share, using type "4".
		case 4004: {
			loading = true;
			GetDocumentListEvent event = new GetDocumentListEvent();

			event.setShareid(shareId);
			event.setPasswd(passwd);
			event.type = "4";
			event.folderid = folderId;

			GetDocumentListRsp rep = new GetDocumentListRsp();
			rep.setType("4");
			sendRequest(event, rep);
			break;
		}

		case 4096:
			sendRequest(new DataAuthEvent(), new DataAuthRsp());
			break;
		case 1034:
			// Auth reply: on success the preset items are shown. With retryCount starting at 0,
			// failures at counts 0 and 1 resend 4096, and the third failure stops the refresh and
			// shows the key-failed toast.
			if (msg.obj instanceof DataAuthRsp) {
				dismissDialogs();
				DataAuthRsp rep = (DataAuthRsp) msg.obj;
				if (rep.isOK()) {
					showDocuments();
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
		case 1058: {
			loading = false;
			if (msg.obj instanceof GetDocumentListRsp) {
				GetDocumentListRsp rsp = (GetDocumentListRsp) msg.obj;
				// On failure the current items stay in place; the refresh is stopped and the path
				// text updated in both cases.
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

				updateDirText();
			}
			break;
		}
		case 4006:
			// The progress shown here makes openDocument ignore further calls until the 1062 reply
			// dismisses it.
			showProgress();

			GetDocDownloadUrlOrPreviewUrlEvent downloadEvent = new GetDocDownloadUrlOrPreviewUrlEvent();
			downloadEvent.setType("4");

			GetDocDownloadUrlOrPreviewUrlRsp downloadRep = new GetDocDownloadUrlOrPreviewUrlRsp();

			downloadEvent.setDocumentid(documentId);

			if (downloadOp) {
				downloadEvent.setDownloadOp();
			} else {
				downloadEvent.setPreviewOp();
			}
			sendRequest(downloadEvent, downloadRep);

			break;

		case 1062:
			if (msg.obj instanceof GetDocDownloadUrlOrPreviewUrlRsp) {
				dismissDialogs();

				GetDocDownloadUrlOrPreviewUrlRsp rep = (GetDocDownloadUrlOrPreviewUrlRsp) msg.obj;

				if (rep.isOK()) {
					// A download gets its URL from the reply and a folder name built from
					// folderPath joined with "/", then the next stacked document, if any, is
					// opened for download.
					if (downloadOp) {

						String url = rep.getDocumenturl();
						document.setDocumenturl(url);
						document.setFoldername(DeviceUtil.join(folderPath, "/"));

						DocumentTransferHelper.downloadDocument(document,
								activity);

						DocumentList doc = popDocument();
						if (null != doc) {
							openDocument(doc, doc.getDocumentid(), true);
						}

					} else {
						// 检查有效性
						String previewUrl[] = rep.getPreviewurl();
						// The preview URLs are copied into an ArrayList so they can be put into
						// the Bundle as a Serializable.
						if (null != previewUrl && previewUrl.length > 0) {
							DocFilePreviewPadFragment fragment = new DocFilePreviewPadFragment();

							ArrayList prviewUrlList = new ArrayList(
									Arrays.asList(previewUrl));

							Bundle bundle = new Bundle();
							bundle.putSerializable("url", prviewUrlList);
							fragment.setArguments(bundle);
							showDetailFragment(fragment);

						} else {
							showToast(AppUtils
									.getString2(R.string.doc_enterprise_preview_url_null));
						}
					}
				} else {
					showToast(rep.getResultmessage());
				}
			}
			break;
		default:
			break;
		}
	}

	public void openDocument(DocumentList doc, String documentid,
			boolean isToDownload) {
		// While a request is in progress, new open requests are dropped.
		if (isProgressShowing()) {
			return;
		}
		if (isToDownload) {

			// A document that is already downloaded gets no request; the next stacked document is
			// handled instead, so a batch skips files already present.
			if (DocumentTransferHelper.isDocumentDownloaded(
					doc.getDocumentid(), activity)) {

				DocumentList busDoc = popDocument();
				if (null != busDoc) {
					openDocument(busDoc, busDoc.getDocumentid(), true);
				}

			} else {
				document = doc;

				this.documentId = documentid;
				downloadOp = isToDownload;
				getHandler().sendEmptyMessage(4006);
			}

		} else {

			document = doc;

			this.documentId = documentid;
			downloadOp = isToDownload;
			getHandler().sendEmptyMessage(4006);
		}

	}

	/**
	 * Entering a folder pushes it onto the breadcrumb, retitles the screen and reloads the list
	 * for the new folder id.
	 */
	public void enterFolder(FolderList folder) {
		folderId = folder.getFolderid();
		folderPath.add(folder);
		setMainTitle(folder.getFoldername());
		clearDocList();
	}

	public void toggleSelection(Object target, boolean isToAdd) {
		// A null target changes nothing but still refreshes the download button; adds ignore
		// duplicates and removes ignore items that are absent.
		if (null != target) {
			if (isToAdd) {
				if (!selectedItems.contains(target)) {
					selectedItems.add(target);
				}
			} else {
				if (selectedItems.contains(target)) {
					selectedItems.remove(target);
				}
			}

		}

		updateDownloadButton();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK
				&& requestCode == 16391) {
			resetSelection();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The root breadcrumb is added once per fragment instance, before any view exists.
		addRootFolder();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(
				R.layout.mobark_pad_fragment_enterprise_share, container,
				false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Only unregisters if registerDownloadReceiver ran, which happens at the end of
		// onViewCreated.
		if (null != downloadedReceiver) {
			activity.unregisterReceiver(downloadedReceiver);
		}

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initViews(view);
		selectRightLayout();
		docAdapter.setKeyword(shareId);
		docAdapter.setParentId(passwd);
		// Without an encryption key the items are not shown yet; the auth reply (1034) calls
		// showDocuments after success.
		if (StringUtils.isEmpty(GlobalSet.encrykey)) {
			retryCount = 0;
			showProgress();
			getHandler().sendEmptyMessage(4096);
		} else {
			showDocuments();
		}

		registerDownloadReceiver();
	}

	public void selectRightLayout() {
		if (null != dirText) {
			dirText.setOnClickListener(new ShareToolbarClickListener(this));
		}
		// All listeners are attached here; the buttons are bound through bindButtons.
		docList.setXListViewListener(new ShareRefreshListener(this));
		if (null != docDirOtherLayout) {
			docDirOtherLayout
					.setOnClickListener(new ShareHideClickListener(this));
		}
		if (null != docDirList) {
			docDirList.setOnItemClickListener(new ShareBreadcrumbClickListener(
					this));
		}
		bindButtons();
	}

	public void showCancelButton() {
		rightTitle2.setVisibility(View.VISIBLE);
		// The cancel title becomes visible and its click listener is set each time selection mode
		// is shown.
		rightTitle2
				.setOnClickListener(new EnterpriseShareClickListener(this));
	}

	public void handleBack() {
		// Back is handled in order: close the folder overlay, leave selection mode by clicking
		// cancel, go up one folder, otherwise pop the fragment. For example, with the path root >
		// A, back removes A, sets folderId to "-1" and reloads the list.
		if (isDirShowing()) {
			setDirVisibility(View.GONE);
		} else if (bottomBar.getVisibility() == View.VISIBLE) {
			rightTitle2.performClick();
		} else if (folderPath.size() > 1) {
			folderPath.remove(folderPath.size() - 1);
			FolderList f = (FolderList) folderPath.get(folderPath.size() - 1);
			folderId = f.getFolderid();
			setMainTitle(f.getFoldername());
			clearDocList();
		} else {
			popBackStackSafe();
		}
	}


}
