/*
 * Settings screen for the gesture password. It binds a toggle plus "modify" and "forget" entries
 * and hands their clicks to listener objects. The toggle and the visibility of those entries are
 * then updated from the results of requests 5 (set) and 6 (modify). initData sets the layout,
 * findBackMenu looks up the views and bindBackMenu attaches the listeners. onCreate fills in the
 * title right after super.onCreate, so titleView must be bound by then. On Back, an unchecked
 * toggle is reported to the caller as RESULT_OK.
 */
package com.welmerex.mobileark.pad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.watchdog.service.PreferenceHelper;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

public class GesturePadActivity extends BasePadActivity
{
    ToggleButton openHandPwToggle;
    View modifyHandPwLayout;
    View forgetGesturePwdView;//忘记手势密码
    TextView titleView;
    TextView backMenuView;
    
    PreferenceHelper gestureService = null;
    
    @Override
    public void initData(){
        setContentView(R.layout.mobark_pad_activity_gesture);
    }

    @Override
    public void handleMessage(Message msg){

    }
    
    @Override
    public void findBackMenu(){
        super.findBackMenu();
        
        openHandPwToggle = (ToggleButton) findViewById(
                R.id.open_hand_pw);
        modifyHandPwLayout = findViewById(
                R.id.modify_hand_pw_setting_layout);
        
        forgetGesturePwdView = findViewById(R.id.forget_gesture_pwd);//忘记手势密码
        titleView = (TextView) findViewById(R.id.mobark_pad_maintitle);
        backMenuView = (TextView) findViewById(R.id.mobark_text_backmenu);
        
        // The toggle starts checked each time the views are bound; only the result of request 6 in
        // onActivityResult turns it off.
        openHandPwToggle.setChecked(true);
        
        
    }

    @Override
    public void bindBackMenu(){
        modifyHandPwLayout.setOnClickListener(
                new ModifyGestureClickListener(this));

        //手势密码不能取消，不能取消，不能取消
        if (!GlobalSet.ISPWDFORCED)
        {
            // When the password is not forced, the toggle reacts to clicks; when it is forced, it
            // gets a checked-change listener instead, so exactly one kind of listener is attached.
            openHandPwToggle.setOnClickListener(new HandLockClickListener(this));
        }
        else
        {
            openHandPwToggle.setOnCheckedChangeListener(
                    new HandLockCheckedListener(this));
        }
        
        forgetGesturePwdView.setOnClickListener(new GestureDialogClickListener(this));	
        backMenuView.setOnClickListener(new GestureFinishClickListener(this));

        
    }
    
    /**
     * 处理activity返回结果
     * 
     * @param requestCode
     *            请求码
     * @param resultCode
     *            返回码
     * @param data
     *            处理结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	switch(requestCode){
    	//设置手势密码
    	case 5:
    		// For request 5, HASPWDSET (false when absent) sets the toggle; the modify and forget
    		// entries are made visible only here.
    		if(resultCode == Activity.RESULT_OK)
            {
                boolean hasgesturesetting = data.getBooleanExtra("HASPWDSET",false);
                openHandPwToggle.setChecked(hasgesturesetting);
                if (openHandPwToggle.isChecked()){
                    modifyHandPwLayout.setVisibility(View.VISIBLE);
                    forgetGesturePwdView.setVisibility(View.VISIBLE);
                }
            }
    		break;
    	//修改手势密码
    	case 6:
    		//修改手势密码，返回结果,是否取消
            if (resultCode == Activity.RESULT_OK)
            {//取消返回
                boolean hasgesturecancel= data.getBooleanExtra("HASPWDCANCEL",false);
                //取消，开关为关闭状态
                openHandPwToggle.setChecked(!hasgesturecancel);
                // HASPWDCANCEL true leaves the toggle off and hides both entries; false only
                // re-checks the toggle and changes no visibility.
                if (!openHandPwToggle.isChecked()){
                    modifyHandPwLayout.setVisibility(View.GONE);
                    forgetGesturePwdView.setVisibility(View.GONE);
                }
            }
    		break;
    	default:
    		break;
    	}
    	
        // Called after the local handling so the base class still sees every result, including
        // codes other than 5 and 6.
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        // displayMode is assigned before super.onCreate, so it already holds 2 while the base
        // setup runs.
        displayMode=2;
        super.onCreate(savedInstanceState);
        titleView.setText(AppUtils.getString2(R.string.more_gesture));
        gestureService =  PreferenceHelper.getInstance(this);
        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(event.getKeyCode()  ==  KeyEvent.KEYCODE_BACK )
        {
            // The result is set before super.onKeyDown handles Back, so the caller sees RESULT_OK
            // only when the toggle is off; with it on, no result is set here.
            if (!openHandPwToggle.isChecked())
            {
                setResult(Activity.RESULT_OK);
            }
        }
        
        return super.onKeyDown(keyCode, event);

    }
    
}
