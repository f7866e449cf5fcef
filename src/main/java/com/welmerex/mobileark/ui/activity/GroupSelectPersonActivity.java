/*
 * Lists the persons chosen so far, sorted with PinyinNameComparator, and lets
 * GroupSelectRemoveListener remove them. The screen works directly on
 * StartGroupChatActivity.selectedMembers. Because finish writes that list back and sets RESULT_OK,
 * every way of closing the screen returns the result. The comfrom_type extra only picks the title.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.welmerex.mobileark.ui.adapter.GroupSelectAdapter;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public class GroupSelectPersonActivity extends BaseActivity {
	/**
	 * onCreate replaces this with the shared static list when an intent is present.
	 */
	ArrayList selectedPersons = new ArrayList();
	GroupSelectAdapter personAdapter;
	private ListView selectList;
	private String comeFromType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobark_activity_groupchat_select_person);
		bindViews();
		findViews();
		initTitle();

		if (getIntent() != null) {
			Serializable serlizePersonList = getIntent().getSerializableExtra(
					"select_person_list");
			if (serlizePersonList != null) {
			}

			// This is the same list object as the static field. Removing persons and the sort in
			// initList both change it for the other screens.
			this.selectedPersons = StartGroupChatActivity.selectedMembers;
			this.comeFromType = getIntent().getStringExtra("comfrom_type");
			// personal and imgrouppersonal share one title; any other type keeps the default set
			// in initTitle.
			if ("imgrouppersonal".equals(comeFromType)
					||("personal".equals(comeFromType))) {
				this.mainTitle.setText(AppUtils
						.getString2(R.string.contact_launch_group));
			} else if ("contactFre".equals(this.comeFromType)) {
				this.mainTitle.setText(AppUtils
						.getString2(R.string.contact_common_add));
			}
		}
		// This must run after findViews, because it uses selectList, which is bound there.
		initList();
	}

	private void initList() {
		Collections
				.sort(this.selectedPersons, new PinyinNameComparator(this));
		// The adapter is built on the sorted list, so its rows follow the comparator's order.
		this.personAdapter = new GroupSelectAdapter(this, this.selectedPersons);

		this.selectList.setAdapter(this.personAdapter);
		this.personAdapter
				.setOnItemClickListener(new GroupSelectRemoveListener(this));
	}

	private void initTitle() {
		this.rightTitle.setVisibility(View.VISIBLE);
		this.rightTitle.setText(AppUtils
				.getString2(R.string.contact_sure));
		this.mainTitle.setText(AppUtils
				.getString2(R.string.contact_add_group));
		this.rightTitle.setOnClickListener(new GroupSelectCloseListener(this));

	}

	private void findViews() {
		this.selectList = ((ListView) findViewById(R.id.group_chat_select_list));
	}

	@Override
	public void initPage() {
	}

	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	public void finish() {
		Intent intent = new Intent();
		StartGroupChatActivity.selectedMembers = this.selectedPersons;
		setResult(RESULT_OK, intent);
		super.finish();
	}
}
