/* Stand-in for FastBle's BleManager (com.clj.fastble, library not served): does FastBle's work over
 * android.bluetooth. Scans with BluetoothLeScanner under the scan rule, connects with connectGatt
 * (discoverServices, then onConnectSuccess), writes in 20-byte packets (the next one after the
 * previous write's onCharacteristicWrite, with the interval), subscribes with
 * setCharacteristicNotification plus the CCCD write, and hands notifications to the callback of
 * their characteristic. Every callback runs on the main looper. */
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleRssiCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleManager {

    /**
     * Packets are always 20 bytes here; FastBle also splits into 20-byte packets by default, but
     * lets the size be changed with BleManager.setSplitWriteNum, which this stub does not offer.
     */
    private static final int PACKET = 20;
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static BleManager instance;

    private Application context;
    private BleScanRuleConfig rule = new BleScanRuleConfig.Builder().build();
    private int reConnectCount = 0;
    private long reConnectInterval = 5000;
    private long connectOverTime = 10000;
    private int operateTimeout = 5000;
    private final Map<String, Conn> conns = new LinkedHashMap<>();
    private ScanCallback scanning;
    private BleScanCallback scanCallback;
    private List<BleDevice> scanList;

    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    /** Only the first Application counts; a host that starts a new Application gets a fresh manager state. */
    public void init(Application app) {
        if (app == null || app == context) {
            return;
        }
        if (context != null) {
            conns.clear();
            scanning = null;
        }
        context = app;
    }

    /**
     * The flag is ignored and nothing is ever logged, whereas FastBle's enableLog turns the
     * library's own logging on or off.
     */
    public BleManager enableLog(boolean enable) {
        return this;
    }

    public BleManager setReConnectCount(int count, long interval) {
        reConnectCount = count;
        reConnectInterval = interval;
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        connectOverTime = time;
        return this;
    }

    public BleManager setOperateTimeout(int time) {
        operateTimeout = time;
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        rule = config;
    }

    // ---------------------------------------------------------------- scan

    public void scan(final BleScanCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        final BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null || scanning != null) {
            post(() -> callback.onScanStarted(false), 0);
            return;
        }
        final BleScanRuleConfig r = rule;
        final List<BleDevice> list = new ArrayList<>();
        final ScanCallback sc = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                final BleDevice d = new BleDevice(result.getDevice(), result.getRssi(),
                        result.getScanRecord() == null ? null : result.getScanRecord().getBytes(), result.getTimestampNanos());
                final ScanCallback self = this;
                post(() -> {
                    if (scanning != self || !accepts(r, d)) {
                        return;
                    }
                    callback.onLeScan(d);
                    for (BleDevice e : list) {
                        if (e.getMac().equals(d.getMac())) {
                            return;
                        }
                    }
                    list.add(d);
                    callback.onScanning(d);
                }, 0);
            }
        };
        scanning = sc;
        scanCallback = callback;
        scanList = list;
        post(() -> callback.onScanStarted(true), 0);
        List<ScanFilter> filters = null;
        if (r.getServiceUuids() != null && r.getServiceUuids().length > 0) {
            filters = new ArrayList<>();
            for (UUID u : r.getServiceUuids()) {
                filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(u)).build());
            }
        }
        scanner.startScan(filters, new ScanSettings.Builder().build(), sc);
        if (r.getScanTimeOut() > 0) {
            post(() -> {
                if (scanning == sc) {
                    cancelScan();
                }
            }, r.getScanTimeOut());
        }
    }

    private static boolean accepts(BleScanRuleConfig r, BleDevice d) {
        String mac = r.getDeviceMac();
        if (mac != null && mac.length() > 0 && !mac.equalsIgnoreCase(d.getMac())) {
            return false;
        }
        String[] names = r.getDeviceNames();
        if (names == null || names.length == 0) {
            return true;
        }
        String name = d.getName();
        for (String n : names) {
            if (name != null && n != null && (r.isFuzzy() ? name.contains(n) : name.equals(n))) {
                return true;
            }
        }
        return false;
    }

    public void cancelScan() {
        final ScanCallback sc = scanning;
        if (sc == null) {
            return;
        }
        scanning = null;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled() && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().stopScan(sc);
        }
        final BleScanCallback cb = scanCallback;
        final List<BleDevice> list = scanList;
        post(() -> cb.onScanFinished(list), 0);
    }

    // ---------------------------------------------------------------- connection

    public BluetoothGatt connect(String mac, BleGattCallback callback) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        return connect(new BleDevice(device, 0, null, 0), callback);
    }

    /**
     * A null callback is not checked here and fails only when a callback is first used, whereas
     * FastBle's connect throws IllegalArgumentException at once for a null BleGattCallback.
     */
    public BluetoothGatt connect(final BleDevice bleDevice, final BleGattCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            post(() -> callback.onConnectFail(bleDevice, err("Bluetooth is off")), 0);
            return null;
        }
        Conn old = conns.get(bleDevice.getMac());
        if (old != null && old.gatt != null) {
            old.drop();
        }
        Conn c = new Conn(bleDevice, callback);
        conns.put(bleDevice.getMac(), c);
        c.open();
        return c.gatt;
    }

    public boolean isConnected(BleDevice bleDevice) {
        return live(bleDevice) != null;
    }

    public void disconnect(BleDevice bleDevice) {
        Conn c = live(bleDevice);
        if (c != null) {
            c.active = true;
            c.gatt.disconnect();
        }
    }

    public void disconnectAllDevice() {
        for (Conn c : new ArrayList<>(conns.values())) {
            disconnect(c.device);
        }
    }

    public List<BleDevice> getAllConnectedDevice() {
        if (context == null) {
            return null;
        }
        List<BleDevice> list = new ArrayList<>();
        for (Conn c : conns.values()) {
            if (c.connected) {
                list.add(c.device);
            }
        }
        return list;
    }

    public BluetoothGatt getBluetoothGatt(BleDevice bleDevice) {
        Conn c = live(bleDevice);
        return c == null ? null : c.gatt;
    }

    private Conn live(BleDevice bleDevice) {
        Conn c = bleDevice == null ? null : conns.get(bleDevice.getMac());
        return c != null && c.connected ? c : null;
    }

    // ---------------------------------------------------------------- operations

    public void write(BleDevice bleDevice, String uuidService, String uuidWrite, byte[] data, BleWriteCallback callback) {
        write(bleDevice, uuidService, uuidWrite, data, true, true, 0, callback);
    }

    public void write(BleDevice bleDevice, String uuidService, String uuidWrite, byte[] data, boolean split,
                      boolean sendNextWhenLastSuccess, long intervalBetweenTwoPackage, final BleWriteCallback callback) {
        Conn c = live(bleDevice);
        BluetoothGattCharacteristic ch = c == null ? null : c.find(uuidService, uuidWrite);
        String fault = c == null ? "device not connected" : data == null || data.length == 0 ? "no data to write"
                : ch == null || (ch.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) == 0 ? "characteristic cannot be written" : null;
        if (fault != null) {
            post(() -> callback.onWriteFailure(err(fault)), 0);
            return;
        }
        List<byte[]> packets = new ArrayList<>();
        for (int i = 0; i < data.length; i += split ? PACKET : data.length) {
            byte[] p = new byte[Math.min(split ? PACKET : data.length, data.length - i)];
            System.arraycopy(data, i, p, 0, p.length);
            packets.add(p);
        }
        Writer w = new Writer(c, ch, packets, sendNextWhenLastSuccess, intervalBetweenTwoPackage, callback);
        c.writers.put(ch.getUuid(), w);
        w.send();
    }

    public void notify(BleDevice bleDevice, String uuidService, String uuidNotify, final BleNotifyCallback callback) {
        Conn c = live(bleDevice);
        BluetoothGattCharacteristic ch = c == null ? null : c.find(uuidService, uuidNotify);
        if (ch == null || (ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) {
            post(() -> callback.onNotifyFailure(err("characteristic cannot notify")), 0);
            return;
        }
        c.notifies.put(ch.getUuid(), callback);
        BluetoothGattDescriptor d = ch.getDescriptor(CCCD);
        String fault = !c.gatt.setCharacteristicNotification(ch, true) ? "notifications could not be turned on"
                : d == null ? "characteristic has no notification descriptor" : null;
        if (fault == null) {
            d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            c.pendingNotify.put(ch.getUuid(), callback);
            if (!c.gatt.writeDescriptor(d)) {
                c.pendingNotify.remove(ch.getUuid());
                fault = "notification descriptor write refused";
            }
        }
        if (fault != null) {
            final String f = fault;
            post(() -> callback.onNotifyFailure(err(f)), 0);
            return;
        }
        final Conn conn = c;
        final UUID key = ch.getUuid();
        post(() -> {
            if (conn.pendingNotify.get(key) == callback) {
                conn.pendingNotify.remove(key);
                callback.onNotifyFailure(err("no answer in time"));
            }
        }, operateTimeout);
    }

    public boolean stopNotify(BleDevice bleDevice, String uuidService, String uuidNotify) {
        Conn c = live(bleDevice);
        BluetoothGattCharacteristic ch = c == null ? null : c.find(uuidService, uuidNotify);
        if (ch == null || (ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0
                || !c.gatt.setCharacteristicNotification(ch, false)) {
            return false;
        }
        BluetoothGattDescriptor d = ch.getDescriptor(CCCD);
        if (d != null) {
            d.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            if (!c.gatt.writeDescriptor(d)) {
                return false;
            }
        }
        c.notifies.remove(ch.getUuid());
        return true;
    }

    public void readRssi(BleDevice bleDevice, final BleRssiCallback callback) {
        Conn c = live(bleDevice);
        if (c == null || !c.gatt.readRemoteRssi()) {
            post(() -> callback.onRssiFailure(err("RSSI read refused")), 0);
        } else {
            c.rssiCallback = callback;
        }
    }

    public void setMtu(BleDevice bleDevice, int mtu, final BleMtuChangedCallback callback) {
        Conn c = live(bleDevice);
        if (c == null || mtu > 512 || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !c.gatt.requestMtu(mtu)) {
            post(() -> callback.onSetMTUFailure(err("MTU request refused")), 0);
        } else {
            c.mtuCallback = callback;
        }
    }

    // ---------------------------------------------------------------- internals

    private static void post(Runnable r, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delay);
    }

    private static BleException err(String text) {
        return new BleException(text);
    }

    private static UUID uuid(String s) {
        return UUID.fromString(s);
    }

    /** One device's GATT link and its pending work; the GATT callbacks hop to the main looper. */
    private class Conn extends BluetoothGattCallback {

        final BleDevice device;
        final BleGattCallback callback;
        BluetoothGatt gatt;
        boolean connected;
        boolean active;
        int retries = reConnectCount;
        final Map<UUID, Writer> writers = new HashMap<>();
        final Map<UUID, BleNotifyCallback> notifies = new HashMap<>();
        final Map<UUID, BleNotifyCallback> pendingNotify = new HashMap<>();
        BleRssiCallback rssiCallback;
        BleMtuChangedCallback mtuCallback;

        Conn(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        void open() {
            callback.onStartConnect();
            BluetoothDevice d = device.getDevice();
            gatt = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? d.connectGatt(context, rule.isAutoConnect(), this, BluetoothDevice.TRANSPORT_LE)
                    : d.connectGatt(context, rule.isAutoConnect(), this);
            final BluetoothGatt g = gatt;
            post(() -> {
                if (g == gatt && !connected) {
                    failed("no connection in time");
                }
            }, connectOverTime);
        }

        /** Forgets this link without telling anyone (it is being replaced). */
        void drop() {
            BluetoothGatt g = gatt;
            gatt = null;
            connected = false;
            g.disconnect();
            g.close();
        }

        void failed(String why) {
            drop();
            if (retries-- > 0) {
                post(() -> {
                    if (conns.get(device.getMac()) == this) {
                        open();
                    }
                }, reConnectInterval);
            } else {
                if (conns.get(device.getMac()) == this) {
                    conns.remove(device.getMac());
                }
                callback.onConnectFail(device, err(why));
            }
        }

        BluetoothGattCharacteristic find(String service, String characteristic) {
            BluetoothGattService s = gatt.getService(uuid(service));
            return s == null ? null : s.getCharacteristic(uuid(characteristic));
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            post(() -> {
                if (g != gatt) {
                    return;
                }
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    if (!connected && !g.discoverServices()) {
                        failed("service discovery could not start");
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (connected) {
                        gatt = null;
                        connected = false;
                        g.close();
                        if (conns.get(device.getMac()) == this) {
                            conns.remove(device.getMac());
                        }
                        callback.onDisConnected(active, device, g, status);
                    } else {
                        failed("link lost, status " + status);
                    }
                }
            }, 0);
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            post(() -> {
                if (g != gatt || connected) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    connected = true;
                    callback.onConnectSuccess(device, g, status);
                } else {
                    failed("service discovery failed, status " + status);
                }
            }, 0);
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt g, final BluetoothGattCharacteristic ch, final int status) {
            post(() -> {
                Writer w = writers.get(ch.getUuid());
                if (g == gatt && w != null) {
                    w.written(status);
                }
            }, 0);
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt g, final BluetoothGattDescriptor d, final int status) {
            post(() -> {
                BleNotifyCallback cb = pendingNotify.remove(d.getCharacteristic().getUuid());
                if (g != gatt || cb == null) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    cb.onNotifySuccess();
                } else {
                    cb.onNotifyFailure(err("GATT status " + status));
                }
            }, 0);
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt g, final BluetoothGattCharacteristic ch) {
            final byte[] value = ch.getValue() == null ? null : ch.getValue().clone();
            post(() -> {
                BleNotifyCallback cb = notifies.get(ch.getUuid());
                if (g == gatt && cb != null) {
                    cb.onCharacteristicChanged(value);
                }
            }, 0);
        }

        @Override
        public void onReadRemoteRssi(final BluetoothGatt g, final int rssi, final int status) {
            post(() -> {
                BleRssiCallback cb = rssiCallback;
                rssiCallback = null;
                if (cb != null && status == BluetoothGatt.GATT_SUCCESS) {
                    cb.onRssiSuccess(rssi);
                } else if (cb != null) {
                    cb.onRssiFailure(err("GATT status " + status));
                }
            }, 0);
        }

        @Override
        public void onMtuChanged(final BluetoothGatt g, final int mtu, final int status) {
            post(() -> {
                BleMtuChangedCallback cb = mtuCallback;
                mtuCallback = null;
                if (cb != null && status == BluetoothGatt.GATT_SUCCESS) {
                    cb.onMtuChanged(mtu);
                } else if (cb != null) {
                    cb.onSetMTUFailure(err("GATT status " + status));
                }
            }, 0);
        }
    }

    /** One write, split into packets; each packet waits for the previous one's write report. */
    private class Writer {

        final Conn conn;
        final BluetoothGattCharacteristic ch;
        final List<byte[]> packets;
        final boolean nextOnSuccess;
        final long interval;
        final BleWriteCallback callback;
        int sent;
        int done;

        Writer(Conn conn, BluetoothGattCharacteristic ch, List<byte[]> packets, boolean nextOnSuccess, long interval,
               BleWriteCallback callback) {
            this.conn = conn;
            this.ch = ch;
            this.packets = packets;
            this.nextOnSuccess = nextOnSuccess;
            this.interval = interval;
            this.callback = callback;
        }

        boolean current() {
            return conn.connected && conn.writers.get(ch.getUuid()) == this;
        }

        void send() {
            if (!current() || sent >= packets.size()) {
                return;
            }
            ch.setValue(packets.get(sent));
            final int n = ++sent;
            if (!conn.gatt.writeCharacteristic(ch)) {
                fail("packet write refused");
                return;
            }
            if (!nextOnSuccess) {
                post(this::send, interval);
            }
            post(() -> {
                if (current() && done < n) {
                    fail("no answer in time");
                }
            }, operateTimeout);
        }

        void written(int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                fail("GATT status " + status);
                return;
            }
            byte[] p = packets.get(done++);
            if (done == packets.size()) {
                conn.writers.remove(ch.getUuid());
            } else if (nextOnSuccess) {
                post(this::send, interval);
            }
            callback.onWriteSuccess(done, packets.size(), p);
        }

        void fail(String why) {
            conn.writers.remove(ch.getUuid());
            post(() -> callback.onWriteFailure(err(why)), 0);
        }
    }
}
