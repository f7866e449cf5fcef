/*
 * Shows the friend groups in a draggable list and reports the results of add-friend, rename-group
 * and delete-group operations, which arrive as messages. initPage builds the layout, adapter and
 * listeners, while onCreate only sets up the title bar. On success, handleMessage reloads the
 * adapter, shows a toast chosen by msg.arg1, and refreshes contact data in a way that depends on
 * the operation. On failure it shows only a toast.
 */
package com.welmerex.mobileark.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.welmerex.contact.util.ContactUtil;
import com.welmerex.mobileark.ui.adapter.GroupListAdapter;
import com.welmerex.mobileark.ui.widget.ActionSheetDialog;
import com.welmerex.mobileark.ui.widget.DragListView;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

public class GroupManageActivity extends BaseActivity{

	private ImageView addGroupImage;
	private View addMemberView;
	private View headerView;
	DragListView dragListView;
	GroupListAdapter groupAdapter;
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		// The adapter reloads before the toast whatever arg1 is. Values 1, 2 and 3 select add,
		// rename and delete; any other value shows no toast.
		case 1093:
			//增加好友成功,分组重命名成功,分组删除成功
			if(groupAdapter != null){
				groupAdapter.reloadGroups();
			}
			switch(msg.arg1){
			case 1:
				Toast.makeText(this, AppUtils.getString2(R.string.mobark_add_friend_suc), Toast.LENGTH_LONG).show();
				ContactUtil.reloadContacts();
				break;
			case 2:
				Toast.makeText(this, AppUtils.getString2(R.string.mobark_rename_suc), Toast.LENGTH_LONG).show();
				ContactUtil.refreshContactViews();
				break;
			case 3:
				Toast.makeText(this, AppUtils.getString2(R.string.mobark_dele_suc), Toast.LENGTH_LONG).show();
				ContactUtil.reloadContactList();
				ContactUtil.refreshContactsCache();
				break;
			}
			break;
		case 1094:
			//增加好友失败,分组重命名失败,分组删除失败
			String error="";
			// msg.obj must be null or a String. A non-blank value is appended after a colon, so
			// "timeout" gives ":timeout", while a value of only spaces appends nothing.
			if(msg.obj!=null &&((String)msg.obj).trim().length()>0){
				error=":"+(String)msg.obj;
			}
			switch(msg.arg1){
			case 1:
				Toast.makeText(this, AppUtils.getString2(R.string.mobark_add_fail)+error, Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(this, AppUtils.getString2(R.string.mobark_rename_fail)+error, Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(this, AppUtils.getString2(R.string.mobark_dele_fail)+error, Toast.LENGTH_LONG).show();
				break;
			}
			break;
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void initPage() {
		setContentView(R.layout.mobark_group_manage);
		
		addGroupImage = (ImageView) findViewById(R.id.add_group_img);
		addMemberView = findViewById(R.id.mobark_group_manage_add);
		headerView = findViewById(R.id.mobark_group_manage_header);
		dragListView = (DragListView) findViewById(R.id.mobark_group_manage_list);
		groupAdapter = new GroupListAdapter(GroupManageActivity.this);
		// The adapter is attached before the listeners below, which are each given this activity.
		dragListView.setAdapter(groupAdapter);
		
		addGroupImage.setOnClickListener(new GroupManageAddClickListener(this));
		dragListView.setOnItemClickListener(new GroupManageItemClickListener(this));
		dragListView.setOnTouchListener(new GroupManageTouchListener(this));
		addMemberView.setOnClickListener(new GroupManageBlankClickListener(this));
		headerView.setOnClickListener(new GroupManageEditClickListener(this));
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initTitle dereferences backMenuImage and mainTitle, so both must be set by the time
		// super.onCreate returns.
		initTitle();
		
	}

	public void initHandler() {
		
	}
	private void initTitle(){
		backMenuImage.setVisibility(View.VISIBLE);
		mainTitle.setText(AppUtils.getString2(R.string.friendgroupmanager_title));
		backMenuImage.setOnClickListener(new GroupManageBackClickListener(this));
		
	}

	public void showDeleteSheet() {
		// A sheet with a single delete option. GroupManageTypeSelectListener receives the choice
		// along with the dialog itself.
		final ActionSheetDialog selectTypeDialog = new ActionSheetDialog(this);
		selectTypeDialog.setCancelText(AppUtils.getString2(R.string.mobark_dele_group_into_default));
		selectTypeDialog.setTitle(AppUtils.getString2(R.string.cancel));
		selectTypeDialog.addOptions(new String [] {
			AppUtils.getString2(R.string.delete)});
		selectTypeDialog.setListener(new GroupManageTypeSelectListener(this,selectTypeDialog));
		selectTypeDialog.setCancelable(true);
		selectTypeDialog.showSheet();
	}

}
