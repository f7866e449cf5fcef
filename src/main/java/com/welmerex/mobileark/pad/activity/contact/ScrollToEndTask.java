/*
 * Scrolls the selected-avatar strip to its right end, using the avatar row's measured width as the
 * x offset. ContactTreeListener posts it once four or more members are selected.
 */
package com.welmerex.mobileark.pad.activity.contact;

class ScrollToEndTask implements Runnable {
	
	
   ContactTreeListener parent;
   
   ScrollToEndTask(ContactTreeListener parent){
	
	   this.parent = parent;
	
   }
	   
  @Override
	  public void run() {
			
		  parent.activity.selectedScrollView.scrollTo(parent.activity.selectedAvatarLayout.getMeasuredWidth(), 0);
	    }
}
