/*
 * Screen where the user sets a new screen password that must meet the loaded policy. The layout
 * and view ids arrive as intent extras, not fixed resources, and if any is missing the screen
 * stays empty. onResume fills the description with the policy's minimum length and complexity. On
 * the button the two entries must match, MobiDMAgent.judgePassWordRule then classifies the
 * password, and only a result outside 0 to 3 leads to setScreenPasswd; on success the policy
 * values in force are saved to preferences and the screen closes.
 */
package com.welmerex.mobiark.mdm;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.mobiark.mdm.os.Global;
import com.welmerex.mobiark.mdm.util.Utils;

/**
 * <p>
 * 密码强度输入输入框Activity
 * </p>
 * 
 */
public class PwdEnterActivity extends Activity {

	EditText passWordEditText;
	EditText passWordEditText2;
	private TextView passWordDesText;
	private Button passWordOk;
	private int layoutId;
	private int passWordEditId;
	private int passWordEditId2;
	private int passWordBtId;
	private int passWordDesId;
	/**
	 * Diagonal in inches is sqrt((widthPixels/xdpi)² + (heightPixels/ydpi)²); for example
	 * 1200×1920 pixels at 240 dpi gives 5 and 8 inches, sqrt(25 + 64) ≈ 9.4, so the device counts
	 * as a tablet and the screen is forced to landscape.
	 */
	boolean isPad(Context context) {  
	     
	    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	     
	    Display display = wm.getDefaultDisplay();
	    DisplayMetrics dm = new DisplayMetrics();
	    display.getMetrics(dm);
	    double x = Math.pow(dm.widthPixels/dm.xdpi,2);  
	    double y = Math.pow(dm.heightPixels/dm.ydpi,2);  
	    double screenInches = Math.sqrt(x+y);// 大于7寸的平板
	    return screenInches >=7.0;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if(isPad(this)){  
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);    
		}
		// -1 marks an id that was not supplied in the intent.
		layoutId = getIntent().getIntExtra("layoutid", -1);

		passWordEditId = getIntent().getIntExtra("passwordeditid", -1);
		passWordEditId2 = getIntent().getIntExtra("passwordeditid2", -1);
		passWordBtId = getIntent().getIntExtra("passwordbtid", -1);
		passWordDesId = getIntent().getIntExtra("passworddesid", -1);
		// Without the layout, button, either field or description id, the screen stays empty and no
		// listener is set.
		if (layoutId != -1 && passWordBtId != -1 && passWordEditId != -1
				&& passWordEditId2 != -1 && passWordDesId != -1) {
			setContentView(layoutId);
		} else {
			return;
		}

		passWordEditText = (EditText) findViewById(passWordEditId);
		passWordEditText2 = (EditText)findViewById(passWordEditId2);
		passWordDesText = (TextView) findViewById(passWordDesId);
		// Left blank here; onResume, which runs after onCreate, writes the policy description.
		passWordDesText.setText("");
		passWordOk = (Button) findViewById(passWordBtId);

