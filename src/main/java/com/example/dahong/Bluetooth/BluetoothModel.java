/*
 * ObjectBox entity that stores one row per device, pairing its BLE address with its factory serial
 * number.
 */
package com.example.dahong.Bluetooth;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class BluetoothModel {
    @Id
    public long id;
    //设备的ble地址
    public String blueToothAddress;
    //设备出厂编号
    public String serialNumber;
}
