/*
 * After a 5 ms sleep, sends empty message 1224 to the owner's handler; an interrupt only cuts the
 * wait short.
 */
package com.welmerex.util;

/**
 * 联系人登录成功后稍候通知handler
 */
class ContactLoginOkThread extends Thread {


	final ContactLoginResultHandler owner;

	ContactLoginOkThread(ContactLoginResultHandler owner) {
		super();
		this.owner = owner;
	}

	public void run() {
		try {
			this.sleep(5);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		owner.handler.sendEmptyMessage(1224);

	}
}
