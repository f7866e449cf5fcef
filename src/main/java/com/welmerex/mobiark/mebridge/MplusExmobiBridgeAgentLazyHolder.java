/*
 * Holds the single agent, built the first time getInstance reads this class.
 */
package com.welmerex.mobiark.mebridge;

/**
 * 这种静态内部类不但保证了懒加载，
 * 同时还保证了实例的唯一性
 *
 */

class MplusExmobiBridgeAgentLazyHolder {
    static final MplusExmobiBridgeAgent mInstance = new MplusExmobiBridgeAgent();

    private MplusExmobiBridgeAgentLazyHolder() {

    }
}
