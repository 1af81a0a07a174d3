/*
 * Holds one device entry of a store as a serializable value object. The constructor sets every
 * field once, and afterwards only the selection flag can change, through setSelection.
 * StoreNewAdapter reads each instance's name for its device rows.
 */
package com.example.dahong.home;

import java.io.Serializable;

public class StoreDeviceModel implements Serializable {
    private Boolean isSelection;
    private String dvmid;
    private String merid;
    private String shopid;
    private String dvcid;
    private String dvccode;
    private String name;
    private String ip;
    private String nip;
    private String mac;
    private String wifi;

    /**
     * The argument order differs from the field order: dvmid comes sixth, after dvccode, so
     * positional callers must follow this signature rather than the field list.
     */
    public StoreDeviceModel(Boolean isSelection, String merid, String shopid, String dvcid, String dvccode, String dvmid, String name,String ip,String nip,String mac,String wifi){
        this.isSelection=isSelection;
        this.merid=merid;
        this.shopid=shopid;
        this.dvcid=dvcid;
        this.dvccode=dvccode;
        this.dvmid=dvmid;
        this.name=name;
        this.ip=ip;
        this.nip=nip;
        this.mac=mac;
        this.wifi=wifi;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public String getNip() {
        return nip;
    }

    public String getWifi() {
        return wifi;
    }

    public String getShopid() {
        return shopid;
    }

    public String getMerid() {
        return merid;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the boxed flag as it was stored, so it is null if null was passed to the constructor
     * or to setSelection.
     */
    public Boolean getSelection() {
        return isSelection;
    }

    public void setSelection(Boolean selection) {
        isSelection = selection;
    }
    public String getDvccode() {
        return dvccode;
    }

    public String getDvcid() {
        return dvcid;
    }

    public String getDvmid() {
        return dvmid;
    }
}
