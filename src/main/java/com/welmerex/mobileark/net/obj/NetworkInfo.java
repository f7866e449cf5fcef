/*
 * Plain holder for network facts: cellular technology, carrier, Bluetooth and Wi-Fi addresses,
 * IMSI, and data and sound roaming. Each value is a string that its setter stores and its getter
 * returns unchanged, with no parsing or validation, and null is accepted. Nothing here queries the
 * radio; callers fill the object and read it back.
 */
package com.welmerex.mobileark.net.obj;

public class NetworkInfo {
    private String cellulartechnology;// 蜂窝网络制式
    private String mobileoperator;// 移动网络运营商
    private String bluetoothmac;// 蓝牙地址
    private String imsi;// imsi号
    /**
     * The roaming states are kept as text, in whatever encoding the caller stores.
     */
    private String dataroaming;// 数据漫游
    private String soundroaming;// 声音漫游
    private String wifimac;// WiFi地址

    public String getBluetoothmac() {
        return bluetoothmac;
    }

    public String getCellulartechnology() {
        return cellulartechnology;
    }

    public String getDataroaming() {
        return dataroaming;
    }

    public String getImsi() {
        return imsi;
    }

    public String getMobileoperator() {
        return mobileoperator;
    }

    public String getSoundroaming() {
        return soundroaming;
    }

    public String getWifimac() {
        return wifimac;
    }

    public void setBluetoothmac(String bluetoothmac) {
        this.bluetoothmac = bluetoothmac;
    }

    public void setCellulartechnology(String cellulartechnology) {
        this.cellulartechnology = cellulartechnology;
    }

    public void setDataroaming(String dataroaming) {
        this.dataroaming = dataroaming;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setMobileoperator(String mobileoperator) {
        this.mobileoperator = mobileoperator;
    }

    public void setSoundroaming(String soundroaming) {
        this.soundroaming = soundroaming;
    }

    public void setWifimac(String wifimac) {
        this.wifimac = wifimac;
    }

}
