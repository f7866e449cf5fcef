/*
 * Screen for managing friend groups on a tablet. initData builds a draggable list backed by
 * GroupListAdapter and attaches click and touch listeners. handleMessage reports results: 1093
 * reloads the groups and shows success for add, rename or delete, then refreshes other tablet
 * views, and 1094 shows failure. onDeleSingleGroup asks for confirmation through a dialog.
 */
package com.welmerex.mobileark.pad.activity.contact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.contact.util.ContactUtil;
import com.welmerex.mobileark.pad.BasePadActivity;
import com.welmerex.mobileark.ui.adapter.GroupListAdapter;
import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.welmerex.mobileark.ui.widget.DragListView;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

public class GroupManagePadActivity extends BasePadActivity {
	private View topBarLayout;
	DragListView groupListView;
	GroupListAdapter groupAdapter;
	private ImageView addGroupImage;
	private View addGroupButton;

	public static void launch(Context context) {
		Intent i = new Intent(context, GroupManagePadActivity.class);
		context.startActivity(i);
	}

	/**
	 * The layout is set first, because every findViewById below depends on it.
	 */
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public void initData() {
		this.setContentView(R.layout.mobark_pad_group_manage_activity);
		this.displayMode = 2;
		addGroupImage = (ImageView) findViewById(R.id.add_group_img);
		addGroupButton = findViewById(R.id.mobark_group_manage_add);
		topBarLayout = findViewById(R.id.mobark_topbar_layout);
		((TextView) findViewById(R.id.mobark_pad_maintitle)).setText(R.string.friendgroupmanager_title);

		groupListView = (DragListView)findViewById(R.id.mobark_group_manage_list);
		groupAdapter = new GroupListAdapter(this);
		groupListView.setAdapter(groupAdapter);
		addGroupImage.setOnClickListener(new AddGroupClickListener(this));

		// Taps on a row rename that row's group; touches outside any row close an open item,
		// through GroupTouchListener.
		groupListView.setOnItemClickListener(new GroupItemClickListener(this));
		groupListView.setOnTouchListener(new GroupTouchListener(this));
		addGroupButton.setOnClickListener(new GroupManageBackClickListener(this));

		this.topBarLayout.setOnClickListener(new GroupManageDoneClickListener(this));
	}



	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
			// 1093 means success: the adapter reloads first, then msg.arg1 selects the action (1
			// add, 2 rename, 3 delete) and which ContactUtil refresh runs.
			case 1093:
				if(this.groupAdapter != null) {
					this.groupAdapter.reloadGroups();
				}
				switch(msg.arg1) {
					case 1:
						Toast.makeText(this, AppUtils.getString2(R.string.mobark_add_friend_suc), Toast.LENGTH_LONG).show();
						ContactUtil.refreshPadIndex();
						break;
					case 2:
						Toast.makeText(this, AppUtils.getString2(R.string.mobark_rename_suc), Toast.LENGTH_LONG).show();
						ContactUtil.refreshPadView();
						break;
					case 3:
						Toast.makeText(this, AppUtils.getString2(R.string.mobark_dele_suc), Toast.LENGTH_LONG).show();
						ContactUtil.refreshPadData();
						ContactUtil.refreshPadCache();
				}
				break;
			// 1094 means failure, with msg.arg1 selecting the same three actions as 1093.
			case 1094:
				String line = "";
				// The detail is added only when obj is non-blank: obj "timeout" adds ":timeout" to
				// the failure text, while obj null or "  " adds nothing.
				if(msg.obj != null && ((String)msg.obj).trim().length() > 0) {
					line = ":" + (String)msg.obj;
				}

				switch(msg.arg1) {
					case 1:
						Toast.makeText(this, AppUtils.getString2(R.string.mobark_add_fail) + line, Toast.LENGTH_LONG).show();
						break;
					case 2:
						Toast.makeText(this, AppUtils.getString2(R.string.mobark_rename_fail) + line, Toast.LENGTH_LONG).show();
						break;
					case 3:
						Toast.makeText(this, AppUtils.getString2(R.string.mobark_dele_fail) + line, Toast.LENGTH_LONG).show();
				}
		}
	}

    /**
     * The confirm and cancel buttons are handled by ChangeFriendTypeConfirmListener and
     * ChangeFriendTypeCancelListener, which get this activity.
     */
    public void onDeleSingleGroup() {
        DialogBuilder dialog = new DialogBuilder(this);
        dialog.setTitle(AppUtils.getString2(R.string.mobark_dele_group_into_default));
        dialog.setShowIcon(false);
        dialog.setNegativeButtonText(AppUtils.getString2(R.string.cancel), new ChangeFriendTypeCancelListener(this))
                .setPositiveButtonText(AppUtils.getString2(R.string.mobileark_ok_string), new ChangeFriendTypeConfirmListener(this)).build2().show();
    }

	public void onGroupListChanged() {
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
