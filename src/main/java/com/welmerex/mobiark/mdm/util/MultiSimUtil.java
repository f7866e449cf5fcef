package com.welmerex.mobiark.mdm.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 处理双卡获取imsi和imei的需求
 */
public class MultiSimUtil {
    static final String TAG = "MultiSimUtil";
    private Context mContext;

    /**
     * 通过系统自带的双卡方法读取
     */
    private DoubleCardInfo initLollDoubleSim() {
        DoubleCardInfo doubleCardInfo = new DoubleCardInfo();
        TelephonyManager mTelephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // 判断是否双卡
            Method isDbMethod = TelephonyManager.class
                    .getDeclaredMethod("getPhoneCount");
            int phoneCount = (Integer) isDbMethod.invoke(mTelephonyManager);
            Log.d(TAG, "getPhoneCount:" + phoneCount);
            // A phone count of 2 or more counts as dual. With a count of 1, isDouble stays false,
            // so checkDoubleSIM still tries the other probes even though IMEI and IMSI values were
            // read here.
            if (phoneCount >= 2) {
                doubleCardInfo.setDouble(true);
            } else {
                doubleCardInfo.setDouble(false);
            }
            // 获取imeis
            Method imeiMethod = TelephonyManager.class
                    .getDeclaredMethod("getImei");
            String imei1 = (String) imeiMethod.invoke(mTelephonyManager);
            Log.d(TAG, "getImei:" + imei1);
            doubleCardInfo.setImei1(imei1);
            // Index 1 is the second slot. The no-argument getImei above reads the default one.
            String imei2 = (String) TelephonyManager.class
                    .getDeclaredMethod("getImei", int.class).invoke(
                            mTelephonyManager, 1);
            Log.d(TAG, "getImeiWithParam:" + imei2);
            doubleCardInfo.setImei2(imei2);
            // 获取imsis
            String defaultImsi = mTelephonyManager.getSubscriberId();
            Log.d(TAG, "imsi:" + defaultImsi);
            doubleCardInfo.setImsi1(defaultImsi);
            doubleCardInfo.setDefaultImsi(defaultImsi);
            // From API 22, getSubscriberId takes an int subscription id. Earlier levels go through
            // the object returned by getSubscriberInfo, which takes a long id.
            if (Build.VERSION_CODES.LOLLIPOP_MR1 <= Build.VERSION.SDK_INT) {
                try {
                    final Method sub = TelephonyManager.class.getDeclaredMethod(
                            "getSubscriberId", int.class);
                    // Ids 0 to 2 are tried. Each value that differs from the default IMSI
                    // overwrites imsi2, so the last differing id wins.
                    for (int i = 0; i < 3; i++) {
                        final String si = (String) sub.invoke(mTelephonyManager,
                                i);
                        Log.d(TAG, "imsi" + i + ":" + si);
                        if (si != null && !si.equals(defaultImsi)) {
                            doubleCardInfo.setImsi2(si);
                        }
                    }
                } catch (Exception e) {

                    // Reflect exception.
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }
            } else {
                try {
                    final Method sub = TelephonyManager.class.getDeclaredMethod(
                            "getSubscriberInfo");
                    // getSubscriberInfo is not public, so access must be enabled before the call.
                    sub.setAccessible(true);
                    final Object obj = sub.invoke(mTelephonyManager);

                    final Method subId = obj.getClass()
                            .getDeclaredMethod(
                                    "getSubscriberIdForSubscriber", long.class);
                    for (long i = 0; i < 3; i++) {
                        final String si = (String) subId.invoke(obj, i);
                        Log.d(TAG, "imsi" + i + ":" + si);
                        if (si != null && !si.equals(defaultImsi)) {
                            doubleCardInfo.setImsi2(si);
                        }
                    }
                } catch (Exception e) {

                    Log.d(TAG, String.valueOf(e.getMessage()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            doubleCardInfo.setDouble(false);
        }
        return doubleCardInfo;

    }

    /**
     * 处理联发科双卡方法读取
     */
    private DoubleCardInfo initMtkDoubleSim() {
        DoubleCardInfo doubleCardInfo = new DoubleCardInfo();
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> idcardclass = Class.forName("com.android.internal.telephony.Phone");
            // sim1
            Field f_GEMINI_SIM_1 = idcardclass.getField("GEMINI_SIM_1");
            f_GEMINI_SIM_1.setAccessible(true);
            int slotid_1 = (Integer) f_GEMINI_SIM_1.get(null);
            // sim2
            Field f_GEMINI_SIM_2 = idcardclass.getField("GEMINI_SIM_2");
            f_GEMINI_SIM_2.setAccessible(true);
            int slotid_2 = (Integer) f_GEMINI_SIM_2.get(null);
            // IMSIs
            Method m_getSubByIdGemini = TelephonyManager.class.getDeclaredMethod(
                    "getSubscriberIdGemini", int.class);
            doubleCardInfo.setImsi1((String) m_getSubByIdGemini.invoke(
                    mTelephonyManager, slotid_1));
            doubleCardInfo.setImsi2((String) m_getSubByIdGemini.invoke(
                    mTelephonyManager, slotid_2));
            // IMEIs
            Method m_getDeviceidById = TelephonyManager.class.getDeclaredMethod(
                    "getDeviceIdGemini", int.class);
            doubleCardInfo.setImei1((String) m_getDeviceidById.invoke(
                    mTelephonyManager, slotid_1));
            doubleCardInfo.setImei2((String) m_getDeviceidById.invoke(
                    mTelephonyManager, slotid_2));
            // phoneType
            TelephonyManager.class.getDeclaredMethod("getPhoneTypeGemini",
                    int.class);
            // defaultImsi is set only when exactly one slot has a non-empty IMSI. When both are
            // filled or both are empty, it is not set here.
            if (TextUtils.isEmpty(doubleCardInfo.getImsi1())
                    && !TextUtils.isEmpty(doubleCardInfo.getImsi2())) {
                doubleCardInfo.setDefaultImsi(doubleCardInfo.getImsi2());
            }
            if (TextUtils.isEmpty(doubleCardInfo.getImsi2())
                    && !TextUtils.isEmpty(doubleCardInfo.getImsi1())) {
                doubleCardInfo.setDefaultImsi(doubleCardInfo.getImsi1());
            }
        } catch (Exception e) {
            e.printStackTrace();
            doubleCardInfo.setDouble(false);
            return doubleCardInfo;
        }
        // Getting here means every reflective call succeeded, so the device is reported dual even
        // if one slot is empty.
        doubleCardInfo.setDouble(true);
        return doubleCardInfo;
    }

    /**
     * 获取第二版的联发科双卡信息
     */
    private DoubleCardInfo initMtkSecondDoubleSim() {
        DoubleCardInfo doubleCardInfo = new DoubleCardInfo();
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> idcardclass = Class.forName("com.android.internal.telephony.Phone");
            // sim1
            Field f_GEMINI_SIM_1 = idcardclass.getField("GEMINI_SIM_1");
            f_GEMINI_SIM_1.setAccessible(true);
            int slotid_1 = (Integer) f_GEMINI_SIM_1.get(null);
            // sim2
            Field f_GEMINI_SIM_2 = idcardclass.getField("GEMINI_SIM_2");
            f_GEMINI_SIM_2.setAccessible(true);
            int slotid_2 = (Integer) f_GEMINI_SIM_2.get(null);
            // TelephonyManager Class
            Method m_getDefault = TelephonyManager.class.getMethod("getDefault",
                    int.class);
            TelephonyManager tm1 = (TelephonyManager) m_getDefault.invoke(
                    mTelephonyManager, slotid_1);
            TelephonyManager tm2 = (TelephonyManager) m_getDefault.invoke(
                    mTelephonyManager, slotid_2);
            // IMSIs
            doubleCardInfo.setImsi1(tm1.getSubscriberId());
            doubleCardInfo.setImsi2(tm2.getSubscriberId());
            // IMEIs
            doubleCardInfo.setImei1(tm1.getDeviceId());
            doubleCardInfo.setImei2(tm2.getDeviceId());
            if (TextUtils.isEmpty(doubleCardInfo.getImsi1())
                    && !TextUtils.isEmpty(doubleCardInfo.getImsi2())) {
                doubleCardInfo.setDefaultImsi(doubleCardInfo.getImsi2());
            }
            if (TextUtils.isEmpty(doubleCardInfo.getImsi2())
                    && !TextUtils.isEmpty(doubleCardInfo.getImsi1())) {
                doubleCardInfo.setDefaultImsi(doubleCardInfo.getImsi1());
            }

        } catch (Exception e) {
            e.printStackTrace();
            doubleCardInfo.setDouble(false);
            return doubleCardInfo;
        }
        doubleCardInfo.setDouble(true);
        return doubleCardInfo;

    }

    /**
     * 解决高通双卡获取imsi和imei的问题
     */
    private DoubleCardInfo initQualcommDoubleSim() {
        DoubleCardInfo doubleCardInfo = new DoubleCardInfo();
        try {
            final Class<?> telMgrClass = Class
                    .forName("android.telephony.MSimTelephonyManager");
            final Object telMgr = mContext
                    .getSystemService("phone_msim");
            final Method getDeviceId = telMgrClass.getMethod("getDeviceId",
                    int.class);
            final Method getSubscriberId = telMgrClass.getMethod(
                    "getSubscriberId", int.class);
            doubleCardInfo.setImei1((String) getDeviceId.invoke(telMgr, 0));
            doubleCardInfo.setImei2((String) getDeviceId.invoke(telMgr, 1));
            doubleCardInfo.setImsi1((String) getSubscriberId.invoke(telMgr, 0));
            doubleCardInfo.setImsi2((String) getSubscriberId.invoke(telMgr, 1));
        } catch (Exception e) {
            e.printStackTrace();
            doubleCardInfo.setDouble(false);
            return doubleCardInfo;
        }
        doubleCardInfo.setDouble(true);
        return doubleCardInfo;
    }


    /**
     * 展讯第一代双卡获取imsi和imei信息
     */
    private DoubleCardInfo initSpreadDoubleSim() {
        DoubleCardInfo doubleCardInfo = new DoubleCardInfo();
        try {
            Class phoneFactory = Class
                    .forName("com.android.internal.telephony.PhoneFactory");
            Method getServiceName = phoneFactory.getMethod("getServiceName",
                    String.class, int.class);
            String serviceName = (String) getServiceName.invoke(phoneFactory,
                    android.content.Context.TELEPHONY_SERVICE, 1);
            TelephonyManager telephonyManager1 = (TelephonyManager) mContext
                    .getSystemService(android.content.Context.TELEPHONY_SERVICE);
            doubleCardInfo.setImsi1(telephonyManager1.getSubscriberId());
            doubleCardInfo.setImei1(telephonyManager1.getDeviceId());
            TelephonyManager telephonyManager2 = (TelephonyManager) mContext
                    .getSystemService(serviceName);
            doubleCardInfo.setImsi2(telephonyManager2.getSubscriberId());
            doubleCardInfo.setImei2(telephonyManager2.getDeviceId());
            if (TextUtils.isEmpty(doubleCardInfo.getImsi1())
                    && !TextUtils.isEmpty(doubleCardInfo.getImsi2())) {
                doubleCardInfo.setDefaultImsi(doubleCardInfo.getImsi2());
            }
            if (TextUtils.isEmpty(doubleCardInfo.getImsi2())
                    && !TextUtils.isEmpty(doubleCardInfo.getImsi1())) {
                doubleCardInfo.setDefaultImsi(doubleCardInfo.getImsi1());
            }
        } catch (Exception e) {
            e.printStackTrace();
            doubleCardInfo.setDouble(false);
            return doubleCardInfo;
        }
        doubleCardInfo.setDouble(true);
        return doubleCardInfo;
    }

    /**
     * 按顺序进行单双卡判断,如果是双卡,直接返回
     */
    public DoubleCardInfo checkDoubleSIM(Context context) {
        mContext = context;
        DoubleCardInfo mInfo = initLollDoubleSim();
        if (!mInfo.isDouble()) {
            mInfo = initQualcommDoubleSim();
            if (!mInfo.isDouble()) {
                mInfo = initMtkDoubleSim();
                if (!mInfo.isDouble()) {
                    mInfo = initMtkSecondDoubleSim();
                    if (!mInfo.isDouble()) {
                        mInfo = initSpreadDoubleSim();
                        if (mInfo.isDouble()) {
                            // 检测是否是展讯双卡，如果是,直接返回
                            return mInfo;
                        }
                    } else {
                        // 检测是否是第二版联发科双卡，如果是,直接返回
                        return mInfo;
                    }
                } else {
                    // 检测是否是联发科双卡，如果是,直接返回
                    return mInfo;
                }
            } else {
                // 检测是否是高通双卡，如果是,直接返回
                return mInfo;
            }
        } else {
            // 检测是否android API 直接返回
            return mInfo;
        }
        // Reached only when every probe reported not dual.
        return mInfo;
    }

}
