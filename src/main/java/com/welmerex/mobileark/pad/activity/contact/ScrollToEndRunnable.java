/*
 * ContactItemClickListener posts this once four or more contacts are selected; it scrolls the
 * selected strip to the x position given by the avatar layout's measured width.
 */
package com.welmerex.mobileark.pad.activity.contact;

class ScrollToEndRunnable implements Runnable {
    final ContactItemClickListener owner;
    ScrollToEndRunnable(ContactItemClickListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.pad.selectedScrollView.scrollTo(owner.pad.selectedAvatarLayout.getMeasuredWidth(), 0);
    }
}
