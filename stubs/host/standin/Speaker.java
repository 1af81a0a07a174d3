/*
 * Stand-in for the WL80 greeter speaker (a device): plugged into Robolectric's Bluetooth shadows, it
 * advertises as "WL80-<last 4 of its SN>" and, on connect, offers the GATT services ff60 (write ff61,
 * notify ff62: commands), ff40 (ff41/ff42: audio upload), ae80 (ae81/ae82: Wi-Fi setup) and ff50.
 * It reassembles the app's frames (frame A: 4A 4C, u16 length, type, JSON, CRC-16/XMODEM, FF;
 * frame B: the audio upload with its u32 length, JSON header and file bytes) and answers in frame A
 * as notifications of at most 20 bytes. It keeps real state: serial number, audio files, ring
 * cases, volume and trigger settings and the last Wi-Fi credentials.
 * Use: Speaker s = Speaker.inRange("C8:47:8C:00:00:01", "WL80A0001"); inside a Robolectric test.
 */
package standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Speaker {

    /** Storage for audio files; getDisk answers the free part of it in percent. */
    public static final long CAPACITY = 16L << 20;
    private static final String[] CASE_FIELDS = {"caseId", "ringName", "caseDay", "startTime", "endTime",
            "activeCase", "volume", "activeType", "activeTimeOne", "activeTimeTwo"};

    private final String mac;
    private final String sn;
    private final String name;
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, JSONObject> cases = new LinkedHashMap<>();
    private int volume = 60;
    private int activeType = 1;
    private int activeTimeOne = 3;
    private int activeTimeTwo = 2;
    private String wifiSsid;
    private String played;
    private String wifiPass;
    private boolean wifiSetup = true;
    private String refused;

    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private boolean connected;
    private final Map<UUID, BluetoothGattCharacteristic> chars = new HashMap<>();
    private final Map<UUID, ByteArrayOutputStream> inbox = new HashMap<>();

    private Speaker(String mac, String sn) {
        this.mac = mac;
        this.sn = sn;
        this.name = "WL80-" + sn.substring(Math.max(0, sn.length() - 4));
    }

    /** Switches Bluetooth on and puts a speaker in range: scans find it, connectGatt reaches it. */
    public static Speaker inRange(String mac, String sn) {
        Speaker s = new Speaker(mac, sn);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ((ShadowBluetoothAdapter) Shadow.extract(adapter)).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        shadow.setName(s.name);
        shadow.setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadow.setGattConnectionInterceptor(s::attach);
        ByteArrayOutputStream adv = new ByteArrayOutputStream();
        byte[] n = s.name.getBytes(StandardCharsets.UTF_8);
        adv.write(new byte[] {2, 0x01, 0x06, 9, 0x03, 0x60, (byte) 0xff, 0x40, (byte) 0xff, (byte) 0x80, (byte) 0xae,
                0x50, (byte) 0xff, (byte) (n.length + 1), 0x09}, 0, 15);
        adv.write(n, 0, n.length);
        ScanRecord record = ScanRecord.parseFromBytes(adv.toByteArray());
        ((ShadowBluetoothLeScanner) Shadow.extract(adapter.getBluetoothLeScanner()))
                .addScanResult(new ScanResult(device, record, -55, SystemClock.elapsedRealtimeNanos()));
        return s;
    }

    /** Starting state: a file it already holds, e.g. ("欢迎光临.mp3", bytes). */
    public Speaker withFile(String fileName, byte[] data) {
        files.put(fileName, data);
        return this;
    }

    /** Starting state: a ring case with the fields getCase lists (caseId, ringName, caseDay, ...). */
    public Speaker withCase(JSONObject c) {
        cases.put(c.optString("caseId"), c);
        return this;
    }

    /** Starting state: system volume (0..100), trigger type (1 sensor, 2 timed) and both intervals (s). */
    public Speaker withSettings(int volume, int activeType, int activeTimeOne, int activeTimeTwo) {
        this.volume = volume;
        this.activeType = activeType;
        this.activeTimeOne = activeTimeOne;
        this.activeTimeTwo = activeTimeTwo;
        return this;
    }

    /** A model without the Wi-Fi setup service (ae80). */
    public Speaker withoutWifiSetup() {
        wifiSetup = false;
        return this;
    }

    /** From now on answers this command (e.g. "getCase") with status 1, as a busy speaker does. */
    public Speaker refusing(String cmd) {
        refused = cmd;
        return this;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public boolean isConnected() {
        return connected;
    }

    /** File names in storage order, e.g. "欢迎光临.mp3". */
    public List<String> getFileNames() {
        return new ArrayList<>(files.keySet());
    }

    public byte[] getFile(String fileName) {
        return files.get(fileName);
    }

    /** The file it last played on a try command, or null. */
    public String getPlayed() {
        return played;
    }

    /** Free storage in percent, as getDisk answers it. */
    public int getDiskFree() {
        return (int) ((CAPACITY - used()) * 100 / CAPACITY);
    }

    private long used() {
        long used = 0;
        for (byte[] f : files.values()) {
            used += f.length;
        }
        return used;
    }

    /** Ring cases by caseId, as stored (with activeCase 1 or 0). */
    public Map<String, JSONObject> getCases() {
        return cases;
    }

    public int getVolume() {
        return volume;
    }

    public int getActiveType() {
        return activeType;
    }

    public int getActiveTimeTwo() {
        return activeTimeTwo;
    }

    public String getWifiSsid() {
        return wifiSsid;
    }

    public String getWifiPass() {
        return wifiPass;
    }

    // ---------------------------------------------------------------- radio

    private static UUID id(String short16) {
        return UUID.fromString("0000" + short16 + "-0000-1000-8000-00805f9b34fb");
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** A new connectGatt to this speaker: offer the services, listen to writes, report the connection. */
    private void attach(BluetoothGatt g) {
        final ShadowBluetoothGatt shadow = Shadow.extract(g);
        chars.clear();
        inbox.clear();
        service(shadow, "ff60", "ff61", "ff62");
        service(shadow, "ff40", "ff41", "ff42");
        if (wifiSetup) {
            service(shadow, "ae80", "ae81", "ae82");
        }
        service(shadow, "ff50", null, null);
        gatt = g;
        app = shadow.getGattCallback();
        shadow.setGattCallback(new Link(app));
        post(() -> {
            if (gatt == g) {
                shadow.notifyConnection(mac);
            }
        });
    }

    private void service(ShadowBluetoothGatt shadow, String svc, String write, String notify) {
        BluetoothGattService s = new BluetoothGattService(id(svc), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        if (write != null) {
            BluetoothGattCharacteristic w = new BluetoothGattCharacteristic(id(write), BluetoothGattCharacteristic.PROPERTY_WRITE
                    | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
            s.addCharacteristic(w);
            chars.put(w.getUuid(), w);
        }
        if (notify != null) {
            BluetoothGattCharacteristic n = new BluetoothGattCharacteristic(id(notify), BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_READ);
            n.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            s.addCharacteristic(n);
            chars.put(n.getUuid(), n);
            shadow.allowCharacteristicNotification(n);
        }
        shadow.addDiscoverableService(s);
    }

    /** Sits between the shadow and the app's callback: the speaker sees every write it acknowledges. */
    private class Link extends BluetoothGattCallback {

        private final BluetoothGattCallback to;

        Link(BluetoothGattCallback to) {
            this.to = to;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (g == gatt) {
                connected = newState == BluetoothProfile.STATE_CONNECTED;
            }
            to.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            to.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] packet = c.getValue().clone();
            to.onCharacteristicWrite(g, c, status);
            if (g == gatt) {
                receive(c.getUuid(), packet);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            to.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            to.onReadRemoteRssi(g, rssi, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            to.onMtuChanged(g, mtu, status);
        }
    }

    // ---------------------------------------------------------------- frames

    private static int u16(byte[] b, int i) {
        return (b[i] & 0xff) << 8 | (b[i + 1] & 0xff);
    }

    /** CRC-16/XMODEM over b[from..to). */
    static int crc(byte[] b, int from, int to) {
        int crc = 0;
        for (int i = from; i < to; i++) {
            crc ^= (b[i] & 0xff) << 8;
            for (int k = 0; k < 8; k++) {
                crc = ((crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1) & 0xffff;
            }
        }
        return crc;
    }

    static byte[] frameA(String json, byte typeH) {
        byte[] c = json.getBytes(StandardCharsets.UTF_8);
        byte[] f = new byte[c.length + 9];
        f[0] = 0x4A;
        f[1] = 0x4C;
        f[2] = (byte) ((c.length + 2) >> 8);
        f[3] = (byte) (c.length + 2);
        f[4] = typeH;
        f[5] = 0x01;
        System.arraycopy(c, 0, f, 6, c.length);
        int crc = crc(f, 2, c.length + 6);
        f[c.length + 6] = (byte) (crc >> 8);
        f[c.length + 7] = (byte) crc;
        f[c.length + 8] = (byte) 0xff;
        return f;
    }

    /** Collects the packets written on one characteristic until a whole frame is there. */
    private void receive(UUID chr, byte[] packet) {
        ByteArrayOutputStream buf = inbox.get(chr);
        if (buf == null) {
            inbox.put(chr, buf = new ByteArrayOutputStream());
        }
        if (buf.size() == 0 && (packet.length < 2 || packet[0] != 0x4A || packet[1] != 0x4C)) {
            return;
        }
        buf.write(packet, 0, packet.length);
        byte[] b = buf.toByteArray();
        boolean audio = chr.equals(id("ff41"));
        if (b.length < (audio ? 6 : 4)) {
            return;
        }
        long total = audio ? ((long) u16(b, 2) << 16 | u16(b, 4)) + 11 : u16(b, 2) + 7;
        if (b.length < total) {
            return;
        }
        buf.reset();
        int t = (int) total;
        if ((b[t - 1] & 0xff) != 0xff || crc(b, 2, t - 3) != u16(b, t - 3)) {
            System.err.println("Speaker: dropped a frame with a bad CRC or end byte");
            return;
        }
        if (audio) {
            int n = u16(b, 8);
            upload(new String(b, 10, n, StandardCharsets.UTF_8), Arrays.copyOfRange(b, 10 + n, t - 3));
        } else if (chr.equals(id("ae81"))) {
            wifi(new String(b, 6, t - 9, StandardCharsets.UTF_8), b[4]);
        } else if (chr.equals(id("ff61"))) {
            command(new String(b, 6, t - 9, StandardCharsets.UTF_8), b[4]);
        }
    }

    /** Sends a frame-A reply on a notify characteristic in packets of at most 20 bytes. */
    private void reply(String notify, byte typeH, JSONObject out) {
        String text = out.toString();
        byte[] f = frameA(text, typeH);
        // A packet after the first must not begin with 4A 4C (the app would take it for a new
        // frame): leading blanks before the JSON shift the packet borders.
        for (int k = 0; k < 20 && badSplit(f); k++) {
            text = " " + text;
            f = frameA(text, typeH);
        }
        final BluetoothGattCharacteristic ch = chars.get(id(notify));
        final BluetoothGatt g = gatt;
        final BluetoothGattCallback cb = app;
        for (int i = 0; i < f.length; i += 20) {
            final byte[] p = Arrays.copyOfRange(f, i, Math.min(f.length, i + 20));
            post(() -> {
                if (g == gatt && connected) {
                    ch.setValue(p);
                    cb.onCharacteristicChanged(g, ch, p);
                }
            });
        }
    }

    private static boolean badSplit(byte[] f) {
        for (int i = 20; i + 1 < f.length; i += 20) {
            if (f[i] == 0x4A && f[i + 1] == 0x4C) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- behaviour

    private static JSONObject status(String s, String msg) {
        try {
            JSONObject o = new JSONObject().put("status", s);
            return msg == null ? o : o.put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String s, String cn) throws Exception {
        return "0".equals(cn) ? URLDecoder.decode(s, "UTF-8") : s;
    }

    /** A file's name without its ".mp3" in either case: the name the app shows, and the ring's id. */
    private static String bare(String file) {
        return file.replaceFirst("(?i)\\.mp3$", "");
    }

    private String findFile(String nm) {
        for (String f : files.keySet()) {
            if (f.equals(nm) || bare(f).equals(nm)) {
                return f;
            }
        }
        return null;
    }

    private void upload(String header, byte[] data) {
        JSONObject out;
        try {
            JSONObject h = new JSONObject(header);
            String file = decode(h.getString("ringName"), h.optString("cn")) + ".mp3";
            byte[] old = files.remove(file);
            if (used() + data.length > CAPACITY) {
                if (old != null) {
                    files.put(file, old);
                }
                out = status("1", "disk full");
            } else {
                files.put(file, data);
                out = status("0", null);
            }
        } catch (Exception e) {
            out = status("1", "bad header");
        }
        reply("ff42", (byte) 0x20, out);
    }

    private void wifi(String content, byte typeH) {
        try {
            JSONObject j = new JSONObject(content);
            wifiSsid = decode(j.optString("ssid"), j.optString("cn"));
            wifiPass = j.optString("pass");
            reply("ae82", typeH, status("0", null));
        } catch (Exception e) {
            System.err.println("Speaker: bad Wi-Fi setup " + content);
        }
    }

    private void command(String content, byte typeH) {
        JSONObject out;
        try {
            out = answer(new JSONObject(content));
        } catch (Exception e) {
            out = status("1", "bad command");
        }
        reply("ff62", typeH, out);
    }

    private JSONObject answer(JSONObject in) throws Exception {
        String cmd = in.optString("cmd");
        Object parm = in.opt("parm");
        JSONObject p = parm instanceof JSONObject ? (JSONObject) parm : null;
        JSONObject ok = status("0", null);
        if (cmd.equals(refused)) {
            return status("1", "busy");
        }
        switch (cmd) {
            case "getSn":
                return ok.put("parm", sn);
            case "getAudioList": {
                JSONArray list = new JSONArray();
                for (String f : files.keySet()) {
                    list.put(new JSONObject().put("id", bare(f)).put("name", f));
                }
                return ok.put("list", list);
            }
            case "getDisk":
                return ok.put("disk", getDiskFree());
            case "try":
            case "deleteRing": {
                String f = findFile(decode(p.getString("nm"), p.optString("cn")));
                if (f == null) {
                    return status("1", "no such file");
                }
                if (cmd.equals("deleteRing")) {
                    files.remove(f);
                } else {
                    played = f;
                }
                return ok;
            }
            case "sysVolume":
                if (p != null) {
                    activeType = p.optInt("activeType", activeType);
                    activeTimeOne = p.optInt("activeTimeOne", activeTimeOne);
                    activeTimeTwo = p.optInt("activeTimeTwo", activeTimeTwo);
                    volume = p.optInt("volume", volume);
                } else {
                    volume = Integer.parseInt(String.valueOf(parm).trim());
                }
                return ok;
            case "getSysVolume":
                return ok.put("parm", volume).put("info", new JSONObject().put("activeType", activeType)
                        .put("volume", String.valueOf(volume)).put("activeTimeOne", activeTimeOne).put("activeTimeTwo", activeTimeTwo));
            case "addCase":
            case "editCase":
            case "singleCase": {
                JSONObject c = new JSONObject(p.toString());
                String caseId = c.getString("caseId");
                for (String k : new String[] {"ringName", "caseName"}) {
                    if (c.has(k)) {
                        c.put(k, decode(c.getString(k), c.optString("cn")));
                    }
                }
                JSONObject old = cases.get(caseId);
                c.put("activeCase", old == null ? 1 : old.optInt("activeCase", 1));
                cases.put(caseId, c);
                return ok;
            }
            case "getCase": {
                JSONArray list = new JSONArray();
                for (JSONObject c : cases.values()) {
                    JSONObject e = new JSONObject();
                    for (String k : CASE_FIELDS) {
                        e.put(k, c.has(k) ? c.get(k) : "");
                    }
                    e.put("activeCase", c.optInt("activeCase", 1));
                    list.put(e);
                }
                return ok.put("list", list);
            }
            case "activeCase":
            case "closeCase": {
                JSONObject c = cases.get(String.valueOf(parm));
                if (c == null) {
                    return status("1", "no such case");
                }
                c.put("activeCase", cmd.equals("activeCase") ? 1 : 0);
                return ok;
            }
            case "deleteCase":
                return cases.remove(p.getString("caseId")) == null ? status("1", "no such case") : ok;
            default:
                return status("1", "unknown command");
        }
    }
}
