/*
 * Opens a document share link received from another user: a share id is taken from the link, the
 * sharer's avatar is loaded, and the user types the share's password. Pressing the input button
 * posts message 25, whose handler sends a document-list request with the password and share id,
 * and the GetDocumentListRsp reply is handled in case 1058. On success the fragment builds an
 * EnterpriseSharePadFragment from the returned files and pops itself, and that screen is shown
 * from onDestroy. A reply marking the share URL invalid turns the password box red until its text
 * is next edited.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.mcm.DocumentTransferHelper;
import com.welmerex.mobileark.net.event.mcm.GetDocumentListEvent;
import com.welmerex.mobileark.net.rsp.mcm.GetDocumentListRsp;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import org.apache.commons.lang.StringUtils;

public class MCMShareDocPickPadFragment extends BasePadFragment{

	/**
	 * Raw link from newInstance; both shareId and the avatar URL are derived from it.
	 */
	private String shareUrl;
	private String sharedBy;
	private ImageView userFaceImg;
	private TextView unameTxt;
	private View inputBtn;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private String shareId;
	EditText inputTxt;
	/**
	 * Set when the server reports the link invalid; the text watcher reads it to reset the red
	 * background on the next edit.
	 */
	boolean urlInvalid = false;
	/**
	 * Built on a successful reply but only shown once this fragment is destroyed, so the result
	 * screen appears after the pop.
	 */
	private EnterpriseSharePadFragment enterpriseFragment = null;
	
	/**
	 * Stores the link and sharer in fields rather than arguments, so they are set before
	 * onViewCreated reads them.
	 */
	public static MCMShareDocPickPadFragment newInstance(String shareLink, String sharedBy) {
		MCMShareDocPickPadFragment fragment = new MCMShareDocPickPadFragment();
		fragment.setParams(shareLink, sharedBy);
		return fragment;
	}
	
	private void setParams(String shareLink, String sharedBy) {
		this.shareUrl = shareLink;
		this.sharedBy = sharedBy;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 25:
			showProgress();
			GetDocumentListEvent gdl = new GetDocumentListEvent();
			// The same type value is set on the request and on the response object.
			gdl.type = "4";
			// The password is read from the box at send time; it is read again on success and
			// passed on to the next screen.
			gdl.setPasswd(inputTxt.getText().toString());
			gdl.setShareid(shareId);
			GetDocumentListRsp gp = new GetDocumentListRsp();
			gp.setType("4");
			sendRequest(gdl, gp);
			break;
		case 1058:
			dismissDialogs();
			if(msg.obj instanceof GetDocumentListRsp){
				GetDocumentListRsp glr = (GetDocumentListRsp) msg.obj;
				if(glr.isOK()){
					enterpriseFragment = EnterpriseSharePadFragment.newInstance(shareId, sharedBy, glr.getfList(), inputTxt.getText().toString(), false);
					// Popping leads to onDestroy, which is where enterpriseFragment is actually
					// shown.
					popBackStackSafe();
				}else if(glr.isShareUrlInvalid()){
					inputTxt.setBackgroundResource(R.drawable.mobark_round_txt_red);
					urlInvalid = true;
					showToast(glr.getResultmessage());
				}else{
					showToast(glr.getResultmessage());
				}
			}
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.mobark_pad_fragment_mcmshare_docpick, container,
				false);
		return view;
	}

	@Override
	public void onDestroy() {
		// Null unless a listing succeeded, so leaving the screen any other way shows nothing.
		if(enterpriseFragment != null){
			showDetailFragment(enterpriseFragment);
		}
		super.onDestroy();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		userFaceImg = (ImageView) view.findViewById(R.id.user_face_img);
		unameTxt = (TextView) view.findViewById(R.id.top_uname_txt);
		inputBtn = view.findViewById(R.id.docpick_input_btn);
		inputTxt = (EditText) view.findViewById(R.id.docpick_input_txt);
		rightTitle = (TextView) view.findViewById(R.id.mobark_righttitle);
		rightTitle.setVisibility(View.INVISIBLE);
		setBackMenuType(true);
		setMainTitle(sharedBy + AppUtils.getString2(R.string.doc_share_sharedby));
		unameTxt.setText(sharedBy);
		bindListeners();
		// An empty id only shows a tip and skips the avatar; the password button stays bound
		// either way.
		shareId = DocumentTransferHelper.getFileNameFromUrl(shareUrl);
		
		if (!selectRightLayout()) {
			showToast("shareid " + AppUtils.getString2(R.string.doc_pick_null_tip));
		}else{
			this.imageLoader=ImageLoader.getInstance(); 
			// The avatar is requested from shareUrl + "/image", cached in memory and on disk and
			// drawn as a circle; an empty URI shows the default icon.
			displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.mobark_icon_default)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new CircleBitmapDisplayer())
				.build();
			imageLoader .displayImage(shareUrl + "/image", userFaceImg, displayOptions);
		}
	}
	
	public boolean selectRightLayout() {
		boolean isOK = false;
		// StringUtils.isEmpty treats null as empty, so a link without a file name also fails here.
		if (!StringUtils.isEmpty(shareId)) {
			isOK = true;
		}
		return isOK;
	}
	
	public void bindListeners(){
		inputBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getHandler().sendEmptyMessage(25);
			}
		});
		
		inputTxt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// urlInvalid stays true once set, so every later edit sets the white background
				// again.
				if(urlInvalid){
					inputTxt.setBackgroundResource(R.drawable.mobark_round_txt_white);
				}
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
}
