/*
 * Hosts one fragment in a window that can be styled as a centred dialog, choosing the fragment
 * from the intent's "type_fragment" extra. onCreate sets the window touch flags first and then
 * adds the fragment. applyDialogStyle runs next and reads hasFullscreenFlag, which is turned on
 * only for the settings type. That flag rounds the bar corners and shrinks the window to half the
 * screen. Because touches outside the window are watched, onTouchEvent can hide the soft keyboard
 * when the user taps outside the dialog.
 */
package com.welmerex.mobileark.pad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.welmerex.mobileark.pad.fragment.more.ServerPadFragmentEx;
import com.welmerex.mobileark.ui.activity.BaseFragmentActivity;
import com.gzcentaline.mcoaark.R;

public class CommonFragmentActivity extends BaseFragmentActivity{
    public static enum TYPE_FRAGMENT_ACTIVITY
    {
        /**
         * Only constant; its ordinal, 0, is the value the "type_fragment" extra must carry to
         * select the settings fragment.
         */
        ACTIVITY_SETTING,;
    }
    /**
     * Turned on only for the settings type; applyDialogStyle does nothing unless it is true.
     */
    private boolean hasFullscreenFlag = false;

    @Override
    public void initContentView()
    {
        setContentView(R.layout.mobark_pad_activity_common);
    }

    @Override
    public void bindViews()
    {
        super.bindViews();
    }
    
    
    @Override
    public void handleMessage(Message msg)
    {
        // No message code is handled; every message falls through to default.
        switch (msg.what)
        {
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 窗口不拦截外部触摸，并接收窗口外的触摸事件
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // Without FLAG_WATCH_OUTSIDE_TOUCH, onTouchEvent would never see ACTION_OUTSIDE, and its
        // keyboard-hiding branch could not run.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        BasePadFragment myFragment = null;
        // A missing extra yields -1, which matches no ordinal, so myFragment stays null and
        // neither a fragment nor the dialog style is applied.
        int type_Fragment = getIntent().getIntExtra("type_fragment", -1);
        if(TYPE_FRAGMENT_ACTIVITY.ACTIVITY_SETTING.ordinal()==type_Fragment){
            myFragment = new ServerPadFragmentEx();
            // Must be set before applyDialogStyle runs, since applyDialogStyle only reads this flag.
            hasFullscreenFlag = true;
        }
         
        // After recreation the fragment manager restores the earlier fragment, so adding only on a
        // fresh start avoids a second copy in center_frame.
        if (savedInstanceState == null)
        {
            addFragment(myFragment);
        }
        // Runs on every create, including recreation, so the rounded background and the
        // half-screen size are applied again each time.
        applyDialogStyle();
    }

    @SuppressLint("NewApi")
    private void applyDialogStyle()
    {
        
        if (hasFullscreenFlag)
        {// 以对话框样式显示：圆角背景，窗口宽高为屏幕的一半
            View newParent = findViewById(R.id.mobark_pad_activity_fragment);
            newParent.setBackgroundResource(R.drawable.mobark_work_dialog);
            View content = findViewById(R.id.mobark_topbar_layout);
            if (content != null){
                // The cast assumes the bar's background is a plain ColorDrawable; its colour is
                // reused, so only the shape changes.
                int bottomColor = ((ColorDrawable) content.getBackground()).getColor();
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(bottomColor);
                // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left,
                // so only the two top corners are rounded by 10 px.
                gradientDrawable.setCornerRadii(new float[] { 10, 10, 10, 10, 0, 0, 0, 0 });
                
                content.setBackgroundDrawable(gradientDrawable);
            }
            
            content = findViewById(R.id.mobark_bottombar_layout);
            if (content != null){
                int bottomColor = ((ColorDrawable) content.getBackground()).getColor();
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(bottomColor);
                // Mirrors the top bar: the last four values round only the bottom-left and
                // bottom-right corners.
                gradientDrawable.setCornerRadii(new float[] { 0, 0, 0, 0, 10, 10, 10, 10 });
                
                content.setBackgroundDrawable(gradientDrawable);
            }
             
            WindowManager.LayoutParams p = getWindow().getAttributes();
            Display display = getWindowManager().getDefaultDisplay();
            // The window becomes half the display in each direction; for example, a 1280x800
            // display gives a 640x400 window, then centred.
            p.height = (int) (display.getHeight() * 0.5);
            p.width = (int) (display.getWidth() * 0.5);
            getWindow().setAttributes(p);
            getWindow().setGravity(Gravity.CENTER);
        }
    }
    
    private void addFragment(BasePadFragment myfragment)
    {
        // A null fragment, from an unknown type, is skipped; commitAllowingStateLoss lets the
        // commit go ahead even after state was saved.
        if (myfragment != null)
        {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.center_frame, myfragment);
            transaction.commitAllowingStateLoss();
        }
    }


    @Override
    public void onResume()
    {
        super.onResume();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
       // A tap outside the dialog only hides the soft keyboard and is consumed, so the activity
       // stays open.
       if(MotionEvent.ACTION_OUTSIDE==event.getAction()){
          View focusView = getCurrentFocus();
          if (focusView != null) {
              InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
              imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
          }
                    return true;
        }
       return super.onTouchEvent(event);
    }
    
}
