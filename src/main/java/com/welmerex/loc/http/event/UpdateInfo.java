/*
 * Holds update details from a parsed reply, each string starting empty, plus a link to the owning
 * RspUpdateEvt.
 */
package com.welmerex.loc.http.event;

/**
 * Online update info.
 */
public class UpdateInfo
{
	final RspUpdateEvt owner;
	public String force;
	public String latestVersion;
	public String message;
	public String url;

	public UpdateInfo(RspUpdateEvt owner)
	{
		this.owner = owner;
		force = "";
		latestVersion = "";
		message = "";
		url = "";
	}
}
