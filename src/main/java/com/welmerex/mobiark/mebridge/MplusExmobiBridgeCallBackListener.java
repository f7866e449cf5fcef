package com.welmerex.mobiark.mebridge;

/**
 * Receives the answer (JSON text) of a call made through MplusExmobiBridgeAgent.invoke.
 */
public interface MplusExmobiBridgeCallBackListener {
	void callback(String result);
}
