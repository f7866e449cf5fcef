/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * an action that an engine view may handle.
 */
package com.welmerex.gaea.client.core.engine;

public class ViewAction {
}
