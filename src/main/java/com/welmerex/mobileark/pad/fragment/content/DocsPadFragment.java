/*
 * Shows one document space (enterprise, personal or shared, picked by the "type" argument) as a
 * list on the pad that you move through folder by folder, with a selection mode, a bottom action
 * bar and an operations grid. Navigation keeps a stack of FolderList entries. The last entry is
 * the current folder: entering a folder pushes it, back pops it, and each change clears the list
 * and starts a refresh. handleMessage builds requests under codes 4004, 4005, 4006 and 25 and
 * hands them to sendRequest, and it applies replies under codes 1058, 1061, 1062 and 8888.
 * Requests read their inputs from fields, so setOperation and downloadOrPreview must fill
 * currentOp, opDatas, newName, documentId and downloadMode before the message goes out.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.mcm.DocumentTransferHelper;
import com.welmerex.mobileark.net.event.mcm.DocuementsShareEvent;
import com.welmerex.mobileark.net.event.mcm.DocumentsOperatorEvent;
import com.welmerex.mobileark.net.event.mcm.GetDocDownloadUrlOrPreviewUrlEvent;
import com.welmerex.mobileark.net.event.mcm.GetDocumentListEvent;
import com.welmerex.mobileark.net.obj.DocumentList;
import com.welmerex.mobileark.net.obj.DocumentList.FILE_TYPE;
import com.welmerex.mobileark.net.obj.FolderList;
import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;
import com.welmerex.mobileark.net.rsp.mcm.GetDocDownloadUrlOrPreviewUrlRsp;
import com.welmerex.mobileark.net.rsp.mcm.GetDocumentListRsp;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.BundleConsumer;
import com.welmerex.mobileark.receiver.DocDownloadedBroadCastReceiver;
import com.welmerex.mobileark.ui.activity.mcm.EnterpriseDocActivity;
import com.welmerex.mobileark.ui.adapter.mcm.EnterpriseFileAdapter;
import com.welmerex.mobileark.ui.adapter.mcm.FolderListAdapter2;
import com.welmerex.mobileark.ui.adapter.mcm.OpMenuAdapter;
import com.welmerex.mobileark.ui.widget.ActionSheetDialog2;
import com.welmerex.mobileark.ui.widget.InputDialogBuilder;
import com.welmerex.mobileark.ui.widget.XListView;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DateUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class DocsPadFragment extends BasePadFragment implements BundleConsumer {
    private static final String TAG = DocsPadFragment.class.getSimpleName();
    /**
     * Both strings are looked up once, when the class is initialised, not on each use.
     * SELECT_TOAST is the toast that most selection actions show when nothing is selected.
     */
    static final String NO_PERMISSION_MSG = AppUtils
            .getString2(R.string.doc_enterprise_no_permission);
    private static final String SELECT_TOAST = AppUtils
            .getString2(R.string.doc_enterprise_select_toast);
    /**
     * Set in onCreate and cleared after the first load in onViewCreated. The root folder is
     * therefore built and loaded once per fragment instance, even if the view is created again.
     */
    boolean needInit = false;
    /**
     * When false, updateTitlePath leaves the path text untouched.
     */
    protected boolean showDirPath = true;
    /**
     * Together with needInit, decides whether onViewCreated builds the root entry and starts the
     * first load.
     */
    protected boolean autoLoad = true;
    /**
     * When false, handleBack skips all folder and menu handling and pops the back stack straight
     * away.
     */
    protected boolean backEnabled = true;
    public boolean enabled = true;
    protected XListView listView;
    protected EnterpriseFileAdapter adapter;
    /**
     * Id of the folder being shown, sent as folderid in the 4004 list request. "-1" is the id that
     * initRootFolder also gives its root entry.
     */
    String folderId = "-1";

    /**
     * Copied from the entered folder's isManageFolder flag. initRootFolder sets it to true for the
     * personal space only.
     */
    boolean manageFolder = false;

    /**
     * When null, the 4004 list request goes out without any order call.
     */
    EnterpriseDocActivity.ORDER sortOrder = null;
    /**
     * Decides how the 1062 reply is used: true downloads currentDoc, false opens the preview
     * screen.
     */
    private boolean downloadMode = false;

    /**
     * Document id sent in the 4006 URL request; downloadOrPreview sets it.
     */
    private String documentId;

    /**
     * Operation last handed to setOperation. It is read when the 4005 request is built and again
     * when the 1061 reply is applied.
     */
    private DocumentsOperatorEvent.OP currentOp = null;

    /**
     * FolderList entries from the root (index 0) to the current folder (last). handleBack never
     * removes the last remaining entry. The path text, the upload target and the download folder
     * name are all derived from this stack.
     */
    ArrayList folderStack = new ArrayList();
    /**
     * 底部按钮
     */
    private View bottomBarLayout;
    /** 下载 */
    private TextView downloadBtn;
    /** 删除 */
    private TextView delBtn;
    /** 复制 */
    private TextView copyBtn;
    /** 移动 */
    private TextView moveBtn;
    /** 分享 */
    private TextView fxBtn;

    /**
     * DocumentList and FolderList items picked in selection mode. setSelected keeps the list free
     * of duplicates, and clearSelection empties it.
     */
    ArrayList selectedItems = new ArrayList();
    private DocDownloadedBroadCastReceiver downloadedReceiver;

    /**
     * Queue of items still to download. popPendingDownload takes from its end, and only one URL
     * request runs at a time.
     */
    private ArrayList pendingDownloads = new ArrayList();

    /**
     * Document whose 4006 request is in flight. The 1062 reply fills in its URL and folder name
     * before the download starts.
     */
    private DocumentList currentDoc;
    /**
     * Adapter row of the last non-batch operation, read by refreshItemAt. It stays -99 until
     * setOperation stores a row.
     */
    private int position = -99;
    /**
     * Set by setOperation. A batch reply reloads the whole list instead of patching one row.
     */
    boolean batch = false;
    /**
     * Defaults to the enterprise space. readArguments replaces it with a non-empty "type"
     * argument.
     */
    protected String fileType = FILE_TYPE.ENTERPRISE.getValue();

    /**
     * A missing or empty "type" argument keeps the current fileType. onViewCreated calls this
     * before the adapter, the title and the root entry read the type.
     */
    private void readArguments() {
        if (getArguments() != null) {
            String temp = getArguments().getString("type");
            if (StringUtils.isNotEmpty(temp)) {
                this.fileType = temp;
            }
        }
    }

    GridView opsGrid;
    private OpMenuAdapter opMenuAdapter;
    private ListView dirList;
    FolderListAdapter2 dirAdapter;

    private View dirListLayout;
    private TextView dirText;

    /**
     * True from the 4004 request until a 1058 message arrives, whatever that message holds.
     */
    boolean loading = false;
    private View otherLayout;

    /**
     * The path text, folder list, overlay and grid may be absent from the layout, so they are
     * null-checked. The title images, back controls and list are used without a check, so they
     * must exist when onViewCreated calls this.
     */
    private void bindListeners() {
        // All three back controls share the same handler class.
        backMenuImage.setOnClickListener(new DocsBackClickListener(this));
        backMenuText.setOnClickListener(new DocsBackClickListener(this));
        backMenu.setOnClickListener(new DocsBackClickListener(this));

        // The title's first image opens the search, as on the phone; a long press selects.
        firstImage.setOnClickListener(new DocsSearchOpenClickListener(this));
        // The list's pull-refresh listener is attached here.
        listView.setXListViewListener(new DocsPullRefreshListener(this));

        if (dirText != null) {
            dirText.setOnClickListener(new DocsToolbarVisibilityListener(this));
        }
        secondImage.setOnClickListener(new DocsUploadButtonClickListener(this));

        if (dirList != null) {
            dirList.setOnItemClickListener(new DocsBreadcrumbClickListener(this));
        }

        if (otherLayout != null) {
            otherLayout.setOnClickListener(new DocsSelectionClickListener(this));
        }
        if (opsGrid != null) {
            opsGrid.setOnItemClickListener(new DocsItemClickListener(this));
        }

        bindMoreListeners();
    }

    private TextView personDownloadBtn;
    private TextView personDelBtn;
    private TextView personFxBtn;
    private TextView personGxBtn;
    private TextView personGdBtn;
    private View personBottomBarLayout;

    /**
     * Wires the enterprise/shared bar and the personal bar separately. Download and delete use the
     * same listener classes in both bars, while the personal share, gx and gd buttons each have
     * their own class.
     */
    private void bindMoreListeners() {
        if (downloadBtn != null) {
            downloadBtn.setOnClickListener(new DocsDownloadClickListener(this));
        }
        if (delBtn != null) {
            delBtn.setOnClickListener(new DocsDeleteClickListener(this));
        }
        if (copyBtn != null) {
            copyBtn.setOnClickListener(new DocsCopyClickListener(this));
        }

        if (moveBtn != null) {
            moveBtn.setOnClickListener(new DocsMoveClickListener(this));
        }

        if (fxBtn != null) {
            fxBtn.setOnClickListener(new DocsShareClickListener(this));
        }

        // 个人云
        if (personDownloadBtn != null) {
            personDownloadBtn.setOnClickListener(new DocsDownloadClickListener(this));
        }
        if (personDelBtn != null) {
            personDelBtn.setOnClickListener(new DocsDeleteClickListener(this));
        }

        if (personFxBtn != null) {

            personFxBtn.setOnClickListener(new PersonFxBtnClickListener(this));
        }
        if (personGxBtn != null) {
            personGxBtn.setOnClickListener(new PersonGxBtnClickListener(this));
        }

        if (personGdBtn != null) {
            personGdBtn.setOnClickListener(new PersonGdBtnClickListener(this));
        }
    }

    /**
     * 分享操作
     */
    final void shareSelected() {
        // An empty selection only shows a toast. Otherwise message 25 builds the share request
        // from selectedItems, and its reply is tagged 8888.
        if (selectedItems != null && !selectedItems.isEmpty()) {
            getHandler().sendEmptyMessage(25);
        } else {
            showToast(SELECT_TOAST);
        }
    }

    /**
     * 复制或移动菜单显示
     */
    final void showCopyMoveMenu() {
        // The sheet lists copy first, then move. The listener is handed the dialog as well as this
        // fragment.
        if (selectedItems != null && !selectedItems.isEmpty()) {
            final ActionSheetDialog2 dialog = new ActionSheetDialog2(activity);
            dialog.setCancelText(AppUtils.getString2(R.string.item_cancel));
            dialog.setItems(AppUtils.getString2(R.string.doc_copy),
                    AppUtils.getString2(R.string.doc_move));
            dialog.setListener(new DocsCopyMoveDialogListener(this, dialog));
            dialog.setCancelable(true);
            dialog.displayContent();
        } else {
            showToast(SELECT_TOAST);
        }
    }

    /**
     * 进入共享操作
     */
    final void openShareFragment() {
        // The selection list itself goes to the share screen under "obj", and this fragment is set
        // as that screen's callback.
        if (selectedItems != null && selectedItems.size() != 0) {
            final McmSharePadFragment fragment = new McmSharePadFragment();
            fragment.setCallback(this);
            Bundle args = new Bundle();
            args.putSerializable("obj", selectedItems);
            fragment.setArguments(args);
            showDetailFragment(fragment);
        } else {
            showToast(SELECT_TOAST);
        }
    }

    /**
     * Checks run in this order: while busy, back is ignored; with back disabled, the fragment
     * pops; an open folder list is closed; and otherwise the selection is cleared and the grid
     * closes or the folder stack goes up one level. With the stack [root, A, B], B is removed, A
     * becomes current with its title and manage flag, the list reloads, and the label stays "back"
     * because two entries remain.
     */
    public void handleBack() {
        if (!isBusy()) {
            if (backEnabled) {
                if (isDirListVisible()) {
                    setOpsVisibility(View.GONE);
                } else {
                    // Selection is cleared first without returning. A single press therefore both
                    // leaves selection mode and goes on to close the grid or go up a folder.
                    if (bottomBarLayout.getVisibility() == View.VISIBLE
                            || personBottomBarLayout.getVisibility() == View.VISIBLE) {
                        clearSelection();
                    }
                    if (opsGrid.getVisibility() == View.VISIBLE) {
                        toggleOpsMenu();
                    } else if (this.folderStack.size() > 1) {
                        this.folderStack.remove(folderStack.size() - 1);
                        final FolderList currentFolder = (FolderList) folderStack
                                .get(folderStack.size() - 1);
                        this.currentFolder = currentFolder;
                        this.folderId = currentFolder.getFolderid();
                        this.setManageFolder(currentFolder);
                        setMainTitle(currentFolder.getFoldername());
                        this.refreshList();
                        this.updateBackMenu();
                    } else {
                        // At the root, back leaves this fragment.
                        popBackStackSafe();
                    }
                }
            } else {
                popBackStackSafe();
            }
        }
    }

    /**
     * Counts as busy when the list is refreshing or a progress indicator is showing. handleBack
     * uses this to ignore presses while a request runs.
     */
    public boolean isBusy() {
        boolean progressShown = isProgressShowing();
        LogUtil.log("progressBarShown:" + progressShown + ",mobark_doc_list.isRefreshing():"
                + listView.isRefreshing());
        return listView.isRefreshing() || progressShown;
    }

    /**
     * 删除多个文件夹或文件
     */
    final void confirmDelete() {

        // One item uses a dedicated message. n items join a head string, the count and a tail, so
        // three items read head + "3" + tail. Confirming goes through DocsDeleteConfirmListener.
        if (selectedItems != null && selectedItems.size() != 0) {
            final InputDialogBuilder builder = new InputDialogBuilder(activity);
            String delMsg = "";
            if (selectedItems.size() == 1) {
                delMsg = AppUtils.getString2(R.string.doc_enterprise_del1);
            } else {
                delMsg = AppUtils.getString2(R.string.doc_enterprise_del_head)
                        + selectedItems.size()
                        + AppUtils
                                .getString2(R.string.doc_enterprise_del_end);
            }
            builder
                    .setTitle(AppUtils.getString2(R.string.doc_delete))
                    .setMessage(delMsg)
                    .setPositiveButton(AppUtils.getString2(R.string.item_ok),
                            new DocsDeleteConfirmListener(this))
                    .setNegativeButton(AppUtils.getString2(R.string.item_cancel),
                            new DocsCancelDialogListener(this))
                    .create().show();
        } else {
            showToast(SELECT_TOAST);
        }
    }

    /**
     * Returns the live list, not a copy, so a caller's changes alter the selection.
     */
    public ArrayList getSelectedItems() {
        return this.selectedItems;
    }

    /**
     * 复制文档
     */
    final void copySelected() {
        // Opens the folder chooser with the selection, the copy operation and this space's type.
        if (selectedItems != null && selectedItems.size() != 0) {
            DocumentTransferHelper.openFolderListForFragment(activity, this,
                    selectedItems, DocumentsOperatorEvent.OP.OP_COPY,
                    this.fileType);

        } else {
            showToast(SELECT_TOAST);
        }
    }

    /**
     * An empty selection shows a documents-only toast. Otherwise the selection is copied into
     * pendingDownloads before clearSelection runs at the end, because clearSelection empties
     * selectedItems and the queue must outlive it.
     */
    final void downloadSelected() {
        if (selectedItems != null && selectedItems.size() != 0) {
            pendingDownloads.clear();
            pendingDownloads.addAll(selectedItems);
            // If every queued item is already on the device, only a toast appears and no request
            // is sent.
            if (DocumentTransferHelper.allDocumentsDownloaded(pendingDownloads,
                    activity)) {
                showToast(AppUtils
                        .getString2(R.string.doc_enterprise_downloaded_before));
            } else {
                String tail = "";
                // The toast names one document; with more than one item a trailing "etc." string
                // is added.
                if (selectedItems.size() > 1) {
                    tail = AppUtils
                            .getString2(R.string.dpc_enterprise_doc_etc);
                }
                // popPendingDownload takes from the end. With the selection [doc1, doc2], doc2 is
                // named in the toast and fetched first, and doc1 follows from the 1062 reply.
                DocumentList toDownload = popPendingDownload();
                showToast(AppUtils
                        .getString2(R.string.doc_enterprise_download_start)
                        + toDownload.getDocumentname() + tail);
                downloadOrPreview(toDownload, toDownload.getDocumentid(), true);
            }

            clearSelection();
        } else {
            showToast(AppUtils
                    .getString2(R.string.doc_enterprise_select_doconly));
        }

    }

    /**
     * Uses the same check as openShareFragment, but passes the list under "objs" and sets no
     * callback.
     */
    final void openFxFragment() {
        if (selectedItems != null && selectedItems.size() != 0) {
            McmFxPadFragment fragment = new McmFxPadFragment();
            Bundle args = new Bundle();
            args.putSerializable("objs", selectedItems);
            fragment.setArguments(args);
            showDetailFragment(fragment);
        } else {
            showToast(SELECT_TOAST);
        }
    }

    /**
     * Same as copySelected, but with the move operation.
     */
    final void moveSelected() {
        if (selectedItems != null && selectedItems.size() != 0) {
            DocumentTransferHelper.openFolderListForFragment(activity, this,
                    selectedItems, DocumentsOperatorEvent.OP.OP_MOVE,
                    this.fileType);
        } else {
            showToast(SELECT_TOAST);
        }
    }

    final void showNewFolderDialog() {

        // The button labelled OK carries DocsNewFolderDialogListener, which is handed the builder.
        // The button labelled cancel only dismisses the dialog.
        final InputDialogBuilder builder = new InputDialogBuilder(activity);
        builder.setTitle(
                AppUtils.getString2(R.string.doc_enterprise_new_folder)).setNegativeButton(
                AppUtils.getString2(R.string.item_ok),
                new DocsNewFolderDialogListener(this, builder)).setPositiveButton(
                AppUtils.getString2(R.string.item_cancel),
                new DocsDismissDialogListener(this)).create().show();
    }

    final void hideOpsGrid() {
        opsGrid.setVisibility(View.GONE);
    }

    /**
     * The title's first image: selection mode, with "cancel" in the title and the bottom bar shown.
     */
    final void startSearch() {
        setCancelMode();
        adapter.setSelectionMode(true);
        adapter.notifyDataSetChanged();
        // Selection mode is turned on before the bar is shown, so the rows redraw with their check
        // state. updateBottomBar also resets the bar's icons.
        updateBottomBar(View.VISIBLE);
    }

    /**
     * Renames the one selected document or folder; the reply comes back on message 1061 and
     * patches its row.
     */
    final void renameSelected() {
        // Rename works only on exactly one item; an empty or multi-item selection shows the select
        // toast.
        if (selectedItems.size() != 1) {
            showToast(SELECT_TOAST);
            return;
        }
        final Object item = selectedItems.get(0);
        // Finds the row by identity (!=), not equals. If the item is not in the adapter,
        // itemPosition ends up equal to getCount().
        int index = 0;
        while (index < adapter.getCount() && adapter.getItem(index) != item) {
            index++;
        }
        final int itemPosition = index;
        final InputDialogBuilder builder = new InputDialogBuilder(activity);
        // The dialog starts with the current name. OK passes OP_RENAME, the item, the typed text
        // and the row to setOperation as a non-batch operation, which sends message 4005.
        builder.setTitle(AppUtils.getString2(R.string.doc_rename))
                .setInputText(item instanceof DocumentList ? ((DocumentList) item).getDocumentname()
                        : ((FolderList) item).getFoldername())
                .setPositiveButton(AppUtils.getString2(R.string.item_ok),
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(android.content.DialogInterface dialog, int which) {
                                setOperation(DocumentsOperatorEvent.OP.OP_RENAME, item,
                                        builder.getInputResult(), itemPosition, false);
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(AppUtils.getString2(R.string.item_cancel),
                        new DocsDismissDialogListener(this)).create().show();
    }

    /**
     * Closes the folder list, the ops grid and the overlay.
     */
    final void hideMenus() {
        setOpsVisibility(View.GONE);
        hideOpsGrid();
    }

    /**
     * False when the layout has no folder list.
     */
    final boolean isDirListVisible() {
        return dirList != null && dirList.getVisibility() == View.VISIBLE;
    }

    /**
     * Closes the folder list first, then flips the grid. The dimmed background and the overlay
     * then follow the grid's new state: opening shows all three, closing hides them.
     */
    final void toggleOpsMenu() {
        setOpsVisibility(View.GONE);
        toggleOpsGrid();
        setDirBackground(opsGrid.getVisibility());
        setOtherLayoutVisibility(opsGrid.getVisibility());
    }

    private void toggleOpsGrid() {
        if (opsGrid.getVisibility() == View.VISIBLE) {
            hideOpsGrid();
        } else {
            opsGrid.setVisibility(View.VISIBLE);
        }
    }

    private void updateEmptyState() {
    }

    /**
     * Runs after each selection change. For the personal space it only enables or greys the
     * download button, based on canDownloadAll. For other spaces it also switches delete, copy,
     * move and the fx button together, based on canManageAll.
     */
    private void updateBottomButtons() {
        boolean canDownload = DocumentTransferHelper
                .canDownloadAll(selectedItems);

        if (this.fileType.equals(FILE_TYPE.PERSON.getValue())) {
            if (canDownload) {
                personDownloadBtn
                        .setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                getResources()
                                        .getDrawable(
                                                R.drawable.mobark_doc_list_download_selector),
                                null, null);
                personDownloadBtn.setEnabled(true);
            } else {
                personDownloadBtn
                        .setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                getResources()
                                        .getDrawable(
                                                R.drawable.mobark_doc_list_download_un),
                                null, null);
                personDownloadBtn.setEnabled(false);
            }
        } else {
            // One canManageAll result drives all four manage buttons, so they are always enabled
            // or disabled as a group.
            boolean canManage = DocumentTransferHelper
                    .canManageAll(selectedItems);
            if (canDownload) {
                downloadBtn
                        .setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                getResources()
                                        .getDrawable(
                                                R.drawable.mobark_doc_list_download_selector),
                                null, null);
                downloadBtn.setEnabled(true);

            } else {
                downloadBtn
                        .setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                getResources()
                                        .getDrawable(
                                                R.drawable.mobark_doc_list_download_un),
                                null, null);
                downloadBtn.setEnabled(false);
            }

            if (canManage) {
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
                fxBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                        .getDrawable(R.drawable.mobark_doc_list_qxgx_selector),
                        null, null);
                fxBtn.setEnabled(true);
                delBtn.setEnabled(true);
                copyBtn.setEnabled(true);
                moveBtn.setEnabled(true);
            } else {
                delBtn.setCompoundDrawablesWithIntrinsicBounds(null,
                        getResources().getDrawable(
                                R.drawable.mobark_doc_list_del_un),
                        null, null);
                copyBtn.setCompoundDrawablesWithIntrinsicBounds(null,
                        getResources().getDrawable(
                                R.drawable.mobark_doc_list_copy_un),
                        null, null);
                moveBtn.setCompoundDrawablesWithIntrinsicBounds(null,
                        getResources().getDrawable(
                                R.drawable.mobark_doc_list_move_un),
                        null, null);
                fxBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                        .getDrawable(R.drawable.mobark_doc_list_qxgx_un),
                        null, null);
                fxBtn.setEnabled(false);
                delBtn.setEnabled(false);
                copyBtn.setEnabled(false);
                moveBtn.setEnabled(false);
            }

        }
    }

    /**
     * Removes from the end and skips non-document entries by recursion. The queue [folderA, doc1,
     * doc2] yields doc2, then doc1, then null once folderA is dropped. A null entry ends the walk
     * with null even if items remain behind it.
     */
    private DocumentList popPendingDownload() {
        if (pendingDownloads == null || pendingDownloads.size() == 0) {
            return null;
        }
        Object object = pendingDownloads.remove(pendingDownloads.size() - 1);
        if (object == null) {
            return null;
        }
        if (object instanceof DocumentList) {
            return (DocumentList) object;
        } else {
            return popPendingDownload();
        }
    }

    /**
     * 清除文档的选中状态，使其变为默认状态
     */
    final void clearSelection() {
        // Reverses startSearch and setCancelMode. It empties the selection, brings back the title
        // images, hides the cancel title, leaves selection mode and hides both bottom bars.
        selectedItems.clear();
        showImages();
        hideRightTitle();
        adapter.setSelectionMode(false);
        adapter.notifyDataSetChanged();
        this.updateBottomBar(View.GONE);
    }

    final void updateTitlePath() {
        if (showDirPath) {
            dirText.setVisibility(View.VISIBLE);
            // Names along the stack joined by " > ", for example "Root > A > B".
            String title = getPathString(" > ");
            dirText.setText(title);
        }
    }

    void updateBackMenu() {
        // More than one stack entry means a subfolder is open, so the label reads "back" and the
        // arrow shows. At the root it reads "close" and the arrow is hidden. Both views are
        // null-checked.
        if (this.folderStack.size() > 1) {
            if (backMenuText != null) {
                backMenuText.setText(AppUtils
                        .getString2(R.string.item_back));
            }
            if (backMenuImage != null) {
                backMenuImage.setVisibility(View.VISIBLE);
            }
        } else {
            if (backMenuText != null) {
                backMenuText.setText(AppUtils
                        .getString2(R.string.item_close));
            }
            if (backMenuImage != null) {
                backMenuImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes 4004, 4005, 4006 and 25 start requests, and 1058, 1061, 1062 and 8888 apply
        // replies. The instanceof checks skip any other object that arrives under a reply code.
        switch (msg.what) {
            case 1058: {
                // Cleared before the type check, so any 1058 message ends the loading state.
                loading = false;

                if (msg.obj instanceof GetDocumentListRsp) {
                    GetDocumentListRsp rsp = (GetDocumentListRsp) msg.obj;
                    if (rsp.isOK()) {
                        listView.stopRefresh();
                        listView.setRefreshTime(DateUtils.formatWithYesterdayLabel(
                                new Date(), "yyyy-MM-dd HH:mm:ss"));

                        // 查询文档成功，使用返回的list刷新界面
                        ArrayList fList = rsp.getfList();
                        // On success the whole adapter content is replaced with the returned list.
                        // On failure the server message is shown and the old rows stay.
                        adapter.setItems(fList);
                        adapter.notifyDataSetChanged();

                    } else {
                        showToast(rsp.getResultmessage());
                    }
                    listView.stopRefresh();
                    updateTitlePath();
                    updateEmptyState();
                }
            }
                break;
            case 1061: {
                if (msg.obj instanceof BaseJsonResponseMsg) {
                    dismissDialogs();
                    BaseJsonResponseMsg rsp = (BaseJsonResponseMsg) msg.obj;
                    if (rsp.isOK()) {
                        showToast(AppUtils
                                .getString2(R.string.doc_enterprise_act_success));
                        // With no stored operation, nothing is left to update after the toast, so
                        // the method returns instead of breaking.
                        if (this.currentOp == null) {
                            return;
                        }

                        // In a batch, only delete reacts, by clearing the selection and reloading;
                        // move and rename change nothing here. For a single item, a new folder
                        // reloads the list, while delete and rename patch the row at the stored
                        // position.
                        if (batch) {
                            switch (this.currentOp) {
                                case OP_MOVE:
                                    break;
                                case OP_RENAME:
                                    break;
                                case OP_DEL:
                                    clearSelection();
                                    listView.startRefresh();
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            switch (this.currentOp) {
                                case OP_NEWFOLDER:
                                    listView.startRefresh();
                                    break;
                                case OP_DEL:
                                    refreshItemAt(this.position);
                                    break;
                                case OP_RENAME:
                                    refreshItemAt(this.position);
                                    break;
                            }
                        }
                    } else {
                        showToast(rsp.getResultmessage());
                    }
                }
            }
                break;
            case 1062: {
                if (msg.obj instanceof GetDocDownloadUrlOrPreviewUrlRsp) {
                    dismissDialogs();
                    GetDocDownloadUrlOrPreviewUrlRsp rsp = (GetDocDownloadUrlOrPreviewUrlRsp) msg.obj;
                    if (rsp.isOK()) {
                        // In download mode the reply's URL is written into currentDoc before the
                        // download starts.
                        if (downloadMode) {
                            String documenturl = rsp.getDocumenturl();

                            this.currentDoc.setDocumenturl(documenturl);

                            // The folder name is the document's own full path when it has one,
                            // otherwise the current stack joined with "/".
                            if (StringUtils.isNotEmpty(this.currentDoc
                                    .getFullpathfoldername())) {
                                this.currentDoc
                                        .setFoldername(this.currentDoc
                                                .getFullpathfoldername());
                            } else {
                                final String pathString = DeviceUtil
                                        .joinWithSeparator(this.folderStack,
                                                "/");
                                this.currentDoc.setFoldername(pathString);
                            }

                            // After this download starts, the next queued document is requested. A
                            // multi-item download thus runs as a chain of 4006/1062 rounds, and
                            // the left column count is refreshed once the queue is empty.
                            if (activity != null) {
                                DocumentTransferHelper.downloadDocument(
                                        this.currentDoc, activity);
                                final DocumentList toDownload = popPendingDownload();
                                if (toDownload != null) {
                                    downloadOrPreview(toDownload,
                                            toDownload.getDocumentid(),
                                            true);
                                } else {
                                    // 刷新左栏
                                    refreshContentLeft();
                                }
                            }
                        } else {
                            // Preview URLs go to the preview screen as an ArrayList under "url". A
                            // null or empty array shows a toast instead.
                            final String[] previewurl = rsp.getPreviewurl();
                            if (previewurl != null && previewurl.length > 0) {
                                final DocFilePreviewPadFragment fragment = new DocFilePreviewPadFragment();
                                Bundle args = new Bundle();
                                args.putSerializable("url", new ArrayList(Arrays.asList(previewurl)));
                                fragment.setArguments(args);
                                showDetailFragment(fragment);
                            } else {
                                showToast(AppUtils
                                        .getString2(R.string.doc_enterprise_preview_url_null));
                            }
                        }
                    } else {
                        showToast(rsp.getResultmessage());
                    }
                }
            }
                break;
            case 4004: {
                // Marks loading until 1058 arrives. The request carries the sort order, the type
                // and the current folderId, and the response object is given the type too.
                this.loading = true;
                GetDocumentListEvent listEvent = new GetDocumentListEvent();
                if (this.sortOrder != null) {
                    switch (this.sortOrder) {
                        case SIZE_ORDER:
                            listEvent.setSizeOrder();
                            break;
                        case NAME_ORDER:
                            listEvent.setNameOrder();
                            break;
                        case TIME_ORDER:
                            listEvent.setTimeOrder();
                            break;
                        default:
                            break;
                    }
                }
                listEvent.type = this.fileType;
                listEvent.folderid = this.folderId;
                GetDocumentListRsp rsp = new GetDocumentListRsp();
                rsp.setType(fileType);
                sendRequest(listEvent, rsp);
            }
                break;
            case 4005: {
                showProgress();
                // Every input comes from a field: op, data list and new name from setOperation,
                // plus fileType. The reply is tagged 1061.
                DocumentsOperatorEvent opEvent = new DocumentsOperatorEvent();
                opEvent.setOp(this.currentOp);
                opEvent.setDatas(this.opDatas);
                opEvent.setNewName(newName);
                opEvent.setType(this.fileType);
                // Only a new folder needs a destination, taken from the top of the folder stack.
                // Other operations set none here.
                if (this.currentOp == DocumentsOperatorEvent.OP.OP_NEWFOLDER) {
                    if (this.folderStack.size() > 0) {
                        opEvent.setDestFolderId(((FolderList) this.folderStack
                                .get(folderStack.size() - 1)).getFolderid());
                    }
                }
                BaseJsonResponseMsg rsp = new BaseJsonResponseMsg();
                rsp.setMsgno(1061);
                sendRequest(opEvent, rsp);
            }
                break;
            case 4006: {
                showProgress();
                // Asks for either a download URL or preview URLs for documentId, depending on
                // downloadMode. The reply is applied under 1062.
                GetDocDownloadUrlOrPreviewUrlEvent urlEvent = new GetDocDownloadUrlOrPreviewUrlEvent();
                urlEvent.setType(this.fileType);
                GetDocDownloadUrlOrPreviewUrlRsp rsp = new GetDocDownloadUrlOrPreviewUrlRsp();
                urlEvent.setDocumentid(this.documentId);
                if (this.downloadMode) {
                    urlEvent.setDownloadOp();
                } else {
                    urlEvent.setPreviewOp();
                }
                sendRequest(urlEvent, rsp);
            }
                break;

            case 25: {
                showProgress();
                // Sends the current selection, with the reply tagged 8888.
                DocuementsShareEvent shareEvent = new DocuementsShareEvent();
                shareEvent.setDatas(this.selectedItems);
                BaseJsonResponseMsg rsp = new BaseJsonResponseMsg();
                rsp.setMsgno(8888);
                sendRequest(shareEvent, rsp);
            }
                break;

            case 8888: {
                // Progress is dismissed before the type check. In 1061 and 1062 it is dismissed
                // only for a reply of the matching type.
                dismissDialogs();
                if (msg.obj instanceof BaseJsonResponseMsg) {
                    BaseJsonResponseMsg rsp = (BaseJsonResponseMsg) msg.obj;
                    // On success the selection is cleared and the list reloads; on failure the
                    // selection stays and the server message is shown.
                    if (rsp.isOK()) {
                        showToast(AppUtils
                                .getString2(R.string.doc_enterprise_act_success));
                        clearSelection();
                        listView.startRefresh();
                    } else {
                        showToast(rsp.getResultmessage());
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    private void refreshItemAt(int position) {
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        View view = null;
        if (listView.getHeaderViewsCount() + position - firstVisiblePosition >= 0) {
            // The child index skips the list's header rows (its pull-to-refresh header, when the list
            // holds it as one): with one, position 5 with first visible position 3 reads child 3. Rows
            // off screen have no view, so only their adapter item is updated.
            view = listView.getChildAt(listView.getHeaderViewsCount() + position - firstVisiblePosition);
        }
        // Delete removes the adapter row and redraws, so it needs no view. Rename writes the new
        // name straight into a visible row, adding fileExt when set: "report" with "pdf" shows
        // "report.pdf". The adapter item is then given the bare name.
        if (this.currentOp == DocumentsOperatorEvent.OP.OP_DEL) {
            adapter.removeItem(position);
            adapter.notifyDataSetChanged();
        } else if (this.currentOp == DocumentsOperatorEvent.OP.OP_RENAME) {
            if (view != null) {
                TextView name = (TextView) view
                        .findViewById(R.id.mark_filename_txt);
                if (StringUtils.isNotEmpty(fileExt)) {
                    name.setText(newName + "." + fileExt);
                } else {
                    name.setText(newName);
                }
            }

            adapter.renameItem(position, newName);
        }
    }

    /**
     * Name typed for a rename or new folder. It is sent in the 4005 request and used by
     * refreshItemAt.
     */
    private String newName;
    /**
     * Type of the last single DocumentList passed to setOperation, or null for a folder. It is
     * appended to the renamed row's text.
     */
    private String fileExt;

    /**
     * Items the 4005 request acts on.
     */
    private ArrayList opDatas;

    public void setOperation(DocumentsOperatorEvent.OP op, Object object,
                             String name, int position, boolean batch) {
        this.currentOp = op;
        // The batch flag follows each call. The position is stored
        // only for non-batch operations, since batch results are handled by a refresh rather than
        // a row patch.
        this.batch = batch;
        if (!batch) {
            this.position = position;
        }
        // A list argument becomes opDatas as it is. A single item replaces opDatas' contents with
        // just that item and sets fileExt. A null object leaves opDatas and fileExt as they were.
        if (object != null) {
            if (object instanceof ArrayList) {
                this.opDatas = (ArrayList) object;
            } else {
                if (object instanceof DocumentList) {
                    String type = ((DocumentList) object).getType();
                    this.fileExt = type;
                } else {
                    this.fileExt = null;
                }
                if (this.opDatas == null) {
                    this.opDatas = new ArrayList();
                } else {
                    this.opDatas.clear();
                }
                this.opDatas.add(object);
            }
        }
        this.newName = name;
        // A null operation stores the other arguments but sends no request.
        if (this.currentOp != null) {
            getHandler().sendEmptyMessage(4005);
        }
    }

    public void downloadOrPreview(DocumentList doc, String docId, boolean download) {
        // Ignored while a progress indicator is showing, so a second request cannot overwrite the
        // fields of one in flight.
        if (!isProgressShowing()) {
            // A document already on the device is skipped and the next queued one is tried, so the
            // chain moves past local copies without a request. When the queue is empty there,
            // nothing further happens.
            if (download && DocumentTransferHelper.isDocumentDownloaded(doc.getDocumentid(), activity)) {
                final DocumentList toDownload = popPendingDownload();
                if (toDownload != null) {
                    downloadOrPreview(toDownload, toDownload.getDocumentid(), true);
                }
            } else {
                // The stored fields are read by message 4006 and by its 1062 reply.
                this.currentDoc = doc;
                this.documentId = docId;
                this.downloadMode = download;
                getHandler().sendEmptyMessage(4006);
            }
        }
    }

    FolderList currentFolder;

    /**
     * Pushes the folder and makes it current. The list reloads for its id, and the back label
     * switches to "back".
     */
    public void enterFolder(FolderList info) {
        this.currentFolder = info;
        this.folderId = info.getFolderid();
        this.folderStack.add(info);
        setMainTitle(info.getFoldername());
        refreshList();
        setManageFolder(info);
        updateBackMenu();
    }

    /**
     * Adding an item already present, or removing one that is absent, leaves the list unchanged.
     * The buttons are recomputed even for a null item.
     */
    public void setSelected(Object info, boolean selected) {
        if (info != null) {
            if (selected) {
                if (!this.selectedItems.contains(info)) {
                    this.selectedItems.add(info);
                }
            } else {
                if (this.selectedItems.contains(info)) {
                    this.selectedItems.remove(info);
                }
            }
        }

        this.updateBottomButtons();
    }

    public void setManageFolder(FolderList info) {
        this.manageFolder = info.isManageFolder();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.log(TAG, "onActivityResult:requestCode:" + requestCode
                + ",resultCode:" + resultCode);
        // Only RESULT_OK is handled, and requests are told apart by their code.
        if (resultCode == Activity.RESULT_OK) {
            // Defaults to move, so a 16391 result with no data or no op_flag extra is treated as a
            // move and reloads the list.
            int opFlag = DocumentsOperatorEvent.OP.OP_MOVE.ordinal();
            if (requestCode == 16391) {
                if (data != null) {
                    opFlag = data.getIntExtra("op_flag",
                            DocumentsOperatorEvent.OP.OP_MOVE.ordinal());
                }
                clearSelection();
                if (opFlag == DocumentsOperatorEvent.OP.OP_MOVE
                        .ordinal()) {
                    listView.startRefresh();
                } else if (opFlag == DocumentsOperatorEvent.OP.OP_COPY
                        .ordinal()) {
                }
            } else if (requestCode == 10101) {
                // Request codes 10101, 555 and 666 differ only in how the path list arrives: a
                // string-list extra "img_callback", a bundle under "data_callback" that holds the
                // list, or a string-list extra "data_callback". Each uploads to the current folder
                // and refreshes the left column, even without data.
                if (data != null) {
                    final ArrayList stringArrayList = data
                            .getStringArrayListExtra("img_callback");
                    uploadFilesToFolder(stringArrayList);
                }

                // 刷新左栏
                refreshContentLeft();
            } else if (requestCode == 555) {
                if (data != null) {
                    final Bundle bundle = data
                            .getBundleExtra("data_callback");
                    final ArrayList stringArrayList = bundle
                            .getStringArrayList("data_callback");
                    uploadFilesToFolder(stringArrayList);
                }
                // 刷新左栏
                refreshContentLeft();
            } else if (requestCode == 666) {
                if (data != null) {
                    final ArrayList stringArrayList = data
                            .getStringArrayListExtra("data_callback");
                    uploadFilesToFolder(stringArrayList);
                }
                // 刷新左栏
                refreshContentLeft();
            } else if (requestCode == 273) {
                // Sets the share state of the returned row; a missing position means row 0.
                if (data != null) {
                    boolean isshare = data.getBooleanExtra("isshare", false);
                    int position = data.getIntExtra("position", 0);
                    this.adapter.setShareState(position, isshare);
                }

            } else if (requestCode == 274) {
                // Clears the selection and reloads, whatever data came back.
                clearSelection();
                listView.startRefresh();
            }
        }
    }

    /**
     * 批量上传文件
     */
    private void uploadFilesToFolder(ArrayList stringArrayList) {
        // Uploads go to the top of the folder stack, with the whole stack joined by "/" as the
        // folder path. The stack must therefore hold at least the root entry.
        final String folderid = ((FolderList) this.folderStack
                .get(folderStack.size() - 1)).getFolderid();

        final String folderPath = DeviceUtil.joinWithSeparator(this.folderStack,
                "/");
        DocumentTransferHelper.uploadFiles(activity, stringArrayList, folderid,
                folderPath, fileType);
    }

    final void refreshList() {
        // Rows are cleared first, so the previous folder's items are not shown while the new list
        // loads.
        this.adapter.clearItems();
        this.adapter.notifyDataSetChanged();
        this.listView.startRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log(TAG, "onCreate");
        // Receivers are registered here and unregistered in onDestroy, so they live as long as the
        // fragment, across any recreation of its view.
        registerReceivers();
        needInit = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.log(TAG, "onCreateView");
        // Each new view starts with no selection and no queued downloads.
        this.selectedItems.clear();
        this.pendingDownloads.clear();
        return inflater
                .inflate(R.layout.mobark_pad_fragment_docs, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadedReceiver != null) {
            activity.unregisterReceiver(downloadedReceiver);
        }
        if (uploadReceiver != null) {
            activity.unregisterReceiver(uploadReceiver);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtil.log(TAG, "onHiddenChanged," + hidden);
        LogUtil.log(TAG, "onHiddenChanged,isVisible:" + isVisible());
        if (!hidden) {
            if (isVisible()) {
                selectRightLayout();
            }
            // Shown again after a detail screen, which hid this one and kept its view: the reload
            // that restoreState asked for happens here, as onViewCreated does not run again.
            if (needRefresh) {
                listView.startRefresh();
                needRefresh = false;
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        LogUtil.log(TAG, "onResume");

        LogUtil.log(TAG, "visible:" + isVisible());
        LogUtil.log(TAG, "isInLayout:" + isInLayout() + ",isDetached:"
                + isDetached() + ",isHidden:" + isHidden());
        // selectRightLayout runs in every case except hidden and not visible.
        if (isVisible()) {
            selectRightLayout();
        } else {
            if (!isHidden()) {
                selectRightLayout();
            }
        }

        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.log(TAG, "onViewCreated");
        // Every view is looked up before bindListeners, which uses several of them without a
        // check. readArguments must run before setFileType, initRootFolder and updateTitleForType
        // read fileType.
        this.secondImage.setVisibility(View.VISIBLE);
        this.firstImage.setVisibility(View.VISIBLE);
        dirListLayout = view.findViewById(R.id.mobark_docdir_list_layout);
        dirText = (TextView) view.findViewById(R.id.mobark_filelist_dir);
        otherLayout = view.findViewById(R.id.mobark_docdir_other_layout);
        dirList = (ListView) view.findViewById(R.id.mobark_docdir_list);
        if (dirList != null) {
            // The adapters survive view recreation: each is created only when null and then
            // attached to the new list view.
            if (this.dirAdapter == null) {
                this.dirAdapter = new FolderListAdapter2(activity);
            }
            dirList.setAdapter(dirAdapter);
        }
        listView = (XListView) view.findViewById(R.id.mobark_doc_list);

        this.listView.setPullLoadEnable(false);

        if (adapter == null) {
            adapter = new EnterpriseFileAdapter(activity);
        }
        listView.setAdapter(adapter);
        adapter.setPadFragment(this);

        opsGrid = (GridView) view.findViewById(R.id.mobark_ops_grid);
        if (opsGrid != null) {
            opMenuAdapter = new OpMenuAdapter(activity);
            // The operations menu drops its last two entries. For the shared space, removeItems is
            // also given {0, 0}.
            opMenuAdapter.removeTail(2);
            if (this.fileType.equals(FILE_TYPE.SHARE.getValue())) {
                opMenuAdapter.removeItems(new int[]{0, 0});
            }

            opsGrid.setAdapter(opMenuAdapter);
        }

        bottomBarLayout = view
                .findViewById(R.id.mobark_activity_doc_bottombar_layout);
        downloadBtn = (TextView) view.findViewById(R.id.mobark_download_btn);
        delBtn = (TextView) view.findViewById(R.id.mobark_del_btn);
        copyBtn = (TextView) view.findViewById(R.id.mobark_copy_btn);
        moveBtn = (TextView) view.findViewById(R.id.mobark_move_btn);
        fxBtn = (TextView) view.findViewById(R.id.mobark_fx_btn);

        // 个人云
        personBottomBarLayout = view
                .findViewById(R.id.mobark_activity_doc_bottombar_person_layout);
        personDownloadBtn = (TextView) view
                .findViewById(R.id.mobark_person_download_btn);
        personDelBtn = (TextView) view.findViewById(R.id.mobark_person_del_btn);
        personFxBtn = (TextView) view.findViewById(R.id.mobark_person_fx_btn);
        personGxBtn = (TextView) view.findViewById(R.id.mobark_person_gx_btn);
        personGdBtn = (TextView) view.findViewById(R.id.mobark_person_gd_btn);

        bindListeners();
        readArguments();
        this.adapter.setFileType(this.fileType);

        this.adapter.setSelectionMode(false);
        updateTitlePath();
        // On the first view of this instance, the stack is rebuilt from a fresh root entry and
        // then loaded.
        if (this.needInit && autoLoad) {
            // 初始化根目录并刷新文档列表
            this.folderStack.clear();
            initRootFolder();
            this.needInit = false;
            listView.setRefreshTime(DateUtils.formatWithYesterdayLabel(
                    new Date(), "yyyy-MM-dd HH:mm:ss"));
            listView.startRefresh();
        }
        // Runs a reload that restoreState asked for while the view did not exist.
        if (needRefresh) {
            listView.setRefreshTime(DateUtils.formatWithYesterdayLabel(
                    new Date(), "yyyy-MM-dd HH:mm:ss"));
            listView.startRefresh();
            needRefresh = false;
        }
        // Runs last and sets the title from the type alone. After the view is recreated inside a
        // subfolder, the title therefore shows the space's name rather than the folder's.
        updateTitleForType();
        updateBackMenu();
    }

    boolean needRefresh;

    private void updateTitleForType() {
        // An unknown type leaves the title as it was.
        if (fileType.equals(FILE_TYPE.PERSON.getValue())) {
            this.setMainTitle(AppUtils
                    .getString2(R.string.doc_enterprise_personal));
        } else if (fileType.equals(FILE_TYPE.ENTERPRISE.getValue())) {
            this.setMainTitle(this.getResources().getString(
                    R.string.doc_enterprise_corporate));
        } else if (fileType.equals(FILE_TYPE.SHARE.getValue())) {
            this.setMainTitle(AppUtils.getString2(R.string.doc_enterprise_share));
        }
    }

    private void initRootFolder() {
        // Builds the root entry with id "-1" and the current type. Its name and the title come
        // from the type, and only the personal space marks the root as manageable. An unknown type
        // leaves the name unset.
        FolderList rootFolder = new FolderList();
        rootFolder.setFolderid("-1");
        rootFolder.setType(this.fileType);

        if (this.fileType.equals(FILE_TYPE.PERSON.getValue())) {
            manageFolder = true;
            this.setMainTitle(AppUtils
                    .getString2(R.string.doc_enterprise_personal));
            rootFolder.setFoldername(AppUtils
                    .getString2(R.string.doc_enterprise_personal));
        } else if (this.fileType.equals(FILE_TYPE.ENTERPRISE.getValue())) {
            this.setMainTitle(this.getResources().getString(
                    R.string.doc_enterprise_corporate));
            rootFolder.setFoldername(AppUtils
                    .getString2(R.string.doc_enterprise_corporate));
        } else if (this.fileType.equals(FILE_TYPE.SHARE.getValue())) {
            this.setMainTitle(AppUtils.getString2(R.string.doc_enterprise_share));
            rootFolder.setFoldername(AppUtils
                    .getString2(R.string.doc_enterprise_share));
        }
        folderStack.add(rootFolder);
    }

    BroadcastReceiver uploadReceiver;

    private void registerReceivers() {
        // The download receiver is handed this fragment and listens for
        // "doc_downloaded_bcr_action". The upload receiver listens for
        // "doc_upload_success_action".
        downloadedReceiver = new DocDownloadedBroadCastReceiver();
        downloadedReceiver.setFragment(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("doc_downloaded_bcr_action");
        activity.registerReceiver(downloadedReceiver, filter);

        uploadReceiver = new DocsUploadReceiver(this);
        IntentFilter uploadFilter = new IntentFilter();
        uploadFilter.addAction("doc_upload_success_action");
        activity.registerReceiver(uploadReceiver, uploadFilter);

    }

    public void updateBottomBar(int visibility) {
        // Showing the bar first resets the icons to their active drawables: all five for the
        // personal bar, or download, delete, copy and move for the other bar. Hiding it leaves the
        // icons alone.
        if (visibility == View.VISIBLE) {// 显示出来
            if (this.fileType.equals(FILE_TYPE.PERSON.getValue())) {
                personDownloadBtn.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        getResources().getDrawable(
                                R.drawable.mobark_doc_list_download_selector),
                        null, null);
                personDelBtn.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        getResources().getDrawable(
                                R.drawable.mobark_down_delete_selector), null,
                        null);
                personFxBtn.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        getResources().getDrawable(
                                R.drawable.mobark_doc_list_fx_selector), null,
                        null);
                personGxBtn.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        getResources().getDrawable(
                                R.drawable.mobark_doc_list_gx_selector), null,
                        null);
                personGdBtn.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        getResources().getDrawable(
                                R.drawable.mobark_doc_list_more_selector), null,
                        null);

            } else {
                downloadBtn
                        .setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                getResources()
                                        .getDrawable(
                                                R.drawable.mobark_doc_list_download_selector),
                                null, null);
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
                // The shared space hides copy and move and shows the fx button. That button is
                // enabled only when the current folder grants isQxgxPermit; with no current folder
                // it is disabled.
                if (this.fileType.equals(FILE_TYPE.SHARE.getValue())) {
                    copyBtn.setVisibility(View.GONE);
                    moveBtn.setVisibility(View.GONE);
                    fxBtn.setVisibility(View.VISIBLE);
                    if (currentFolder != null && currentFolder.isQxgxPermit()) {
                        fxBtn.setEnabled(true);
                        fxBtn.setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                getResources()
                                        .getDrawable(
                                                R.drawable.mobark_doc_list_qxgx_selector),
                                null, null);
                    } else {
                        fxBtn.setEnabled(false);
                        fxBtn.setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                getResources()
                                        .getDrawable(
                                                R.drawable.mobark_doc_list_qxgx_un),
                                null, null);
                    }
                } else {
                    // The enterprise space shows copy and move and hides the fx button.
                    copyBtn.setVisibility(View.VISIBLE);
                    moveBtn.setVisibility(View.VISIBLE);
                    fxBtn.setVisibility(View.GONE);
                }
            }
        }

        // Whatever the visibility, the bar for this type takes the value and the other bar is
        // forced to GONE, so after this call at most one bar is visible.
        if (this.fileType.equals(FILE_TYPE.PERSON.getValue())) {
            if (bottomBarLayout != null) {
                bottomBarLayout.setVisibility(View.GONE);
            }
            if (personBottomBarLayout != null) {
                personBottomBarLayout.setVisibility(visibility);
            }
        } else {
            if (bottomBarLayout != null) {
                bottomBarLayout.setVisibility(visibility);
            }
            if (personBottomBarLayout != null) {
                personBottomBarLayout.setVisibility(View.GONE);
            }
        }
    }

    private void setOtherLayoutVisibility(int visibility) {
        otherLayout.setVisibility(visibility);
    }

    final void setDirBackground(int visibility) {
        // A visible menu dims the folder-list layout with a tinted color; otherwise the background
        // is made transparent.
        if (visibility == View.VISIBLE) {
            dirListLayout.setBackgroundColor(getResources().getColor(
                    R.color.m_color_10_transparent));
        } else {
            dirListLayout.setBackgroundColor(getResources().getColor(
                    R.color.transparent));
        }

    }

    public void selectRightLayout() {
        Log.d(TAG, "onLoad");
    }

    private String getPathString(String sep) {
        StringBuffer buf = new StringBuffer();

        // Appends the separator after every name but the last, so [Root, A] gives "Root > A" and a
        // one-entry stack gives just its name.
        for (int i = 0; i < folderStack.size(); i++) {
            FolderList folderInfo = (FolderList) folderStack.get(i);
            buf.append(folderInfo.getFoldername());
            if (i < folderStack.size() && folderStack.size() - 1 != i) {
                buf.append(sep);
            }
        }
        return buf.toString();
    }

    /**
     * Shows or hides the folder list and the overlay together and matches the dimmed background.
     * The overlay is used without a check.
     */
    void setOpsVisibility(int visibility) {
        if (dirList != null) {
            dirList.setVisibility(visibility);
        }
        otherLayout.setVisibility(visibility);
        setDirBackground(visibility);
    }

    public void refreshAfterChange() {
        // The redraw is skipped in selection mode, but the left column is refreshed either way.
        if (adapter != null && !adapter.getSelectionMode()) {
            adapter.notifyDataSetChanged();
        }
        // 刷新左栏
        refreshContentLeft();
    }

    public void refreshContentLeft() {
        Fragment currentFragment = this.getCurrentFragment();
        // Acts only when the current fragment is the left content pane, asking it to recount.
        if (currentFragment instanceof ContentLeftPadFragment) {
            ((ContentLeftPadFragment) currentFragment).refreshNum();
        }
    }

    /**
     * 在取消模式下显示 取消menu
     */
    public void setCancelMode() {
        // Replaces the title images with a "cancel" right title; DocsToolbarToggleListener handles
        // its click.
        this.setRightTitle(AppUtils.getString2(R.string.item_cancel));
        hideImages();
        rightTitle.setOnClickListener(new DocsToolbarToggleListener(this));
    }

    /**
     * A move result or a newly added share clears the selection and sets needRefresh. The list
     * reload then happens when this list is shown again (onHiddenChanged) or its view is made again
     * (onViewCreated). Any other bundle only updates one row's share state. A
     * null bundle is ignored.
     */
    @Override
    public void restoreState(Bundle bundle) {
        if (bundle != null) {
            if (bundle.getInt("op_flag") == DocumentsOperatorEvent.OP.OP_MOVE.ordinal()) {
                clearSelection();
                needRefresh = true;
            } else {
                if (bundle.getBoolean("isshare_add", false)) {
                    clearSelection();
                    needRefresh = true;
                } else {
                    boolean isshare = bundle.getBoolean("isshare", false);
                    final int position = bundle.getInt("position", 0);
                    this.adapter.setShareState(position, isshare);
                    return;
                }
            }
        }
    }

}
