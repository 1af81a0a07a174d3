/*
 * Runs the home screen of a Bluetooth device app. It links five panels and a push-notification
 * switch, and keeps a status label and icon in step with the BLE link that BLETool holds. At
 * startup, a saved MAC under "belmac" sends control through checkPermissions, then
 * onPermissionGranted, then linajieBel. A successful connect leads to huoquSnCode, which sends a
 * query and parses the JSON reply into a stored "sn". A disconnect listener and onRestart both
 * reconnect while a MAC is saved. onRestart also registers the sn as a push alias through
 * mHandler, which retries on timeout. Clicks open other screens, but the scan screen takes their
 * place while no device is connected.
 */
package com.example.dahong.NewHome;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.clj.fastble.BleManager;
import com.example.dahong.AddBleDev.SaoMiaoBleActivity;
import com.example.dahong.Bluetooth.BLETool;
import com.example.dahong.Bluetooth.BleCellBake;
import com.example.dahong.Bluetooth.BleDuankaiCellBake;
import com.example.dahong.Bluetooth.DataCommand;
import com.example.dahong.DeviceSet.PeiWang.PeiWangActivity;
import com.example.dahong.Merchant.MerchantActivity;
import com.example.dahong.PlanSet.PlanSetActivity;
import com.example.dahong.R;
import com.example.dahong.RingTone.RingToneActivity;
import com.example.dahong.Tool.SharedHelper;
import com.example.dahong.Tool.UserManage;
import com.example.dahong.Tool.UserTool;
import com.example.dahong.base.BassActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the five panels and its own checked-change listener for the
 * push switch; both are registered in onCreate.
 */
