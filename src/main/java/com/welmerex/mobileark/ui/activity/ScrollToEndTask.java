/*
 * Scrolls selectedScrollView horizontally to an x equal to selectedLayout's measured width, with y
 * held at 0.
 */
package com.welmerex.mobileark.ui.activity;

class ScrollToEndTask implements Runnable {
	final AddContactItemClickListener owner;

	ScrollToEndTask(AddContactItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.selectedScrollView
				.scrollTo(owner.activity.selectedLayout.getMeasuredWidth(), 0);
	}
}
