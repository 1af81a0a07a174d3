/*
 * Finds nearby Bluetooth LE devices whose advertised name contains "WL80", connects to the one the
 * user taps, and then either binds that device to a store or signs in with it. After a connection,
 * lianjieOK sorts the device's GATT services and characteristics into slots on the shared BLETool
 * instance. huoquSnCode then sends command 0x03 through BLETool and waits for a JSON reply that
 * carries the serial number. The `type` intent extra picks the path. With type 1,
 * autoLoginByDevice signs in, then createMerchantByDeviceID, createShopInfo and bangDingDevice run
 * in a chain of callbacks. Any other type binds straight to the store passed in the intent. The
 * sign-in and server calls read the token and RSA key that initInfo stores through UserTool, so
 * that request must have succeeded first.
 */
package com.example.dahong.AddBleDev;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleRssiCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.example.dahong.Bluetooth.BLEModelTool;
import com.example.dahong.Bluetooth.BLETool;
import com.example.dahong.Bluetooth.BleCellBake;
import com.example.dahong.Bluetooth.BluetoothModel;
import com.example.dahong.Bluetooth.DataCommand;
import com.example.dahong.DeviceSet.DeviceSetActivity;
import com.example.dahong.R;
import com.example.dahong.Tool.Address.FileHelper;
import com.example.dahong.Tool.Base64Utils;
import com.example.dahong.Tool.OkGoUtils;
import com.example.dahong.Tool.RSAUtils;
import com.example.dahong.Tool.SharedHelper;
import com.example.dahong.Tool.ToastUtils;
import com.example.dahong.Tool.UserManage;
import com.example.dahong.Tool.UserTool;
import com.example.dahong.base.BassActivity;
import com.example.dahong.home.StoreDeviceModel;
import com.example.dahong.home.StoreModel;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BassActivity, from which mContext, showLoadingDialog, dismissLoadingDialog and
 * jindu_text are inherited; none of them is declared in this class.
 */
public class SaoMiaoBleActivity extends BassActivity {

    /**
     * Intent extra holding the flow type. When it is absent getIntExtra returns 1, which selects
     * the device sign-in path; any other value makes onCreate read a StoreModel from the "store"
     * extra.
     */
    public static final String KEY_TYPE = "key_type";
    /**
     * Log tag used by the push-alias callback, the handler and the RSSI/MTU helpers, for example
     * "ZSC__SaoMiaoBleActivity".
     */
    private static final String TAG = "ZSC__" + SaoMiaoBleActivity.class.getSimpleName();

    /**
     * Request code passed to startActivityForResult when the location settings screen is opened;
     * onActivityResult matches it to decide whether to start scanning.
     */
    private static final int REQUEST_CODE_OPEN_GPS = 1;
    /**
     * Request code for the runtime location permission request; onRequestPermissionsResult only
     * handles this code.
     */
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 2;
    /**
     * Message `what` value for mHandler; both setAlias and the 60 s retry in mAliasCallback post
     * messages with it.
     */
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * 1 means sign in by device; any other value means bind to storeModel. Set once in onCreate
     * and read again after the connection and after the serial number arrives.
     */
    private int type;
    /**
     * Read from the intent only when type != 1, so it stays null on the sign-in path and is
     * dereferenced only on the bind path.
     */
    private StoreModel storeModel;
    private StoreDeviceModel devModel;

    private int totalLength;
    private int nowReading;
    private Button btn_scan;
    private LinearLayout layout_setting;
    private TextView txt_setting;
    private Switch sw_auto;
    private EditText et_name, et_mac, et_uuid;
    private ImageView img_loading;
    private Animation operatingAnim;
    private DeviceAdapter mDeviceAdapter;
    private ProgressDialog progressDialog;

    /**
     * Set in lianjieOK to the device whose GATT services were just mapped.
     */
    private BleDevice connectBleDevice; //当前蓝牙设备

    //配网
    private byte[] cellBakeData;

    /**
     * Serial number reported by the device. huoquSnCode writes it and bangDingDevice sends it as
     * "dvccode", so it must be set before any bind request is built.
     */
    private String sn;  //sn码

    /**
     * Radar animation. Its start/stop calls bracket a scan, and its isstart field decides whether
     * a tap may start a new scan.
     */
    RadarView saomiao_view;
    TextView saoiao_tishi;


    /**
     * Fetches session data from the server and stores token, rsakey and lastest in UserTool when
     * the reply has code 0. The call is asynchronous, so onCreate goes on at once and the values
     * appear only when onSuccess runs.
     */
    public void initInfo(){
        OkGoUtils.initReportInfo(mContext, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.v("ZSC__初始化成功", response.toString());
                try {
                    JSONObject object = new JSONObject(response.body());
                    Log.v("ZSC__初始化成功", object.toString());
                    // A code of 0 is the only success case; any other code leaves the stored token
                    // and key as they were and shows a failure toast.
                    if (object.getInt("code") == 0) {
                        JSONObject info = object.getJSONObject("info");
                        UserTool.setToken(info.getString("token"));
                        UserTool.setRsakey(info.getString("rsakey"));
                        UserTool.setLastest(info.getString("lastest"));
                        Log.v("ZSC__存储", UserTool.getRsakey()+"");
                    } else {
                        ToastUtils.show(mContext, "登录失败");
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged, so UserTool keeps whatever token and key it
                    // held before.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.v("ZSC__11", "失败++" + response.getException());
            }
        });
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sao_miao_ble);


