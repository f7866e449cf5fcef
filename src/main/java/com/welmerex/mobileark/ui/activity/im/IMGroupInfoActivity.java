/*
 * Runs the group chat settings page. It loads the group record stored on the device, shows the
 * name, notice, member grid, notify toggle and an exit or disband label, and starts server member
 * loads answered through groupHandler. Child screens send their results back to onActivityResult:
 * code 11 closes the page, 1111 invites the chosen members, 1112 sends a new name and 1113 a new
 * notice to ImManager. A broadcast receiver for "im_groupdisdeldis" lives from onCreate to
 * onDestroy. Pressing back returns the chat info with the toggle's state as its disturb flag.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.response.GetIMGroupResponse;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.contact.model.IMGroupMemberInfo;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.im.iminfo.GroupInfo;
import com.welmerex.im.manager.ImManager;
import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.activity.StartGroupChatActivity;
import com.welmerex.mobileark.ui.adapter.GroupMemberAdapter;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.mobileark.ui.widget.FHGridView;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImMessageUtils;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 群聊信息页面
 */
public class IMGroupInfoActivity extends BaseActivity {
	private FHGridView memberGrid;
	private RelativeLayout groupNameLayout;
	private LinearLayout phoneCallLayout;
	private TextView groupNameView;
	TextView groupNameText;
	TextView noticeText;
	private RelativeLayout noticeLayout;
	private TextView noteView;
	ToggleButton notifyToggle;

	/**
	 * Registered in registerGroupReceiver during onCreate and unregistered in onDestroy. onCreate
	 * registers it even when refreshView has already called finish.
	 */
	private GroupDisbandReceiver groupReceiver;
	GroupMemberAdapter adapter;
	GetIMGroupResponse.IMGroupInfo groupInfo;
	GoMessageChatActivityInfo chatInfo;
	/**
	 * Starts empty. refreshView replaces it with the locally stored members only when
	 * ContactConfig.isDirty is false, and the grid adapter wraps whichever list it holds.
	 */
	ArrayList<IMGroupMemberInfo> members = new ArrayList<IMGroupMemberInfo>();
	/**
	 * Set by refreshView to the current user's account, an "@" and the ecid.
	 */
	private String accountKey = "";
	String groupName = "";
	String groupNotice;
	/**
	 * Holds a name sent to the server for a rename. When non-empty, refreshView shows it instead
	 * of groupName.
	 */
	String newGroupName = "";
	boolean isOwner = false;
	String chatTitle = "";
	boolean nameWorking = false;
	boolean historyDeleted = false;
	private View backLayout;
	/**
	 * Holds up to five distinct member photos collected by refreshView and published through
	 * groupHandlers.
	 */
	ArrayList<Bitmap> memberAvatars = new ArrayList<Bitmap>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	String placeholder=" ";
	private DisplayImageOptions displayOptions;
	/**
	 * Static, so it is shared by every instance and kept after the page closes. Each entry maps a
	 * group ID to that group's avatar list.
	 */
	public static HashMap groupHandlers = new HashMap();

	private Handler noticeHandler = new GroupNoticeHandler(this);
	Handler groupHandler = new GroupInfoHandler(this);

	
	/**
	 * Passed together with groupHandler to inviteJoinGroup when members are added.
	 */
	Handler memberHandler = new GroupFinishHandler(this);

	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	public void bindBackClick() {
		super.bindBackClick();
		memberGrid = (FHGridView) findViewById(R.id.mobileark_group_grid);
		groupNameLayout = (RelativeLayout) findViewById(R.id.mobileark_msn_send);
		phoneCallLayout = (LinearLayout) findViewById(R.id.mobileark_phone_call);
		groupNameText = (TextView) findViewById(R.id.mobileark_message_group_name);
		groupNameView = (TextView) findViewById(R.id.mobileark_message_groupout);
		notifyToggle = (ToggleButton) findViewById(R.id.ring_tb);
		noteView = (TextView) findViewById(R.id.mobileark_message_note);
		noticeLayout = (RelativeLayout) findView(R.id.group_chat_notice_lay);
		noticeText = (TextView) findView(R.id.group_chat_notice_content);
		backLayout = findView(R.id.mobark_backmenu);

	}

