/*
 * Screen for editing playback settings: the trigger type (1 sensor-triggered, 2 timed), the two
 * trigger intervals, the volume and the repeat days. These belong either to the device-wide
 * playback mode or, when the intent's type is 3, to one custom plan. onCreate asks the device over
 * BLE for its current settings, and onResume fills the fields from the custom plan in
 * PlanModelTool or from SharedHelper; the device's reply sets them again whenever it arrives. Row
 * clicks and seek-bar moves update the fields, store them at once and mark isxiugai. Confirming,
 * or choosing save at the back prompt, sends the values as a sysVolume JSON command and closes the
 * screen when the reply's status is 0.
 */
package com.example.dahong.PlanSet;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.dahong.Bluetooth.BLETool;
import com.example.dahong.Bluetooth.BleCellBake;
import com.example.dahong.Bluetooth.BleDuankaiCellBake;
import com.example.dahong.Bluetooth.DataCommand;
import com.example.dahong.NewHome.NewHomeActivity;
import com.example.dahong.R;
import com.example.dahong.TimeSet.TimeSetActivity;
import com.example.dahong.Tool.SharedHelper;
import com.example.dahong.Tool.ToastUtils;
import com.example.dahong.base.BassActivity;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Listens to its own two seek bars and to the close controls of the interval overlay; both bars
 * share onProgressChanged and are told apart by view id.
 */
