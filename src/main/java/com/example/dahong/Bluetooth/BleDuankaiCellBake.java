/*
 * Single-method callback that a listener implements to learn that a device connection has dropped.
 */
package com.example.dahong.Bluetooth;

public interface BleDuankaiCellBake {
    /**
     * 设备断开连接回调
     */

    void lianjieduankai();
}
