/*
 * Stores and looks up BluetoothModel records that pair a device's BLE address with its serial
 * number, through an ObjectBox Box taken from the application's BoxStore. Each operation fetches
 * the Box again, so this class keeps no state besides its lazily created singleton. Each lookup
 * builds an equality query on one property and returns the first match, or null when nothing
 * matches. If several records share a value, only the first returned is ever seen.
 */
package com.example.dahong.Bluetooth;

import android.util.Log;

import com.example.dahong.Aplication.myApplication;

import io.objectbox.Box;
import io.objectbox.query.Query;

import java.util.List;

public class BLEModelTool {

    //单例
    private static BLEModelTool instance;
    /**
     * Creates the shared instance on the first call; the null check and the assignment are not
     * synchronized.
     */
    public static BLEModelTool getInstance() {
        if (instance == null) {
            instance = new BLEModelTool();
        }
        return instance;
    }
    /**
     * 返回的是一个Box，对BluetoothModel 进行增删查改等操作
     * @return
     */
    public Box<BluetoothModel> getBluetoothModelBox(){
        Log.v("ZSC__","BluetoothModel == ");
        return myApplication.getInstence().getBoxStore().boxFor(BluetoothModel.class);
    }


    /**
     * 添加
     * @param bluetoothModel
     */
    public void addBluetoothModel(BluetoothModel bluetoothModel){
        // 蓝牙对象添加进Box盒子
        Box<BluetoothModel> bluetoothModelBox = myApplication.getInstence().getBoxStore().boxFor(BluetoothModel.class);
        // put inserts when the object's id is 0 and otherwise updates the row with that id, and
        // the assigned id is written back into the object.
        bluetoothModelBox.put(bluetoothModel);
    }
    /**
     * 删除
     * @param bluetoothModel
     */
    public void remove(BluetoothModel bluetoothModel) {
        BLEModelTool.getInstance().getBluetoothModelBox().remove(bluetoothModel);
    }


    /**
     * 查找
     * @param dvccode
     * @return
     */
    public BluetoothModel query(String dvccode) {
        Query<BluetoothModel> query =  BLEModelTool.getInstance().getBluetoothModelBox().query()
                .equal(BluetoothModel_.serialNumber, dvccode)
                .build();
        List<BluetoothModel> list = query.find();
        // An empty result means no record holds this serial number, and callers get null instead
        // of an exception.
        if (list.size() == 0) {
            return null;
        }

        return list.get(0);
    }




    /**
     * 通过蓝牙找序列号
     * @param BLEAddress
     * @return
     */
    public String querySerialNumber(String BLEAddress) {
        Query<BluetoothModel> query =  BLEModelTool.getInstance().getBluetoothModelBox().query()
                .equal(BluetoothModel_.blueToothAddress, BLEAddress)
                .build();

        List<BluetoothModel> list = query.find();
        if (list.size() == 0) {
            return null;
        }

        // Returns null both when no record has this address and when the matching record's
        // serialNumber field is null.
        return list.get(0).serialNumber;
    }

    /**
     * 通过序列号找蓝牙地址
     * @param serialNumber
     * @return
     */
    public String queryBlueToothAddress(String serialNumber) {
        Log.v("ZSC__","dvccode == " + serialNumber);
        Box<BluetoothModel> bluetoothModelBox = BLEModelTool.getInstance().getBluetoothModelBox();
        Log.v("ZSC__","bluetoothModelBox == " + bluetoothModelBox);
        Query<BluetoothModel> query =  bluetoothModelBox.query()
                .equal(BluetoothModel_.serialNumber, serialNumber)
                .build();
        List<BluetoothModel> list = query.find();
        Log.v("ZSC__","dvccode == " + serialNumber);
        //没有找到对应的序列号
        if (list.size() == 0) {
            return null;
        }

        // For a record stored with serial number "A1" and address X, a call with "A1" returns X,
        // and a call with an unknown number returns null from the check above.
        return list.get(0).blueToothAddress;
    }


}
