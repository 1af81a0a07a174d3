package com.example.dahong.Tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Keeps the signed-in user's values in a private SharedPreferences file and loads them back into
 * UserTool. Logout saves empty strings, after which hasUserInfo is false.
 */
public class UserManage {
    private static final String NAME = "dahong_user";
    private static final String[] KEYS = {"token", "rsakey", "lastest", "userPassWord", "userName",
            "loginname", "oprname", "merchant", "shops", "clientid", "imei", "device", "loginkey"};
    private static UserManage instance;

    public static UserManage getInstance() {
        if (instance == null) {
            instance = new UserManage();
        }
        return instance;
    }

    /** Saves the values in the order of KEYS (userName is the name typed at login, kept only). */
    public void saveUserInfo(Context context, String token, String rsakey, String lastest,
                             String userPassWord, String userName, String loginname, String oprname,
                             String merchant, String shops, String clientid, String imei,
                             String device, String loginkey) {
        String[] values = {token, rsakey, lastest, userPassWord, userName, loginname, oprname,
                merchant, shops, clientid, imei, device, loginkey};
        SharedPreferences.Editor editor = prefs(context).edit();
        for (int i = 0; i < KEYS.length; i++) {
            editor.putString(KEYS[i], values[i]);
        }
        editor.apply();
    }

    /** Loads the saved values into UserTool ("" for any never saved). */
    public void getUserInfo(Context context) {
        SharedPreferences sp = prefs(context);
        UserTool.token = sp.getString("token", "");
        UserTool.rsakey = sp.getString("rsakey", "");
        UserTool.lastest = sp.getString("lastest", "");
        UserTool.userPassWord = sp.getString("userPassWord", "");
        UserTool.loginname = sp.getString("loginname", "");
        UserTool.oprname = sp.getString("oprname", "");
        UserTool.merchant = sp.getString("merchant", "");
        UserTool.shops = sp.getString("shops", "");
        UserTool.clientid = sp.getString("clientid", "");
        UserTool.imei = sp.getString("imei", "");
        UserTool.device = sp.getString("device", "");
        UserTool.loginkey = sp.getString("loginkey", "");
    }

    /** True when a login name is saved. */
    public boolean hasUserInfo(Context context) {
        return !TextUtils.isEmpty(prefs(context).getString("loginname", ""));
    }

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
