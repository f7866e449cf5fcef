/*
 * Keeps every open activity in one static stack, so code without an activity reference can reach
 * the top screen, find the main screen or close screens in bulk. Activities enter through
 * pushActivity and leave through removeActivity or finishActivity. getTopActivity reads the newest
 * entry, and finishUntil and finishAll keep finishing that top entry until they stop. setMainBusy
 * and setMainLoading pass state to whatever findMainActivity returns, with separate handling for
 * the phone and pad main screens.
 */
package com.welmerex.util;

import android.app.Activity;
import android.util.Log;

import com.welmerex.mobileark.pad.MainPadActivity;
import com.welmerex.mobileark.ui.activity.MainActivity;

import java.util.List;
import java.util.Stack;

public class ActivityStackManager {

	/**
	 * Raw static stack created by the first pushActivity call; its last element is the most
	 * recently pushed activity.
	 */
	private static Stack activityStack;
	private static ActivityStackManager instance;

	private ActivityStackManager() {
	}

	public static ActivityStackManager getInstance() {
		if (instance == null) {
			instance = new ActivityStackManager();
		}
		return instance;
	}

	public Activity getTopActivity() {

		if (activityStack == null||activityStack.empty()) {
			return null;
		} else {
			// Stack is a Vector, so lastElement reads the top without popping it; the caller must
			// remove it separately.
			return (Activity) activityStack.lastElement();
		}
	}

	/**
	 * Does nothing when no main screen is on the stack; otherwise passes the flag straight to that
	 * screen's setBusy.
	 */
	public void setMainBusy(boolean busy) {

		Activity act = this.findMainActivity();
		if (act != null) {
			if (act instanceof MainActivity) {
				MainActivity actTemp = (MainActivity) act;
				if (busy) {
					actTemp.setBusy(true);
				} else {
					actTemp.setBusy(false);
				}
			}
			if (act instanceof MainPadActivity) {
				MainPadActivity actTemp = (MainPadActivity) act;
				if (busy) {
					actTemp.setBusy(true);
				} else {
					actTemp.setBusy(false);
				}
			}

		}
	}

	/**
	 * The phone main screen shows or dismisses a progress dialog, while the pad main screen only
	 * receives a loading flag.
	 */
	public void setMainLoading(boolean loading) {

		Activity act = this.findMainActivity();
		if (act != null) {
			if (act instanceof MainActivity) {
				MainActivity actTemp = (MainActivity) act;
				if (loading) {
					actTemp.showProgressDialog();
				} else {
					actTemp.dismissProgressDialog();
				}
			}
			if (act instanceof MainPadActivity) {
				MainPadActivity actTemp = (MainPadActivity) act;
				if (loading) {
					actTemp.setLoading(true);
				} else {
					actTemp.setLoading(false);
				}
			}
		}
	}

	public Activity findMainActivity() {

		if (activityStack != null&&!activityStack.empty()) {

			// The scan runs from index 0, the oldest entry, so if both a phone and a pad main
			// screen are stacked, the one pushed earlier is returned.
			List list = activityStack.subList(0, activityStack.size());
			for (int i = 0; i < list.size(); i++) {
				Activity act = (Activity) list.get(i);
				if (act instanceof MainActivity || act instanceof MainPadActivity) {
					return act;
				}
			}
		}

		return null;
	}

	public void pushActivity(Activity act) {
		
		// Lazy creation here means getTopActivity and findMainActivity must treat a null stack as
		// empty.
		if(activityStack==null)
			activityStack=new Stack<Activity>();
		activityStack.add(act);
	}

	public void removeActivity(Activity act) {
		
		if(act!=null)
		activityStack.remove(act);
	}

	public void finishActivity(Activity act) {
		
		if(activityStack!=null && act!=null){
		// The activity is finished first and only then removed, so it is still the top entry while
		// finish runs.
		act.finish();
		activityStack.remove(act);
		}

	}
	/**
	 * Finishes activities from the top down until the top one's class equals clazz exactly; a
	 * subclass does not stop the loop, and if nothing matches, every activity is finished and the
	 * loop ends once getTopActivity returns null.
	 */
	public void finishUntil(Class clazz){
		
		Log.d("ActivityManager", "Except :"+clazz.getName());
		Activity  activity= null;
		while((activity=getTopActivity())!=null){
			Log.d("ActivityManager", "Activity :"+activity.getClass().getName());
			if(activity.getClass().equals(clazz))
				
				break;
			finishActivity(activity);
		}
	}
	/**
	 * Finishes the top activity and repeats while the stack still holds entries; each
	 * finishActivity call removes one entry, so the loop shrinks the stack to empty.
	 */
	public void finishAll() {

		Activity activity=null;
		do{
			activity=getTopActivity();
			if(activity!=null)
				Log.d("ActivityManager", "Activity :"+activity.getClass().getName());
		finishActivity(activity);
		
		}while(activityStack!=null && !activityStack.isEmpty());


	}

}
