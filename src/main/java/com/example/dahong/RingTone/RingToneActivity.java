/*
 * Shows the ring tones stored on a connected Bluetooth device, lets the user pick one, and sends a
 * plan command built from that choice, then stores the plan locally through PlanModelTool when the
 * device answers with status 0. The "type" extra read in onResume picks the mode (1, 2 or 3): it
 * decides which views show, whether disk usage is fetched, and whether commands edit the plan
 * named by "caseId" or add a new one. Loading runs onResume → getDevAudio → device list → adapter
 * → getDisk. Each device command registers a BleCellBake handler on the shared BLETool before
 * sending, and its reply is parsed in that handler's notice. Times, days, volume and other plan
 * fields are passed in through SharedHelper keys that other screens write.
 */
package com.example.dahong.RingTone;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.example.dahong.Bluetooth.BLETool;
import com.example.dahong.Bluetooth.BleCellBake;
import com.example.dahong.Bluetooth.BleDuankaiCellBake;
import com.example.dahong.Bluetooth.DataCommand;
import com.example.dahong.DeviceSet.DeviceSetActivity;
import com.example.dahong.HeCheng.HecChengActivity;
import com.example.dahong.Luzhi.LuzhiActivity;
import com.example.dahong.NewHome.NewHomeActivity;
import com.example.dahong.PlanSet.PlanModel;
import com.example.dahong.PlanSet.PlanModelTool;
import com.example.dahong.R;
import com.example.dahong.TimeSet.TimeSetActivity;
import com.example.dahong.Tool.AudioTool.AudioPlayer;
import com.example.dahong.Tool.OkGoUtils;
import com.example.dahong.Tool.SharedHelper;
import com.example.dahong.Tool.ToastUtils;
import com.example.dahong.Tuijian.TuijianActivity;
import com.example.dahong.ZhengrenPeiyin.ZhenRenPeiyinActivity;
import com.example.dahong.base.BassActivity;
import com.example.dahong.base.ProgressBarView1;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mContext, showLoadingDialog, dismissLoadingDialog and setDuankaiCellBake are not declared here,
 * so they come from BassActivity.
 */
public class RingToneActivity extends BassActivity {


    /**
     * Holds the rings parsed from the device reply. It is cleared and refilled in place, never
     * replaced, and this same list object is handed to the adapter in initAdapter and in every
     * setData call.
     */
    private List<RingToneDevModel> ringDevTones = new ArrayList<>();
    Boolean isPlayer = false;
    private TextView bendi, zaixian,ring_time_set_title;
    TableLayout bdhz, znhc, tjyy,zrpy;
    private TextView gaojiSet,setlist;
    private SwipeMenuRecyclerView swipeMenuRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayoutRing;
    private RingToneAdapter adapter;
    private RingToneGroupModel ringGroupModel;
    RelativeLayout jindutiaoView;
    private Button baocun_lingsheng;
    private ProgressBarView1 progressBarView;

    AudioPlayer audioPlayer = new AudioPlayer();
    /**
     * Only set in mode 3, from the "caseId" extra in onResume and again in baocunCase. It is then
     * used to look up the plan with PlanModelTool.queryPlanMode.
     */
    private String caseId;//计划的ID
    private PlanModel planModel;
    /**
     * Re-read from the launching intent on every onResume, defaulting to 1 when the extra is
     * absent. Most branches in this class compare it against 2 or 3.
     */
    private int typeIntent;  //1----正常模式    2----闹钟管理     3-----计划排版
    /**
     * Request code for TimeSetActivity. onActivityResult only reads results that carry this code.
     */
    public static final int SJXZ=201;
    public static final int LSXZ=202;
    private LinearLayout time_select;
    private LinearLayout time_select_titel;
    private View time_lin;
    /**
     * Taken from the "childPosition" extra in mode 3, with -1 when the extra is missing. Only a
     * value other than -1 loads the existing plan's repeat days into the title.
     */
    private int childPosition;