	@Override
	public void initPage() {
		setContentView(R.layout.mobark_activity_imgroupinfo);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 11: // 退出群聊或者删除并退出
			// The child confirmed the exit or disband, so RESULT_OK is reported upward and the
			// page closes.
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
			break;

		case 1111: // 添加组成员
			if (data != null && resultCode == RESULT_OK) {
				// The selection comes from StartGroupChatActivity's static list when the
				// "newcontact" module is present, and from the "addFrenContacts" extra otherwise.
				ArrayList<EnterDetailInfo> memberSelected = new ArrayList<EnterDetailInfo>();
				if (MenuUtils.containsModule(this, "newcontact")) { // 组群聊天组成员
					memberSelected = StartGroupChatActivity.selectedMembers;
				} else {
					memberSelected = (ArrayList<EnterDetailInfo>) data
							.getSerializableExtra("addFrenContacts");
				}
				if (memberSelected != null && memberSelected.size() >= 1) {
					// add members
					int m = memberSelected.size();

					// Only the IM accounts are sent: three selected contacts give an array of
					// three accounts, invited in one call.
					String[] adds = new String[m];
					for (int i = 0; i < m; i++) {
						adds[i] = memberSelected.get(i).im_account;
					}
					ImManager im = ImManager.getInstance();
					im.inviteJoinGroup(chatInfo.getGroupID(),
							"", 1, adds, memberHandler, groupHandler);

					// The static selection is cleared after the invite so the next pick starts
					// empty. adds was already filled, so clearing the shared list loses nothing.
					if (MenuUtils
							.containsModule(this, "newcontact")
							&& StartGroupChatActivity.selectedMembers != null) {
						StartGroupChatActivity.selectedMembers.clear();
					}
				}
			}
			break;

		case 1112: // 更改群名称
			if (data != null) {
				final String newName = data.getStringExtra("imgroupnewname");
				if (!TextUtils.isEmpty(newName)) {
					// There is no resultCode check here. Any returned non-empty name that differs
					// from groupName is sent, while keeping "Team" as "Team" sends nothing. The
					// current notice is passed along so it is kept.
					if (!groupName.equals(newName)) {
						newGroupName = newName;
						ImManager manager = ImManager.getInstance();
						manager.updateGroupName(
								getBaseContext(), groupInfo.group_id, newName,
								groupNotice, groupHandler);
						
					} 
				}
			}
			break;
			
		case 1113:
			if (data != null && resultCode == RESULT_OK) {
				final String notice = data
						.getStringExtra("groupNoticeEdit");
				// Only null is skipped, so an empty string is sent and clears the notice.
				// groupNotice changes before the server answers.
				if (notice != null) {
					groupNotice = notice;
					ImManager manager = ImManager.getInstance();
					manager.updateGroupNotice(
							getBaseContext(), groupInfo.group_id,groupName, notice,noticeHandler);
				}
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The result carries the chat info with the toggle's current state set as its disturb
		// flag.
		bundle.putSerializable("msgChatInfo", chatInfo);
		chatInfo.setDisturb(notifyToggle.isChecked());
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		showBackMenu();
		// Called with groupHandler before refreshView fills the page.
		ContactSyncManager.getInstance().onSyncNoop(accountKey, groupHandler,false);
		// 取群成员数据
		refreshView();

		registerGroupReceiver();

		setListeners();

		// Queues message 10015 on groupHandler rather than handling it inline.
		goHome();

		setMainTitle(chatTitle);
		
		// Built last in onCreate, and nothing that onCreate ran before it reads these options.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.mobark_icon_default)
		.showImageOnFail(R.drawable.mobark_icon_default)
		.showImageOnLoading(R.drawable.mobark_icon_default).cacheInMemory(true)
		.cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).build();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(groupReceiver);
		super.onDestroy();
	}

