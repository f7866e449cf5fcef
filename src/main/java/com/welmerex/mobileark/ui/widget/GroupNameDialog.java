/*
 * Dialog for naming a new group, with a toggle between group and discussion group. The constructor
 * sets the layout, widens the window to the full screen width, looks up the views and starts in
 * group mode. GroupSelectListener and DiscussSelectListener flip the selected tab, underline, hint
 * and isDiscussion, and callers wire the buttons through the public fields.
 */
package com.welmerex.mobileark.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gzcentaline.mcoaark.R;

/**
 * 输入框类型，该类型的dialog中包含一个输入框<br>
 * 
 */
public class GroupNameDialog extends Dialog {

	/** 提交按钮 */
	public Button submitButton = null;
	
	/**输入框*/
	public EditText contentEdit = null;

	/**取消按钮*/
	public Button cancelButton = null;
	public LinearLayout groupLayout;
	public LinearLayout discussionLayout;
	public TextView groupText;
	public TextView discussionText;
	public View groupLine;
	public View discussionLine;
	/**
	 * Starts false to match groupText being selected in the constructor; the two select listeners
	 * keep it in step with the tab.
	 */
	public boolean isDiscussion =false;
	public GroupNameDialog(Context context) {
		super(context, R.style.Translucent_NoTitle);
		// Must come before the findViewById calls below, which look up views in this layout.
		setContentView(R.layout.mobark_group_dialog_custom_edit2);

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
		lp.width = d.widthPixels; // 宽度
		lp.gravity = Gravity.CENTER; // 中间显示
		dialogWindow.setAttributes(lp);
		cancelButton = (Button) findViewById(R.id.btn_dialog_custom_edit2_cancel);
		submitButton = (Button) findViewById(R.id.btn_dialog_custom_edit2_submit);
		contentEdit = (EditText) findViewById(R.id.et_dialog_custom_edit2_content);
		
		this.groupLayout= (LinearLayout) findViewById(R.id.dialog_group);
		this.discussionLayout= (LinearLayout) findViewById(R.id.dialog_discussion_group);
		this.groupText= (TextView) findViewById(R.id.dialog_group_text);
		this.discussionText= (TextView) findViewById(R.id.dialog_discussion_group_text);
		this.groupLine = findViewById(R.id.dialog_group_line);
		this.discussionLine = findViewById(R.id.dialog_discussion_group_line);
		groupText.setSelected(true);
		groupLayout.setOnClickListener(new GroupSelectListener(this));
		discussionLayout.setOnClickListener(new DiscussSelectListener(this));
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A back press cancels the dialog.
		setCancelable(true);
	}
}
