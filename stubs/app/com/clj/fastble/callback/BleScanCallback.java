/* Stand-in for FastBle's BleScanCallback (com.clj.fastble, library not served). */
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    /** Every result that passes the scan rule, repeats included. */
    public void onLeScan(BleDevice bleDevice) {
    }

    /** Each device the first time it is seen in this scan. */
    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
