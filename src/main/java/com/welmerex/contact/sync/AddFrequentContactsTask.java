/*
 * Adds members to the user's frequent contacts on the server from a worker thread and reports the
 * outcome through a Handler. run sends the username and the member id string in one request. A
 * response code of "1", compared without regard to case, counts as success. For any other code,
 * the error text is the first non-blank of solution, message and msg. Nothing is written to the
 * local table here, and the success message carries no payload.
 */
package com.welmerex.contact.sync;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.connect.ApiConfig;
import com.welmerex.contact.connect.ApiException;
import com.welmerex.contact.connect.DefaultFhClient;
import com.welmerex.contact.connect.params.AddFrequentContactsRequest;
import com.welmerex.contact.connect.response.AddIMFrequentcontactsResponse;

final class AddFrequentContactsTask extends Thread {

	final Handler handler;
	final String username;
	final String memberIds ;

	AddFrequentContactsTask(final String username,final String ids, final Handler handler) {
		this.username = username;
		this.handler = handler;
		this.memberIds = ids;
	}

	@Override
	public void run() {
		boolean success = false;
		String result = null;

		DefaultFhClient client = new DefaultFhClient(ApiConfig.apiUrl, null,
				null, "json",false);

		try {
				AddFrequentContactsRequest request = new AddFrequentContactsRequest();
				request.addParam("username", username);
				request.addParam("member_ids", memberIds);


				// A null response skips both branches, leaving success false and result null, so
				// the handler still gets the failure code with a null obj.
				AddIMFrequentcontactsResponse response = (AddIMFrequentcontactsResponse) client.execute(request);
				if (response != null) {
					String code = response.getCode();
					if ("1".equalsIgnoreCase(code)) {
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
			// When the exception is an ApiException, its own error text replaces the generic
			// message.
			result = e.getMessage();
			if (e instanceof ApiException) {
				result = ((ApiException) e).getErrMsg();
			}
		}

		
		// Without a handler the outcome is dropped; otherwise the handler receives exactly one
		// message per run.
		if (handler != null) {
			Message msg = new Message();
			if (success) {
				msg.what = 1056;
				handler.sendMessage(msg);
			} else {
				msg.what = 1057;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}
	}
}
