/* Stand-in for FastBle's BleWriteCallback (com.clj.fastble, library not served). */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback {

    /** Once per packet written: its 1-based number, the packet count and the packet's bytes. */
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
