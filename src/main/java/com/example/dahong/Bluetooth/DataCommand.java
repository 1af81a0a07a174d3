/*
 * Mutable carrier for one BLE command: the device, GATT service and characteristic, a command
 * code, write type, hex content string, high and low type bytes, and optional file bytes and
 * length. Each value is reachable both as a public field and through a getter and setter. Objects
 * of this type are what BleCellBake.notice delivers.
 */
package com.example.dahong.Bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.clj.fastble.data.BleDevice;

/**
 * 蓝牙连接之间传输的命令
 */

public class DataCommand {

    //device对象
    public BleDevice bleDevice;

    //BluetoothGattService对象
    public BluetoothGattService bluetoothGattService;

    //BluetoothGattCharacteristic 对象
    public BluetoothGattCharacteristic characteristic;

    //命令标签
    public int code;

    //蓝牙写出类型
    public int writeType;

    //16进制字符串
    public String content;

    //16进制的高八位类型
    public Byte typeH;

    //16进制的低八位类型
    public Byte typeL;

    //内容的Byte[] 可传可不传
    public byte[] fileData;

    //文件长度
    public int fileLen;

    /**
     * fileLen is set on its own and is not derived from fileData, so the two can disagree when
     * only one of them is updated.
     */
    public void setFileLen(int fileLen) {
        this.fileLen = fileLen;
    }

    public int getFileLen() {
        return fileLen;
    }

    /**
     * Only the array reference is stored, so changes the caller makes to the array later show up
     * through getFileData.
     */
    public void setFileData(byte[] fileData) {
        this.fileData = fileData;
    }

    public byte[] getFileData() {
        return fileData;
    }

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    /**
     * typeH is a boxed Byte that stays null until setTypeH is called, and unboxing a null value to
     * byte throws NullPointerException; the same holds for getTypeL.
     */
    public Byte getTypeH() {
        return typeH;
    }

    public Byte getTypeL() {
        return typeL;
    }

    public int getCode() {
        return code;
    }

    public int getWriteType() {
        return writeType;
    }

    public String getContent() {
        return content;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public BluetoothGattService getBluetoothGattService() {
        return bluetoothGattService;
    }

    public void setBleDevice(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public void setBluetoothGattService(BluetoothGattService bluetoothGattService) {
        this.bluetoothGattService = bluetoothGattService;
    }

    public void setCharacteristic(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTypeH(Byte typeH) {
        this.typeH = typeH;
    }
    public void setTypeL(Byte typeL) {
        this.typeL = typeL;
    }

    public void setWriteType(int writeType) {
        this.writeType = writeType;
    }
}
