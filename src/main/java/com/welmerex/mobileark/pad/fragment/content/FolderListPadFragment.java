/*
 * Lets the user browse a folder tree and pick a destination for moving, copying or saving shared
 * documents. readArguments reads the selected items, file type, operation and share credentials,
 * then posts message 5004, which sends a folder-list request. Reply 1060 pushes the root folder
 * and fills docAdapter from folderMap, which holds child folder lists keyed by folder id.
 * folderStack is the navigation path, and its last entry is the destination that 4006 (move/copy)
 * or 4007 (save shared files) sends; replies 1061 and 1066 show a toast, dispatch a bundle and pop
 * the fragment. The listener classes get this fragment and call its package-level methods such as
 * navigateUp and setContentVisibility.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.mobileark.net.event.mcm.DocumentsOperatorEvent;
import com.welmerex.mobileark.net.event.mcm.DocumentsOperatorEvent.OP;
import com.welmerex.mobileark.net.event.mcm.GetFolderListEvent;
import com.welmerex.mobileark.net.event.mcm.SaveShareFilesEvent;
import com.welmerex.mobileark.net.obj.DocumentList.FILE_TYPE;
import com.welmerex.mobileark.net.obj.FolderList;
import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;
import com.welmerex.mobileark.net.rsp.mcm.GetFolderListRsp;
import com.welmerex.mobileark.net.rsp.mcm.SaveShareFilesRsp;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.ui.adapter.mcm.FolderListAdapter;
import com.welmerex.mobileark.ui.adapter.mcm.FolderListAdapter2;
import com.welmerex.util.AppUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class FolderListPadFragment extends BasePadFragment {
    private static final String logTag = FolderListPadFragment.class.getSimpleName();
    /**
     * Read from the arguments only for OP_UPLOAD, and used only by the 4007 save request.
     */
    String shareId;
    String sharePwd;
    /**
     * True from sending the 5004 request until the 1060 reply is handled.
     */
    boolean loading = false;
    /**
     * Path from the root to the current folder; the last entry is the destination, and
     * refreshPathText joins the names into the path text.
     */
    ArrayList<FolderList> folderStack = new ArrayList<FolderList>();
    /**
     * Child folder lists keyed by parent folder id, taken from the folder-list reply; null until a
     * reply carries a map.
     */
    HashMap folderMap = null;
    ArrayList selectedItems = new ArrayList();
    private String rootFolderId = null;
    /**
     * Defaults to OP_MOVE; readArguments replaces it only when op_flag matches a known ordinal.
     */
    DocumentsOperatorEvent.OP operation = DocumentsOperatorEvent.OP.OP_MOVE;
    String fileType = FILE_TYPE.ENTERPRISE.getValue();
    private ListView dirListView;
    FolderListAdapter2 dirAdapter;
    private TextView dirPathView;
    private View dirListLayout;
    private View otherLayout;
    private ListView docListView;
    FolderListAdapter docAdapter;
    private View bottomBarView;
    private View okButton;

    boolean created = false;

    /**
     * Shows or hides the folder dropdown and its overlay together, and sets the bar background to
     * match.
     */
    void setContentVisibility(int visibility) {
        dirListView.setVisibility(visibility);
        otherLayout.setVisibility(visibility);
        setDirBarBackground(visibility);
    }

    /**
     * Must run after onViewCreated has found the views, because each listener is attached to one
     * of those fields; backMenu comes from the base class.
     */
    private void bindListeners(View v) {
        backMenu.setOnClickListener(new FolderListBackListener(this));
        View refresh = v.findViewById(R.id.mobark_cancel_btn);
        refresh.setOnClickListener(new FolderListRefreshListener(this));
        dirPathView.setOnClickListener(new FolderListToggleListener(this));
        otherLayout.setOnClickListener(new FolderListHideListener(this));
        docListView.setOnItemClickListener(new FolderItemClickListener(this));
        dirListView.setOnItemClickListener(new FolderItemClickBackListener(this));
        okButton.setOnClickListener(new FolderUploadClickListener(this));
    }

    void setOtherVisibility(int visibility) {
        otherLayout.setVisibility(visibility);
    }

    /**
     * The new entry is tagged with the current fileType and becomes the current folder.
     */
    private void pushFolder(String fid, String fname) {
        FolderList folder = new FolderList();
        folder.setFolderid(fid);
        folder.setFoldername(fname);
        folder.setType(fileType);
        folderStack.add(folder);
    }

    /**
     * Only VISIBLE gets the m_color_10_transparent background; GONE and INVISIBLE both get the
     * transparent color.
     */
    final void setDirBarBackground(int visibility) {
        if (visibility == View.VISIBLE)
            dirListLayout.setBackgroundColor(getResources().getColor(R.color.m_color_10_transparent));
        else {
            dirListLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Returns false before the views are bound, because the list field is still null then.
     */
    final boolean isDirListShown() {
        return (dirListView != null && dirListView.getVisibility() == View.VISIBLE);
    }

    /**
     * getArguments must be non-null. An absent op_flag defaults to OP_MOVE, and an ordinal that
     * matches none of the three operations leaves the current value. The folder request is sent
     * through the handler as message 5004, not called directly.
     */
    private void readArguments() {
        Serializable s = getArguments().getSerializable("datas");
        if(s != null) {
            selectedItems = (ArrayList)s;
        }

        String type = getArguments().getString("type_flag");
        if (StringUtils.isNotEmpty(type)) {
            fileType = type;
        }

        int op = getArguments().getInt("op_flag", OP.OP_MOVE.ordinal());
        if (op == OP.OP_MOVE.ordinal()) {
            operation = OP.OP_MOVE;
        } else if (op == OP.OP_COPY.ordinal()) {
            operation = OP.OP_COPY;
        } else if (op == OP.OP_UPLOAD.ordinal()) {
            operation = OP.OP_UPLOAD;
        }

        if (operation == OP.OP_UPLOAD) {
            shareId = getArguments().getString("data_shareid");
            sharePwd = getArguments().getString("data_pwd");
        }

        // request the folder list
        getHandler().sendEmptyMessage(5004);
    }

    /**
     * The first call reveals the path bar and pushes the document list down by the bar's fixed
     * height, which needs LinearLayout params on the list. A stack of Root, A, B gives "Root > A >
     * B"; an empty stack gives empty text.
     */
    final void refreshPathText() {
        if (dirPathView.getVisibility() == View.GONE) {
            dirPathView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) docListView.getLayoutParams();
            params.topMargin = dirPathView.getLayoutParams().height;
            docListView.setLayoutParams(params);
        }

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < folderStack.size(); i++) {
            sb.append(folderStack.get(i).getFoldername());
            // No separator is written after the last name.
            if (i >= folderStack.size() || folderStack.size() - 1 == i) {
            } else {
                sb.append(" > ");
            }
        }
        dirPathView.setText(sb.toString());
    }

    /**
     * An open dropdown is closed first and nothing else happens. Otherwise, with a stack of Root
     * and A, A is removed, the title becomes Root's name and the list shows folderMap's entry for
     * Root's id. With only the root left, the fragment is popped.
     */
    final void navigateUp() {
        if (isDirListShown()) {
            setContentVisibility(View.GONE);
            return;
        }
        if (folderStack.size() > 1) {
            folderStack.remove(folderStack.size() - 1);
            setMainTitle(folderStack.get(folderStack.size() - 1)
                    .getFoldername());
            // When folderMap is null, the list keeps its current rows and only the title and path
            // change.
            if (folderMap != null && folderStack.size() > 0) {
                FolderList folder = folderStack.get(folderStack.size() - 1);
                ArrayList folders = (ArrayList) folderMap
                        .get(folder.getFolderid());
                docAdapter.setFolders(folders);
                docAdapter.notifyDataSetChanged();
            }
            refreshPathText();
        } else {
            popBackStackSafe();
        }
    }

    /**
     * Messages 4006, 5004 and 4007 send requests; 1061, 1060 and 1066 handle the replies, with the
     * response object in msg.obj.
     */
    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 4006:
                showProgress();
                DocumentsOperatorEvent event = new DocumentsOperatorEvent();
                event.setOp(operation);
                event.setDatas(selectedItems);
                event.setType(fileType);
                // If no root has been pushed, the request goes out without a destination id.
                if (folderStack.size() > 0) {
                    event.setDestFolderId(folderStack
                            .get(folderStack.size() - 1).getFolderid());
                }

                BaseJsonResponseMsg response = new BaseJsonResponseMsg();
                // Tags the response with 1061, the number of the case below that handles the
                // result.
                response.setMsgno(1061);
                sendRequest(event, response);
                break;
            case 1061:
                if (msg.obj instanceof BaseJsonResponseMsg) {
                    dismissDialogs();
                    BaseJsonResponseMsg rsp = (BaseJsonResponseMsg) msg.obj;
                    if (rsp.isOK()) {
                        showToast(AppUtils
                                .getString2(R.string.doc_enterprise_act_success));

                        // The bundle carries the operation ordinal so the receiver can tell move
                        // from copy.
                        Bundle b = new Bundle();
                        b.putInt("op_flag", operation.ordinal());
                        dispatchBundle(b);
                        popBackStackSafe();
                    } else {
                        showToast(rsp.getResultmessage());
                    }
                }
                break;
            case 5004:
                loading = true;
                showProgress();
                GetFolderListEvent gR = new GetFolderListEvent();
                gR.setDatas(selectedItems);
                gR.setType(fileType);
                GetFolderListRsp rsp = new GetFolderListRsp();
                rsp.setType(fileType);
                sendRequest(gR, rsp);

                break;
            case 1060: {
                loading = false;
                dismissDialogs();
                Object obj = msg.obj;
                if (obj instanceof GetFolderListRsp) {
                    GetFolderListRsp r = (GetFolderListRsp) obj;
                    if (r.isOK()) {
                        // The root id is stored even if it is empty, but the root is pushed only
                        // when both its id and its name are non-empty.
                        rootFolderId = r.getFolderrootid();
                        if (StringUtils.isNotEmpty(r.getFolderrootid())
                                && StringUtils.isNotEmpty(r.getFolderrootname())) {
                            pushFolder(r.getFolderrootid(),
                                    r.getFolderrootname());
                        }
                        if (StringUtils.isNotEmpty(r.getFolderrootname()))
                            setMainTitle(r.getFolderrootname());
                        // The map from the reply replaces any earlier one, and the list then shows
                        // the root's children.
                        folderMap = r.getfMap();
                        if (folderMap != null) {
                            ArrayList folders = (ArrayList) folderMap
                                    .get(r.getFolderrootid());
                            docAdapter.setFolders(folders);
                            docAdapter.notifyDataSetChanged();
                        }
                    } else {
                        showToast(r.getResultmessage());
                    }
                    // Runs on failure too, so the path bar appears with whatever the stack holds.
                    refreshPathText();
                }
            }
                break;
            case 4007: {
                showProgress();
                // Saves the shared files using the share id and password from the arguments into
                // the current folder.
                SaveShareFilesEvent ssE = new SaveShareFilesEvent();
                ssE.setShareid(shareId);
                ssE.setPasswd(sharePwd);
                ssE.setDatas(selectedItems);
                if(folderStack.size() > 0) {
                    ssE.setDestFolderId(folderStack.get(folderStack.size()-1).getFolderid());
                }
                sendRequest(ssE, new SaveShareFilesRsp());
            }
                break;
            case 1066: {
                dismissDialogs();
                if (msg.obj instanceof SaveShareFilesRsp) {
                    SaveShareFilesRsp r = (SaveShareFilesRsp) msg.obj;
                    if (r.isOK()) {
                        showToast(AppUtils
                                .getString2(R.string.doc_enterprise_act_success));
                        // Unlike the move/copy path, no bundle data is dispatched here.
                        dispatchBundle(null);
                        popBackStackSafe();
                    } else {
                        showToast(r.getResultmessage());
                    }
                }
            }
                break;
        }

    }

    /**
     * Only pushes the folder and sets the title; the list rows and the path text are left
     * unchanged.
     */
    public void addFolder(FolderList fl) {
        folderStack.add(fl);
        setMainTitle(fl.getFoldername());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log(logTag, "onCreate");
        // Starts each creation with an empty path.
        folderStack.clear();
        created = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.log(logTag, "onCreateView");
        View view = inflater.inflate(R.layout.mobark_pad_fragment_content_folderlist, container, false);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtil.log(logTag, "onHiddenChanged," + hidden);
        LogUtil.log(logTag, "onHiddenChanged,isVisible:" + isVisible());
        if (!hidden && isVisible()) {
            selectRightLayout();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        LogUtil.log(logTag, "onResume");
        LogUtil.log(logTag, "visible:" + isVisible());
        LogUtil.log(logTag, "isInLayout:" + isInLayout() + ",isDetached:" + isDetached() + ",isHidden:" + isHidden());
        // Both branches call selectRightLayout, which here only writes a debug log.
        if (isVisible()) {
            selectRightLayout();
        } else if (!isHidden()) {
            selectRightLayout();
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LogUtil.log(logTag, "onViewCreated");

        setMainTitle("");
        setBackMenuType(true);
        secondImage.setImageResource(R.drawable.mobark_doc_menu_selector);

        dirListLayout = view.findViewById(R.id.mobark_docdir_list_layout);
        dirPathView = (TextView) view.findViewById(R.id.mobark_filelist_dir);

        otherLayout = view.findViewById(R.id.mobark_docdir_other_layout);

        dirListView = (ListView) view.findViewById(R.id.mobark_docdir_list);
        dirAdapter = new FolderListAdapter2(activity);
        dirListView.setAdapter(dirAdapter);

        docListView = (ListView) view.findViewById(R.id.mobark_doc_list);
        docAdapter = new FolderListAdapter(activity);
        docListView.setAdapter(docAdapter);

        bottomBarView = view
                .findViewById(R.id.mobark_activity_doc_bottombar_layout);
        okButton = view.findViewById(R.id.mobark_ok_btn);

        bindListeners(view);

        readArguments();
    }

    /**
     * Only writes a debug log line.
     */
    public void selectRightLayout() {
        Log.d(logTag, "onLoad");
    }
}
