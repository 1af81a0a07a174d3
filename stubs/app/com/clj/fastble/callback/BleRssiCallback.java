/* Stand-in for FastBle's BleRssiCallback (com.clj.fastble, library not served). */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleRssiCallback {

    public abstract void onRssiFailure(BleException exception);

    public abstract void onRssiSuccess(int rssi);
}
