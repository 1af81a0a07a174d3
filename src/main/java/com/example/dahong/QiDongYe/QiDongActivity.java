/*
 * Runs the launch flow: it writes default settings on first run, checks six runtime permissions,
 * and then routes the user. Permission handling ends in init, either directly when every
 * permission is already granted or from the permission-result callback. init opens NewHomeActivity
 * when the stored loginType is "1"; otherwise it posts GO_HOME to mHandler, which runs denglu2.
 * denglu2 builds a sorted request body with an RSA-encrypted login key and calls the sign-in
 * endpoint. On the reply it saves the returned user fields and opens HomeActivity,
 * UserTypeActivity or MainActivity.
 */
package com.example.dahong.QiDongYe;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.dahong.AddBleDev.SaoMiaoBleActivity;
import com.example.dahong.NewHome.NewHomeActivity;
import com.example.dahong.R;
import com.example.dahong.Tool.Base64Utils;
import com.example.dahong.Tool.OkGoUtils;
import com.example.dahong.Tool.RSAUtils;
import com.example.dahong.Tool.SharedHelper;
import com.example.dahong.Tool.ToastUtils;
import com.example.dahong.Tool.UserManage;
import com.example.dahong.Tool.UserTool;
import com.example.dahong.UserType.UserTypeActivity;
import com.example.dahong.base.BassActivity;
import com.example.dahong.denglu.MainActivity;
import com.example.dahong.home.HomeActivity;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launch screen. It writes first-run defaults, asks for permissions, then opens NewHomeActivity in
 * personal mode (loginType "1") or runs the silent login otherwise.
 */
public class QiDongActivity extends BassActivity {

    /**
     * Message codes for mHandler; GO_HOME starts the silent login rather than opening a home
     * screen directly.
     */
    private static final int GO_HOME = 0;
    private static final int GO_LOGIN = 1;

    /**
     * onRequestPermissionsResult does not compare the incoming request code with this value.
     */
    private static final int PERMISSION_REQUEST_CODE = 1200; // 设置权限申请请求码

