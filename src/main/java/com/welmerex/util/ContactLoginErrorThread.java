/*
 * After a 5 ms sleep, sends empty message 1225 to the owner's handler; an interrupt only cuts the
 * wait short.
 */
package com.welmerex.util;

/**
 * 联系人登录失败后稍候通知handler
 */
class ContactLoginErrorThread extends Thread {


	final ContactLoginResultHandler owner;

	ContactLoginErrorThread(ContactLoginResultHandler owner) {
		super();
		this.owner = owner;
	}

	public void run() {

		try {
			this.sleep(5);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		owner.handler.sendEmptyMessage(1225);
	}
}
