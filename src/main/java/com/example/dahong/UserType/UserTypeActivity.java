/*
 * Lets the user pick one of two login types after requesting start-up values from the server.
 * onCreate sets the layout, fires the request through OkGoUtils.initReportInfo, and wires two
 * image buttons. Each button saves its type under the key loginType ("1" or "2") and opens a
 * different screen. The success callback stores token, rsakey and lastest in UserTool when the
 * returned code is 0, and the click handlers do not wait for it.
 */
package com.example.dahong.UserType;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.example.dahong.AddBleDev.SaoMiaoBleActivity;
import com.example.dahong.R;
import com.example.dahong.Tool.OkGoUtils;
import com.example.dahong.Tool.SharedHelper;
import com.example.dahong.Tool.ToastUtils;
import com.example.dahong.Tool.UserTool;
import com.example.dahong.base.BassActivity;
import com.example.dahong.home.HomeActivity;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UserTypeActivity extends BassActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_type1);

        ImageButton geren = findViewById(R.id.type_geren);
        ImageButton qiye = findViewById(R.id.type_qiye);


        //请求初始化校验信息
        initInfo();

        //点击个人
        geren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 1为个人模式，2为企业模式
                SharedHelper.save(mContext, "loginType", "1");

                Intent intent = new Intent(UserTypeActivity.this, SaoMiaoBleActivity.class);
                // Only the personal choice passes "1" as key_type to the scan screen; the
                // enterprise button below adds no extra.
                intent.putExtra("key_type", "1");
                startActivity(intent);
                Log.v("ZSC__", "点击了个人");
                Log.v("ZSC__", "点击了个人--" + SharedHelper.read(mContext, "loginType"));
            }
        });

        //点击企业
        qiye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1为个人模式，2为企业模式
                SharedHelper.save(mContext, "loginType", "2");
                Intent intent = new Intent(UserTypeActivity.this, HomeActivity.class);

                startActivity(intent);
                Log.v("ZSC__", "点击了企业--" + SharedHelper.read(mContext, "loginType"));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Moving the task back keeps this activity alive rather than finishing it, and
            // returning true skips the default back handling; every other key falls through to the
            // superclass.
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void initInfo() {
        OkGoUtils.initReportInfo(mContext, new StringCallback() {
            //初始化成功
            @Override
            public void onSuccess(Response<String> response) {
                Log.v("ZSC__初始化成功", response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int code = jsonObject.getInt("code");
                    Log.v("ZSC__初始化成功", "code=" + code);
                    // Only code 0 counts as success; a body with code 1, for example, skips
                    // storage and shows the failure toast.
                    if (code == 0) {

                        JSONObject info = jsonObject.getJSONObject("info");
                        // Each getString throws JSONException if its key is absent, so a reply
                        // without rsakey leaves the token stored but rsakey and lastest unchanged.
                        UserTool.setToken(info.getString("token"));
                        UserTool.setRsakey(info.getString("rsakey"));
                        UserTool.setLastest(info.getString("lastest"));
                        Log.v("ZSC__存储", UserTool.getRsakey() + "");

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
                Log.v("ZSC__11", "失败++" + response.getException());
            }
        });
    }
}
