/*
 * Tells a single tap from a double tap on a text bubble: the first tap arms a 350 ms window run by
 * ClickDelayThread, which posts to ClickDelayHandler, and a second tap inside the window opens
 * IMEnlargeActivity.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.os.Handler;
import android.view.View;

import com.welmerex.mobileark.ui.activity.im.IMEnlargeActivity;

// A second click within the delay window opens the enlarged text view.
class TextClickListener implements View.OnClickListener {
	final ChatAdapter adapter;
	final CharSequence text;
	/**
	 * true means the next tap starts a new window; false means a window is open.
	 */
	boolean waiting;
	Handler handler;

	TextClickListener(ChatAdapter adapter, CharSequence text) {
		this.adapter = adapter;
		this.text = text;
		waiting = true;
		handler = new ClickDelayHandler(TextClickListener.this);
	}

	@Override
	public void onClick(View v) {
		// Example: taps at 0 ms and 200 ms enlarge, and the thread at 350 ms finds waiting true
		// and posts nothing; taps at 0 ms and 500 ms each start their own window.
		if (waiting) {
			waiting = false;
			new ClickDelayThread(TextClickListener.this, v).start();
		} else {
			waiting = true;
			IMEnlargeActivity.start(adapter.context, text);
		}
	}

}
