/*
 * Runs the merchant home screen and does a silent login before showing anything. onCreate queues a
 * message to mHandler, whose GO_HOME case calls denglu2. That method RSA-encrypts the saved login
 * key and posts it with the token and the device serial. A reply with code 0 leads to
 * dengluChenggong, which builds the views and adapter and queries stores for the current sheng and
 * shi region. A nonzero code, an unparsable reply or a failed request sends the user to
 * MainActivity. Store groups live in storeList, which is shared by the query, the click handlers
 * and StoreNewAdapter. Device-row clicks connect over BLE through BLETool before opening device or
 * ringtone screens.
 */
package com.example.dahong.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.clj.fastble.BleManager;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.example.dahong.AddBleDev.SaoMiaoBleActivity;
import com.example.dahong.AddMendian.AddMendianActivity;
import com.example.dahong.Bluetooth.BLEModelTool;
import com.example.dahong.Bluetooth.BLETool;
import com.example.dahong.Bluetooth.BleCellBake;
import com.example.dahong.Bluetooth.DataCommand;
import com.example.dahong.Data.DataActivity;
import com.example.dahong.DeviceSet.DeviceSetActivity;
import com.example.dahong.Merchant.MerchantActivity;
import com.example.dahong.QuYu.QuyuActivity;
import com.example.dahong.R;
import com.example.dahong.RingTone.RingToneActivity;
import com.example.dahong.Tool.Address.FileHelper;
import com.example.dahong.Tool.Base64Utils;
import com.example.dahong.Tool.OkGoUtils;
import com.example.dahong.Tool.RSAUtils;
import com.example.dahong.Tool.SharedHelper;
import com.example.dahong.Tool.ToastUtils;
import com.example.dahong.Tool.UserManage;
import com.example.dahong.Tool.UserTool;
import com.example.dahong.XXLB.XXLBActivity;
import com.example.dahong.Xunfei.TtsDemo;
import com.example.dahong.adddevice.AddDeviceActivity;
import com.example.dahong.base.BassActivity;
import com.example.dahong.denglu.MainActivity;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.Serializable;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BassActivity {
    /**
     * Message codes for mHandler: GO_HOME starts the silent login and GO_LOGIN opens MainActivity.
     * onCreate sends GO_HOME.
     */
    private static final int GO_HOME=0;
    private static final int GO_LOGIN=1;

    //recycerview
    private SwipeMenuRecyclerView swipeMenuRecyclerView;
    /**
     * Raw list of groups. Each element is a TreeMap<String,Object> with "store" mapped to a
     * StoreModel and, when the server listed at least one device, "dev" mapped to a List of
     * StoreDeviceModel. A group position indexes this list. Child 0 is the store row and child n
     * is device n-1. The adapter holds this same list object.
     */
    private List storeList=new ArrayList();
    private StoreNewAdapter newAdapter;
    private ImageButton homeButton;
    private ImageButton img_ldxx;
    private TextView titelTextView;
    private TextView text_quyu;
    private ImageButton img_newadd;
    private ImageButton img_empty;
    private TableLayout store_header;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Current region filter. Both start empty, so the first store query sends an empty area and q.
     * Only a QUYU result in onActivityResult changes them.
     */
    private String sheng="";
    private String shi="";

    /**
     * Request codes for startActivityForResult. onActivityResult acts on QUYU only. SBSZ is the
     * code used when the store editor is opened.
     */
    public static final int QUYU=101;//选择区域
    public static final int SHXX=102;//商户信息
    public static final int SBSZ=103;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v("ZSC_____ZSC","home---1");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Log.v("ZSC_____ZSC","home---2");
        // The message goes onto the main looper's queue, so denglu2 runs on a later pass after
        // onCreate has returned rather than inside it.
        mHandler.sendEmptyMessage(GO_HOME);
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it is bound to the
     * main thread's looper and handleMessage runs on the UI thread.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                case GO_HOME:
                    //进入主页
                    Log.v("ZSC-------ZSC","启动页3333");
                    denglu2();
                    break;

                case GO_LOGIN:
                    // finish drops the home screen from the back stack, so pressing back on the
                    // login screen does not return here.
                    Intent intent=new Intent(HomeActivity.this,MainActivity.class);
                    startActivity(intent);
                    finish();
                    break;

            }
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
    }
    /**
     * 静默登录
     */
    public void denglu2(){
        // Loads the saved user record before the UserTool getters below are read to build the
        // login request.
        UserManage.getInstance().getUserInfo(mContext);
        Log.v("ZSC___静默登录","loginkey loaded");
        TreeMap<String,String> map=new TreeMap<String, String>();
        map.put("clientid", "202002001");
        map.put("imei", OkGoUtils.getDeviceSN(HomeActivity.this));
        // The stored login key is the plaintext here. Only the encrypted form is placed in the
        // request map.
        String orgPsd = UserTool.getLoginkey();
        Log.v("ZSC___RSA加密前", "loginkey loaded");
        String rsaKey = UserTool.getRsakey();
        Log.v("ZSC___RSA加密key", rsaKey);
        // String.getBytes with no charset uses the platform default, which is UTF-8 on Android.
        byte[] data = orgPsd.getBytes();
        //加密
        PublicKey publicKey = null;
        String loginKey="";
        // If loading the key or encrypting throws, loginkey is never put into the map. The request
        // is still sent with the other fields and the server decides the outcome.
        try {
            publicKey = RSAUtils.loadPublicKey(rsaKey);
            Log.v("ZSC_____RSAPublicKey",publicKey+"");//公钥
            byte[] encodedData = RSAUtils.encryptData(data, publicKey);
            // Base64 turns the RSA ciphertext bytes into text so it can travel as a string
            // parameter.
            loginKey = Base64Utils.encode(encodedData);//加密后的结果
            Log.v("ZSC____RSA加密结果",""+loginKey);
            map.put("loginkey", loginKey);
        } catch (Exception e) {
            Log.v("ZSC____RSA","异常");
            e.printStackTrace();
        }
        // logintype and token are added after the try block, so they are sent whether or not
        // encryption succeeded.
        map.put("logintype", "merchant");
        map.put("token", UserTool.getToken());
        //登录
        Log.v("ZSC----map",map.toString());
        // Three outcomes. Code 0 saves the returned profile and builds the home screen. A nonzero
        // code or unparsable JSON shows "请登录" and opens MainActivity. A transport error shows
        // "请求失败" and does the same. Every failure path finishes this activity.
        OkGoUtils.userSign2(HomeActivity.this,map,new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.v("ZSC___成功----","reply received");
                try {
                    JSONObject obj=new JSONObject(response.body());
                    Log.v("ZSC____11","成功++"+obj.getInt("code"));
                    // getInt throws JSONException when "code" is missing, so that case also lands
                    // in the catch and redirects to login.
                    if(obj.getInt("code")==0){
                        Log.v("ZSC____11","静默登录成功");
                        JSONObject info=obj.getJSONObject("info");
                        Log.v("ZSC____info","info loaded");
                        //存储用户信息
                        String loginname=info.getString("loginname");
                        String loginkey=info.getString("loginkey");
                        String oprname=info.getString("oprname");
                        String merchant=info.getString("merchant");
                        //设置个人信息
                        UserTool.setLoginname(loginname);
                        UserTool.setLoginkey(loginkey);
                        UserTool.setOprname(oprname);
                        UserTool.setMerchant(merchant);
                        // Persists the refreshed UserTool values, including the loginkey just
                        // returned. A later getUserInfo, as in setTitel, then reads this login's
                        // data.
                        UserManage.getInstance().saveUserInfo(
                                mContext,
                                UserTool.getToken(),
                                UserTool.getRsakey(),
                                UserTool.getLastest(),
                                UserTool.getUserPassWord(),
                                UserTool.getLoginname(),
                                UserTool.getLoginname(),
                                UserTool.getOprname(),
                                UserTool.getMerchant(),//商户号
                                UserTool.getShops(),
                                UserTool.getClientid(),
                                UserTool.getImei(),
                                UserTool.getDevice(),
                                UserTool.getLoginkey()
                        );
                        //跳转
                        dengluChenggong();
                    }else{
                        // getString throws if "msg" is absent. That jumps to the catch, which
                        // shows the same toast and redirect.
                        String msg=obj.getString("msg");
                        ToastUtils.show(mContext,"请登录");
                        Intent it=new Intent().setClass(HomeActivity.this,MainActivity.class);
                        startActivity(it);
                        finish();
                    }
                }catch (JSONException e) {
                    // Covers malformed replies and any missing field read above. The user is
                    // always sent back to the login screen.
                    Log.v("ZSC----112233","异常");
                    e.printStackTrace();
                    ToastUtils.show(mContext,"请登录");
                    Intent it=new Intent().setClass(HomeActivity.this,MainActivity.class);
                    startActivity(it);
                    finish();
                }
            }
            @Override
            public void onError(Response<String> response) {
                // Network or HTTP failure. No retry is made; the user goes back to the login
                // screen.
                super.onError(response);
                Log.v("ZSC----11","失败++"+response.getException());
                ToastUtils.show(mContext,"请求失败");
                Intent it=new Intent().setClass(HomeActivity.this,MainActivity.class);
                startActivity(it);
                finish();
            }
        });
    }


    /**
     * This builds the whole home screen and then loads the store list. It runs once the silent
     * login that onCreate starts has succeeded.
     */
    private void dengluChenggong(){
        // The empty-state image stays hidden until a store query answers with no "info" array.
        img_empty=findViewById(R.id.img_empty);
        img_empty.setVisibility(View.GONE);


        //设置标题
        setTitel();
        //设置Home按钮
        setImgHome();
        setLdxx();
        initAdapter();
        store_header=findViewById(R.id.store_header);
        // A stored loginType of "1" hides the store header table. Any other value shows it.
        if(SharedHelper.read(mContext,"loginType").toString().equals("1")){
            store_header.setVisibility(View.GONE);
        }else{
            store_header.setVisibility(View.VISIBLE);
        }
        text_quyu=findViewById(R.id.text_quyu);
        // Shows the region filter. It is blank on first build because sheng and shi start empty.
        text_quyu.setText(sheng+shi);
        text_quyu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ZSC_","点击了区域选择");
                Intent it=new Intent();
                it.setClass(mContext, QuyuActivity.class);
                it.putExtra("sheng",sheng);
                it.putExtra("shi",shi);
                // Passes the current region so the picker can start from it. The QUYU result is
                // read in onActivityResult, which re-runs the store query.
                startActivityForResult(it,QUYU);
            }
        });
        TextView textView=findViewById(R.id.text_add_store);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ZSC_","点击了添加名店");
                Intent it=new Intent();
                it.setClass(mContext, AddMendianActivity.class);
                // type 0 opens the store editor for a new store. The store row click below uses
                // type 1 with an existing StoreModel.
                it.putExtra("type",0);
                mContext.startActivity(it);
            }
        });
        img_newadd=findViewById(R.id.img_newadd);
        img_newadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ZSC_","进入铃声设置");
                Intent it=new Intent();
                it.setClass(HomeActivity.this, RingToneActivity.class);
                // Opens the ringtone screen with type 2, the same value used by device rows that
                // reach it after a BLE connect.
                it.putExtra("type",2);
                HomeActivity.this.startActivity(it);
            }
        });
        // First store load. It uses the region fields as they are at this point, empty after a
        // fresh start.
        ChaxunDianpu(sheng,shi);

    }

    private void initAdapter(){
        // The views are looked up here, so initAdapter must run after setContentView in onCreate
        // and before ChaxunDianpu touches swipeRefreshLayout.
        swipeMenuRecyclerView=this.findViewById(R.id.recycler_home);
        swipeRefreshLayout=this.findViewById(R.id.home_swipeRefreshLayout);
        // A pull-to-refresh re-runs ChaxunDianpu through mRefreshListener.
        swipeRefreshLayout.setOnRefreshListener(mRefreshListener);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setColorSchemeResources(R.color.blue,R.color.red1,R.color.black);

        //设置沿用默认加载方法（也可以自己实现）
        swipeMenuRecyclerView.useDefaultLoadMore();
        //设置监听
        swipeMenuRecyclerView.setLoadMoreListener(mLoadMoreListener);

        // A vertical linear list. Each group draws its store row followed by its device rows.
        LinearLayoutManager mLinearLayoutManager=new LinearLayoutManager(this);
        swipeMenuRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Marks the initial load-more state before any scroll. mLoadMoreListener later changes the
        // hasMore flag according to page.
        swipeMenuRecyclerView.loadMoreFinish(false,true);

        //设置适配器
        newAdapter=new StoreNewAdapter(mContext,storeList);

        //事件监听，item点击
        newAdapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            // Child clicks. childPosition 0 is the store row and opens the store editor. Any other
            // child is device childPosition-1 of that group and leads to device settings.
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                Log.v("ZSC___点击了","111111111第"+groupPosition+"组第"+childPosition+"行");
                if(childPosition==0){
                    Log.v("ZSC___点击了","完善店铺信息--点击门店");
                    // The cast holds because ChaxunDianpu fills storeList only with
                    // TreeMap<String,Object> entries.
                    TreeMap<String,Object> mapStore=(TreeMap<String,Object>)storeList.get(groupPosition);
                    StoreModel storeModel=(StoreModel)mapStore.get("store");
                    Intent it=new Intent();
                    it.setClass(HomeActivity.this, AddMendianActivity.class);
                    it.putExtra("type",1);
                    Bundle bundle=new Bundle();

                    //传递序列化对象
                    bundle.putSerializable("store",storeModel);
                    it.putExtras(bundle);
                    HomeActivity.this.startActivityForResult(it,SBSZ);
                }else{
                    Log.v("ZSC___点击了","进入设备设置--点击设备");
                    TreeMap<String,Object> mapStore=(TreeMap<String,Object>)storeList.get(groupPosition);
                    StoreModel storeModel=(StoreModel)mapStore.get("store");
                    List listdev=(List)mapStore.get("dev");
                    // get("dev") returns null for stores that had no devices, since ChaxunDianpu
                    // puts "dev" only inside its device loop.
                    if(listdev==null||listdev.size()==0){
                        ToastUtils.show(mContext,"该门店尚未链接设备");
                    }else{
                        // Child rows are offset by the store row. For example, childPosition 2
                        // selects listdev index 1, the group's second device.
                        StoreDeviceModel storeDeviceModel=(StoreDeviceModel)listdev.get(childPosition-1);
                        String dvccode=storeDeviceModel.getDvccode();
                        Log.v("ZSC__","dvccode == "+dvccode);
                        // Looks up the Bluetooth address for this device code. The same address is
                        // compared with the connected device and used for connect.
                        String macaddress= BLEModelTool.getInstance().queryBlueToothAddress(dvccode);//蓝牙地址
                        Log.v("ZSC__","macaddress == "+macaddress);
                        // If BLETool already holds this device connected, the settings screen
                        // opens at once. Otherwise the app connects to the address looked up from
                        // dvccode and opens the screen only in lianjieOk. A failed connection does
                        // nothing here.
                        if(BLETool.getInstance(mContext).bleDevice!=null&&BleManager.getInstance().isConnected(
                                BLETool.getInstance(mContext).bleDevice)&&BLETool.getInstance(mContext).bleDevice.getMac().equals(macaddress)){
                            Intent it = new Intent(HomeActivity.this, DeviceSetActivity.class);
                            it.putExtra("devName",storeDeviceModel.getName());
                            startActivity(it);
                        }else{
                            // Connects asynchronously. Only lianjieOk opens DeviceSetActivity, and
                            // macaddress and storeDeviceModel are captured locals used there.
                            BLETool.getInstance(mContext).connect(macaddress, new BleCellBake() {
                                @Override
                                public void notice(DataCommand dataCommand) {
                                    dismissLoadingDialog();

                                }
                                @Override
                                public void progress(int i) {
                                    // alertDialog and jindutiao come from BassActivity. The bar is
                                    // updated only while a dialog exists.
                                    if(alertDialog!=null){
                                        jindutiao.setProgress(i);
                                    }
                                }
                                @Override
                                public void lianjieOk() {
                                    Log.v("ZSC__"," 链接成功 macaddress == "+macaddress);
                                    Intent it = new Intent(HomeActivity.this, DeviceSetActivity.class);
                                    it.putExtra("devName",storeDeviceModel.getName());
                                    startActivity(it);
                                }

                                @Override
                                public void lianjieshibai() {
                                }
                            });
                        }
                    }
                }
            }
        });
        // Header clicks only log. Actions are handled by the child and item listeners.
        newAdapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                Log.v("ZSC___点击了------","第"+groupPosition+"组第"+groupPosition+"行");
            }
        });
        //tag，区分点击类型
        newAdapter.setmOnItemClickListener(new StoreNewAdapter.OnItemClickListener() {
            // StoreNewAdapter reports the tapped area with section and tag. Section 1 covers
            // top-level actions. Section 2 covers store rows (child 0) and device rows (child 1
            // and up), with tag naming the view tapped.
            @Override
            public void onItemClick(View view, int section, int groupPosition, int childPosition, int tag) {
                // In section 1, tag 3 opens the region picker without the current region extras.
                // Any other tag opens AddDeviceActivity.
                if(section==1){
                    if(tag==3){
                        Log.v("ZSC___","点击了区域选择");
                        HomeActivity.this.startActivityForResult(new Intent().setClass(mContext, QuyuActivity.class),QUYU);
                    }else{
                        Log.v("ZSC___","点击了新增");
                        mContext.startActivity(new Intent().setClass(mContext, AddDeviceActivity.class));
                    }
                }else if(section==2){
                    // Store-row tags: 1 toggles the group's selection, 2 opens statistics for the
                    // store, 3 scans for a device to add.
                    if(childPosition==0){
                        if(tag==1){
                            Log.v("ZSC___","点击了第"+groupPosition+"组--------第0行");
                            TreeMap<String,Object> mapStore=(TreeMap<String,Object>)storeList.get(groupPosition);
                            StoreModel storeModel=(StoreModel)mapStore.get("store");
                            // Flips the store's state and then copies it to every device in the
                            // group. Checking a store selects all its devices and unchecking
                            // clears them.
                            if(storeModel.getState()){
                                storeModel.setState(false);
                            }else{
                                storeModel.setState(true);
                            }
                            // Stores without devices have no "dev" key, so the copy loop is
                            // skipped for them.
                            if(mapStore.containsKey("dev")){
                                List listdev=(List)mapStore.get("dev");
                                for(int i=0;i<listdev.size();i++){
                                    StoreDeviceModel storeDeviceModel=(StoreDeviceModel)listdev.get(i);
                                    storeDeviceModel.setSelection(storeModel.getState());
                                }
                            }
                            // Redraws the whole list so the store checkbox and every device
                            // checkbox show the new state.
                            newAdapter.notifyDataSetChanged();
                        }else if(tag==2){
                            Log.v("ZSC___","点击了第"+groupPosition+"组第0行"+"  的数据");
                            // Statistics for the whole store. It needs at least one device,
                            // because merid and shopid are taken from device 0.
                            TreeMap<String,Object> mapStore=(TreeMap<String,Object>)storeList.get(groupPosition);
                            StoreModel storeModel=(StoreModel)mapStore.get("store");
                            List listdev=(List)mapStore.get("dev");
                            if(listdev==null||listdev.size()==0){
                                ToastUtils.show(mContext,"该门店尚未链接设备");
                            }else{
                                // Device 0 supplies merid and shopid for the store. All devices of
                                // one store were built from the same store entry.
                                StoreDeviceModel storeDeviceModel=(StoreDeviceModel)listdev.get(0);
                                Intent it=new Intent();
                                it.setClass(HomeActivity.this, DataActivity.class);
                                // The device list is sent as a Serializable extra. It is an
                                // ArrayList of StoreDeviceModel, so the cast succeeds.
                                it.putExtra("data",(Serializable) listdev);
                                String storename=storeModel.getName();
                                it.putExtra("storename",storename);
                                String merid=storeDeviceModel.getMerid();
                                String shopid=storeDeviceModel.getShopid();
                                it.putExtra("merid",merid);
                                it.putExtra("shopid",shopid);
                                // dimensionStatus 0 is the value both statistics entries on this
                                // screen send to DataActivity.
                                it.putExtra("dimensionStatus",0);
                                Log.v("ZSC_merid","11111");
                                mContext.startActivity(it);
                            }

                        }else if (tag==3){
                            // Adding a device passes only the store to the BLE scan screen.
                            // key_type 2 tells SaoMiaoBleActivity which flow it is in.
                            Log.v("ZSC____","添加设备");
                            TreeMap<String,Object> mapStore=(TreeMap<String,Object>)storeList.get(groupPosition);
                            Log.v("ZSC____","添加设备1");
                            StoreModel storeModel=(StoreModel)mapStore.get("store");
                            Log.v("ZSC____","添加设备2");
                            List listdev=(List)mapStore.get("dev");
                            Log.v("ZSC____","添加设备3");
                            Log.v("ZSC____","添加设备---"+childPosition);


                            Log.v("ZSC____","添加设备---"+childPosition);

                            //扫描添加设备
                            Intent  it=new Intent(mContext, SaoMiaoBleActivity.class);
                            // The StoreModel goes through a Bundle as Serializable, like the store
                            // editor path above.
                            it.putExtra("key_type",2);
                            Bundle bundle=new Bundle();
                            //传递序列化对象
                            bundle.putSerializable("store",storeModel);
                            it.putExtras(bundle);

                            Log.v("ZSC____","添加设备4");
                            HomeActivity.this.startActivity(it);
                        }
                    }else{
                        Log.v("ZSC___","点击了第"+groupPosition+"组第"+"====="+childPosition+"行");
                        // Device-row tags: 4 is ignored, 5 opens ringtone setup, 6 opens
                        // statistics. Any other tag toggles that device's selection.
                        if(tag==4){
                            //tag 4 不做处理
                        }else if(tag==5){
                            // Ringtone setup needs the row's device connected in BLETool first.
                            Log.v("ZSC____","个人添加铃声");
                            Log.v("ZSC_","进入铃声设置");
                            // As with device settings, this row's device already connected in
                            // BLETool opens the ringtone screen directly. Otherwise this row's
                            // device is connected first.
                            if(BLETool.getInstance(mContext).bleDevice!=null&&BleManager.getInstance().isConnected(
                                    BLETool.getInstance(mContext).bleDevice)&&BLETool.getInstance(mContext).bleDevice.getMac().equals(
                                    BLEModelTool.getInstance().queryBlueToothAddress(((StoreDeviceModel)((List)((TreeMap<String,Object>)
                                    storeList.get(groupPosition)).get("dev")).get(childPosition-1)).getDvccode()))){
                                Intent it=new Intent();
                                it.setClass(HomeActivity.this, RingToneActivity.class);
                                it.putExtra("type",2);
                                HomeActivity.this.startActivity(it);
                            }else{
                                // This branch runs when BLETool holds no connected device or holds
                                // a different one. It connects to the row's device.
                                TreeMap<String,Object> mapStore=(TreeMap<String,Object>)storeList.get(groupPosition);
                                StoreModel storeModel=(StoreModel)mapStore.get("store");
                                List listdev=(List)mapStore.get("dev");
                                // Stores without devices only get a toast. No connection is
                                // attempted.
                                if(listdev==null||listdev.size()==0){
                                    ToastUtils.show(mContext,"该门店尚未链接设备");
                                }else{
                                    // Same childPosition-1 offset as the device settings click:
                                    // child 1 is listdev index 0.
                                    StoreDeviceModel storeDeviceModel=(StoreDeviceModel)listdev.get(childPosition-1);
                                    String dvccode=storeDeviceModel.getDvccode();
                                    Log.v("ZSC__","dvccode == "+dvccode);
                                    String macaddress= BLEModelTool.getInstance().queryBlueToothAddress(dvccode);//蓝牙地址
                                    Log.v("ZSC__","macaddress == "+macaddress);
                                    // Connection progress is not shown on this path. Only
                                    // lianjieOk opens the ringtone screen with type 2, and
                                    // lianjieshibai does nothing.
                                    BLETool.getInstance(mContext).connect(macaddress, new BleCellBake() {
                                        @Override
                                        public void notice(DataCommand dataCommand) {
                                            dismissLoadingDialog();
                                        }

                                        @Override
                                        public void progress(int i) {
                                        }
                                        @Override
                                        public void lianjieOk() {
                                            Log.v("ZSC__"," 链接成功 macaddress == "+macaddress);
                                            Intent it=new Intent();
                                            it.setClass(HomeActivity.this, RingToneActivity.class);
                                            it.putExtra("type",2);
                                            HomeActivity.this.startActivity(it);
                                        }

                                        @Override
                                        public void lianjieshibai() {
                                        }
                                    });
                                }
                            }
                        }else if(tag==6){
                            // Same statistics launch as the store row's tag 2. Even from a device
                            // row it sends the whole store's device list and device 0's merid and
                            // shopid.
                            Log.v("ZSC____","个人数据统计");
                            Log.v("ZSC___","点击了第"+groupPosition+"组第0行"+"  的数据");
                            // The group is looked up fresh from storeList, so the screen reflects
                            // the latest query.
                            TreeMap<String,Object> mapStore=(TreeMap<String,Object>)storeList.get(groupPosition);
                            StoreModel storeModel=(StoreModel)mapStore.get("store");
                            List listdev=(List)mapStore.get("dev");
                            // Without devices there are no ids to send, so only a toast is shown.
                            if(listdev==null||listdev.size()==0){
                                ToastUtils.show(mContext,"该门店尚未链接设备");
                            }else{
                                StoreDeviceModel storeDeviceModel=(StoreDeviceModel)listdev.get(0);
                                Intent it=new Intent();
                                it.setClass(HomeActivity.this, DataActivity.class);
                                it.putExtra("data",(Serializable) listdev);
                                String storename=storeModel.getName();
                                it.putExtra("storename",storename);
                                String merid=storeDeviceModel.getMerid();
                                String shopid=storeDeviceModel.getShopid();
                                it.putExtra("merid",merid);
                                it.putExtra("shopid",shopid);
                                it.putExtra("dimensionStatus",0);
                                Log.v("ZSC_merid","11111");
                                mContext.startActivity(it);
                            }
                        }else{
                            //切换设备的选中状态
                            TreeMap<String,Object> mapStore=(TreeMap<String,Object>)storeList.get(groupPosition);
                            // Toggles only this device. The store's own state is left as it was,
                            // so the store checkbox may no longer match its devices.
                            List listdev=(List)mapStore.get("dev");
                            if(((StoreDeviceModel)listdev.get(childPosition-1)).getSelection()){
                                ((StoreDeviceModel)listdev.get(childPosition-1)).setSelection(false);
                            }else{
                                ((StoreDeviceModel)listdev.get(childPosition-1)).setSelection(true);
                            }
                            // A full redraw picks up the changed checkbox.
                            newAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        Log.v("ZSC----11","开始了");
        // The adapter is attached only after all three listeners are set, so the first drawn rows
        // already respond to taps.
        swipeMenuRecyclerView.setAdapter(newAdapter);

    }
    /**
     * 标题
     */
    private void setTitel() {
        // The title is the operator name from the saved profile. Tapping it opens TtsDemo.
        titelTextView = findViewById(R.id.text_home_titel);
        // Re-reads the saved profile so the title uses the oprname that denglu2 just stored.
        UserManage.getInstance().getUserInfo(mContext);
        titelTextView.setText(UserTool.getOprname());
        titelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ZSC_","点击了标题");
                Intent it=new Intent();
                Log.v("ZSC_","点击了标题1");
                // The title tap opens TtsDemo directly, with no extras.
                it.setClass(HomeActivity.this, TtsDemo.class);
                Log.v("ZSC_","点击了标题2");
                mContext.startActivity(it);
                Log.v("ZSC_","点击了标题3");
            }
        });
    }

    /**
     * 设置主页按钮
     */
    private void setImgHome() {
        // The home button opens MerchantActivity with the operator name.
        homeButton = findViewById(R.id.img_home);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ZSC_","进入了店铺详情界面");
                // Re-read on each tap, so the name passed is whatever profile was saved most
                // recently.
                UserManage.getInstance().getUserInfo(mContext);
                Intent it=new Intent();
                it.setClass(HomeActivity.this, MerchantActivity.class);
                it.putExtra("name",UserTool.getOprname());
                // The version extra is the fixed text "V1.0.0".
                it.putExtra("ver","V1.0.0");
                mContext.startActivity(it);
            }
        });
    }

    private void setLdxx(){
        // Opens the message list screen with no extras.
        img_ldxx=findViewById(R.id.home_ldxx);
        img_ldxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ZSC_","进入了信息列表");
                Intent it=new Intent();
                it.setClass(HomeActivity.this, XXLBActivity.class);
                mContext.startActivity(it);
            }
        });
    }
    //获取地区信息
    public void huoquQuyu(){
        // Requests the region data with an empty parameter map. On code 0 the info JSON is written
        // to a local file, and every failure is only logged.
        TreeMap<String,String> map=new TreeMap<String, String>();
        // Runs asynchronously. Nothing on this screen waits for the file to be written.
        OkGoUtils.getDiqu(mContext,map,new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.v("ZSC----成功",response.body());
                try {
                    JSONObject obj=new JSONObject(response.body());
                    Log.v("ZSC----11","成功++"+obj.getInt("code"));
                    // Only a code of 0 leads to the file write. Any other code just logs msg.
                    if(obj.getInt("code")==0){
                        JSONObject info=obj.getJSONObject("info");
                        Log.v("ZSC----11",""+info.toString());
                        // FileHelper writes under the fixed name "addressFile".
                        FileHelper fileHelper=new FileHelper(mContext);
                        String content=info.toString();
                        try {
                            // Saves the info object re-serialized by JSONObject.toString, not the
                            // raw response text.
                            fileHelper.save("addressFile", content);
                            Log.v("ZSC----11","储存成功");
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.v("ZSC----11","储存失败");
                        }
                    }else{
                        // The server's msg is only logged. No toast or redirect follows.
                        String msg=obj.getString("msg");
                        Log.v("ZSC_MSG",msg);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();

                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.v("ZSC----11","失败++"+response.getException());
            }
        });
    }
    //查询店铺
    public void ChaxunDianpu(String sheng,String shi){
        // area carries the province and q the city, both taken from the arguments. size is fixed
        // at "50" and no page parameter is sent.
        TreeMap<String,String> map=new TreeMap<String, String>();
        // Callers pass the sheng and shi fields, so an empty region sends empty area and q.
        map.put("area",sheng);
        map.put("imei",OkGoUtils.getDeviceSN(HomeActivity.this));
        map.put("q",shi);
        map.put("size","50");
        // The token is the one loaded by getUserInfo and saved after the silent login.
        map.put("token",UserTool.getToken());

        // The reply rebuilds storeList and redraws the adapter on the UI thread. Pull-to-refresh
        // and region changes both come back through here.
        OkGoUtils.chaxunDianPu(mContext,map,new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.v("ZSC___查询店铺成功",response.body());
                try {
                    JSONObject obj=new JSONObject(response.body());
                    Log.v("ZSC____","成功++"+obj.getInt("code"));
                    // A code other than 0 goes to the branch that only logs msg. storeList keeps
                    // its previous contents.
                    if(obj.getInt("code")==0){
                        // An "info" array means stores were found. Its absence means the area has
                        // none and leads to the empty state.
                        if(obj.has("info")){
                            JSONArray infoList=obj.getJSONArray("info");
                            // Clears the shared list before refilling it, so repeated queries
                            // replace the groups instead of appending to them.
                            storeList.clear();
                            for(int i =0;i<infoList.length();i++){
                                TreeMap<String,Object> mapStore=new TreeMap<String, Object>();
                                Log.v("ZSC____","infoList.length()"+infoList.length());
                                // merid, shopname and shopid are required. A store missing one
                                // throws JSONException, which stops parsing in the catch with only
                                // a log.
                                String merid=infoList.getJSONObject(i).getString("merid");
                                String shopname=infoList.getJSONObject(i).getString("shopname");
                                String shopid=infoList.getJSONObject(i).getString("shopid");
                                // These locals hold each store's own province, city and contacts.
                                // They shadow the activity's region fields, which stay unchanged.
                                String sheng="";
                                String shi="";
                                String phone="";
                                String fzr="";
                                String dress="";
                                // Each optional field falls back to an empty string when its key
                                // is absent.
                                if(infoList.getJSONObject(i).has("province")){
                                    sheng=infoList.getJSONObject(i).getString("province");//区域
                                }
                                if(infoList.getJSONObject(i).has("city")){
                                    shi=infoList.getJSONObject(i).getString("city");//区域
                                }
                                if(infoList.getJSONObject(i).has("phone")){
                                    phone=infoList.getJSONObject(i).getString("phone");//联系电话
                                }
                                if(infoList.getJSONObject(i).has("contact")){
                                    fzr=infoList.getJSONObject(i).getString("contact");//联系人
                                }
                                if(infoList.getJSONObject(i).has("address")){
                                    dress=infoList.getJSONObject(i).getString("address");//联系地址
                                }


                                // Each store starts unselected (false), so a refresh clears any
                                // earlier checkbox state.
                                StoreModel storeModel=new StoreModel(false,merid,shopid,shopname,dress,sheng,shi,fzr,phone);
                                mapStore.put("store", storeModel);
                                Log.v("ZSC_11111","---"+mapStore.toString());

                                // Only stores with a "devices" array get a device list. A store
                                // without one ends up with no "dev" key.
                                if(infoList.getJSONObject(i).has("devices")){
                                    Log.v("ZSC_3333","---");
                                    JSONArray dev=infoList.getJSONObject(i).getJSONArray("devices");
                                    Log.v("ZSC_evices","---"+dev);
                                    // A fresh list for each store, filled in the loop below.
                                    List listdev=new ArrayList();
                                    for(int j=0;j<dev.length();j++){
                                        String devmerid=dev.getJSONObject(j).getString("merid");
                                        String devshopid=dev.getJSONObject(j).getString("shopid");
                                        String dvcid=dev.getJSONObject(j).getString("dvcid");
                                        String dvccode=dev.getJSONObject(j).getString("dvccode");
                                        String dvmid=dev.getJSONObject(j).getString("dvmid");
                                        // A device without a "name" is labelled with its dvccode.
                                        String name=dvccode;
                                        if(dev.getJSONObject(j).has("name")){
                                            name=dev.getJSONObject(j).getString("name");
                                        }
                                        if(shopname.equals("")){
                                            shopname=name;
                                        }
                                        // ip, nip, mac and wifi are optional and default to an
                                        // empty string.
                                        String ip="";
                                        if(dev.getJSONObject(j).has("ip")){
                                            ip=dev.getJSONObject(j).getString("ip");
                                        }
                                        String nip="";
                                        if(dev.getJSONObject(j).has("nip")){
                                            nip=dev.getJSONObject(j).getString("nip");
                                        }
                                        String mac="";
                                        if(dev.getJSONObject(j).has("mac")){
                                            mac=dev.getJSONObject(j).getString("mac");
                                        }
                                        String wifi="";
                                        if(dev.getJSONObject(j).has("wifi")){
                                            wifi=dev.getJSONObject(j).getString("wifi");
                                        }

                                        Log.v("ZSC____5555","-1-1-");
                                        // Each device also starts unselected and carries the merid
                                        // and shopid from its own JSON entry.
                                        StoreDeviceModel storeDeviceModel=new StoreDeviceModel(false,devmerid,devshopid,dvcid,dvccode,dvmid,name,ip,nip,mac,wifi);
                                        listdev.add(storeDeviceModel);
                                        // The same list object is stored again on every pass, so
                                        // after the loop "dev" holds all devices. An empty
                                        // "devices" array never reaches this line, so no key is
                                        // added.
                                        mapStore.put("dev", listdev);
                                    }
                                }
                                // Groups keep the server's order, and the group index equals the
                                // position in "info".
                                storeList.add(mapStore);
                                newAdapter.setData(storeList);
                            }
                            Log.v("ZSC____5555","-1-1-"+storeList+"");
                            // A single redraw after all groups are parsed shows the rebuilt list.
                            newAdapter.notifyDataSetChanged();
                            // Stops the pull-to-refresh spinner once data has arrived and hides
                            // the empty-state image.
                            swipeRefreshLayout.setRefreshing(false);
                            img_empty.setVisibility(View.GONE);
                        }else{
                            // No "info" in a successful reply means the area has no stores.
                            Log.v("ZSC____","没有店铺数据");
                            // Clears the old groups so stores from a previous region are not left
                            // on screen.
                            storeList.clear();
                            Log.v("ZSC____","清空原有店铺数据");
                            newAdapter.setData(storeList);
                            Log.v("ZSC____","清空原有店铺数据1");
                             swipeRefreshLayout.setRefreshing(false);
                            Log.v("ZSC____","清空原有店铺数据2");
                            // Shows the "no stores in this area" toast and the empty image in
                            // place of the list.
                            ToastUtils.show(mContext, "该地区还没有店铺");
                            img_empty.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // A nonzero code only logs the server message. The list and spinner are
                        // left as they were.
                        String msg=obj.getString("msg");
                        Log.v("ZSC_MSG",msg);
                    }
                }catch (JSONException e) {
                    Log.v("ZSC____11111","报错了++");
                    e.printStackTrace();

                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);

                Log.v("ZSC----11","失败++"+response.getException());
            }
        });
    }
    //下拉刷新
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener=new SwipeRefreshLayout.OnRefreshListener() {
        // Refresh re-runs the query for the current region. postDelayed with 0 queues it on the
        // view's handler instead of running it inside the callback.
        @Override
        public void onRefresh() {
            // The query is asynchronous, so the spinner is cleared right after the request starts.
            // ChaxunDianpu clears it again when a reply arrives.
            swipeMenuRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ChaxunDianpu(sheng,shi);
                    Log.v("ZSC___","下拉刷新");
                    // Stops the spinner without waiting for the server reply.
                    swipeRefreshLayout.setRefreshing(false);
                }
            },0);
        }
    };
    //上拉加载
    int page=1;
    /**
     * No store data is fetched here. After a one-second delay the listener toasts page. The first
     * call reports loadMoreFinish with hasMore false and moves page to 2. Every later call reports
     * hasMore true.
     */
    private SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener=new SwipeMenuRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            swipeMenuRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.v("ZSC___","上啦加载");
                    Toast.makeText(mContext,  ""+page, Toast.LENGTH_SHORT).show();
                    // page starts at 1, so only the first load-more takes this branch.
                    if(page==1){
                        swipeMenuRecyclerView.loadMoreFinish(false,false);
                        page++;
                    }else{
                        swipeMenuRecyclerView.loadMoreFinish(false,true);
                    }
                }
            },1000);
        }
    };

    //菜单
    private SwipeMenuItemClickListener swipeMenuItemClickListener=new SwipeMenuItemClickListener() {
        // Any tap on a swipe menu item just closes the menu. No action depends on which item was
        // chosen.
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
        }
    };
    /**
     * Position 0 gets no swipe menu. Every other row gets two right-side items, "设置" and "数据",
     * each 250 wide and as tall as the row.
     */
    private SwipeMenuCreator swipeMenuCreator=new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int position) {
            // The early return leaves both menus empty for position 0.
            if(position==0){
                return;
            }
            Log.v("ZSC----22","侧滑");
            // Colors come from Color.parseColor and Color constants. The text is white at size 16.
            SwipeMenuItem item=new SwipeMenuItem(mContext)
                    .setBackgroundColor(Color.parseColor("#EE755E"))//背景颜色
                    .setText("设置")
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth(250)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(item);
            SwipeMenuItem item2=new SwipeMenuItem(mContext)
                    .setBackgroundColor(Color.RED)
                    .setText("数据")
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth(250)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(item2);
        }
    };


    /**
     * The log before the check still shows the previous region.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("ZSC__","回传的地址数据onActivityResult: "+sheng+shi);
        //区域选择返回
        if(requestCode==QUYU&&resultCode==RESULT_OK){
            // Only a QUYU result with RESULT_OK gets here. The picker's values replace the region
            // used by refresh and the header text.
            sheng=data.getStringExtra("sheng");
            shi=data.getStringExtra("shi");
            text_quyu.setText(sheng+shi);
            // Queries stores for the new region at once, so the list matches the label just set.
            ChaxunDianpu(sheng,shi);
            Log.i("ZSC__","回传的地址数据onActivityResult: "+sheng+shi);
        }
    }
    private void initData(){}
}
