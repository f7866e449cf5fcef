package com.welmerex.mobiark.uaa;

import android.content.Context;

/**
 * Static entry of the UAA SDK for a single activity: events, resume and pause go to _UAAAgent
 * under the activity's class name; setReportUrl replaces the upload address.
 */
public class MobArkAgent {

	private static String reportUrl;

	public static void setReportUrl(String url) {
		reportUrl = url;
	}

	private static _UAAAgent agent(Context context) {
		_UAAAgent agent = _UAAAgent.getInstance(context);
		if (reportUrl != null) {
			agent.mUrl = reportUrl + "/uaaup";
		}
		return agent;
	}

	public static void onEvent(Context context, String eventId, String eventLabel) {
		agent(context).onEvent(eventId, eventLabel, context.getClass().getSimpleName());
	}

	public static void onResume(Context context) {
		agent(context).onResume(context.getClass().getName());
	}

	public static void onPause(Context context) {
		agent(context).onPause(context.getClass().getName(), context.getClass().getSimpleName());
	}
}
