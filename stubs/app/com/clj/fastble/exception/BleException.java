/* Stand-in for FastBle's BleException (com.clj.fastble, library not served): a failure's code and text. */
package com.clj.fastble.exception;

import java.io.Serializable;

public abstract class BleException implements Serializable {

    private final int code;
    private final String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return "BleException { code=" + code + ", description='" + description + "'}";
    }
}
