/*
 * Callback contract through which a listener is told of connection success or failure, transfer
 * progress, and notices that carry a DataCommand.
 */
package com.example.dahong.Bluetooth;

public interface BleCellBake {
    /**
     * 设备连接成功和数据传输完成通知
     */
    void notice(DataCommand dataCommand);

    /**
     * 设备连接成功
     */

    void lianjieOk();

    /**
     * 设备连接失败
     */

    void lianjieshibai();

    /**
     * 设备传输的进度
     */
    void progress(int progress);
}
