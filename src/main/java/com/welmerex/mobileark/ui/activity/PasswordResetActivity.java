/*
 * Runs the last step of a password reset: the user types a new password twice and it is sent with
 * the reload id that arrived in the launching intent. Confirm compares the two fields and, if they
 * match, posts message 10003, which shows a wait dialog and sends the request asynchronously. The
 * reply returns as message 1073. On success a confirmation panel shows, and message 10002, one
 * second later, opens LoginActivity and finishes this screen. On failure the server's message
 * shows in the error panel, which message 10000 hides one second later.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welmerex.mobileark.net.event.ReloadPasswdReq;
import com.welmerex.mobileark.net.rsp.ReloadPasswdRsp;
import com.welmerex.util.DeviceUtil;
import com.gzcentaline.mcoaark.R;

public class PasswordResetActivity extends BaseActivity implements View.OnClickListener{
	EditText newPasswordEdit = null;
	EditText queryPasswordEdit = null;
	Button confirmButton;
	ImageView newPwdClearButton,queryPwdClearButton;
	private RelativeLayout wrongToastLayout;
	private RelativeLayout rightToastLayout;
	private TextView wrongToastText;
	private TextView rightToastText;
	private View titleLayout;
	GestureDetector gestureDetector;
	private ScrollView scrollView;
	private RelativeLayout outLayout;
	/**
	 * Starts as an empty string and is replaced in onCreate by the "reLoadId" extra, which is null
	 * when the launching intent lacks it; message 10003 sends whatever value is held here.
	 */
	private String reloadId = "";
	@Override
	public void bindViews() {
		super.bindViews();
		showBackMenu();
		newPasswordEdit = (EditText) findViewById(R.id.et_new_password);
		queryPasswordEdit = (EditText) findViewById(R.id.et_query_password);
		confirmButton = (Button) findViewById(R.id.bt_confirm);
		newPwdClearButton = (ImageView) findViewById(R.id.iv_new_pwd_clear);
		queryPwdClearButton = (ImageView) findViewById(R.id.iv_query_pwd_clear);
		wrongToastLayout = (RelativeLayout) findViewById(R.id.rl_wrong_toast);
		rightToastLayout = (RelativeLayout) findViewById(R.id.rl_right_toast);
		wrongToastText = (TextView) findViewById(R.id.Tv_wrong);
		rightToastText = (TextView) findViewById(R.id.Tv_right);
		titleLayout = findViewById(R.id.mobark_title_layout);
		// The pad and phone layouts have different extra views, so this branch uses the same
		// DeviceUtil.isPad test as initPage; on a pad the title bar gets its own title and back
		// text and the scroll view gets gesture handling, and on a phone the outer layout gets a
		// click listener.
		if(DeviceUtil.isPad(this)){
			((TextView)titleLayout.findViewById(R.id.mobark_pad_maintitle)).setText(R.string.more_pwd_reset);
			TextView backTv =(TextView) titleLayout.findViewById(R.id.mobark_text_backmenu);
			backTv.setText(R.string.item_back);
			backTv.setOnClickListener(new PasswordResetCloseListener(this));
			scrollView = (ScrollView) findViewById(R.id.scrollContainer);
			gestureDetector=new GestureDetector(new PasswordResetGestureListener(this));
			scrollView.setOnTouchListener(new PasswordResetTouchListener(this));
		}else{
			outLayout = (RelativeLayout) findViewById(R.id.out_Rl);
			outLayout.setOnClickListener(new PasswordResetClearListener(this));
		}
		newPwdClearButton.setOnClickListener(this);
		queryPwdClearButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		// Confirm starts disabled, and each clear button in onClick disables it again after
		// emptying its field.
		confirmButton.setEnabled(false);
		newPasswordEdit.addTextChangedListener(new PasswordFirstFieldWatcher(this));
		queryPasswordEdit.addTextChangedListener(new PasswordSecondFieldWatcher(this));
		
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1073:
				// The type check keeps a message 1073 that carries some other object from being
				// cast; in that case nothing happens and the wait dialog stays up.
				if(msg.obj instanceof ReloadPasswdRsp){
					dismissDialogs();
					ReloadPasswdRsp rsp = (ReloadPasswdRsp) msg.obj;
					if(rsp.isOK()){
						rightToastLayout.setVisibility(View.VISIBLE);
						rightToastText.setText(R.string.more_pwd_reset_success);
						// After one second message 10002 replaces this screen with LoginActivity,
						// so the success panel is never hidden by message 10000.
						getHandler().sendEmptyMessageDelayed(10002, 1000);
					}else{
						wrongToastLayout.setVisibility(View.VISIBLE);
						wrongToastText.setText(rsp.getResultmessage());
						getHandler().sendEmptyMessageDelayed(10000, 1000);
					}
				}
				break;
			case 10000:
				wrongToastLayout.setVisibility(View.GONE);
				break;
			case 10002:
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				finish();
				break;
			case 10003:
				showWaitDialog();
				// Only the second field is read, and it is trimmed, while onClick compared the
				// untrimmed texts; for example "abc " typed twice matches and "abc" is sent.
				String mNewpasswd = queryPasswordEdit.getText().toString().trim();
				ReloadPasswdReq req = new ReloadPasswdReq();
				req.setmReloadid(reloadId);
				req.setmNewpasswd(mNewpasswd);
				handleResponseAsync(req, new ReloadPasswdRsp());
				break;
			default:
				break;
		}
	}
	@Override
	public void initPage() {
		if(DeviceUtil.isPad(this))
			setContentView(R.layout.mobark_pad_reset_password);
		else
			setContentView(R.layout.mobark_reset_password);
	}
	@Override
	public void onClick(View v) {
		if (v.equals(newPwdClearButton)) {
			newPasswordEdit.setText("");
			confirmButton.setEnabled(false);
		} else if (v.equals(queryPwdClearButton)) {
			queryPasswordEdit.setText("");
			confirmButton.setEnabled(false);
		} else if (v.equals(confirmButton)) {
			String newPwd = newPasswordEdit.getText().toString();
			String queryPwd = queryPasswordEdit.getText().toString();
			// Exact, case-sensitive comparison; two empty fields count as matching.
			if (!newPwd.equals(queryPwd)) {
				wrongToastLayout.setVisibility(View.VISIBLE);
				wrongToastText.setText(R.string.more_pwd_twice_inconsistently);
				getHandler().sendEmptyMessageDelayed(10000, 1000);
			} else {
				getHandler().sendEmptyMessage(10003);
			}
			
		} 
	}
	
	public void stripSpacesFromInput(CharSequence s,int start,EditText edit){
		// Removes every space and rewrites the field, for example "ab c" becomes "abc"; the cursor
		// goes to start, so start must not exceed the shortened length or setSelection throws. The
		// not-allowed message then shows for one second.
		String withoutSpaces = s.toString().replace(" ", "");
		edit.setText(withoutSpaces);
		edit.setSelection(start);
		wrongToastLayout.setVisibility(View.VISIBLE);
		wrongToastText.setText(R.string.more_pwd_not_allow_space);
		getHandler().sendEmptyMessageDelayed(10000, 1000);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setTitle(R.string.more_pwd_reset);
    	// The id is put under this key by PhoneBindActivity after the identify code check succeeds
    	// in forget_pwd mode.
    	reloadId = getIntent().getStringExtra("reLoadId");
    }
}
