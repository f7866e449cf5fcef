/*
 * Lets the user pick a destination folder and then sends a move, copy or save-shared-files request
 * for the items passed in the intent. onCreate reads the extras and posts message 5004, which asks
 * for the folder tree; the reply handled under 1060 supplies the root folder and a map from folder
 * id to child folders, and the list is filled from that map. folderStack holds the opened path,
 * and its last entry is the destination used by the 4006 and 4007 requests. Back presses pop that
 * stack and reload the children from the same map, with no new request. On a successful reply the
 * activity returns RESULT_OK with the operation's ordinal and finishes.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.mobileark.net.event.mcm.DocumentsOperatorEvent;
import com.welmerex.mobileark.net.event.mcm.GetFolderListEvent;
import com.welmerex.mobileark.net.event.mcm.SaveShareFilesEvent;
import com.welmerex.mobileark.net.obj.DocumentList;
import com.welmerex.mobileark.net.obj.FolderList;
import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;
import com.welmerex.mobileark.net.rsp.mcm.GetFolderListRsp;
import com.welmerex.mobileark.net.rsp.mcm.SaveShareFilesRsp;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.adapter.mcm.FolderListAdapter;
import com.welmerex.mobileark.ui.adapter.mcm.FolderListAdapter2;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class FolderListActivity extends BaseActivity {
  private final static String TAG = FolderListActivity.class.getSimpleName();
  
  private View dirListLayout;
  private TextView pathView;
  private View otherLayout;
  private ListView dirListView;
  FolderListAdapter2 dirAdapter;
  private ListView fileListView;
  FolderListAdapter fileAdapter;
  private View bottomBar;
  private View okButton;
  
  boolean isLoading = false;
  /**
   * Path from the root to the open folder; index 0 is the root once the 1060 reply has pushed it,
   * and the last entry is both the current folder and the destination sent with the operation.
   */
  ArrayList<FolderList> folderStack = new ArrayList<FolderList>();
  /**
   * Stays null until a successful 1060 reply, then maps each folder id to its child folders, so
   * moving between levels needs no further request.
   */
  HashMap<String, ArrayList<FolderList>> folderMap = null;
  /**
   * Items to act on, replaced by the "datas" extra when present, and sent unchanged with every
   * request below.
   */
  ArrayList dataList = new ArrayList();
  private String rootFolderId = null;
  
  /**
   * Defaults to move and is replaced in onCreate from "op_flag"; its ordinal is handed back in the
   * result.
   */
  DocumentsOperatorEvent.OP opType = DocumentsOperatorEvent.OP.OP_MOVE;
  /**
   * Overridden by a non-empty "type_flag" extra; sent with each request and stamped onto folders
   * built by pushFolder.
   */
  String fileType = DocumentList.FILE_TYPE.ENTERPRISE.getValue();
  /**
   * shareId and sharePasswd are read from the intent only for OP_UPLOAD, and are used only by the
   * 4007 request.
   */
  String shareId;
  String sharePasswd;
  
  // true while the folder drop-down list is shown
  final boolean isPanelShown() {
    if (dirListView != null && dirListView.getVisibility() == View.VISIBLE) {
      return true;
    }
    return false;
  }
  
  /**
   * Shows or hides the drop-down list and the area beside it together, and dims the background
   * only while they are visible.
   */
  void setPanelVisible(int visible) {
    dirListView.setVisibility(visible);
    otherLayout.setVisibility(visible);
    setMaskBackground(visible);
  }
  
  final void setOtherLayoutVisible(int visible) {
    otherLayout.setVisibility(visible);
  }
  
  final void setMaskBackground(int visible) {
    if (visible == View.VISIBLE) {
      dirListLayout.setBackgroundColor(getResources().getColor(R.color.m_color_half_transparent));
    } else {
      dirListLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
    }
  }
  
  // shows the path of the opened folders, hidden while at the root
  final void updatePathBar() {
    // An empty stack or a single entry means at most the root is open, so the path bar is hidden
    // and the list moves up to the top.
    if (folderStack.size() <= 1) {
      pathView.setVisibility(View.GONE);
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fileListView.getLayoutParams();
      params.topMargin = 0;
      fileListView.setLayoutParams(params);
    } else {
      // The list's top margin is adjusted only when the bar changes from gone to visible, not on
      // every path update.
      if (pathView.getVisibility() == View.GONE) {
        pathView.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fileListView.getLayoutParams();
        // Pushes the list down by the path bar's declared layout height so the bar does not cover
        // it.
        params.topMargin = pathView.getLayoutParams().height;
        fileListView.setLayoutParams(params);
      }
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < folderStack.size(); ++i) {
        FolderList folder = (FolderList) folderStack.get(i);
        sb.append(folder.getFoldername());
        // Adds a separator after every name except the last, so a stack of Root, A, B reads "Root
        // > A > B".
        if (i < folderStack.size() && folderStack.size() - 1 != i) {
          sb.append(" > ");
        }
      }
      pathView.setText(sb.toString());
    }
  }
  
  /**
   * Builds a stack entry from a bare id and name; the 1060 reply uses it to add the root folder.
   */
  private void pushFolder(String folderId, String folderName) {
    FolderList folder = new FolderList();
    folder.setFolderid(folderId);
    folder.setFoldername(folderName);
    folder.setType(fileType);
    folderStack.add(folder);
  }
  
  @Override
  public void bindViews() {
    super.bindViews();
    showBackMenu();
    secondImage.setImageResource(R.drawable.mobark_doc_menu_selector);
    
    dirListLayout = findViewById(R.id.mobark_docdir_list_layout);
    pathView = (TextView) findViewById(R.id.mobark_filelist_dir);
    otherLayout = findViewById(R.id.mobark_docdir_other_layout);
    dirListView = (ListView) findViewById(R.id.mobark_docdir_list);
    dirAdapter = new FolderListAdapter2(this);
    dirListView.setAdapter(dirAdapter);
    fileListView = (ListView) findViewById(R.id.mobark_doc_list);
    fileAdapter = new FolderListAdapter(this);
    fileListView.setAdapter(fileAdapter);
    bottomBar = findViewById(R.id.mobark_activity_doc_bottombar_layout);
    okButton = findViewById(R.id.mobark_ok_btn);
  }

  @Override
  public void bindBackClick() {
    // Each listener gets this activity so that it can act on the stack, the panel and the
    // adapters.
    findViewById(R.id.mobark_cancel_btn).setOnClickListener(new FolderListBackClickListener(this));
    backMenuImage.setOnClickListener(new FolderListBackPressedListener(this));
    pathView.setOnClickListener(new FolderListToggleClickListener(this));
    otherLayout.setOnClickListener(new FolderListHideMenuClickListener(this));
    dirListView.setOnItemClickListener(new FolderListItemClickListener(this));
    fileListView.setOnItemClickListener(new FolderListSubItemClickListener(this));
    okButton.setOnClickListener(new FolderListManageClickListener(this));
  }

  @Override
  public void initPage() {
    setContentView(R.layout.mobark_activity_folderlist);
  }
  
  @Override
  public void onBackPressed() {
    // A press first closes an open panel, then moves up one level, and leaves the screen only when
    // at most the root is open.
    if (isPanelShown()) {
      setPanelVisible(View.GONE);
    } else {
      // Requiring more than one entry keeps the root from being popped; for example, Root, A, B
      // becomes Root, A, with title A and A's children from folderMap.
      if (folderStack.size() > 1) {
        folderStack.remove(folderStack.size() - 1);
        setMainTitle(((FolderList) folderStack.get(folderStack.size() - 1)).getFoldername());
        if (folderMap != null && folderStack.size() > 0) {
          FolderList folder = (FolderList) folderStack.get(folderStack.size() - 1);
          fileAdapter.setFolders((ArrayList<FolderList>) folderMap.get(folder.getFolderid()));
          fileAdapter.notifyDataSetChanged();
        }
        updatePathBar();
      } else {
        super.onBackPressed();
      }
    }
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      // Requests the folder tree for the current items and file type; the reply object gets the
      // same type.
      case 5004 :
        {
          isLoading = true;
          showWaitDialog();
          GetFolderListEvent event = new GetFolderListEvent();
          event.setDatas(dataList);
          event.setType(fileType);
          GetFolderListRsp rsp = new GetFolderListRsp();
          rsp.setType(fileType);
          handleResponseAsync(event, rsp);
        }
        break;
      case 1060 :
        {
          isLoading = false;
          dismissDialogs();
          if (msg.obj instanceof GetFolderListRsp) {
            GetFolderListRsp rsp = (GetFolderListRsp) msg.obj;
            if (rsp.isOK()) {
              // The root is pushed only when both its id and its name are non-empty; if either is
              // missing the stack stays empty, and a later 4006 or 4007 request then carries no
              // destination folder.
              rootFolderId = rsp.getFolderrootid();
              if (StringUtils.isNotEmpty(rsp.getFolderrootid()) && StringUtils.isNotEmpty(rsp.getFolderrootname())) {
                pushFolder(rsp.getFolderrootid(), rsp.getFolderrootname());
              }
              if (StringUtils.isNotEmpty(rsp.getFolderrootname())) {
                this.setMainTitle(rsp.getFolderrootname());
              }
              
              // Only the root's children are shown now; deeper levels come from this same map as
              // the user navigates.
              folderMap = rsp.getfMap();
              if (folderMap != null) {
                ArrayList<FolderList> folders = (ArrayList<FolderList>) folderMap.get(rsp.getFolderrootid());
                fileAdapter.setFolders(folders);
                fileAdapter.notifyDataSetChanged();
              }
              
            } else {
              this.showToast(rsp.getResultmessage());
            }
            // Runs on both success and failure, so the path bar always matches the stack after a
            // reply.
            updatePathBar();
          }
        }
        break;
      case 4006 :
        {
          showWaitDialog();
          // The destination is the last folder on the stack; the reply number is set to 1061 so
          // that the result is handled in the case below.
          DocumentsOperatorEvent event = new DocumentsOperatorEvent();
          event.setOp(opType);
          event.setDatas(dataList);
          event.setType(fileType);
          if (folderStack.size() > 0) {
            FolderList folder = (FolderList) folderStack.get(folderStack.size() - 1);
            event.setDestFolderId(folder.getFolderid());
          }
          BaseJsonResponseMsg rsp = new BaseJsonResponseMsg();
          rsp.setMsgno(1061);
          handleResponseAsync(event, rsp);
        }
        break;
      case 1061 :
        {
          if (msg.obj instanceof BaseJsonResponseMsg) {
            dismissDialogs();
            BaseJsonResponseMsg bRsp = (BaseJsonResponseMsg) msg.obj;
            // On failure the activity stays open with the same stack, so the user can retry or
            // choose another folder.
            if (bRsp.isOK()) {
              showToast(AppUtils.getString2(R.string.doc_enterprise_act_success));
              Intent data = new Intent();
              data.putExtra("op_flag", opType.ordinal());
              setResult(RESULT_OK, data);
              finish();
            } else {
              showToast(bRsp.getResultmessage());
            }
          }
        }
        break;
      case 4007 :
        {
          showWaitDialog();
          // Saves shared files, using the share id and password from the intent, into the
          // currently open folder; the reply is handled under 1066.
          SaveShareFilesEvent event = new SaveShareFilesEvent();
          event.setShareid(shareId);
          event.setPasswd(sharePasswd);
          event.setDatas(dataList);
          if (folderStack.size() > 0) {
            FolderList folder = (FolderList) folderStack.get(folderStack.size() - 1);
            event.setDestFolderId(folder.getFolderid());
          }
          SaveShareFilesRsp rsp = new SaveShareFilesRsp();
          handleResponseAsync(event, rsp);
        }
        break;
      case 1066 :
        {
          // Unlike 1061, the dialog is dismissed before the reply type is checked.
          dismissDialogs();
          if (msg.obj instanceof SaveShareFilesRsp) {
            SaveShareFilesRsp bRsp = (SaveShareFilesRsp) msg.obj;
            if (bRsp.isOK()) {
              showToast(AppUtils.getString2(R.string.doc_enterprise_act_success));
              Intent data = new Intent();
              data.putExtra("op_flag", opType.ordinal());
              setResult(RESULT_OK, data);
              finish();
            } else {
              showToast(bRsp.getResultmessage());
            }
          }
        }
        break;
    }
  }

  /**
   * Pushes the folder and sets the title only; the caller must refresh the file list and the path
   * bar itself.
   */
  public void enterFolder(FolderList folderList) {
    folderStack.add(folderList);
    setMainTitle(folderList.getFoldername());
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // With the stack still empty this hides the path bar before any data arrives, so pathView and
    // fileListView must already be bound here.
    updatePathBar();
    setMainTitle("");
    
    Serializable obj = getIntent().getSerializableExtra("datas");
    if (obj != null) {
      dataList = (ArrayList) obj;
    }
    String type = getIntent().getStringExtra("type_flag");
    if (StringUtils.isNotEmpty(type)) {
      fileType = type;
    }
    
    // The ordinal is mapped back to an operation; a value matching none of move, copy or upload
    // leaves the default OP_MOVE in place.
    int op = getIntent().getIntExtra("op_flag", DocumentsOperatorEvent.OP.OP_MOVE.ordinal());
    if (op == DocumentsOperatorEvent.OP.OP_MOVE.ordinal()) {
      opType = DocumentsOperatorEvent.OP.OP_MOVE;
    } else if (op == DocumentsOperatorEvent.OP.OP_COPY.ordinal()) {
      opType = DocumentsOperatorEvent.OP.OP_COPY;
    } else if (op == DocumentsOperatorEvent.OP.OP_UPLOAD.ordinal()) {
      opType = DocumentsOperatorEvent.OP.OP_UPLOAD;
    }
    if (opType == DocumentsOperatorEvent.OP.OP_UPLOAD) {
      shareId = getIntent().getStringExtra("data_shareid");
      sharePasswd = getIntent().getStringExtra("data_pwd");
    }
    
    // Starts loading the folder tree through the handler's 5004 case.
    getHandler().sendEmptyMessage(5004);
  }
}