public class PlanSetActivity extends BassActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    TextView cfTitel;

    String lingShengId;
    String ringID;

    TextView wancheng_set;
    TextView lingsheng_name;
    EditText planName;


    ImageButton ganingImg, dingshiImg;
    ImageButton lingshengImg;

    TextView dingshi_neirong;
    TextView ganying_neirong;


    ImageView guanbi;
    /**
     * Overlay holding the interval bar: the sensor and timer rows show it, and its background, the
     * close icon or the end of any drag hides it.
     */
    RelativeLayout timebgview;
    TextView gyfs_title;
    TableLayout time_set, addLingsheng, ganying, dingshi;
    List<String> zhouqiList;
    private List<PlanSetModel> addDevices = new ArrayList<>();
    private byte[] cellBakeData = new byte[21];

    /**
     * tiemSeek edits the interval of whichever trigger type is current, so its meaning changes
     * with type; yinliangSeek edits the volume.
     */
    SeekBar tiemSeek, yinliangSeek;
    TextView tiemSeekProgress, yinliangSeekProgress;
    /**
     * Defaults, kept unless SharedHelper holds something other than "-1" or TimeSetActivity
     * returns new times.
     */
    String startTime = "00:00";
    String endTime = "23:59";
    int type = 1;//1是感应触发，2是定时触发
    /**
     * Sensor interval (activeTimeOne) and timed interval (activeTimeTwo), shown with an "s"
     * suffix.
     */
    int ganyingJiangeTime = 3;
    int dingshiJiangeTime = 2;
    /**
     * Kept as text because storage or the device may give a fraction from 0 to 1 or a whole number
     * up to 100; after any bar move it holds the bar's integer.
     */
    String volume = "100";
    /**
     * Set in onResume from getIntent; the row handlers read caseId from it again.
     */
    Intent intent;
    ArrayList<String> cfList = new ArrayList<>();//选择重复的天(显示)
    /**
     * Day codes "mon" to "sun" built in onResume from the repeat text.
     */
    JSONArray cfZhouqi = new JSONArray();
    private int typeIntent;//传过来的类型 普通方案设置、还是定制方案设置
    /**
     * -1 when the caller passes no position, in which case the plan is looked up by caseId.
     */
    private int childPosition;    //编辑方案position
    /**
     * Loaded in onResume only when typeIntent is 3; the row handlers and onProgressChanged write
     * through it only for that type.
     */
    private PlanModel planModel;

    /**
     * Request codes matched in onActivityResult.
     */
    public static final int SJXZ = 201;//时间选择
    public static final int LSXZ = 202;//选择铃声

    /**
     * Identifier of the custom plan, read from the launching intent and passed on to
     * TimeSetActivity.
     */
    public String caseId;
    /**
     * Set by the time row, the sensor row and the seek bars. Cleared at the end of onCreate and
     * onResume. A seek bar landing on the value it already held leaves it as it was.
     */
    public boolean isxiugai = false;//是否有未保存的修改

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_set);

        ImageButton fanhui = findViewById(R.id.fanhui_plan);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ZSC_","点击了返回");
                Log.v("ZSC__","isxiugai =="+isxiugai);
                // With unsaved edits the user must choose: discard finishes at once, while save
                // sends the values and the screen closes only when the device answers with status
                // 0.
                if(isxiugai){
                    new AlertDialog.Builder(mContext)
                            .setMessage("是否保存已修改的内容？")
                            .setCancelable(false)
                            .setNegativeButton("放弃", (dialog, which) -> {
                                isxiugai=false;
                                finish();
                            })
                            .setPositiveButton("保存", (dialog, which) -> {
                                isxiugai=false;
                                quedingshezhi();
                            })
                            .show();
                }
                else{
                    finish();
                }
            }
        });

        planName = findViewById(R.id.edittext_plan_name);
        time_set = findViewById(R.id.time_set);
        addLingsheng = findViewById(R.id.lingsheng);
        lingsheng_name = findViewById(R.id.lingsheng_name);
        lingshengImg = findViewById(R.id.ring_lingsheng_set_img);
        ganying = findViewById(R.id.ganying);
        dingshi = findViewById(R.id.dingshi);


        cfTitel = findViewById(R.id.ring_time_set_title);
        wancheng_set = findViewById(R.id.wancheng_set);
        ganingImg = findViewById(R.id.ganying_img);
        dingshiImg = findViewById(R.id.dingshi_img);
        gyfs_title = findViewById(R.id.gyfs_title);
        guanbi = findViewById(R.id.guanbi);
        timebgview = findViewById(R.id.timebgview);
        guanbi.setOnClickListener(this);
        timebgview.setOnClickListener(this);
        ganying_neirong = findViewById(R.id.ganying_neirong);
        dingshi_neirong = findViewById(R.id.dingshi_neirong);

        tiemSeek = findViewById(R.id.time_seek);
        yinliangSeek = findViewById(R.id.plan_yinliang_seek);
        tiemSeekProgress = findViewById(R.id.time_seek_progress);
        yinliangSeekProgress = findViewById(R.id.yinliang_seek_progress);

        Log.v("ZSC_", "铃声设置3");
        // The reply to this request arrives asynchronously and overwrites type, intervals and
        // volume whenever it comes, even after onResume has filled them.
        getSysVolume();

        // When the BLE link drops, the user is sent to NewHomeActivity; FLAG_ACTIVITY_CLEAR_TOP
        // closes the screens above an existing instance of it, this one included.
        setDuankaiCellBake(new BleDuankaiCellBake() {
            @Override
            public void lianjieduankai() {
                Intent i = new Intent(PlanSetActivity.this, NewHomeActivity.class);
                Log.v("ZSC__", "连接设备已断开 2");
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Log.v("ZSC__", "连接设备已断开 3");
                startActivity(i);
                Log.v("ZSC__", "连接设备已断开 4");
            }
        });

        Log.v("ZSC_", "铃声设置2");

        wancheng_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quedingshezhi();
            }
        });
        Log.v("ZSC_", "铃声设置3");

        tiemSeek.setOnSeekBarChangeListener(this);
        yinliangSeek.setOnSeekBarChangeListener(this);

        time_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//选择时间
                isxiugai=true;
                Log.v("ZSC__","isxiugai =1="+isxiugai);
                Intent intent = new Intent();
                // Only a custom plan passes its current repeat text, position and caseId; either
                // way the result comes back through onActivityResult under SJXZ.
                if (typeIntent == 3) {//定制方案才传参
                    intent.setClass(PlanSetActivity.this, TimeSetActivity.class);
                    intent.putExtra("type", 3);
                    intent.putExtra("chongfuStr", cfTitel.getText());
                    intent.putExtra("childPosition", childPosition);    //定制方案position
                    intent.putExtra("caseId", caseId);
                    startActivityForResult(intent, SJXZ);

                } else {
                    intent.setClass(PlanSetActivity.this, TimeSetActivity.class);
                    startActivityForResult(intent, SJXZ);
                }

            }
        });


        // Switches to sensor trigger and opens the interval overlay. type is set before
        // tiemSeek.setProgress, so onProgressChanged compares against the sensor interval and
        // finds no change; in the other order the sensor value would be written into the timed
        // interval.
        ganying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isxiugai=true;
                Log.v("ZSC__","isxiugai =2="+isxiugai);
                gyfs_title.setText("感应触发");
                timebgview.setVisibility(View.VISIBLE);
                ganingImg.setImageResource(R.drawable.xz);
                dingshiImg.setImageResource(R.drawable.wxz);
                type = 1;
                tiemSeekProgress.setText(ganyingJiangeTime + "s");
                tiemSeek.setProgress(ganyingJiangeTime);
                ganying_neirong.setText("间隔" + ganyingJiangeTime + "s");
                dingshi_neirong.setVisibility(View.INVISIBLE);
                ganying_neirong.setVisibility(View.VISIBLE);
                // The choice is stored at once, before the user confirms: a custom plan is removed
                // and re-added by caseId in PlanModelTool with the new values; otherwise the three
                // values go to SharedHelper.
                if (typeIntent == 3) {//定制方案
                    caseId = intent.getStringExtra("caseId");
                    PlanModelTool.getInstance().remove(planModel.caseId);
                    planModel.setActiveTimeOne(ganyingJiangeTime + "");   //感应间隔
                    planModel.setActiveTimeTwo(dingshiJiangeTime + "");   //定时间隔
                    planModel.setActiveType(type + "");    //触发方式
                    PlanModelTool.getInstance().remove(planModel.caseId);
                    PlanModelTool.getInstance().addPlanModel(planModel);
                    Log.v("ZSC_", "queryAll addPlanModel" + BLETool.getInstance(mContext).bleDevice.getMac());
                } else {//播放方式
                    SharedHelper.save(mContext, "activeTimeOne", ganyingJiangeTime + "");
                    Log.v("ZSC___", type + " ========");
                    SharedHelper.save(mContext, "activeType", type + "");
                    SharedHelper.save(mContext, "activeTimeTwo", dingshiJiangeTime + "");
                }

            }
        });
        // Mirror of the sensor row for timed trigger (type 2); type is again set before
        // setProgress for the same reason.
        dingshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gyfs_title.setText("定时触发");
                timebgview.setVisibility(View.VISIBLE);
                ganingImg.setImageResource(R.drawable.wxz);
                dingshiImg.setImageResource(R.drawable.xz);
                dingshi_neirong.setText("间隔" + dingshiJiangeTime + "s");
                dingshi_neirong.setVisibility(View.VISIBLE);
                ganying_neirong.setVisibility(View.INVISIBLE);
                type = 2;
                tiemSeekProgress.setText(dingshiJiangeTime + "s");
                tiemSeek.setProgress(dingshiJiangeTime);
                isxiugai=true;

                if (typeIntent == 3) {//定制方案
                    caseId = intent.getStringExtra("caseId");
                    PlanModelTool.getInstance().remove(planModel.caseId);
                    planModel.setActiveTimeOne(ganyingJiangeTime + "");   //感应间隔
                    planModel.setActiveTimeTwo(dingshiJiangeTime + "");   //定时间隔
                    planModel.setActiveType(type + "");    //触发方式
                    PlanModelTool.getInstance().remove(planModel.caseId);
                    PlanModelTool.getInstance().addPlanModel(planModel);
                    Log.v("ZSC_", "queryAll addPlanModel" + BLETool.getInstance(mContext).bleDevice.getMac());
                } else {//播放方式
                    SharedHelper.save(mContext, "activeTimeOne", ganyingJiangeTime + "");
                    Log.v("ZSC___", type + " ========");
                    SharedHelper.save(mContext, "activeType", type + "");
                    SharedHelper.save(mContext, "activeTimeTwo", dingshiJiangeTime + "");
                }
            }
        });
        Log.v("ZSC_", "铃声设置4");

        isxiugai=false;
    }

    /**
     * Sends {"cmd":"sysVolume","parm":{...}} with all four values as strings; for example type 1,
     * intervals 3 and 2 and volume "100" give activeTimeOne "3", activeType "1", activeTimeTwo "2"
     * and volume "100". isxiugai is cleared first, so the back prompt no longer appears. The reply
     * callback is registered before the write; status 0 shows a toast and finishes, while any
     * other reply only closes the loading dialog.
     */
    void quedingshezhi() {
        JSONObject obj = new JSONObject();
        JSONObject parm = new JSONObject();
        isxiugai=false;
        try {
            obj.put("cmd", "sysVolume");
            parm.put("activeTimeOne", ganyingJiangeTime + "");
            parm.put("activeType", type + "");
            parm.put("activeTimeTwo", dingshiJiangeTime + "");
            parm.put("volume", volume);
            obj.put("parm", parm);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BLETool.getInstance(mContext).setBleCellBake(new BleCellBake() {
            @Override
            public void lianjieOk() {

            }

            @Override
            public void lianjieshibai() {

            }

            @Override
            public void notice(DataCommand dataCommand) {
                Log.e("ZSC___", "回调成功过了" + dataCommand.getContent());
                dismissLoadingDialog();
                try {
                    JSONObject obj = new JSONObject(dataCommand.getContent());
                    Log.v("ZSC____接收到的obj数据", "==" + obj);
                    if (obj.getInt("status") == 0) {//写入成功
                        ToastUtils.show(mContext, "设置成功");
                        dismissLoadingDialog();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void progress(int progress) {

            }
        });
        showLoadingDialog();
        BLETool.getInstance(mContext).writeValue(obj.toString(), BLETool.getInstance(mContext).getMinLingWriteGattCharacteristic(),
                BLETool.getInstance(mContext).getMinLingGattService(), (byte) 0x40);
        BLETool.getInstance(mContext).minglingnotify();
    }

    /**
     * Waits 500 ms, shows the loading dialog and sends command 9 to read the device settings. The
     * callback takes type, both intervals and volume from the reply's info object and redraws the
     * trigger rows. The values are applied only when status equals the string "0", and the dialog
     * closes for every reply, a malformed one included.
     */
    void getSysVolume() {
        Log.v("ZSC__", "-------------------getSysVolume");
        try {
            Thread.sleep(500);
        } catch (Exception e) {
            Log.v("ZSC__", "报错了");
        }
        showLoadingDialog();
        BLETool.getInstance(mContext).sendCmd(9, "a");

        BLETool.getInstance(mContext).setBleCellBake(new BleCellBake() {
            @Override
            public void lianjieOk() {

            }

            @Override
            public void lianjieshibai() {

            }

            @Override
            public void notice(DataCommand dataCommand) {
                Log.e("ZSC___", "回调成功过了" + dataCommand.getContent());
                try {
                    JSONObject obj = new JSONObject(dataCommand.getContent());
                    Log.v("ZSC____接收到的obj数据", "==" + obj);
                    if (obj.get("status").equals("0")) {
                        JSONObject info = obj.getJSONObject("info");
                        type = info.getInt("activeType");
                        volume = info.getString("volume");
                        ganyingJiangeTime = info.getInt("activeTimeOne");
                        dingshiJiangeTime = info.getInt("activeTimeTwo");
                        // Any type other than 1 is shown and kept as timed (2).
                        if (type == 1) {//感应触发
                            gyfs_title.setText("感应触发");
                            ganingImg.setImageResource(R.drawable.xz);
                            dingshiImg.setImageResource(R.drawable.wxz);
                            type = 1;
                            tiemSeekProgress.setText(ganyingJiangeTime + "s");
                            tiemSeek.setProgress(ganyingJiangeTime);
                            ganying_neirong.setText("间隔" + ganyingJiangeTime + "s");
                            dingshi_neirong.setVisibility(View.INVISIBLE);
                            ganying_neirong.setVisibility(View.VISIBLE);
                        } else {//定时触发
                            gyfs_title.setText("定时触发");
                            ganingImg.setImageResource(R.drawable.wxz);
                            dingshiImg.setImageResource(R.drawable.xz);
                            type = 2;
                            tiemSeekProgress.setText(dingshiJiangeTime + "s");
                            tiemSeek.setProgress(dingshiJiangeTime);
                            dingshi_neirong.setText("间隔" + dingshiJiangeTime + "s");
                            dingshi_neirong.setVisibility(View.VISIBLE);
                            ganying_neirong.setVisibility(View.INVISIBLE);
                        }
                        // Like tiemSeek above, this runs onProgressChanged, which saves the
                        // device's values to SharedHelper unless typeIntent is 3.
                        yinliangSeek.setProgress(Integer.valueOf(volume));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissLoadingDialog();
            }

            @Override
            public void progress(int progress) {

            }
        });
    }

    /**
     * Runs on every resume, including the return from TimeSetActivity. Type 3 reads the custom
     * plan; any other type reads SharedHelper, where "-1" means nothing is stored and gives the
     * defaults: type 1, sensor 3 s, timed 0 s and volume "100". It then shows the volume, builds
     * the day list and redraws the trigger rows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //根据type判断是播放方式还是定制方案
        Log.v("ZSC_", "铃声设置"+volume);
        intent = getIntent();  //获取跳转到本页的intent,必须
        if (intent == null) {
            Log.v("ZSC_", "铃声设置 ----");
            return;
        }
        Log.v("ZSC_", "铃声设置 --11--");
        //取出intent中对应的数据
        typeIntent = intent.getIntExtra("type", 1);

        Log.v("ZSC_", "铃声设置 --22--");

        String chongfuStr = "";

        if (typeIntent == 3) {//定制方案
            Log.v("ZSC_", "铃声设置 --33--");
            childPosition = intent.getIntExtra("childPosition", -1);
            caseId = intent.getStringExtra("caseId");
            if (childPosition != -1) {//编辑方案
                Log.v("ZSC_", "铃声设置 --44--");
                // childPosition indexes the list returned by queryAll.
                planModel = PlanModelTool.getInstance().queryAll().get(childPosition);
            } else {
                // Without a position the plan is found by its caseId, as TimeSetActivity does.
                planModel = PlanModelTool.getInstance().queryPlanMode(caseId);
            }
            Log.v("ZSC_", "方案设置  chongfuStr 00 =" + planModel);
            chongfuStr = planModel.caseDayStr;
            Log.v("ZSC_", "方案设置  chongfuStr 00 =" + chongfuStr);
            // The plan stores these values as text; each must be whole-number text, or
            // Integer.valueOf throws NumberFormatException.
            type = Integer.valueOf(planModel.activeType);
            ganyingJiangeTime = Integer.valueOf(planModel.activeTimeOne);
            dingshiJiangeTime = Integer.valueOf(planModel.activeTimeTwo);
            volume = planModel.volume;

        } else {
            // A stored time replaces the default only when it is not "-1". These times stay on the
            // screen and are not part of the command sent by quedingshezhi.
            String storedStartTime = SharedHelper.read(PlanSetActivity.this, "kaishiTime");
            if (!storedStartTime.equals("-1")) {
                startTime = storedStartTime;
            }
            String storedEndTime = SharedHelper.read(PlanSetActivity.this, "jieshuTime");
            if (!storedEndTime.equals("-1")) {
                endTime = storedEndTime;
            }
            chongfuStr = SharedHelper.read(PlanSetActivity.this, "chongfuStr");
            Log.v("ZSC_", "方案设置  chongfuStr 11 =" + chongfuStr);
            String storedActiveType = SharedHelper.read(PlanSetActivity.this, "activeType");
            String storedActiveTimeOne = SharedHelper.read(PlanSetActivity.this, "activeTimeOne");
            String storedActiveTimeTwo = SharedHelper.read(PlanSetActivity.this, "activeTimeTwo");
            String storedVolume = SharedHelper.read(PlanSetActivity.this, "volume");
            if (storedActiveType.equals("-1")) {
                type = 1;
            } else {
                type = Integer.valueOf(storedActiveType);
            }
            if (storedActiveTimeOne.equals("-1")) {
                ganyingJiangeTime = 3;
            } else {
                ganyingJiangeTime = Integer.valueOf(storedActiveTimeOne);
            }
            if (storedActiveTimeTwo.equals("-1")) {
                dingshiJiangeTime = 0;
            } else {
                dingshiJiangeTime = Integer.valueOf(storedActiveTimeTwo);
            }
            if (storedVolume.equals("-1")) {
                volume = "100";
            } else {
                volume = storedVolume;
            }
        }
        Log.v("ZSC_", "铃声设置===volume" + volume);
        // 音量可能是0~1的小数，也可能是0~100的整数
        yinliangSeek.setProgress((int) ((Float.valueOf(volume) > 1 ? Float.valueOf(volume) : 100 * Float.valueOf(volume))));
        yinliangSeekProgress.setText((int) (Float.valueOf(volume) > 1 ? Float.valueOf(volume) : 100 * Float.valueOf(volume)) + "");

        Log.v("ZSC_", "铃声设置===" + chongfuStr);
        // "-1" means no repeat text is stored, and all seven days are used. Otherwise each day
        // character adds its code in check order (mon to sun), not in text order: "周日 一 三" gives
        // ["mon","wed","sun"]. "全天" adds all seven days and replaces the displayed text.
        if (!chongfuStr.equals("-1")) {
            cfTitel.setText(chongfuStr);
            if (chongfuStr.contains("一")) {
                cfZhouqi.put("mon");
            }
            if (chongfuStr.contains("二")) {
                cfZhouqi.put("tue");
            }
            if (chongfuStr.contains("三")) {
                cfZhouqi.put("wed");
            }
            if (chongfuStr.contains("四")) {
                cfZhouqi.put("thur");
            }
            if (chongfuStr.contains("五")) {
                cfZhouqi.put("fri");
            }
            if (chongfuStr.contains("六")) {
                cfZhouqi.put("sat");
            }
            if (chongfuStr.contains("日")) {
                cfZhouqi.put("sun");
            }
            if (chongfuStr.contains("全天")) {
                cfTitel.setText("周日 一 二 三 四 五 六");
                cfZhouqi.put("sun");
                cfZhouqi.put("mon");
                cfZhouqi.put("tue");
                cfZhouqi.put("wed");
                cfZhouqi.put("thur");
                cfZhouqi.put("fri");
                cfZhouqi.put("sat");

            }
        } else {
            cfTitel.setText("周日 一 二 三 四 五 六");
            cfZhouqi.put("sun");
            cfZhouqi.put("mon");
            cfZhouqi.put("tue");
            cfZhouqi.put("wed");
            cfZhouqi.put("thur");
            cfZhouqi.put("fri");
            cfZhouqi.put("sat");
        }


        // Any type other than 1 is drawn as timed and set to 2; the label and the bar take that
        // type's interval.
        if (type == 1) {//感应触发
            type = 1;
            ganingImg.setImageResource(R.drawable.xz);
            dingshiImg.setImageResource(R.drawable.wxz);
            ganying_neirong.setText("间隔" + ganyingJiangeTime + "s");
            dingshi_neirong.setVisibility(View.INVISIBLE);
            ganying_neirong.setVisibility(View.VISIBLE);
            type = 1;
            tiemSeekProgress.setText(ganyingJiangeTime + "s");
            tiemSeek.setProgress(ganyingJiangeTime);
        } else if (type == 1) {
            ganying_neirong.setText("间隔" + ganyingJiangeTime + "s");
            dingshi_neirong.setVisibility(View.INVISIBLE);
            ganying_neirong.setVisibility(View.VISIBLE);
            ganingImg.setImageResource(R.drawable.xz);
            dingshiImg.setImageResource(R.drawable.wxz);
            type = 1;
            tiemSeekProgress.setText(ganyingJiangeTime + "s");
            tiemSeek.setProgress(ganyingJiangeTime);
        } else {
            dingshi_neirong.setText("间隔" + dingshiJiangeTime + "s");
            dingshi_neirong.setVisibility(View.VISIBLE);
            ganying_neirong.setVisibility(View.INVISIBLE);
            ganingImg.setImageResource(R.drawable.wxz);
            dingshiImg.setImageResource(R.drawable.xz);
            type = 2;
            tiemSeekProgress.setText(dingshiJiangeTime + "s");
            tiemSeek.setProgress(dingshiJiangeTime);
        }
        // The setProgress calls above reach onProgressChanged, which can mark the screen as
        // modified. Clearing the flag here keeps loading from counting as a user edit.
        isxiugai=false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.v("ZSC____进度", "拖动中" + progress + " " + seekBar.getId());
        seekBar.setProgress(progress);
        // Only a value other than the one held is an edit. Loading sets the held value before the
        // bar, so it changes nothing here, and earlier edits still count.
        boolean bianle = true;//值是否变了
        Log.v("ZSC__","isxiugai =3="+isxiugai);
        // The shared interval bar writes to whichever interval matches the current type and saves
        // it immediately, before the user confirms: to SharedHelper, or for a type 3 plan to the
        // plan itself (below).
        if (seekBar.getId() == R.id.time_seek) {//间隔时间
            tiemSeekProgress.setText(progress + "s");
            // Example: with type 1 and ganyingJiangeTime 3, a drag to 5 stores 5 and saves "5" as
            // activeTimeOne, while setProgress(3) from loading leaves bianle false.
            if(type==1){//感应间隔时间
                if(progress==ganyingJiangeTime){
                    bianle=false;
                }
                ganyingJiangeTime = progress;
                if (typeIntent != 3) SharedHelper.save(mContext, "activeTimeOne", ganyingJiangeTime + "");
                ganying_neirong.setText("间隔" + ganyingJiangeTime + "s");
                dingshi_neirong.setVisibility(View.INVISIBLE);
                ganying_neirong.setVisibility(View.VISIBLE);
                Log.v("ZSC__","修改了间隔时间");
            }else{//定时间隔时间
                if(progress==dingshiJiangeTime){
                    bianle=false;
                }
                dingshiJiangeTime=progress;
                dingshi_neirong.setText("间隔" + dingshiJiangeTime + "s");
                dingshi_neirong.setVisibility(View.VISIBLE);
                ganying_neirong.setVisibility(View.INVISIBLE);
                if (typeIntent != 3) SharedHelper.save(mContext, "activeTimeTwo", dingshiJiangeTime + "");
                Log.v("ZSC__","修改了定时时间");
            }
        } else {//播放音量
            // volume may hold a fraction such as "0.5" (see onResume).
            if(progress==Float.valueOf(volume)){
                bianle=false;
            }
            yinliangSeekProgress.setText(progress + "");
            volume = progress + "";
            if (typeIntent != 3) SharedHelper.save(mContext, "volume", volume);
            Log.v("ZSC__","修改了方案音量");
        }
        if (bianle) {
            isxiugai=true;
            // For a custom plan nothing was saved to SharedHelper above; instead the whole plan,
            // volume included, is replaced in PlanModelTool.
            if (typeIntent == 3) {//定制方案
                planModel.setActiveTimeOne(ganyingJiangeTime + "");   //感应间隔
                planModel.setActiveTimeTwo(dingshiJiangeTime + "");   //定时间隔
                planModel.setVolume(volume);
                PlanModelTool.getInstance().remove(planModel.caseId);
                PlanModelTool.getInstance().addPlanModel(planModel);
            }
        }
        Log.v("ZSC__","isxiugai =4="+isxiugai);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        //拖动开始
        Log.v("ZSC____", "开始拖动" + seekBar.getId());
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        //拖动结束
        Log.v("ZSC____", "结束拖动" + seekBar.getId());
        // Ending a drag on either bar hides the interval overlay.
        timebgview.setVisibility(View.INVISIBLE);
    }


    /**
     * Results other than RESULT_OK are ignored. SJXZ brings the chosen start and end times and the
     * repeat text to display, and LSXZ brings the ring id and the name to display.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SJXZ://时间选择
                if (resultCode == RESULT_OK) {
                    startTime = data.getStringExtra("startTime");
                    endTime = data.getStringExtra("endTime");
                    String chongfuStr = data.getStringExtra("chongfuStr");
                    Log.v("ZSC__", "回传的数据7" + chongfuStr);
                    cfTitel.setText(chongfuStr);

                }
                break;
            case LSXZ://选择铃声
                if (resultCode == RESULT_OK) {

                    ringID = data.getStringExtra("ringID");
                    String name = data.getStringExtra("name");
                    lingsheng_name.setText(name);
                }
                break;
        }
    }

    /**
     * Reads the private file "DevicePlan" line by line, joins the lines without separators and
     * parses the text as one JSON array. A missing file gives an empty array, and a failing close
     * in finally surfaces as IOException.
     */
    public JSONArray loadPlans() throws IOException, JSONException {
        JSONArray array = new JSONArray();
        BufferedReader reader = null;
        Log.v("ZSC____保存", " 开会读取--- 1");
        try {
            // 打开并读取文件
            FileInputStream in = openFileInput("DevicePlan");
            reader = new BufferedReader(
                    new InputStreamReader(in));
            StringBuilder jsonString = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                // 行尾的换行符已被去掉，直接拼接
                jsonString.append(line);
            }
            Log.v("ZSC____保存", " 开会读取--- jsonString2" + jsonString);
            // 利用JSONTokener恢复JSONArray对象
            array = (JSONArray) new JSONTokener(jsonString.toString())
                    .nextValue();
        } catch (FileNotFoundException e) {
            // 当开始新文件时，上面会抛出异常,忽略即可
        } finally {
            if (reader != null)
                reader.close();
        }
        Log.v("ZSC____保存", " 读取--- " + array.toString());
        return array;
    }

    /**
     * Appends obj to the stored array and rewrites the entire file. MODE_PRIVATE replaces the
     * previous contents, so every earlier entry must come from loadPlans.
     */
    public void savePlans(JSONObject obj) throws JSONException, IOException {
        // A read or parse failure throws here, before the file is opened for writing, so the
        // stored array stays as it was.
        JSONArray array = loadPlans();
        array.put(obj);
        Writer writer = null;
        try {
            // 打开目标文件，必须有Context类，才能调用openFileOutput
            FileOutputStream out = openFileOutput("DevicePlan", MODE_PRIVATE);
            writer = new OutputStreamWriter(out);
            // 转成字符串再写入到文件
            writer.write(array.toString());
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    /**
     * The close icon and a tap on the overlay background both hide the interval overlay.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guanbi:
                timebgview.setVisibility(View.INVISIBLE);
                break;
            case R.id.timebgview:
                timebgview.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Adds no items; returning true only lets the menu be displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
