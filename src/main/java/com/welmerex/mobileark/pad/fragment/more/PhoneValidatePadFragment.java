/*
 * Confirms the bound phone number with an SMS code, in one of two modes set by the "type"
 * argument: "double_validate" or "phone_modify". Clicks only post handler messages. Message 10000
 * builds and sends the code request, 10001 sends the typed code for checking, and the replies are
 * handled under 1069 and 1070. Messages 10003 and 10004 switch the code button between a disabled
 * countdown label and its normal text. A passed check either writes back the password held since
 * onCreate and goes home, or opens the phone bind page with the server's check code.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.util.AppUtils;
import com.welmerex.util.UpdateFlow;
import com.gzcentaline.mcoaark.R;

import org.apache.commons.lang.StringUtils;

/**
 * 手机双重验证
 * 
 */
public class PhoneValidatePadFragment extends BasePadFragment implements
        View.OnClickListener {
	/**
	 * Handed to the click listeners, the text watcher and the countdown timer as this fragment.
	 */
	private final PhoneValidatePadFragment self = this;
	
    /** 标题 */
    private String title;
    /** 页面类型 */
    private String type;
    /** 国家区号 */
    private String areaCode;
    /** 手机号码 */
    private String phoneNumber;
    /** 完整手机号码：国家区号加手机号码 */
    private String fullPhoneNumber;
    /** 登录密码 */
    private String password;
    
    /** 手机号码前缀 */
    private TextView prefixView;
    /** 手机号码 */
    private TextView numView;
    /** 验证码输入框 */
    private EditText codeEdit;
    /** 验证码清除按钮 */
    ImageView clearView;
    /** 获取验证码按钮 */
    private TextView timeView;
    /** 确定按钮 */
    private Button okButton;
    
	/**
	 * 创建实例
	 */
	public static PhoneValidatePadFragment newInstance(String title, String type) {
		// onCreate reads "title" and "type" back from this bundle. Any type other than
		// "double_validate" or "phone_modify" gets the validate layout but no request type and no
		// success action.
		PhoneValidatePadFragment fragment = new PhoneValidatePadFragment();
		Bundle arguments = new Bundle();
		arguments.putString("title", title);
		arguments.putString("type", type);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1069:
			if (msg.obj instanceof GetIdentifyCodeResponse) {
				GetIdentifyCodeResponse r = (GetIdentifyCodeResponse) msg.obj;
				if (r.isOK()) {
					showToastRes(R.string.more_phone_bind_code_send_success);
					
					// The reply's time is taken as seconds: a time of "60" gives a 60000 ms
					// countdown that ticks every 1000 ms.
					new PhoneValidateCountDownTimer(self, Long.parseLong(r.getTime()) * 1000, 1000).start();
				} else {
					showToast(r.getResultmessage());
				}
			}
			break;
		case 1070:
			if (msg.obj instanceof CheckIdentifyCodeResponse) {
				CheckIdentifyCodeResponse r = (CheckIdentifyCodeResponse) msg.obj;
				if (r.isOK()) {
					// Only a passed check writes back the password taken in onCreate, because
					// onCreate cleared the stored copy in this mode.
					if ("double_validate".equals(type)) {
						AppUtils.savePassword(password);
						UpdateFlow.goHome(activity);
					} else if ("phone_modify".equals(type)) {
						// The check code from the reply is passed on to the bind page for the
						// phone_modify step.
						showDetailFragment(PhoneBindPadFragment.newInstance(AppUtils
	                            .getString2(R.string.more_phone_bind_title3),
	                            "phone_modify", r.getCheckCode()));
					}
				} else {
                    showToast(r.getResultmessage());
                }
			}
			break;
		case 10000:
			// Sent with type "2" for double validation and "4" for a phone change. The number
			// includes the area code worked out in onViewCreated.
			GetIdentifyCodeEvent event = new GetIdentifyCodeEvent();
            event.setLoginId(GlobalSet.LOGIN_ID);
            // 手机号码
            event.setPhoneNumber(fullPhoneNumber);
            if ("double_validate".equals(type)) {
                event.setType("2");
            } else if ("phone_modify".equals(type)) {
                event.setType("4");
            }
            sendRequest(event, new GetIdentifyCodeResponse());
			break;
		case 10001:
			// 获取验证码
	        String code = codeEdit.getText().toString();
            // An empty code only shows a prompt, and no check request is sent.
            if (TextUtils.isEmpty(code)) {
                showToastRes(R.string.more_phone_bind_code);
                break;
            }
            // Mirrors the code request: the same type mapping and the same full number, plus the
            // typed code.
            CheckIdentifyCodeEvent checkEvent = new CheckIdentifyCodeEvent();
            checkEvent.setLoginId(GlobalSet.LOGIN_ID);
            if ("double_validate".equals(type)) {
                checkEvent.setType("2");
            } else if ("phone_modify".equals(type)) {
                checkEvent.setType("4");
            }
            checkEvent.setPhoneNumber(fullPhoneNumber);
            checkEvent.setIdentityCode(code);// 验证码
            sendRequest(checkEvent, new CheckIdentifyCodeResponse());
			break;
		case 10003:
			// msg.obj is shown as the button text, so it must be non-null. The button stays
			// disabled until 10004 arrives.
			timeView.setEnabled(false);
			timeView.setText(msg.obj.toString());
	        break;
		case 10004:
			// Re-enables the button with its normal label so that a new code can be requested.
			timeView.setEnabled(true);
			timeView.setText(R.string.more_phone_bind_time);
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_phone_validate_time://获取验证码
			// Clicks only queue messages; the actual work runs in handleMessage.
			getHandler().sendEmptyMessage(10000);
			break;
		case R.id.iv_phone_validate_code_clear://清除验证码
			codeEdit.setText("");
			break;
		case R.id.btn_phone_validate_ok://确定
			getHandler().sendEmptyMessage(10001);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Arguments are expected to be present, since newInstance always sets them.
		Bundle arguments = getArguments();
		title = arguments.getString("title");
		type = arguments.getString("type");
		
		if ("double_validate".equals(type)) {
			// The password is read before the stored copy is cleared, and it is written back only
			// after a passed check.
			password = Global.getInstance().getPersonInfo().getPassword();
			// 双重验证时清空本地存储的密码
			AppUtils.savePassword("");
		}
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	View rootView = null;
    	if ("phone_modify".equals(type)) {//手机号码修改页面布局略有区别
    		rootView = inflater.inflate(
                    R.layout.mobark_pad_fragment_phone_validate2, container, false);
    	} else {//双重验证和换绑手机号码页面布局
    		rootView = inflater.inflate(
                    R.layout.mobark_pad_fragment_phone_validate, container, false);
    	}
    	
    	prefixView = (TextView) rootView.findViewById(R.id.tv_phone_validate_prefix);
    	numView = (TextView) rootView.findViewById(R.id.tv_phone_validate_num);
    	
    	codeEdit = (EditText) rootView.findViewById(R.id.et_phone_validate_code);
    	clearView = (ImageView) rootView.findViewById(R.id.iv_phone_validate_code_clear);
    	
    	timeView = (TextView) rootView.findViewById(R.id.tv_phone_validate_time);
        
        okButton = (Button) rootView.findViewById(R.id.btn_phone_validate_ok);
    	
        return rootView;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The area code comes from the length of the bound number: 8 digits gives "852", 11 gives
		// "86", anything else none. For "12345678901" the prefix shows "+86" and fullPhoneNumber
		// is "8612345678901".
		if (GlobalSet.BINDPHONE.length() == 8) {
            areaCode = "852";
        } else if (GlobalSet.BINDPHONE.length() == 11) {
            areaCode = "86";
		} else {
			areaCode = "";
		}
		phoneNumber = GlobalSet.BINDPHONE;
		fullPhoneNumber = areaCode + GlobalSet.BINDPHONE;
		prefixView.setText("+" + areaCode);
		if (StringUtils.isNotEmpty(phoneNumber)) {
			// Masks characters 3 to 6: "12345678901" shows as "123****8901", and "12345678" as
			// "123****8". A non-empty number needs at least 7 characters here.
			numView.setText(phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7));
		}
		
		if ("phone_modify".equals(type)) {
            // A phone change leads on to the bind page, so the button is relabelled as a next
            // step.
            okButton.setText(R.string.item_next);
        }
		
		timeView.setOnClickListener(self);
		okButton.setOnClickListener(self);
		clearView.setOnClickListener(self);
		codeEdit.addTextChangedListener(new CodeTextWatcher(self));
		
		setMainTitle(title);
        setBackMenuType(true);
		
		// Double validation hides the back menu that was set up just above.
		if ("double_validate".equals(type)) {
			hideBackMenu();
		}
    }
}
