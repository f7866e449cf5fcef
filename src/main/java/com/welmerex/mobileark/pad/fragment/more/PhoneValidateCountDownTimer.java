/*
 * Countdown for phone validation. It posts message 10003 with the remaining whole seconds as text
 * on each tick and 10004 on finish, and the fragment's handler acts on both.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.os.CountDownTimer;
import android.os.Message;

class PhoneValidateCountDownTimer extends CountDownTimer {
	final PhoneValidatePadFragment fragment;
	
	PhoneValidateCountDownTimer(PhoneValidatePadFragment fragment, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.fragment = fragment;
	}
	
	@Override
	public void onFinish() {
		fragment.getHandler().sendEmptyMessage(10004);
	}
	
	@Override
	public void onTick(long millisUntilFinished) {
		final Message msg = fragment.getHandler().obtainMessage();
		msg.what = 10003;
		// Division by 1000 truncates, so 30,999 ms left becomes "30s".
		msg.obj = millisUntilFinished / 1000 + "s";
		fragment.getHandler().sendMessage(msg);
	}

}
