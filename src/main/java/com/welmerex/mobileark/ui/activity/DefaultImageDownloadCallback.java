/*
 * Receives the result of a default startup image download started under ActivityHandler's code
 * 1071 and hands the stored row values for that file back to the activity. The saved File's
 * absolute path is the key into the activity's paramMap, which was filled before the download
 * began. The values are posted with code 144 to messageHandler, or null if no entry matches.
 * Progress and failures are ignored.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.ContentValues;
import android.os.Message;
import android.util.Log;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.Header;

class DefaultImageDownloadCallback extends AjaxCallBack {
  final ActivityHandler handler;
  
  DefaultImageDownloadCallback(ActivityHandler handler) {
    this.handler = handler;
  };

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onLoading(long count, long current) {
  }

  @Override
  public void onSuccess(Object t, Header[] headers) {
    onDownloadSuccess((File) t, headers);
  }

  public void onDownloadSuccess(File t, Header[] headers) {
    Log.e("defaultImage==onSuccess","onSuccess============================="+t.getAbsolutePath());
    ContentValues value=((BaseFragmentActivity)handler.activity).paramMap.get(t.getAbsolutePath());
    Log.e("defaultImage==onSuccess","onSuccess============================="+value);
    
    Message message=Message.obtain();
    message.what=144;
    message.obj=value;
    ((BaseFragmentActivity)handler.activity).messageHandler.sendMessage(message);
  }

  @Override
  public void onFailure(Throwable t, String strMsg) {
    // 下载图片解析数据失败
  }

}
