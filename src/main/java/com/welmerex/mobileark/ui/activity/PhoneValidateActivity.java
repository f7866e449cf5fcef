/*
 * Verifies the user's bound phone number by SMS code, either as a second login step
 * ("double_validate") or before changing the number ("phone_modify"). Clicks only post handler
 * messages, and handleMessage does the work: 10000 sends a get-code request and 10001 sends a
 * check-code request, both through handleResponseAsync. The replies come back as 1069 and 1070. On
 * a successful send a countdown timer starts, and messages 10003/10004 lock the resend link with a
 * text and then unlock it. In double-validate mode the saved password is cleared until the check
 * succeeds, and back navigation is blocked.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.event.CheckIdentifyCodeEvent;
import com.welmerex.mobileark.net.event.GetIdentifyCodeEvent;
import com.welmerex.mobileark.net.rsp.CheckIdentifyCodeResponse;
import com.welmerex.mobileark.net.rsp.GetIdentifyCodeResponse;
import com.welmerex.util.AppUtils;
import com.welmerex.util.UpdateFlow;
import com.gzcentaline.mcoaark.R;

import org.apache.commons.lang.StringUtils;

public class PhoneValidateActivity extends BaseActivity implements
		View.OnClickListener
{
	private TextView prefixText, numText, timeText;
	private EditText codeEdit;
	private Button okButton;
	ImageView clearButton;
	/**
	 * areaCode is derived from the length of the bound number, and fullPhone is that code joined
	 * to the number; fullPhone is what both requests send.
	 */
	private String areaCode, phone, fullPhone;
	/**
	 * Fixed reference to the activity, used where a Context or activity is passed to helpers and
	 * the timer.
	 */
	private final PhoneValidateActivity self = this;
	private String validateType;
	private String password;// 双重验证时使用
	private PhoneValidateCountDownTimer countDownTimer;
	
	/**
	 * The "title" extra becomes the page title and "type" picks the mode; the other values of type
	 * fall to the plain branches below.
	 */
	public static void start(Context context, String comeFrom, String type)
	{
		Intent intent = new Intent(context, PhoneValidateActivity.class);
		intent.putExtra("title", comeFrom);
		intent.putExtra("type", type);// 双重验证double_validate
		// 旧手机号验证phone_modify
		context.startActivity(intent);
	}
	
	@Override
	public void initPage()
	{
		setContentView(R.layout.mobark_activity_phone_validate);
		
		prefixText = (TextView) this
				.findViewById(R.id.tv_phone_validate_prefix);
		numText = (TextView) this.findViewById(R.id.tv_phone_validate_num);
		codeEdit = (EditText) this.findViewById(R.id.et_phone_validate_code);
		clearButton = (ImageView) this
				.findViewById(R.id.iv_phone_validate_code_clear);
		timeText = (TextView) this.findViewById(R.id.tv_phone_validate_time);
		okButton = (Button) this.findViewById(R.id.btn_phone_validate_ok);
		
		validateType = this.getIntent().getStringExtra("type");// 获取跳转类型，双重验证或旧手机号码验证
		
		// Chooses the area code by digit count: 8 digits gives "852", 11 digits gives "86", and
		// any other length leaves it empty, so the prefix shows just "+".
		if (GlobalSet.BINDPHONE.length() == 8)
		{
			areaCode = "852";
		}
		else if (GlobalSet.BINDPHONE.length() == 11)
		{
			areaCode = "86";
		}
		else
		{
			areaCode = "";
		}
		phone = GlobalSet.BINDPHONE;
		fullPhone = areaCode + GlobalSet.BINDPHONE;

		// 区号和手机号码
		prefixText.setText("+" + areaCode);
		if (StringUtils.isNotEmpty(phone))
		{
			// Masks the middle digits. For example, "13812345678" becomes "138****5678", and the
			// 8-digit "91234567" becomes "912****7".
			numText.setText(phone.substring(0, 3) + "****" + phone.substring(7));
		}		

		timeText.setOnClickListener(this);
		okButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		codeEdit.addTextChangedListener(new CodeTextWatcher(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setMainTitle(this.getIntent().getStringExtra("title"));

		// validateType and okButton are assigned in initPage, so that method must have run by this
		// point.
		if ("double_validate".equals(validateType))
		{
			setGestureEnabled(false);
			
			// 需要获取之后清除密码，验证正常才能通过
			password = Global.getInstance().getPersonInfo().getPassword();
			// The stored password stays empty unless the code check succeeds, because only the
			// 1070 success branch writes the saved copy back.
			AppUtils.savePassword("");

		}
		else
		{
			showBackMenu();

		}
		
		// 旧手机号码验证按钮显示“下一步”
		if ("phone_modify".equals(validateType))
		{
			okButton.setText(R.string.item_next);
		}

	}
	
	@Override
	public void onBackPressed()
	{
		// In double-validate mode back presses are swallowed, so the user cannot leave without
		// passing the check.
		String type = this.getIntent().getStringExtra("type");
		if (!"double_validate".equals(type))
		{
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		// Cancels a running countdown so it stops after the page is gone.
		if (countDownTimer != null)
		{
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_phone_validate_time:
				// Clicks do no work here themselves; they post a message so that handleMessage
				// runs the request.
				getHandler().sendEmptyMessage(10000);
				break;
			case R.id.iv_phone_validate_code_clear:
				codeEdit.setText("");
				break;
			case R.id.btn_phone_validate_ok:
				getHandler().sendEmptyMessage(10001);
				break;
			default:
				break;
		}
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		String code;
		switch (msg.what)
		{
			case 1069:
				// 获取验证码返回
				if (msg.obj instanceof GetIdentifyCodeResponse)
				{
					GetIdentifyCodeResponse getRsp = (GetIdentifyCodeResponse) msg.obj;
					if (getRsp.isOK())
					{
						this.showToast(R.string.more_phone_bind_code_send_success);
						// The reply's time is in seconds and the timer ticks once a second. For
						// example, "60" gives 60000 ms of countdown.
						countDownTimer = new PhoneValidateCountDownTimer(self,
								Long.parseLong(getRsp.getTime()) * 1000, 1000);
						countDownTimer.start();
						break;
					}
					this.showToast(getRsp.getResultmessage());
				}
				break;
			case 1070:
				// 校验验证码返回
				if (msg.obj instanceof CheckIdentifyCodeResponse)
				{
					CheckIdentifyCodeResponse checkRsp = (CheckIdentifyCodeResponse) msg.obj;
					if (checkRsp.isOK())
					{
						if ("double_validate".equals(validateType))
						{
							// Restores the password that onCreate read and cleared before going to
							// the home flow.
							AppUtils.savePassword(password);

							UpdateFlow.goHome(self);
							break;
						}
						if ("phone_modify".equals(validateType))// 老手机验证
						{
							// 手机号绑定界面，根据type判断是新手机号绑定还是旧手机号验证
							PhoneBindActivity.launch(self,
									AppUtils.getString2(R.string.more_phone_bind_title3), "phone_modify",
									checkRsp.getCheckCode());
							// Closes this page so that back from the binding page does not return
							// here.
							self.finish();
						}
						break;
					}
					this.showToast(checkRsp.getResultmessage());
				}
				break;
			case 10000:
				// 发送请求获取验证码request
				GetIdentifyCodeEvent getEvent = new GetIdentifyCodeEvent();
				getEvent.setLoginId(GlobalSet.LOGIN_ID);
				getEvent.setPhoneNumber(fullPhone);
			
				// The request type is set only for the two known modes; for any other type no type
				// is set.
				if ("double_validate".equals(validateType))
				{
					getEvent.setType("2");//双重验证
				}
				else if ("phone_modify".equals(validateType))
				{
					getEvent.setType("4");//老手机验证
				}
				this.handleResponseAsync(getEvent, new GetIdentifyCodeResponse());
				break;
			case 10001:
				code = codeEdit.getText().toString().trim();
				// An empty or all-space code stops here with a toast, and no request is sent.
				if (TextUtils.isEmpty(code))
				{
					this.showToast(R.string.more_phone_bind_code);
					return;
				}
				// 发送校验验证码request
				CheckIdentifyCodeEvent checkEvent = new CheckIdentifyCodeEvent();
				checkEvent.setLoginId(GlobalSet.LOGIN_ID);
				// 双重验证和手机修改时使用
				if ("double_validate".equals(validateType))
				{
					checkEvent.setType("2");
				}
				else if ("phone_modify".equals(validateType))
				{
					checkEvent.setType("4");
				}
				checkEvent.setPhoneNumber(fullPhone);
				checkEvent.setIdentityCode(code);
				this.handleResponseAsync(checkEvent, new CheckIdentifyCodeResponse());
				break;
			
			case 10003:
				// Disables the resend link while showing the text carried in msg.obj.
				timeText.setEnabled(false);
				timeText.setText(msg.obj.toString());
				break;
			case 10004:
				timeText.setEnabled(true);
				timeText.setText(R.string.more_phone_bind_time);
				break;
			
			default:
				break;
		}		
	}
		
}