    /**
     * Raw JSON text of the last ring list received. It is also saved in SharedHelper under the
     * same key.
     */
    private String ringDevTonesstr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring_tone);



        // The back button only finishes this activity. It sends nothing to the device.
        ImageButton ringFanhuiBtn=findViewById(R.id.fanhui_ring);

        ringFanhuiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("ZSC_","点击了返回");
                RingToneActivity.this.finish();

            }
        });
        // Disk usage bar. onResume hides it outside mode 2, and getDisk fills it.
        progressBarView=findViewById(R.id.progressBarView);
        Log.v("ZSC_","铃声设置");

        Log.v("ZSC____展示","queryAll 2222  == "+ BLETool.getInstance(mContext).getBleMac());

        bendi = findViewById(R.id.bendi);
        zaixian = findViewById(R.id.ziaxian);
        bdhz = findViewById(R.id.bdhz);
        znhc = findViewById(R.id.znhc);
        tjyy = findViewById(R.id.tjyy);
        zrpy = findViewById(R.id.zrpy);
        gaojiSet = findViewById(R.id.gaojiSet);
        setlist = findViewById(R.id.setlist);
        jindutiaoView= findViewById(R.id.jindutiaoView);
        jindutiaoText=findViewById(R.id.jindutiaotext);

        time_select_titel=findViewById(R.id.time_select_titel);

        time_lin=findViewById(R.id.time_lin);

        time_select=findViewById(R.id.time_select);
        ring_time_set_title=findViewById(R.id.ring_time_set_title);


        // This view is made visible only in mode 2, so the settings screen can only be opened from
        // that mode.
        gaojiSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.e("ZSC_","gaojiSet ==="+typeIntent);
                Log.e("ZSC_","gaojiSet ==="+childPosition);
                Log.v("ZSC____展示","queryAll 333  == "+ BLETool.getInstance(mContext).getBleMac());

                startActivity(new Intent().setClass(RingToneActivity.this, DeviceSetActivity.class));

            }
        });

        // Each of these four tiles opens a separate screen and passes no extras.
        bdhz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent().setClass(RingToneActivity.this, LuzhiActivity.class));
            }
        });


        znhc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent().setClass(RingToneActivity.this, HecChengActivity.class));
            }
        });


        tjyy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent().setClass(RingToneActivity.this, TuijianActivity.class));


            }
        });

        zrpy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent().setClass(RingToneActivity.this, ZhenRenPeiyinActivity.class));
            }
        });

        // Both tabs reload the same device list through getDevAudio. Only the background highlight
        // differs between them.
        bendi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("ZSC_", "点击了本地音乐按钮");
                zaixian.setBackgroundColor(Color.parseColor("#F0F0F0"));
                bendi.setBackgroundColor(Color.WHITE);
                getDevAudio();
            }
        });

        zaixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("ZSC_", "点击了在线音乐按钮");
                zaixian.setBackgroundColor(Color.WHITE);
                bendi.setBackgroundColor(Color.parseColor("#F0F0F0"));
                getDevAudio();
            }
        });

        Log.v("ZSC_", "000");

        baocun_lingsheng=findViewById(R.id.baocun_lingsheng);


        // In mode 2 the button opens HecChengActivity instead of saving anything. In modes 1 and 3
        // it runs addCase with the currently selected ring.
        baocun_lingsheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.v("ZSC_","点击了新增铃声");
               if(typeIntent==2){
                   startActivity(new Intent().setClass(RingToneActivity.this, HecChengActivity.class));
               }else {
                   addCase();
               }

            }
        });

        time_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent();

                // Mode 3 passes the current repeat text, the plan position and caseId so
                // TimeSetActivity can edit that plan. Other modes open it with no extras. Both
                // paths come back through onActivityResult with SJXZ.
                if(typeIntent==3){
                    intent.setClass(RingToneActivity.this, TimeSetActivity.class);
                    intent.putExtra("type",3);
                    intent.putExtra("chongfuStr",ring_time_set_title.getText());
                    intent.putExtra("childPosition",childPosition);
                    intent.putExtra("caseId",caseId);
                    startActivityForResult(intent,SJXZ);
                }else {

                    intent.setClass(RingToneActivity.this, TimeSetActivity.class);
                    startActivityForResult(intent,SJXZ);
                }
            }
        });


        // When the device disconnects, this goes back to NewHomeActivity. FLAG_ACTIVITY_CLEAR_TOP
        // removes any activities above an existing NewHomeActivity in the task.
        setDuankaiCellBake(new BleDuankaiCellBake() {
            @Override
            public void lianjieduankai() {
                //跳转   强制退出界面


                Intent intent = new Intent(RingToneActivity.this, NewHomeActivity.class);
                Log.v("ZSC__","连接设备已断开 2");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Log.v("ZSC__","连接设备已断开 3");
                RingToneActivity.this.startActivity(intent);
                Log.v("ZSC__","连接设备已断开 4");
            }
        });



        // Runs in onCreate, before onResume starts the first getDevAudio. This way adapter already
        // exists when the device reply calls adapter.setData.
        initAdapter();
    }

    TextView    jindutiaoText;
    private byte[] cellBakeData=new byte[21];

    /**
     * Five-second guard timer started by getDevAudio. It closes the loading dialog if no reply
     * comes, and is cancelled when a reply arrives or the activity pauses.
     */
    private CountDownTimer lodingTimer;

    String ringID,ringName;
    /**
     * Defaults covering the whole day. onActivityResult overwrites both with the times returned by
     * TimeSetActivity.
     */
    String startTime="00:00";
    String endTime="23:59";
    @Override
    protected void onResume() {
        super.onResume();

        // getDevAudio only sends its command one second later. By then typeIntent below has been
        // read, and the reply handler depends on it.
        initRings();

        // Replaces the field's initial empty Intent. baocunCase later reads "caseId" from this
        // saved intent.
        intent = getIntent();
         typeIntent=intent.getIntExtra("type", 1);

        Log.v("ZSC_","typeIntent----    "+typeIntent);

        // Mode 2 hides the time selection row and shows the settings link, the list title and the
        // "新增铃声" label. Every other mode shows the time row, hides the disk bar and labels the
        // button "创建".
        if(typeIntent==2){
            time_select_titel.setVisibility(View.GONE);
            time_lin.setVisibility(View.GONE);
            time_select.setVisibility(View.GONE);
            gaojiSet.setVisibility(View.VISIBLE);
            baocun_lingsheng.setText("新增铃声");
            setlist.setVisibility(View.VISIBLE);
        }else {
            time_select_titel.setVisibility(View.VISIBLE);
            time_lin.setVisibility(View.VISIBLE);
            time_select.setVisibility(View.VISIBLE);
            gaojiSet.setVisibility(View.GONE);
            progressBarView.setVisibility(View.GONE);
            jindutiaoView.setVisibility(View.GONE);
            baocun_lingsheng.setText("创建");
            setlist.setVisibility(View.INVISIBLE);
        }

        if(typeIntent==3){

             // The -1 default marks "no plan position given". The if below skips loading the plan
             // in that case.
             childPosition=intent.getIntExtra("childPosition",-1);
             caseId=intent.getStringExtra("caseId");

            if(childPosition!=-1){
                planModel= PlanModelTool.getInstance().queryPlanMode(caseId);
                String chongfu="";
                // caseDay "-1" means no repeat days, which leaves the text empty. Otherwise the
                // checks below run on the raw text in a fixed Sunday-to-Saturday order. For
                // example, a caseDay of ["wed","sun"] gives "周日 三", because stored order is
                // ignored.
                if(planModel.caseDay.equals("-1")){
                    chongfu="";
                }else {
                    if(planModel.caseDay.contains("sun")){
                        chongfu=chongfu+"周日";
                    }
                    if(planModel.caseDay.contains("mon")){
                        chongfu=chongfu+" 一";
                    }
                    if(planModel.caseDay.contains("tue")){
                        chongfu=chongfu+" 二";
                    }
                    if(planModel.caseDay.contains("wed")){
                        chongfu=chongfu+" 三";
                    }
                    if(planModel.caseDay.contains("thur")){
                        chongfu=chongfu+" 四";
                    }
                    if(planModel.caseDay.contains("fri")){
                        chongfu=chongfu+" 五";
                    }
                    if(planModel.caseDay.contains("sat")){
                        chongfu=chongfu+" 六";
                    }
                }
                ring_time_set_title.setText(chongfu);

            }

        }

    }

    private void initRings() {
        Log.v("ZSC_", "----");
        getDevAudio();

    }


    /**
     * Called only from a notice handler after the device replied with status 0. caseId1 and sent
     * are the caseId and parm object that were just sent. ringName is the name (URL-encoded when
     * isHaveCN was true) set by addCase or setDanCase. Both branches copy startTime and endTime
     * from the sent JSON and take the other fields from SharedHelper.
     */
    public void baocunCase(String caseId1, JSONObject sent) throws JSONException {

        Log.v("ZSC_", "baocunCase === typeIntent"+typeIntent);


        // Mode 3 updates the stored plan for the caseId from the launching intent. Other modes
        // build a new PlanModel under caseId1.
        if(typeIntent==3){
            caseId=intent.getStringExtra("caseId");
            planModel= PlanModelTool.getInstance().queryPlanMode(caseId);
            planModel.volume=SharedHelper.read(mContext,"volume");
            planModel.ringId=ringName;
            planModel.ringName=ringName;
            planModel.caseName=ringName;

            planModel.startTime=sent.getString("startTime");
            planModel.endTime=sent.getString("endTime");
            planModel.activeType=SharedHelper.read(mContext,"activeType");
            planModel.activeTimeOne=SharedHelper.read(mContext,"activeTimeOne");
            planModel.activeTimeTwo=SharedHelper.read(mContext,"activeTimeTwo");

            String caseDay=SharedHelper.read(mContext,"caseDay");
            planModel.caseDay=caseDay;


            // A stored "-1" becomes "全天" in this branch. The add branch below turns it into the
            // full week list instead.
            String caseDayStr=SharedHelper.read(mContext,"chongfuStr");
            if(caseDayStr.equals("-1")){
                caseDayStr="全天";
            }

            planModel.caseDayStr=caseDayStr;
            planModel.isClose="0";

            // The entry stored under this caseId is removed first, and then the edited model is
            // added back with the same caseId.
            PlanModelTool.getInstance().remove(planModel.caseId);
            PlanModelTool.getInstance().addPlanModel(planModel);
            Log.v("ZSC_", "queryAll  ==  55");

        }else {
            // A new plan uses the caseId generated in addCase or setDanCase, so the local entry
            // matches the one sent to the device.
            PlanModel newPlanModel=new PlanModel();
            newPlanModel.volume=SharedHelper.read(mContext,"volume");
            newPlanModel.ringId=ringName;
            newPlanModel.ringName=ringName;
            newPlanModel.caseName=ringName;

            newPlanModel.startTime=sent.getString("startTime");
            newPlanModel.endTime=sent.getString("endTime");
            newPlanModel.activeType=SharedHelper.read(mContext, "activeType");
            newPlanModel.activeTimeOne=SharedHelper.read(mContext,"activeTimeOne");
            newPlanModel.activeTimeTwo=SharedHelper.read(mContext, "activeTimeTwo");
            newPlanModel.caseDay=SharedHelper.read(mContext,"caseDay");

            String caseDayStr=SharedHelper.read(mContext,"chongfuStr");
            // For example, "-1" becomes "周日 一 二 三 四 五 六". Any other stored text is kept as it is.
            if(caseDayStr.equals("-1")){
                caseDayStr="周日 一 二 三 四 五 六";
            }

            newPlanModel.caseDayStr=caseDayStr;
            newPlanModel.caseId=caseId1;
            newPlanModel.isClose="0";
            PlanModelTool.getInstance().addPlanModel(newPlanModel);
            Log.v("ZSC_", "queryAll  ==  66");
        }

    }


    /**
     * Builds an addCase or editCase command for the selected ring and writes it to the device. It
     * saves locally through baocunCase only after the device answers with status 0. With no ring
     * selected it returns before sending anything and shows no message.
     */
    public void addCase() {


        JSONObject objectCS=new JSONObject();

        Log.v("ZSC_","铃声完成保存1");

        if(selectRingModel==null){
            return;
        }else {
            ringName=selectRingModel.getName();
            try {
                // Names for which isHaveCN is true are URL-encoded as UTF-8 before they go into
                // the command. "cn" is then "0", and it is "1" for names sent unchanged, so a
                // plain name like "bell" goes out as "bell" with cn "1". The same encoded name is
                // used for caseName, ringName and ringId.
                boolean  iscn=   BLETool.getInstance(mContext).isHaveCN(selectRingModel.getName());
                if(iscn){
                    ringName=URLEncoder.encode(selectRingModel.getName(),"utf-8");
                }
                Log.v("ZSC___",ringName);
                objectCS.put("caseName",ringName);
                objectCS.put("ringName",ringName);
                objectCS.put("ringId",ringName);
                objectCS.put("cn",iscn?"0":"1");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // The message sent over Bluetooth has the shape {"cmd": ..., "parm": objectCS}.
        JSONObject object=new JSONObject();
        try {
            String volume=SharedHelper.read(mContext,"volume");
            objectCS.put("volume",volume);
            String caseDayStr=SharedHelper.read(mContext,"caseDay");

            // caseDay must be JSON array text. It is parsed here even in mode 3, where the array
            // is not used.
            JSONArray jsonArray=new JSONArray(caseDayStr);

            Log.v("ZSC_","提交 === typeIntent"+typeIntent);

            // In mode 3 the command edits the existing plan, and its days, times and activation
            // fields come from planModel instead of SharedHelper.
            if(typeIntent==3){
                objectCS.put("caseId",planModel.caseId);
                object.put("cmd","editCase");
                JSONArray jsonArray1=new JSONArray();
                // Rebuilds the day array by looking for each day name as a substring of
                // planModel.caseDay. The result is always in Sunday-to-Saturday order and holds
                // each day at most once.
                if(planModel.caseDay.toString().contains("sun")){
                    jsonArray1.put("sun");
                }
                if(planModel.caseDay.toString().contains("mon")){
                    jsonArray1.put("mon");
                }
                if(planModel.caseDay.toString().contains("tue")){
                    jsonArray1.put("tue");
                }
                if(planModel.caseDay.toString().contains("wed")){
                    jsonArray1.put("wed");
                }
                if(planModel.caseDay.toString().contains("thur")){
                    jsonArray1.put("thur");
                }
                if(planModel.caseDay.toString().contains("fri")){
                    jsonArray1.put("fri");
                }
                if(planModel.caseDay.toString().contains("sat")){
                    jsonArray1.put("sat");
                }
                objectCS.put("caseDay",jsonArray1);
                objectCS.put("activeTimeOne",planModel.activeTimeOne);
                objectCS.put("endTime",planModel.endTime);
                objectCS.put("isSelected",planModel.isSelected);
                String caseType=SharedHelper.read(mContext,"caseType");
                objectCS.put("caseType",caseType);
                objectCS.put("startTime",planModel.startTime);
                objectCS.put("activeType",planModel.activeType);
                objectCS.put("activeTimeTwo",planModel.activeTimeTwo);
            }else {
                Log.v("ZSC___?? 5= ",objectCS.toString());
                // A new caseId comes from OkGoUtils.getTodayTime. The notice handler later reads
                // it back from objectCS and passes it to baocunCase, so the device and local store
                // share it.
                objectCS.put("caseId", OkGoUtils.getTodayTime());
                object.put("cmd","addCase");
                String kaishiTime=SharedHelper.read(RingToneActivity.this,"kaishiTime");
                String jieshuTime=SharedHelper.read(RingToneActivity.this,"jieshuTime");
                // For example, kaishiTime "-1" with jieshuTime "08:30" sends startTime "00:00" and
                // endTime "08:30".
                if(kaishiTime.equals("-1")){
                    kaishiTime="00:00";

                }
                if(jieshuTime.equals("-1")){
                    jieshuTime="23:59";
                }

                Log.v("ZSC___?? 5= ","kaishiTime==="+kaishiTime);
                Log.v("ZSC___?? 5= ","jieshuTime =="+jieshuTime);
                objectCS.put("caseDay",jsonArray);
                objectCS.put("activeTimeOne",SharedHelper.read(mContext,"activeTimeOne"));
                objectCS.put("endTime",jieshuTime);
                objectCS.put("isSelected",SharedHelper.read(mContext, "isSelected"));
                objectCS.put("caseType",SharedHelper.read(mContext,"caseType"));
                objectCS.put("startTime",kaishiTime);
                objectCS.put("activeType",SharedHelper.read(mContext,"activeType"));
                objectCS.put("activeTimeTwo",SharedHelper.read(mContext,"activeTimeTwo"));
                Log.v("ZSC___?? 6= ",objectCS.toString());
            }

            object.put("parm",objectCS);
            Log.v("ZSC_","铃声完成保存2");
        } catch (JSONException e) {
            Log.v("ZSC_","铃声完成保存3");
            e.printStackTrace();
            // The command is incomplete (e.g. the day list is not array text), so nothing is sent.
            ToastUtils.show(mContext,"操作失败。请重试");
            return;
        }
        Log.v("ZSC___", "object===" + object);

        // The reply handler closes the loading dialog first. On status 0 it saves the plan and
        // finishes the screen. Any other status shows a toast and keeps the screen open so the
        // user can retry.
        BLETool.getInstance(mContext).setBleCellBake(new BleCellBake() {
            @Override
            public void lianjieshibai() {

            }

            @Override
            public void lianjieOk() {

            }

            @Override
            public void notice(DataCommand command){
                Log.e("ZSC___","回调成功过了"+command.getContent());
                dismissLoadingDialog();
                Log.v("ZSC___","showLoadingAndJinduDialog 消失1");
                try {
                    JSONObject dataobj=new JSONObject(command.getContent());
                    Log.v("ZSC____接收到的obj数据","=="+dataobj);

                    if(dataobj.getInt("status")==0){
                        // objectCS doubles as the sent argument, so baocunCase takes startTime and
                        // endTime from exactly what was sent.
                        baocunCase(objectCS.getString("caseId"), objectCS);
                        finish();
                    }else {
                        ToastUtils.show(mContext,"操作失败。请重试");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(mContext,"解析失败。请重试");
                }
            }

            @Override
            public void progress(int size){

            }

        });

        // The dialog opens before the write, and notice closes it when the reply arrives.
        showLoadingDialog();
        Log.v("ZSC___","showLoadingAndJinduDialog 显示1");

        // Writes the command text to the command characteristic and service with the fixed byte
        // 0x40, the same as setDanCase does. It then calls minglingnotify.
        BLETool.getInstance(mContext).writeValue(object.toString(), BLETool.getInstance(mContext).getMinLingWriteGattCharacteristic(), BLETool.getInstance(mContext).getMinLingGattService(), (byte) 0x40);
        BLETool.getInstance(mContext).minglingnotify();

    }
    /**
     * Runs when the user confirms the "设为门铃声" dialog. It differs from addCase in three ways: it
     * warns when no ring is selected, it sends no caseName, and it writes after a 500 ms delay.
     * The device reply is handled the same way, through baocunCase on status 0.
     */
    public void setDanCase() {

        JSONObject objectCS=new JSONObject();

        Log.v("ZSC_","铃声完成保存1");

        if(selectRingModel==null){
               ToastUtils.show(mContext,"请选择要设置的铃声");
                return;
        }else {
            ringName=selectRingModel.getName();
            try {
                boolean  iscn=   BLETool.getInstance(mContext).isHaveCN(selectRingModel.getName());
                if(iscn){
                    ringName=URLEncoder.encode(selectRingModel.getName(),"utf-8");
                }
                Log.v("ZSC___",ringName);
                objectCS.put("ringName",ringName);
                objectCS.put("ringId",ringName);
                objectCS.put("cn",iscn?"0":"1");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONObject object=new JSONObject();
        try {
            Log.v("ZSC___?? 1= ",objectCS.toString());
            String volume=SharedHelper.read(mContext,"volume");
            objectCS.put("volume",volume);
            Log.v("ZSC___?? 2= ",objectCS.toString());
            String caseDayStr=SharedHelper.read(mContext,"caseDay");
            Log.v("ZSC___?? caseDayStr= ",caseDayStr);
            JSONArray jsonArray=new JSONArray(caseDayStr);
            Log.v("ZSC___?? jsonArray= ",jsonArray.toString());
            if(typeIntent==3){
                Log.v("ZSC___?? 3= ",objectCS.toString());
                objectCS.put("caseId",planModel.caseId);
                object.put("cmd","editCase");
                // Here planModel.caseDay must itself be JSON array text. addCase, by contrast,
                // only searches that text for day names.
                JSONArray jsonArray1=new JSONArray(planModel.caseDay);
                objectCS.put("caseDay",jsonArray1);
                objectCS.put("activeTimeOne",planModel.activeTimeOne);
                objectCS.put("endTime",planModel.endTime);
                objectCS.put("isSelected",planModel.isSelected);
                String caseType=SharedHelper.read(mContext,"caseType");
                objectCS.put("caseType",caseType);
                objectCS.put("startTime",planModel.startTime);
                objectCS.put("activeType",planModel.activeType);
                objectCS.put("activeTimeTwo",planModel.activeTimeTwo);
                Log.v("ZSC___?? 4= ",objectCS.toString());
            }else {
                Log.v("ZSC___?? 5= ",objectCS.toString());
                objectCS.put("caseId", OkGoUtils.getTodayTime());
                objectCS.put("caseDay",jsonArray);
                objectCS.put("activeTimeOne",SharedHelper.read(mContext,"activeTimeOne"));
                // As in addCase, "-1" (no time chosen) means the whole day, 00:00 to 23:59.
                objectCS.put("endTime",SharedHelper.read(mContext, "jieshuTime").replace("-1","23:59"));
                objectCS.put("isSelected",SharedHelper.read(mContext, "isSelected"));
                objectCS.put("caseType",SharedHelper.read(mContext,"caseType"));
                // replace swaps every "-1" in the text. So a stored "-1" becomes "00:00", and a
                // stored "08:00" is sent unchanged.
                objectCS.put("startTime",SharedHelper.read(mContext,"kaishiTime").replace("-1","00:00"));
                objectCS.put("activeType",SharedHelper.read(mContext,"activeType"));
                objectCS.put("activeTimeTwo",SharedHelper.read(mContext,"activeTimeTwo"));
                Log.v("ZSC___?? 6= ",objectCS.toString());
            }
            // This put replaces whatever cmd was set above, so every command from this method goes
            // out as "singleCase".
            object.put("cmd","singleCase");
            object.put("parm",objectCS);
            Log.v("ZSC_","铃声完成保存2");
        } catch (JSONException e) {
            Log.v("ZSC_","铃声完成保存3");
            e.printStackTrace();
            // The command is incomplete (e.g. the day list is not array text), so nothing is sent.
            ToastUtils.show(mContext,"操作失败。请重试");
            return;
        }
        Log.v("ZSC___", "object===" + object);

        BLETool.getInstance(mContext).setBleCellBake(new BleCellBake() {
            @Override
            public void lianjieshibai() {

            }

            @Override
            public void lianjieOk() {

            }

            @Override
            public void notice(DataCommand command){
                Log.e("ZSC___","回调成功过了"+command.getContent());
                dismissLoadingDialog();
                Log.v("ZSC___","showLoadingAndJinduDialog 消失3");
                try {
                    JSONObject dataobj=new JSONObject(command.getContent());
                    Log.v("ZSC____接收到的obj数据","=="+dataobj);

                    // Only status 0 is acted on. For any other status the dialog is already closed
                    // and no message is shown.
                    if(dataobj.getInt("status")==0){
                        baocunCase(objectCS.getString("caseId"), objectCS);
                        ToastUtils.show(mContext,"添加成功");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void progress(int size){

            }
        });
        showLoadingDialog();
        Log.v("ZSC___","showLoadingAndJinduDialog 显示2");
        // Shows the full command text to the user as a toast before it is sent.
        ToastUtils.show(mContext,object.toString());
        // The write runs 500 ms after the dialog opens, on the main thread's Handler. object is
        // captured by the Runnable, so its content is fixed by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BLETool.getInstance(mContext).writeValue(object.toString(), BLETool.getInstance(mContext).getMinLingWriteGattCharacteristic(), BLETool.getInstance(mContext).getMinLingGattService(), (byte) 0x40);
                BLETool.getInstance(mContext).minglingnotify();
            }
        },500);

    }

    /**
     * Asks the device for its disk usage and shows it in the progress bar. It does nothing outside
     * mode 2, so other modes never send this request. getDevAudio calls it after each successful
     * list load.
     */
    public  void  getDisk(){

        if(typeIntent!=2){
            return;
        }

        BLETool.getInstance(mContext).setBleCellBake(new BleCellBake() {
            @Override
            public void lianjieshibai() {

            }

            @Override
            public void lianjieOk() {

            }

            @Override
            public void notice(DataCommand command){
                Log.e("ZSC___","回调成功过了"+command.getContent());

                Log.v("ZSC___","showLoadingAndJinduDialog 消失5");
                try {
                    // A reply with null content returns here without closing the loading dialog.
                    if(command.getContent()==null){
                        return;
                    }
                    JSONObject dataobj=new JSONObject(command.getContent());


                    Log.v("ZSC____接收到的obj数据","=="+dataobj);

                    if(dataobj.getInt("status")==0){
                        // 设备返回的是剩余容量百分比
                        int used=100-dataobj.getInt("disk");

                        progressBarView.setProgress(used);
                        jindutiaoText.setText("已使用容量"+used+"%");
                        dismissLoadingDialog();

                    }else {
                        dismissLoadingDialog();
                        // Any non-zero status calls getDisk again, which registers a fresh handler
                        // and resends command 6. This repeats until the device answers with status
                        // 0 or the reply fails to parse.
                        getDisk();
                    }

                } catch (JSONException e) {
                    dismissLoadingDialog();
                    e.printStackTrace();

                }

            }
            @Override
            public void progress(int size){

            }
        });

        showLoadingDialog();
        Log.v("ZSC___","showLoadingAndJinduDialog 显示3");

        BLETool.getInstance(mContext).sendCmd(6,"a");

    }

    /**
     * Sends command 1 with the ring name so the device plays it. The reply only closes the dialog
     * and is logged, and no status is checked.
     */
    public void  shitingPlay(String name){

        Log.v("ZSC___","点击了播放"+name);

        BLETool.getInstance(mContext).setBleCellBake(new BleCellBake() {
            @Override
            public void lianjieshibai() {

            }

            @Override
            public void lianjieOk() {

            }

            @Override
            public void notice(DataCommand command){
                Log.e("ZSC___","回调成功过了"+command.getContent());
                dismissLoadingDialog();

                try {
                    JSONObject dataobj=new JSONObject(command.getContent());

                            Log.v("ZSC____接收到的obj数据","=="+dataobj);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void progress(int size){

            }
        });

        showLoadingDialog();
        Log.v("ZSC___","showLoadingAndJinduDialog 显示4");

        BLETool.getInstance(mContext).sendCmd(1,name);

    }

    /**
     * Sends command 0 with the ring name. On status 0 it shows "删除成功" and reloads the list through
     * getDevAudio, so the removed ring disappears from ringDevTones.
     */
    public void  deleteRing(String name){


        BLETool.getInstance(mContext).setBleCellBake(new BleCellBake() {
            @Override
            public void lianjieshibai() {

            }

            @Override
            public void lianjieOk() {

            }

            @Override
            public void notice(DataCommand command){
                Log.e("ZSC___","回调成功过了"+command.getContent());
                dismissLoadingDialog();
                try {
                    JSONObject dataobj=new JSONObject(command.getContent());

                    Log.v("ZSC____接收到的obj数据","=="+dataobj);

                    if(dataobj.getInt("status")==0){
                        ToastUtils.show(mContext,"删除成功");
                        getDevAudio();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void progress(int size){

            }
        });

        showLoadingDialog();
        Log.v("ZSC___","showLoadingAndJinduDialog 显示5");
        BLETool.getInstance(mContext).sendCmd(0,name);

    }

    /**
     * Registers the list handler, starts the guard timer, opens the loading dialog, and sends
     * command 5 one second later. Any reply outcome closes the dialog and cancels the timer at the
     * end of notice.
     */
    public void getDevAudio() {


        BLETool.getInstance(mContext).setBleCellBake(new BleCellBake() {

            @Override
            public void lianjieshibai() {

            }

            @Override
            public void lianjieOk() {

            }

            @Override
            public void notice(DataCommand command){
                Log.e("ZSC___","回调成功过了" + command.getContent());

                try {
                    JSONObject dataobj = new JSONObject(command.getContent());
                    Log.v("ZSC____接收到的obj数据","==" + dataobj);

                    // Only a status-0 reply is treated as a list. Its "list" array is saved as
                    // text and then rebuilt into ringDevTones from scratch.
                    if(dataobj.getInt("status") == 0){
                        JSONArray array = (JSONArray) dataobj.get("list");
                        ringDevTonesstr= array.toString();
                        Log.v("ZSC_ringDevTonesStr","=="+ringDevTonesstr);
                        SharedHelper.save(mContext,"ringDevTonesstr",ringDevTonesstr);


                        ringDevTones.clear();
                        Log.v("ZSC___音频获取","清空了" );
                        ToastUtils.show(mContext,"铃声获取成功");
                        dismissLoadingDialog();

                        // An empty list shows an extra toast but still goes through setData and
                        // getDisk below, so the adapter is shown the empty list.
                        if(array.length()==0){

                            ToastUtils.show(mContext,"暂时没有铃声，请上传");

                        }

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject ringJson = array.getJSONObject(i);

                            String nameyuanshi = ringJson.getString("name");

                            // Strips a trailing ".mp3" in either case. For example, "ring.MP3"
                            // and "ring.mp3" both become "ring", and "Club.Mix.mp3" "Club.Mix".
                            String  name=nameyuanshi.split("(?i)\\.mp3$")[0];

                            Log.v("ZSC_",name);

                            RingToneDevModel ringToneDevModel = new RingToneDevModel(ringJson.getString("id"), name);
                            // Keeps the selection across reloads by comparing ids. The new model
                            // for the previously selected ring is marked selected, but
                            // selectRingModel still points at the old object.
                            if(selectRingModel!=null){
                                if(selectRingModel.getId().equals(ringToneDevModel.getId())){
                                    ringToneDevModel.setSelect(true);
                                }
                            }

                            // When a plan is being edited and nothing is selected yet, the first
                            // ring whose name equals the URL-decoded planModel.caseName becomes
                            // the selection. caseName "bell" matches a ring named "bell". Later
                            // rings are then only compared by id in the check above.
                            if(typeIntent==3){
                                if(selectRingModel==null){
                                    if(ringToneDevModel.getName().equals(URLDecoder.decode(planModel.caseName,"utf-8"))){
                                        selectRingModel=ringToneDevModel;
                                        Log.e("ZSC___RingToneDevModel", "修改的计划用的铃声");
                                        ringToneDevModel.setSelect(true);
                                    }
                                }
                            }

                            ringDevTones.add(ringToneDevModel);

                        }

                        Log.v("ZSC___音频获取","加载新的数据" + "  typeIntent----" + typeIntent);

                        adapter.setData(ringDevTones,typeIntent);
                        // getDisk registers its own handler and sends its request right after the
                        // list is shown. It returns at once outside mode 2.
                        getDisk();

                    }else {

                        dismissLoadingDialog();

                        Log.v("ZSC___","showLoadingAndJinduDialog 消失6");
                        ToastUtils.show(mContext,"铃声获取失败");
                        // A non-zero status calls getDevAudio again, which registers a new
                        // handler, restarts the timer and resends command 5.
                        getDevAudio();
                    }

                } catch (JSONException e) {
                    // When the reply cannot be parsed, the list is emptied and pushed to the
                    // adapter, and then the request is sent again.
                    e.printStackTrace();
                    ringDevTones.clear();
                    Log.v("ZSC___音频获取","加载新的数据" + "  typeIntent----" + typeIntent);
                    ToastUtils.show(mContext, "解释数据1");
                    adapter.setData(ringDevTones,typeIntent);
                    dismissLoadingDialog();
                    getDevAudio();

                } catch (UnsupportedEncodingException e) {
                ToastUtils.show(mContext, "解释数据2");
                    dismissLoadingDialog();
                    getDevAudio();
                    e.printStackTrace();
                }

                // Runs after every branch above, so any reply stops the guard timer and leaves the
                // dialog closed.
                if (lodingTimer != null) {
                    lodingTimer.cancel();
                    lodingTimer = null;
                }
                dismissLoadingDialog();
                Log.v("ZSC___","showLoadingAndJinduDialog 消失222");
            }
            @Override
            public void progress(int size){

            }
        });

        // Cancels a timer left from an earlier call, so only one guard timer is ever pending.
        if (lodingTimer != null) {
            lodingTimer.cancel();
            lodingTimer = null;
        }
        // The timer lasts 5000 ms with unused 1000 ms ticks. onFinish only closes the dialog and
        // does not stop or resend the request, so a late reply is still handled by notice.
        lodingTimer = new CountDownTimer(5 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {


            }
            @Override
            public void onFinish() {

                Log.v("倒计时结束", "44444");
                dismissLoadingDialog();
                Log.v("ZSC___","showLoadingAndJinduDialog 消失333");
            }
        };
        lodingTimer.start();


        showLoadingDialog();
        Log.v("ZSC___","showLoadingDialog== 1");
        Log.v("ZSC___","showLoadingAndJinduDialog 显示6");
        // The command goes out 1000 ms after the dialog opens. The timer above already counts
        // those 1000 ms as part of its 5 seconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BLETool.getInstance(mContext).sendCmd(5,"a");
            }
        },1000);

    }

    /**
     * Closes the dialog and drops the guard timer, so its onFinish cannot fire while the screen is
     * not in front.
     */
    @Override
    protected void onPause() {
        super.onPause();

        dismissLoadingDialog();
            Log.v("ZSC___","showLoadingAndJinduDialog 消失rr");
        if (lodingTimer != null) {
            lodingTimer.cancel();
            lodingTimer = null;
        }

    }

    /**
     * Puts the ring list in a vertical SwipeMenuRecyclerView and wires the adapter's two click
     * listeners.
     */
    private void initAdapter() {
        Log.v("ZSC___", "下拉刷新11");
        Log.v("ZSC___", "下拉刷新22");
        //创建一个LinearLayoutManager对象。
        swipeMenuRecyclerView = findViewById(R.id.recycler_ring_tone);
        Log.v("ZSC___", "下拉刷新33");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        swipeMenuRecyclerView.setLayoutManager(layoutManager); // 布局管理器。
        swipeMenuRecyclerView.loadMoreFinish(false, true);
        // The adapter is built on the same ringDevTones list that the reply handlers clear and
        // refill.
        adapter = new RingToneAdapter(mContext, ringDevTones);
        swipeMenuRecyclerView.setAdapter(adapter);





        // Group 0 is the device ring list, where a tap toggles the selection. In group 1, child 0
        // opens LuzhiActivity and child 1 opens HecChengActivity. Other positions do nothing.
        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                Log.v("ZSC_____点击了", "第" + groupPosition + "组第" + childPosition + "行");

                if (groupPosition == 0) {

                    RingToneDevModel ringToneDevModel = ringDevTones.get(childPosition);
                    if (selectRingModel == null) {

                        Log.v("ZSC_____","selectRingModel == null");
                        selectRingModel = ringDevTones.get(childPosition);
                    } else {
                        Log.v("ZSC_____","selectRingModel != null");
                            // Tapping the ring that is already selected clears the selection.
                            // Every model's flag is set to false and the list is redrawn. For
                            // example, tapping row 2 twice selects it and then leaves nothing
                            // selected.
                            if (selectRingModel.getId().equals(ringToneDevModel.getId())) {
                                Log.v("ZSC_____","selectRingModel ======== null");
                                selectRingModel = null;
                                // Copies the models, clears ringDevTones and adds them back. This
                                // refills the list object the adapter was built on instead of
                                // replacing it.
                                List<RingToneDevModel> ringDevTones1 = new ArrayList<>();
                                ringDevTones1.addAll(ringDevTones);
                                ringDevTones.clear();
                                for (int i = 0; i < ringDevTones1.size(); i++) {
                                    RingToneDevModel ringToneDevModel1 = ringDevTones1.get(i);
                                    ringToneDevModel1.setSelect(false);
                                    ringDevTones.add(ringToneDevModel1);
                                }

                                Log.v("ZSC___音频获取","加载新的数据" + "  typeIntent----" + typeIntent);
                                RingToneActivity.this.adapter.setData(ringDevTones,typeIntent);
                                return;
                            }
                    }

                    Log.v("ZSC_____","selectRingModel处理数据");
                    // A new selection marks only the model whose id matches as selected. Because
                    // selectRingModel is that same list entry, its flag becomes true too.
                    selectRingModel = ringDevTones.get(childPosition);
                    //处理selectRingModel
                    List<RingToneDevModel> ringDevTones1 = new ArrayList<>();
                    ringDevTones1.addAll(ringDevTones);
                    ringDevTones.clear();
                    for (int i = 0; i < ringDevTones1.size(); i++) {
                        RingToneDevModel ringToneDevModel1 = ringDevTones1.get(i);

                            if (ringToneDevModel1.getId().equals(selectRingModel.getId())) {
                                ringToneDevModel1.setSelect(true);
                            } else {
                                Log.v("ZSC_____", "第" + "====" + i + "行");
                                ringToneDevModel1.setSelect(false);
                            }

                        ringDevTones.add(ringToneDevModel1);
                    }

                    Log.v("ZSC_____","ringDevTones"+ringDevTones);
                    Log.v("ZSC___音频获取","加载新的数据" + "  typeIntent----" + typeIntent);

                    RingToneActivity.this.adapter.setData(ringDevTones,typeIntent);

                } else if (groupPosition == 1 && childPosition == 0) {
                    startActivity(new Intent().setClass(RingToneActivity.this, LuzhiActivity.class));
                } else if (groupPosition == 1 && childPosition == 1) {
                    startActivity(new Intent().setClass(RingToneActivity.this, HecChengActivity.class));
                }

            }
        });

        // viewtype 1 asks whether to set the ring and, on 确定, runs setDanCase. viewtype 2 plays
        // the ring when shengxiapos is 1, and otherwise asks before deleting it.
        adapter.setmOnItemClickListener(new RingToneAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int viewtype,int groupPosition, int childPosition, int shengxiapos) {

                Log.v("ZSC___", "点击了第" + groupPosition + "组第" + childPosition + "行");

                if(viewtype==1){
                    // The ring becomes the selection before the dialog opens, so it stays selected
                    // even if 取消 is chosen.
                    selectRingModel = ringDevTones.get(childPosition);

                    String message="是否将《"+selectRingModel.getName()+"》设为门铃声？";

                    alert = null;
                     builder = new AlertDialog.Builder(mContext);
                    alert = builder.setTitle("提醒:")
                            .setMessage(message)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                  setDanCase();

                                }
                            })
                            .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .create();             //创建AlertDialog对象
                    alert.show();                    //显示对话框

                }else if(viewtype==2){

                    if(shengxiapos==1){
                        Log.v("ZSC___", "点击了播放");
                        ToastUtils.show(mContext, "开始播放");
                        String data = ringDevTones.get(childPosition).getName();
                        // Names in ringDevTones already had ".mp3" removed in getDevAudio. For a
                        // name like "bell", split returns ["bell"] and g[0] is the whole name.
                        String[] g = data.split(".mp3");
                        shitingPlay(g[0]);

                    }else {
                        Log.v("ZSC___", "点击了删除");

                        String data = ringDevTones.get(childPosition).getName();

                        alert = null;
                         builder = new AlertDialog.Builder(mContext);
                        alert = builder.setTitle("提醒:")
                                .setMessage("确认删除该音频？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // data was read when the row was tapped, so the name
                                        // deleted is the one shown when the dialog opened.
                                        String[] g = data.split(".mp3");
                                        deleteRing(g[0]);

                                    }
                                })
                                .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .create();             //创建AlertDialog对象
                        alert.show();                    //显示对话框

                    }

                }




            }
        });
    }

    /**
     * Both confirmation dialogs reuse these fields, and each dialog overwrites them with a new
     * builder and dialog.
     */
    private AlertDialog alert = null;
    private AlertDialog.Builder builder = null;

    /**
     * A null value means no ring is chosen. addCase then returns silently and setDanCase shows a
     * toast. Tap handlers, getDevAudio's reload and plan matching all set or clear it.
     */
    private RingToneDevModel selectRingModel;
    /**
     * This empty Intent is only a placeholder until onResume stores getIntent() here.
     */
    private Intent intent=new Intent();


    /**
     * Reads the whole file at filePath into memory through toByteArray. FileInputStream throws
     * FileNotFoundException, an IOException, when the path cannot be opened.
     */
    public  byte[] InputStream2ByteArray(String filePath) throws IOException {

        InputStream in = new FileInputStream(filePath);
        byte[] data = toByteArray(in);
        in.close();

        return data;
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1. For a 10000-byte file the reads
     * return 4096, 4096 and 1808 bytes.
     */
    public  byte[] toByteArray(InputStream in) throws IOException {

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 4];
        int n = 0;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a TimeSetActivity result with RESULT_OK is read. A cancelled result leaves
        // startTime, endTime and the title unchanged.
        if(requestCode==SJXZ&&resultCode==RESULT_OK){

            // These keep the chosen times for this screen. addCase and setDanCase read the times
            // TimeSetActivity saved in SharedHelper instead.
            startTime=data.getStringExtra("startTime");
            endTime=data.getStringExtra("endTime");

            ToastUtils.show(mContext,startTime+"---"+endTime);
            String chongfuStr=data.getStringExtra("chongfuStr");
            Log.v("ZSC__","回传的数据7"+chongfuStr);
            // Shows the repeat text returned by TimeSetActivity in the time row title.
            ring_time_set_title.setText(chongfuStr);
        }




    }
}
