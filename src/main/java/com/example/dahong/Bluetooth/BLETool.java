/*
 * Holds the app's single Bluetooth Low Energy link to the device, built on the FastBle BleManager.
 * It checks location permission and GPS, installs a scan rule, connects by MAC address and, on
 * connect, stores the GATT service and characteristic handles it finds for the network, audio,
 * flow and command channels. Commands are wrapped in a frame (0x4A 0x4C header, big-endian length,
 * two type bytes, payload, CRC-16 with polynomial 0x1021, 0xFF tail) and written in split packets,
 * while audio files use a wider frame with a four-byte length. Replies arrive as notifications,
 * are reassembled in shared fields, parsed by getCommandMsg and passed to the listener set by
 * setBleCellBake. A connection must have succeeded before any send or notify call, since these
 * read the stored handles.
 */
package com.example.dahong.Bluetooth;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleRssiCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.HexUtil;
import com.example.dahong.AddBleDev.SaoMiaoBleActivity;
import com.example.dahong.Aplication.myApplication;
import com.example.dahong.NewHome.NewHomeActivity;
import com.example.dahong.Tool.SharedHelper;
import com.example.dahong.Tool.UserManage;
import com.lzy.okgo.utils.HttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class BLETool {

    /**
     * 打开GPS的请求码
     */
    private static final int REQUEST_CODE_OPEN_GPS = 1;
    /**
     * 定位权限的请求码
     */
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 2;
    /**
     * Shared singleton created by getInstance. Every BLETool.getInstance(mContext) call inside the
     * callbacks below returns this same object, so the setters those callbacks call write into the
     * instance that is running them.
     */
    private static BLETool instance;
    /**
     * Context from the first getInstance call or from setContext, used by setBleDevice to save the
     * MAC. It is separate from mContext, which must be an Activity.
     */
    public Context context;
    /**
     * GATT handle of the current connection, assigned on connect success. sendCommand returns
     * without writing while it is null, and sendAudioData calls it directly.
     */
    public BluetoothGatt bluetoothGatt;
    /**
     * These service and characteristic fields are filled only by the service walk in connect. A
     * channel whose service the device lacks keeps its previous value, which is null on a fresh
     * instance.
     */
    private BluetoothGattService networkGattService;
    private BluetoothGattCharacteristic networkWriteGattCharacteristic;
    private BluetoothGattCharacteristic networkNotifyGattCharacteristic;
    private BluetoothGattService audioGattService;
    private BluetoothGattCharacteristic audioWriteGattCharacteristic;
    private BluetoothGattCharacteristic audioNotifyGattCharacteristic;
    /**
     * For the ff50 service, connect stores only the service handle and never sets these two
     * characteristics. Their getters therefore return null unless the setters are called.
     */
    private BluetoothGattService liuLiangGattService;
    private BluetoothGattCharacteristic liuLiangWriteGattCharacteristic;
    private BluetoothGattCharacteristic liuLiangNotifyGattCharacteristic;
    private BluetoothGattService minLingGattService;
    private BluetoothGattCharacteristic minLingWriteGattCharacteristic;
    private BluetoothGattCharacteristic minLingNotifyGattCharacteristic;
    /**
     * Reassembly state for a reply frame longer than one notification, shared by the command and
     * audio notify handlers. totalLength is the frame size announced in the header and nowReading
     * is the count of bytes copied so far. Both handlers run on the UI thread through
     * HttpUtils.runOnUiThread, so their updates never interleave. However, a frame header arriving
     * on either channel restarts the buffer.
     */
    private byte[] cellBakeData;
    private int nowReading;
    private int totalLength;

    public BluetoothGattService getNetworkGattService(BluetoothGattService  service){
        return networkGattService;
    }

    public BluetoothGattCharacteristic getNetworkWriteGattCharacteristic(){
        return  networkWriteGattCharacteristic;
    }

    public BluetoothGattCharacteristic getNetworkNotifyGattCharacteristic(){
        return  networkNotifyGattCharacteristic;
    }

    public BluetoothGattService  getAudioGattService(){
        return audioGattService;
    }

    public BluetoothGattCharacteristic getAudioWriteGattCharacteristic(){
        return audioWriteGattCharacteristic;
    }

    public BluetoothGattCharacteristic getAudioNotifyGattCharacteristic(){
        return audioNotifyGattCharacteristic;
    }

    public BluetoothGattService  getLiuLiangGattService(){
        return liuLiangGattService;
    }

    public BluetoothGattCharacteristic getLiuLiangWriteGattCharacteristic(){
        return liuLiangWriteGattCharacteristic;
    }

    public BluetoothGattCharacteristic getLiuLiangNotifyGattCharacteristic(){
        return liuLiangNotifyGattCharacteristic;
    }

    public  BluetoothGattService  getMinLingGattService(){
        return minLingGattService;
    }

    public BluetoothGattCharacteristic getMinLingWriteGattCharacteristic(){
        return minLingWriteGattCharacteristic;
    }

    public BluetoothGattCharacteristic getMinLingNotifyGattCharacteristic(){
        return minLingNotifyGattCharacteristic;
    }

    public BluetoothGatt  getBluetoothGatt(){
        return bluetoothGatt;
    }

    /**
     * Receives parsed replies through notice and write progress through progress, from
     * sendCommand, sendAudioData, noticeWriteFailure and both notify handlers. Every one of those
     * calls null-checks it.
     */
    private BleCellBake bleCellBake;
    /**
     * Called by the public connect when the link drops, and by the private connect on success.
     * Both places null-check it.
     */
    public BleDuankaiCellBake bleDuankaiCellBake; //蓝牙断开回调


    /**
     * Lazily creates the singleton without synchronization, so the first call should come from a
     * single thread. The context argument is stored only on that first call. Later calls ignore it
     * and return the existing instance, so use setContext to replace it.
     */
    public static BLETool getInstance(Context context) {
        if (instance == null) {
            instance = new BLETool();
            instance.context = context;
            Log.e("ZSC_",""+context);
            Log.e("ZSC_",""+instance.context);
        }
        return instance;
    }
    public void setContext(Context context){
        this.context = context;
    }
    /**
     * Replaces the single reply and progress listener; only the most recently set one hears
     * notices.
     */
    public void setBleCellBake(BleCellBake bleCellBakeListener) {
        this.bleCellBake = bleCellBakeListener;
    }
    public void setBleDuankaiCellBake(BleDuankaiCellBake bleCellBakeListener) {
        this.bleDuankaiCellBake = bleCellBakeListener;
    }
    /**
     * Log tag for readRssi and setMtu, taken from the scanning activity's class name rather than
     * from this class.
     */
    private static final String TAG = SaoMiaoBleActivity.class.getSimpleName();
    /**
     * Activity used for permission checks, dialogs, toasts, starting NewHomeActivity and as the
     * getInstance argument inside callbacks. It is public and must be assigned before
     * checkPermissions, onPermissionGranted, checkGPSIsOpen or the private connect run.
     */
    public Activity mContext;

    public BleDevice bleDevice;
    public String bleMac;
    /**
     * Keeps the last non-null device, then stores its MAC in bleMac and saves it through
     * SharedHelper under the key "belmac", using the context field. Precondition: the argument is
     * non-null, because getMac() is called on it after the check.
     */
    public void setBleDevice(BleDevice bleDevice) {
        if (bleDevice != null){
          this.bleDevice = bleDevice;
        }
        bleMac = bleDevice.getMac();
        Log.e("ZSC_",bleMac);
        Log.e("ZSC_",""+context);
        SharedHelper.save(context, "belmac", bleMac);
    }

    /**
     * Used by the private connect; the public connect assigns the field directly.
     */
    public void setBluetoothGatt(BluetoothGatt  bluetoothGatt) {
        Log.v("ZSC___蓝牙工具类 ==",""+bluetoothGatt);
        this.bluetoothGatt = bluetoothGatt;
    }

    public BleDevice getBleDevice(){
        return this.bleDevice;
    }

    public String getBleMac(){
        return this.bleMac;
    }

    public void setNetworkGattService(BluetoothGattService  service){
        networkGattService = service;
    }

    public void setNetworkNotifyGattCharacteristic(BluetoothGattCharacteristic  characteristic){
        this.networkNotifyGattCharacteristic = characteristic;
    }

    public void setNetworkWriteGattCharacteristic(BluetoothGattCharacteristic  characteristic){
        this.networkWriteGattCharacteristic = characteristic;
    }


    /**
     * 停止通知
     */
    public void  stopNotify(final BleDevice bleDevice, final String uuid_service,final String uuid_characteristic){
        // Identifies the characteristic by service and characteristic UUID strings, the same form
        // used by the write and notify calls below.
        BleManager.getInstance().stopNotify(bleDevice, uuid_service, uuid_characteristic);
    }

    public void setAudioGattService(BluetoothGattService  service){
        audioGattService = service;
    }

    public void setAudioNotifyGattCharacteristic(BluetoothGattCharacteristic  characteristic){
        this.audioNotifyGattCharacteristic = characteristic;
    }

    public void setAudioWriteGattCharacteristic(BluetoothGattCharacteristic  characteristic){
        this.audioWriteGattCharacteristic = characteristic;
    }

    public void setLiuLiangGattService(BluetoothGattService  service){
        liuLiangGattService = service;
    }

    public void setLiuLiangNotifyGattCharacteristic(BluetoothGattCharacteristic  characteristic){
        this.liuLiangNotifyGattCharacteristic = characteristic;
    }

    public void setLiuLiangWriteGattCharacteristic(BluetoothGattCharacteristic  characteristic){
        this.liuLiangWriteGattCharacteristic = characteristic;
    }

    public void setMinLingGattService(BluetoothGattService service){
        minLingGattService = service;
    }

    public void setMinLingNotifyGattCharacteristic(BluetoothGattCharacteristic characteristic){
        this.minLingNotifyGattCharacteristic = characteristic;
    }

    public void setMinLingWriteGattCharacteristic(BluetoothGattCharacteristic  characteristic){
        this.minLingWriteGattCharacteristic = characteristic;
    }


    /**
     * Initializes the BleManager singleton. The cast needs the Application object, and any other
     * Context throws ClassCastException. A failed connection gets one reconnect attempt 5000 ms
     * later, a connect attempt times out after 20 s, and other operations time out after 15 s.
     */
    public void saoMiaoBEL(Context context) {
        BleManager.getInstance().init((Application) context);
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setConnectOverTime(20000)
                .setOperateTimeout(15000);
        Log.v("ZSC___蓝牙工具类","初始化蓝牙");
    }

    /**
     * Returns true as soon as one character falls in U+4E00 to U+9FA5, the common CJK ideograph
     * block. For example, "闹钟1" gives true, while "alarm 7" and an empty string give false.
     * sendCmd uses it to choose the "cn" flag and to decide whether to percent-encode a name.
     */
    public boolean isHaveCN(String str){
        Pattern pattern = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher matcher = pattern.matcher(str);
        if (matcher.find()){//匹配中文
            //有中文
            return true;
        }else {
            return false;
        }
    }

// ***********************************扫描设备（开始）***********************************************
    public void checkPermissions() {
        // Checks only ACCESS_FINE_LOCATION against mContext. If it is granted, control goes
        // straight to onPermissionGranted. Otherwise it is requested with request code 2 and the
        // answer goes to the Activity's onRequestPermissionsResult. Nothing in this class
        // continues after that request, so the Activity's result handler decides what happens
        // next.
        Log.v("ZSC___蓝牙工具类","初始化蓝牙1");
        BluetoothAdapter.getDefaultAdapter();
        Log.v("ZSC___蓝牙工具类","初始化蓝牙2");
        String[] permissions =  new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        Log.v("ZSC___蓝牙工具类","初始化蓝牙3");
        List<String> permissionList = new ArrayList<>();
        Log.v("ZSC___蓝牙工具类","初始化蓝牙4");
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            Log.v("ZSC___蓝牙工具类","初始化蓝牙5"+permission);
            int permissionCheck = ContextCompat.checkSelfPermission(mContext, permission);
            Log.v("ZSC___蓝牙工具类","初始化蓝牙6"+permissionCheck);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) { // 已经授权
                Log.v("ZSC___蓝牙工具类","初始化蓝牙7");
                Toast.makeText(mContext, "请打开蓝牙", Toast.LENGTH_LONG).show();
                Log.v("ZSC___蓝牙工具类","初始化蓝牙8");
                onPermissionGranted(permissions[i]);
                Log.v("ZSC___蓝牙工具类","初始化蓝牙9");
            } else { // 未授权
                Toast.makeText(mContext, "请打开蓝牙", Toast.LENGTH_LONG).show();
                Log.v("ZSC___蓝牙工具类","初始化蓝牙10");
                permissionList.add(permission);
                Log.v("ZSC___蓝牙工具类","初始化蓝牙11");
            }
        }
        if (!permissionList.isEmpty()) { // 请求权限方法
            Toast.makeText(mContext, "请打开蓝牙", Toast.LENGTH_LONG).show();
            String[] permissionsArray = permissionList.toArray(new String[permissionList.size()]);//将List转为数组
            // requestPermissions()方法，会回调onRequestPermissionsResult()方法
            ActivityCompat.requestPermissions(mContext, permissionsArray, REQUEST_CODE_PERMISSION_LOCATION);
        }
    }

    /**
     * Handles only ACCESS_FINE_LOCATION; any other permission string falls through the switch and
     * does nothing. From API level M on, with the GPS provider off, it shows a non-cancelable
     * dialog. Cancel finishes mContext, and the settings button opens the system location screen
     * with request code 1, so the return shows up in the Activity's onActivityResult. In every
     * other case it only installs the scan rule; no scan is started here.
     */
    public void onPermissionGranted(String permission) {
        Log.v("ZSC_","开蓝牙权限----0");
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                Log.v("ZSC_","开蓝牙权限----1");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checkGPSIsOpen()) {
                    Log.v("ZSC_","开蓝牙权限----2");
                    new AlertDialog.Builder(mContext)
                            .setTitle("提示")
                            .setMessage("打开蓝牙和定位权限")
                            .setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            mContext.finish();
                                        }
                                    })
                            .setPositiveButton("设置",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            mContext.startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);
                                        }
                                    })

                            .setCancelable(false)
                            .show();
                } else {
                    Log.v("ZSC_","设置扫描规则");
                    setScanRule();
                    Log.v("ZSC_","开始扫描");
                    Log.v("ZSC_","开蓝牙权限----5");
                }
                break;
        }
    }

    /**
     * Reports only the GPS provider, so location through the network alone counts as off. A
     * missing LocationManager also counts as off, which makes onPermissionGranted show the
     * settings dialog.
     */
    private boolean checkGPSIsOpen() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null)
            return false;
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Re-initializes BleManager with the Application instance, then builds and installs a
     * BleScanRuleConfig. Both filter source strings are fixed empty literals, so uuids and names
     * end up null and the UUID parsing loop does not run. The rule sets autoConnect to false and
     * the scan timeout to 10000 ms. connect calls this before every connection attempt.
     */
    private void setScanRule() {
        BleManager.getInstance().init(myApplication.getInstence());
        String[] uuids;
        String str_uuid="";
        if (TextUtils.isEmpty(str_uuid)) {
            uuids = null;
        } else {
            uuids = str_uuid.split(",");
        }

        UUID[] serviceUuids = null;
        if (uuids != null && uuids.length > 0) {
            serviceUuids = new UUID[uuids.length];
            for (int i = 0; i < uuids.length; i++) {
                String name = uuids[i];
                // An entry is accepted only when it splits into five dash-separated groups, such
                // as "0000ff60-0000-1000-8000-00805f9b34fb". Any other entry leaves a null slot in
                // serviceUuids.
                String[] components = name.split("-");
                if (components.length != 5) {
                    serviceUuids[i] = null;
                } else {
                    serviceUuids[i] = UUID.fromString(uuids[i]);
                }
            }
        }

        Log.v("ZSC_","uuids----1");

        String[] names;
        String str_name = "";
        if (!TextUtils.isEmpty(str_name)) {
            names = str_name.split(",");
        } else {
            names = null;
        }
        String mac = "";
        boolean isAutoConnect = false;
        long timeopt = 10000;
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setServiceUuids(serviceUuids)      // 只扫描指定的服务的设备，可选
                .setDeviceName(true, names)         // 只扫描指定广播名的设备，可选
                .setDeviceMac(mac)                  // 只扫描指定mac的设备，可选
                .setAutoConnect(isAutoConnect)      // 连接时的autoConnect参数，可选，默认false
                .setScanTimeOut(timeopt)            // 扫描超时时间
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        Log.v("ZSC_","筛选条件");
    }

    /**
     * Starts a FastBle scan and relays its events to zscCallback. From onScanning it passes on
     * only devices whose advertised name contains "WL80", and devices with no name are dropped.
     * onScanFinished passes the library's full result list unfiltered, so that list can hold
     * devices the caller never saw in onScanning.
     */
    private void startScan(final BleScanCallback zscCallback, String strhurun) {

        Log.v("ZSC_","开始扫描1");
        if (strhurun.length() < 0) {
            BleManager.getInstance().scan(zscCallback);
        } else {
            BleManager.getInstance().scan(new BleScanCallback() {
                @Override
                public void onScanStarted(boolean success) {
                    if (null != zscCallback) {
                        zscCallback.onScanStarted(success);
                    }
                    Log.v("ZSC_","停止扫描");
                }

                @Override
                public void onLeScan(BleDevice bleDevice) {
                    super.onLeScan(bleDevice);
                }

                @Override
                public void onScanning(BleDevice result) {
                    if (result.getName() != null && result.getName().contains("WL80")){
                        zscCallback.onScanning(result);
                    }
                }

                @Override
                public void onScanFinished(List<BleDevice> scanResultList) {
                    Log.v("ZSC_","扫描结束");
                    zscCallback.onScanFinished(scanResultList);
                }
            });
        }
    }

