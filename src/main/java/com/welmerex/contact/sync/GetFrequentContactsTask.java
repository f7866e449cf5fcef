/*
 * Downloads the user's frequent contacts on a worker thread, replaces the local table with them,
 * and reports to a Handler. On response code "1", the whole list is written through
 * FrequentContactsHelper.saveFrequentContacts with datatype 1, which clears the table first. The
 * list goes into the success message only when ContactConfig.isDirty is set. Otherwise the list is
 * emptied and the message carries no payload. Failures carry the first non-blank of solution,
 * message and msg, or the exception text.
 */
package com.welmerex.contact.sync;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.ApiConfig;
import com.welmerex.contact.connect.ApiException;
import com.welmerex.contact.connect.DefaultFhClient;
import com.welmerex.contact.connect.params.ImFrequentContactsRequest;
import com.welmerex.contact.connect.response.GetIMFrequentcontactsResponse;
import com.welmerex.contact.connect.response.GetIMFrequentcontactsResponse.IMFrequentcontactData;
import com.welmerex.pushsdk.utils.Log;

import java.util.List;

final class GetFrequentContactsTask extends Thread {

	final Handler handler;
	final String username;

	GetFrequentContactsTask(final String username, final Handler handler) {
		this.username = username;
		this.handler = handler;
	}

	@Override
	public void run() {
		boolean success = false;
		String result = null;

		DefaultFhClient client = new DefaultFhClient(ApiConfig.apiUrl, null,
				null, "json", false);
		
		Message msg = new Message();
		try {

			ImFrequentContactsRequest request = new ImFrequentContactsRequest();
			request.addParam("username", username);

			GetIMFrequentcontactsResponse response = (GetIMFrequentcontactsResponse) client.execute(request);
			if (response != null) {
				String code = response.getCode();
				if ("1".equalsIgnoreCase(code)) {
					
					List<IMFrequentcontactData> list = response
							.getAllIMFrequentcontactData();
					// This runs before the null check, so a null list still clears the table. Its
					// boolean result is ignored, and success is reported either way.
					FrequentContactsHelper.saveFrequentContacts(list, 1);
					
					if (list != null) {
						if(ContactConfig.isDirty){
							Log.d("getIMFrequentcontacts GlobalConfig.mdatatypeisonline size=" + list.size());
							msg.obj = list;
						} else {
							// The rows were already written above, so emptying the list does not
							// touch the table.
							list.clear();
						}
						System.gc();
					}
					success = true;
				} else {
					result = response.getSolution();
					if (result == null || result.trim().length() == 0) {
						result = response.getMessage();
						if(result == null || result.trim().length() == 0) {
							result = response.getMsg();
						}
					}
				}
			}

		} catch (Exception e) {
			result = e.getMessage();
			if (e instanceof ApiException) {
				result = ((ApiException) e).getErrMsg();
			}
		}


		if (handler != null) {
			if (success) {
				msg.what = 1054;
				handler.sendMessage(msg);
			} else {
				msg.what = 1055;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}
	}
}
