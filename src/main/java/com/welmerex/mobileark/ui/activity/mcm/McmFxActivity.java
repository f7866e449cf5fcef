/*
 * Shows the item or items passed in for sharing, lets the user choose an expiry date and a
 * password, and then requests a share link and hands it to the share widget. onCreate reads an
 * "objs" list, or else a single "obj", shows the first item's name, creation time and icon, and
 * sets the expiry to seven days ahead. updateShareLink compares the current fields with the values
 * last sent, then either posts 4098 to request a new link or shows the cached one again. The 1065
 * reply stores the link and passes it to shareLayout. onDestroy unregisters the receiver that the
 * share layout holds.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.mobileark.model.ShareInfo;
import com.welmerex.mobileark.net.event.mcm.CreateShareLinkEvent;
import com.welmerex.mobileark.net.obj.DocumentList;
import com.welmerex.mobileark.net.obj.FolderList;
import com.welmerex.mobileark.net.rsp.mcm.CreateShareLinkRsp;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.widget.ShareLinearlayout;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DateUtils;
import com.welmerex.util.FileUtils;
import com.gzcentaline.mcoaark.R;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class McmFxActivity extends BaseActivity {
  private ImageView logoView;
  private TextView fileNameView;
  private TextView createTimeView;
  TextView dateButton;
  EditText passwordEdit;
  private ShareLinearlayout shareLayout;
  private BroadcastReceiver receiver;
  
  /**
   * expireTime and passwd hold the values last sent; null means no request has been made yet,
   * which forces one.
   */
  String expireTime = null;
  private ArrayList datas;
  private Object singleObject;
  String passwd = null;
  String shareLink = null;
  
  
  private void initExpiryDate() {
    dateButton.setText(DateUtils.formatSevenDaysLater("yyyy-MM-dd"));
  }

  /**
   * The icon is loaded only when a type is given, and folders pass null, so for them the logo
   * stays as laid out.
   */
  private void showInfo(String iconType, String fileName, String createdTime) {
    if (iconType != null) {
      String iconPath = AppUtils.getFileIconPath(iconType);
      Drawable iconDw = FileUtils.loadDrawable(iconPath, this);
      logoView.setImageDrawable(iconDw);
    }
    fileNameView.setText(fileName);
    createTimeView.setText(createdTime);
  }
  
  /**
   * With more set, the "etc" string is added to mark several items; documents show as name.type,
   * so "report" and "pdf" give "report.pdf".
   */
  private void showItemInfo(Object obj, boolean more) {
    if (obj instanceof FolderList) {
      FolderList folder = (FolderList) obj;
      if (more) {
        showInfo(null, folder.getFoldername() + AppUtils.getString2(R.string.doc_etc), folder.getCreatetime());
      } else {
        showInfo(null, folder.getFoldername(), folder.getCreatetime());
      }
    } else if (obj instanceof DocumentList) {
      DocumentList docmu = (DocumentList) obj;
      if (more) {
        showInfo(docmu.getType(), docmu.getDocumentname() + "." + docmu.getType() + AppUtils.getString2(R.string.doc_etc), docmu.getCreatetime());
      } else {
        showInfo(docmu.getType(), docmu.getDocumentname() + "." + docmu.getType(), docmu.getCreatetime());
      }
    }
  }

  // a new share link is requested only when the expiry date or the password changed
  final void updateShareLink() {
    String newDate = dateButton.getText().toString();
    String newPassword = passwordEdit.getText().toString();
    
    // Both flags start true, so the first call, made while the remembered values are still null,
    // always sends a request.
    boolean dateChanged = true;
    boolean passwordChanged = true;
    if (expireTime != null) {
      dateChanged = !expireTime.equals(newDate);
    }
    if (passwd != null) {
      passwordChanged = !passwd.equals(newPassword);
    }
    // The new values are stored before the reply arrives; a failed 1065 reply resets expireTime to
    // null, so the next call requests again.
    expireTime = newDate;
    passwd = newPassword;
    
    if (dateChanged || passwordChanged) {
      getHandler().sendEmptyMessage(4098);
    } else {
      showShareInfo();
    }
  }
  
  private void showShareInfo() {
    ShareInfo m = new ShareInfo();
    // the plain link is the part of the share text from "http" up to "("
    int index1 = shareLink.indexOf("http");
    int index2 = shareLink.indexOf("(");
    m.title = (String) fileNameView.getText();
    m.imLink = shareLink;
    m.link = shareLink.substring(index1, index2);
    // The value 2 matches the setFromWhere(2) given to the share layout in bindBackClick.
    m.fromWhere = 2;
    shareLayout.setShareInfo(m);
  }
  
  @Override
  public void bindViews() {
    super.bindViews();
    showBackMenu();
    
    logoView = (ImageView) findViewById(R.id.mark_filetype_logo);
    fileNameView = (TextView) findViewById(R.id.mark_filename_txt);
    createTimeView = (TextView) findViewById(R.id.mobk_filecreatetime_txt);
    dateButton = (TextView) findViewById(R.id.datedia_layout_btn);
    passwordEdit = (EditText) findViewById(R.id.fx_pwd_txt);
    shareLayout = (ShareLinearlayout) findViewById(R.id.sll_share_mcm);
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The receiver is taken from the share layout at teardown and unregistered only if it has one.
    receiver = shareLayout.getReceiver();
    if (receiver != null) {
      unregisterReceiver(receiver);
      receiver = null;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  }

  @Override
  public void bindBackClick() {
    super.bindBackClick();
    dateButton.setOnClickListener(new McmFxDatePickClickListener(this));
    shareLayout.setFromWhere(2);
    shareLayout.initShareViews();
    shareLayout.setOnCancelListener(new McmFxNoopListener(this));
    shareLayout.setOnShareListener(new FxShareInfoProvider(this));
    passwordEdit.addTextChangedListener(new PasswordLengthWatcher(this));
  }

  @Override
  public void initPage() {
    setContentView(R.layout.mobark_activity_mcmfx);
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setMainTitle(AppUtils.getString2(R.string.doc_share_fx));
    Serializable listExtra = getIntent().getSerializableExtra("objs");
    if (listExtra != null) {
      // The list takes precedence; the single "obj" extra is read only when "objs" is absent.
      if (listExtra != null && listExtra instanceof ArrayList) {
        datas = (ArrayList) listExtra;
        
        // For several items only the first is shown, with the "etc" suffix; an empty list shows
        // nothing.
        if (datas.size() > 0) {
          if (datas.size() > 1) {
            showItemInfo(datas.get(0), true);
          } else {
            showItemInfo(datas.get(0), false);
          }
        }
      }
    } else {
      Serializable singleExtra = getIntent().getSerializableExtra("obj");
      if (singleExtra != null) {
        singleObject = singleExtra;
        showItemInfo(singleObject, false);
      }
    }
    initExpiryDate();
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 4098 :
        showWaitDialog();
        CreateShareLinkEvent mEvent = new CreateShareLinkEvent();
        mEvent.setExpiretime(expireTime);
        mEvent.setPasswd(passwd);
        // Both the list and the single object go into the request; whichever extra was absent is
        // null here.
        mEvent.setDatas(datas);
        mEvent.addData(singleObject);
        handleResponseAsync(mEvent, new CreateShareLinkRsp());
        break;
      case 1065 :
        if (msg.obj instanceof CreateShareLinkRsp) {
          CreateShareLinkRsp mRsp = (CreateShareLinkRsp) msg.obj;
          if (mRsp.isOK()) {
            dismissDialogs();
            shareLink = mRsp.getSharelink();
            showShareInfo();
          } else {
            dismissDialogs();
            // Clearing the stored date makes the next updateShareLink call count as changed, so it
            // requests again.
            expireTime = null;
            showToast(mRsp.getResultmessage());
          }

        }
        break;
    }
  }
}
