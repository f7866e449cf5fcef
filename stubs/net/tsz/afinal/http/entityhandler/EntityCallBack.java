/*
 * Stand-in for afinal's net.tsz.afinal.http.entityhandler.EntityCallBack (afinal is not served):
 * progress of a reply body being written, count = total bytes, current = bytes so far;
 * mustNoticeUI is set on the last call.
 */
package net.tsz.afinal.http.entityhandler;

public interface EntityCallBack {
	void callBack(long count, long current, boolean mustNoticeUI);
}
