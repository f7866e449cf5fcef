/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * the lock that a bridge call waits on for its return value.
 */
package com.welmerex.gaea.client.html.view;

public class BridgeLock {

	public String retValue;
}
