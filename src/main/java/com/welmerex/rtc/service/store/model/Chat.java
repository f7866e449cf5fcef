/*
 * Identifies a conversation either as a pair of users or as a group. toString gives a key that
 * does not depend on user order: Chat(7,3) and Chat(3,7) both give user_3_7.
 */
package com.welmerex.rtc.service.store.model;

public class Chat
{

	public boolean isGroup = false;
	public int userA;
	public int userB;
	public long groupId;

	public Chat(int userA, int userB)
	{
		this.userA = userA;
		this.userB = userB;
	}

	public Chat(long groupId)
	{
		isGroup = true;
		this.groupId = groupId;
	}

	public int getOther(int myId)
	{
		if (myId == userA)
			return userB;
		// Any id other than userA, including one in neither slot, returns userA.
		return userA;
	}

	public long getGroupId()
	{
		return groupId;
	}

	@Override
	public String toString()
	{
		if (isGroup)
		{
			return "group_" + groupId;
		}
		return "user_" + Math.min(userA, userB) + "_" + Math.max(userA, userB);
	}

}
