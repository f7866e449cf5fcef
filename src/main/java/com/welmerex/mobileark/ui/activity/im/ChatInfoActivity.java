/*
 * Shows the info page for a one-to-one chat. It reads the chat from the "msgChatInfo" intent
 * extra, looks up the matching contact, and fills a member grid and the phone and disturb rows
 * from it. onCreate runs initData, then showDetail, then setListeners. initData searches through
 * ContactSyncManager.searchContacts when ContactConfig.isDirty is set, and uses a direct
 * getContactDetail lookup otherwise. When no single contact is found, showDetail builds a minimal
 * EnterDetailInfo from the chat itself, so the grid always has an entry. A child screen opened
 * with request code 2015 that returns RESULT_OK closes this page too.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.adapter.GroupGridAdapter;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.mobileark.ui.widget.FHGridView;
import com.welmerex.util.AppUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

public class ChatInfoActivity extends BaseActivity{
	private String ecid;
	private RelativeLayout chatRecordLayout;
	private RelativeLayout detailLayout;
	private FHGridView memberGrid;
	private LinearLayout sendMessageLayout; 
	private LinearLayout phoneCallLayout;
	private RelativeLayout disturbRow;
	private RelativeLayout phoneRowDivider;
	private RelativeLayout phoneRow;
	ToggleButton disturbToggle;
	
	GroupGridAdapter adapter;
	/**
	 * Set by initData when a contact is found, otherwise built by showDetail, so it is non-null
	 * once showDetail has run.
	 */
	EnterDetailInfo detailInfo;
	GoMessageChatActivityInfo chatInfo;

	Handler uiHandler = new ChatInfoHandler(this);
	Handler dataHandler =  new ContactDetailHandler(this);
	
	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	public void bindBackClick() {
		super.bindBackClick();
		// showDetail and setListeners dereference these views, so they must be found before those
		// hooks run.
		memberGrid = (FHGridView) findViewById(R.id.mobileark_group_grid);
		sendMessageLayout = (LinearLayout) findViewById(R.id.mobileark_msn_send); 
		phoneCallLayout = (LinearLayout)findViewById(R.id.mobileark_phone_call);
		disturbToggle = (ToggleButton) findViewById(R.id.tb_mobileark_disturb);
		chatRecordLayout = (RelativeLayout) findViewById(R.id.relativeLayout4);
		detailLayout = (RelativeLayout) findViewById(R.id.relativeLayout3);
		phoneRow = (RelativeLayout) findViewById(R.id.relativeLayout1);
		phoneRowDivider = (RelativeLayout) findViewById(R.id.rl_mobileark_phone);
		disturbRow = (RelativeLayout) findViewById(R.id.rl_mobileark_disturb);
	}

	@Override
	public void initPage() {
		setContentView(R.layout.mobark_activity_singleinfo);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request 2015: a RESULT_OK from the child is passed on to this page's caller and the page
		// closes, so both screens leave together. Any other result keeps the page open.
		case 2015:
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			} 
			break;

		}
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		showBackMenu();
		
		// This must run before showDetail. It sets chatInfo and detailInfo, and showDetail
		// reads chatInfo when no detail was found.
		initData();
		
		showDetail();
		
		setListeners();
		
		if (detailInfo != null) {
			setMainTitle(AppUtils.getString2(R.string.im_chatmessage));
		}
		
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	final void setListeners() {
		sendMessageLayout.setOnClickListener(new CallMemberClickListener(this));
		phoneCallLayout.setOnClickListener(new SendSmsClickListener(this));
		chatRecordLayout.setOnClickListener(new DeleteAllClickListener(this));
		detailLayout.setOnClickListener(new CloseClickListener(this));
	}

	final void showDetail(){
		if(detailInfo == null){
			// With no contact record there is no number to call, so the phone row and its divider
			// are hidden along with the disturb row. A minimal record is then built from the
			// chat's name and IM account and marked isfromim.
			phoneRow.setVisibility(View.GONE);
			phoneRowDivider.setVisibility(View.GONE);
			disturbRow.setVisibility(View.GONE);
			
			detailInfo = new EnterDetailInfo();
			detailInfo.mName = chatInfo.getUserOrGroupName();
			detailInfo.im_account = chatInfo.getImAccount(); 
			detailInfo.isfromim = true;
		}else{
			// A null or empty mMobile hides the phone row and divider. Any non-empty number shows
			// them.
			if (detailInfo.mMobile != null && detailInfo.mMobile.length() != 0) {
				phoneRow.setVisibility(View.VISIBLE);
				phoneRowDivider.setVisibility(View.VISIBLE);
			} else {
				phoneRow.setVisibility(View.GONE);
				phoneRowDivider.setVisibility(View.GONE);
			}
			if (ContactConfig.isDirty) {
				disturbRow.setVisibility(View.GONE);
			} else {
				disturbRow.setVisibility(View.GONE);
			}
		}
		if(detailInfo != null){
			// The grid adapter is built around this one contact record, found or built above.
			adapter = new GroupGridAdapter(ChatInfoActivity.this, detailInfo);
		}
		memberGrid.setAdapter(adapter);
		memberGrid.setOnItemClickListener(new ChatMemberItemClickListener(this));
		
		
		if(detailInfo != null){
			LogUtil.debug("disturb", String.valueOf(detailInfo.mUndisturb));
		}
		disturbToggle.setOnCheckedChangeListener(new ChatNotifyCheckListener(this));
		
		
	}
	
	/**
	 * 读取会话信息并获取联系人详情
	 */
	public void initData() {
		ecid = Global.getInstance().getSettinfo().getEcid();
		// getExtras() must be non-null and must hold "msgChatInfo", and the cast fails on any
		// other serialized type.
		chatInfo = (GoMessageChatActivityInfo) getIntent().getExtras().getSerializable(
				"msgChatInfo");
		if (chatInfo.getImAccount() == null) {
			this.showToast(AppUtils.getString2(R.string.toast_im_group_nogetgroupdetail));
			// finish() only schedules the close. onCreate still goes on to showDetail, which then
			// builds the fallback record from this same chatInfo.
			finish();
		} else {
			// Searches with the current user key "account@ecid". Only a single result is taken.
			// Zero or several results leave detailInfo null, so showDetail builds a fallback.
			if(ContactConfig.isDirty){
				ArrayList<EnterDetailInfo> arrayList = new ArrayList<EnterDetailInfo>();
				
				ContactSyncManager contactSyncManager = ContactSyncManager.getInstance();
				arrayList = contactSyncManager.searchContacts(chatInfo.getImAccount(), Global.getInstance().getPersonInfo().getAccount() + "@" + Global.getInstance().getSettinfo().getEcid(), dataHandler); 
				if(arrayList != null && arrayList.size() == 1){
					detailInfo = arrayList.get(0);
				}
			}else{
				// Whatever getContactDetail returns is used as is, and a null also leads
				// showDetail to the fallback record.
				detailInfo = ContactSyncManager.getInstance().getContactDetail(chatInfo.getImAccount());
			}
		}
	}
}
