/*
 * Conversation record with an id, type, name and member list, and an updateTime set in epoch
 * seconds when the object is built.
 */
package com.welmerex.rtc.service.store.model;

import com.welmerex.e.transfer.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class Conversation extends MessageBase
{

	/**
	 * Seconds since the epoch, truncated to int when the object is constructed.
	 */
	public int updateTime = (int) (System.currentTimeMillis() / 1000);
	public List members = new ArrayList();
	public long id;
	public int type;
	public List extras = new ArrayList();

	/**
	 * Copies id, type, name and members only. The copy gets its own construction time and an empty
	 * extras list, so a copy made in a later second is not equal to its source.
	 */
	public Conversation copy()
	{
		Conversation copy = new Conversation();
		copy.id = id;
		copy.type = type;
		copy.name = name;
		// The new list holds the same member references, not copies of them.
		copy.members.addAll(this.members);
		return copy;
	}

	@Override
	public Object clone()
	{
		return copy();
	}

	@Override
	public String toString()
	{
		return "id=" + id + ",updatetime=" + updateTime;
	}

	@Override
	public boolean equals(Object obj)
	{
		Conversation convs = obj instanceof Conversation ? (Conversation) obj : null;
		boolean ret = true;
		if (convs == this)
		{
			return true;
		}
		else if (convs == null)
		{
			return false;
		}
		// Compares name null-safely, updateTime, id, type and members through
		// FileUtils.sameElements; extras play no part in equality.
		if ((this.name == null ? convs.name == null : this.name.equals(convs.name))
				&& updateTime == convs.updateTime
				&& this.id == convs.id && this.type == convs.type
				&& FileUtils.sameElements(this.members, convs.members))
		{
			ret = true;
		}
		else
		{
			ret = false;
		}
		return ret;
	}

}