public class NewHomeActivity extends BassActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Five clickable panels, all dispatched by view id in onClick.
     */
    LinearLayout new_home_lanya;
    LinearLayout new_home_guanyu;
    RelativeLayout new_home_lingsheng;
    RelativeLayout new_home_set;
    RelativeLayout new_home_wifi;

    /**
     * Connection label, set to the not-connected text on disconnect and to "Wi-Fi 迎宾器-" plus the
     * last four characters of sn once the device reports its sn.
     */
    TextView lianjie_text;

    /**
     * Icon that switches between R.drawable.lanya when disconnected and R.drawable.lanya_s after
     * an sn reply or on restart while connected.
     */
    ImageButton lanyaimage;

    private Switch swh_status;

    // The disconnect listener this screen sets.
    private BleDuankaiCellBake duankaiCellBake;

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; any other request
     * code is ignored there.
     */
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 2;
    /**
     * Used when the location-settings screen is opened from the GPS dialog.
     */
    private static final int REQUEST_CODE_OPEN_GPS = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_home);

        new_home_lanya = findViewById(R.id.new_home_lanya);
        new_home_guanyu = findViewById(R.id.new_home_guanyu);
        new_home_lingsheng = findViewById(R.id.new_home_lingsheng);
        new_home_set = findViewById(R.id.new_home_set);
        new_home_wifi = findViewById(R.id.new_home_wifi);

        lanyaimage = findViewById(R.id.lanyaimage);

        new_home_lanya.setOnClickListener(this);
        new_home_guanyu.setOnClickListener(this);
        new_home_lingsheng.setOnClickListener(this);
        new_home_set.setOnClickListener(this);
        new_home_wifi.setOnClickListener(this);

        swh_status = findViewById(R.id.swh_status);
        // The listener is attached before setChecked below. That call therefore reaches
        // onCheckedChanged whenever it changes the switch state, which writes isJieshou and calls
        // stopPush or resumePush to match.
        swh_status.setOnCheckedChangeListener(this);

        boolean isClose = JPushInterface.isPushStopped(getApplicationContext());
        Log.v("ZSC_", "isClose == " + isClose);
        // The switch shows checked exactly when push is not stopped.
        swh_status.setChecked(!isClose);

        lianjie_text = findViewById(R.id.lianjie_text);

        Log.v("ZSC_", "mac ---- ==== " + BLETool.getInstance(mContext).bleDevice);

        // "-1" means no saved device; the disconnect dialog in onClick writes it, and every
        // reconnect path checks for it first.
        String mac = SharedHelper.read(mContext, "belmac");
        if (!mac.equals("-1")) {
            checkPermissions();
        }

        // Keeping the listener in the field lets onDestroy tell whether BLETool still holds this
        // screen's listener. On a drop, it resets the label and icon and reconnects only if a MAC
        // is still saved.
        BLETool.getInstance(NewHomeActivity.this).setBleDuankaiCellBake(duankaiCellBake = new BleDuankaiCellBake() {
            @Override
            public void lianjieduankai() {
                lianjie_text.setText("未链接");
                lanyaimage.setImageDrawable(getResources().getDrawable(R.drawable.lanya));
                String mac = SharedHelper.read(mContext, "belmac");
                if (!mac.equals("-1")) {
                    linajieBel();
                }

            }
        });


    }

    /**
     * Checks each permission in mPermissions, which holds only fine location. When it is granted,
     * it asks the adapter to enable Bluetooth, and if that call returns true it moves on to
     * onPermissionGranted. A denied permission, or an enable call that returns false, is collected
     * and requested again through the system dialog.
     */
    public void checkPermissions() {
        Log.v("ZSC___蓝牙工具类", "初始化蓝牙1");
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Log.v("ZSC___蓝牙工具类", "初始化蓝牙2");
        String[] mPermissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        Log.v("ZSC___蓝牙工具类", "初始化蓝牙3");
        // Holds permissions that were not granted, plus granted ones whose Bluetooth enable call
        // failed, so both cases go through requestPermissions.
        List<String> noPermissions = new ArrayList<>();
        Log.v("ZSC___蓝牙工具类", "初始化蓝牙4");
        for (int i = 0; i < mPermissions.length; i++) {
            String permission = mPermissions[i];
            Log.v("ZSC___蓝牙工具类", "初始化蓝牙5" + permission);
            int grantResult = ContextCompat.checkSelfPermission(mContext, permission);
            Log.v("ZSC___蓝牙工具类", "初始化蓝牙6" + grantResult);
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                Log.v("ZSC___蓝牙工具类", "初始化蓝牙7");
                if (bluetoothAdapter.enable()) {
                    onPermissionGranted(permission);

                } else {
                    Toast.makeText(mContext, "请打开蓝牙", Toast.LENGTH_LONG).show();
                    noPermissions.add(permission);
                }
            } else {
                Toast.makeText(mContext, "请打开蓝牙", Toast.LENGTH_LONG).show();
                Log.v("ZSC___蓝牙工具类", "初始化蓝牙10");
                noPermissions.add(permission);
                Log.v("ZSC___蓝牙工具类", "初始化蓝牙11");
            }
        }

        // All collected permissions are requested in one call; the answer arrives in
        // onRequestPermissionsResult with REQUEST_CODE_PERMISSION_LOCATION.
        if (!noPermissions.isEmpty()) {
            Toast.makeText(mContext, "请打开蓝牙", Toast.LENGTH_LONG).show();
            ActivityCompat.requestPermissions(this, noPermissions.toArray(new String[noPermissions.size()]), REQUEST_CODE_PERMISSION_LOCATION);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A permission granted in the system dialog goes on as one already granted would.
        if (requestCode == REQUEST_CODE_PERMISSION_LOCATION) {
            // Denied entries are dropped with no retry, so the connection flow stops until
            // something else triggers it, such as onRestart.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(permissions[i]);
                }
            }
        }
    }

    /**
     * Returns false when no LocationManager is available, otherwise whether the GPS provider is
     * enabled.
     */
    private boolean checkGPSIsOpen() {

        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

        if (locationManager == null)
            return false;

        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

    }




    /**
     * Acts only on fine location; any other permission string falls through the switch and does
     * nothing.
     */
    private void onPermissionGranted(String permission) {
        Log.v("ZSC_", "开蓝牙权限----0");

        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                Log.v("ZSC_", "开蓝牙权限----1");
                // Before Android M the GPS check is skipped and the device connects at once. On M
                // and later with GPS off, a dialog that cannot be dismissed offers to finish this
                // activity or open location settings. Coming back from settings runs onRestart,
                // which reconnects if a MAC is saved and nothing is connected.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && !checkGPSIsOpen()) {
                    Log.v("ZSC_", "开蓝牙权限----2");
                    new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("请打开定位功能")
                            .setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    })
                            .setPositiveButton("设置",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);
                                        }
                                    })

                            .setCancelable(false)
                            .show();


                }else{
                    Log.v("ZSC_", "设置扫描规则");
                    linajieBel();

                }
                break;
        }
    }

    /**
     * Reads the MAC on every call and does not itself check for "-1"; callers do. On failure,
     * lianjieshibai calls linajieBel again straight away, so connecting repeats until it succeeds.
     */
    void linajieBel() {
        String mac = SharedHelper.read(mContext, "belmac");
        Log.e("ZSC_", "mac ---- ===222= " + mac);
        BLETool.getInstance(mContext).connect(mac, new BleCellBake() {

            @Override
            public void progress(int index) {

            }

            @Override
            public void notice(DataCommand command) {
                dismissLoadingDialog();
            }

            @Override
            public void lianjieOk() {

                dismissLoadingDialog();
                // Reading the sn happens only after a successful connect, because huoquSnCode
                // sends over the live link.
                huoquSnCode();
            }

            @Override
            public void lianjieshibai() {
                dismissLoadingDialog();
                linajieBel();
            }
        });
    }

    //获取sncode
    private void huoquSnCode() {

        Log.e("ZSC___", "-------------- 获取sn");
        // Sends command 3 with payload "a", then replaces BLETool's data callback with one that
        // parses the reply, so later notices reach this parser instead of the connect callback.
        BLETool.getInstance(mContext).sendCmd(3, "a");
        BLETool.getInstance(mContext).setBleCellBake(new BleCellBake() {
            @Override
            public void progress(int index) {

            }

            @Override
            public void notice(DataCommand command) {
                Log.e("ZSC___", "回调成功过了" + command.getContent());


                JSONObject obj;
                try {
                    // Expects a reply such as {"status":"0","parm":"ABC12345"}. status is compared
                    // with the String "0", so a numeric 0 in the JSON would not match. With that
                    // parm, the label becomes "Wi-Fi 迎宾器-2345".
                    obj = new JSONObject(command.getContent());

                    Log.v("ZSC____接收到的obj数据", "==" + obj);
                    if (obj.get("status").equals("0")) {

                        String sn = (String) obj.get("parm");

                        // Saved so that onRestart can rebuild the label and set the push alias
                        // without asking the device again.
                        SharedHelper.save(mContext, "sn", sn);

                        Log.v("ZSC____接收到的obj数据", "==" + sn);

                        lianjie_text.setText("Wi-Fi 迎宾器-" + sn.substring(sn.length() - 4));

                        lanyaimage.setImageDrawable(getResources().getDrawable(R.drawable.lanya_s));
                    }

                } catch (JSONException e) {
                    // Malformed JSON is only logged; the label stays as it was and the loading
                    // dialog is still dismissed below.
                    e.printStackTrace();
                }


                dismissLoadingDialog();
            }

            @Override
            public void lianjieOk() {
                dismissLoadingDialog();

            }

            @Override
            public void lianjieshibai() {
                dismissLoadingDialog();

            }
        });

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            Log.v("ZSC_", "点击开 == " + isChecked);
        } else {
            Log.v("ZSC_", "点击关 == " + isChecked);
        }
        // Off stores isJieshou "0" and stops push; on stores "1" and resumes it. The state is
        // logged afterwards for checking.
        if (!isChecked) {
            SharedHelper.save(mContext, "isJieshou", "0");
            JPushInterface.stopPush(getApplicationContext());
            boolean isClose = JPushInterface.isPushStopped(getApplicationContext());
            Log.e("ZSC__", "isClose === " + isClose);
        } else {
            SharedHelper.save(mContext, "isJieshou", "1");
            JPushInterface.resumePush(getApplicationContext());
            boolean isClose = JPushInterface.isPushStopped(getApplicationContext());
            Log.e("ZSC__", "isClose === " + isClose);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();


        // Runs each time the screen comes back into view, so the link is checked again after any
        // other screen or the settings page.
        if (!BleManager.getInstance().isConnected(BLETool.getInstance(mContext).bleDevice)) {
            lianjie_text.setText("未链接");

            String mac = SharedHelper.read(mContext, "belmac");
            if (!mac.equals("-1")) {
                linajieBel();
            }

        } else {
            //已经连接

            lianjie_text.setText("已连接");

            // Uses the sn stored by huoquSnCode to fill the label, which replaces the "已连接" text
            // set just above.
            String sn = SharedHelper.read(mContext, "sn");
            lianjie_text.setText("Wi-Fi 迎宾器-" + sn.substring(sn.length() - 4));

            lanyaimage.setImageDrawable(getResources().getDrawable(R.drawable.lanya_s));

            //绑定设备推送

            setAlias(sn);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A finished home screen stops answering disconnects; a listener set since by another
        // screen stays.
        if (BLETool.getInstance(mContext).bleDuankaiCellBake == duankaiCellBake) {
            // Clearing only when the references match leaves a listener installed later by another
            // screen in place.
            BLETool.getInstance(mContext).setBleDuankaiCellBake(null);
        }
    }


    private static final int MSG_SET_ALIAS = 1001;

    /**
     * Result code 0 is logged as success. 6002 (timeout) posts the same alias again after 1000 *
     * 60 = 60000 ms. Any other code is only logged.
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
                    String logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }
    };

    private void setAlias(String str) {
        // Queues the alias as msg.obj so that handleMessage performs the call on the handler's
        // thread.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, str));
    }


    /**
     * Built with no Looper argument during field setup, so it runs on the thread that created the
     * activity. It handles MSG_SET_ALIAS for both the first call and the retries.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler." + msg.obj);

                    // Passes null for tags, so this sets only the alias; mAliasCallback gets the
                    // result.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;


                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and up events of the back key are consumed, so back never leaves this
        // screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            //它过滤掉back键
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        // Without a connection, every panel except the about panel opens the scan screen instead
        // of its own target.
        if(!BleManager.getInstance().isConnected(BLETool.getInstance(mContext).bleDevice)&&v.getId()!=R.id.new_home_guanyu){
            startActivity(new Intent(NewHomeActivity.this, SaoMiaoBleActivity.class));
            return;
        }
        switch (v.getId()) {
            case R.id.new_home_lanya:

                Log.v("ZSC_", "点击蓝牙");

                if (BleManager.getInstance().isConnected(BLETool.getInstance(mContext).bleDevice)) {
                    new androidx.appcompat.app.AlertDialog.Builder(mContext)
                            .setMessage("是否断开当前连接？")
                            .setCancelable(false)
                            .setNegativeButton("断开", (dialog, which) -> {
                                // "-1" is written before disconnecting, so the disconnect listener
                                // sees no saved MAC and does not reconnect.
                                SharedHelper.save(mContext, "belmac", "-1");
                                BleManager.getInstance().disconnectAllDevice();
                                startActivity(new Intent(NewHomeActivity.this, SaoMiaoBleActivity.class));
                            })
                            .setPositiveButton("取消", (dialog, which) -> {

                            })
                            .show();
                } else {
                    startActivity(new Intent(NewHomeActivity.this, SaoMiaoBleActivity.class));
                }


                break;
            case R.id.new_home_guanyu:
                Log.v("ZSC_", "点击了关于");
                UserManage.getInstance().getUserInfo(mContext);
                Intent intent = new Intent(NewHomeActivity.this, MerchantActivity.class);
                // Runs after getUserInfo and passes the operator name from UserTool as the "name"
                // extra.
                intent.putExtra("name", UserTool.getOprname());
                startActivity(intent);
                break;
            case R.id.new_home_lingsheng:
                Log.v("ZSC_", "点击了铃声");
                Intent intent1 = new Intent(NewHomeActivity.this, RingToneActivity.class);
                intent1.putExtra("type",2);
                startActivity(intent1);
                break;
            case R.id.new_home_set:
                Log.v("ZSC_", "点击了设置");
                Intent intent2 = new Intent(NewHomeActivity.this, PlanSetActivity.class);
                intent2.putExtra("type", 1);
                startActivity(intent2);
                break;
            case R.id.new_home_wifi:
                Log.v("ZSC_", "点击了wifi");
                startActivity(new Intent(NewHomeActivity.this, PeiWangActivity.class));
                break;

        }

    }
}
