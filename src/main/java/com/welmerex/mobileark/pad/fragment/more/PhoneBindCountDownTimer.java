/*
 * Countdown for phone binding. It posts message 10003 with the remaining seconds on each tick and
 * message 10004 when time runs out, and the fragment's handler acts on both.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.os.CountDownTimer;
import android.os.Message;

class PhoneBindCountDownTimer extends CountDownTimer {
	final PhoneBindPadFragment fragment;
	
	PhoneBindCountDownTimer(PhoneBindPadFragment fragment, long millisInFuture, long countDownInterval) {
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
		// Division by 1000 truncates, so 59,400 ms left becomes "59s".
		msg.obj = millisUntilFinished / 1000 + "s";
		fragment.getHandler().sendMessage(msg);
	}

}
