/*
 * Handles two messages for fragment-based screens. Message 137 starts GetUserStatesService and
 * opens the system usage-access settings screen when checkUsageAccess passes, and 144 inserts
 * msg.obj as a row into the "loading_img" table of the activity's database. Other codes do nothing
 * beyond the base Handler.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welmerex.mobileark.watchdog.service.GetUserStatesService;

class BaseFragmentHandler extends Handler
{

    final BaseFragmentActivity activity;

    BaseFragmentHandler(BaseFragmentActivity basefragmentactivity)
    {
        activity = basefragmentactivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // The service start and the settings screen both depend on the same check; when it fails,
        // neither happens.
        if(msg.what == 137)
        {
            if(BaseFragmentActivity.checkUsageAccess(activity))
            {
                Intent intent = new Intent(activity, GetUserStatesService.class);
                activity.startService(intent);
                Intent settingsIntent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
                activity.startActivity(settingsIntent);
            }
        }else if(msg.what == 144){
        	Log.e("defaultImage==insert", "============================="+(ContentValues)msg.obj);
        	activity.database.insert("loading_img", null, (ContentValues)msg.obj);
        }
    }
}
