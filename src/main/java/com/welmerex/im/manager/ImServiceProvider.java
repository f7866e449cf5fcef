/*
 * Supplies the ImService instance that a caller forwards work to.
 */
package com.welmerex.im.manager;

public abstract interface ImServiceProvider
{
	public abstract ImService getService();
}