	private void registerGroupReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("im_groupdisdeldis");
		groupReceiver = new GroupDisbandReceiver(this);
		registerReceiver(groupReceiver, filter);
	}

	final void goHome() {
		Message msg = new Message();
		msg.what = 10015;
		groupHandler.sendMessage(msg);
	}

	final ArrayList getGroupMembers(String groupID) {
		// Returns null, not an empty list, when groupID is null or empty.
		ArrayList list = null;
		if (!TextUtils.isEmpty(groupID)) {
			list = ImUtils.getGroupMemberInfos(getApplicationContext(), groupID);
		}
		return list;
	}

	private void setListeners() {
		groupNameText.setClickable(true);

		groupNameText.setOnClickListener(new GroupNameClickListener(this));
		noticeLayout.setOnClickListener(new GroupInfoNoticeClickListener(this));
		groupNameView.setOnClickListener(new GroupExitClickListener(this));
		noteView.setOnClickListener(new ClearHistoryClickListener(this));
		backLayout.setOnClickListener(new GroupInfoBackClickListener(this));
		backMenuImage.setOnClickListener(new GroupSettingClickListener(this));
	}

	private void refreshView() {
		
		PersonInfo myPI = Global.getInstance().getPersonInfo();
		OaSetInfo oaSet = Global.getInstance().getSettinfo();
		accountKey = myPI.getAccount() + "@" + oaSet.getEcid();

		Bundle bundle = getIntent().getExtras();
		// The intent is read only while chatInfo is null, so a later refreshView keeps the current
		// chatInfo.
		if (null == chatInfo) {
			chatInfo = (GoMessageChatActivityInfo) bundle.getSerializable("msgChatInfo");
		}
		groupInfo = ImUtils.getGroupInfo(getApplicationContext(),
				chatInfo.getGroupID());
		
		if (groupInfo != null) {
			// Only the string "1" means do-not-disturb. Null or any other value leaves the toggle
			// off.
			boolean disturb = "1".equals(groupInfo.disturb);
			notifyToggle.setChecked(disturb);
			// A record without a group ID asks the server for all groups and skips the name,
			// member and title setup below.
			if (TextUtils.isEmpty(groupInfo.group_id)) {
				ImManager manager = ImManager.getInstance();
				manager.getAllGroups(groupHandler, groupInfo.group_id);
			} else {
				groupName = groupInfo.name;
				// When isDirty is set, members come only from the server reply on groupHandler, so
				// the grid starts with whatever members already holds.
				if(ContactConfig.isDirty){
					ImManager.getInstance().loadGroupMembers(
							groupInfo.group_id, groupHandler, groupInfo.group_id);
				}else{
					// Otherwise the stored members fill the grid at once, a server load is still
					// started, and the members' photos build the group avatar.
					members = ImUtils.getGroupMemberInfos(getApplicationContext(),
							groupInfo.group_id);
					
					//群聊群头像 
					ImManager.getInstance().loadGroupMembers(
							groupInfo.group_id, groupHandler, groupInfo.group_id);
					// With no members, the avatar list is stored under the key " ".
					String key = " ";
					if(members.size() >0){
						key = members.get(0).info.mGroupID;
					}
					for(int i=0;i<members.size();i++){
						if (!TextUtils.isEmpty(members.get(i).info.mPhoto)) {
							Bitmap bit = imageLoader.loadImageSync(members.get(i).info.mPhoto);
							// loadImageSync fetches each photo before returning. The first five
							// distinct bitmaps are kept and later ones are skipped.
							if(memberAvatars.size() <5){
								if(!memberAvatars.contains(bit)){
									memberAvatars.add(bit);
								}
							}
						}
					}
					groupHandlers.put(key, memberAvatars);
				}
				
				String ownName = groupInfo.owner;

				// isOwner only ever turns true here and is never reset to false.
				if (!TextUtils.isEmpty(ownName) && ImUtils.isCurrentAccount(ownName)) {
					isOwner = true;
				}
				
				if (!TextUtils.isEmpty(groupInfo.count)) {
					if (TextUtils.isEmpty(chatTitle)) {
						chatTitle = AppUtils
								.getString2(R.string.im_group_chatmessage);
					}
					// With count "8" the title becomes the group chat label followed by "(8)". An
					// empty count leaves chatTitle as it was.
					chatTitle = AppUtils
							.getString2(R.string.im_group_chatmessage)
							+ "(" + groupInfo.count + ")";
				}
			}
			if (TextUtils.isEmpty(groupName)) {
				// Falls back to the chat's name when the record had no name or no group ID.
				this.groupName = this.chatInfo.getUserOrGroupName();
			}
			final String name = TextUtils.isEmpty(this.newGroupName) ? this.groupName
					: this.newGroupName;
			groupNameText.setText(name);
			
			groupNotice = ImMessageUtils.getIMGroupDeclared(groupInfo.group_id);
			noticeText.setText(groupNotice);
			
			adapter = new GroupMemberAdapter(this, this.members);
			// Branch order matters. On the alternate backend an owner gets "disband and exit" even
			// for a discussion group. Otherwise NOT_DISCUSS groups always get "exit", as
			// GroupExitClickListener acts.
			if (ImManager.useAltBackend && isOwner) {
				groupNameView.setText(AppUtils
						.getString2(R.string.im_groupinfo_delandexit)); //解散并退出
			} else if (GroupInfo.NOT_DISCUSS.equals(groupInfo.isdiscuss)) {
				groupNameView.setText(AppUtils
						.getString2(R.string.im_groupinfo_exitgroup));//退出群聊
			} else if (isOwner) {
				groupNameView.setText(AppUtils
						.getString2(R.string.im_groupinfo_delandexit));
			} else {
				groupNameView.setText(AppUtils
						.getString2(R.string.im_groupinfo_exitgroup));
			}
			memberGrid.setAdapter(adapter);

			adapter.setDeletable(false);
			adapter.setGroupInfo(isOwner, groupInfo);
			memberGrid.setOnItemClickListener(new GroupMemberClickListener(this));
			notifyToggle
					.setOnCheckedChangeListener(new GroupSettingCheckListener(this));
			if (groupInfo != null) {
				boolean disturb2 = "1".equals(groupInfo.disturb);
				// The toggle already holds this value from the start of refreshView, so setChecked
				// does not change its state and the check listener set just above is not called.
				// updateNotifyMode then matches the disturb display to it.
				notifyToggle.setChecked(disturb2);
				updateNotifyMode(disturb2);
			}
		} else {
			// With no stored group, a refresh of all groups is started with no handler, a toast is
			// shown and the page closes. onCreate still runs its later steps.
			ImManager.getInstance().getAllGroups((Handler) null, (String) null);
			Toast.makeText(this,
					AppUtils.getString2(R.string.im_dialog_groupnotexit),
					Toast.LENGTH_SHORT).show();
			finish();
		}

	}

	void updateNotifyMode(boolean disturb) {
		if (disturb) {
			showDisturb();
		} else {
			hideDisturb();
		}
	}
	
}
