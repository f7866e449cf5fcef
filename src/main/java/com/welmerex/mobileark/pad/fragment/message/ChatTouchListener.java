/*
 * Turns press, move, release and cancel callbacks into the fragment's voice-view steps, and stores
 * touch Y positions on the fragment. Only onTouchDown updates the timing fields. The other three
 * callbacks check the same gate, so once a pair of stamps lies within 500 ms, they skip their step
 * until a later press widens the gap.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.MotionEvent;
import android.view.View;

import com.welmerex.mobileark.ui.widget.msg.TouchCallback;

class ChatTouchListener implements TouchCallback {

	final MessageChatPadFragment fragment;
	
	ChatTouchListener(MessageChatPadFragment fragment) {
		this.fragment = fragment;
		
	}
	@Override
	public void onTouchDown(View v, MotionEvent event) {
		// alternately stamp the two times so that two touches within 500 ms are ignored
		if (!fragment.isLoading) {
			fragment.startTime = System.currentTimeMillis();
			fragment.isLoading = true;
		} else {
			fragment.lastUpdateTime = System.currentTimeMillis();
			fragment.isLoading = false;
		}
		// Example: a press at 1000 ms sets startTime and passes, because lastUpdateTime is still
		// 0. A press at 1300 sets lastUpdateTime, the gap is 300, and nothing is shown. A press at
		// 2000 rewrites startTime, the gap to 1300 is 700, and the press goes through.
		if (fragment.startTime == 0 || fragment.lastUpdateTime == 0
				|| Math.abs(fragment.startTime - fragment.lastUpdateTime) > 500) {
			// touchY is stored before showVoiceViewDown runs.
			fragment.touchY = event.getY();
			fragment.showVoiceViewDown();
		}
	}

	@Override
	public void onTouchMove(View v, MotionEvent event) {
		if (fragment.startTime == 0 || fragment.lastUpdateTime == 0
				|| Math.abs(fragment.startTime - fragment.lastUpdateTime) > 500) {
			// touchStartY is overwritten on every allowed move.
			fragment.touchStartY = event.getY();
			fragment.showVoiceViewMove();
		}
	}

	@Override
	public void onTouchUp(View v, MotionEvent event) {
		if (fragment.startTime == 0 || fragment.lastUpdateTime == 0
				|| Math.abs(fragment.startTime - fragment.lastUpdateTime) > 500) {
			fragment.showVoiceViewUp();
		}
	}

	@Override
	public void onTouchCancel(View v, MotionEvent event) {
		if (fragment.startTime == 0 || fragment.lastUpdateTime == 0
				|| Math.abs(fragment.startTime - fragment.lastUpdateTime) > 500) {
			fragment.showVoiceViewCancel();
		}
	}
}
