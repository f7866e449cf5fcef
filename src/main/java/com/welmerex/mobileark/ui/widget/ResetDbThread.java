/*
 * Background thread that has ContactManager reset its stored privileges off the calling thread.
 * When given a message, it then sends that message to the manager's resultHandler, so the result
 * is handled on that handler's thread.
 */
package com.welmerex.mobileark.ui.widget;

import android.os.Message;
import android.util.Log;

import com.welmerex.contact.ContactManager;

	  class ResetDbThread extends Thread
	  {
		final ContactSyncManager manager;
		final Message message;
		
		ResetDbThread(ContactSyncManager manager,Message message)
		{
			this.manager = manager;
			this.message = message;
		}
    	  
		@Override
		public void run() {
	        Log.d("Constants.RESETDB","Constants.GET_PRIVILEGE_OK ----resetdbdata()--" +message);
	        ContactManager.getInstance(manager.appContext).resetPrivileges();
	        if (message != null){
	        	manager.resultHandler.sendMessage(message);
	        }		    			  
		}
	  }
