/*
 * Singleton facade that forwards version checks, MAM initialisation and the package-name setting
 * to _ArkMAMAgent. getInstance must be called first: the first call's context is passed to
 * _ArkMAMAgent.getInstance, and later calls return the same object without using their context.
 */
package com.welmerex.mobileark.mam;

import android.content.Context;

import com.welmerex.mobiark.mam._ArkMAMAgent;

/**
 * 类MobileArkMAMAgent：MAM SDK的入口。<br>
 * 详细描述：集成此SDK的APP使用MobileArkMAMAgent将功能代理给MAM SDK.<br>
 */
public class MobileArkMAMAgent {
    private static MobileArkMAMAgent mInstance = null;
    
    /**
     * Set only by the Context constructor; every public method forwards to it.
     */
    private _ArkMAMAgent _mamAgent = null; 
    /**
     * 方法描述：构造函数<br>
     */
    private MobileArkMAMAgent() {
        
        
    }
    
    /**
     * 方法描述：构造函数<br>
     * 
     * @see MobileArkMAMAgent<br>
     */
    private MobileArkMAMAgent(Context context) {
        _mamAgent = _ArkMAMAgent.getInstance(context);  
    }

    /**
     * 方法描述：构造单例类MobileArkMAMAgent<br>
     * 
     * @param context
     * @see MobileArkMAMAgent<br>
     */
    public static MobileArkMAMAgent getInstance(Context context){
        if (mInstance == null) {
            mInstance = new MobileArkMAMAgent(context);
        }
        
        return mInstance;
    }
    
    /**
     * 方法描述：检测APP版本<br>
     * 
     * @param packageName
     * @param versionName
     * @param listener
     * @see MobileArkMAMAgent<br>
     */
    public void checkAppVersion(String packageName, String versionName,
            CheckAppVersionListener listener) {
        // The caller's arguments are forwarded unchanged, with the fixed string "2" inserted as
        // the third argument.
        _mamAgent.checkAppVersion(packageName, versionName, "2", listener);
    }

    /**
     * 方法描述：初始化MAM状态<br>
     *
     * @see MobileArkMAMAgent<br>
     */
    public void initMAMAgent(MAMStatusListener listener) {
        _mamAgent.initMAMAgent(listener);
        
    }
    
    /**
     * 方法描述：设置MobileArk包名<br>
     *
     * @param packageName
     * @see MobileArkMAMAgent<br>
     */
    public void setMobilearkPackagename(String packageName) {
        _mamAgent.setMobilearkPackagename(packageName);
    }
}
