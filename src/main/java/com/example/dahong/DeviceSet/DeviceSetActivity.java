/*
 * Shows and edits a connected Bluetooth device's settings: its list of ring plans, its system
 * volume, and whether the app receives push messages. Each device action sends a numbered command
 * through the shared BLETool instance and registers a BleCellBake whose notice callback parses the
 * JSON reply; a status of "0" means success. planModels and deviceGroups hold the same plans in
 * the same order, so a row's childPosition indexes planModels. onResume clears everything and
 * calls getCaseList. Its reply rebuilds both lists and then calls getSysVolume, so the volume
 * request is sent only after the list reply has been handled.
 */
package com.example.dahong.DeviceSet;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.clj.fastble.data.BleDevice;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.example.dahong.Bluetooth.BLETool;
import com.example.dahong.Bluetooth.BleCellBake;
import com.example.dahong.Bluetooth.BleDuankaiCellBake;
import com.example.dahong.Bluetooth.DataCommand;
import com.example.dahong.NewHome.NewHomeActivity;
import com.example.dahong.PlanSet.PlanModel;
import com.example.dahong.PlanSet.PlanModelTool;
import com.example.dahong.R;
import com.example.dahong.RingTone.RingToneActivity;
import com.example.dahong.Tool.SharedHelper;
import com.example.dahong.Tool.ToastUtils;
import com.example.dahong.base.BassActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceSetActivity extends BassActivity implements SeekBar.OnSeekBarChangeListener {

    /**
     * Intent extra key for a BleDevice. When the extra is present, the device's name replaces any
     * "devName" extra in the name field.
     */
    public static final String KEY_DATA = "key_data";

    private EditText nameEditText;

    private BleDevice bleDevice;

    private DeviceSetAdapter adapter;


    /**
     * One PlanModel per plan reported by the device. It is filled from the list reply and also
     * written to PlanModelTool. A row's childPosition is an index into this list.
     */
    private List<PlanModel> planModels = new ArrayList<>();

    /**
     * Rows handed to the adapter, rebuilt from planModels after every list, delete or toggle
     * reply.
     */
    private List<DeviceSetGroupModel> deviceGroups = new ArrayList<>();

    SeekBar xt_yinliang_seek;//系统音量滚动条
    TextView xtyinliang_seek_progress;//文本显示

    /**
     * Shows R.drawable.duigou while push is received and R.drawable.di while it is stopped.
     */
    ImageButton jieshou_img;

    /**
     * Tracks whether push messages are received. It starts from JPushInterface.isPushStopped and
     * is flipped by each tap on jieshou_layout.
     */
    Boolean isJieshou = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_set);


        xt_yinliang_seek = findViewById(R.id.xt_yinliang_seek);
        xtyinliang_seek_progress = findViewById(R.id.xtyinliang_seek_progress);
        // Only onStopTrackingTouch sends the volume. Setting the bar from code in getSysVolume
        // only updates the label and sends no command back.
        xt_yinliang_seek.setOnSeekBarChangeListener(this);


        Log.v("ZSC____展示", "queryAll 2222  == " +  BLETool.getInstance(mContext).getBleMac());

        //返回按钮
        ImageButton fanhui_Dev = findViewById(R.id.fanhui_Dev);
        fanhui_Dev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ZSC_", "点击了返回");
                finish();
            }
        });


        Button peiwang_btn = findViewById(R.id.peiwang_btn);
        peiwang_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ZSC_", "点击了单铃声--其实就是返回");
                DeviceSetActivity.this.finish();
            }
        });

        nameEditText = findViewById(R.id.edittext_sb_name);
        if (getIntent() != null) {
            String devName = getIntent().getStringExtra("devName");
            Log.v("ZSC_", "name====" + devName);
            nameEditText.setText(devName);
        }

        jieshou_img = findViewById(R.id.jieshou_img);

        // This check runs after the devName check, so when both extras are present the BleDevice
        // name is the one shown.
        if (getIntent().hasExtra(KEY_DATA)) {
            bleDevice = getIntent().getParcelableExtra(KEY_DATA);
            nameEditText.setText(bleDevice.getName());
        }

        //断联
        setDuankaiCellBake(new BleDuankaiCellBake() {
            @Override
            public void lianjieduankai() {

                // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing NewHomeActivity
                // in the task, this one included, instead of stacking a new home screen on top.
                Intent intent = new Intent(DeviceSetActivity.this, NewHomeActivity.class);


                Log.v("ZSC__", "连接设备已断开 2");

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


                Log.v("ZSC__", "连接设备已断开 3");

                startActivity(intent);


                Log.v("ZSC__", "连接设备已断开 4");

            }
        });

        TableLayout tableLayout = findViewById(R.id.jieshou_layout);


        // The starting icon and flag are read from the push library's current state, not from the
        // saved "isJieshou" value, so the two agree when the screen opens.
        boolean isClose = JPushInterface.isPushStopped(getApplicationContext());
        Log.e("ZSC__", "isClose === " + isClose);
        if (isClose) {
            jieshou_img.setImageDrawable(getResources().getDrawable(R.drawable.di));
            isJieshou = false;
            Log.e("ZSC__", "isClose === " + isClose);
        } else {
            jieshou_img.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
            isJieshou = true;
            Log.e("ZSC__", "isClose === " + isClose);
        }

        tableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Each tap inverts the state. It stores "0" or "1" under "isJieshou" and stops or
                // resumes push to match, so the icon, the flag, the stored value and the push
                // state change together.
                if (isJieshou) {
                    isJieshou = false;
                    jieshou_img.setImageDrawable(getResources().getDrawable(R.drawable.di));
                    SharedHelper.save(mContext, "isJieshou", "0");
                    //停止接收推送
                    JPushInterface.stopPush(getApplicationContext());

                    boolean isClose = JPushInterface.isPushStopped(getApplicationContext());
                    Log.e("ZSC__", "isClose === " + isClose);
                    Log.e("ZSC__", "isJieshou === " + isJieshou);
                } else {
                    isJieshou = true;
                    jieshou_img.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
                    SharedHelper.save(mContext, "isJieshou", "1");
                    JPushInterface.resumePush(getApplicationContext());

                    boolean isClose = JPushInterface.isPushStopped(getApplicationContext());
                    Log.e("ZSC__", "isClose === " + isClose);
                    Log.e("ZSC__", "isJieshou === " + isJieshou);
                }

            }
        });


        RecyclerView recyclerView = findViewById(R.id.recycler_device_set);

        Log.v("ZSC_", "11111111====222");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created here so the listeners below and initPlans, which first runs from
        // onResume, can use it.
        recyclerView.setAdapter(adapter = new DeviceSetAdapter(this, deviceGroups));

        //添加方案
        Button img_add_fangan = findViewById(R.id.img_add_fangan);
        img_add_fangan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.v("ZSC_", "添加铃声");
                int planModelsSize = planModels.size();
                // Allows at most ten plans. With planModels.size() of 10 the toast is shown and
                // nothing opens; with 9 RingToneActivity opens with type 1, the add mode.
                if (planModelsSize > 9) {
                    ToastUtils.show(mContext,"铃声数量已达上限");
                    return;
                }

                Intent intent = new Intent();

                intent.setClass(DeviceSetActivity.this, RingToneActivity.class);

                intent.putExtra("type",1);
                startActivity(intent);
            }
        });


        adapter.setmOnItemClickListener(new DeviceSetAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int viewType, int groupPosition, int childPosition, int clickedControl) {
                Log.v("ZSC___", "点击了第" + groupPosition + "组--------第" + childPosition + "行");

                // The adapter reports its own action code in clickedControl: 0 asks to delete the case
                // and 1 toggles it. childPosition indexes planModels.
                switch (clickedControl) {

                    case 0:


                        // Decoding caseName only affects the dialog text. If the charset is
                        // unsupported, the label stays "该方案".
                        PlanModel planModel_select = planModels.get(childPosition);

                        String caseName0 = "该方案";

                        try {
                            caseName0 = URLDecoder.decode(planModel_select.caseName, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                        // The negative button carries the confirm label and runs deleteRing. The
                        // positive button carries the cancel label and only closes the dialog. The
                        // dialog cannot be dismissed any other way.
                        dialog.setMessage("您确认要删除<" + caseName0 + ">?")
                                .setCancelable(false)
                                .setNegativeButton("确定", (dialogInterface, i) -> deleteRing(childPosition))
                                .setPositiveButton("取消", (dialogInterface, i) -> {
                                }).show();

                        break;
                    case 1:
                        // Sends the toggle command. The row's active state changes only after the
                        // device confirms.
                        closeOrActiveCase(childPosition);
                        break;
                }



            }
        });
        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                Log.e("ZSC_","点击了groupPosition  " + groupPosition+ "childPosition ==" + childPosition);


                // initPlans clears planModels before the device answers, so a click during a
                // reload can point past the list. Example: with 0 plans loaded, a tap on child 2
                // shows the toast with "20" appended instead of throwing.
                if (childPosition >= planModels.size()) {

                    ToastUtils.show(mContext,"请返回刷新后尝试" + childPosition + planModels.size());


                    return;
                }

                PlanModel planModel_select = planModels.get(childPosition);

                Intent intent = new Intent();
                intent.setClass(DeviceSetActivity.this, RingToneActivity.class);

                // Type 3 opens RingToneActivity to edit an existing plan. It passes both the row
                // index and the device-side caseId.
                intent.putExtra("type", 3);
                intent.putExtra("childPosition", childPosition);
                intent.putExtra("caseId", planModel_select.caseId);


                startActivity(intent);
            }
        });



    }


    /**
     * Reads the device volume with command 9 and moves the seek bar to the reported value. It is
     * called at the end of each list reply.
     */
    void getSysVolume() {

        Log.v("ZSC__","-------------------getSysVolume");

        // Blocks the calling thread for 500 ms before sending. The reply is handled by the
        // callback registered below.
        try {
            Thread.sleep(500);
        } catch (Exception e) {
            Log.v("ZSC__", "报错了");

        }
        showLoadingDialog();
        Log.v("ZSC___", "showLoadingAndJinduDialog 显示");
        BLETool.getInstance(mContext).sendCmd(9, "a");
        //实时接收数据
        BLETool.getInstance(mContext).setBleCellBake(new BleCellBake() {
            @Override
            public void notice(DataCommand cmd) {

                Log.e("ZSC___", "回调成功过了" + cmd.getContent());
                JSONObject obj = null;
                try {
                    obj = new JSONObject(cmd.getContent());

                    Log.v("ZSC____接收到的obj数据", "==" + obj);
                    // This matches only when status arrives as the JSON string "0". A numeric 0 is
                    // an Integer and does not equal the string "0".
                    if (obj.get("status").equals("0")) {
                        int system_volume = obj.getInt("parm");

                        // Calling setProgress fires onProgressChanged, which updates the number
                        // label. onStopTrackingTouch does not fire, so nothing is sent back.
                        xt_yinliang_seek.setProgress(system_volume);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs on every reply, including one that fails to parse, so the loading dialog
                // opened above always closes once a reply arrives.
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

    @Override
    protected void onResume()
    {
        super.onResume();


        Log.v("ZSC_","更新数据跟新数据");

        try {
            // Each return to this screen reloads the whole list from the device, for example after
            // RingToneActivity has added or edited a plan.
            initPlans();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Deletes one plan on the device with command 11 and its caseId. After the device confirms, it
     * removes the plan from PlanModelTool and from planModels and rebuilds the rows.
     */
    public void deleteRing(int childPosition) {

        PlanModel planModel = planModels.get(childPosition);
        // caseId and planModel are captured now, while childPosition still points at the plan the
        // user confirmed.
        String caseId = planModel.caseId;
        Log.v("ZSC__",caseId);


        BLETool.getInstance(mContext).setBleCellBake(new BleCellBake() {
            @Override
            public void notice(DataCommand cmd) {

                Log.e("ZSC___", "回调成功过了" + cmd.getContent());
                JSONObject obj = null;
                try {
                    obj = new JSONObject(cmd.getContent());

                    Log.v("ZSC____接收到的obj数据", "==" + obj);
                    String status = obj.get("status").toString();
                    // toString on the status accepts both the string "0" and the number 0. Any
                    // other status leaves the list unchanged and shows the failure toast.
                    if (status.equals("0")) {

                        PlanModelTool.getInstance().remove(planModel);


                        // childPosition is the value captured when deleteRing was called. Removing
                        // it keeps planModels in step with the rebuilt rows.
                        planModels.remove(childPosition);
                        List<DeviceSetModel> modeList = new ArrayList<>();
                        deviceGroups.clear();
                        for (int i = 0; i < planModels.size(); i++) {
                            PlanModel planModel = planModels.get(i);

                            String  SleepTime = planModel.startTime + "-" + planModel.endTime;
                            // A row is active when isClose is null or "0". This is the same rule
                            // the toggle uses to choose its command.
                            DeviceSetModel setModel = new DeviceSetModel(planModel.caseId,planModel.caseName,planModel.caseDayStr,SleepTime,planModel.isClose == null || planModel.isClose.equals("0"));
                            modeList.add(setModel);
                            DeviceSetGroupModel model_group = new DeviceSetGroupModel(modeList, "铃声设置");
                            deviceGroups.add(model_group);

                            Log.v("ZSC____展示", "数据===" + "长度  " +deviceGroups.size() +deviceGroups.toString());
                        }
                        adapter.setData(deviceGroups);

                    }else {
                        ToastUtils.show(mContext,"删除失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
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
        // The callback is registered before the loading dialog opens and the command is sent, so
        // the reply to 11 reaches the handler above.
        showLoadingDialog();
        BLETool.getInstance(mContext).sendCmd(11, caseId);

    }


    //开关方案
    public void closeOrActiveCase(int sequence) {
        // Turns one plan on or off. It sends command 7 when the plan is currently closed (isClose
        // set and not "0") and 8 otherwise, with the plan's caseId.
        PlanModel selectPlanModel = planModels.get(sequence);

        String caseId = selectPlanModel.caseId;

        Log.v("ZSC__", "caseIdcaseId===" + caseId);
        int action;
        // A null isClose counts as open. Example: a plan with isClose null sends 8, and after
        // success its isClose becomes "1".
        if (selectPlanModel.isClose != null && !selectPlanModel.isClose.equals("0")) {

            //变成关了的
            action = 7;

        } else {
            //变成开了的
            action = 8;

        }


        BLETool.getInstance(mContext).setBleCellBake(new BleCellBake() {
            @Override
            public void notice(DataCommand cmd) {

                Log.e("ZSC___", "回调成功过了" + cmd.getContent());
                JSONObject obj = null;
                try {
                    obj = new JSONObject(cmd.getContent());

                    Log.v("ZSC____接收到的obj数据", "==" + obj);

                    // The stored flag and the row change only when the device reports status "0".
                    if (!obj.get("status").toString().equals("0")) {
                        ToastUtils.show(mContext,"修改失败");
                        dismissLoadingDialog();
                        return;
                    }
                    ToastUtils.show(mContext,"修改成功");




                    Log.v("ZSC____", "selectPlanModel.isClose" + selectPlanModel.isClose);
                    // Inverts the stored flag only after the device confirms: null or "0" becomes
                    // "1", and any other value becomes "0".
                    if (selectPlanModel.isClose == null) {
                        selectPlanModel.setIsClose("1");
                    } else {

                        if (selectPlanModel.isClose.equals("0")) {
                            selectPlanModel.isClose = "1";
                        } else {
                            selectPlanModel.setIsClose("0");
                        }
                    }


                    Log.v("ZSC_", "queryAll addPlanModel111" + BLETool.getInstance(mContext).getBleMac());
                    // Writes the changed model to PlanModelTool. The list is then reloaded from
                    // the store, so the rows follow the stored order and values.
                    PlanModelTool.getInstance().addPlanModel(selectPlanModel);
                    planModels.clear();

                    planModels = PlanModelTool.getInstance().queryAll();


                    List<DeviceSetModel> modeList = new ArrayList<>();

                    deviceGroups.clear();

                    for (int i = 0; i < planModels.size(); i++) {

                        PlanModel planModel = planModels.get(i);

                        String  SleepTime = planModel.startTime + "-" + planModel.endTime;


                        DeviceSetModel setModel;
                        // The selected plan is matched by caseId rather than by position, because
                        // the list has just been replaced by queryAll.
                        if (planModel.caseId.equals(selectPlanModel.caseId)) {
                            Log.v("ZSC____", "++++selectPlanModel.isClose" + selectPlanModel.isClose);

                            boolean isActive = true;

                            if (selectPlanModel.isClose != null && !selectPlanModel.isClose.equals("0")) {
                                isActive = false;
                            }

                            setModel = new DeviceSetModel(planModel.caseId,planModel.caseName,planModel.caseDayStr,SleepTime,isActive);


                        }else {
                            //没有改变的

                            boolean isActive = true;
                            if (planModel.isClose != null && !planModel.isClose.equals("0")) {
                                isActive = false;
                            }
                            setModel = new DeviceSetModel(planModel.caseId,planModel.caseName,planModel.caseDayStr,SleepTime,isActive);
                        }
                        modeList.add(setModel);

                        DeviceSetGroupModel model_group = new DeviceSetGroupModel(modeList, "铃声设置");
                        deviceGroups.add(model_group);

                        Log.v("ZSC____展示", "数据===" + "长度  " +deviceGroups.size() +deviceGroups.toString());
                    }


                    adapter.setData(deviceGroups);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This dismissal covers the success path and JSON errors. The failure path closes
                // the dialog before its early return.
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
        // Each command method registers its callback on the BLETool instance just before sending,
        // so the reply for this caseId is handled by the toggle logic above.
        showLoadingDialog();
        BLETool.getInstance(mContext).sendCmd(action, caseId);

    }

    /**
     * The local list, the rows shown and the PlanModelTool store are emptied first. getCaseList
     * then refills them from the device reply, so the device list is the only source.
     */
    private void initPlans() throws IOException, JSONException {
        planModels.clear();
        deviceGroups.clear();
        // Pushing the empty row list right away removes stale rows while the device is queried. A
        // click that arrives in the meantime is caught by the bounds check in onChildClick.
        adapter.setData(deviceGroups);
        PlanModelTool.getInstance().removeAll();

        Log.v("ZSC____展示","获取设备的铃声");

        getCaseList();//获取列表

    }



    /**
     * Requests the plan list with command 10 and an empty argument, after a 1000 ms pause on the
     * calling thread. A loading dialog shows until the reply is handled.
     */
    void getCaseList() {
        try {
            Thread.sleep(1000);
        } catch (Exception e) {
            Log.v("ZSC__", "报错了");

        }
        showLoadingDialog();

        BLETool.getInstance(mContext).sendCmd(10, "");

        BLETool.getInstance(mContext).setBleCellBake(new BleCellBake() {
            @Override
            public void notice(DataCommand cmd) {

                Log.e("ZSC___", "获取铃声列表 -- 回调成功过了" + cmd.getContent());
                JSONObject obj = null;
                try {
                    obj = new JSONObject(cmd.getContent());


                    String status = obj.get("status").toString();
                    if (status.equals("0")) {

                        Log.v("ZSC____接收到的obj数据  1", "==" + obj);
                        // Each entry needs caseId, ringName, caseDay, startTime, endTime and
                        // activeCase. A missing key throws a JSONException, which ends the loop at
                        // that entry and skips adapter.setData.
                        JSONArray cases = obj.getJSONArray("list");
                        List<DeviceSetModel> modeList = new ArrayList<>();


                        Log.v("ZSC____接收到的obj数据  1", "==" + cases.length());

                        // initPlans has emptied these lists already. Any status other than "0"
                        // leaves them empty, so no row is shown without its PlanModel.
                        planModels.clear();
                        deviceGroups.clear();

                        for (int i = 0; i < cases.length(); i++) {

                            JSONObject planJson = cases.getJSONObject(i);

                            // Stores the PlanModel before its row is built, so planModels and
                            // deviceGroups grow in the same order.
                            chliplanModel(planJson);


                            // The row uses ringName as its display name. activeCase other than 0
                            // marks the row active, matching the isClose "0" that chliplanModel
                            // stores for it.
                            DeviceSetModel groupChilds = new DeviceSetModel(planJson.getString("caseId").toString(),
                                    planJson.getString("ringName").toString(),
                                    chliCasebay(planJson.getString("caseDay").toString()),
                                    planJson.getString("startTime") + "-" + planJson.getString("endTime"),
                                    planJson.getInt("activeCase") != 0);
                            Log.v("ZSC____接收到的obj数据-1",  i +"==" + groupChilds);
                            modeList.add(groupChilds);
                            DeviceSetGroupModel model_group = new DeviceSetGroupModel(modeList, "设置");
                            deviceGroups.add(model_group);

                            Log.v("ZSC____展示", "数据===" + "长度  " +deviceGroups.size() +deviceGroups.toString());

                        }

                        adapter.setData(deviceGroups);


                    }
                } catch (JSONException e) {

                    Log.v("ZSC____展示", "报错了-----"+ e);
                    e.printStackTrace();
                }

                // Runs after any reply, so the volume request goes out even when the list status
                // is not "0" or parsing fails.
                dismissLoadingDialog();
                getSysVolume();
            }

            // Copies one list entry into a new PlanModel, adds it to PlanModelTool and appends it
            // to planModels. activeCase 0 maps to isClose "1" and any other value to "0".
            void  chliplanModel(JSONObject planJson) {
                PlanModel addPlanModel = new PlanModel();
                // When a key is missing, the fields from that key on are left unset. The partly
                // filled model is still stored and listed, and the row builder then stops the loop
                // on the same key.
                try {
                    addPlanModel.volume = planJson.getString("volume");
                    addPlanModel.ringName = planJson.getString("ringName");
                    addPlanModel.caseName = planJson.getString("ringName");
                    addPlanModel.startTime = planJson.getString("startTime");
                    addPlanModel.endTime = planJson.getString("endTime");
                    addPlanModel.activeType = planJson.getString("activeType");
                    addPlanModel.activeTimeOne = planJson.getString("activeTimeOne");
                    addPlanModel.activeTimeTwo = planJson.getString("activeTimeTwo");

                    addPlanModel.caseDay = planJson.getString("caseDay");
                    addPlanModel.caseDayStr = chliCasebay( planJson.getString("caseDay"));

                    addPlanModel.caseId = planJson.getString("caseId");
                    addPlanModel.isClose = planJson.getInt("activeCase") == 0 ?"1":"0" ;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.v("ZSC_", "queryAll addPlanModel 222" + BLETool.getInstance(mContext).bleDevice.getMac());
                PlanModelTool.getInstance().addPlanModel(addPlanModel);
                planModels.add(addPlanModel);
            }


            // Turns a caseDay string into day labels, always in Sunday-to-Saturday order, whatever
            // the input order. Example: "fri,mon,sun" gives "周日 一 五 ". "sun,sat" gives "周日 六". An
            // empty string gives "".
            String chliCasebay(String caseDay) {

                String caseDayStr = "";
                if (caseDay.contains("sun")) {
                    caseDayStr = caseDayStr + "周日 ";
                }
                if (caseDay.contains("mon")) {
                    caseDayStr = caseDayStr + "一 ";
                }

                if (caseDay.contains("tue")) {
                    caseDayStr = caseDayStr + "二 ";
                }
                if (caseDay.contains("wed")) {
                    caseDayStr = caseDayStr + "三 ";
                }
                // The match is a substring test, so Thursday is found only when "thur" appears in
                // the text. "thu" alone adds nothing.
                if (caseDay.contains("thur")) {
                    caseDayStr = caseDayStr + "四 ";
                }
                if (caseDay.contains("fri")) {
                    caseDayStr = caseDayStr + "五 ";
                }
                if (caseDay.contains("sat")) {
                    caseDayStr = caseDayStr + "六";
                }

                return  caseDayStr;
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
     * Writes the model's toString text to the app-private file "DeviceMaseege". MODE_PRIVATE
     * replaces the file's earlier contents, so only the last model written is kept.
     */
    public void saveDeviceMaseege(DeviceSetModel deviceSetModel) throws IOException {
        FileOutputStream out;
        out = openFileOutput("DeviceMaseege", MODE_PRIVATE);
        String writeDevicemsgs = deviceSetModel.toString();
        out.write(writeDevicemsgs.getBytes());
        out.close();
    }


    //进度
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        Log.v("ZSC____进度", "拖动中" + progress + " " + seekBar.getId());
        seekBar.setProgress(progress);
        // Fires for user drags and for the setProgress call in getSysVolume, so the label always
        // shows the bar's current value.
        xtyinliang_seek_progress.setText(progress + "");


    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.v("ZSC____进度", "拖动结束 -" + "-" + seekBar.getProgress());


        // The volume is sent once, when the drag ends, rather than on every step. The value is the
        // bar position as a decimal string, for example "12".
        setSysVolume("" + seekBar.getProgress());
    }


    /**
     * Sends command 2 with the volume text. It shows a toast only when the reply's status reads as
     * 0 and closes the loading dialog after any reply.
     */
    public void setSysVolume(String parm) {


        BLETool.getInstance(mContext).setBleCellBake(new BleCellBake() {
            @Override
            public void notice(DataCommand cmd) {

                Log.e("ZSC___", "回调成功过了" + cmd.getContent());
                JSONObject obj = null;
                try {
                    obj = new JSONObject(cmd.getContent());

                    Log.v("ZSC____接收到的obj数据", "==" + obj);
                    // getInt accepts a status of 0 whether it arrives as a number or as the string
                    // "0". A missing or non-numeric status throws and shows no toast.
                    if (obj.getInt("status") == 0) {
                        ToastUtils.show(mContext,"系统音量修改成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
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

        showLoadingDialog();
        BLETool.getInstance(mContext).sendCmd(2, parm);



    }



}
