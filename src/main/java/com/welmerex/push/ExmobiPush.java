package com.welmerex.push;

import java.io.Serializable;

/**
 * A push for an engine (Exmobi) app: the page type that opens it, the push id and the message.
 * PushNotifier puts it into the notification's intent; a tap hands it to ExmobiUtil.openPushPage.
 */
public class ExmobiPush implements Serializable {
	private static final long serialVersionUID = 1L;

	public String pushmsgtype;
	public String pushId;
	public String msgcontent;

	public ExmobiPush(String pushmsgtype, String pushId, String msgcontent) {
		this.pushmsgtype = pushmsgtype;
		this.pushId = pushId;
		this.msgcontent = msgcontent;
	}
}
