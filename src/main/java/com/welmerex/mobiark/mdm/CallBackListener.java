package com.welmerex.mobiark.mdm;

/**
 * Told the outcome of a policy reload (MobiDMAgent.mobiReloadconf): resultCode "0" loaded,
 * "1" failed.
 */
public interface CallBackListener {
	void doAction();

	void resultCode(String code);
}
