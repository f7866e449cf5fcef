/*
 * Stores a ContHashMap passed to setHashMap; the class has no getter for it.
 */
package com.welmerex.contact.connect.params;

import com.welmerex.contact.connect.util.ContHashMap;

public class ContHashMapHolder {
	@SuppressWarnings("unused")
	private ContHashMap hashMap;

	public void setHashMap(ContHashMap hashMap) {
		this.hashMap = hashMap;
	}

}
