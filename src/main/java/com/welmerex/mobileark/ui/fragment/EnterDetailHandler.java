/*
 * Handler that answers one web-page request for a contact's phone numbers. Message 1107 carries
 * the contact detail, whose numbers go into the phones list stored under phones before
 * callbackSuccess. A null detail or message 1108 sends errMsg to callbackFail with the same
 * callback id.
 */
package com.welmerex.mobileark.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.model.EnterDetailInfo;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

class EnterDetailHandler
  extends Handler
{
  final Html5Fragment fragment;
  final Map result;
  final int callbackId;
  final List phones;

  EnterDetailHandler(Html5Fragment fragment, Map result, int callbackId, List phones)
  {
    this.fragment = fragment;
    this.result = result;
    this.callbackId = callbackId;
    this.phones = phones;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1107: 
      EnterDetailInfo info = (EnterDetailInfo)message.obj;
      if (info == null)
      {
        this.result.put("errMsg", "get online details error");
        this.fragment.callbackFail(this.callbackId, this.result);
        break;
      }
      String mobile = info.mMobile;
      // An empty or null mobile is skipped, so only numbers that exist are kept: for example, an
      // empty mobile plus two listed phones gives two entries.
      if (StringUtils.isNotEmpty(mobile)) {
        this.phones.add(mobile);
      }
      if (info.mPhones != null) {
        this.phones.addAll(info.mPhones);
      }
      this.result.put("phones", this.phones);
      this.fragment.callbackSuccess(this.callbackId, this.result);
      break;
    case 1108: 
      this.result.put("errMsg", "get online details error");
      this.fragment.callbackFail(this.callbackId, this.result);
      break;
    default: 
      break;
    }
  }
}
