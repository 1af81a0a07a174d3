/*
 * Immutable record of one device, holding its merchant, community and device ids, factory serial
 * number, physical id, name, and the stock-in and stock-out users or addresses. All values are
 * strings set once through the constructor. dvccode is the same kind of serial number that
 * BLEModelTool maps to a BLE address.
 */
package com.example.dahong.Data;

public class DevicesData {
    //商户号
    private String merid;
    //小区id
    private String shopid;
    //设备的唯一标识
    private String dvcid;
    //设备的出厂编号
    private String dvccode;
    //设备的物理id
    private String  dvmid;
    //设备的名字
    private String name;
    //入库用户或者地址
    private String inusers;
    //出库用户或者地址
    private String outusers;

    /**
     * All eight parameters are Strings taken by position, so swapping two still compiles. The
     * order is merid, shopid, dvcid, dvccode, dvmid, name, inusers, outusers.
     */
    public DevicesData(String merid, String shopid, String dvcid, String dvccode, String dvmid, String name, String inusers, String outusers) {
        this.merid = merid;
        this.shopid = shopid;
        this.dvcid = dvcid;
        this.dvccode = dvccode;
        this.dvmid = dvmid;
        this.name = name;
        this.inusers = inusers;
        this.outusers = outusers;
    }

    public String getInusers() {
        return inusers;
    }

    public String getOutusers() {
        return outusers;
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
