/*
 * Contact whose id defaults to -1 and whose toString returns the inherited name.
 */
package com.welmerex.rtc.service.store.model;

public class Contact extends MessageBase
{

	public int id = -1;

	@Override
	public String toString()
	{
		return this.name;
	}

}
