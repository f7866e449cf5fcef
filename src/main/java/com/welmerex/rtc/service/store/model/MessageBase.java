/*
 * Abstract base holding the public name field that Contact and Conversation share.
 */
package com.welmerex.rtc.service.store.model;

public abstract class MessageBase
{

	public String name;

}
