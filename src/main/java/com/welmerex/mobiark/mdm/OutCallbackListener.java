package com.welmerex.mobiark.mdm;

/**
 * The app's answer to a wipe command (mdm_bomb, mdm_clean): clear its data and sign out, with or
 * without its settings.
 */
public interface OutCallbackListener {
	void doSomething();

	void doclearIncludeSetting();
}
