/*
 * Countdown that reports to the login activity's handler: each tick sends what=8 with the whole
 * seconds left as text, and the end sends what=9.
 */
package com.welmerex.mobileark.ui.activity;

import android.os.CountDownTimer;
import android.os.Message;

class LoginCountdownTimer extends CountDownTimer
{
	final LoginHandler handler;

	LoginCountdownTimer(LoginHandler handler, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
		
		this.handler = handler;
    }

	@Override
	public void onFinish()
	{
		handler.activity.getHandler().sendEmptyMessage(9);

		return;
	}

	@Override
	public void onTick(long millisUntilFinished)
	{
		Message message = handler.activity.getHandler().obtainMessage();
		message.what = 8;
		// Integer division drops the fraction, e.g. 59400 ms left gives "59s".
		message.obj = millisUntilFinished / 1000 + "s";
		handler.activity.getHandler().sendMessage(message);
	}
}
