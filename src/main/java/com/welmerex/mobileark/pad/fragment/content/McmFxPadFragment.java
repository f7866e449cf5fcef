/*
 * Builds an external share link for one or more documents or folders. loadArguments reads either a
 * list under "objs" or a single object under "obj" and shows the first item's icon, name and
 * creation time, with a suffix when several are selected. Each share tap from ShareLinearlayout
 * runs checkChanged, which compares the chosen expiry date and password with those of the last
 * request; a change posts message 4098 to send a CreateShareLinkEvent, and a successful reply's
 * link goes to sendShareInfo, while no change shares the stored link again. expireTime, passwd and
 * shareLink keep the last request's values across shares.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.mobileark.model.ShareInfo;
import com.welmerex.mobileark.net.event.mcm.CreateShareLinkEvent;
import com.welmerex.mobileark.net.obj.DocumentList;
import com.welmerex.mobileark.net.obj.FolderList;
import com.welmerex.mobileark.net.rsp.mcm.CreateShareLinkRsp;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.ui.widget.ShareLinearlayout;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DateUtils;
import com.welmerex.util.FileUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class McmFxPadFragment extends BasePadFragment {
	private static final String TAG = McmFxPadFragment.class.getSimpleName();
	private ImageView fileTypeLogo;
	private TextView fileNameTxt;
	private TextView createTimeTxt;
	TextView dateLayoutBtn;
	EditText pwdTxt;
	/**
	 * Set only when a list was passed; becomes the event's data list.
	 */
	private ArrayList dataList;
	private ShareLinearlayout shareLayout;
	String expireTime = null;
	String passwd = null;
	String shareLink = null;
	/**
	 * Set only from the "obj" argument; added to the event after dataList.
	 */
	private Object shareObj;
	boolean created = false; 
	private BroadcastReceiver receiver;
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 4098:
			showProgress();
			CreateShareLinkEvent event = new CreateShareLinkEvent();
			event.setExpiretime(expireTime);
			event.setPasswd(passwd);
			// Both the list and the single object are put on the event, though loadArguments sets
			// just one of them.
			event.setDatas(dataList);
			event.addData(shareObj);
			sendRequest(event, new CreateShareLinkRsp());
			break;
		case 1065:
			if (msg.obj instanceof CreateShareLinkRsp) {
				CreateShareLinkRsp rsp = (CreateShareLinkRsp) msg.obj;
				if(rsp.isOK()){
					dismissDialogs();
					// Kept so a later share with unchanged settings can reuse it without a new
					// request.
					shareLink = rsp.getSharelink();
					sendShareInfo();
				}else{
					dismissDialogs();
					// Clearing expireTime makes the next checkChanged see the expiry as changed
					// and request a new link.
					expireTime = null;
					showToast(rsp.getResultmessage());
				}
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.info(TAG, "onCreate");
		created = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.info(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.mobark_pad_fragment_mcmfx,
				container, false);
		
		// Keeps the soft keyboard hidden at start and pans the window instead of resizing it when
		// it opens.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver belongs to shareLayout and is fetched here only to unregister it;
		// shareLayout must already be bound by onViewCreated, as it is dereferenced
		// unconditionally.
		receiver = shareLayout.getReceiver();
		if(receiver != null){
			activity.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		LogUtil.info(TAG, "onHiddenChanged," + hidden);
		LogUtil.info(TAG, "onHiddenChanged,isVisible:" + isVisible());
		if(!hidden && isVisible()){
			selectRightLayout();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		LogUtil.info(TAG, "onResume");
		LogUtil.info(TAG, "visible:" + isVisible());
		LogUtil.info(TAG, "isInLayout:" + isInLayout()  + ",isDetached:" + isDetached() + ",isHidden:" + isHidden());
		// selectRightLayout runs when the fragment is visible or at least not hidden.
		if(isVisible()){
			selectRightLayout();
		}else{
			if(!isHidden()){
				selectRightLayout();
			}
		}
		super.onResume();
	}

	private void bindInfo(String fileType, String fileName, String createTime) {
		// A null type keeps whatever logo is shown; otherwise the icon is loaded from the path for
		// that type.
		if (fileType != null) {
			Drawable d = FileUtils.loadDrawable(AppUtils.getFileIconPath(fileType), activity);
			fileTypeLogo.setImageDrawable(d);
		}
		fileNameTxt.setText(fileName);
		createTimeTxt.setText(createTime);
	}

	private void bindObject(Object object, boolean multi) {
		if (object instanceof FolderList) {
			FolderList fList = (FolderList) object;
			if (multi) {
				bindInfo(null, fList.getFoldername() + AppUtils.getString2(R.string.doc_etc),
						fList.getCreatetime());
			} else {
				bindInfo(null, fList.getFoldername(), fList.getCreatetime());
			}
		} else if (object instanceof DocumentList) {
			DocumentList dList = (DocumentList) object;
			String fileName = "";
			// The extension is added only for a non-empty type: name "report" with type "pdf"
			// shows "report.pdf", with an empty type just "report".
			if(StringUtils.isNotEmpty(dList.getType())){
				fileName = dList.getDocumentname() + "." + dList.getType();
			}else{
				fileName = dList.getDocumentname();
			}
			if (multi) {
				bindInfo(dList.getType(),
						fileName + AppUtils.getString2(R.string.doc_etc),
						dList.getCreatetime());
			} else {
				bindInfo(dList.getType(), fileName,
						dList.getCreatetime());
			}
		}
	}

	@SuppressLint("NewApi")
	private void bindListeners(View v) {
		// checkChanged reads the expiry from this button's text, so that text is what gets sent.
		dateLayoutBtn.setOnClickListener(new DatePickerClickListener(this));

		// Share type and owning fragment are set before initShareViews is called.
		shareLayout.setShareType(2);
		shareLayout.setBasePadFragment(this);
		shareLayout.initShareViews();
		
		shareLayout.setOnCancelListener(new ShareLinearlayout.OnCancelListener() {
			
			@Override
			public void onCancel() {
				popBackStackSafe();
			}
		});
		
		shareLayout.setOnShareListener(new ShareLinearlayout.OnShareListener() {
			
			@Override
			public void onShared() {
				// The link is created lazily, on the first share tap rather than when the screen
				// opens.
				checkChanged();
			}
		});
		
		pwdTxt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	// Requests a new share link only when the expiry date or password changed; otherwise reuses the last link.
	final void checkChanged() {
		// The expiry comes from the button text, seven days ahead by default, and the password
		// from the box.
		String tempExpireTime = dateLayoutBtn.getText().toString();
		String tempPwd = pwdTxt.getText().toString();
		boolean expireChanged = false;
		boolean pwdChanged = false;
		// expireTime starts null and a failed request sets it back to null, so the first share and
		// the one after a failure always request a new link.
		if (expireTime != null) {
			expireChanged = !expireTime.equals(tempExpireTime);
		} else {
			expireChanged = true;
		}
		if (passwd != null) {
			pwdChanged = !passwd.equals(tempPwd);
		} else {
			expireChanged = true;
		}
		// New values are stored before the request is sent, which is why the error branch resets
		// expireTime.
		expireTime = tempExpireTime;
		passwd = tempPwd;
		// Example: the last request used password "a" and the box now holds "b", so pwdChanged is
		// true and a new link is requested; with date and password both unchanged the stored
		// shareLink is shared again.
		if (expireChanged || pwdChanged) {
			getHandler().sendEmptyMessage(4098);
		} else {
			sendShareInfo();
		}
	}
	
	private void loadArguments() {
		Bundle bundle = getArguments();
		Object objs = bundle.getSerializable("objs");
		if(objs != null){
			if (objs instanceof ArrayList) {
				dataList = (ArrayList) objs;
				if (dataList.size() > 0) {
					if(dataList.size() > 1){
						bindObject((dataList.get(0)),true);
					}else{
						bindObject((dataList.get(0)),false);
					}
				}
			}
		}else{
			Serializable obj = bundle.getSerializable("obj");
			if (obj != null) {
				shareObj = obj;
				bindObject(shareObj,false);
			}
		}
	}

	// The plain link is the part of the share text from "http" up to "(".
	private void sendShareInfo(){
		ShareInfo si = new ShareInfo();
		// start is the first "http" and end the first "(", so any text before the link and the
		// bracketed tail are cut; both markers must be present with "http" first for substring to
		// succeed.
		int start = shareLink.indexOf("http");
		int end = shareLink.indexOf("(");
		si.title = (String) fileNameTxt.getText();
		// The IM share gets the full text, the plain link only the cut part.
		si.imLink = shareLink;
		si.link = shareLink.substring(start, end);
		si.fromWhere = 2;
		shareLayout.share(si);
	}
	
	/**
	 * Only logs; onHiddenChanged and onResume call it whenever the fragment is shown.
	 */
	public void selectRightLayout() {
		Log.d(TAG, "onLoad");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LogUtil.info(TAG, "onViewCreated");
		setMainTitle(AppUtils.getString2(R.string.doc_share_fx));
		setBackMenuType(true);
		hideImages();
		fileTypeLogo = (ImageView) view.findViewById(R.id.mark_filetype_logo);
		fileNameTxt = (TextView) view.findViewById(R.id.mark_filename_txt);
		createTimeTxt = (TextView) view
				.findViewById(R.id.mobk_filecreatetime_txt);
		dateLayoutBtn = (TextView) view.findViewById(R.id.datedia_layout_btn);
		pwdTxt = (EditText) view.findViewById(R.id.fx_pwd_txt);
		shareLayout = (ShareLinearlayout) view
				.findViewById(R.id.sll_share_mcm);
		bindListeners(view);
		loadArguments();
		// Runs after loadArguments; the default expiry is today plus seven days in yyyy-MM-dd
		// form.
		dateLayoutBtn.setText(DateUtils.formatSevenDaysLater("yyyy-MM-dd"));
	}
}
