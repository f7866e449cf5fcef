/*
 * Lets the user pick members of a group chat from a list with a letter index and a search box.
 * start() opens it for a result with request code 4 and the chat in the "selectReply" extra, and
 * it needs an Activity as context. onCreate sets the layout itself instead of in initPage, finds
 * the views, and reads the stored group record. It then starts a server member load answered on
 * memberListHandler behind a wait dialog, and wires the list, index and search listeners.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.contact.connect.response.GetIMGroupResponse;
import com.welmerex.contact.model.ContactsInfo;
import com.welmerex.contact.model.IMGroupMemberInfo;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.im.manager.ImManager;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.adapter.chat.GroupMemberAdapter;
import com.welmerex.mobileark.ui.widget.RightIndexListView;
import com.welmerex.pushsdk.utils.Log;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

/**
 * 选择回复页面
 * 
 * 
 */
public class IMSelectReplyActivity extends BaseActivity{
	ListView listView;
	RightIndexListView indexListView;
	TextView alphaEffectText;

	EditText searchInput;
	TextView searchDelete;
	GroupMemberAdapter adapter;
	
	private GoMessageChatActivityInfo chatInfo;
	GetIMGroupResponse.IMGroupInfo groupInfo;
	ArrayList<IMGroupMemberInfo> members = new ArrayList<IMGroupMemberInfo>();
	
	ArrayList<IMGroupMemberInfo> allMembers = new ArrayList<IMGroupMemberInfo>();
	ArrayList<IMGroupMemberInfo> selectedMembers = new ArrayList<IMGroupMemberInfo>();

	private final int replyType = 1;

	/**
	 * 根据首字母查找成员在列表中的位置，无效字母返回0，未找到返回-1
	 */
	public static int findPositionByLetter(String firstLetter,
			ArrayList<IMGroupMemberInfo> items) {
		// For "b" over members whose mShortNamePY are "zhang" and "bai", the letter becomes "B",
		// "Z" fails and index 1 is returned. Only the first character of mShortNamePY counts, and
		// the first match wins.
		try {
			if (firstLetter == null || firstLetter.trim().length() == 0
					|| "#".equalsIgnoreCase(firstLetter)) {
				return 0;
			}
			// A null or empty list also gives 0, the same as an invalid letter.
			if (items == null || items.isEmpty() ) {
				return 0;
			}
			String a = firstLetter.toUpperCase();

			for (int i = 0; i < items.size(); i++) {
				ContactsInfo info = items.get(i).info;
				// The entry carrying this fixed label in mName is never a match.
				if ("全体成员".equals(info.mName)) {
					continue;
				}

				// Members with an empty or null mShortNamePY are skipped.
				if (TextUtils.isEmpty(info.mShortNamePY)) {
					continue;
				}
				String b = info.mShortNamePY.substring(0, 1).toUpperCase();
				if (b.equals(a)) {
					return i;
				}
			}
		} catch (Exception e) {
			// Any exception, such as from a null info, is logged and the method returns -1 as if
			// nothing matched.
			Log.e("error");
		}
		return -1;
	}
	
	String lastQuery = "";
	
	public static void start(Context context, GoMessageChatActivityInfo chatInfo2) {
		// The context is cast to Activity, so any other context type throws ClassCastException.
		// The result comes back under request code 4.
		Intent intent = new Intent(context, IMSelectReplyActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("selectReply", chatInfo2);
		intent.putExtras(bundle);
		((Activity) context).startActivityForResult(intent, 4);
	}

	final ArrayList getGroupMembers(String groupID) {
		ArrayList list = null;
		if (!TextUtils.isEmpty(groupID)) {
			list = ImUtils.getGroupMemberInfos(getApplicationContext(), groupID);
		}
		return list;
	}

	@Override
	public void handleMessage(Message msg) {
	}

	private void initTitle() {
		backMenuImage.setVisibility(View.VISIBLE);
		mainTitle.setText(AppUtils.getString2(R.string.select_reply));
		backMenuImage.setOnClickListener(new FinishClickListener(this));
	}

	@Override
	public void initPage() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobark_activity_select_reply);
		findViews();
		bindViews();
		initTitle();
		
		// The extras must hold a GoMessageChatActivityInfo under "selectReply".
		chatInfo = (GoMessageChatActivityInfo) getIntent()
				.getExtras().getSerializable("selectReply");
		
		
		groupInfo = ImUtils.getGroupInfo(getApplicationContext(),
				chatInfo.getGroupID());
		// Without a stored group record only a toast is shown: no load starts and the list stays
		// empty.
		if(groupInfo == null){
			showToast(AppUtils.getString2(R.string.get_group_list_error));
		}else {
			ImManager.getInstance().loadGroupMembers(
					groupInfo.group_id, memberListHandler, groupInfo.group_id);
			showWaitDialog();
		}
		
		
		listView.setOnItemClickListener(new SelectReplyItemClickListener(this));
		indexListView
				.setOnRightIndexChangeListener(new LetterSelectListener(this));

		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		searchDelete.setOnClickListener(new SearchClearListener(this));
	}
	
	private void findViews() {
		listView = (ListView) findView(R.id.select_list);
		indexListView = (RightIndexListView) findView(R.id.rightListView);
		alphaEffectText = (TextView) findView(R.id.alpha_effect);

		searchInput = (EditText) findView(R.id.search_input);
		searchDelete = (TextView) findView(R.id.search_dele);
	}
	
	

	/**
	 * Queues message 10015 on memberListHandler.
	 */
	final void goHome() {
		Message msg = new Message();
		msg.what = 10015;
		memberListHandler.sendMessage(msg);
	}
	/**
	 * Created as a field initializer, so it already exists when onCreate passes it to
	 * loadGroupMembers.
	 */
	Handler memberListHandler = new MemberListHandler(this);
	
	/**
	 * new Handler() uses the calling thread's Looper, so this must be called from a thread that
	 * has one, such as the main thread. Otherwise it throws.
	 */
	final void delayedInit() {
		// HideTipRunnable runs 400 ms later on the calling thread's looper.
		new Handler().postDelayed(new HideTipRunnable(this), 400L);
	}

}
