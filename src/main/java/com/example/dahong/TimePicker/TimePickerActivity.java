/*
 * Lets the user pick a 24-hour time in a window that fills the lower half of the screen, and hands
 * that choice back to the caller. The caller passes "type" (1 titles the screen as a start time,
 * any other value as an end time) plus "hour" and "fen" as numeric strings that set the picker's
 * starting position. Each wheel change rewrites the hour and fen fields as two-digit strings. The
 * confirm text sends them back as extras with RESULT_OK, while the cancel text just finishes.
 */
package com.example.dahong.TimePicker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.TimePicker;

import com.example.dahong.R;
import com.example.dahong.base.BassActivity;

public class TimePickerActivity extends BassActivity {
    /**
     * Current hour and minute as strings: exactly what the caller passed until the first wheel
     * change, then zero-padded two-digit values.
     */
    private String hour;
    private String fen;
    /**
     * Launch extra "type"; 1, which is also the default when absent, gives the start-time title.
     */
    private int type;
    private TextView title;
    private Intent intent=new Intent();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_picker);
        // initView sizes the window and calls setContentView again, so the findViewById calls
        // below bind to the views of that second inflation.
        initView();
  title=findViewById(R.id.timePicker_title);
      intent  = getIntent();
        type =intent.getIntExtra("type", 1);
         hour =intent.getStringExtra("hour");
         fen =intent.getStringExtra("fen");
        Log.v("ZSC___","KSSJ_hour + KSSJ_fen: "+hour+" "+fen);
        if(type==1){
            title.setText("开始时间");
        }else{
            title.setText("结束时间");
        }
        TimePicker mTimePicker = findViewById(R.id.time_picker);
        mTimePicker.setIs24HourView(true);
        // Integer.valueOf needs both extras present and numeric, so a missing or non-numeric value
        // throws before the screen appears; "08" parses to 8.
        mTimePicker.setCurrentHour(Integer.valueOf(hour));
        mTimePicker.setCurrentMinute(Integer.valueOf(fen));
        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Pads single digits with a leading zero: 7 gives 7/10 = 0, so "07"; 14 gives 1,
                // so "14"; 0 gives "00".
                hour=hourOfDay/10 >0?""+hourOfDay:"0"+hourOfDay;
                fen=minute/10 >0?""+minute:"0"+minute;
            }
        });
        TextView quxiao=findViewById(R.id.timePicker_quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ZSC_","没有选择时间返回");
                // Finishing without setResult leaves the result as RESULT_CANCELED, which the
                // caller treats as no change.
                TimePickerActivity.this.finish();
            }

        });
        TextView quding=findViewById(R.id.timePicker_quding);
        quding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ZSC_","选好了时间"+hour+":"+fen);
                // A fresh Intent carries only hour and fen back; the caller tells start from end
                // by its request code, not by anything in this result.
                Intent intent=new Intent();
                intent.putExtra("hour",hour);
                intent.putExtra("fen",fen);
                if(type==1){
                    setResult(RESULT_OK,intent);
                }else{
                    setResult(RESULT_OK,intent);
                }
                TimePickerActivity.this.finish();
            }
        });
    }
    /**
     * Reads the display size, logs it in pixels and in density-independent units, then gives the
     * window full width, half the screen height and a y offset of half the height, so it covers
     * the bottom half. Example: on a 1080x1920 display, params.y = 960 and params.height = 960.
     */
    private void initView(){
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
//宽度
        int width = metrics.widthPixels;
//高度
        int height = metrics.heightPixels;
//缩放系数
        float scale = metrics.density;
//屏幕宽度算法:屏幕宽度（像素）/缩放系数
        int screenWidth = (int) (metrics.widthPixels / scale);
//屏幕高度算法:屏幕高度（像素）/缩放系数
        int screenHeight = (int) (metrics.heightPixels / scale);
        // Example: widthPixels 1080 with density 3.0 gives screenWidth 360; these values are only
        // logged.
        Log.e("宽度1=======width>", width + "");
        Log.e("宽度1=======height>", height + "");
        Log.e("宽度=======>", screenWidth + "");
        Log.e("高度=======>", screenHeight + "");
//布局延伸到状态栏下方，且状态栏显示或隐藏时布局尺寸不变
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_time_picker);
        Window window = this.getWindow();
        // With LEFT|TOP gravity, params.x and params.y are offsets from the top-left corner, which
        // is what puts the window's top edge at mid-screen.
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        /*--------------------xY坐标-----------------------*/
        params.x = 0;
        params.y = height / 2;
        /*--------------------宽高-----------------------*/
        params.height = height / 2;
        params.width = width ;
        window.setAttributes(params);

    }
}
