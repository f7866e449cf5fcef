/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * pages' start, stop and destroy events.
 */
package com.welmerex.gaea.client.common;

public interface LifecycleListener {

	void onStartEvent();

	void onStopEvent();

	void onDestroyEvent();
}
