/*
 * Dialog whose show() narrows the window on tablets. When DeviceUtil reports a tablet, the window
 * width is set to 400 dp converted to pixels and centered before the dialog appears. On other
 * devices the theme's size is kept. DialogBuilder.build2 creates it.
 */
package com.welmerex.mobileark.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.welmerex.util.DeviceUtil;

public class WidthLimitDialog extends Dialog{
    private Context context;
    public WidthLimitDialog(Context context, int theme){
        super(context, theme);
        this.context=context;
    }
    @Override
    public void show() { 
        if(DeviceUtil.isTablet(context)){
        Window dialogWindow = this.getWindow();// 获取window对象
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width=DeviceUtil.dip2px(context,400);
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);}
        super.show();
    }
}