		passWordOk.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					    // Both entries must match before the rule check; a mismatch only shows the
					    // inconformity message.
					    if(passWordEditText.getText().toString().equals(passWordEditText2.getText().toString())){
							// Result 0 to 3 each name the rule the password broke (length, digits
							// only, digits and letters, digits, letters and symbols); any other
							// value means it passed.
							switch (MobiDMAgent.getMobiDMAgent(
									PwdEnterActivity.this)
									.judgePassWordRule(
											passWordEditText
													.getEditableText()
													.toString())) {// 传入你的密码，和相关设置，判断安设置安全级别是否符合
							case 0:
								// 密码输入长度太短或太长
								Toast.makeText(
										PwdEnterActivity.this,
										getResources().getString(Utils.getResourcesIdentifier(PwdEnterActivity.this, 
													"R.string.mdm_pea_password_lengthwrong")),
										Toast.LENGTH_SHORT).show();
								break;
							case 1:
								// 密码策略只能为数字
								Toast.makeText(
										PwdEnterActivity.this,
										getResources().getString(Utils.getResourcesIdentifier(PwdEnterActivity.this, 
													"R.string.mdm_pea_password_numonly")),
										Toast.LENGTH_SHORT).show();
								break;
							case 2:
								// 密码输入本为数字和字母
								Toast.makeText(
										PwdEnterActivity.this,
										getResources().getString(Utils.getResourcesIdentifier(PwdEnterActivity.this, 
													"R.string.mdm_pea_password_num_letter")),
										Toast.LENGTH_SHORT).show();
								break;
							case 3:
								// 密码输入本为数字+字母+符号
								Toast.makeText(
										PwdEnterActivity.this,
										getResources().getString(Utils.getResourcesIdentifier(PwdEnterActivity.this, 
													"R.string.mdm_pea_password_num_letter_symbol")),
										Toast.LENGTH_SHORT).show();
								break;
							default:
								// A false result from setScreenPasswd keeps the screen open with a
								// failure message.
								if (MobiDMAgent.getMobiDMAgent(
										PwdEnterActivity.this)
										.setScreenPasswd(
												passWordEditText
														.getEditableText()
														.toString()
														)) {
									InputMethodManager imm = (InputMethodManager) 
											PwdEnterActivity.this
											.getSystemService(Context.INPUT_METHOD_SERVICE); 
									imm.hideSoftInputFromWindow(PwdEnterActivity.this.getCurrentFocus().getWindowToken(), 
											InputMethodManager.HIDE_NOT_ALWAYS);
									Toast.makeText(
											PwdEnterActivity.this,
											getResources().getString(Utils.getResourcesIdentifier(PwdEnterActivity.this, 
														"R.string.mdm_pea_password_set_success")),
											Toast.LENGTH_SHORT).show();
									
									// 保存密码安全设置
									
									Utils.savePreference(
											PwdEnterActivity.this,
											"isNewPassWord_length",
											Global.config_.length);
									Utils.savePreference(
											PwdEnterActivity.this,
											"isNewPassWord_attempts",
											Global.config_.attempts);
									Utils.savePreference(
											PwdEnterActivity.this,
											"isNewPassWord_complexity",
											Global.config_.complexity);
									Utils.savePreference(
											PwdEnterActivity.this,
											"isNewPassWord_history",
											Global.config_.history);
									Utils.savePreference(
											PwdEnterActivity.this,
											"isNewPassWord_validity",
											Global.config_.validity);

									Utils.savePreference(
											PwdEnterActivity.this,
											"isNewPassWord_locktime",
											Global.config_.locktime);

									// The screen closes only after a successful set; every other
									// outcome leaves it open for another attempt.
									PwdEnterActivity.this.finish();
								} else {
									Toast.makeText(
											PwdEnterActivity.this,
											getResources().getString(Utils.getResourcesIdentifier(PwdEnterActivity.this, 
														"R.string.mdm_pea_password_set_failed")),
											Toast.LENGTH_SHORT).show();
								}
							}
					    }else{
							Toast.makeText(
								PwdEnterActivity.this,
								getResources().getString(Utils.getResourcesIdentifier(PwdEnterActivity.this, 
											"R.string.mdm_pea_password_inconformity")),
								Toast.LENGTH_SHORT).show();
							
						}
					}
				});

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Returns false without calling super, so the activity's default key handling is skipped.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// passWordDesText is null when onCreate returned early, so nothing is written then.
		if (Global.config_ != null && passWordDesText != null) {
			// 4 is passed as the default for the policy length.
			int length = Utils.parseToInt(Global.config_.length, 4);
			// Complexity "1", "2" or "3" picks the matching suffix. For example length "6" with
			// complexity "2" shows the head text, then 6, then the digits-and-letters suffix; any
			// other value shows only the head and the length.
			if (Global.config_.complexity.equals("1")) {

				passWordDesText.setText(getResources().getString(Utils.getResourcesIdentifier(PwdEnterActivity.this, 
								"R.string.mdm_pea_password_re_head_lengthwrong"))
								+ length
								+ getResources().getString(Utils.getResourcesIdentifier(PwdEnterActivity.this, 
								"R.string.mdm_pea_password_re_back_numonly")));

			} else if (Global.config_.complexity.equals("2")) {
				passWordDesText.setText(getResources().getString(Utils.getResourcesIdentifier(PwdEnterActivity.this, 
								"R.string.mdm_pea_password_re_head_lengthwrong"))
								+ length
								+ getResources().getString(Utils.getResourcesIdentifier(PwdEnterActivity.this, 
								"R.string.mdm_pea_password_re_back_num_letter")));

			} else if (Global.config_.complexity.equals("3")) {
				passWordDesText.setText(getResources().getString(Utils.getResourcesIdentifier(PwdEnterActivity.this, 
								"R.string.mdm_pea_password_re_head_lengthwrong"))
								+ length
								+ getResources().getString(Utils.getResourcesIdentifier(PwdEnterActivity.this, 
								"R.string.mdm_pea_password_re_back_mum_letter_symbol")));
			} else {
				passWordDesText.setText(getResources().getString(Utils.getResourcesIdentifier(PwdEnterActivity.this, 
								"R.string.mdm_pea_password_re_head_lengthwrong"))
								+ length);
			}
		}

	}

}
