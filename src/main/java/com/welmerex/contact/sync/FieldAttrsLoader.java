/*
 * Fetches the user's field attributes from the server on a worker thread, stores them through
 * FieldAttrsHelper, and reports to a Handler. Response code "1" saves response.getAllGroupData()
 * and sends 1086 with no payload. Any other code, a null response or an exception sends 1087 with
 * the error text, taken from message, then msg, or from the exception.
 */
package com.welmerex.contact.sync;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.connect.ApiConfig;
import com.welmerex.contact.connect.ApiException;
import com.welmerex.contact.connect.DefaultFhClient;
import com.welmerex.contact.connect.params.FieldAttrsRequest;
import com.welmerex.contact.connect.response.GetFieldattrsResponse;

final class FieldAttrsLoader extends Thread {

	final Handler handler;
	final String username;

	FieldAttrsLoader(final String username, final Handler handler) {
		this.username = username;
		this.handler = handler;
	}

	@Override
	public void run() {
		boolean success = false;
		String result = null;

		DefaultFhClient client = new DefaultFhClient(ApiConfig.apiUrl, null,
				null, "json", false);

		try {
			FieldAttrsRequest request = new FieldAttrsRequest();
			request.addParam("username", username);

			GetFieldattrsResponse response = (GetFieldattrsResponse) client.execute(request);
			if (response != null) {
				String code = response.getCode();
				if ("1".equalsIgnoreCase(code)) {
					// Saving happens before success is set, so an exception while storing is
					// reported as a failure.
					FieldAttrsHelper.saveFieldAttrs(response.getAllGroupData());

					success = true;
				} else {
					result = response.getMessage();
					if (result == null || result.trim().length() == 0) {
						result = response.getMsg();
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
			Message msg = new Message();
			if (success) {
				msg.what = 1086;
				handler.sendMessage(msg);
			} else {
				msg.what = 1087;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}

	}

}
