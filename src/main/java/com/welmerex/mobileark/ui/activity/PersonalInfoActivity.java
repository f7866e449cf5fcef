/*
 * Shows one contact's profile and lets the user chat, manage a friend request or save the contact
 * to the phone's address book. onCreate binds the views, then takes one of two paths on
 * ContactConfig.isDirty. When it is set, loadPersonInfo sends a request through ContactSyncManager
 * with messageHandler. Otherwise loadIntentData reads the record from the intent and the local
 * contact store, and bindData and setListeners then fill and wire the screen. Field definitions
 * come from contactManager.getFriendsAll() as FieldattrsData and are filtered by fieldattr and
 * fieldpro. Their values are read from personDetail.valueMap through getFieldValue, and
 * insertContact and insertOrEditContact reuse the same rules to build address-book rows.
 */
package com.welmerex.mobileark.ui.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.welmerex.contact.ContactManager;
import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.response.GetFieldattrsResponse.FieldattrsData;
import com.welmerex.contact.connect.response.GetGroupResponse;
import com.welmerex.contact.connect.response.GetMyFriendResponse.FriendInfo;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.contact.model.EnterDetailInfo.ExpendField;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.manager.TreeNode;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.net.event.app.CheckAppInfoReqEvent;
import com.welmerex.mobileark.net.rsp.app.CheckAppInfoRsp;
import com.welmerex.mobileark.ui.activity.app.AppDetailActivity;
import com.welmerex.mobileark.ui.activity.im.MessageChatActivity;
import com.welmerex.mobileark.ui.widget.CircleView;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.mobileark.ui.widget.DrawableCenterTextView;
import com.welmerex.mobileark.ui.widget.MessageDialogBuilder;
import com.welmerex.pushsdk.utils.Log;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfoActivity extends BaseActivity {

	/**
	 * Round header image, filled by DeviceUtil.loadHeadImage in bindData.
	 */
	CircleView personHeader;

	private TextView nameView;
	private TextView departmentView;
	LinearLayout viceDepartmentLayout;

	/**
	 * Groups from queryPersons after the first entry has been removed; outside the isDirty mode
	 * bindData lists each one as a vice department.
	 */
	ArrayList groups;

	ImageView personImage;
	ImageView arrowView;

	/**
	 * Logged-in user's info from Global. Its account builds the request key and hides the
	 * common-contact row when it equals the shown username.
	 */
	PersonInfo personInfo = null;

	/**
	 * Contact being shown. It comes from the "personDetailInfo" extra or is replaced by the cached
	 * record with the same mID, and getFieldValue reads its valueMap.
	 */
	EnterDetailInfo personDetail;

	OaSetInfo settingInfo = null;
	
	DrawableCenterTextView addFriendButton;
	private LinearLayout addFriendLayout;
	private LinearLayout customFieldLayout;
	private RelativeLayout commonContactLayout;

	ToggleButton commonCheckToggle;
	
	/**
	 * Group list chosen in loadIntentData, getIMGroups in the isDirty mode and getAllGroups
	 * otherwise; bindData checks it to set commonCheckToggle.
	 */
	ArrayList friendList;

	ArrayList pendingList = new ArrayList();

	ContactSyncManager contactManager;

	/**
	 * First group returned by queryPersons; bindData lets its mFullName take over the department
	 * line.
	 */
	private GetGroupResponse.GroupData primaryGroup;
	private RelativeLayout minePersonInfoLayout;
	private RelativeLayout saveContactLayout;

	private TextView talkButton;

	/**
	 * Set from the "memberId" extra only in the isDirty mode and passed to requestWithParams.
	 */
	private String memberId = "";
	String photoUrl = "";
	private DisplayImageOptions displayOptions;
	protected ImageLoader imageLoader;
	/**
	 * Read from the "isOnline" extra and handed to the chat screen as the IM state.
	 */
	private boolean online = false;
	/**
	 * Set when loadIntentData shows the no-permission dialog and returns early, so bindData does
	 * not stack a second copy of that dialog.
	 */
	private boolean noPermissionDialogShown = false;

	/**
	 * Receives the result of the request started in loadPersonInfo; onDestroy clears its queued
	 * messages.
	 */
	Handler messageHandler = new PersonalInfoHandler(this);
	Handler refreshHandler = new PersonalInfoDefaultHandler(this);

	/**
	 * Builds the request key as the lower-cased account, "@" and the ecid from settings, so
	 * account "Alice" with ecid "12" gives "alice@12". The wait dialog is shown before the request
	 * is sent.
	 */
	private void loadPersonInfo(){
		if(contactManager == null){
			contactManager = ContactSyncManager.getInstance();
		}
		
		personInfo = Global.getInstance().getPersonInfo();
		settingInfo = Global.getInstance().getSettinfo();

		showWaitDialog();
		contactManager.requestWithParams(messageHandler, personInfo.getAccount().toLowerCase()+"@"+settingInfo.getEcid(), memberId, null);
	}

	@Override
	public void initPage() {
		
	}

	/**
	 * Opens the system insert screen with one row per visible phone or email field. A field is
	 * skipped when its code is empty, when its attr is "0" or "null", or when its fieldpro is "1"
	 * and the viewer's level is below the contact's. For example, clientType 3 and contactlevel 5
	 * drop restricted fields, while 5 and 5 keep them. Attrs "1" and "2" become phone rows and "3"
	 * becomes an email row, each labelled with fieldname; any other attr adds nothing.
	 */
	final void insertContact(String name, EnterDetailInfo personInfo) {
		Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
		intent.setType("vnd.android.cursor.dir/person");
		intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
		intent.putExtra(ContactsContract.Intents.Insert.NAME, name);

		ArrayList<ContentValues> contact = new ArrayList<ContentValues>();

		ArrayList allfriend = contactManager.getFriendsAll();
		// 当前用户与对方的通讯录级别
		int local = AppUtils.parseIntOrDefault(ContactConfig.clientType, 10);
		int per =  AppUtils.parseIntOrDefault(personInfo.contactlevel, 10);

		for (int i = 0; i < allfriend.size(); i++) {
			FieldattrsData fieldData = (FieldattrsData) allfriend.get(i);
			if (TextUtils.isEmpty(fieldData.fieldcode)) {
				continue;
			} else {
				String code = fieldData.fieldcode;
				String attr = fieldData.fieldattr;

				// Attr "0" or "null" marks a plain text field, which has no address-book row type.
				if ("0".equals(attr) || "null".equalsIgnoreCase(attr)) {
					continue;
				}
				
				if("1".equalsIgnoreCase(fieldData.fieldpro)){
					if(local < per){
						continue;
					}
				}

				if ("1".equals(attr)) {
					// 电话
					ContentValues values = new ContentValues();
					values.put(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
					// TYPE 0 is the contacts provider's custom type, so the LABEL below is what
					// the address book shows for the number.
					values.put(ContactsContract.CommonDataKinds.Phone.TYPE, 0);
					values.put(ContactsContract.CommonDataKinds.Phone.LABEL,
							fieldData.fieldname);
					values.put(ContactsContract.CommonDataKinds.Phone.NUMBER,
							getFieldValue(code));
					contact.add(values);
					continue;
				} else if ("2".equals(attr)) {
					// 电话
					ContentValues values = new ContentValues();
					values.put(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
					values.put(ContactsContract.CommonDataKinds.Phone.TYPE, 0);
					values.put(ContactsContract.CommonDataKinds.Phone.LABEL,
							fieldData.fieldname);
					values.put(ContactsContract.CommonDataKinds.Phone.NUMBER,
							getFieldValue(code));
					contact.add(values);
					continue;
				} else if ("3".equals(attr)) {
					// 邮件
					ContentValues values = new ContentValues();
					values.put(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
					// The email row also uses the custom type 0, so the field name appears as its
					// label.
					values.put(ContactsContract.CommonDataKinds.Email.TYPE, 0);
					values.put(ContactsContract.CommonDataKinds.Email.LABEL,
							fieldData.fieldname);
					values.put(ContactsContract.CommonDataKinds.Email.DATA,
							getFieldValue(code));
					contact.add(values);
					continue;
				}
			}
		}

		// Insert.DATA takes the list of ContentValues rows; an empty list still opens the screen
		// with just the name.
		intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA,
				contact);

		startActivity(intent);
	}

	/**
	 * Returns the value stored under code in personDetail.valueMap. The result is null when there
	 * is no record, no map or no entry, so callers test it with TextUtils.isEmpty and also reject
	 * the literal "null".
	 */
	private String getFieldValue(String code) {
		String fieldValue = null;
		if (personDetail != null && personDetail.valueMap != null) {
			fieldValue = (String) personDetail.valueMap.get(code);
		}

		return fieldValue;
	}

	/**
	 * Dereferences views found in initViews, so it must run after them; onCreate calls it only
	 * outside the isDirty mode.
	 */
	final void setListeners(){

		saveContactLayout.setOnClickListener(new ContactAddMenuListener(PersonalInfoActivity.this));
		talkButton.setOnClickListener(new PersonalInfoBackListener(PersonalInfoActivity.this));
		addFriendButton.setOnClickListener(new OpenFriendVerifyListener(PersonalInfoActivity.this));
		commonCheckToggle.setOnCheckedChangeListener(new ContactCheckChangeListener(PersonalInfoActivity.this));

		
	}

	/**
	 * Does nothing while personDetail is null. Otherwise it passes im_account, mName and the
	 * online flag to MessageChatActivity in a serialized bundle under "msgChatInfo".
	 */
	final void openChat(){
		Intent intent = new Intent();
		intent.setClass(PersonalInfoActivity.this, MessageChatActivity.class);
		
		if(personDetail!=null){
		   GoMessageChatActivityInfo msgChatInfo=new GoMessageChatActivityInfo(
		    		false, PersonalInfoActivity.class.getSimpleName(), personDetail.im_account, 
		    		personDetail.mName, "");
			Bundle bundle = new Bundle();
			msgChatInfo.setIsImState(online?GoMessageChatActivityInfo.ImState_online:GoMessageChatActivityInfo.ImState_offline);
		    bundle.putSerializable("msgChatInfo", msgChatInfo);
			
			// 注意加flag
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		

	}
	
	/**
	 * backMenuImage and mainTitle come from the base class, which is why bindViews runs before
	 * this method.
	 */
	private void initTitle() {

		backMenuImage.setVisibility(View.VISIBLE);
		backMenuImage.setOnClickListener(new CloseClickListener(PersonalInfoActivity.this));

		mainTitle
		.setText(AppUtils.getString2(R.string.contact_personal_info));

	}

	/**
	 * Looks up every view the later steps touch and takes the shared ContactSyncManager instance.
	 */
	private void initViews() {
		personImage = (ImageView) findViewById(R.id.person_img);
		personImage.setOnClickListener(new EnlargePhotoClickListener(PersonalInfoActivity.this));
		
		personHeader = (CircleView) findViewById(R.id.person_header);

		nameView = (TextView) findViewById(R.id.name);

		departmentView = (TextView) findViewById(R.id.department);

		viceDepartmentLayout = (LinearLayout) findViewById(R.id.vice_department_lay);
		minePersonInfoLayout = (RelativeLayout) findViewById(R.id.mobark_minepersoninfo_layout);
		arrowView = (ImageView) findViewById(R.id.user_arrow);
		customFieldLayout = (LinearLayout) findViewById(R.id.customfiledlayout);

		talkButton = (TextView) findViewById(R.id.mobark_talk_btn);
		saveContactLayout = (RelativeLayout) findViewById(R.id.save_contact);
		commonContactLayout = (RelativeLayout) findViewById(R.id.common_contact);
		commonCheckToggle = (ToggleButton) findViewById(R.id.common_check);
		
		addFriendLayout = (LinearLayout) findView(R.id.add_friend_lay);
		addFriendButton = (DrawableCenterTextView) findView(R.id.mobark_add_friend);
		addFriendButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.mobark_pro_btn_tjhy), null, null, null);

		contactManager = ContactSyncManager.getInstance();
		
		// A contact opened from a friend search with isFriend gets no chat button and no
		// add-friend area.
		if(getIntent().getBooleanExtra("isFriend", false) && getIntent().getBooleanExtra("isfriendsearch", false)){
		    talkButton.setVisibility(View.GONE);
			addFriendLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Does nothing while personDetail is null. It reads primaryGroup, groups, friendList and
	 * valueMap, so in the non-isDirty path it depends on loadIntentData having filled them first.
	 */
	final void bindData(){
		if (personDetail != null) {
			FriendInfo dInfo = contactManager.getFriendDetail(personDetail.username);
			
			// The no-permission dialog appears only for a record without privilege that is not a
			// friend. It is suppressed in the isDirty mode, when loadIntentData has already shown
			// it, and when opened from a friend search with isFriend.
			if(!personDetail.ishasPrivilege() && (dInfo == null || dInfo.friendid==null)){
				if(!ContactConfig.isDirty && !noPermissionDialogShown){
					if(getIntent() != null && getIntent().getBooleanExtra("isFriend", false) && getIntent().getBooleanExtra("isfriendsearch", false)){
						
					}else{
						new MessageDialogBuilder(PersonalInfoActivity.this)
						.setTitle(AppUtils.getString2(R.string.contact_tip))
						.setMessage(AppUtils.getString2(R.string.contact_no_permission))
						.setOkButton(AppUtils.getString2(R.string.contact_sure),new CloseDialogListener(PersonalInfoActivity.this ))
						.create().show();
					}
				}
				
			}
			
			
			// Shows the default icon for an empty uri, caches in memory and on disk, and crops
			// loaded bitmaps to a circle.
			displayOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.mobark_icon_default)
			.cacheInMemory(true).cacheOnDisk(true)
			.displayer(new CircleBitmapDisplayer())
			.build();
    
			imageLoader = ImageLoader.getInstance();

			ArrayList info = new ArrayList();
			info.add(personDetail);
			DeviceUtil.loadHeadImage("search", new TreeNode(), info, 0,
					personHeader);
    
			// Loads the photo when mPhoto is set, or for a record from IM even with an empty
			// mPhoto, which then shows the empty-uri icon.
			if ((!TextUtils.isEmpty(personDetail.mPhoto) && displayOptions != null) || personDetail.isfromim) {
				imageLoader.displayImage(personDetail.mPhoto,
						personImage, displayOptions, new PersonalInfoAvatarLoadListener(PersonalInfoActivity.this));
			}

			nameView.setText(personDetail.mName);

			// Department priority outside the isDirty mode: a non-empty primaryGroup.mFullName is
			// shown and copied into mDepartment, an empty one hides the line, and with no
			// primaryGroup the stored mDepartment is used.
			if (primaryGroup != null) {
				if (TextUtils.isEmpty(primaryGroup.mFullName)) {
					departmentView.setVisibility(View.GONE);
				} else {
					personDetail.mDepartment = primaryGroup.mFullName;
					departmentView.setText(primaryGroup.mFullName);
				}
			} else if (personDetail.mDepartment != null) {
				departmentView.setText(personDetail.mDepartment);

			}

			// In the isDirty mode full_name takes over the department line, and the vice
			// departments come from the vicefullname array instead of groups.
			if (ContactConfig.isDirty) {
				if (TextUtils.isEmpty(personDetail.full_name)) {
					departmentView.setVisibility(View.GONE);
				} else {
					personDetail.mDepartment = personDetail.full_name;
					departmentView.setText(personDetail.full_name);

					// 如果要显示副部门的话
					if (personDetail.vicefullname == null
							|| personDetail.vicefullname.length == 0
							||getIntent().getBooleanExtra("isfriendsearch", false)) {
						// The arrow and vice list are hidden when there is nothing to list or the
						// screen was opened from a friend search.
						arrowView.setVisibility(View.GONE);
						viceDepartmentLayout.setVisibility(View.GONE);
					} else {
						arrowView.setVisibility(View.VISIBLE);

						// 循环添加副部门
						for (String department : personDetail.vicefullname) {

							View deptlay = LayoutInflater.from(this).inflate(
									R.layout.vice_department_lay_item, null);
							TextView viceTex = (TextView) deptlay
									.findViewById(R.id.viceText);
							TextView viceDept = (TextView) deptlay
									.findViewById(R.id.viceDepartment);

							viceTex.setText(R.string.vice_department_text);
							viceDept.setText(department);

							// 添加到副部门列表
							viceDepartmentLayout.addView(deptlay);
						}
						// Tapping the info row shows or hides the vice department list.
						minePersonInfoLayout
						.setOnClickListener(new ViceNameToggleListener(PersonalInfoActivity.this));
					}
				}
			} else {
				// groups no longer holds the primary group, so one group from queryPersons leaves
				// it empty and hides the vice list.
				if (groups == null || groups.size() == 0 || getIntent().getBooleanExtra("isfriendsearch", false)) {
					arrowView.setVisibility(View.GONE);
					viceDepartmentLayout.setVisibility(View.GONE);
				} else {
					arrowView.setVisibility(View.VISIBLE);

					// 循环添加副部门
					for (Object obj : groups) {
						GetGroupResponse.GroupData group = (GetGroupResponse.GroupData) obj;
						String department = group.mFullName;

						View deptlay = LayoutInflater.from(this).inflate(
								R.layout.vice_department_lay_item, null);
						TextView viceTex = (TextView) deptlay
								.findViewById(R.id.viceText);
						TextView viceDept = (TextView) deptlay
								.findViewById(R.id.viceDepartment);

						viceTex.setText(R.string.vice_department_text);
						viceDept.setText(department);

						// 添加到副部门列表
						viceDepartmentLayout.addView(deptlay);
					}
					minePersonInfoLayout
					.setOnClickListener(new ListToggleListener(PersonalInfoActivity.this));
				}
			}

			// INVISIBLE rather than GONE keeps the bottom bar's space when the record has no mID.
			if(TextUtils.isEmpty(personDetail.mID)){
				findViewById(R.id.save_contact_bottomlayout)
				.setVisibility(View.INVISIBLE);
			}
			//显示常用字段
			ArrayList allfriend = contactManager.getFriendsAll();
			View mobileView_2 = (View) findViewById(R.id.mobile_view2);
			
			//过滤本地没数据的字段
			for (int i = allfriend.size()-1; allfriend != null && i >=0; i--) {
							
				FieldattrsData fieldData = (FieldattrsData) allfriend
						.get(i);

				String fieldValue = getFieldValue(fieldData.fieldcode);
				
					if (TextUtils.isEmpty(fieldValue) || "null".equals(fieldValue)) {
						allfriend.remove(i);
					}
			}
			
			// A clientType of "10" is replaced by the logged-in member's own contactlevel from the
			// local store, when that member is found.
			if("10".equals(ContactConfig.clientType)){
				PersonInfo myInfo = Global.getInstance().getPersonInfo();
				
				EnterDetailInfo member = ContactManager.getInstance(this).getMemberByAccount(myInfo.getAccount().toLowerCase());
                if(member!=null){
                	ContactConfig.clientType = member.contactlevel;
                }
			}
			
			// 当前用户与对方的通讯录级别
			int local = AppUtils.parseIntOrDefault(ContactConfig.clientType, 10);
			int per =  AppUtils.parseIntOrDefault(personDetail.contactlevel, 10);

			Log.debugMessagePush("local = "+local+"\n"+"perlev="+per);
			int tmp = 0;
			
			if ((allfriend != null)) {
			for (int i = 0; i < allfriend.size(); i++) {
					
				FieldattrsData fieldData = (FieldattrsData) allfriend
						.get(i);
				String fName = fieldData.fieldname;
				String fCode = fieldData.fieldcode;
				
				Log.d(fName+"=="+fCode);
				Log.d("fieldpro=="+fieldData.fieldpro);
				
				if (TextUtils.isEmpty(fCode)) {
					continue;
				} else {
					//配置不可见跳过
					if("1".equalsIgnoreCase(fieldData.fieldpro) && local >= per){
						
					}
					else if("0".equalsIgnoreCase(fieldData.fieldpro)){
						
					}
					else{
						continue;
					}
					
					
					LayoutInflater inflater = (LayoutInflater) PersonalInfoActivity.this
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					LinearLayout itemlayout = (LinearLayout) inflater.inflate(
							R.layout.personalitemlayout, null);
					TextView mobileText = (TextView) itemlayout
							.findViewById(R.id.mobileText);// 常用字段标题

					TextView mobilePhone = (TextView) itemlayout
							.findViewById(R.id.mobilePhone);// 常用字段内容
					ImageView mobile_phone = (ImageView) itemlayout
							.findViewById(R.id.mobile_phone);// 打电话的标志
					ImageView mobileMsg = (ImageView) itemlayout
							.findViewById(R.id.mobileMsg);// 发消息的标志

					ImageView mailedit = (ImageView) itemlayout
							.findViewById(R.id.mailedit);// 发邮件的标志
					ImageView skype = (ImageView) itemlayout
							.findViewById(R.id.skypeedit);// 打skype的标志
					
					View view = (View) itemlayout.findViewById(R.id.mobile_bottom);

					LinearLayout mobileIcon = (LinearLayout) itemlayout
							.findViewById(R.id.mobileicon);// 图标
					
					mobileText.setText(fName);

					String fAttr = fieldData.fieldattr;
					
					// Plain text row with all icons hidden. For the "sex" code, "1" shows the man
					// string and any other value shows the woman string.
					if("0".equals(fAttr) || "null".equalsIgnoreCase(fAttr)){
						mobile_phone.setVisibility(View.GONE);
						mobileMsg.setVisibility(View.GONE);
						mailedit.setVisibility(View.GONE);
						mobileIcon.setVisibility(View.GONE);
						skype.setVisibility(View.GONE);
						
						String fieldValue = getFieldValue(fCode);
						if (TextUtils.isEmpty(fieldValue) || "null".equals(fieldValue)) {
							continue;
						}else{
							if("sex".equals(fCode)){
								if("1".equalsIgnoreCase(fieldValue)){
									fieldValue = AppUtils.getString2(R.string.contact_man);
								}else{
									fieldValue = AppUtils.getString2(R.string.contact_woman);
								}
								
							}
							mobilePhone.setText(fieldValue);
						}
						
					}
					
					else if ("1".equals(fAttr)) {
						// 显示短信电话
						mobileIcon.setVisibility(View.VISIBLE);
						mobileMsg.setVisibility(View.VISIBLE);
						mobile_phone.setVisibility(View.VISIBLE);
						mailedit.setVisibility(View.GONE);
						skype.setVisibility(View.GONE);
						
						String fieldValue = getFieldValue(fCode);
						
						if (TextUtils.isEmpty(fieldValue) || "null".equals(fieldValue)) {
							continue;
						}else{
							mobilePhone.setText(fieldValue);
							mobile_phone.setOnClickListener(new CopyTextListener(this, mobilePhone));
							
							
							mobileMsg.setOnClickListener(new ShareTextListener(this, mobilePhone));
						}
									
					}

					// 显示电话
					else if ("2".equals(fAttr)) {
						
						mobile_phone.setVisibility(View.VISIBLE);
						mobileMsg.setVisibility(View.GONE);
						mailedit.setVisibility(View.GONE);
						mobileIcon.setVisibility(View.VISIBLE);
						skype.setVisibility(View.GONE);
						
						ArrayList phone = personDetail.mPhones;
						for (int k = 0; phone != null && k < phone.size(); k++) {
							if (((String) phone.get(k)).startsWith(String.format("%1$02d",
									Integer.valueOf(3)))) {
								String num = (String) phone.get(k);
								break;
							}
						}

						String fieldValue = getFieldValue(fCode);
						
						if (TextUtils.isEmpty(fieldValue) || "null".equals(fieldValue)) {
							continue;
						}else{
							mobilePhone.setText(fieldValue);
							mobile_phone.setOnClickListener(new CopyTextAltListener(this, mobilePhone));
						}
							
						
					}

					// 显示邮箱，有邮箱，没有邮箱
					else if ("3".equals(fAttr)) {
						
						
							mobileIcon.setVisibility(View.VISIBLE);
							mailedit.setVisibility(View.VISIBLE);
							mobile_phone.setVisibility(View.GONE);
							mobileMsg.setVisibility(View.GONE);
                           skype.setVisibility(View.GONE);
					
							String fieldValue = getFieldValue(fCode);
							
							if (TextUtils.isEmpty(fieldValue) || "null".equals(fieldValue)) {
								continue;
							}else{
								mobilePhone.setText(fieldValue);
								mailedit.setOnClickListener(new ShareTextNullCheckListener(this, mobilePhone));
							}
						
					}
					
					// 显示skype号码
					else if ("4".equals(fAttr)) {
						mobile_phone.setVisibility(View.GONE);
						mobileMsg.setVisibility(View.GONE);
						mailedit.setVisibility(View.GONE);

						mobileIcon.setVisibility(View.VISIBLE);
						skype.setVisibility(View.VISIBLE);
					
						String fieldValue = getFieldValue(fCode);
						
						if (TextUtils.isEmpty(fieldValue) || "null".equals(fieldValue)) {
							continue;
						}else{
							mobilePhone.setText(fieldValue);
							
							skype.setOnClickListener(new SkypeOpenClickListener(this, mobilePhone));
						}
						
					}

					//设置一个分割线隔开分组
					if(i+1<allfriend.size()&&allfriend.get(i+1)!=null){
						if(((FieldattrsData)allfriend.get(i)).fieldgroup==((FieldattrsData)allfriend.get(i+1)).fieldgroup){
							view.setVisibility(View.VISIBLE);
						}else{
							view.setVisibility(View.INVISIBLE);
						}
					}else{
						view.setVisibility(View.INVISIBLE);
					}
					
					// A 32-pixel transparent spacer goes in whenever the fieldgroup differs from
					// the last one shown. tmp starts at 0, so a first group other than 0 also gets
					// a spacer above it.
					if(tmp!=fieldData.fieldgroup){
						tmp = fieldData.fieldgroup;
						View v = new View(this);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 32);
						v.setLayoutParams(params);
						v.setBackgroundResource(android.R.color.transparent);
						customFieldLayout.addView(v);
					}else{
						mobileView_2.setVisibility(View.VISIBLE);
					}
					
					customFieldLayout.addView(itemlayout);
					mobileView_2.setVisibility(View.VISIBLE);
				}
			}
			}

			// 设置按钮
				if((friendList!=null) && (friendList.contains(personDetail))){
					commonCheckToggle.setChecked(true);
				}else{
					commonCheckToggle.setChecked(false);
				}

			// 如果没有模块im的显示
			if(!MenuUtils.containsModule(PersonalInfoActivity.this, "im")){
				talkButton.setVisibility(View.GONE);
			}
			
		}
	}
	/**
	 * Clearing messageHandler stops a late request result from reaching an activity that is
	 * already destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (messageHandler != null) {
			messageHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * bindViews must run first because initTitle and initViews use the views it binds. In the
	 * isDirty mode data comes from a request keyed by the intent's memberId, so bindData and
	 * setListeners are not called here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobark_activity_personal_info);

		bindViews();
		initTitle();
		initViews();

		if(ContactConfig.isDirty){
			String personId = getIntent().getStringExtra("memberId");
			String photoUrl = getIntent().getStringExtra("photoUrl");

			memberId = personId;
			this.photoUrl = photoUrl;

			loadPersonInfo();
		}else{

			loadIntentData();
			bindData();
			setListeners();
		}

	}

	/**
	 * Fills personDetail, groups, primaryGroup and friendList for bindData and sets the friend and
	 * chat controls. It shows a no-permission dialog when there is no record, or when the record
	 * has no privilege and is not a friend.
	 */
	final void loadIntentData(){
		Intent intent = getIntent();
		if(intent!=null){
			online = intent.getBooleanExtra("isOnline",false);
		}
		
		if(!ContactConfig.isDirty){
			// Outside the isDirty mode the record comes from the serialized "personDetailInfo"
			// extra.
			personDetail = (EnterDetailInfo) intent
					.getSerializableExtra("personDetailInfo");
		}
		
		if(personDetail != null){
			// A friend entry with a non-null friendid is what counts as "is a friend" in the
			// checks below.
			FriendInfo dInfo = contactManager.getFriendDetail(personDetail.username);
			
			if(!ContactConfig.isDirty){
				if(getIntent() != null && getIntent().getBooleanExtra("isFriend", false) && getIntent().getBooleanExtra("isfriendsearch", false)){
					
				}else{
					// Swaps in the cached record with the same mID unless the screen was opened
					// from a friend search with isFriend; a missing cache entry keeps the intent's
					// record.
					EnterDetailInfo tPerson = contactManager.getEnterDetail(personDetail.mID);
					if(tPerson!=null){
					   personDetail = tPerson;
					}
				}
				
				// Returning here skips the group lookup, so bindData then runs with null
				// primaryGroup and groups and hides the vice list.
				if(!(dInfo != null && dInfo.friendid!=null) && !personDetail.ishasPrivilege()){
					if(getIntent() != null && getIntent().getBooleanExtra("isFriend", false) && getIntent().getBooleanExtra("isfriendsearch", false)){
						
					}else{
						new MessageDialogBuilder(PersonalInfoActivity.this)
						.setTitle(AppUtils.getString2(R.string.contact_tip))
						.setMessage(AppUtils.getString2(R.string.contact_no_permission))
						.setOkButton(AppUtils.getString2(R.string.contact_sure),new PersonalInfoCloseListener(PersonalInfoActivity.this))
						.create().show();
				
						noPermissionDialogShown = true;
						return ;
					}
				}
				
				// Assumes queryPersons returns at least one group. The first becomes primaryGroup
				// and is removed so that groups holds only the vice departments.
				personDetail.sxpendFields = contactManager.queryGroupMembers(personDetail.mID);
				groups = (ArrayList) contactManager
						.queryPersons(personDetail.mID);
				primaryGroup = (GetGroupResponse.GroupData) groups.get(0);
				groups.remove(0);
			}
			
			// For isFriend screens, an existing friend gets the "more" menu. Otherwise it gets
			// accept and reject buttons when "accorreject" is set, or the add button, and chat and
			// the add-friend area are hidden.
			if(intent.getBooleanExtra("isFriend",false)){
				if(dInfo != null && dInfo.friendid!=null){
					 //显示更多按钮
					 showMoreButton();	 
				 }else{
					 if(intent.getBooleanExtra("accorreject",false)){
							addFriendButton.setVisibility(View.GONE);
							View  accOrRejView = findView(R.id.mobark_accorreject_friend);
							accOrRejView.setVisibility(View.VISIBLE);
							
							findView(R.id.mobark_reject_friend).setOnClickListener(new RejectFriendClickListener(PersonalInfoActivity.this));
							findView(R.id.mobark_acc_friend).setOnClickListener(new AcceptFriendClickListener(PersonalInfoActivity.this));
						}else{
							addFriendButton.setVisibility(View.VISIBLE);
						}
					 
					 talkButton.setVisibility(View.GONE);
					 addFriendLayout.setVisibility(View.GONE);
				 }
			}
			
			// Copies the extended attributes into valueMap so getFieldValue finds them like normal
			// fields; a duplicate key keeps the last value.
			if((personDetail.sxpendFields !=null) && (personDetail.sxpendFields.size() > 0)){
				for(ExpendField fileld : (List<ExpendField>) personDetail.sxpendFields){
					personDetail.valueMap.put(fileld.attributeKey, fileld.attributeValue);
				}
			}
			//没权限
			if (!ContactConfig.isDirty && !personDetail.ishasPrivilege() && dInfo == null) {
				talkButton.setVisibility(View.GONE);
			}
			
			if (personDetail == null) {
				personDetail = (EnterDetailInfo) intent
						.getSerializableExtra("personDetailInfo");
			}

			personInfo = Global.getInstance().getPersonInfo();
			settingInfo = Global.getInstance().getSettinfo();

			// The isDirty mode compares against IM groups, otherwise against all groups.
			if(ContactConfig.isDirty){
				friendList = contactManager.getIMGroups();
			}else{
				friendList = contactManager.getAllGroups();
			}

			if(personDetail==null || TextUtils.isEmpty(personDetail.im_account)){
				talkButton.setVisibility(View.GONE);
			}

			if(!MenuUtils.containsModule(PersonalInfoActivity.this, "im")){
				talkButton.setVisibility(View.GONE);
			}

			// Hides the common-contact row for a record with no username or for the user's own
			// account, compared case-insensitively.
			if(personDetail==null || TextUtils.isEmpty(personDetail.username) || personDetail.username.equalsIgnoreCase(personInfo.getAccount())){
				commonContactLayout.setVisibility(View.GONE);
			}
		}else {
			// With no record at all, the dialog appears only outside the isDirty mode; its
			// listener is PersonalInfoCloseListenerAlt.
			if(!ContactConfig.isDirty){
				new MessageDialogBuilder(PersonalInfoActivity.this).setTitle(AppUtils.getString2(R.string.contact_tip))
				.setMessage(AppUtils.getString2(R.string.contact_no_permission))
				.setOkButton(AppUtils.getString2(R.string.contact_sure),new PersonalInfoCloseListenerAlt(PersonalInfoActivity.this))
				.create().show();
			}
			
		}
	}
	
	/**
	 * Posts what 1 to the base handler only when no wait dialog is open, so repeated taps do not
	 * queue duplicate checks.
	 */
	final void requestCheckAppInfo() {
		if (!isWaitDialogShowing()) {
			Message msg = getHandler().obtainMessage();
			msg.what = 1;
			getHandler().sendMessage(msg);
		}
	}

	/**
	 * Runs only for screens opened with isFriend. A child result with "addok" true, or an
	 * "accorreject" value of 0 or more, is passed up as RESULT_OK with the matching flag, and this
	 * screen then finishes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(getIntent().getBooleanExtra("isFriend",false)&&data!=null){
			if(data.getBooleanExtra("addok", false)){
				Intent intent = new Intent();
				intent.putExtra("addok",true);
				setResult(Activity.RESULT_OK,intent);
				finish();
			}
			
			if(data.getIntExtra("accorreject", -1)>-1){
				Intent intent = new Intent();
				intent.putExtra("accorreject",true);
				setResult(Activity.RESULT_OK,intent);
				finish();
			}
			
			
		}
		
	}

	/**
	 * rightTitle belongs to the base class. The "more" entry opens DeleteFriendMenuListener and
	 * also shows the chat and add-friend areas.
	 */
	private void showMoreButton(){
		rightTitle.setVisibility(View.VISIBLE);
		rightTitle.setText(AppUtils.getString2(R.string.more));
		rightTitle.setOnClickListener(new DeleteFriendMenuListener(this));
		
		talkButton.setVisibility(View.VISIBLE);
		addFriendLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void handleMessage(Message msg) {

		// Case 1 starts the app-permission check; case 1010 handles its reply.
		switch (msg.what) {
			case 1:{
				showWaitDialog();
	
				CheckAppInfoReqEvent req = new CheckAppInfoReqEvent();
				// Asks about a fixed app id with apptype "2" and an empty version;
				// handleResponseAsync sends the request and handles the reply.
				req.appid_ = "com.microsoft.office.lync15";
				req.appVersion = "";
				req.apptype = "2";
				CheckAppInfoRsp rsp = new CheckAppInfoRsp();
				handleResponseAsync(req, rsp);
			}
			
			break;
	
			case 1010:
				// Dialogs are closed before anything else so the wait dialog from case 1 always
				// goes away, even when obj is not a CheckAppInfoRsp.
				dismissDialogs();
				if (msg.obj instanceof CheckAppInfoRsp){
					CheckAppInfoRsp rsp = (CheckAppInfoRsp) msg.obj;
					if (rsp.isOK()) {
						// A permitted reply opens AppDetailActivity for the same app id and type;
						// a refused or failed reply shows the same long toast.
						if(rsp.isPermit()){
							Intent intent = new Intent();
							intent.setClass(this, AppDetailActivity.class);
							intent.putExtra("appid", "com.microsoft.office.lync15");
							intent.putExtra("apptype", "2");
							startActivity(intent);
						}else{
							Toast.makeText(this,R.string.message_about_missskype, Toast.LENGTH_LONG).show();
						}
						
					}else{
						Toast.makeText(this,R.string.message_about_missskype, Toast.LENGTH_LONG).show();	
					}
				}
				
			break;
	
			default:
			break;
		}
	}
	

	/**
	 * Builds the same phone and email rows as insertContact, using the same skip rules and levels,
	 * but for ACTION_INSERT_OR_EDIT. Each setType call replaces the previous type, so the
	 * RawContacts item type is the one sent.
	 */
	public void insertOrEditContact(String name, EnterDetailInfo personInfo){
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_INSERT_OR_EDIT);
		intent.setType("vnd.android.cursor.item/person");
		intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
		intent.setType(ContactsContract.RawContacts.CONTENT_ITEM_TYPE);
		
		intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
		

		ArrayList allfriend = contactManager.getFriendsAll();
		
		ArrayList<ContentValues> contact = new ArrayList<ContentValues>();
		
		// 当前用户与对方的通讯录级别
		int local = AppUtils.parseIntOrDefault(ContactConfig.clientType, 10);
	    int per =  AppUtils.parseIntOrDefault(personInfo.contactlevel, 10);

		for (int i = 0; i < allfriend.size(); i++) {
			FieldattrsData fieldData = (FieldattrsData) allfriend.get(i);
			if (TextUtils.isEmpty(fieldData.fieldcode)) {
				continue;
			} else {
				String code = fieldData.fieldcode;
				String attr = fieldData.fieldattr;

				if ("0".equals(attr) || "null".equalsIgnoreCase(attr)) {
					continue;
				}
				
				// Restricted fields are left out when the viewer's level is below the contact's,
				// as in insertContact.
				if("1".equalsIgnoreCase(fieldData.fieldpro)){
					if(local < per){
						/*没有权限*/
						continue;
					}
				}

				if ("1".equals(attr)) {
					// 电话
					ContentValues values = new ContentValues();
					values.put(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
					values.put(ContactsContract.CommonDataKinds.Phone.TYPE, 0);
					values.put(ContactsContract.CommonDataKinds.Phone.LABEL,
							fieldData.fieldname);
					values.put(ContactsContract.CommonDataKinds.Phone.NUMBER,
							getFieldValue(code));
					contact.add(values);
					continue;
				} else if ("2".equals(attr)) {
					// 电话
					ContentValues values = new ContentValues();
					values.put(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
					values.put(ContactsContract.CommonDataKinds.Phone.TYPE, 0);
					values.put(ContactsContract.CommonDataKinds.Phone.LABEL,
							fieldData.fieldname);
					values.put(ContactsContract.CommonDataKinds.Phone.NUMBER,
							getFieldValue(code));
					contact.add(values);
					continue;
				} else if ("3".equals(attr)) {
					// 邮件
					ContentValues values = new ContentValues();
					values.put(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
					values.put(ContactsContract.CommonDataKinds.Email.TYPE, 0);
					values.put(ContactsContract.CommonDataKinds.Email.LABEL,
							fieldData.fieldname);
					values.put(ContactsContract.CommonDataKinds.Email.DATA,
							getFieldValue(code));
					contact.add(values);
					continue;
				}
			}
		}
		// Attaches the rows as Insert.DATA before the edit screen is started.
		intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, contact);

		startActivity(intent);

	}
}
