package com.welmerex.mobileark.pad.fragment.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.mobileark.pad.activity.app.AppHtmlPreviewPadActivity;
import com.welmerex.util.AppUtils;
import com.welmerex.util.LogUtil;

/**
 * AppPadFragment中的点击监听，网页链接打开预览画面，app://链接发送打开应用的消息。
 */
class AppLinkClickListener implements View.OnClickListener {
    final AppPadFragment fragment;
    private Context context;
    private String url;

    public AppLinkClickListener(AppPadFragment fragment, Context context,
            String url) {
        this.fragment = fragment;
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        String mUrl = url;

        LogUtil.log("mUrl:" + mUrl);

        if (!TextUtils.isEmpty(mUrl)) {
            if (mUrl.startsWith("https://") || mUrl.startsWith("http://")) {
                // 如果点击的是连接，就跳转到显示连接的画面进行预览
                AppHtmlPreviewPadActivity.startWithUrl(this.context, mUrl);
            } else if (mUrl.startsWith("app://")
                    && AppUtils.matchesRegex("app://([^:]*):\\d{1}", mUrl)) { // app://aaa:4
                String newStr = mUrl.replace("app://", "");
                String appId = newStr.split(":")[0];
                String appType = newStr.split(":")[1]; // 应用跳转的类别

                // 跳转到自建应用
                Bundle data = new Bundle();
                data.putString("appid", appId);
                data.putString("apptype", appType);

                // obtainMessage binds the message to mainHandler, so sendToTarget delivers it to
                // that handler.
                Message msg = fragment.mainHandler.obtainMessage(2005);
                msg.setData(data);
                msg.sendToTarget();
            }
        }
    }
}
