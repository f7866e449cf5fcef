/*
 * Serializable value object for a device's SIM setup: a dual-card flag, two IMEIs and two IMSIs,
 * the default IMSI and an env string. It only stores and returns what the setters were given.
 * Nothing links the fields to each other, so imei2 and imsi2 can hold values whatever isDouble
 * says.
 */
package com.welmerex.mobiark.mdm.util;

import java.io.Serializable;

public class DoubleCardInfo implements Serializable {
    /**
     * A fixed serial id lets instances serialized earlier still be read after the class changes,
     * as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 4102297930901516340L;
    private boolean isDouble; // 当前设备是否支持双卡
    private String imei1;
    private String imei2;
    private String imsi1;
    private String imsi2;
    private String defaultImsi;
    private String env;


    public String getDefaultImsi() {
        return defaultImsi;
    }

    public String getEnv() {
        return env;
    }

    public String getImei1() {
        return imei1;
    }

    public String getImei2() {
        return imei2;
    }

    public String getImsi1() {
        return imsi1;
    }

    public String getImsi2() {
        return imsi2;
    }

    public boolean isDouble() {
        return isDouble;
    }

    public void setDefaultImsi(String defaultImsi) {
        this.defaultImsi = defaultImsi;
    }

    public void setDouble(boolean aDouble) {
        isDouble = aDouble;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public void setImei1(String imei1) {
        this.imei1 = imei1;
    }

    public void setImei2(String imei2) {
        this.imei2 = imei2;
    }

    public void setImsi1(String imsi1) {
        this.imsi1 = imsi1;
    }

    public void setImsi2(String imsi2) {
        this.imsi2 = imsi2;
    }

    @Override
    public String toString() {
        // Null fields print inside the quotes as text, for example imei2='null', so the output
        // cannot tell a null apart from the string "null".
        return "DoubleCardInfo{" + "isDouble=" + isDouble + ", imei1='"
                + imei1 + '\'' + ", imei2='" + imei2 + '\'' + ", imsi1='"
                + imsi1 + '\'' + ", imsi2='" + imsi2 + '\''
                + ", defaultImsi='" + defaultImsi + '\'' + ", env='" + env
                + '\'' + '}';
    }
}
