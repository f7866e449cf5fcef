/*
 * A mutable box holding a single object in its public value field.
 */
package com.welmerex.mobileark.ui.adapter;

public class ObjectHolder{

	public Object value;
}
