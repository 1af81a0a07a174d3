/* Stand-in for FastBle's BleException (com.clj.fastble, library not served): why an operation failed.
 * The app only logs it, so it carries a line of text. */
package com.clj.fastble.exception;

public class BleException {

    private final String text;

    public BleException(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "BLE failure: " + text;
    }
}
