/*
 * Loads a bridge class by name through reflection, makes one instance of it and looks up its
 * callByBridge(String, listener) method. invoke then passes a JSON string and a callback listener
 * to that method. If any reflective step throws, the exception is printed and methodInArk stays
 * null, so every later invoke returns -1 without calling anything. Callers reach one shared agent
 * through getInstance.
 */
package com.welmerex.mobiark.mebridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 普通账号下面需要访问一些接口，对应接口的定义用来桥方式给过来，该代理是对对应的接口进行调用
 *
 *
 */

public class MplusExmobiBridgeAgent {
    private Class bridgeInArk;
    private Object bridgeInArkObject;
    private Method methodInArk;
    /**
     * Package-private so that callers take the single instance from getInstance instead of
     * building their own.
     */
    MplusExmobiBridgeAgent(){
        try {
            bridgeInArk = Class.forName("com.welmerex.mobileark.mplusexmobibridge.bridge");
            bridgeInArkObject = bridgeInArk.newInstance();
            //设定通用的接口调用方式  产品类调用
            methodInArk = bridgeInArk.getDeclaredMethod("callByBridge", String.class,MplusExmobiBridgeCallBackListener.class );
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static MplusExmobiBridgeAgent getInstance(){
        return MplusExmobiBridgeAgentLazyHolder.mInstance;
    }

    /**
     *
     * @param JsonString httpjson数据
     * @param listener  插件类接口回调函数实体
     * @return  这个返回值就不使用了，还是从回调函数出取值吧！
     */
    public int invoke(String JsonString, MplusExmobiBridgeCallBackListener listener) {
        int ret = -1;
        if (methodInArk == null) {
            return ret;
        }
        try {
            // An exception thrown inside callByBridge arrives wrapped in InvocationTargetException
            // and ends in the -1 return.
            return (Integer) methodInArk.invoke(bridgeInArkObject,JsonString,listener);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
