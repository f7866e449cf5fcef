/*
 * Removes members from the user's frequent contacts on the server from a worker thread, mirrors
 * the removal in the local table, and reports to a Handler. The comma-separated id string is sent
 * as member_ids. On response code "1", the same string is passed unchanged to
 * FrequentContactsHelper.saveFrequentContactIds, which deletes each id locally. Failure text is
 * the first non-blank of solution, message and msg, or comes from the exception.
 */
package com.welmerex.contact.sync;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.connect.ApiConfig;
import com.welmerex.contact.connect.ApiException;
import com.welmerex.contact.connect.DefaultFhClient;
import com.welmerex.contact.connect.params.DeleteFrequentContactsRequest;
import com.welmerex.contact.connect.response.DeleteIMFrequentcontactsResponse;

final class DeleteFrequentContactsTask extends Thread {

	final Handler handler;
	final String username;
	final String memberIds ;

	DeleteFrequentContactsTask(final String username,final String memberIds, final Handler handler) {
		this.username = username;
		this.handler = handler;
		this.memberIds=memberIds;
	}

	@Override
	public void run() {
		boolean success = false;
		String result = null;

		DefaultFhClient client = new DefaultFhClient(ApiConfig.apiUrl, null,
				null, "json", false);

		try {

				DeleteFrequentContactsRequest request = new DeleteFrequentContactsRequest();
				request.addParam("username", username);
				request.addParam("member_ids", memberIds);

				DeleteIMFrequentcontactsResponse response = (DeleteIMFrequentcontactsResponse) client.execute(request);
				if (response != null) {
					String code = response.getCode();
					if ("1".equalsIgnoreCase(code)) {
						//从本地库中删除这些常用联系人
						FrequentContactsHelper.saveFrequentContactIds(this.memberIds);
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
			// A null response skips both branches and ends as a failure report with a null obj.
			result = e.getMessage();
			if (e instanceof ApiException) {
				result = ((ApiException) e).getErrMsg();
			}
		}


		if (handler != null) {
			Message msg = new Message();
			if (success) {
				msg.what = 1058;
				handler.sendMessage(msg);
			} else {
				msg.what = 1059;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}
	}
}
