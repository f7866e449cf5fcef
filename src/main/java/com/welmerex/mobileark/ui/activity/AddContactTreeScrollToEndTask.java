/*
 * Uses the selected layout's measured width as the x target, so the strip must already have been
 * measured for the scroll to reach its end.
 */
package com.welmerex.mobileark.ui.activity;

/**
 * Scrolls the selected-contacts strip to its end.
 */
class AddContactTreeScrollToEndTask implements Runnable {

  final AddContactTreeListener owner;

  AddContactTreeScrollToEndTask(AddContactTreeListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.activity.selectedScrollView.scrollTo(owner.activity.selectedLayout.getMeasuredWidth(), 0);
  }
}
