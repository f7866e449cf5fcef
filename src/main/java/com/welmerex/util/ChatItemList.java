/*
 * Wraps a raw list of ChatItem objects and gives size, bounds-checked read and append access.
 */
package com.welmerex.util;

import java.util.ArrayList;

public class ChatItemList {
	public ArrayList items = null;
	public ChatItemList() {
		items = new ArrayList();
	}
	public int size()
	{
		if(this.items != null) 
			return this.items.size();
		else
			return 0;
	}
	public ChatItem getItem(int position)
	{
		// Returns null for any position outside 0 to size-1 instead of throwing.
		if(this.items == null || position < 0 || position >= this.size()) return null;		
		return (ChatItem) this.items.get(position);
	}
	public void addItem(ChatItem itm)
	{
		// items is public and may be set to null; adding then does nothing.
		if(this.items != null) 
			this.items.add(itm);
	}
	
	
}
