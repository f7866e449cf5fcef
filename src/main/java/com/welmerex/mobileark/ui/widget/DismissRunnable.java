/*
 * Posted task that closes the ActionSheetPopup at once through dismissPopup, reaching the popup
 * through the listener's owner.
 */
package com.welmerex.mobileark.ui.widget;

class DismissRunnable implements Runnable {

	final DismissAnimationListener owner;

	DismissRunnable(final DismissAnimationListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.dismissPopup();
	}
}
