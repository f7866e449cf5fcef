/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * result of an engine setup, update or removal.
 */
package com.welmerex.gaea.export;

public interface ExMobiEngineListener {

	void onSuccess(int operationType);

	void onError(int operationType, int errorCode);
}
