/*
 * Lets the user change their password. The button handler checks that all three fields are filled
 * and that the two new entries match. changemypwd then RSA-encrypts the old and new passwords,
 * Base64-encodes them, and posts them with clientid, the value from OkGoUtils.getDeviceSN and the
 * stored token through OkGoUtils.changemypwd. A reply whose JSON code is 0 closes the screen;
 * other codes, parse failures and network errors only show a toast or write a log line. A
 * Bluetooth disconnect returns to NewHomeActivity.
 */
package com.example.dahong.Merchant;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.dahong.Bluetooth.BleDuankaiCellBake;
import com.example.dahong.NewHome.NewHomeActivity;
import com.example.dahong.R;
import com.example.dahong.Tool.Base64Utils;
import com.example.dahong.Tool.OkGoUtils;
import com.example.dahong.Tool.RSAUtils;
import com.example.dahong.Tool.ToastUtils;
import com.example.dahong.Tool.UserTool;
import com.example.dahong.base.BassActivity;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.security.PublicKey;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class XiugaiMimaActivity extends BassActivity {
    /**
     * yMima holds the old password, xMima the new one and querenMima its repeat, as changemypwd
     * and the validation messages use them.
     */
    private EditText yMima,querenMima,xMima;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiugai_mima);

        yMima = findViewById(R.id.edittext_pws0);
        xMima = findViewById(R.id.edittext_pwd1);
        querenMima = findViewById(R.id.edittext_pws2);

        setDuankaiCellBake(new BleDuankaiCellBake() {
            @Override
            public void lianjieduankai() {
                Intent intent=new Intent(XiugaiMimaActivity.this, NewHomeActivity.class);
                Log.v("ZSC__","连接设备已断开 2");
                // CLEAR_TOP removes the activities above an existing NewHomeActivity in the task,
                // including this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Log.v("ZSC__","连接设备已断开 3");
                XiugaiMimaActivity.this.startActivity(intent);
                Log.v("ZSC__","连接设备已断开 4");
            }
        });

        Button button = findViewById(R.id.XGmima_OK);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure. Only emptiness and
                // equality of the two new entries are tested; no length rule applies, and a new
                // password equal to the old one is accepted.
                if (yMima.getText().length()==0){
                    ToastUtils.show(mContext, "请输入原密码");
                    return;
                }
                if (xMima.getText().length()==0){
                    ToastUtils.show(mContext, "新密码不能为空");
                    return;
                }
                if (querenMima.getText().length()==0){
                    ToastUtils.show(mContext, "请再次输入密码确认");
                    return;
                }

                if (!xMima.getText().toString().equals(querenMima.getText().toString())){
                    ToastUtils.show(mContext, "两次密码输入不一致");
                    return;
                }
                Log.v("ZSC___","开始修改密码");
                changemypwd();
            }
        });


    }

    private void changemypwd() {

        // A TreeMap keeps its keys sorted, so OkGoUtils always iterates them as clientid, imei,
        // newp, oldp, token, whatever the insertion order.
        TreeMap<String, String> parmasc = new TreeMap<>();
        parmasc.put("clientid","YOUR_CLIENT_ID");
        parmasc.put("imei", OkGoUtils.getDeviceSN(this));
        String password = xMima.getText().toString();
        String oldpassword = yMima.getText().toString();

        String rsapublickey =  UserTool.getRsakey();

        // getBytes() uses the platform default charset, so the encrypted bytes depend on that
        // encoding.
        byte[] oldpw = oldpassword.getBytes();
        byte[] nePw = password.getBytes();

        try {
            // If loading the key or encrypting throws, newp and oldp are never added. The request
            // is still sent with clientid, imei and the token added after the try block.
            PublicKey rsaPublicKey = RSAUtils.loadPublicKey(rsapublickey);

            Log.v("ZSC"+"----"+"RSAPublicKey", "" + rsaPublicKey);

            String oldpws = Base64Utils.encode(RSAUtils.encryptData(oldpw, rsaPublicKey));
            Log.v("ZSC"+"----"+"RSA加密结果", "" + oldpws);

            String newPws = Base64Utils.encode(RSAUtils.encryptData(nePw, rsaPublicKey));
            Log.v("ZSC"+"----"+"RSA加密结果", "" + newPws);

            parmasc.put("newp", newPws);
            parmasc.put("oldp", oldpws);
        } catch (Exception e) {
            Log.v("ZSC"+"----"+"RSA", "异常");
            e.printStackTrace();
        }
        parmasc.put("token",UserTool.getToken());


        // Only the key names are logged, not the encrypted values or the token.
        Log.v("ZSC"+"____"+"map", parmasc.keySet().toString());


        OkGoUtils.changemypwd(this,parmasc, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.v("ZSC"+"___"+"修改成功",response.body());
                try {

                    JSONObject jsonObject = new JSONObject(response.body());
                    int code = jsonObject.getInt("code");
                    // Only code 0 counts as success and closes the screen; any other code leaves
                    // the fields filled so the user can retry.
                    if (code == 0) {
                        ToastUtils.show(mContext, "修改成功");
                        Log.v("ZSC"+"____", "修改成功");
                        XiugaiMimaActivity.this.finish();
                    }else {
                        ToastUtils.show(mContext, "修改失败，请重试");
                        Log.v("ZSC"+"____", "修改失败");
                        Log.v("ZSC"+"____", "修改失败");
                    }

                } catch (JSONException e) {
                    Log.v("ZSC_", "异常");
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Response<String> response) {
                // Runs on transport-level failures, such as no connection or an HTTP error, and
                // shows a generic failure toast.
                super.onError(response);
                Log.v("ZSC"+"----"+"11", "失败++" + response.getException());
                ToastUtils.show(mContext, "请求失败");
            }


        });


    }
}
