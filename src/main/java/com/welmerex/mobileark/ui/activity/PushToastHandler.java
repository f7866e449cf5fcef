/*
 * Handles push-related messages for an activity. Code 1 with a non-null object shows that object,
 * which must be a String, in a short toast. Every other message saves the push server address
 * under pushPNSUrl, using GlobalSet.PNS_URL when it is non-empty and GlobalSet.PNSSSL_URL
 * otherwise.
 */
package com.welmerex.mobileark.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.pushsdk.utils.Utils;

import org.apache.commons.lang.StringUtils;

class PushToastHandler extends Handler {
  final BaseFragmentActivity activity;
 
  PushToastHandler(BaseFragmentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    Object obj = msg.obj;

    if (msg.what == 1 && obj != null) {
      String errormsg = (String) obj;
      Toast.makeText(activity, errormsg, Toast.LENGTH_SHORT).show();

    } else {

      Utils.savePreference(// 将推送地址存入
          Global.getInstance().getContext(), "pushPNSUrl",
          StringUtils.isNotEmpty(GlobalSet.PNS_URL)==true ?GlobalSet.PNS_URL:GlobalSet.PNSSSL_URL);
      
    }
  }
}
