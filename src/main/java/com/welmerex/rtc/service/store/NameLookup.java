/*
 * Maps an account number to a display name; ContactCache implements it.
 */
package com.welmerex.rtc.service.store;

public interface NameLookup
{

	public String getName(int imno);

}
