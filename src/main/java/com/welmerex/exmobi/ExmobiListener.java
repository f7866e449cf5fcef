package com.welmerex.exmobi;

/**
 * Result of an engine app's setup, update or removal (ExmobiUtil hands on the engine's codes).
 */
public interface ExmobiListener {

	void onSuccess(int operationType);

	void onError(int operationType, int errorCode);
}
