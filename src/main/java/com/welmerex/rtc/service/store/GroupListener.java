/*
 * Callback with group info and admin and member number arrays, used by fetchGroups.
 */
package com.welmerex.rtc.service.store;

public interface GroupListener
{

	public void onGroupInfo(int status, String location, int[] adminImnos, int[] members);

}
