/*
 * Takes a login name and password, makes sure a token and an RSA public key are held in UserTool,
 * and signs in with the server. onCreate requests the keys through initInfo when either is
 * missing. The button handler checks both fields and the keys again before calling denglu. denglu
 * builds a sorted parameter map with the password RSA-encrypted under the held key and
 * Base64-encoded, and sends it through OkGoUtils.userSign. On code 0 it stores the returned
 * account fields through UserTool, UserManage and SharedHelper, then replaces itself with
 * HomeActivity.
 */
package com.example.dahong.denglu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.dahong.R;
import com.example.dahong.Tool.Base64Utils;
import com.example.dahong.Tool.OkGoUtils;
import com.example.dahong.Tool.RSAUtils;
import com.example.dahong.Tool.SharedHelper;
import com.example.dahong.Tool.ToastUtils;
import com.example.dahong.Tool.UserManage;
import com.example.dahong.Tool.UserTool;
import com.example.dahong.base.BassActivity;
import com.example.dahong.home.HomeActivity;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.security.PublicKey;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Merchant login screen. It gets the token and RSA key when they are missing, then sends the login
 * name and the RSA-encrypted password. Success saves the login and opens HomeActivity.
 */
public class MainActivity extends BassActivity {
    /**
     * Both fields are bound in onCreate after setContentView, which must come first or
     * findViewById finds nothing. They are read only when the button is tapped.
     */
    private EditText nameEdit, mimaEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        nameEdit = findViewById(R.id.edittext_denglu_name);
        mimaEdit = findViewById(R.id.edittext_denglu_mima);

        // The key request is asynchronous, so it is started early to finish before the user taps;
        // denglu cannot be called here.
        if (TextUtils.isEmpty(UserTool.getToken()) || TextUtils.isEmpty(UserTool.getRsakey())) {
            initInfo();
        }

        Button button = findViewById(R.id.denglu_OK);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only zero length is rejected, so input made only of spaces passes and goes to
                // the server.
                if (nameEdit.getText().length() == 0) {
                    ToastUtils.show(mContext, "请输入用户名");
                    return;
                }
                if (mimaEdit.getText().length() == 0) {
                    ToastUtils.show(mContext, "请输入密码");
                    return;
                }
                // Without a key the password cannot be encrypted, so ask for the keys again.
                if (TextUtils.isEmpty(UserTool.getToken()) || TextUtils.isEmpty(UserTool.getRsakey())) {
                    ToastUtils.show(mContext, "正在获取登录信息，请稍后重试");
                    initInfo();
                    return;
                }
                denglu();
            }
        });
    }

    /**
     * Requests the token, rsakey and lastest values, as UserTypeActivity does.
     */
    private void initInfo() {
        // The callback writes token, rsakey and lastest into UserTool only when code is 0. A
        // nonzero code shows a toast and leaves the earlier values in place. getString throws on a
        // missing key, so values stored before that key keep their new contents.
        OkGoUtils.initReportInfo(mContext, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.getInt("code") == 0) {
                        JSONObject info = jsonObject.getJSONObject("info");
                        UserTool.setToken(info.getString("token"));
                        UserTool.setRsakey(info.getString("rsakey"));
                        UserTool.setLastest(info.getString("lastest"));
                    } else {
                        ToastUtils.show(mContext, "登录失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A network failure is only logged. The user sees nothing until a later tap finds
                // the keys still missing and requests them again.
                Log.v("ZSC__11", "失败++" + response.getException());
            }
        });
    }

    private void denglu() {
        final String name = nameEdit.getText().toString();
        final String password = mimaEdit.getText().toString();

        // A TreeMap iterates in key order, so userSign receives clientid, imei, loginname,
        // logintype, p, token in that order whatever order they are put in.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("clientid", "202002001");
        treeMap.put("imei", OkGoUtils.getDeviceSN(this));
        treeMap.put("loginname", name);
        treeMap.put("logintype", "merchant");
        try {
            // getBytes uses the platform default charset. If loading the key or encrypting fails,
            // the exception is only logged and the map is sent without p.
            PublicKey publicKey = RSAUtils.loadPublicKey(UserTool.getRsakey());
            treeMap.put("p", Base64Utils.encode(RSAUtils.encryptData(password.getBytes(), publicKey)));
        } catch (Exception e) {
            Log.v("ZSC__RSA", "异常");
            e.printStackTrace();
        }
        treeMap.put("token", UserTool.getToken());

        OkGoUtils.userSign(this, treeMap, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    // Only code 0 counts as success. merchant, shops, clientid and imei may be
                    // absent from info and default to an empty string. A missing loginname,
                    // loginkey or oprname ends in the JSONException branch with nothing saved and
                    // no navigation.
                    if (object.getInt("code") == 0) {
                        JSONObject info = object.getJSONObject("info");
                        UserTool.setLoginname(info.getString("loginname"));
                        UserTool.setLoginkey(info.getString("loginkey"));
                        UserTool.setOprname(info.getString("oprname"));
                        UserTool.setMerchant(info.has("merchant") ? info.getString("merchant") : "");

                        // The typed name and the plain password are passed along with the UserTool
                        // values just set; the argument order must match saveUserInfo's parameter
                        // list.
                        UserManage.getInstance().saveUserInfo(mContext, UserTool.getToken(), UserTool.getRsakey(),
                                UserTool.getLastest(), password, name,
                                UserTool.getLoginname(), UserTool.getOprname(), UserTool.getMerchant(),
                                info.has("shops") ? info.getString("shops") : "",
                                info.has("clientid") ? info.getString("clientid") : "",
                                info.has("imei") ? info.getString("imei") : "",
                                "", UserTool.getLoginkey());
                        // 1为个人模式，2为企业模式
                        SharedHelper.save(mContext, "loginType", "2");

                        // finish removes the login screen, so going back from HomeActivity does
                        // not return to it.
                        startActivity(new Intent(MainActivity.this, HomeActivity.class));
                        finish();
                    } else {
                        // optString gives an empty string when msg is absent, so the toast never
                        // shows "null".
                        ToastUtils.show(mContext, "登录失败" + object.optString("msg"));
                    }
                } catch (JSONException e) {
                    Log.v("ZSC__1", "异常");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.v("ZSC__11", "失败++" + response.getException());
                ToastUtils.show(mContext, "请求失败");
            }
        });
    }
}
