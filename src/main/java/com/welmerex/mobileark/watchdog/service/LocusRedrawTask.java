/*
 * Timer task that clears the gesture view's drawn pattern and asks for a redraw; postInvalidate is
 * used because a Timer runs this off the UI thread.
 */
package com.welmerex.mobileark.watchdog.service;

import java.util.TimerTask;

class LocusRedrawTask extends TimerTask
{
  LocusRedrawTask(LocusPassWordView passwordView)
  {
    this.view = passwordView;
  }

  @Override
  public void run()
  {
	  view.clearPassword();
	  view.postInvalidate();
  }

  final LocusPassWordView view;
}
