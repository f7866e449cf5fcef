/*
 * Browses a folder tree of documents of one type (enterprise, personal or shared, taken from the
 * "type" extra), lists one folder at a time and runs operations on the selected entries. UI
 * actions post message codes to the handler. handleMessage builds a request event for each code
 * and hands it to handleResponseAsync, and the answer comes back under a second code whose branch
 * updates the list, toasts or chains the next step. folderStack holds the path from the root to
 * the current folder, and folderId and currentFolder mirror its top, so every navigation path
 * updates all three before refreshing. selectedObjs is the multi-selection the bottom bars act on;
 * pendingOp, selectedDocs, newName and operationPosition carry one operation from
 * setPendingOperation to its response; downloadQueue feeds downloads one URL request at a time.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.mobileark.net.event.mcm.DocuementsShareEvent;
import com.welmerex.mobileark.net.event.mcm.DocumentsOperatorEvent;
import com.welmerex.mobileark.net.event.mcm.DocumentsOperatorEvent.OP;
import com.welmerex.mobileark.net.event.mcm.GetDocDownloadUrlOrPreviewUrlEvent;
import com.welmerex.mobileark.net.event.mcm.GetDocumentListEvent;
import com.welmerex.mobileark.net.obj.DocumentList;
import com.welmerex.mobileark.net.obj.FolderList;
import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;
import com.welmerex.mobileark.net.rsp.mcm.GetDocDownloadUrlOrPreviewUrlRsp;
import com.welmerex.mobileark.net.rsp.mcm.GetDocumentListRsp;
import com.welmerex.mobileark.receiver.DocDownloadedBroadCastReceiver;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.widget.XListView;
import com.welmerex.mobileark.ui.widget.ActionSheetDialog;
import com.welmerex.mobileark.ui.widget.InputDialogBuilder;
import com.welmerex.mobileark.ui.widget.OnIndexChangeListener;
import com.welmerex.mobileark.ui.adapter.mcm.EnterpriseFileAdapter;
import com.welmerex.mobileark.ui.adapter.mcm.FolderListAdapter2;
import com.welmerex.mobileark.ui.adapter.mcm.OpMenuAdapter;
import com.welmerex.mobileark.manager.DocDownloadManager;
import com.welmerex.mobileark.manager.DocUploadManager;
import com.welmerex.mcm.DocumentTransferHelper;
import com.welmerex.util.AppUtils;
import com.welmerex.util.LogUtil;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.DateUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class EnterpriseDocActivity extends BaseActivity {

	static final String noPermissionText = AppUtils.getString2(R.string.doc_enterprise_no_permission);

	/**
	 * Toast used by the selection actions other than download when nothing is selected; download
	 * shows its own text.
	 */
	private static final String selectToast = AppUtils.getString2(R.string.doc_enterprise_select_toast);

	private static final String logTag = EnterpriseDocActivity.class
			.getSimpleName();

	/**
	 * Registered in registerReceivers and unregistered in onDestroy together with
	 * docDownloadedReceiver.
	 */
	BroadcastReceiver uploadReceiver;

	/**
	 * Container of the folder path list; setListBackground dims it half-transparent while the list
	 * or the operations grid is open.
	 */
	private View dirListLayout;

	/**
	 * Path bar showing the folderStack names; tapping it opens dirList, and it is hidden while the
	 * operations grid is shown.
	 */
	private TextView dirText;

	/**
	 * Area beside the folder path list; tapping it closes the list.
	 */
	private View dirOtherLayout;

	/**
	 * May be absent from the layout, so each use checks it for null.
	 */
	private ListView dirList;

	/**
	 * Filled from folderStack when the path bar is tapped, so its positions index folderStack.
	 */
	FolderListAdapter2 dirAdapter;

	/**
	 * Operations menu grid; for the share type, bindViews and updateShareOpsGrid remove or restore
	 * entries, which shifts the badge index used in updateOpsBadge.
	 */
	private GridView opsGrid;
	private OpMenuAdapter opsAdapter;

	/**
	 * Bottom bar for non-personal types; updateBottomBar shows exactly one of the two bars, chosen
	 * by fileType.
	 */
	private LinearLayout bottomBarLayout;

	private LinearLayout personBottomBarLayout;

	/**
	 * Documents given to the pending operation. For a batch it is the passed list itself; for a
	 * single document it is a one-item list reused across calls.
	 */
	ArrayList selectedDocs;

	/**
	 * New name for a rename or a new folder; refreshItemAt combines it with docType when it
	 * redraws a renamed row.
	 */
	private String newName;

	/**
	 * Type of the single document being renamed, appended after a dot to the new name; null when
	 * the operation target is not a DocumentList.
	 */
	private String docType;

	/**
	 * Document whose download or preview URL is requested under message 4006; the 1062 branch
	 * fills in its URL and folder before handing it to the downloader.
	 */
	private DocumentList pendingDocument;

	private String documentId;

	private TextView downloadBtn, delBtn, copyBtn, moveBtn, fxBtn;
	private TextView personDownloadBtn, personDelBtn, personFxBtn,
			personGxBtn, personGdBtn;

	/**
	 * Told about finished downloads; registered for "doc_downloaded_bcr_action".
	 */
	private DocDownloadedBroadCastReceiver docDownloadedReceiver;
	/**
	 * Folder shown now; null at the root until a folder is entered or returned to. For the share
	 * type, its permission decides whether fxBtn is enabled.
	 */
	private FolderList currentFolder;

    protected XListView docList;
	protected EnterpriseFileAdapter docListAdapter;
    /**
     * Slides the operations grid up by its own height over 300 ms when it is hidden.
     */
    Animation slideAnimation;
	/**
	 * When false, updatePathBar leaves the path bar and the list margin untouched.
	 */
	protected boolean showDirPath = true;

	/**
	 * When true, onCreate starts a pull refresh, which loads the root listing.
	 */
	protected boolean autoRefresh = true;

	/**
	 * When false, back skips every in-activity step and leaves the activity at once.
	 */
	protected boolean backEnabled = true;

	/**
	 * Pull refresh only posts the list request while this is true; otherwise the header is stopped
	 * at once.
	 */
	public boolean listLoadEnabled = true;

	/**
	 * Id sent as folderid in the list request; "-1" is the root here, as set by initRootFolder and
	 * compared in the share menu and badge logic.
	 */
	String folderId = "-1";

	/**
	 * True for the personal root; afterwards copied from each folder entered or returned to.
	 */
	boolean manageFolder = false;

	public static enum ORDER {
		SIZE_ORDER, TIME_ORDER, NAME_ORDER
	};

	/**
	 * Null sends the list request with no order set; otherwise one of the three order setters is
	 * applied.
	 */
	ORDER sortOrder = null;

	/**
	 * Set when a list request is posted and cleared on any 1058 answer, so overlapping pull
	 * refreshes are stopped instead of sending a second request.
	 */
	boolean requesting = false;

	/**
	 * FolderList entries from the root (index 0) to the current folder. It holds at least the root
	 * after onCreate, which the size-1 lookups rely on.
	 */
	ArrayList folderStack = new ArrayList();

	/**
	 * Adapter position of the row a single-item delete or rename targets; -99 until the first
	 * single operation sets it.
	 */
	private int operationPosition = -99;
	/**
	 * Operation sent under 4005 and read again in the 1061 answer and in refreshItemAt to decide
	 * how the list is updated.
	 */
	private OP pendingOp = null;
	/**
	 * Chooses the download op (true) or the preview op (false) in the URL request, and which
	 * branch handles its answer.
	 */
	private boolean downloading = false;
	/**
	 * Rows ticked in selection mode; each bottom-bar action reads it and clearSelectionAndHide
	 * empties it.
	 */
	ArrayList selectedObjs = new ArrayList();
	/**
	 * Popped from the end, so for a selection A, B, C the download of C starts first, then B, then
	 * A as each URL answer arrives.
	 */
	private ArrayList downloadQueue = new ArrayList();
	/**
	 * Set by setPendingOperation; a successful batch delete clears the selection and reloads the
	 * whole list instead of one row.
	 */
	boolean batchOperation = false;
	/**
	 * Defaults to the enterprise type; onCreate replaces it with the "type" extra when that is
	 * non-empty.
	 */
	protected String fileType = DocumentList.FILE_TYPE.ENTERPRISE.getValue();

	/**
	 * Pushes the root entry with id "-1" and names the root and the title after the type. A type
	 * matching none of the three leaves the root unnamed and the title unchanged. Only the
	 * personal root turns on manageFolder.
	 */
	private void initRootFolder() {
		FolderList f = new FolderList();
		f.setFolderid("-1");
		f.setType(fileType);

		if (fileType.equals(DocumentList.FILE_TYPE.PERSON.getValue())) {

			manageFolder = true;
			setMainTitle(AppUtils.getString2(R.string.doc_enterprise_personal));
			f.setFoldername(AppUtils.getString2(R.string.doc_enterprise_personal));
		} else if (fileType.equals(DocumentList.FILE_TYPE.ENTERPRISE.getValue())) {
			setMainTitle(getResources().getString(R.string.doc_enterprise_corporate));
			f.setFoldername(AppUtils.getString2(R.string.doc_enterprise_corporate));
		} else if (fileType.equals(DocumentList.FILE_TYPE.SHARE.getValue())) {

			setMainTitle(AppUtils.getString2(R.string.doc_enterprise_share));
			f.setFoldername(AppUtils.getString2(R.string.doc_enterprise_share));
		}
		folderStack.add(f);

	}

	/**
	 * Takes the last queue entry, skipping entries that are not DocumentList by recursing into the
	 * rest; returns null once the queue is empty.
	 */
	private DocumentList popDownloadQueue() {
		DocumentList oo = null;
		if (downloadQueue == null || downloadQueue.size() == 0) {
			return null;
		}
		Object o = downloadQueue.remove(downloadQueue.size() - 1);

		if (o != null) {
			if (o instanceof DocumentList) {
				oo = (DocumentList) o;
			} else {
				oo = popDownloadQueue();
			}
		}
		return oo;
	}

	/**
	 * Each button is wired only if the layout has it. Both bars share download and delete; the
	 * personal fx button opens the share screen, the personal gx button opens McmFxActivity like
	 * fxBtn, and the personal gd button offers copy or move.
	 */
	private void bindClickListeners() {

		if (downloadBtn != null) {
			downloadBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					downloadSelected();
				}

			});
		}
		if (delBtn != null) {
			delBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					confirmDelete();

				}

			});
		}
		if (copyBtn != null) {
			copyBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					copySelected();

				}
			});
		}
		if (moveBtn != null) {
			moveBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					moveSelected();

				}

			});
		}
		if (fxBtn != null) {
			fxBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					startFxSelected();

				}

			});
		}

		if (personDownloadBtn != null) {
			personDownloadBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					downloadSelected();
				}

			});
		}
		if (personDelBtn != null) {
			personDelBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					confirmDelete();

				}

			});
		}
		if (personFxBtn != null) {
			personFxBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					startShare();

				}

			});
		}
		if (personGxBtn != null) {
			personGxBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					startFxSelected();

				}

			});
		}
		if (personGdBtn != null) {
			personGdBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					showCopyMoveDialog();

				}

			});
		}
	}

	/**
	 * Posts message 25, which sends selectedObjs in a share event whose answer arrives as 8888.
	 */
	final void shareSelected() {
		if (selectedObjs == null || selectedObjs.size() == 0) {
			showToast(selectToast);
		} else {
			// share the selected documents
			getHandler().sendEmptyMessage(25);
		}
	}

	/**
	 * Opens an action sheet whose option index 0 runs copySelected and index 1 runs moveSelected;
	 * the sheet is dismissed after either choice.
	 */
	final void showCopyMoveDialog() {
		if (selectedObjs == null || selectedObjs.size() == 0) {
			showToast(selectToast);
			return;
		}

		final ActionSheetDialog dialog = new ActionSheetDialog(this);
		dialog.setCancelText(AppUtils.getString2(R.string.item_cancel));
		dialog.addOptions(new String[] { AppUtils.getString2(R.string.doc_copy), AppUtils.getString2(R.string.doc_move) });
		dialog.setListener(new OnIndexChangeListener() {

			@Override
			public void onIndexChange(int which) {

				if (which == 0) {
					copySelected();
				} else if (which == 1) {
					moveSelected();
				}
				dialog.dismiss();
			}

		});

		dialog.setCancelableOutside(true);

		dialog.showSheet();
	}

	/**
	 * Sends the selection to the share screen under request code 274; a RESULT_OK answer clears
	 * the selection and refreshes the list.
	 */
	final void startShare() {
		if (selectedObjs == null || selectedObjs.size() == 0) {
			showToast(selectToast);
			return;
		}

		Intent intent = new Intent(this, McmShareActivity.class);

		intent.putExtra("obj", selectedObjs);
		startActivityForResult(intent, 274);

	}

	/**
	 * The message names the count when several rows are selected; with 3 selected it is the head
	 * text, then "3", then the end text. Confirming queues a batch delete of selectedObjs.
	 */
	final void confirmDelete() {
		if (selectedObjs == null || selectedObjs.size() == 0) {
			showToast(selectToast);
			return;
		}
		InputDialogBuilder builder = new InputDialogBuilder(this);
		builder
				.setTitle(AppUtils.getString2(R.string.doc_delete))
				.setMessage(
						selectedObjs.size() == 1 ? AppUtils.getString2(R.string.doc_enterprise_del1)
								: (AppUtils.getString2(R.string.doc_enterprise_del_head) + selectedObjs
										.size() + AppUtils.getString2(R.string.doc_enterprise_del_end)))
				.setPositiveButton(AppUtils.getString2(R.string.item_ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								setPendingOperation(OP.OP_DEL, selectedObjs, null, 0, true);
							}
						})
				.setNegativeButton(AppUtils.getString2(R.string.item_cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create().show();
	}

	/**
	 * Opens the folder picker with the selection and the copy op so a destination can be chosen.
	 */
	final void copySelected() {
		if (selectedObjs == null || selectedObjs.size() == 0) {
			showToast(selectToast);
			return;
		}
		DocumentTransferHelper.openFolderListForFragment(this, null,
				selectedObjs, OP.OP_COPY, fileType);
	}

	/**
	 * Copies the selection into downloadQueue. If all of it is already downloaded only a toast is
	 * shown. Otherwise the last entry starts at once and the rest are chained from the 1062
	 * answer. The selection is cleared in both cases.
	 */
	final void downloadSelected() {
		if (selectedObjs == null || selectedObjs.size() == 0) {
			showToast(AppUtils.getString2(R.string.doc_enterprise_select_doconly));
			return;
		}
		downloadQueue.clear();
		downloadQueue.addAll(selectedObjs);
		if (DocumentTransferHelper.allDocumentsDownloaded(downloadQueue,
				this.getApplication())) {
			showToast(AppUtils.getString2(R.string.doc_enterprise_downloaded_before));
		} else {
			String toast = "";
			if (selectedObjs.size() > 1) {
				toast = AppUtils.getString2(R.string.dpc_enterprise_doc_etc);
			}

			DocumentList d = popDownloadQueue();
			// The first name is shown, with a suffix added only when more than one row was
			// selected.
			showToast(AppUtils.getString2(R.string.doc_enterprise_download_start)
					+ d.getDocumentname() + toast);
			downloadOrPreview(d, d.getDocumentid(), true);

		}
		clearSelectionAndHide();
	}

	/**
	 * Passes the selection under "objs" and expects no result back.
	 */
	final void startFxSelected() {
		if (selectedObjs == null || selectedObjs.size() == 0) {
			showToast(selectToast);
			return;
		}
		Intent intent = new Intent(this, McmFxActivity.class);

		intent.putExtra("objs", selectedObjs);
		startActivity(intent);
	}

	/**
	 * Same as copySelected but with the move op.
	 */
	final void moveSelected() {
		if (selectedObjs == null || selectedObjs.size() == 0) {
			showToast(selectToast);
			return;
		}
		DocumentTransferHelper.openFolderListForFragment(this, null,
				selectedObjs, OP.OP_MOVE, fileType);
	}

	/**
	 * Empties the list, then goes through the pull-refresh header, so the request still passes the
	 * requesting and listLoadEnabled checks in onRefresh.
	 */
	public final void refreshListView() {
		docListAdapter.clearItems();
		docListAdapter.notifyDataSetChanged();
        docList.startRefresh();
	}

	/**
	 * Empties the list and posts the list request directly, without the refresh header or the
	 * requesting check.
	 */
	final void reloadFileList() {
		docListAdapter.clearItems();
		docListAdapter.notifyDataSetChanged();
		getHandler().sendEmptyMessage(4004);
	}

	/**
	 * Leaves selection mode and restores the title icons. The GONE call to updateBottomBar also
	 * recomputes the download count.
	 */
	final void clearSelectionAndHide() {
		selectedObjs.clear();
		showFirstAndSecond();
		hideRightTitle();
		docListAdapter.setSelectionMode(false);
		docListAdapter.notifyDataSetChanged();
		this.updateBottomBar(View.GONE);
	}

	/**
	 * Closes the folder list first, then flips the grid, and sets the side area and the dimming to
	 * the grid's new visibility.
	 */
	final void toggleOpsPanel() {
		setDirVisibility(View.GONE);
		toggleDirBar();
		setOtherLayoutVisibility(opsGrid.getVisibility());
		setListBackground(opsGrid.getVisibility());
	}

	/**
	 * The grid and the path text take turns: showing the grid hides the path text, and hiding the
	 * grid shows it again.
	 */
	private void toggleDirBar() {
		if (opsGrid.getVisibility() == View.VISIBLE) {
			opsGrid.startAnimation(slideAnimation);
			hideOpsGrid();
		} else {
			opsGrid.setVisibility(View.VISIBLE);
			dirText.setVisibility(View.GONE);
		}
	}

	final void hideOpsGrid() {
		opsGrid.setVisibility(View.GONE);
		showDirText();
	}

	private void showDirText() {
		dirText.setVisibility(View.VISIBLE);
	}

	final boolean isListVisible() {
		return dirList != null && dirList.getVisibility() == View.VISIBLE;
	}

	/**
	 * Share type only. At the root a 5-entry grid loses three entries; inside a folder a 2-entry
	 * grid gets them back. The count checks keep each change from applying twice.
	 */
	private void updateShareOpsGrid() {
		if (fileType.equals(DocumentList.FILE_TYPE.SHARE.getValue())) {

			if ("-1".equals(folderId)) {
				if (opsAdapter.getCount() == 5) {
					opsAdapter.removeItems(0, 0, 0);
				}
			} else {

				if (opsAdapter.getCount() == 2) {
					opsAdapter.prependItems();
				}
			}

			opsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sets the list's top margin to the path bar's height so the bar lies over the list's top,
	 * then writes the path joined with " > ". With folders Root, A and B this gives "Root > A >
	 * B".
	 */
	final void updatePathBar() {

		if (showDirPath) {
			dirText.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) docList.getLayoutParams();
            // 层叠上去
            layoutParams.topMargin = dirText.getLayoutParams().height;
            docList.setLayoutParams(layoutParams);
			String pathString = buildPathString(" > ");
			dirText.setText(pathString);
		}
	}

	/**
	 * Confirming with a non-empty name queues a new-folder operation; an empty name closes the
	 * dialog and does nothing.
	 */
	final void showNewFolderDialog() {
		InputDialogBuilder builder = new InputDialogBuilder(this);

		final InputDialogBuilder _builder = builder;

		builder.setTitle(AppUtils.getString2(R.string.doc_enterprise_new_folder))
				.setNegativeButton(AppUtils.getString2(R.string.item_ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								String name = _builder.getInputResult();
								if (StringUtils.isNotEmpty(name)) {
									setPendingOperation(OP.OP_NEWFOLDER, null, name, 0, false);
								}
							}
						})
				.setPositiveButton(AppUtils.getString2(R.string.item_cancel), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						}).create().show();
	}

	/**
	 * Recomputes button states after each selection change. Download is enabled only when every
	 * selected item can be downloaded. On the non-personal bar, delete, copy, move and fx are
	 * enabled together only when every item can be managed.
	 */
	private void updateBottomButtons() {

		boolean downloadAllAllowed = DocumentTransferHelper
				.canDownloadAll(selectedObjs);
		if (fileType.equals(DocumentList.FILE_TYPE.PERSON.getValue())) {
			if (downloadAllAllowed) {
				personDownloadBtn.setCompoundDrawablesWithIntrinsicBounds(
						null,
						getResources().getDrawable(
								R.drawable.mobark_doc_list_download_selector),
						null, null);
				personDownloadBtn.setEnabled(true);

			} else {
				personDownloadBtn.setCompoundDrawablesWithIntrinsicBounds(
						null,
						getResources().getDrawable(
								R.drawable.mobark_doc_list_download_un),
						null, null);
				personDownloadBtn.setEnabled(false);
			}
		} else {

			boolean manageAllAllowed = DocumentTransferHelper
					.canManageAll(selectedObjs);
			if (downloadAllAllowed) {
				downloadBtn.setCompoundDrawablesWithIntrinsicBounds(
						null,
						getResources().getDrawable(
								R.drawable.mobark_doc_list_download_selector),
						null, null);
				downloadBtn.setEnabled(true);

			} else {
				downloadBtn.setCompoundDrawablesWithIntrinsicBounds(
						null,
						getResources().getDrawable(
								R.drawable.mobark_doc_list_download_un),
						null, null);
				downloadBtn.setEnabled(false);
			}

			if (manageAllAllowed) {
				delBtn.setCompoundDrawablesWithIntrinsicBounds(
						null,
						getResources().getDrawable(
								R.drawable.mobark_down_delete_selector), null,
						null);
				copyBtn.setCompoundDrawablesWithIntrinsicBounds(
						null,
						getResources().getDrawable(
								R.drawable.mobark_doc_list_copy_selector),
						null, null);
				moveBtn.setCompoundDrawablesWithIntrinsicBounds(
						null,
						getResources().getDrawable(
								R.drawable.mobark_doc_list_move_selector),
						null, null);
				fxBtn.setCompoundDrawablesWithIntrinsicBounds(
						null,
						getResources().getDrawable(
								R.drawable.mobark_doc_list_qxgx_selector),
						null, null);
				fxBtn.setEnabled(true);
				delBtn.setEnabled(true);
				copyBtn.setEnabled(true);
				moveBtn.setEnabled(true);
			} else {
				delBtn.setCompoundDrawablesWithIntrinsicBounds(
						null,
						getResources().getDrawable(
								R.drawable.mobark_doc_list_del_un), null,
						null);
				copyBtn.setCompoundDrawablesWithIntrinsicBounds(
						null,
						getResources().getDrawable(
								R.drawable.mobark_doc_list_copy_un), null,
						null);
				moveBtn.setCompoundDrawablesWithIntrinsicBounds(
						null,
						getResources().getDrawable(
								R.drawable.mobark_doc_list_move_un), null,
						null);
				fxBtn.setCompoundDrawablesWithIntrinsicBounds(
						null,
						getResources().getDrawable(
								R.drawable.mobark_doc_list_qxgx_un), null,
						null);
				fxBtn.setEnabled(false);
				delBtn.setEnabled(false);
				copyBtn.setEnabled(false);
				moveBtn.setEnabled(false);

			}
		}
	}

	/**
	 * Uploads into the folder at the top of folderStack and passes the stack joined with "/" as
	 * its path.
	 */
	private void uploadFiles(ArrayList selectedData) {
		DocumentTransferHelper.uploadFiles(this, selectedData, ((FolderList) folderStack.get(
				folderStack.size() - 1)).getFolderid(), DeviceUtil.joinList(
				folderStack, "/"), fileType);
	}

	/**
	 * Puts the delimiter between names but not after the last one; the right side of the condition
	 * alone decides this.
	 */
	private String buildPathString(String delim) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < folderStack.size(); i++) {
			b.append(((FolderList) folderStack.get(i)).getFoldername());
			if (i < folderStack.size() && (folderStack.size() - 1 != i)) {
				b.append(delim);
			}
		}
		return b.toString();
	}

	/**
	 * The side area and the dimming follow the list even when dirList itself is missing.
	 */
	final void setDirVisibility(int visibility) {
		if (dirList != null) {
			dirList.setVisibility(visibility);
		}
		dirOtherLayout.setVisibility(visibility);
		setListBackground(visibility);
	}

	final void setOtherLayoutVisibility(int visibility) {
		dirOtherLayout.setVisibility(visibility);
	}

	final void setListBackground(int visibility) {
		if (visibility == View.VISIBLE) {
			dirListLayout.setBackgroundColor(getResources().getColor(
					R.color.m_color_half_transparent));
		} else {
			dirListLayout.setBackgroundColor(getResources().getColor(
					R.color.transparent));
		}
	}

	/**
	 * Both receivers are created here and must be unregistered in onDestroy.
	 */
	private void registerReceivers() {
		docDownloadedReceiver = new DocDownloadedBroadCastReceiver();
		docDownloadedReceiver.setActivity(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("doc_downloaded_bcr_action");
		registerReceiver(docDownloadedReceiver, filter);

		// The upload callback names the folder it uploaded into; the list reloads when it is this one.
		uploadReceiver = new DocUploadSuccessReceiver(this);

		IntentFilter uploadFilter = new IntentFilter();
		uploadFilter.addAction("doc_upload_success_action");
		registerReceiver(uploadReceiver, uploadFilter);
	}

	/**
	 * onCreate uses docListAdapter right after super.onCreate returns, so this binding must have
	 * run by then.
	 */
	@Override
	public void bindViews() {
		super.bindViews();
		showBackMenu();
		secondImage.setImageResource(R.drawable.mobark_doc_menu_selector);
		showFirstAndSecond();

		opsGrid = (GridView) findViewById(R.id.mobark_ops_grid);
		if (opsGrid != null) {
			opsAdapter = new OpMenuAdapter(this);
			if (fileType.equals(DocumentList.FILE_TYPE.SHARE.getValue())) {
				// The share type starts with four grid entries removed.
				opsAdapter.removeItems(0, 0, 0, 0);
			}
			opsGrid.setAdapter(opsAdapter);
		}
		dirListLayout = findViewById(R.id.mobark_docdir_list_layout);
		dirText = (TextView) findViewById(R.id.mobark_filelist_dir);
		dirOtherLayout = findViewById(R.id.mobark_docdir_other_layout);
		dirList = (ListView) findViewById(R.id.mobark_docdir_list);
		if (dirList != null) {
			dirAdapter = new FolderListAdapter2(this);
			dirList.setAdapter(dirAdapter);
		}
		docList = (XListView) findViewById(R.id.mobark_doc_list);

		// Paging is off; each folder listing arrives in one answer, as isLoadEnd states.
		docList.setPullLoadEnable(false);
		docListAdapter = new EnterpriseFileAdapter(this);
		docList.setAdapter(docListAdapter);

		bottomBarLayout = (LinearLayout) findViewById(R.id.mobark_activity_doc_bottombar_layout_1);
		downloadBtn = (TextView) findViewById(R.id.mobark_download_btn);
		delBtn = (TextView) findViewById(R.id.mobark_del_btn);
		copyBtn = (TextView) findViewById(R.id.mobark_copy_btn);
		moveBtn = (TextView) findViewById(R.id.mobark_move_btn);
		fxBtn = (TextView) findViewById(R.id.mobark_fx_btn);

		personBottomBarLayout = (LinearLayout) findViewById(R.id.mobark_activity_doc_bottombar_person_layout_1);
		personDownloadBtn = (TextView) findViewById(R.id.mobark_person_download_btn);
		personDelBtn = (TextView) findViewById(R.id.mobark_person_del_btn);
		personFxBtn = (TextView) findViewById(R.id.mobark_person_fx_btn);
		personGxBtn = (TextView) findViewById(R.id.mobark_person_gx_btn);
		personGdBtn = (TextView) findViewById(R.id.mobark_person_gd_btn);

        // Y moves from 0 to -1 times the grid's own height, so the grid slides up out of view.
        slideAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        slideAnimation.setDuration(300);
	}

	/**
	 * VISIBLE resets the icons of the bar for this type. For the share type, copy and move are
	 * hidden and fx is enabled only when currentFolder permits it. Any other status only
	 * recomputes the download count. The personal type uses the personal bar and hides the other
	 * one, and the other types do the reverse.
	 */
	public void updateBottomBar(int display_status) {
		if (display_status == View.VISIBLE) {

			if (fileType.equals(DocumentList.FILE_TYPE.PERSON.getValue())) {
				personDownloadBtn
						.setCompoundDrawablesWithIntrinsicBounds(
								null,
								getResources()
										.getDrawable(
												R.drawable.mobark_doc_list_download_selector),
								null, null);
				personDelBtn
						.setCompoundDrawablesWithIntrinsicBounds(
								null,
								getResources()
										.getDrawable(
												R.drawable.mobark_down_delete_selector),
								null, null);
				personFxBtn.setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(
								R.drawable.mobark_doc_list_fx_selector), null,
						null);
				personGxBtn.setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(
								R.drawable.mobark_doc_list_gx_selector), null,
						null);
				personGdBtn.setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(
								R.drawable.mobark_doc_list_more_selector),
						null, null);
			} else {
				downloadBtn
						.setCompoundDrawablesWithIntrinsicBounds(
								null,
								getResources()
										.getDrawable(
												R.drawable.mobark_doc_list_download_selector),
								null, null);
				delBtn
						.setCompoundDrawablesWithIntrinsicBounds(
								null,
								getResources()
										.getDrawable(
												R.drawable.mobark_down_delete_selector),
								null, null);
				copyBtn
						.setCompoundDrawablesWithIntrinsicBounds(
								null,
								getResources()
										.getDrawable(
												R.drawable.mobark_doc_list_copy_selector),
								null, null);
				moveBtn
						.setCompoundDrawablesWithIntrinsicBounds(
								null,
								getResources()
										.getDrawable(
												R.drawable.mobark_doc_list_move_selector),
								null, null);

				// The count badge is hidden while the non-personal bar is up.
				imgNum.setVisibility(View.GONE);
				if (fileType.equals(DocumentList.FILE_TYPE.SHARE.getValue())) {
					copyBtn.setVisibility(View.GONE);
					moveBtn.setVisibility(View.GONE);
					fxBtn.setVisibility(View.VISIBLE);

					if (currentFolder != null && currentFolder.isQxgxPermit()) {
						fxBtn.setEnabled(true);
						fxBtn
								.setCompoundDrawablesWithIntrinsicBounds(
										null,
										getResources()
												.getDrawable(
														R.drawable.mobark_doc_list_qxgx_selector),
										null, null);
					} else {
						fxBtn.setEnabled(false);
						fxBtn.setCompoundDrawablesWithIntrinsicBounds(null,
								getResources().getDrawable(
										R.drawable.mobark_doc_list_qxgx_un),
								null, null);
					}
				} else {
					copyBtn.setVisibility(View.VISIBLE);
					moveBtn.setVisibility(View.VISIBLE);
					fxBtn.setVisibility(View.GONE);
				}
			}
		} else {
			updateDownloadCount();
		}

		if (fileType.equals(DocumentList.FILE_TYPE.PERSON.getValue())) {
			bottomBarLayout.setVisibility(View.GONE);
			personBottomBarLayout.setVisibility(display_status);
		} else {
			bottomBarLayout.setVisibility(display_status);
			personBottomBarLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Requests go out under 4004, 4005, 25 and 4006, and their answers come back under 1058, 1061,
	 * 8888 and 1062 respectively.
	 */
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

		// request the document list of the current folder
		case 4004: {

			// Set before posting so onRefresh refuses a second request until the 1058 answer.
			requesting = true;
			LogUtil.log(logTag, "GETENTERPRISEFILELIST_MSGNO");
			GetDocumentListEvent p = new GetDocumentListEvent();
			if (this.sortOrder != null) {
				switch (sortOrder) {
				case TIME_ORDER:
					p.setTimeOrder();
					break;
				case SIZE_ORDER:
					p.setSizeOrder();
					break;
				case NAME_ORDER:
					p.setNameOrder();
					break;
				}
			}
			// Type and folder are read at handling time, so callers must set folderId before
			// posting 4004.
			p.type = fileType;
			p.folderid = folderId;

			GetDocumentListRsp rsp = new GetDocumentListRsp();
            rsp.setType(fileType);
			handleResponseAsync(p, rsp);
			break;
		}

		// document list response
		case 1058: {
			// Cleared before the type check, so any 1058 message unblocks pull refresh.
			requesting = false;
			if (msg.obj instanceof GetDocumentListRsp) {
				LogUtil.log(logTag, "GetDocumentListRsp.CMD_GetDocumentlist");

				GetDocumentListRsp rsp = (GetDocumentListRsp) msg.obj;

				if (rsp.isOK()) {
                    docList.stopRefresh();
                    docList.setRefreshTime(DateUtils.formatWithYesterdayLabel(new Date(),"yyyy-MM-dd HH:mm:ss"));
					// On failure only a toast is shown, so a list emptied by refreshListView stays
					// empty.
					docListAdapter.setItems(rsp.getfList());
					docListAdapter.notifyDataSetChanged();
				} else {
					showToast(rsp.getResultmessage());
				}
                docList.stopRefresh();
                docList.postInvalidate();

				// Runs on every list answer, so the path and the share grid follow the folder just
				// loaded.
				updatePathBar();
				updateShareOpsGrid();
			}
			break;
		}

		// run the pending document operation
		case 4005: {
			showWaitDialog();
			DocumentsOperatorEvent event = new DocumentsOperatorEvent();
			event.setOp(pendingOp);
			event.setDatas(this.selectedDocs);
			event.setNewName(newName);
			event.setType(fileType);

			// Only a new folder needs a destination, namely the top of folderStack.
			if (pendingOp == OP.OP_NEWFOLDER) {
				if (folderStack.size() > 0) {
					event.setDestFolderId(((FolderList) folderStack.get(folderStack.size() - 1))
							.getFolderid());
				}
			}

			BaseJsonResponseMsg rsp = new BaseJsonResponseMsg();
			// Routes the answer to the 1061 branch.
			rsp.setMsgno(1061);
			handleResponseAsync(event, rsp);
			break;
		}

		// share the selected documents
		case 25: {
			showWaitDialog();
			DocuementsShareEvent event = new DocuementsShareEvent();
			event.setDatas(this.selectedObjs);
			BaseJsonResponseMsg rsp = new BaseJsonResponseMsg();
			// Routes the answer to the 8888 branch.
			rsp.setMsgno(8888);
			handleResponseAsync(event, rsp);
			break;
		}

		// share response
		case 8888: {
			this.dismissDialogs();
			if (msg.obj instanceof BaseJsonResponseMsg) {

				BaseJsonResponseMsg rsp = (BaseJsonResponseMsg) msg.obj;

				if (rsp.isOK()) {
					showToast(AppUtils.getString2(R.string.doc_enterprise_act_success));
					clearSelectionAndHide();
					docList.startRefresh();
				} else {
					showToast(rsp.getResultmessage());
				}
			}
		}
			break;
		// document operation response
		case 1061: {
			if (msg.obj instanceof BaseJsonResponseMsg) {
				this.dismissDialogs();
				BaseJsonResponseMsg rsp = (BaseJsonResponseMsg) msg.obj;

				// A batch delete clears the selection and reloads the list. A single delete or
				// rename changes only its row at operationPosition. A new folder reloads the list.
				// Other operations only show the toast.
				if (rsp.isOK()) {
					showToast(AppUtils.getString2(R.string.doc_enterprise_act_success));
					if (pendingOp != null) {
						if (batchOperation) {
							switch (pendingOp) {
							case OP_DEL:
								clearSelectionAndHide();
								docList.startRefresh();
								break;
							default:
							}
						} else {
							switch (pendingOp) {
							case OP_DEL:
								refreshItemAt(operationPosition);
								break;
							case OP_RENAME:
								refreshItemAt(operationPosition);
								break;
							case OP_NEWFOLDER:
                                docList.startRefresh();
								break;
							default:

							}

						}
					}
				} else {
					showToast(rsp.getResultmessage());
				}
			}
			break;
		}

		// request a download or preview url
		case 4006: {
			showWaitDialog();
			GetDocDownloadUrlOrPreviewUrlEvent event = new GetDocDownloadUrlOrPreviewUrlEvent();
			event.setType(fileType);
			GetDocDownloadUrlOrPreviewUrlRsp rsp = new GetDocDownloadUrlOrPreviewUrlRsp();
			event.setDocumentid(documentId);
			if (downloading) {
				event.setDownloadOp();
			} else {
				event.setPreviewOp();
			}
			handleResponseAsync(event, rsp);
			break;

		}

		// download or preview url response
		case 1062: {
			if (msg.obj instanceof GetDocDownloadUrlOrPreviewUrlRsp) {
				dismissDialogs();
				GetDocDownloadUrlOrPreviewUrlRsp dr = (GetDocDownloadUrlOrPreviewUrlRsp) msg.obj;
				if (dr.isOK()) {

					// The downloaded file's folder is the document's full path when set, otherwise
					// the current stack joined with "/". The next queued document is then
					// requested, and the count is updated once the queue is empty.
					if (downloading) {
						String url = dr.getDocumenturl();
						pendingDocument.setDocumenturl(url);
						if (StringUtils.isNotEmpty(pendingDocument
								.getFullpathfoldername())) {
							pendingDocument.setFoldername(pendingDocument
									.getFullpathfoldername());
						} else {

							pendingDocument.setFoldername(DeviceUtil.joinList(
									folderStack, "/"));
						}
						DocumentTransferHelper.downloadDocument(pendingDocument,
								this);

						DocumentList d = popDownloadQueue();

						if (d != null) {
							downloadOrPreview(d, d.getDocumentid(), true);
						} else {
							updateDownloadCount();
						}
					} else {
						// The preview URLs go to the preview screen as an ArrayList under "url";
						// an empty or missing array gives a toast instead.
						String[] url = dr.getPreviewurl();
						if (url != null && url.length > 0) {
							Intent i = new Intent(this,
									DocFilePreviewActivity.class);
							i.putExtra("url", new ArrayList(Arrays.asList(url)));
							startActivity(i);
						} else {
							showToast(AppUtils.getString2(R.string.doc_enterprise_preview_url_null));
						}
					}
				} else {
					showToast(dr.getResultmessage());
				}
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * A batch keeps operationPosition unchanged, while a single operation records it. An ArrayList
	 * target is kept as it is, and any other object becomes a one-item list. For a rename of one
	 * DocumentList at position 4, selectedDocs holds that one document and operationPosition
	 * becomes 4. A null op posts nothing.
	 */
	public void setPendingOperation(OP op, Object selectedDoc, String newName,
			int position, boolean batchOperation) {
		this.pendingOp = op;
		if (batchOperation) {
			this.batchOperation = batchOperation;

		} else {
			this.batchOperation = false;
			this.operationPosition = position;
		}
		if (selectedDoc != null) {
			if (selectedDoc instanceof ArrayList) {
				selectedDocs = (ArrayList) selectedDoc;
			} else {
				if (selectedDoc instanceof DocumentList) {
					DocumentList d = (DocumentList) selectedDoc;
					docType = d.getType();
				} else {
					docType = null;
				}
				if (selectedDocs == null) {
					selectedDocs = new ArrayList();
				} else {
					selectedDocs.clear();
				}
				selectedDocs.add(selectedDoc);
			}
		}
		this.newName = newName;
		if (pendingOp != null) {
			getHandler().sendEmptyMessage(4005);
		}
	}

	/**
	 * Ignored while the wait dialog shows. An already-downloaded document is skipped and the next
	 * queued one is tried in its place; otherwise its state is stored and the URL request is
	 * posted.
	 */
	public void downloadOrPreview(DocumentList d, String docId, boolean download) {
		if (this.isWaitDialogShowing() == false) {
			if (download && DocumentTransferHelper.isDocumentDownloaded(d.getDocumentid(), this)) {
				DocumentList dub = popDownloadQueue();
				if (dub != null) {
					downloadOrPreview(dub, dub.getDocumentid(), true);
				}
			} else {
				this.pendingDocument = d;
				this.documentId = docId;
				this.downloading = download;
				getHandler().sendEmptyMessage(4006);
			}
		}
	}

	/**
	 * Only the manage flag is taken from the folder.
	 */
	public void setFolderPermissions(FolderList folder) {
		this.manageFolder = folder.isManageFolder();
	}

	/**
	 * Adding an item already present or removing one that is absent changes nothing. Button states
	 * are recomputed on every call, including a null item.
	 */
	public void selectItem(Object docObject, boolean isSelect) {
		if (docObject != null) {
			if (isSelect) {
				if (!selectedObjs.contains(docObject)) {
					selectedObjs.add(docObject);
				}
			} else {
				if (selectedObjs.contains(docObject)) {
					selectedObjs.remove(docObject);
				}
			}
		}
		updateBottomButtons();
	}

	@Override
	public void bindBackClick() {
		// Back first closes an open folder list before leaving.
		backMenuImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isListVisible()) {
					setDirVisibility(View.GONE);
					return;
				}
				onBackPressed();
			}
		});

		if (dirText != null) {
			dirText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reloads the path list from folderStack only when the sizes differ.
					if (dirAdapter.getCount() != folderStack.size()) {
						dirAdapter.setFolders(folderStack);
					}
					dirAdapter.notifyDataSetChanged();
					setDirVisibility(View.VISIBLE);
				}
			});
		}

		docList.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				// Refreshing is refused while a list request is pending or loading is disabled,
				// and the header is stopped so it does not keep spinning.
				if (requesting == false && listLoadEnabled) {
					getHandler().sendEmptyMessage(4004);
				} else {
					docList.stopRefresh();
				}
			}

			@Override
			public void onLoadMore() {
			}
		});

		if (dirOtherLayout != null) {
			dirOtherLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dirList != null) {
						setDirVisibility(View.GONE);
					}
				}
			});
		}
		firstImage.setOnClickListener(new DocSearchClickListener(this));
		secondImage.setOnClickListener(new DocRefreshClickListener(this));
		if (dirList != null)
			dirList.setOnItemClickListener(new OnItemClickListener() {
				// Position i is folderStack entry i. Tapping the last entry (the current folder)
				// does nothing. Otherwise entries above i are popped: with Root, A, B, C, tapping
				// position 1 removes 4 - 2 = 2 entries and leaves Root, A.
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					setDirVisibility(View.GONE);

					FolderList folder = (FolderList) dirAdapter
							.getItem(position);
					if (folder != null) {
						if (dirAdapter.getCount() > 0) {
							if (position + 1 == dirAdapter.getCount()) {
								return;
							} else {

								// Guards against the path list holding more entries than
								// folderStack.
								if (position + 1 > folderStack.size()) {
									return;
								}
								for (int i = folderStack.size()
										- (position + 1); i > 0; i--) {
									folderStack.remove(folderStack.size() - 1);
								}
								FolderList folder2 = (FolderList) folderStack
										.get(folderStack.size() - 1);
								currentFolder = folder2;
								folderId = folder2.getFolderid();
								setMainTitle(folder2.getFoldername());
								refreshListView();
								setFolderPermissions(folder2);
							}
						}
					}
				}
			});

		// Each grid entry is told apart by its icon; DocMenuItemClickListener runs it and closes the grid.
		if (opsGrid != null) {
			opsGrid.setOnItemClickListener(new DocMenuItemClickListener(this));
		}
		bindClickListeners();
	}

	/**
	 * folderId is set before the refresh, because the list request reads it when the message is
	 * handled.
	 */
	public void enterFolder(FolderList folder) {
		currentFolder = folder;
		folderId = folder.getFolderid();
		folderStack.add(folder);
		setMainTitle(folder.getFoldername());
		refreshListView();
		setFolderPermissions(folder);
	}

	@Override
	public void initPage() {
		setContentView(R.layout.mobark_activity_enterprise);
	}

	/**
	 * Updates one row in place after a single delete or rename. Rows off screen have no view, so
	 * only their adapter item is updated. The child index skips the list's header rows (its
	 * pull-to-refresh header, when the list holds it as one): with one, item 5 with item 3 first
	 * visible reads child 3.
	 */
	public void refreshItemAt(int position) {
		int firstPosition = docList.getFirstVisiblePosition();
		int remainIndex = position + docList.getHeaderViewsCount() - firstPosition;
		View layout = null;
		if (remainIndex >= 0) {
            layout = docList.getChildAt(remainIndex);
		}

		if (pendingOp == OP.OP_DEL) {
			docListAdapter.removeItem(position);
			docListAdapter.notifyDataSetChanged();
		} else if (pendingOp == OP.OP_RENAME) {
			if (layout != null) {
				TextView docNameText = (TextView) layout.findViewById(R.id.mark_filename_txt);
				if (StringUtils.isNotEmpty(docType)) {
					docNameText.setText(newName + "." + docType);
				} else {
					docNameText.setText(newName);
				}
			}
			docListAdapter.renameItem(position, newName);
		}
	}

	/**
	 * Only RESULT_OK answers are handled.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.log(logTag, "onActivityResult:" + "requestCode:" + requestCode
				+ ",resultCode:" + resultCode);
		if (resultCode == RESULT_OK) {

			// copy or move finished
			if (requestCode == 16391) {
				// A missing op_flag counts as a move. Only a move reloads the list, because moved
				// items leave this folder; a copy only clears the selection.
				int op_flag = OP.OP_MOVE.ordinal();
				if (data != null) {
					op_flag = data.getIntExtra("op_flag", OP.OP_MOVE.ordinal());
				}
				clearSelectionAndHide();
				if (op_flag == OP.OP_MOVE.ordinal()) {
					docList.startRefresh();
				} else if (op_flag == OP.OP_COPY.ordinal()) {
				}
			} else if (requestCode == 16) {
				// Request codes 16, 555 and 666 each return a list of strings to upload into the
				// current folder; 16 uses the "img_callback" key and the other two use
				// "data_callback".
				if (data != null) {

					ArrayList<String> list = data
							.getStringArrayListExtra("img_callback");
					uploadFiles(list);
				}
			} else if (requestCode == 555) {
				if (data != null) {

					ArrayList<String> list = data
							.getStringArrayListExtra("data_callback");
					uploadFiles(list);
				}
			} else if (requestCode == 666) {
				if (data != null) {

					ArrayList<String> list = data
							.getStringArrayListExtra("data_callback");
					uploadFiles(list);
				}
			} else if (requestCode == 273) {
				if (data != null) {

					// Updates the share state of one row in place without reloading.
					boolean sharestate = data.getBooleanExtra("isshare", false);
					int position = data.getIntExtra("position", 0);
					docListAdapter.setShareState(position, sharestate);
				}

			} else if (requestCode == 274) {
				clearSelectionAndHide();
                docList.startRefresh();
			}

		}
	}

	@Override
	public void onBackPressed() {
		// Steps run in order and each one ends the press: close the folder list, leave selection
		// through the right title's click listener, close the grid, go up one folder. Only at the
		// root does the activity close.
		if (backEnabled) {
			if (isListVisible()) {
				setDirVisibility(View.GONE);

				return;
			}
			if (bottomBarLayout.getVisibility() == View.VISIBLE
					|| personBottomBarLayout.getVisibility() == View.VISIBLE) {
				rightTitle.performClick();
				return;
			}
			if (opsGrid.getVisibility() == View.VISIBLE) {
				toggleOpsPanel();
				return;
			}
			// Returning to the parent folder updates the same fields as enterFolder, then reloads.
			if (folderStack.size() > 1) {
				folderStack.remove(folderStack.size() - 1);
				FolderList folder2 = (FolderList) folderStack
						.get(folderStack.size() - 1);
				currentFolder = folder2;
				folderId = folder2.getFolderid();
				setFolderPermissions(folder2);
				setMainTitle(folder2.getFoldername());
				refreshListView();

			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// fileType is set before super.onCreate because the view binding checks it when trimming
		// the grid.
		String ft = getIntent().getStringExtra("type");

		if (StringUtils.isNotEmpty(ft)) {
			fileType = ft;
		}

		super.onCreate(savedInstanceState);
		docListAdapter.setFileType(fileType);

		// The root must be on folderStack before the path bar is drawn or the first refresh reads
		// the folder.
		initRootFolder();
		updatePathBar();
		if (autoRefresh) {
            docList.startRefresh();
		}
		registerReceivers();
	}

	@Override
	protected void onDestroy() {
		// Both receivers are unregistered together, guarded only by docDownloadedReceiver.
		super.onDestroy();
		if (docDownloadedReceiver != null) {
			unregisterReceiver(docDownloadedReceiver);
			unregisterReceiver(uploadReceiver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Transfers may have progressed while the screen was away, so the count is recomputed; the
		// badge stays hidden while a bottom bar shows.
		updateDownloadCount();
		if (bottomBarLayout != null && personBottomBarLayout != null) {
			if ((bottomBarLayout.getVisibility() == View.VISIBLE || personBottomBarLayout
					.getVisibility() == View.VISIBLE)
					&& imgNum.getVisibility() == View.VISIBLE) {
				imgNum.setVisibility(View.GONE);
			}
		}
	}

	public void updateDownloadCount() {

		// Counts active downloads plus uploads still loading.
		int num = DocDownloadManager.getInstance().countActiveDownloads(this)
				+ DocUploadManager.getInstance().getLoadingItems().size();
		setImgNum(num);
	}

	public void updateOpsBadge() {

		// Grid badge index 7 by default; for the share type it is 0 at the root and 3 inside a
		// folder, following the entries updateShareOpsGrid removes.
		int p = 7;
		if (fileType.equals(DocumentList.FILE_TYPE.SHARE.getValue())) {
			if (fileType.equals(DocumentList.FILE_TYPE.SHARE.getValue())) {
				if ("-1".equals(folderId)) {
					p = 0;
				} else {
					p = 3;
				}
			}
		}
		// The grid badge copies the title count while the count is visible; otherwise it is set to
		// "0" without redrawing the grid.
		if (imgNum.getVisibility() == View.VISIBLE) {
			opsAdapter.setBadge(p, imgNum.getText().toString());
			opsAdapter.notifyDataSetChanged();
		} else {
			if (opsAdapter != null) {
				opsAdapter.setBadge(p, "0");
			}
		}
	}

	/**
	 * Skipped in selection mode, leaving the rows as drawn.
	 */
	public void redrawList() {
		if (docListAdapter != null) {
			if (!docListAdapter.getSelectionMode()) {
				docListAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * True while the list header is refreshing or the wait dialog shows.
	 */
	public boolean isLoading() {
		boolean progressBarShown = isWaitDialogShowing();
		LogUtil.log("progressBarShown:" + progressBarShown
				+ ",mobark_doc_list.isRefreshing():"
				+ docList.isRefreshing());
		return docList.isRefreshing() || progressBarShown;
	}

	/**
	 * A folder's listing comes whole in one answer, so there is never a further page to load.
	 */
	boolean isLoadEnd() {
		return true;
	}

	/**
	 * The right title becomes a cancel action that clears the selection; onBackPressed triggers
	 * the same action through performClick.
	 */
	public void showSearchMode() {
		setRightTitle(AppUtils.getString2(R.string.item_cancel));
		imgNum.setVisibility(View.GONE);
		hideFirstAndSecond();
		rightTitle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearSelectionAndHide();
			}
		});
	}

	/**
	 * Returns the live selection list, not a copy.
	 */
	public ArrayList getSelectedDocs() {
		return selectedObjs;
	}
}
