/*
 * Shows the rules under which the device is out of management, read as a list of RuleInfo from the
 * "rules" intent extra. onCreate reads the extra and calls showRules, which adds one inflated row
 * per rule with its name, creation time and description.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.mobileark.net.obj.RuleInfo;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

/**
 * 设备脱管状态界面
 */
public class GetOutlineActivity extends BaseActivity {

	/***
	 * 脱管规则数组
	 */
	private ArrayList<RuleInfo> rules;

	/**
	 * 画面布局元件
	 */
	private LinearLayout rulesLayout;

	/**
	 * 展示脱管规则
	 */
	private void showRules() {
		// A missing extra leaves rules null and the layout empty. Rows are appended, so a second
		// call would add them again.
		if (rules != null) {
			for (RuleInfo ruleInfo : rules) {
				LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// The row is inflated without a parent, so its root layout attributes are not
				// applied, and addView gives it the LinearLayout's default parameters.
				View rulesView = factory.inflate(
						R.layout.mobark_item_outofline, null);
				((TextView) rulesView.findViewById(R.id.name)).setText(ruleInfo
						.getRulename());
				((TextView) rulesView.findViewById(R.id.time)).setText(ruleInfo
						.getCreatetime());
				((TextView) rulesView.findViewById(R.id.detail)).setText(ruleInfo
						.getDescribe());

				rulesLayout.addView(rulesView);
			}
		}
		
	}

	/**
	 * 绑定界面内容
	 */
	@Override
	public void bindViews() {
		super.bindViews();

		this.rulesLayout = (LinearLayout) this
				.findViewById(R.id.rules_layout);

		this.showBackMenu();
	}

	/**
	 * 接受handler消息
	 */
	@Override
	public void handleMessage(Message msg) {

	}

	/**
	 * 初始化界面内容
	 */
	@Override
	public void initPage() {
		this.setContentView(R.layout.mobark_activity_outofline);
	}

	/**
	 * 创建界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setMainTitle(AppUtils
				.getString2(R.string.more_device_accord));
		
		rules = (ArrayList<RuleInfo>) getIntent().getSerializableExtra("rules");
		showRules();

	}

}
