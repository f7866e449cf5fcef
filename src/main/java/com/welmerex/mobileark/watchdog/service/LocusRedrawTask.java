package com.welmerex.mobileark.watchdog.service;

import java.util.TimerTask;

class LocusRedrawTask extends TimerTask
{
  LocusRedrawTask(LocusPassWordView paramLocusPassWordView)
  {
    this.view = paramLocusPassWordView;
  }

  @Override
  public void run()
  {
	  view.clearPassword();
	  view.postInvalidate();
  }

  final LocusPassWordView view;
}
