/*
 * Lists the configuration items applied to the device. The items come from the "policys" intent
 * extra as an ArrayList of String arrays and are shown through a PolicyListAdapter. bindViews
 * finds the list, then onCreate reads the extra and sets the adapter.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

/**
 * 设备配置列表，告知用户设备被配置的具体项
 * 
 */
public class DevicePolicyListActivity extends BaseActivity {

	private ListView policyListView;
	private PolicyListAdapter policyAdapter;

	/**
	 * 设置列表适配器
	 * 
	 * @param policyList 策略列表
	 * 
	 */
	private void setPolicyAdapter(ArrayList<String[]> policyList) {

		// Each call replaces any earlier adapter, and policyListView must already be bound.
		policyAdapter = new PolicyListAdapter(DevicePolicyListActivity.this,
				policyList);
		policyListView.setAdapter(policyAdapter);

	}

	/**
	 * 绑定相关界面元素
	 */
	@Override
	public void bindViews() {
		super.bindViews();
		this.policyListView = (ListView) this
				.findViewById(R.id.policylist_listview);

		this.showBackMenu();
	}

	/**
	 * 绑定点击事件
	 */
	@Override
	public void bindBackClick() {
		super.bindBackClick();
	}

	/**
	 * 初始化界面
	 */
	@Override
	public void initPage() {
		this.setContentView(R.layout.mobark_activity_policylist);
	}

	/**
	 * 处理消息
	 */
	@Override
	public void handleMessage(Message msg) {

	}

	/**
	 * 创建界面
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setMainTitle(AppUtils.getString2(R.string.more_device_config_list));

		// The cast is unchecked; if the extra is absent, null is handed to the adapter.
		@SuppressWarnings("unchecked")
		ArrayList<String[]> policyList = (ArrayList<String[]>) getIntent()
				.getSerializableExtra("policys");

		setPolicyAdapter(policyList);
	}

}
