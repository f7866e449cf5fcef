package com.welmerex.contact.model;

import java.io.Serializable;

/**
 * One member of an IM group as the member lists show it: the directory entry found for the
 * member's IM account.
 */
public class IMGroupMemberInfo implements Serializable {

	private static final long serialVersionUID = -4398125540316870467L;

	public EnterDetailInfo info;
}
