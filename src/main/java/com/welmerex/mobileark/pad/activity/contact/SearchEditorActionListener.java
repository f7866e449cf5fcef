/*
 * Starts a server search when the search box sends the back action id or an Enter key event, and
 * only while ContactConfig.isDirty is set. An empty box shows a toast instead. Otherwise a
 * progress dialog appears, message 2 is queued on the activity's result handler after 10 ms, and
 * the old results are cleared.
 */
package com.welmerex.mobileark.pad.activity.contact;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

	AddContactActivityPad activity;

	SearchEditorActionListener(AddContactActivityPad activity) {

		this.activity = activity;

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		if ((actionId == KeyEvent.KEYCODE_BACK)

		|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

			if (ContactConfig.isDirty) { // 服务器搜索

				 if(TextUtils.isEmpty(activity.searchInput.getText().toString())){
					                  
					  Toast.makeText(activity, AppUtils.getString2(R.string.contact_search_not_empty),Toast.LENGTH_LONG).show();
						 
				  }else{

				       activity.showProgressDialog();

				       activity.resultHandler.sendEmptyMessageDelayed(2, 10L);

				       // The results are cleared at once, before message 2 is handled 10 ms later.
				       activity.searchResults.clear(); // 清空上次的搜索结果

				 }
				

			}

		}

		// Returning false lets the editor still apply its default handling of the action.
		return false;

	}

}
