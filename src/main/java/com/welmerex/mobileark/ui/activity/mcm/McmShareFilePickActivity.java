/*
 * Screen for opening a shared link with a password. onCreate derives the share id from the
 * "share_url" extra through DocumentTransferHelper.getFileNameFromUrl and, when there is one,
 * loads the sharer's image from that URL plus "/image". The confirm button posts 25, which
 * requests the document list of type "4" with the share id and typed password. Case 1058 then
 * opens EnterpriseDocShareActivity with the list and closes this screen, or, for an invalid share
 * URL, turns the input red until its text next changes.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.mcm.DocumentTransferHelper;
import com.welmerex.mobileark.net.event.mcm.GetDocumentListEvent;
import com.welmerex.mobileark.net.rsp.mcm.GetDocumentListRsp;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import org.apache.commons.lang.StringUtils;

public class McmShareFilePickActivity extends BaseActivity {

	/**
	 * Shows the image loaded from the share URL in onCreate.
	 */
	ImageView initViews;

	TextView userNameText;

	View pickInputButton;

	EditText pickInputText;

	private ImageLoader imageLoader;

	private DisplayImageOptions displayOptions;

	private String shareUrl;

	private String shareFromName;

	private String shareId;

	/**
	 * Set when the server reports an invalid share URL; the next edit clears it and restores the
	 * normal input background.
	 */
	boolean shareUrlInvalid = false;

	@Override
	public void bindViews() {
		super.bindViews();
		showBackMenu();
		initViews = (ImageView) findViewById(R.id.user_face_img);
		userNameText = (TextView) findViewById(R.id.top_uname_txt);
		pickInputButton = findViewById(R.id.docpick_input_btn);
		pickInputText = (EditText) findViewById(R.id.docpick_input_txt);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// shared document list response
		case 1058:
			// Dismissed before the type check, so the wait dialog closes on any 1058 message.
			dismissDialogs();
			if (msg.obj instanceof GetDocumentListRsp) {
				GetDocumentListRsp response = (GetDocumentListRsp) msg.obj;
				if (response.isOK()) {
					Intent intent = new Intent(McmShareFilePickActivity.this,
							EnterpriseDocShareActivity.class);
					intent.putExtra("data", response.getfList());
					intent.putExtra("share_from_name", shareFromName);
					intent.putExtra("data_shareid", shareId);
					// The password is read again from the field here, so text edited after sending
					// is what gets passed on.
					intent.putExtra("data_pwd", pickInputText.getText().toString());
					startActivity(intent);
					// finish removes this screen, so going back from the share list skips it.
					finish();
				} else if (response.isShareUrlInvalid()) {
					pickInputText
							.setBackgroundResource(R.drawable.mobark_round_txt_red);
					shareUrlInvalid = true;
					showToast(response.getResultmessage());
				} else {
					showToast(response.getResultmessage());
				}
			}
			break;
		// request the shared document list with the entered password
		case 25:
			showWaitDialog();
			GetDocumentListEvent requestEvent = new GetDocumentListEvent();
			requestEvent.type = "4";
			requestEvent.setPasswd(pickInputText.getText().toString());
			requestEvent.setShareid(shareId);
			GetDocumentListRsp response = new GetDocumentListRsp();
			// The response gets the same type value as the request.
			response.setType("4");
			handleResponseAsync(requestEvent, response);
			break;
		}

	}

	@Override
	public void bindBackClick() {
		super.bindBackClick();
		pickInputButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps are ignored while the wait dialog of a sent request shows.
				if (isWaitDialogShowing()) {
					return;
				}
				// Checked again at tap time, because onCreate only shows a toast and leaves the
				// button active when the id is missing.
				if (!hasShareId()) {
					showToast("shareid "
							+ AppUtils.getString2(R.string.doc_pick_null_tip));
					return;
				}
				// Blank or whitespace-only input gets a toast; otherwise case 25 sends the
				// untrimmed field text.
				if (pickInputText != null
						&& !StringUtils.isEmpty(pickInputText.getText()
								.toString().trim())) {
					getHandler().sendEmptyMessage(25);
				} else {
					showToast(AppUtils
							.getString2(R.string.share_no_input_passwd));
				}
			}
		});

		pickInputText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Resets the background once per invalid result, on the first change after it.
				if (shareUrlInvalid){
					shareUrlInvalid = false;
					pickInputText.setBackgroundResource(R.drawable.mobark_box_round);
				}
			}
		});
	}

	@Override
	public void initPage() {
		setContentView(R.layout.mobark_activity_mcmshare_docpick);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMainTitle(AppUtils.getString2(R.string.doc_pick_title));

		shareUrl = getIntent().getStringExtra("share_url");
		shareFromName = getIntent().getStringExtra("share_from_name");
		// Replaces the title set just above; a missing name gives the text null before the suffix,
		// by Java string concatenation.
		setMainTitle(shareFromName + AppUtils.getString2(R.string.doc_share_sharedby));
		userNameText.setText(shareFromName);
		shareId = DocumentTransferHelper.getFileNameFromUrl(shareUrl);

		if (!hasShareId()) {
			showToast("shareid "
					+ AppUtils.getString2(R.string.doc_pick_null_tip));
		} else {
			// Image loading is set up only when a share id exists, caching in memory and on disk,
			// drawing circles and using a default icon for an empty URI.
			imageLoader = ImageLoader.getInstance();
			displayOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.mobark_icon_default)
					.cacheInMemory(true).cacheOnDisk(true)
					.displayer(new CircleBitmapDisplayer()).build();
			imageLoader.displayImage(shareUrl + "/image", initViews,
					displayOptions);
		}
	}

/**
 * StringUtils.isEmpty treats null and zero-length text as empty, so an id of spaces still counts
 * as present.
 */
public boolean hasShareId(){
	if (StringUtils.isEmpty(shareId)){
		return false;
	}
	return true;
}
	
}
