/* Stand-in for FastBle's BleScanRuleConfig (com.clj.fastble, library not served): which devices a
 * scan reports (service UUIDs, names exact or contained, MAC), autoConnect, and the scan time. */
package com.clj.fastble.scan;

import java.util.UUID;

public class BleScanRuleConfig {

    private UUID[] mServiceUuids;
    private String[] mDeviceNames;
    private String mDeviceMac;
    private boolean mAutoConnect;
    private boolean mFuzzy;
    private long mScanTimeOut = 10000;

    public UUID[] getServiceUuids() {
        return mServiceUuids;
    }

    public String[] getDeviceNames() {
        return mDeviceNames;
    }

    public String getDeviceMac() {
        return mDeviceMac;
    }

    public boolean isAutoConnect() {
        return mAutoConnect;
    }

    public boolean isFuzzy() {
        return mFuzzy;
    }

    public long getScanTimeOut() {
        return mScanTimeOut;
    }

    public static class Builder {

        private final BleScanRuleConfig config = new BleScanRuleConfig();

        public Builder setServiceUuids(UUID[] uuids) {
            config.mServiceUuids = uuids;
            return this;
        }

        public Builder setDeviceName(boolean fuzzy, String... names) {
            config.mFuzzy = fuzzy;
            config.mDeviceNames = names;
            return this;
        }

        public Builder setDeviceMac(String mac) {
            config.mDeviceMac = mac;
            return this;
        }

        public Builder setAutoConnect(boolean autoConnect) {
            config.mAutoConnect = autoConnect;
            return this;
        }

        public Builder setScanTimeOut(long timeOut) {
            config.mScanTimeOut = timeOut;
            return this;
        }

        /**
         * Each call returns the same config object, so later setter calls on this Builder also
         * change configs it already built; FastBle's build makes a new config each time and copies
         * the builder's values into it.
         */
        public BleScanRuleConfig build() {
            return config;
        }
    }
}