            // Started before the rest of the setup because the later sign-in needs its token and
            // RSA key, and the network reply takes time.
            initInfo();
            saomiao_view=findViewById(R.id.saomiao_View);
            saoiao_tishi=findViewById(R.id.saoiao_tishi);
            // The radar is started here because checkPermissions, further down, can start a scan
            // during onCreate; onScanFinished stops it again.
            saomiao_view.start();
            saomiao_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only acts while the radar is stopped, which normally means the last scan has
                    // finished, so taps during a running scan are ignored.
                    if(!saomiao_view.isstart){
                        saoiao_tishi.setText("设备扫描中...");
                        // mDeviceAdapter is assigned later in onCreate, but a tap can only be
                        // handled after onCreate returns, so the adapter exists by then. The list
                        // is cleared before the new scan, and the scan rule last set through
                        // setScanRule is used again.
                        mDeviceAdapter.clearDev();
                        saomiao_view.start();
                        startScan();
                    }
                }
            });

        Intent i=getIntent();

        // Defaults to 1 (sign in by device) when the caller passed no flow type.
        type = i.getIntExtra(KEY_TYPE, 1);

        Log.v("ZSC_————————",  "type ===" + type);
        if(type != 1){
            // On the bind path the store supplies the merchant and shop ids that bangDingDevice
            // sends later.
            storeModel = (StoreModel)i.getSerializableExtra("store");
        }

        ImageButton fanhui= findViewById(R.id.fanhui_saomiao);
        fanhui.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Log.v("ZSC_", "点击了返回");
            // Stops a running scan before the screen closes, so scanning does not go on after the
            // screen is gone.
            BleManager.getInstance().cancelScan();
            finish();

}

});


        Log.v("ZSC_", "进来了000");

        // Listener for the buttons on each list row; each callback gets the BleDevice of that row.
        mDeviceAdapter = new DeviceAdapter(this);
        mDeviceAdapter.setOnDeviceClickListener(new DeviceAdapter.OnDeviceClickListener() {
            @Override
            public void onConnect(BleDevice bleDevice) { //连接
                Log.v("ZSC_", "开始连接");
                // An unconnected device is connected; for one that is already connected the code
                // skips reconnecting and goes straight to the next step of the flow.
                if (!BleManager.getInstance().isConnected(bleDevice)) {
                    // The scan is stopped first so the connection attempt does not run while a
                    // scan is still going.
                    BleManager.getInstance().cancelScan();
                    Log.v("ZSC_", "开始连接2");
                    showLoadingDialog();
                    jindu_text.setText("连接中...");
                    connect(bleDevice);
                    Log.v("ZSC_", "开始连接3");

                } else {
                    // Already connected: type 1 asks the device for its serial number again; other
                    // types open device settings with the device BLETool holds, which may differ
                    // from the tapped row if several are connected.
                    if (type == 1){
                        Log.v("ZSC_", "登录设备Mac " +bleDevice.getMac()+"ZSC1");
                        huoquSnCode();
                    } else {
                        Log.v("ZSC_", "开始连接4");
                        Intent intent = new Intent(SaoMiaoBleActivity.this, DeviceSetActivity.class);
                        intent.putExtra("key_data", BLETool.getInstance(mContext).getBleDevice());
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onDisConnect(final BleDevice bleDevice) {
                Log.v("ZSC_", "点击2");
                if (BleManager.getInstance().isConnected(bleDevice)) {
                    // Disconnects only if still connected; the resulting onDisConnected callback
                    // removes the row and closes the screen.
                    BleManager.getInstance().disconnect(bleDevice);
                }
            }

            @Override
            public void onDetail(BleDevice bleDevice) {
                Log.v("ZSC_", "点击3");
                BleManager.getInstance().isConnected(bleDevice);
            }
        });


        ListView listView_device = findViewById(R.id.list_device);
        listView_device.setAdapter(mDeviceAdapter);
        Log.v("ZSC_", "进来了");



        // BleManager has to be set up before checkPermissions, because that call may reach
        // startScan right away. The settings below allow 1 reconnect after 5000 ms, a 20000 ms
        // connect timeout and a 15000 ms timeout per operation.
        BleManager.getInstance().init(getApplication());
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setConnectOverTime(20000)
                .setOperateTimeout(15000);
        Log.v("ZSC_", "初始化");

        // If Bluetooth is on, location is granted and GPS is on, this call goes on to setScanRule
        // and startScan before onCreate returns.
        checkPermissions();
        Log.v("ZSC_", "初始化1");

        // Shows devices BleManager already holds connections to, so a device connected on an
        // earlier visit still appears and can be tapped.
        showConnectedDevice();




    }

    /**
     * Clears the adapter's connected-device set and adds every device BleManager reports as
     * connected; with no connections the list is just cleared and refreshed.
     */
    private void showConnectedDevice() {
        List<BleDevice> deviceList = BleManager.getInstance().getAllConnectedDevice();
        mDeviceAdapter.clearConnectedDevice();
        for (BleDevice bleDevice : deviceList) {
            mDeviceAdapter.addDevice(bleDevice);
            Log.v("ZSC_", "显示设备"+ bleDevice.getName());
        }
        mDeviceAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the scan filter from comma-separated UUID and name strings. Here both strings are
     * empty, so `uuids` and `names` are null, serviceUuids stays null and the rule filters on no
     * service. Name filtering is done later in onScanning.
     */
    private void setScanRule() { //设置筛选条件
        String[] uuids;
        String str_uuid = "";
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
                String[] components = name.split("-");
                // Entries that do not split into five dash-separated parts become null instead of
                // throwing. For example "180d" gives one part and so null, while a full UUID
                // string such as "0000180d-0000-1000-8000-00805f9b34fb" gives five parts and is
                // parsed.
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
        if (TextUtils.isEmpty(str_name)) {
            names = null;
        } else {
            names = str_name.split(",");
        }

        // Passed as the autoConnect argument for connections made under this rule; false asks for
        // a direct connection.
        boolean isAutoConnect = false;

        // Empty MAC, so the rule does not limit the scan to one address.
        String mac = "";

        // With a 10000 ms timeout, onScanFinished follows at most about 10 s after the scan
        // starts, unless it is cancelled first.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setServiceUuids(serviceUuids)      // 只扫描指定的服务的设备
                .setDeviceName(true, names)         // 只扫描指定广播名的设备
                .setDeviceMac(mac)                  // 只扫描指定mac的设备
                .setAutoConnect(isAutoConnect)      // 连接时的autoConnect参数
                .setScanTimeOut(10000)              // 扫描超时时间
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        Log.v("ZSC_","筛选条件");
    }

    /**
     * Runs one scan with the rule last given to initScanRule. Results reach the adapter through
     * onScanning, and onScanFinished resets the radar and the hint text.
     */
    private void startScan() {

        Log.v("ZSC_", "开始扫描1");

        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                // Drops the results of the previous scan as the new one starts and refreshes the
                // list.
                mDeviceAdapter.clearScanDevice();
                mDeviceAdapter.notifyDataSetChanged();
                Log.v("ZSC_","停止扫描");
            }
            @Override
            public void onLeScan(BleDevice bleDevice) {
                super.onLeScan(bleDevice);}
            @Override
            public void onScanning(BleDevice bleDevice) {

                // Devices that advertise no name are skipped and the rest must contain "WL80"; for
                // example a device named "WL80-01" is listed and one named "HR-5" is not.
                if(bleDevice.getName()!=null){
                    if(bleDevice.getName().contains("WL80")){
                        mDeviceAdapter.addDevice(bleDevice);
                        mDeviceAdapter.notifyDataSetChanged();
                        Log.v("ZSC_","显示设备" + " name:" + bleDevice.getName() + "   mac:" + bleDevice.getMac() + "   Key:"+ bleDevice.getKey() +"   getDevice:111111111" + bleDevice.getDevice().getUuids()+"   mDevice.getRssi："+bleDevice.getRssi()+"  "+bleDevice.getScanRecord()+"   "+bleDevice.getTimestampNanos()+"   "+bleDevice.toString());
                    }
                }

            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {


                Log.v("ZSC_","扫描结束");
                // Stopping the radar here pairs with the radar's click handler, which only
                // restarts a scan when the radar reports it is not running.
                saomiao_view.stop();

                saoiao_tishi.setText("扫描已结束，点击雷达重新扫开启");

            }
        });




    }

    /**
     * Runs after a successful connect. It closes the loading dialog, keeps the device in the list,
     * and gives the GATT connection to BLETool. It then finds the known services by UUID and
     * finally asks the device for its serial number.
     */
    private void lianjieOK(BleDevice bleDevice,BluetoothGatt gatt,int status){
        dismissLoadingDialog();
        mDeviceAdapter.addDevice(bleDevice);
        mDeviceAdapter.notifyDataSetChanged();
        connectBleDevice = bleDevice;
        // Asks the stack for the high-priority (shorter interval) connection mode for the data
        // exchanges that follow.
        gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
        BLETool.getInstance(mContext).setBleDevice(connectBleDevice);
        // huoquSnCode, called at the end, sends through this same BLETool instance, so the device
        // and the GATT handle are stored before any service lookup or command.
        BLETool.getInstance(mContext).setBluetoothGatt(gatt);

        // Services are matched on the first dash-separated segment of the UUID string. For
        // "0000ff60-0000-1000-8000-00805f9b34fb", split("-") gives "0000ff60" as element 0, which
        // selects the command branch.
        List<BluetoothGattService> serviceList = gatt.getServices();
        for (BluetoothGattService service : serviceList) {

            String s_uuid = service.getUuid().toString();
            Log.v("ZSC____原始" , "  " + s_uuid);
            String[] arr = s_uuid.split("-");
            s_uuid = arr[0];
            Log.v("ZSC____截取" , "  " + s_uuid);


            // Only the services and characteristics matched below get a slot in BLETool; others
            // are logged and ignored. Characteristics are matched the same way, by their first
            // UUID segment.
            if (s_uuid.equals("0000ae80")) { //配网的

                Log.v("ZSC____" , " 配网服务 "  + s_uuid);
                BLETool.getInstance(mContext).setNetworkGattService(service);
                List<BluetoothGattCharacteristic> characteristicList = service.getCharacteristics();
                for (BluetoothGattCharacteristic characteristic : characteristicList) {
                    Log.v("ZSC____" , "  " + characteristic.getUuid());
                    String c_uuid = characteristic.getUuid().toString();
                    Log.v("ZSC____原始" , "  " +c_uuid);
                    String[] carr = c_uuid.split("-");
                    c_uuid = carr[0];
                    Log.v("ZSC____截取" , "  " + c_uuid);
                    // The "0000ff81" characteristic becomes the write side of this service and
                    // "0000ff82" the notify side.
                    if (c_uuid.equals("0000ff81")) { //写通道
                        BLETool.getInstance(mContext).setNetworkWriteGattCharacteristic(characteristic);
                    } else if (c_uuid.equals("0000ff82")) { //notify通道
                        BLETool.getInstance(mContext).setNetworkNotifyGattCharacteristic(characteristic);
                    }
                }
            }
            else if (s_uuid.equals("0000ff40")) { //音频传输

                Log.v("ZSC____" , " 音频传输 "  + s_uuid);
                BLETool.getInstance(mContext).setAudioGattService(service);
                List<BluetoothGattCharacteristic> characteristicList = service.getCharacteristics();
                for (BluetoothGattCharacteristic characteristic : characteristicList) {
                    Log.v("ZSC____" , "  " + characteristic.getUuid());
                    String c_uuid = characteristic.getUuid().toString();
                    Log.v("ZSC____原始" , "  " +c_uuid);
                    String[] carr = c_uuid.split("-");
                    c_uuid = carr[0];
                    Log.v("ZSC____截取" , "  " + c_uuid);
                    if (c_uuid.equals("0000ff41")) {        //写通道
                        BLETool.getInstance(mContext).setAudioWriteGattCharacteristic(characteristic);
                        Log.v("ZSC____截0000ff41取" , "  " + BLETool.getInstance(mContext).getAudioWriteGattCharacteristic());
                    } else if (c_uuid.equals("0000ff42")) { //notify通道
                        BLETool.getInstance(mContext).setAudioNotifyGattCharacteristic(characteristic);
                        Log.v("ZSC____截0000ff41取" , "  " + BLETool.getInstance(mContext).getAudioNotifyGattCharacteristic());
                    }
                }
            }
            else if (s_uuid.equals("0000ff50")) { //流量上报
                Log.v("ZSC____" , "流量上报"+ s_uuid);
                BLETool.getInstance(mContext).setLiuLiangGattService(service);
            }
            else if (s_uuid.equals("0000ff60")) { //命令下发
                Log.v("ZSC____" , "命令通道"+ s_uuid);
                BLETool.getInstance(mContext).setMinLingGattService(service);
                List<BluetoothGattCharacteristic> characteristicList = service.getCharacteristics();
                for (BluetoothGattCharacteristic characteristic : characteristicList) {
                    String c_uuid = characteristic.getUuid().toString();
                    Log.e("ZSC____" , " 发送命令信息----- " + c_uuid);
                    String[] carr = c_uuid.split("-");
                    c_uuid = carr[0];
                    Log.e("ZSC____" , " 发送命令信息----- " + c_uuid);
                    if (c_uuid.equals("0000ff61")) { //写通道
                        Log.v("ZSC____" , " 发送命令信息 " + c_uuid);
                        BLETool.getInstance(mContext).setMinLingWriteGattCharacteristic(characteristic);
                    }
                    else if (c_uuid.equals("0000ff62")) { //notify通道(发送命令之后返回)
                        Log.v("ZSC____" , " 接受命令结果信息 " + c_uuid);
                        BLETool.getInstance(mContext).setMinLingNotifyGattCharacteristic(characteristic);
                    }
                }
            }
            Log.v("ZSC____" , "  " + service.toString());
        }

        Log.v("ZSC_", "type   ----==== "+type);
        // Both branches request the serial number; they differ only in what they log. The
        // bind-path log reads storeModel, which onCreate set for type != 1.
        if(type != 1){
            Log.v("ZSC_", "扫描之后绑定" + storeModel.getMerid() + " " + storeModel.getShopid() + bleDevice.getMac()+"ZSC1");
            huoquSnCode();
        } else {
            Log.v("ZSC_", "登录设备Mac " + bleDevice.getMac()+"ZSC1");
            huoquSnCode();
        }
    }

    /**
     * Posts the alias to mHandler instead of calling the push library directly, so the first
     * attempt and the timeout retry in mAliasCallback both go through handleMessage.
     */
    private void setAlias(String alias) {
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    /**
     * Handles the push library's reply to setAliasAndTags. Code 0 is success. 6002 (timeout)
     * reposts the same alias after 1000 * 60 = 60000 ms. Any other code is only logged, with no
     * retry.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.i(TAG, "Set tag and alias success");
                    break;
                case 6002:
                    Log.i(TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    String errorStr = "Failed with errorCode = " + code;
                    Log.e(TAG, errorStr);
                    break;
            }
        }
    };

    /**
     * Created with the no-argument constructor while the activity is built, so it uses that
     * thread's Looper; the alias calls and the delayed retry therefore run on the main thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler." + msg.obj);
                    // Passes null tags, so only the alias (the device serial number) is set.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * Shows the loading dialog, sends command 0x03 with the payload "a", and registers the
     * callback that reads the reply. A reply with status "0" carries the serial number in "parm"
     * and leads on to binding or device sign-in.
     */
    private void huoquSnCode(){

        Log.e("ZSC___" , "-------------- 获取sn");
        showLoadingDialog(); //显示加载提示框
        Log.v("ZSC___" , "showLoadingAndJinduDialog 显示1");
        BLETool.getInstance(mContext).sendCmd(0x03, "a");
        BLETool.getInstance(mContext).setBleCellBake(new BleCellBake() {
                @Override
                public void notice(DataCommand dataCommand) {

                    Log.e("ZSC___" , "回调成功过了"+dataCommand.getContent());

                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(dataCommand.getContent());
                        Log.v("ZSC____接收到的obj数据" , "==" +obj);

                        // obj.get returns an Object, so this only matches when status is the JSON
                        // string "0"; a numeric 0 would be an Integer and fail equals. A reply
                        // with any other status just closes the dialog.
                        if(obj.get("status").equals("0")){
                            //开始准备登录
                            sn = (String)obj.get("parm");

                            // Saves the serial number three times: in SharedHelper under "sn", in
                            // the sn field for bangDingDevice, and in UserTool further down.
                            SharedHelper.save(mContext, "sn",sn);
                            Toast toast=Toast.makeText(mContext,"sn:"+sn,Toast.LENGTH_LONG);
                            toast.show();

                            // Uses the serial number as the push alias so this device can be
                            // targeted by alias.
                            setAlias(sn); //设置别名

                            // Records the pairing of serial number and MAC address in
                            // BLEModelTool, with the MAC taken from the device BLETool currently
                            // holds.
                            BluetoothModel bluetoothModel = new BluetoothModel();
                            bluetoothModel.serialNumber = sn;
                            bluetoothModel.blueToothAddress = BLETool.getInstance(mContext).bleDevice.getMac();
                            BLEModelTool.getInstance().addBluetoothModel(bluetoothModel);//保存设备信息
                            UserTool.setSn(sn);
                            // Bind path: sends the store's merchant and shop ids with an empty
                            // uid. Sign-in path: uses the serial number as the login name and the
                            // password from the string resource device_password.
                            if(type != 1){
                                bangDingDevice(storeModel.getMerid(),storeModel.getShopid(),"",BLETool.getInstance(mContext).bleDevice.getName());
                            } else {
                                autoLoginByDevice( sn, getString(R.string.device_password));
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Runs after every reply, whether it succeeded, had another status, or failed
                    // to parse, so the dialog opened above is always closed once a reply arrives.
                    dismissLoadingDialog();

                }

            @Override
            public void progress(int progress) {

            }

            @Override
            public void lianjieOk() {

            }

            @Override
            public void lianjieshibai() {

            }
        });
    }

    /**
     * Parses a command reply like huoquSnCode does, but keeps the serial number in a local `sn`
     * that shadows the field. It stores it only in UserTool and then signs in.
     */
    private void zhubeiDenglu(DataCommand dataCommand) {

        JSONObject obj = null;
        try {
            obj = new JSONObject(dataCommand.getContent());
            Log.v("ZSC____接收到的obj数据" , "==" +obj);

            if(obj.get("status").equals("0")){

                String sn = (String)obj.get("parm");
                UserTool.setSn(sn);
                autoLoginByDevice( sn, getString(R.string.device_password));

            }

        } catch (JSONException e){
            Log.v("ZSC____发送后3","获取sn之后准备登录报错了");
            e.printStackTrace();
        }

    }

    //连接
    private void connect(BleDevice bleDevice) {

        Log.v("ZSC_", "连接中0");

        // Connection state comes back through these callbacks: success hands over to lianjieOK,
        // and a failure only closes the dialog and shows a toast.
        BleManager.getInstance().connect(bleDevice, new BleGattCallback() {



            @Override
            public void onStartConnect() {

                Log.v("ZSC_", "连接中1");
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                Log.v("ZSC_", "连接失败");
                dismissLoadingDialog();
                Toast toast=Toast.makeText(SaoMiaoBleActivity.this,"链接失败",Toast.LENGTH_LONG);
                toast.show();
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Log.v("ZSC_", "连接成功"+bleDevice.getMac());
                // BLETool gets the device here, before lianjieOK, which sets it again along with
                // the GATT handle.
                BLETool.getInstance(mContext).setBleDevice(bleDevice);//记录当前连接上的蓝牙设备
                lianjieOK(bleDevice,gatt,status);
            }

            @Override
            public void onDisConnected(boolean isActiveDisconnect, BleDevice device, BluetoothGatt gatt, int status) {
                Log.v("ZSC_", "设备连接断开");
                if(!UserManage.getInstance().hasUserInfo(mContext)){
                    return;
                }

                if(BLETool.getInstance(mContext).bleDuankaiCellBake!=null){
                    BLETool.getInstance(mContext).bleDuankaiCellBake.lianjieduankai();
                }

                mDeviceAdapter.removeDevice(device);
                mDeviceAdapter.notifyDataSetChanged();
                finish();

                if (isActiveDisconnect) {
                    Log.v("ZSC_", "连接中4");
                    Toast toast=Toast.makeText(SaoMiaoBleActivity.this,"断开了",Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    Toast toast=Toast.makeText(SaoMiaoBleActivity.this,"链接断开",Toast.LENGTH_LONG);
                    toast.show();
                    Log.v("ZSC_", "断开设备1"+device.getName());
                }

            }
        });
    }

    private void readRssi(BleDevice bleDevice) {
        Log.v("ZSC_", "失败设备1"+bleDevice.getName());
        // Reads the signal strength once; both results are only logged.
        BleManager.getInstance().readRssi(bleDevice, new BleRssiCallback() {

            @Override
            public void onRssiFailure(BleException exception) {
                Log.i(TAG, "onRssiFailure" + exception.toString());
            }

            @Override
            public void onRssiSuccess(int rssi) {
                Log.i(TAG, "onRssiSuccess: " + rssi);
            }
        });
    }

    private void setMtu(BleDevice bleDevice, int mtu) {
        Log.v("ZSC_", "新的设备1"+bleDevice.getName());
        // Requests the given MTU; the negotiated value or the failure is only logged.
        BleManager.getInstance().setMtu(bleDevice, mtu, new BleMtuChangedCallback() {
            @Override
            public void onSetMTUFailure(BleException exception) {
                Log.i(TAG, "onsetMTUFailure" + exception.toString());
            }

            @Override
            public void onMtuChanged(int mtu) {
                Log.i(TAG, "onMtuChanged: " + mtu);
            }


        });
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_LOCATION:
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            onPermissionGranted(permissions[i]);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Guards scanning. With no adapter or Bluetooth off it shows a toast and returns, so nothing
     * is scanned or requested. Permissions already held go straight to onPermissionGranted, and
     * the rest are requested in one batch.
     */
    private void checkPermissions() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            Toast.makeText(this, "请打开蓝牙", Toast.LENGTH_LONG).show();
            return;
        } else{
            Log.v("ZSC_", "权限1" );
        }

        // Fine location is the only runtime permission checked; it is needed for BLE scan results
        // on the Android versions this targets.
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};

        List<String> permissionDeniedList = new ArrayList<>();
        for (String permission : permissions) {
            Log.v("ZSC_","权限-----------");
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                Log.v("ZSC_","权限2");
                Log.v("ZSC_","权限2----1");
                onPermissionGranted(permission);
                Log.v("ZSC_","权限2----2");
            } else {
                Toast.makeText(SaoMiaoBleActivity.this, "请打开蓝牙222", Toast.LENGTH_LONG).show();
                Log.v("ZSC_","权限3");
                permissionDeniedList.add(permission);
            }
        }

        // Only permissions not yet granted are requested; the answer arrives in
        // onRequestPermissionsResult with REQUEST_CODE_PERMISSION_LOCATION.
        if (!permissionDeniedList.isEmpty()) {
            Toast.makeText(SaoMiaoBleActivity.this, "请打开蓝牙333", Toast.LENGTH_LONG).show();
            Log.v("ZSC_","权限4");
            String[] deniedPermissions = permissionDeniedList.toArray(new String[permissionDeniedList.size()]);
            ActivityCompat.requestPermissions(this, deniedPermissions, REQUEST_CODE_PERMISSION_LOCATION);
        }
    }

    /**
     * For fine location, on API 23 and up, it first checks that GPS is on. If GPS is off it shows
     * a dialog instead of scanning; if GPS is on, or on API 22 and below where the check is
     * skipped, it sets the scan rule and starts the scan.
     */
    private void onPermissionGranted(String permission) {
        Log.v("ZSC_","开蓝牙权限----0");
        switch (permission) {
            
            case Manifest.permission.ACCESS_FINE_LOCATION:
                Log.v("ZSC_","开蓝牙权限----1");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checkGPSIsOpen()) {
                    Log.v("ZSC_","开蓝牙权限----2");
                    new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("请打开定位功能")
                            .setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Cancelling closes the screen, since scanning cannot
                                            // go on without location.
                                            finish();
                                        }
                                    })
                            .setPositiveButton("设置",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            // The result comes back in onActivityResult under
                                            // REQUEST_CODE_OPEN_GPS, which checks GPS again before
                                            // scanning.
                                            startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);
                                        }
                                    })

                            .setCancelable(false)
                            .show();
                } else {
                    Log.v("ZSC_","设置扫描规则");
                    setScanRule();
                    Log.v("ZSC_","开始扫描");
                    startScan();
                    Log.v("ZSC_","开蓝牙权限----5");
                }
                break;
        }
    }

    /**
     * Checks only the GPS provider; a missing LocationManager counts as off.
     */
    private boolean checkGPSIsOpen() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null)
            return false;
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_OPEN_GPS:
                if (checkGPSIsOpen()) {
                    setScanRule();
                    startScan();
                }
                break;
        }
    }


    /**
     * Signs in with the device's serial number as login name. The password is RSA-encrypted with
     * the key from initInfo and Base64-encoded. On code 0 the user data is stored, then the screen
     * either closes or goes on to create a merchant.
     */
    protected void autoLoginByDevice(String name, String password) {//硬件方式登陆


        Log.v("ZSC___RSA加密前name==",name);


        // TreeMap keeps the keys sorted, so the map prints and iterates as clientid, dvmid, imei,
        // imsure, loginname, logintype, p, token, whatever the insertion order.
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("clientid", "202002001");
        treeMap.put("dvmid", "DR01");
        treeMap.put("imei", OkGoUtils.getDeviceSN(this));
        treeMap.put("imsure", "1");
        treeMap.put("loginname", name);//登录名
        treeMap.put("logintype", "device");

        Log.v("ZSC___RSA加密前", password);

        String publicKeyStr = UserTool.getRsakey();
        Log.v("ZSC___", "RSA加密前publicKeyStr ==  "+publicKeyStr);
        //RSA加密
        byte[] buffer = password.getBytes();
        PublicKey publicKey;

        // If the key cannot be loaded or encryption throws, "p" is never added and the request
        // below is still sent without it.
        try {
            publicKey = RSAUtils.loadPublicKey(publicKeyStr);
            Log.v("ZSC__RSAPublicKey", publicKey+"");
            String pwdStr = Base64Utils.encode(RSAUtils.encryptData(buffer, publicKey));

            Log.v("ZSC__RSA加密结果", pwdStr+"");
            treeMap.put("p", pwdStr);//RSA加密后的密码

        } catch (Exception e) {
            Log.v("ZSC__RSA", "异常");
            e.printStackTrace();
        }

        // Token stored by initInfo; it is empty or stale if that request has not succeeded.
        treeMap.put("token", UserTool.getToken());

        Log.v("ZSC__map", treeMap.toString());

        OkGoUtils.userSign(this, treeMap, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.v("ZSC__登录成功", response.body());
                try {
                    JSONObject object = new JSONObject(response.body());
                    Log.v("ZSC__", "登录成功++"+object.getInt("code"));
                    if(object.getInt("code") == 0){
                        JSONObject info = object.getJSONObject("info");
                        Log.v("ZSC__11", "" + info.toString());

                        UserTool.setLoginname(info.getString("loginname"));
                        UserTool.setLoginkey(info.getString("loginkey"));
                        UserTool.setOprname(info.getString("oprname"));
                        // A missing "merchant" is stored as an empty string, so
                        // UserTool.getMerchant never returns the old value for an account without
                        // one.
                        if(! info.has("merchant")) {
                            UserTool.setMerchant("");
                        }
                        else {
                            UserTool.setMerchant(info.getString("merchant"));

                        }


                        Log.v("ZSC__成功数据保存", "   "+ info.getString("loginname"));
                        Log.v("ZSC__loginkey", ""+ UserTool.getLoginkey());
                        Log.v("ZSC__oprname", ""+ UserTool.getOprname());

                        // Optional fields (shops, clientid, imei, loginkey) become empty strings
                        // when absent, so saveUserInfo always gets a value in every position.
                        UserManage.getInstance().saveUserInfo(mContext, UserTool.getToken(), UserTool.getRsakey(), UserTool.getLastest(), "", "",
                                info.getString("loginname"),info.getString("oprname"), UserTool.getMerchant(),
                                info.has("shops")?info.getString("shops"):"",info.has("clientid")?info.getString("clientid"):"",
                                info.has("imei")?info.getString("imei"):"",
                                "",info.has("loginkey")?info.getString("loginkey"):"");
                        Log.v("ZSC__成功数据保存", "   1111111111111111111");

                        // Also writes the raw info JSON to "userInfoFile"; a write failure is only
                        // logged and the flow goes on.
                        FileHelper helper = new FileHelper(mContext);
                        String data = info.toString();
                        try {
                            helper.save("userInfoFile",data);
                            Log.v("ZSC__1", "储存成功");

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.v("ZSC__11", "储存失败");

                        }
                        Log.v("ZSC__2", "");

                        // An account that already has a merchant is done and the screen closes.
                        // Otherwise a merchant named after the serial number is created, followed
                        // by a shop and then the device binding.
                        if(info.has("merchant")){
                            Log.v("ZSC__2", "有店铺了 扫描"+UserTool.getMerchant());
                            finish(); //已有商户，不需要再创建
                        } else{

                            Log.v("ZSC__", "开始创建商户");
                            createMerchantByDeviceID(name);
                        }


                    } else {
                        // A non-zero code shows the server's msg and leaves the screen open.
                        String msg = object.getString("msg");
                        ToastUtils.show(mContext,"登录失败"+msg);
                    }
                } catch (JSONException e) {
                    Log.v("ZSC__1", "异常");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.v("ZSC__11", "失败++"+response.getException());
                ToastUtils.show(mContext, "请求失败");
            }
        });


    }

    /**
     * Creates a merchant whose name is the given string (the serial number here), with empty
     * address and contact fields. On success it passes the new merchant id, uid and login name to
     * createShopInfo.
     */
    protected void createMerchantByDeviceID( String merchant) {//硬件方式创建商户

        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("address", "");//商户地址
        treeMap.put("area", "");//商户地址所在的区县
        treeMap.put("city", "");  //商户城市
        treeMap.put("clientid", "202002001");
        treeMap.put("contact", "");//联系人
        treeMap.put("imei", OkGoUtils.getDeviceSN(this));  //登录imei的值
        treeMap.put("imsure", "1");
        treeMap.put("mername", merchant); //商户名称
        treeMap.put("phone", ""); //手机号
        treeMap.put("province", ""); //商户地址所在省份
        treeMap.put("logintype", "device");
        treeMap.put("token", UserTool.getToken());

        Log.v("ZSC__map", treeMap.toString());

        OkGoUtils.addMerchant(this, treeMap, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.v("ZSC__创建商户成功", response.body());
                try {
                    JSONObject object = new JSONObject(response.body());
                    Log.v("ZSC__", "创建商户成功++"+object.getInt("code"));
                    if(object.getInt("code") == 0){
                        JSONObject info = object.getJSONObject("info");
                        Log.v("ZSC__11", "" + info.toString());
                        // The three values are read from the reply; if any key is missing
                        // getString throws JSONException and the chain stops with only a log
                        // entry.
                        String merID = info.getString("merchant");
                        Log.v("ZSC__11", " merID  ==" + merID);

                        String uid = info.getString("uid");
                        Log.v("ZSC__11", " uid  ==" + uid);

                        String name = info.getString("loginname");
                        Log.v("ZSC__11", " loginname  ==" + name);

                        createShopInfo(merID,uid,name);

                    } else {
                        String msg = object.getString("msg");
                        ToastUtils.show(mContext,"创建商户失败"+msg);
                    }
                } catch (JSONException e) {
                    Log.v("ZSC__1", "异常");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.v("ZSC__11", "失败++"+response.getException());
                ToastUtils.show(mContext, "请求失败");
            }
        });

    }

    /**
     * Creates a shop under merID with empty shop id, name and address fields, then binds the
     * device to the shop id the server returns, passing uid and name along.
     */
    protected void createShopInfo( String merID,String uid, String name) {//创建店铺

        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("address", "");//商户地址
        treeMap.put("area", "");//商户地址所在的区县
        treeMap.put("city", "");  //商户城市
        treeMap.put("clientid", "202002001");
        treeMap.put("contact", "");//联系人
        treeMap.put("imei", OkGoUtils.getDeviceSN(this));  //登录imei的值
        treeMap.put("merid", merID); //商户id
        treeMap.put("phone", ""); //手机号
        treeMap.put("province", ""); //商户地址所在省份
        treeMap.put("shopid", "");  //分店id
        treeMap.put("shopname", "");  //分店名称
        treeMap.put("token", UserTool.getToken());

        Log.v("ZSC__map", treeMap.toString());

        OkGoUtils.createShop(this, treeMap, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.v("ZSC__创建店铺成功", response.body());
                try {
                    JSONObject object = new JSONObject(response.body());
                    Log.v("ZSC__", "创建店铺成功++"+object.getInt("code"));
                    if(object.getInt("code") == 0){
                        JSONObject info = object.getJSONObject("info");
                        Log.v("ZSC__11", "" + info.toString());
                        String shopid = info.getString("shopid");
                        Log.v("ZSC__11", " shopid  ==" + shopid);

                        // Last link of the sign-in chain; uid and name come from
                        // createMerchantByDeviceID's reply.
                        bangDingDevice(merID, shopid, uid, name);



                    } else {
                        String msg = object.getString("msg");
                        ToastUtils.show(mContext,"创建商户失败"+msg);
                    }
                } catch (JSONException e) {
                    Log.v("ZSC__1", "异常");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.v("ZSC__11", "失败++"+response.getException());
                ToastUtils.show(mContext, "请求失败");
            }
        });

    }

    /**
     * Binds the device whose serial number is in the sn field to the given merchant and shop. On
     * the store path uid is empty; on the sign-in path it comes from the merchant reply. Success
     * shows a toast and closes the screen; a failure shows the server's msg.
     */
    protected void bangDingDevice( String merID,String shopID, String uid, String name) {//绑定设备

        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("clientid", "202002001");
        // Read from the field rather than passed in, so huoquSnCode must have stored the serial
        // number before this runs.
        treeMap.put("dvccode", sn);  //设备sn值
        treeMap.put("imei", OkGoUtils.getDeviceSN(this));  //登录imei的值
        treeMap.put("merid", merID); //商户id
        treeMap.put("shopid", shopID); //店铺id
        treeMap.put("token", UserTool.getToken());
        treeMap.put("uid", uid);

        Log.v("ZSC__map", treeMap.toString());
        OkGoUtils.bangDingDevice(this, treeMap, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.v("ZSC__绑定设备成功", response.body());
                try {
                    JSONObject object = new JSONObject(response.body());
                    Log.v("ZSC__", "_绑定设备成功++"+object.getInt("code"));

                    if(object.getInt("code") == 0){
                        ToastUtils.show(mContext, "绑定成功");

                        finish();

                    } else {
                        String msg = object.getString("msg");
                        ToastUtils.show(mContext,"_绑定设备失败"+msg);
                    }
                } catch (JSONException e) {
                    Log.v("ZSC__1", "异常");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.v("ZSC__11", "失败++"+response.getException());
                ToastUtils.show(mContext, "请求失败");
            }
        });

    }


}
