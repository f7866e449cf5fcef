/*
 * Scrolls the selected-contacts row to its right end, using the container's measured width as the
 * x offset.
 */
package com.welmerex.mobileark.ui.adapter;

class ScrollToEndTask implements Runnable
{
    final ContactCheckListener owner;

    ScrollToEndTask(ContactCheckListener owner)
    {
        this.owner = owner;
    }

	public void run() {
		owner.adapter.selectedScroll.scrollTo(owner.adapter.selectedContainer.getMeasuredWidth(), 0);
	}
}