// ********************************************连接设备**************************************************************

    public void disconnectAllDevice(){
        BleManager.getInstance().disconnectAllDevice();
    }

    /**
     * Connects to the device with this MAC address through BleManager. The scan rule is
     * reinstalled first, and a null MAC reports failure at once and returns. The listener passed
     * in hears only lianjieOk and lianjieshibai. Replies and write progress go to the bleCellBake
     * field set by setBleCellBake, and a dropped link goes to bleDuankaiCellBake.
     */
    public void connect(String mac, BleCellBake bleCellBakeListener){
        Log.e("ZSC__","macaddress 开始链接== " + mac);
        Log.e("ZSC__","macaddress 开始链接== " + BleManager.getInstance());
        setScanRule();
        if (mac == null) {
            bleCellBakeListener.lianjieshibai(); // 连接失败
            return;
        }
        BleGattCallback zscBleGattCallback = new BleGattCallback() {

            @Override
            public void onStartConnect() {
                Log.v("ZSC__", "正在连接设备 " + mac);
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                Log.v("ZSC__", "设备连接失败 " + mac);
                bleCellBakeListener.lianjieshibai(); // 连接失败
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Log.v("ZSC__", "设备连接成功 " + mac);
                // Requests the high-priority connection parameters before the service walk.
                // sendCommand and sendAudioData request them again before each write.
                gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                bluetoothGatt = gatt;
                // Stores the device and saves its MAC. All handles below are stored before
                // lianjieOk is called at the end, so a listener may send commands from inside
                // lianjieOk.
                BLETool.getInstance(mContext).setBleDevice(bleDevice);

                // ------ 开始查找特征值 --------------------------------------------------------
                List<BluetoothGattService> services = gatt.getServices(); // 遍历所有服务
                // Services are matched on the first group of their UUID string; with the standard
                // 16-bit form "0000ff60-0000-1000-8000-00805f9b34fb", that group is "0000ff60".
                // The groups used are ae80 for network setup (write ff81, notify ff82), ff40 for
                // audio (write ff41, notify ff42), ff50 for flow reporting (service only) and ff60
                // for commands (write ff61, notify ff62). Services with any other prefix are
                // skipped.
                for (BluetoothGattService service : services) {
                    String str_serviceuuid = service.getUuid().toString(); // Service的UUID
                    Log.v("ZSC____原始","  " + str_serviceuuid);
                    String[] uuid_components = str_serviceuuid.split("-"); // UUID 字符串为5个数字用“-”分割，取首个数字
                    str_serviceuuid = uuid_components[0];
                    Log.v("ZSC____截取","  " + str_serviceuuid);

                    if (str_serviceuuid.equals("0000ae80")){ // 配网服务
                        Log.v("ZSC____"," 配网服务 " + str_serviceuuid);
                        BLETool.getInstance(mContext).setNetworkGattService(service);

                        List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics(); // 获取该服务的所有characteristic特征，从这些特征中寻找与蓝牙通信的
                        for (BluetoothGattCharacteristic characteristic: characteristics){
                            Log.v("ZSC____","  " + characteristic.getUuid());
                            String str_characteristicuuid = characteristic.getUuid().toString(); // Characteristic的UUID
                            Log.v("ZSC____原始","  " + str_characteristicuuid);
                            String[] uuid_components2 = str_characteristicuuid.split("-"); // UUID 字符串为5个数字用“-”分割，取首个数字
                            str_characteristicuuid = uuid_components2[0];
                            Log.v("ZSC____截取","  " + str_characteristicuuid);

                            // A characteristic matching neither id is ignored. If a service holds
                            // two characteristics with the same id, the later one in
                            // getCharacteristics order wins, because the setter overwrites.
                            if (str_characteristicuuid.equals("0000ff81")){
                                BLETool.getInstance(mContext).setNetworkWriteGattCharacteristic(characteristic);

                            }else if (str_characteristicuuid.equals("0000ff82")){
                                BLETool.getInstance(mContext).setNetworkNotifyGattCharacteristic(characteristic);
                            }
                        }
                    }else if(str_serviceuuid.equals("0000ff40")){ //音频传输
                        Log.v("ZSC____"," 音频传输 " + str_serviceuuid);
                        BLETool.getInstance(mContext).setAudioGattService(service);

                        List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics(); // 获取该服务的所有characteristic特征，从这些特征中寻找与蓝牙通信的
                        for (BluetoothGattCharacteristic characteristic: characteristics){
                            Log.v("ZSC____","  " + characteristic.getUuid());
                            String str_characteristicuuid = characteristic.getUuid().toString(); // Characteristic的UUID
                            Log.v("ZSC____原始","  " + str_characteristicuuid);
                            String[] uuid_components2 = str_characteristicuuid.split("-"); // UUID 字符串为5个数字用“-”分割，取首个数字
                            str_characteristicuuid = uuid_components2[0];
                            Log.v("ZSC____截取","  " + str_characteristicuuid);

                            if (str_characteristicuuid.equals("0000ff41")){
                                BLETool.getInstance(mContext).setAudioWriteGattCharacteristic(characteristic);
                                Log.v("ZSC____截0000ff41取","  " +  BLETool.getInstance(mContext).getAudioWriteGattCharacteristic());

                            }else if (str_characteristicuuid.equals("0000ff42")){
                                BLETool.getInstance(mContext).setAudioNotifyGattCharacteristic(characteristic);
                                Log.v("ZSC____截0000ff41取","  " +  BLETool.getInstance(mContext).getAudioNotifyGattCharacteristic());
                            }
                        }
                    }else if (str_serviceuuid.equals("0000ff50")){ //流量上报
                        Log.v("ZSC____","流量上报" + str_serviceuuid);
                        BLETool.getInstance(mContext).setLiuLiangGattService(service);
                    }else if (str_serviceuuid.equals("0000ff60")){ //命令通道
                        Log.v("ZSC____","命令通道" + str_serviceuuid);
                        BLETool.getInstance(mContext).setMinLingGattService(service);

                        List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics(); // 获取该服务的所有characteristic特征，从这些特征中寻找与蓝牙通信的
                        for (BluetoothGattCharacteristic characteristic: characteristics){
                            String str_characteristicuuid = characteristic.getUuid().toString(); // Characteristic的UUID
                            Log.e("ZSC____"," 发送命令信息----- " + str_characteristicuuid);
                            String[] uuid_components2 = str_characteristicuuid.split("-"); // UUID 字符串为5个数字用“-”分割，取首个数字
                            str_characteristicuuid = uuid_components2[0];
                            Log.e("ZSC____"," 发送命令信息----- " + str_characteristicuuid);

                            if (str_characteristicuuid.equals("0000ff61")){
                                Log.v("ZSC____"," 发送命令信息 " + str_characteristicuuid);
                                BLETool.getInstance(mContext).setMinLingWriteGattCharacteristic(characteristic);

                            }else if (str_characteristicuuid.equals("0000ff62")){
                                Log.v("ZSC____"," 接受命令结果信息 " + str_characteristicuuid);
                                BLETool.getInstance(mContext).setMinLingNotifyGattCharacteristic(characteristic);
                            }
                        }
                    }
                }
                // ------ 结束查找特征值 --------------------------------------------------------

                bleCellBakeListener.lianjieOk(); // 连接成功
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                // Runs for both app-initiated and link-loss disconnects; isActiveDisConnected is
                // not consulted here.
                if (bleDuankaiCellBake != null) {
                    Log.v("ZSC____发送音频后3","bleCellBake == "+bleDuankaiCellBake);
                    bleDuankaiCellBake.lianjieduankai();  //断开蓝牙
                }
            }
        };

        // Returns once the request is handed to FastBle; the outcome arrives later through
        // zscBleGattCallback.
        BleManager.getInstance().connect(mac, zscBleGattCallback);
    }

    /**
     * Connects to an already-scanned BleDevice and forwards each event to zscBleGattCallback,
     * adding toasts and storing the device and the gatt. On success it also calls
     * bleDuankaiCellBake, if one is set, before storing the gatt.
     */
    private void connect(BleDevice bleDevice, final BleGattCallback zscBleGattCallback) {
        BleManager.getInstance().connect(bleDevice, new BleGattCallback(){

            @Override
            public void onStartConnect() {
                Log.v("ZSC_","连接中1");
                zscBleGattCallback.onStartConnect();
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                Log.v("ZSC_","连接失败");
                zscBleGattCallback.onConnectFail(bleDevice,exception);
                Toast.makeText(mContext,"蓝牙连接失败" ,Toast.LENGTH_LONG).show();
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {

                Log.v("ZSC_","连接成功"+bleDevice.getMac());
                BLETool.getInstance(mContext).setBleDevice(bleDevice);
                zscBleGattCallback.onConnectSuccess(bleDevice,gatt,status); // 连接成功
                //蓝牙断开
                if (bleDuankaiCellBake != null) {
                    Log.v("ZSC____发送音频后3","bleCellBake == "+bleDuankaiCellBake);
                    bleDuankaiCellBake.lianjieduankai();  //断开蓝牙
                }
                gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                BLETool.getInstance(mContext).setBluetoothGatt(gatt);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {

                Log.v("lanya == ",""+UserManage.getInstance().hasUserInfo(mContext));
                // A disconnect while UserManage reports no stored user info ends here: the wrapped
                // callback is not told, no toast appears and the app does not navigate.
                if(!UserManage.getInstance().hasUserInfo(mContext)){
                    return;
                }
                zscBleGattCallback.onDisConnected(isActiveDisConnected,bleDevice,gatt,status);
                Toast.makeText(mContext,"设备断开了" ,Toast.LENGTH_LONG).show();
                Log.e("ZSC_","连接中4");
                if (isActiveDisConnected) {
                    Log.v("ZSC_","断开了");
                    Toast.makeText(mContext,"断开了" ,Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(mContext,"链接断开" ,Toast.LENGTH_LONG).show();
                    Log.v("ZSC_","断开设备1"+bleDevice.getName());

                }

                Log.v("ZSC__","连接设备已断开 ");
                Log.v("ZSC__","连接设备已断开 " + mContext.getClass());
                // Every other disconnect, whether isActiveDisConnected is true or false, returns
                // to NewHomeActivity. FLAG_ACTIVITY_CLEAR_TOP clears any activities above an
                // existing NewHomeActivity in the task.
                Intent intent2 = new Intent(mContext,NewHomeActivity.class); //断开后返回主界面
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent2);
            }

        });
    }

    /**
     * Reads the signal strength of bleDevice and forwards either the failure or the RSSI value, in
     * dBm, unchanged to zscBleRssiCallback.
     */
    private void readRssi(BleDevice bleDevice, BleRssiCallback zscBleRssiCallback) {
        BleManager.getInstance().readRssi(bleDevice, new BleRssiCallback() {

            @Override
            public void onRssiFailure(BleException exception) {
                Log.i(TAG, "onRssiFailure" + exception.toString());
                zscBleRssiCallback.onRssiFailure(exception); // 失败操作
            }

            @Override
            public void onRssiSuccess(int rssi) {
                Log.i(TAG, "onRssiSuccess: " + rssi);
                zscBleRssiCallback.onRssiSuccess(rssi); // 成功操作
            }
        });
    }

    /**
     * Asks the device for an MTU of mtu bytes and relays the result. onMtuChanged reports the
     * value actually agreed on, which can be lower than the one requested.
     */
    private void setMtu(BleDevice bleDevice, int mtu, final BleMtuChangedCallback zscBleMtuChangedCallback) {
        Log.v("ZSC_","新的设备1"+bleDevice.getName());

        BleManager.getInstance().setMtu(bleDevice, mtu, new BleMtuChangedCallback() {

            @Override
            public void onSetMTUFailure(BleException exception) {
                Log.i(TAG, "onsetMTUFailure" + exception.toString());
                zscBleMtuChangedCallback.onSetMTUFailure(exception);
            }

            @Override
            public void onMtuChanged(int mtu) {
                Log.i(TAG, "onMtuChanged: " + mtu);
                zscBleMtuChangedCallback.onMtuChanged(mtu);
            }
        });
    }

// ********************************************获取通信数据**************************************************************
    public DataCommand getCommandMsg(byte[] data) {
        // 解析返回数据
        Log.v("ZSC___","开始解析返回的数据");

        // Parses one reply frame and reports the outcome in code. Code 1 means the buffer is null,
        // shorter than 6 bytes or lacks the 0x4A 0x4C header. Code 2 means the length field is
        // under 2, the buffer is too short for that length, or the tail byte is not 0xFF. Code 0
        // comes with the content text on success. Type bytes are copied once the header passes, so
        // a code-2 result still carries them, while on code 1 they stay 0.
        DataCommand command = new DataCommand();
        command.setCode(1);
        command.setTypeH((byte) 0);
        command.setTypeL((byte) 0);
        Log.v("ZSC___","开始解析返回的数据1");
        if (data == null || data.length < 6) {
            return command;
        }
        if (data[0] != (byte) 0x4A) {
            return command;
        }

        if (data[1] != (byte) 0x4C) {
            return command;
        }
        Log.v("ZSC___","开始解析返回的数据2");
        command.setTypeH(data[4]);
        command.setTypeL(data[5]);

        Log.v("ZSC___","开始解析返回的数据3");
        // Bytes 2 and 3 hold a big-endian length that counts the two type bytes plus the content.
        // The whole frame is therefore dataLen + 7 bytes: header 2, length 2, then dataLen, CRC 2
        // and tail 1. Example: content "ok" gives dataLen 4, an 11-byte frame, and the 0xFF tail
        // at index 10, which is dataLen + 6.
        int dataLen = ((data[2] & 0xff) << 8 & 0xffff) | (data[3] & 0xff); //取高低两字节组成长度
        Log.v("ZSC___","开始解析返回的数据3   dataLen" + dataLen);
        command.setCode(2);
        Log.v("ZSC___","开始解析返回的数据4 == "+ HexUtil.formatHexString(data,true));
        // Bytes beyond the first dataLen + 7 are allowed and ignored.
        if (dataLen < 2 || data.length < dataLen + 7) {
            return command;
        }
        if ((data[dataLen + 6] & 0xff) != 0xff) {
            return command;
        }
        Log.v("ZSC__ _","开始解析返回的数据5");
        command.setCode(3);

        int crc16v = 0;
        byte loByte = data[dataLen + 4];
        byte hiByte = data[dataLen + 5];
        // Content occupies indexes 6 to dataLen + 3, which is dataLen - 2 bytes. With dataLen 2
        // the array is empty and the content becomes an empty string.
        byte[] contentbyte = new byte[dataLen - 2];
        Log.v("ZSC___","开始解析返回的数据6");

        // 计算CRC16并取出内容（从第6字节开始）
        for (int i = 2; i < dataLen + 4; i++) {
            // Runs the same bitwise CRC-16 as the senders (polynomial 0x1021, start value 0) over
            // indexes 2 to dataLen + 3, which cover the length, type and content bytes.
            crc16v ^= ((data[i] & 0xff) << 8);
            for (int k = 0; k < 8; k++) {
                if ((crc16v & 0x8000) != 0) {
                    crc16v = ((crc16v << 1) ^ 0x1021);
                } else {
                    crc16v = crc16v << 1;
                }
            }
            // The content copy shares the CRC loop; bytes before index 6 (length and type) feed
            // only the CRC.
            if(i>=6){
                contentbyte[i-6]=(byte) (data[i] & 0xff);
            }
        }
        // Decodes with the platform default charset, the same one getBytes() uses when the senders
        // build the frame.
        String str_message=new String(contentbyte);
        Log.v("ZSC___"," 返回的信息::: "+str_message);
        command.setCode(0);
        command.setContent(str_message);

        return command;
    }

// ********************************************写入通信数据**************************************************************

    // 1、封装数据用
    public byte[] getCommandData(DataCommand command) {
        // dataLen counts the content's bytes in the default charset (UTF-8 on Android), the same
        // encoding getBytes() uses for the buffer below. sendCmd percent-encodes Chinese names for
        // commands 0 and 1.
        int dataLen = command.getContent().getBytes().length;

        // The placeholder string reserves exactly the frame size: six ASCII header characters, the
        // content bytes, and three ASCII characters for the CRC and tail. So b has dataLen + 9
        // bytes, and every placeholder byte is overwritten below. Example: content "{}" gives an
        // 11-byte b, with the CRC at indexes 8 and 9 and 0xFF at index 10.
        String strstr  = "123456"+command.getContent().toString()+"789";
        Log.v("ZSC__","str== "+ strstr);

        byte[] b = strstr.getBytes();
        Log.v("ZSC__","strBytes== "+ HexUtil.formatHexString(b,true));
        // 开头 ---------------------------
        b[0] = (byte) 0x4A;
        b[1] = (byte) 0x4C;
        // The length field is dataLen + 2 so that it also counts the two type bytes, as
        // getCommandMsg expects. Above 65533 content bytes the value wraps, because only the low
        // 16 bits are stored.
        b[2] = (byte) ((dataLen + 2) >> 8 & 0xff);
        b[3] = (byte) ((dataLen + 2) & 0xff);
        b[4] = command.getTypeH();
        b[5] = command.getTypeL();
        Log.v("ZSC__","strBytes== "+ HexUtil.formatHexString(b,true));

        // 中间 ---------------------------
        int crc16v = 0;
        // CRC-16 with polynomial 0x1021 and start value 0, over indexes 2 to dataLen + 5: length,
        // type and content, but not the 0x4A 0x4C header. Signed bytes are not masked before the
        // shift, so negative bytes set bits above bit 15. Those bits never reach the low 16 bits,
        // and the mask after the loop removes them.
        for (int i = 2; i < dataLen + 6; i++) {
            crc16v ^= (b[i] << 8);

            for (int k = 0; k < 8; k++) {
                if ((crc16v & 0x8000) != 0) {
                    crc16v = ((crc16v << 1) ^ 0x1021);
                } else {
                    crc16v = crc16v << 1;
                }
            }
        }

        crc16v = crc16v & 0xffff;
        Log.v("ZSC__","crc16v==== "+ crc16v);
        // Stored big-endian: the high CRC byte first, then the low byte, then the 0xFF frame
        // terminator.
        b[dataLen + 6] = (byte) ((crc16v >> 8) & 0xff);
        b[dataLen + 7] = (byte) (crc16v & 0xff);
        b[dataLen + 8] = (byte) 0xff;

        Log.v("ZSC__","strBytes== "+ HexUtil.formatHexString(b,true));

        return b;
    }

    // 2.1、发送消息用
    public void sendCommand(final DataCommand command) {
        // Frames the command with getCommandData and writes it to the command's characteristic on
        // bleDevice. Nothing is sent while bluetoothGatt is null, so a connection must have
        // succeeded first. The write uses FastBle's split mode: the frame is cut into packets (20
        // bytes by default), and each packet is sent after the previous one succeeds, 400 ms
        // apart.
        Log.v("ZSC____发送前sendBytes"," "+HexUtil.formatHexString("01234567890123456789".getBytes(),true));
        byte[] sendBytes = getCommandData(command); // 个性化自定义的协议 --- 封装自己数据用
        Log.v("ZSC__","发送数据长度== "+ (9 + command.getContent().length()));
        Log.e("ZSC__","1111111111111111发送数据data.length长度== " + sendBytes.length);

        Log.v("ZSC__","发送数据bleDevice== "+ bleDevice);
        Log.v("ZSC__","发送数据bleDevice111== "+ command.getCharacteristic());
        Log.v("ZSC__","发送数据bleDevice222== "+ bluetoothGatt);
        if(bluetoothGatt == null){
            return;
        }
        // Asks again for high connection priority, then blocks the calling thread for 200 ms
        // before writing. An interrupt only logs, and the write still proceeds.
        bluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
        try {
            Thread.sleep(200);
        } catch (Exception e){
            Log.v("ZSC__","报错了");
        }

        // The service and characteristic UUIDs are read from command.getCharacteristic(). A null
        // characteristic, for example when connect found no ff60 service, throws
        // NullPointerException here.
        BleManager.getInstance().write(bleDevice, command.getCharacteristic().getService().getUuid().toString(), command.getCharacteristic().getUuid().toString(), sendBytes, true, true, 400, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                // FastBle reports each packet as it is written. The handler moves to the UI
                // thread, stops notifications on the characteristic that was written, and reports
                // progress as a whole percentage; for example, packet 3 of 4 gives (int)(0.75 *
                // 100) = 75.
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("ZSC____发送成功1111"," write success, current: " + current + " total: " + total + " justWrite: " + HexUtil.formatHexString(justWrite, true));

                        BleManager.getInstance().stopNotify( bleDevice,command.getCharacteristic().getService().getUuid().toString(), command.getCharacteristic().getUuid().toString());
                        if (bleCellBake != null) {
                            Log.v("ZSC____统一发送后sendCommand","bleCellBake == "+bleCellBake);
                            bleCellBake.progress((int) ((double)current/total * 100));
                        }
                    }
                });
            }

            @Override
            public void onWriteFailure(final BleException exception) {
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("ZSC____发送失败"," "+exception.toString());
                        noticeWriteFailure();
                    }
                });
            }
        });
    }

    /**
     * A failed write gets no reply from the device, so the listener hears a failure status, as a
     * refused command or upload would give.
     */
    private void noticeWriteFailure() {
        if (bleCellBake != null) {
            DataCommand failed = new DataCommand();
            failed.setCode(1);
            failed.setContent("{\"status\":\"1\"}");
            bleCellBake.notice(failed);
        }
    }

    // 2.1、发送消息用
    public void writeValue(String value, BluetoothGattCharacteristic  characteristic, final BluetoothGattService bluetoothGattService, Byte option ) {
        // Wraps value in a DataCommand with typeH set to option, typeL fixed at 0x01 and write
        // type 1, then sends it through sendCommand. sendCmd passes 0x40 and the command channel's
        // ff61 characteristic.
        Log.v("ZSC____发送前command 1 "," "+value);
        Log.v("ZSC____发送前option"," "+option);

        final DataCommand command = new DataCommand();
        command.setContent(value);
        command.setTypeH(option); // 操作符
        command.setTypeL((byte)0x01); // 固定
        command.setCharacteristic(characteristic);
        command.setBluetoothGattService(bluetoothGattService);
        command.setWriteType(1);

        sendCommand(command);
    }

    // 通过命令通道向设备发送指令
    public void sendCmd(int cmdIndex, String value) {
        // Maps cmdIndex to a command name; an index outside 0 to 11 leaves cmd as "" and still
        // sends. The JSON shape depends on the index. For 0 and 1 it is
        // {"cmd":…,"parm":{"cn":…,"nm":…}}. For 11 it is
        // {"cmd":"deleteCase","cn":…,"parm":{"caseId":value}}. Otherwise it is
        // {"cmd":…,"cn":…,"parm":value}. Example: sendCmd(2, "50") sends cmd "sysVolume", cn "1"
        // and parm "50".
        shibai=0;
        String cmd = "";
        switch (cmdIndex){
            case 0:
                cmd = "deleteRing";
                break;//删除闹钟

            case 1:
                cmd = "try";
                break;

            case 2:
                cmd = "sysVolume";
                break; //设置音量

            case 3:
                cmd = "getSn";
                break; //获取设备序列号
            case 4:
                cmd = "setTime";
                break;//设置系统时间
            case 5:
                cmd = "getAudioList";
                break; //获取音频列表
            case 6:
                cmd = "getDisk";
                break; //获取磁盘空间
            case 7:
                cmd = "activeCase";
                break; //激活当前闹钟
            case 8:
                cmd = "closeCase";
                break; //关闭当前闹钟
            case 9:
                cmd = "getSysVolume";
                break; //获取当前系统音量
            case 10:
                cmd = "getCase";
                break;
            case 11:
                cmd = "deleteCase";
                break;
            default:
                break;

        }
        JSONObject tempJSONObject = new JSONObject();// json基类
        // cn is "0" when value contains a CJK character, as judged by isHaveCN, and "1" otherwise.
        // value must not be null, because isHaveCN passes it straight to Pattern.matcher.
        String onoff = "1"; // 含中文为"0"，否则为"1"
        boolean tempbool =  isHaveCN(value);
        if(tempbool == true) {
            onoff = "0";
        }else {
            onoff = "1";
        }
        if (cmdIndex == 0 || cmdIndex == 1){
            try {
                tempJSONObject.put("cmd", cmd);
                JSONObject parm = new JSONObject();// json基类
                parm.put("cn", onoff);
                if (tempbool == true){
                    String tempstr = null;
                    try{
                        // Percent-encodes the UTF-8 bytes of the name, with spaces becoming "+",
                        // so Chinese names travel as ASCII. If encoding failed, tempstr would stay
                        // null, and JSONObject.put with a null value removes the key, leaving "nm"
                        // out.
                        tempstr = URLEncoder.encode(value,"utf-8");
                    }
                    catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    parm.put("nm", tempstr);
                }
                else {
                    parm.put("nm", value);
                }
                tempJSONObject.put("parm", parm);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (cmdIndex == 11){
            try {
                tempJSONObject.put("cmd", cmd);
                tempJSONObject.put("cn", onoff);
                JSONObject parm = new JSONObject();// json基类
                parm.put("caseId", value);
                tempJSONObject.put("parm", parm);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            try {
                tempJSONObject.put("cmd", cmd);
                tempJSONObject.put("cn", onoff);
                // For these commands parm is value as a plain string, not a nested object;
                // JSONObject escapes any quotes inside it.
                tempJSONObject.put("parm", value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String value1 =  tempJSONObject.toString();

        Log.v("ZSC___","json =="+value1);
        //向设备发送数据
        BLETool.getInstance(mContext).writeValue(value1,BLETool.getInstance(mContext).getMinLingWriteGattCharacteristic(),BLETool.getInstance(mContext).getMinLingGattService(),(byte) 0x40);

        // Called after the write is handed to sendCommand, so that replies on ff62 reach
        // bleCellBake. Each sendCmd call sets up the notify subscription again.
        minglingnotify();
    }

    private int  shibai;

    /**
     * Subscribes to the command channel's notify characteristic (ff62) on the stored device, and
     * throws NullPointerException if connect found no ff60 service. Each notification is handled
     * on the UI thread. A packet of at least 4 bytes starting 0x4A 0x4C is treated as a frame
     * start and sets the expected size. Short frames are parsed at once, longer ones are collected
     * across packets in cellBakeData, and each complete reply is passed to bleCellBake.notice.
     */
    public void minglingnotify(){

        BleManager.getInstance().notify(BLETool.getInstance(mContext).getBleDevice(),
                BLETool.getInstance(mContext).getMinLingNotifyGattCharacteristic().getService().getUuid().toString(),
                BLETool.getInstance(mContext).getMinLingNotifyGattCharacteristic().getUuid().toString(),
                new BleNotifyCallback() {

                    @Override
                    public void onNotifySuccess() {
                        HttpUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.v("ZSC____发送后1"," 82 接受成功");
                            }
                        });
                    }

                    @Override
                    public void onNotifyFailure(final BleException exception) {
                        HttpUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.v("ZSC____发送后2"," 82 接受成功"+exception.toString());
                            }
                        });
                    }

                    @Override
                    public void onCharacteristicChanged(final byte[] data) {
                        HttpUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.v("ZSC____发送后3"," 82 接受成功2222222---"+ HexUtil.formatHexString(data,true));
                                Log.v("ZSC____发送后3"," 82 接受数据长度  data.length =="+ data.length);
                                //接受命令通道数据
                                if (data.length >= 4 && data[0] == 0x4A && data[1] == 0x4C) {
                                    Log.e("ZSC____发送后3","一共要接受1  totalLength == "+totalLength);
                                    Log.e("ZSC____发送后3","一共要接受1  totalLength == "+data[2]);
                                    Log.e("ZSC____发送后3","一共要接受1  totalLength == "+(data[3] & 0xff));
                                    Log.e("ZSC____发送后31","一共要接受1  totalLength == "+(((data[2]<<8) | (data[3] & 0xff))+7));
                                    // The expected frame size is the length field plus 7 for the
                                    // header, length, CRC and tail bytes. Example: bytes 0x00 0x10
                                    // give 16 + 7 = 23. data[2] is not masked, so a high byte of
                                    // 0x80 or more is sign-extended and the sum turns negative,
                                    // which the check below treats as nothing to read.
                                    totalLength = ((data[2]<<8) | (data[3] & 0xff))+7; //长度字段加上头尾7字节
                                    Log.e("ZSC____发送后3","一共要接受1  totalLength == "+totalLength);
                                    nowReading = 0;
                                    if (totalLength <= 0){
                                        return;
                                    }
                                    cellBakeData = new byte[totalLength];
                                }
                                // Frames of 20 bytes or fewer are parsed from the current packet
                                // alone, without copying into cellBakeData. When totalLength is 0,
                                // as on a fresh instance or after a completed reply, a packet
                                // without a header also takes this path and getCommandMsg returns
                                // code 1.
                                if (totalLength < 21){
                                    Log.v("ZSC____发送后3","开始解析的1 == "+data);
                                    DataCommand command = BLETool.getInstance(mContext).getCommandMsg(data);
                                    Log.v("ZSC____发送后3","解析的结果1 == "+ command.getContent());
                                    if (bleCellBake != null) {
                                        bleCellBake.notice(command);
                                    }
                                }else{
                                    Log.v("ZSC____发送后3","添加数据");
                                    // Copies bytes until totalLength is reached, and drops any
                                    // bytes past the frame end in the last packet. Example: with
                                    // totalLength 23 and 20-byte packets, the first packet fills
                                    // 20 bytes, the next supplies 3, and its other 17 bytes are
                                    // ignored.
                                    if (nowReading < totalLength){
                                        for (int i = 0;i < data.length;i++){
                                            if (nowReading < totalLength){
                                                cellBakeData[nowReading] = data[i];
                                                nowReading ++;
                                            }
                                        }
                                    }
                                    // Both counters are reset before parsing, so the next header
                                    // starts a fresh frame. cellBakeData itself is replaced only
                                    // when that next header arrives.
                                    if (nowReading >= totalLength && totalLength > 0){
                                        nowReading = 0;
                                        totalLength = 0;
                                        Log.v("ZSC____发送后3","接收到的数据 == "+cellBakeData);
                                        DataCommand command = BLETool.getInstance(mContext).getCommandMsg(cellBakeData);
                                        Log.v("ZSC____统一发送后","解析的结果 == "+command.getContent());
                                        Log.v("ZSC____统一发送后","minglingnotify--bleCellBake == "+bleCellBake);

                                        if (bleCellBake != null) {
                                            Log.v("ZSC____统一发送后","bleCellBake == "+bleCellBake);
                                            bleCellBake.notice(command);
                                        }
                                    }
                                }

                            }
                        });
                    }
                });

    }
    // 以下写入部分

    /**
     * 读取文件内容为byte数组
     *
     * @param filePath 文件路径
     * @return byte[]
     * @throws IOException
     */
    public byte[] InputStream2ByteArray(String filePath)
            throws IOException {

        // Reads the whole file at filePath into memory through toByteArray. A missing file throws
        // FileNotFoundException from the FileInputStream constructor.
        InputStream in = new FileInputStream(filePath);
        byte[] data = toByteArray(in);
        in.close();

        return data;
    }


    /**
     * 将InputStream转换成byte数组
     *
     * @param in InputStream
     * @return byte[]
     * @throws IOException
     */
    public byte[] toByteArray(InputStream in) throws IOException {

        // Copies in 4 KB chunks until read returns -1, so an empty stream yields an empty array.
        // The stream is left open for the caller to close.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 4];
        int n = 0;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // 写文件
    public void WriteFileData(String value, byte[] filedata, int filelen,BluetoothGattCharacteristic  characteristic,  final BluetoothGattService bluetoothGattService, Byte type ) {
        Log.v("ZSC____发送前command 3 "," "+value);
        Log.v("ZSC____发送前option"," "+type);

        final DataCommand command = new DataCommand();
        command.setContent(value);
        command.setTypeH((byte)0x10); // 操作符
        command.setTypeL((byte)0x01); // 固定
        command.setCharacteristic(characteristic);
        command.setBluetoothGattService(bluetoothGattService);
        command.setWriteType(1);
        command.setFileData(filedata);
        command.setFileLen(filelen);


        BleManager.getInstance().notify( BLETool.getInstance(mContext).getBleDevice(),
                BLETool.getInstance(mContext).getAudioNotifyGattCharacteristic().getService().getUuid().toString(),
                BLETool.getInstance(mContext).getAudioNotifyGattCharacteristic().getUuid().toString(),
                new BleNotifyCallback() {

                    @Override
                    public void onNotifySuccess() {
                        HttpUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.v("ZSC____发送后1"," 82 接受成功");
                            }
                        });
                    }

                    @Override
                    public void onNotifyFailure(final BleException exception) {
                        HttpUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.v("ZSC____发送后2"," 82 接受成功"+exception.toString());
                            }
                        });
                    }

                    @Override
                    public void onCharacteristicChanged(final byte[] data) {
                        HttpUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //接受音频通道数据
                                if (data.length >= 4 && data[0] == 0x4A && data[1] == 0x4C) {
                                    // Uses the same reassembly as minglingnotify, but on the audio
                                    // channel and with the same shared buffer fields. A header
                                    // arriving here therefore discards any command-channel frame
                                    // still being collected.
                                    totalLength = ((data[2]<<8) | (data[3] & 0xff) )+7; //长度字段加上头尾7字节
                                    Log.v("ZSC____发送音频后3","一共要接受2  totalLength == "+totalLength);
                                    nowReading = 0;
                                    if (totalLength <= 0){
                                        return;
                                    }
                                    cellBakeData = new byte[totalLength];
                                }
                                if (totalLength < 21){
                                    Log.v("ZSC____发送音频后3","开始解析的1 == "+ HexUtil.formatHexString(data,true));
                                    DataCommand command = BLETool.getInstance(mContext).getCommandMsg(data);
                                    Log.v("ZSC____发送音频后3","解析的结果1 == "+ command.getContent());
                                    if (bleCellBake != null) {
                                        bleCellBake.notice(command);
                                    }
                                }else{

                                    if (nowReading < totalLength){
                                        for (int i = 0;i < data.length;i++){
                                            if (nowReading < totalLength){
                                                cellBakeData[nowReading] = data[i];
                                                nowReading ++;
                                            }
                                        }
                                    }
                                    if (nowReading >= totalLength && totalLength > 0){
                                        nowReading = 0;
                                        totalLength = 0;
                                        Log.v("ZSC____发送音频后3","接收到的数据 == "+cellBakeData);
                                        DataCommand command = BLETool.getInstance(mContext).getCommandMsg(cellBakeData);

                                        if (bleCellBake != null) {
                                            Log.v("ZSC____发送音频后3","bleCellBake == "+bleCellBake);
                                            bleCellBake.notice(command);
                                        }
                                    }
                                }

                            }
                        });
                    }
                });

            // Both the notify subscription above and this write are asynchronous in FastBle. The
            // write is issued right after the subscription is requested, without waiting for
            // onNotifySuccess.
            sendAudioData(command);
    }


    // 发送文件用
    public void sendAudioData(DataCommand command) {


        // Builds the audio frame in one array sized for it, then writes it to the audio write
        // characteristic (ff41). The frame holds 0x4A 0x4C, a 4-byte big-endian length, type bytes
        // 0x20 0x01, a 2-byte content length, the content bytes, the file bytes, a CRC-16 and a
        // 0xFF tail.
        int dataLen = command.getContent().getBytes().length;
        Log.v("ZSC____发送音频前整理数据","-------------dataLen=="+dataLen);

        int filelen = command.getFileLen();
        // sendlen is 10 header bytes plus the content, the file and 3 trailing bytes. allen counts
        // the two type bytes with the content and file, but not the 2-byte content length.
        // Example: 4 content bytes and a 100-byte file give sendlen 117 and allen 106, with the
        // CRC at indexes 114 and 115 and 0xFF at 116.
        int sendlen = 13+command.getFileLen()+dataLen;
        int allen = dataLen + filelen + 2;

        // dataLen is the length of these bytes, as in getCommandData.
        byte[] contentBytes = command.getContent().getBytes();
        Log.v("ZSC____发送音频前整理数据","-------------dataLen=="+dataLen);
        byte[] b = new byte[sendlen];
        // 开头 ---------------------------
        b[0] = (byte) 0x4A;
        b[1] = (byte) 0x4C;
        b[2] = (byte) (((allen) >> 24) & 0xff);
        b[3] = (byte) (((allen) >> 16)& 0xff);
        b[4] = (byte) (((allen) >> 8) & 0xff);
        b[5] = (byte) (allen & 0xff);
        b[6] = (byte) 0x20;

        b[7] = (byte) 0x01;

        // The content length is stored in two bytes, so content over 65535 bytes wraps. The file
        // length is not sent on its own; it equals allen minus the content length minus 2.
        b[8] = (byte) ((dataLen >> 8 )& 0xff);
        b[9] = (byte) ((dataLen)& 0xff);

        for (int i = 0; i < dataLen ; i++) {
            b[10+i] = contentBytes[i];

        }
        // Reads filelen bytes from fileData, so filelen must not exceed the array's length or the
        // copy throws ArrayIndexOutOfBoundsException.
        byte[] fileData = command.getFileData();
        for (int i = 0; i < filelen ; i++) {
            b[10+dataLen+i] = fileData[i];
        }

        // 中间 ---------------------------
        int crc16v = 0;

        // The CRC covers indexes 2 to sendlen - 4: both length fields, the type bytes, the content
        // and the file. It uses the same polynomial 0x1021 loop and final 16-bit mask as
        // getCommandData.
        for (int i = 2; i < sendlen-3; i++) {
            crc16v ^= (b[i] << 8);
            for (int k = 0; k < 8; k++) {
                if ((crc16v & 0x8000) != 0) {
                    crc16v = ((crc16v << 1) ^ 0x1021);
                } else {
                    crc16v = crc16v << 1;
                }
            }
        }
        Log.v("ZSC____发送音频前整理数据c","-------------"+crc16v);
        crc16v = crc16v & 0xffff;
        Log.v("ZSC____发送音频前整理数据crc16v","-------------"+crc16v);
        b[dataLen+filelen+10] = (byte) ((crc16v >> 8) & 0xff);
        b[dataLen+filelen+10+1] = (byte) (crc16v & 0xff);
        b[dataLen+filelen+10+2] = (byte) 0xff;

        // 发送 ---------------------------
        bluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
        // bluetoothGatt, used just before this, has no null check here, so a send before any
        // connection throws NullPointerException. As in sendCommand, the thread then sleeps 200 ms
        // before the write.
        try {
            Thread.sleep(200);
        } catch (Exception e){
            Log.v("ZSC__","报错了");
        }

        // Uses FastBle's shorter write overload, which splits the frame into packets with the
        // library's default pacing. Progress is the whole percentage of packets written, and a
        // failure reaches the listener through noticeWriteFailure. Unlike sendCommand, it leaves
        // notifications running after each packet.
        BleManager.getInstance().write(bleDevice, getAudioWriteGattCharacteristic().getService().getUuid().toString(),getAudioWriteGattCharacteristic().getUuid().toString(), b, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.v("ZSC____文件信息"," write success, current: " + current + " total: " + total + " justWrite: " + HexUtil.formatHexString(justWrite, true));

                        if (bleCellBake != null) {
                            Log.v("ZSC____统一发送后3","bleCellBake == "+bleCellBake);
                            bleCellBake.progress((int) ((double)current/total * 100));
                        }
                    }
                });
            }

            @Override
            public void onWriteFailure(final BleException exception) {
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        noticeWriteFailure();
                    }
                });
            }
        });
    }

}
