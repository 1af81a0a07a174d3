/*
 * Edits the start time, end time and repeat days of a plan, showing each on its own row and
 * opening a picker screen for it with startActivityForResult and request codes 101 to 103. When
 * launched with type 3 it edits the PlanModel stored under the caseId extra, replacing that record
 * after each pick; otherwise it keeps the values in SharedHelper under kaishiTime, jieshuTime,
 * chongfuStr and caseDay. onResume reloads the rows from whichever store applies, so
 * onActivityResult must persist each pick before that reload. The confirm button returns the three
 * shown texts to the caller.
 */
package com.example.dahong.TimeSet;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TextView;

import com.example.dahong.Bluetooth.BLETool;
import com.example.dahong.CF.CFTimeActivity;
import com.example.dahong.PlanSet.PlanModel;
import com.example.dahong.PlanSet.PlanModelTool;
import com.example.dahong.R;
import com.example.dahong.TimePicker.TimePickerActivity;
import com.example.dahong.Tool.SharedHelper;
import com.example.dahong.base.BassActivity;

import java.util.ArrayList;

import org.json.JSONArray;

public class TimeSetActivity extends BassActivity {
    /**
     * Plan being edited when typeIntent is 3, fetched again by caseId before each change.
     */
    private PlanModel planModel;
    /**
     * Start hour and minute sent to the picker; these defaults apply only until a stored or picked
     * start time replaces them.
     */
    private String KSSJ_hour = "00";
    private String KSSJ_fen = "00";
    /**
     * End hour and minute sent to the picker, defaulting to 23:59 until a stored or picked end
     * time replaces them.
     */
    private String JSSJ_hour = "23";
    private String JSSJ_fen = "59";
    Intent intent;
    TextView kaishi_text;
    TextView jieshu_text;
    TextView chongfu_text;
    /**
     * 1 for the start-time picker, 2 for the end-time picker, forwarded as its type extra so it
     * picks its title.
     */
    private int type;
    /**
     * Request codes that onActivityResult switches on to tell which picker answered.
     */
    public static final int KSSJ = 101;
    public static final int JSSJ = 102;
    public static final int CFSJ = 103;
    public String caseId;
    private int childPosition;
    /**
     * Launch type extra; 3 means an existing plan is being edited, and 1 is the default.
     */
    private int typeIntent;
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_set);
        // Read here too: onActivityResult runs before onResume when the screen has been recreated.
        intent = getIntent();
        typeIntent = intent.getIntExtra("type", 1);
        /*时间设置*/
        ImageButton btnCancel = findViewById(R.id.time_set_fanhui);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ZSC_", "点击了返回");
                TimeSetActivity.this.finish();
            }
        });
        Button finish = findViewById(R.id.img_timeSet);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ZSC___", "设置");
                // Saves the shown repeat text, then returns the start, end and repeat texts to the
                // caller as CharSequence extras with RESULT_OK.
                SharedHelper.save(TimeSetActivity.this, "chongfuStr", chongfu_text.getText().toString());
                SharedHelper.save(TimeSetActivity.this, "chongfuStr", chongfu_text.getText().toString());

                Intent intent = new Intent();
                intent.putExtra("startTime", kaishi_text.getText());
                intent.putExtra("endTime", jieshu_text.getText());
                intent.putExtra("chongfuStr", chongfu_text.getText());
                setResult(RESULT_OK, intent);
                TimeSetActivity.this.finish();
            }
        });
        kaishi_text = findViewById(R.id.kaishi_title);
        jieshu_text = findViewById(R.id.jieshu_title);
        chongfu_text = findViewById(R.id.choufu_titel);
        // The code treats "-1" as no stored value. A stored time is "HH:mm": "08:30" splits into
        // KSSJ_hour "08" and KSSJ_fen "30", and a value without a colon fails on index [1].
        String startTime = SharedHelper.read(TimeSetActivity.this, "kaishiTime");
        if (!startTime.equals("-1")) {
            kaishi_text.setText(startTime);
            KSSJ_hour = startTime.split(":")[0];
            KSSJ_fen = startTime.split(":")[1];
        }
        String endTime = SharedHelper.read(TimeSetActivity.this, "jieshuTime");
        if (!endTime.equals("-1")) {
            jieshu_text.setText(endTime);
            JSSJ_hour = endTime.split(":")[0];
            JSSJ_fen = endTime.split(":")[1];
        }

        TableLayout kaishiLayout= findViewById(R.id.kaishi);
        kaishiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type is set before launching so the picker shows the start-time title; the
                // current start values are sent so it opens on them.
                type=1;
                Log.v("ZSC_", "点击了开始时间");
                Intent intent = new Intent();
                intent.setClass(TimeSetActivity.this, TimePickerActivity.class);
                intent.putExtra("hour",KSSJ_hour);
                intent.putExtra("fen",KSSJ_fen);
                intent.putExtra("type",type);
                startActivityForResult(intent, KSSJ);
            }
        });
        TableLayout jieshuLayout=  findViewById(R.id.jieshu_time);
        jieshuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type=2;
                Log.v("ZSC_", "点击了结束时间");
                Intent intent = new Intent();
                intent.setClass(TimeSetActivity.this, TimePickerActivity.class);
                intent.putExtra("hour",JSSJ_hour);
                intent.putExtra("fen",JSSJ_fen);
                intent.putExtra("type",type);
                startActivityForResult(intent, JSSJ);
            }
        });
        TableLayout chongfuLayout= findViewById(R.id.chongfu_time);
        chongfuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ZSC_", "点击了重复时间");
                Intent intent = new Intent();
                intent.setClass(TimeSetActivity.this, CFTimeActivity.class);
                // The repeat screen receives type 3 and the currently shown repeat text.
                intent.putExtra("type",3);
                intent.putExtra("chongfuStr",chongfu_text.getText());
                startActivityForResult(intent, CFSJ);
            }
        });
    }
    /**
     * Turns English day tokens into Chinese labels by substring tests in Sunday-first order, so
     * the input's order and format, such as a JSON array, do not matter. Each label except
     * Saturday gets a trailing space: "[\"mon\",\"fri\"]" becomes "一 五 ". Tokens must match these
     * spellings, including "thur".
     */
    String chliCasebay(String caseDay){
        String caseWeek="";
        if(caseDay.contains("sun")){
            caseWeek=caseWeek+"周日"+" ";
        }
        if(caseDay.contains("mon")){
            caseWeek=caseWeek+"一"+" ";
        }
        if(caseDay.contains("tue")){
            caseWeek=caseWeek+"二"+" ";
        }
        if(caseDay.contains("wed")){
            caseWeek=caseWeek+"三"+" ";
        }
        if(caseDay.contains("thur")){
            caseWeek=caseWeek+"四"+" ";
        }
        if(caseDay.contains("fri")){
            caseWeek=caseWeek+"五"+" ";
        }
        if(caseDay.contains("sat")){
            caseWeek=caseWeek+"六";
        }
        return caseWeek;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return from a picker, after onActivityResult, so it rereads the store that
        // onActivityResult just updated; a pick not persisted there would be overwritten here.
        intent = getIntent();
        String startTime;
        String endTime;
        String chongfuStr;
        typeIntent = intent.getIntExtra("type", 1);
        // Edit mode reads all three values from the plan stored under caseId, so queryPlanMode
        // must find that plan.
        if (typeIntent == 3) {//修改
            caseId = intent.getStringExtra("caseId");
            planModel = PlanModelTool.getInstance().queryPlanMode(caseId);
            chongfuStr = planModel.caseDayStr;
            startTime = planModel.startTime;
            endTime = planModel.endTime;
            Log.v("ZSC_", "chongfu_text  00 =" + chongfuStr);
        }else{
            startTime = SharedHelper.read(this, "kaishiTime");
            endTime = SharedHelper.read(this, "jieshuTime");
            chongfuStr = SharedHelper.read(this, "chongfuStr");
            Log.v("ZSC_", "chongfu_text  00==== =" + chongfuStr);
        }

//onresume的时候，显示正确的重复周期

        if (!chongfuStr.equals("-1")) {
            chongfu_text.setText(chongfuStr);
            Log.v("ZSC_", "chongfu_text  22 =" + chongfuStr);
        } else {
            // With nothing stored yet, all seven days are shown as the default repeat text.
            chongfu_text.setText("周日 一 二 三 四 五 六");
        }
/************start   end**********************/
        if (!startTime.equals("-1")) {
            kaishi_text.setText(startTime);
            KSSJ_hour = startTime.split(":")[0];
            KSSJ_fen = startTime.split(":")[1];
        }
        if (!endTime.equals("-1")) {
            jieshu_text.setText(endTime);
            JSSJ_hour = endTime.split(":")[0];
            JSSJ_fen = endTime.split(":")[1];
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results change anything; a cancelled picker leaves the rows and stores as
        // they were.
        switch (requestCode) {
            case KSSJ:
                Log.v("ZSC__", "回传的数据了");
                if (resultCode == RESULT_OK) {
                    KSSJ_hour = data.getStringExtra("hour");
                    KSSJ_fen = data.getStringExtra("fen");
                    Log.v("ZSC__", "回传的地址数据onActivityResult: " + KSSJ_hour + KSSJ_fen);
                    kaishi_text.setText(KSSJ_hour + ":" + KSSJ_fen);
                    // Edit mode fetches the plan again, sets the new start time, then removes the
                    // old record by caseId and adds the updated one.
                    if(typeIntent==3) {
                        caseId = intent.getStringExtra("caseId");
                        planModel = PlanModelTool.getInstance().queryPlanMode(caseId);
                        planModel.setStartTime(KSSJ_hour + ":" + KSSJ_fen);
                        PlanModelTool.getInstance().remove(planModel.caseId);//数据库操作
                        PlanModelTool.getInstance().addPlanModel(planModel);
                        Log.v("ZSC_", "queryAll addPlanModel 333" + BLETool.getInstance(mContext).bleDevice.getMac());
                    }else{
                        // Persisting now is what lets onResume, which runs next, show the picked
                        // time instead of the old stored one.
                        SharedHelper.save(TimeSetActivity.this, "kaishiTime", KSSJ_hour + ":" + KSSJ_fen);
                    }
                }
                break;
            case JSSJ:
                if (resultCode == RESULT_OK) {
                    JSSJ_hour = data.getStringExtra("hour");
                    JSSJ_fen = data.getStringExtra("fen");
                    Log.v("ZSC__", "回传的地址数据onActivityResult: " + JSSJ_hour + JSSJ_fen);
                    jieshu_text.setText(JSSJ_hour + ":" + JSSJ_fen);
                    // Same replace-by-caseId step as for the start time, applied to the end time.
                    if(typeIntent==3) {
                        caseId = intent.getStringExtra("caseId");
                        planModel = PlanModelTool.getInstance().queryPlanMode(caseId);
                        planModel.setEndTime(JSSJ_hour + ":" + JSSJ_fen);
                        PlanModelTool.getInstance().remove(planModel.caseId);//数据库操作
                        PlanModelTool.getInstance().addPlanModel(planModel);
                        Log.v("ZSC_", "queryAll addPlanModel 444" + BLETool.getInstance(mContext).bleDevice.getMac());
                    }else{
                        SharedHelper.save(TimeSetActivity.this, "jieshuTime", JSSJ_hour + ":" + JSSJ_fen);
                    }
                }
                break;
            case CFSJ:
                if (resultCode == RESULT_OK) {
                    // The repeat screen's choices arrive as a string list under infoList.
                    cfList = data.getStringArrayListExtra("infoList");
                    Log.v("ZSC_", "收到重复周期点击了确定1");
                    Log.v("ZSC_", "收到重复周期点击了确定3333");
                    Log.v("ZSC_", "cfList ==" + cfList.toString());
                    // Joins the list into one title: none gives "", seven gives the full week
                    // text, one gives that item, and more are joined by single spaces, e.g.
                    // ["一","三"] gives "一 三".
                    String title = "";
                    if (cfList.size() == 0) {
                        title = "";
                    } else if (cfList.size() == 7) {
                        title = "周日 一 二 三 四 五 六";
                    } else if (cfList.size() == 1) {
                        title = "" + cfList.get(0);
                    } else {
                        for (int i = 0; i < cfList.size(); i++) {
                            if (i == 0) {
                                title = cfList.get(i);
                            } else {
                                title = title + " " + cfList.get(i);
                            }
                        }

                    }
                    Log.v("ZSC_", "title   =" + title);
                    // Rebuilds the text from single-character tests in fixed Sunday-first order,
                    // so selection order does not matter, and every day after 周日 gets a leading
                    // space. Example: title "三 一" gives " 一 三", and the seven-day title gives "周日
                    // 一 二 三 四 五 六". A title containing 全天 is cleared to "".
                    String chongfuStr="";
                    if (!title.equals("-1")) {
                        if (title.contains("日")) {
                            chongfuStr = chongfuStr + "周日";
                        }
                        if (title.contains("一")) {
                            chongfuStr = chongfuStr + " 一";
                        }
                        if (title.contains("二")) {
                            chongfuStr = chongfuStr + " 二";
                        }
                        if (title.contains("三")) {
                            chongfuStr = chongfuStr + " 三";
                        }
                        if (title.contains("四")) {
                            chongfuStr = chongfuStr + " 四";
                        }
                        if (title.contains("五")) {
                            chongfuStr = chongfuStr + " 五";
                        }
                        if (title.contains("六")) {
                            chongfuStr = chongfuStr + " 六";
                        }
                        if (title.contains("全天")) {
                            chongfuStr = "";
                        }
                    }
                    chongfu_text.setText(chongfuStr);
                    Log.v("ZSC_", "chongfu_text11   =" + chongfuStr);
                    // Edit mode stores both the display text and its JSON day array on the plan
                    // before replacing the record; otherwise the same pair goes to chongfuStr and
                    // caseDay.
                    if(typeIntent==3) {
                        caseId = intent.getStringExtra("caseId");
                        planModel = PlanModelTool.getInstance().queryPlanMode(caseId);
                        planModel.setCaseDayStr(chongfuStr);
                        planModel.setCaseDay(chuliCfZhouqi(chongfuStr));
                        PlanModelTool.getInstance().remove(planModel.caseId);//数据库操作
                        PlanModelTool.getInstance().addPlanModel(planModel);
                        Log.v("ZSC_", "queryAll addPlanModel 555" + BLETool.getInstance(mContext).bleDevice.getMac());
                    }else{
                        SharedHelper.save(TimeSetActivity.this, "chongfuStr", chongfu_text.getText().toString());
                        SharedHelper.save(TimeSetActivity.this, "caseDay", chuliCfZhouqi(chongfuStr));
                    }
                }
                break;
        }
    }
    /**
     * Latest day list returned by the repeat screen; it is read only in the CFSJ branch.
     */
    ArrayList<String> cfList = new ArrayList<>();
    //重复周期  把周几变成mon tue 这样的JSON数组 传递给存储信息
    String chuliCfZhouqi(String cfStr) {
        // Appends tokens in fixed Monday-first order with Sunday last, whatever the text order: "
        // 一 三" gives ["mon","wed"], "周日 五" gives ["fri","sun"], and an empty string gives "[]". 全天
        // appends all seven after any tokens already added, so a text holding both yields some
        // days twice.
        JSONArray cfArray = new JSONArray();
        if (cfStr.contains("一")) {
            cfArray.put("mon");
        }
        if (cfStr.contains("二")) {
            cfArray.put("tue");
        }
        if (cfStr.contains("三")) {
            cfArray.put("wed");
        }
        if (cfStr.contains("四")) {
            cfArray.put("thur");
        }
        if (cfStr.contains("五")) {
            cfArray.put("fri");
        }
        if (cfStr.contains("六")) {
            cfArray.put("sat");
        }
        if (cfStr.contains("日")) {
            cfArray.put("sun");
        }
        if (cfStr.contains("全天")) {
            cfArray.put("sun");
            cfArray.put("mon");
            cfArray.put("tue");
            cfArray.put("wed");
            cfArray.put("thur");
            cfArray.put("fri");
            cfArray.put("sat");
        }
        return cfArray.toString();
    }
}
