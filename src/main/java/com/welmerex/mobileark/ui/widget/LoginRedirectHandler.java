/*
 * Handler that ContactSyncManager.init registers with MemberHelper. On any message it opens
 * LoginActivity from the main activity with auto-login turned off, then asks ActivityStackManager
 * to finishUntil LoginActivity. Nothing happens when no main activity is on the stack.
 */
package com.welmerex.mobileark.ui.widget;

import android.os.Message;

import com.welmerex.mobileark.ui.activity.LoginActivity;
import com.welmerex.util.ActivityStackManager;

	  class LoginRedirectHandler  extends android.os.Handler {
		  final ContactSyncManager manager;

		  LoginRedirectHandler(ContactSyncManager manager) {
			  this.manager = manager;
		  }

		  @Override
		  public void handleMessage(Message msg) {
			  if(ActivityStackManager.getInstance().findMainActivity()!=null){
				  android.content.Intent intent = new android.content.Intent(ActivityStackManager.getInstance().findMainActivity(), LoginActivity.class);
			      intent.putExtra("needAutoLogin", false);
			      ActivityStackManager.getInstance().findMainActivity().startActivity(intent);
	              ActivityStackManager.getInstance().finishUntil(LoginActivity.class);
			  }
		  }
		  
	  }
