/*
 * A form for creating a store or editing an existing one, then sending it to the server. The
 * "type" extra picks the mode: 0 creates, and any other value, or a missing extra, edits the
 * StoreModel passed as "store" and pre-fills the fields from it. Province and city come back from
 * QuyuActivity through onActivityResult and are kept in sheng and shi. createShopInfo sends them
 * with the typed fields once the confirm button's checks pass. A reply with code 0 finishes the
 * activity; any other code shows the server's message.
 */
package com.example.dahong.AddMendian;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.dahong.Bluetooth.BleDuankaiCellBake;
import com.example.dahong.NewHome.NewHomeActivity;
import com.example.dahong.QuYu.QuyuActivity;
import com.example.dahong.R;
import com.example.dahong.Tool.OkGoUtils;
import com.example.dahong.Tool.ToastUtils;
import com.example.dahong.Tool.UserTool;
import com.example.dahong.base.BassActivity;
import com.example.dahong.home.StoreModel;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AddMendianActivity extends BassActivity {

    protected EditText add_md_name;/*  门店名称*/
    protected TextView add_md_dizhi;/* 地址*/
    protected EditText add_md_xxdizhi;/* 详细地址*/
    protected TextView add_md_sjh;/* 手机号*/
    private Button add_md_ok;/* 完成*/
    /**
     * The address view shows province and city only as one joined string, so they are kept apart
     * here; createShopInfo sends these fields, not the view's text.
     */
    protected String sheng;
    protected String shi;
    protected String area;
    protected String address;
    protected StoreModel store;
    int type;/* 0是新增门店，其他是修改已有门店*/
    protected TextView add_md_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_mendian);
        ImageButton fanhui_add_md = findViewById(R.id.fanhui_add_md);
        fanhui_add_md.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Log.v("ZSC_","点击了返回");
                AddMendianActivity.this.finish();
            }
        });
        Intent intent = getIntent();
        // The default of 1 means a launch without the extra is treated as an edit and needs a
        // "store" extra.
        type = intent.getIntExtra("type",1);
        if (type!=0){
            store = (StoreModel) intent.getSerializableExtra("store");
        }
        add_md_name = findViewById(R.id.add_md_name);/*  门店名称*/
        add_md_dizhi = findViewById(R.id.add_md_dizhi);/* 地址*/
        add_md_xxdizhi = findViewById(R.id.add_md_xxdizhi);/* 详细地址*/
        add_md_sjh = findViewById(R.id.add_md_sjh);/* 手机号*/
        add_md_ok = findViewById(R.id.add_md_ok);/*  完成*/
        add_md_title = findViewById(R.id.add_md_title);
        if (type!=0){
            add_md_title.setText("完善信息");

            store = (StoreModel) intent.getSerializableExtra("store");
            add_md_name.setText(store.getName());
            add_md_dizhi.setText(store.getProvince()+store.getCity());
            // Seeding sheng and shi from the store means an edit sent without a new pick keeps the
            // stored province and city.
            sheng = store.getProvince();
            shi = store.getCity();
            add_md_xxdizhi.setText(store.getAddress());
            add_md_sjh.setText(store.getPhone());
        }
        /*  地址选择*/
        add_md_dizhi.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                Log.v("ZSC_","选择了地址");
                Intent inn=new Intent();
                inn.setClass(mContext, QuyuActivity.class);
                // The request code QUYU lets onActivityResult tell this reply apart from others.
                startActivityForResult(inn,QUYU);

            }
        });
        /*  创建门店*/
        add_md_ok.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                Log.v("ZSC_","添加门店");
                // The checks run in field order and stop at the first empty field, so each tap
                // shows at most one toast; a filled form goes straight to the request, with no
                // format check of the phone number.
                if (add_md_name.getText().length()==0){
                    ToastUtils.show(mContext,"请输入门店名称");
                }else if (add_md_dizhi.getText().length()==0){
                    ToastUtils.show(mContext,"请选择地址");
                }else if (add_md_xxdizhi.getText().length()==0){
                    ToastUtils.show(mContext,"请输入详细地址");
                }else if (add_md_sjh.getText().length()==0){
                    ToastUtils.show(mContext,"请输入手机号");
                }else {
                    createShopInfo();
                }
            }
        });
        // Registers with the base activity a callback whose logs report the connected device as
        // disconnected. It reopens NewHomeActivity with FLAG_ACTIVITY_CLEAR_TOP, which closes the
        // activities above it, this one included, if it is already in the task.
        setDuankaiCellBake(new BleDuankaiCellBake() {
            @Override
            public void lianjieduankai(){

                Intent intent = new Intent(AddMendianActivity.this, NewHomeActivity.class);
                Log.v("ZSC__","连接设备已断开 2");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Log.v("ZSC__","连接设备已断开 3");
                startActivity(intent);
                Log.v("ZSC__","连接设备已断开 4");
            }
        });
    }
    /**创建商户信息**/
    protected void createShopInfo() {
        // 创建并初始化商户信息TreeMap并且赋值
        TreeMap<String, String> map = new TreeMap<>();
        // A TreeMap keeps its keys in alphabetical order, so the map and its logged toString
        // always list address, area, city and so on, through to token.
        map.put("address",add_md_xxdizhi.getText().toString());//"商户地址"(商户详细地址)
        // area and contact are always sent as empty strings.
        map.put("area","");//"区域"
        map.put("city",shi);//"商户城市"
        map.put("clientid","YOUR_CLIENT_ID"); //客户端ID
        map.put("contact","");//"联系人"(填写联系人)
        map.put("imei",OkGoUtils.getDeviceSN(this));//"终端编号"
        map.put("merid",UserTool.getMerchant());//"商户编号"
        map.put("phone",add_md_sjh.getText().toString());//"联系电话"(联系商户的电话)
        map.put("province",sheng);//"商户省份"(商户省份)
        // shopid tells the server which operation is meant: an empty string for a new store, or
        // the existing store's id when editing.
        if (type==0){
            map.put("shopid","");//"新增商户填空字符串(新增传入空字符串，修改传入修改的商户号)"
        }else {
            map.put("shopid",store.getShopid());//"新增商户填空字符串(新增传入空字符串，修改传入修改的商户号)"
        }
        map.put("shopname",add_md_name.getText().toString());//"商户名称"(填写商户名称)
        map.put("token",UserTool.getToken());
        Log.v("ZSC__map",map.toString());
        // Even when this callback is reached, the reply's own "code" field decides whether the
        // store was saved.
        OkGoUtils.createShop(this,map,new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                Log.v("ZSC__创建店铺成功",response.body());
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    Log.v("ZSC__", "创建店铺成功++"+jsonObject.getInt("code"));
                    // Only code 0 counts as created. A body that is not JSON, or that lacks "code"
                    // (or "msg" on the failure branch), lands in the catch and shows the generic
                    // failure toast.
                    if (jsonObject.getInt("code")==0){
                        ToastUtils.show(mContext,"创建成功");
                        finish();
                    }else {
                        String msg = jsonObject.getString("msg");
                        ToastUtils.show(mContext,"创建商户失败"+msg);
                    }
                } catch (JSONException e) {
                    Log.v("ZSC__1","异常");
                    e.printStackTrace();
                    ToastUtils.show(mContext,"请求失败");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.v("ZSC__11","失败++"+response.getException());
                ToastUtils.show(mContext,"请求失败");
            }
        });
    }

    public static final int QUYU = 101;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This log runs before the fields are updated, so it shows the previous province and city.
        Log.v("ZSC__","回传的地址数据onActivityResult: "+sheng+shi);
        switch (requestCode) {
            case QUYU:
                // A cancelled pick leaves sheng, shi and the shown address unchanged.
                if (resultCode == RESULT_OK) {
                    sheng = data.getStringExtra("sheng");
                    shi = data.getStringExtra("shi");
                    add_md_dizhi.setText(sheng+shi);
                    Log.i("ZSC__","回传的地址数据onActivityResult: "+sheng+shi);
                }
                break;
            default:
        }
    }
}
