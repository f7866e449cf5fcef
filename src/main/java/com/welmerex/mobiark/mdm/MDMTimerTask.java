/*
 * One-shot timer task scheduled by MDMService at creation; it keeps the service, but its run
 * method does nothing.
 */
package com.welmerex.mobiark.mdm;

import java.util.TimerTask;

/**
 * <p>
 * MDMService 使用的定时任务
 * </p>
 * 
 */
class MDMTimerTask extends TimerTask {

	final MDMService service;

	/**
	 * 构造函数
	 */
	public MDMTimerTask(MDMService s) {
		service = s;
	}

	@Override
	public void run() {
	}

}