    /**
     * Six permissions checked at launch; when any one is missing, the whole array is requested,
     * including those already granted.
     */
    String[] permissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qi_dong);

        Log.v("ZSC_", "默认的地址路径=====" + getExternalFilesDir(null));

        // A stored "-1" is treated as unset, so each default below is written only on first run
        // and values changed later are kept on later launches.
        if (SharedHelper.read(mContext, "volume").equals("-1")) {
            SharedHelper.save(mContext, "volume", "100");
        }
        if (SharedHelper.read(mContext, "caseDay").equals("-1")) {
            // The default active days are all seven, Sunday first, stored as the JSON string
            // ["sun","mon","tue","wed","thur","fri","sat"]; caseDayStr below holds the matching
            // display text in the same order.
            JSONArray wo_array = new JSONArray();
            wo_array.put("sun"); //周日
            wo_array.put("mon"); //周一
            wo_array.put("tue");
            wo_array.put("wed");
            wo_array.put("thur");
            wo_array.put("fri");
            wo_array.put("sat");

            String daowo = wo_array.toString();

            SharedHelper.save(mContext, "caseDay", daowo);
        }

        if (SharedHelper.read(mContext, "caseDayStr").equals("-1")) {
            SharedHelper.save(mContext, "caseDayStr", "周日 一 二 三 四 五 六");
        }

        if (SharedHelper.read(mContext, "activeTimeOne").equals("-1")) {
            SharedHelper.save(mContext, "activeTimeOne", "3");
        }

        // Together with the startTime default below, the default window covers the whole day,
        // 00:00 to 23:59.
        if (SharedHelper.read(mContext, "endTime").equals("-1")) {
            SharedHelper.save(mContext, "endTime", "23:59");
        }

        if (SharedHelper.read(mContext, "isSelected").equals("-1")) {
            SharedHelper.save(mContext, "isSelected", "1");
        }
        if (SharedHelper.read(mContext, "caseType").equals("-1")) {
            SharedHelper.save(mContext, "caseType", "1");
        }

        if (SharedHelper.read(mContext, "startTime").equals("-1")) {
            SharedHelper.save(mContext, "startTime", "00:00");
        }
        if (SharedHelper.read(mContext, "activeType").equals("-1")) {
            SharedHelper.save(mContext, "activeType", "1");
        }
        if (SharedHelper.read(mContext, "activeTimeTwo").equals("-1")) {
            SharedHelper.save(mContext, "activeTimeTwo", "0");
        }

        // The battery-optimization result is only logged; it does not change the launch path.
        Log.v("ZSC_______ZSC", "isb   ===  " + isIgnoringBatteryOptimizations());

        // Must come last in onCreate, because it can call init, which may start another activity
        // and finish this one.
        verifyPermissions(QiDongActivity.this);


    }


    /**
     * Routes after permissions: a loginType of "1" goes straight to NewHomeActivity and finishes;
     * any other stored value goes through mHandler to the silent login.
     */
    void init() {

        Log.v("ZSC_______ZSC", "启动页");
        if (!SharedHelper.read(mContext, "loginType").equals("1")) {
            // The return keeps the NewHomeActivity start below from also running.
            mHandler.sendEmptyMessage(GO_HOME);
            return;
        }
        startActivity(new Intent(QiDongActivity.this, NewHomeActivity.class));
        finish();


    }


    /**
     * Built with the no-argument Handler constructor during field initialization, so it is bound
     * to the looper of the thread that creates the activity, and handleMessage runs on that
     * thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_HOME: //进入首页
                    Log.v("ZSC_______ZSC", "启动页3333");

                    denglu2();

                    break;
                case GO_LOGIN:
                    Intent intent = new Intent(QiDongActivity.this, SaoMiaoBleActivity.class);
                    startActivity(intent);
                    QiDongActivity.this.finish();
                    break;
            }

        }
    };


    /**
     * Returns false when the PowerManager service is unavailable; otherwise it reports whether
     * this package is exempt from battery optimization.
     */
    private boolean isIgnoringBatteryOptimizations() {
        boolean isIgnoring = false;
        PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(getPackageName());
        }
        return isIgnoring;
    }


    /**
     * The activity argument is not used; every check runs against this activity. If all
     * permissions are granted, init runs at once; otherwise init waits for
     * onRequestPermissionsResult.
     */
    public void verifyPermissions(Activity activity) {
        List<String> mPermissionList = new ArrayList<>();

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permission);
                Log.v("ZSC__112233", "申请权限 ");
            }
        }
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
            Log.v("ZSC__112233", "申请权限1 ");
        } else {
            //说明权限都已经通过，可以做你想做的事情去
            Log.v("ZSC__112233", "申请权限2");
            init();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.v("ZSC__112233", "申请权限3");
        init();
    }


    /**
     * Silent login. The body is a TreeMap, so its keys stay in sorted order when
     * OkGoUtils.userSign2 reads them. The previous login key from UserTool is RSA-encrypted with
     * the stored public key and Base64-encoded before it is sent. If loading the key or encrypting
     * throws, loginkey is left out and the request is still sent.
     */
    public void denglu2(){
        UserManage.getInstance().getUserInfo(this.mContext);


        TreeMap<String, String> bodyMap = new TreeMap<>();
        bodyMap.put("clientid", "YOUR_CLIENT_ID");
        bodyMap.put("imei", OkGoUtils.getDeviceSN(this));


        String rasJiaMiqian =  UserTool.getLoginkey();

        String rsaKey =  UserTool.getRsakey();
        Log.v("ZSC___RSA加密key",rsaKey);

        // getBytes with no charset argument uses the platform default encoding.
        byte[] rsabytes = rasJiaMiqian.getBytes();

        try {
            PublicKey rsakey = RSAUtils.loadPublicKey(rsaKey);
            Log.v("ZSC___RSAPublicKey", rsakey+"");
            byte[] rsajiami = RSAUtils.encryptData(rsabytes,rsakey);
            String loginkey = Base64Utils.encode(rsajiami);
            Log.v("ZSC___RSA加密结果", loginkey + "");
            bodyMap.put("loginkey", loginkey);
        } catch (Exception e) {
            Log.v("ZSC___RSA", "异常");
            e.printStackTrace();
        }
        bodyMap.put("logintype", "merchant");
        bodyMap.put("token", UserTool.getToken());

        // 只记录参数名，不记录 token 等敏感值
        Log.v("ZSC___map",bodyMap.keySet().toString());

        OkGoUtils.userSign2(this, bodyMap, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.v("ZSC----成功----", "reply received");


                try {
                    JSONObject jsobject = new JSONObject(response.body());

                    Log.v("ZSC----11", "成功++" + jsobject.getInt("code"));
                    // Code 0 means the session is still valid; any other code shows a toast and
                    // sends the user to UserTypeActivity.
                    if (jsobject.getInt("code") == 0) {
                        Log.v("ZSC----11", "静默登录成功");

                        JSONObject jsobjectInfo = jsobject.getJSONObject("info");
                        Log.v("ZSC----info", "info loaded");

                        // Only these four fields are read from info; saveUserInfo then stores them
                        // together with the values UserTool already held.
                        UserTool.setLoginname(jsobjectInfo.getString("loginname"));
                        UserTool.setLoginkey(jsobjectInfo.getString("loginkey"));
                        UserTool.setOprname(jsobjectInfo.getString("oprname"));
                        UserTool.setMerchant(jsobjectInfo.getString("merchant"));


                        UserManage.getInstance().saveUserInfo(mContext,
                                UserTool.getToken(),
                                UserTool.getRsakey(),
                                UserTool.getLastest(),
                                UserTool.getUserPassWord(),
                                UserTool.getLoginname(),
                                UserTool.getLoginname(),
                                UserTool.getOprname(),
                                UserTool.getMerchant(),
                                UserTool.getShops(),
                                UserTool.getClientid(),
                                UserTool.getImei(),
                                UserTool.getDevice(),
                                UserTool.getLoginkey());


                        Intent intent = new Intent().setClass(QiDongActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();

                    } else {
                        String errorMsg = jsobject.getString("msg");
                        ToastUtils.show(mContext, "登录状态已失效，请重新登录");

                        Intent intent = new Intent().setClass(QiDongActivity.this, UserTypeActivity.class);
                        startActivity(intent);
                        finish();
                    }

                } catch (JSONException e) {
                    // A body that is not valid JSON, or that lacks code, info or one of its
                    // fields, is only logged; no screen is opened and the launch screen stays.
                    Log.v("ZSC----112233", "异常");

                    e.printStackTrace();
                }


            }


            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.v("ZSC----11", "失败++" + response.getException());

                ToastUtils.show(mContext, "请求失败");

                Intent intent = new Intent().setClass(QiDongActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

}
