/*
 * Handles a finished download for the first startup image list from ActivityHandler's code 1071.
 * On success, the saved File's absolute path looks up the ContentValues stored in the activity's
 * paramMap, and they are posted with code 144 to messageHandler; a missing entry posts null.
 * Progress and failures are ignored, so a failed image produces no row message.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.ContentValues;
import android.os.Message;
import android.util.Log;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.Header;

class ImageDownloadCallback extends AjaxCallBack {
 final ActivityHandler handler;
 ImageDownloadCallback(ActivityHandler handler) {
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
