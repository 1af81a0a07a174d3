/*
 * Lets the user choose which days of the week something repeats on, and returns the chosen days to
 * the calling activity as a result. onCreate seeds the selection from the saved "chongfuStr"
 * value, or from the launching intent when its "type" extra is 3. It then wires one click handler
 * per day row, plus a select-all toggle and cancel and confirm buttons. The list data holds the
 * chosen day labels and is the only value returned. The day and select-all handlers keep the zhou1
 * to zhou7 flags and the tick images in step with that list. A disconnect callback registered on
 * the shared BLETool sends the user back to NewHomeActivity when the device link drops.
 */
package com.example.dahong.CF;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.dahong.Bluetooth.BLETool;
import com.example.dahong.Bluetooth.BleDuankaiCellBake;
import com.example.dahong.NewHome.NewHomeActivity;
import com.example.dahong.R;
import com.example.dahong.Tool.SharedHelper;

import java.util.ArrayList;

/**
 * Meant to be started for a result: confirm returns RESULT_OK with an "infoList" string list
 * extra. The back arrow and cancel finish without calling setResult, so the caller sees
 * RESULT_CANCELED and no list.
 */
public class CFTimeActivity extends AppCompatActivity {
    TableRow tableRow1, tableRow2, tableRow3, tableRow4, tableRow5, tableRow6, tableRow7;
    /**
     * imageButton1 to imageButton7 are the tick images for rows one to seven, showing "duigou"
     * when ticked and "di" when not; isquanxain shows the select-all state.
     */
    ImageButton imageButton1, imageButton2, imageButton3, imageButton4, imageButton5, imageButton6, imageButton7, isquanxain;
    /**
     * Per-row tick state, numbered like tableRow and imageButton. Each row click flips its flag
     * and then adds or removes that row's label in data to match.
     */
    boolean zhou1 = false, zhou2 = false,
            zhou3 = false, zhou4 = false,
            zhou5 = false, zhou6 = false,
            zhou7 = false, isQuanxuan = false;
    String title = "";
    int number = 0;

    /**
     * Chosen day labels: "一" to "六" for rows one to six and "周日" for row seven. Row clicks append
     * in click order, so ticking row three then row one gives ["三", "一"]. The initial load and
     * select-all add the labels in row order.
     */
    ArrayList<String> data = new ArrayList<>();
    /**
     * The clickable select-all container; isquanxain only displays whether everything is selected.
     */
    LinearLayout quanxuan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cftime);
        // Leaves without a result, the same as the cancel text.
        ImageButton fanhui = findViewById(R.id.fanhui_chongfuTime);

        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ZSC_", "点击了返回");
                finish();
            }
        });

        //断开连接
        //设置连接设备断开的代理。
        BLETool.getInstance(CFTimeActivity.this).setBleDuankaiCellBake(new BleDuankaiCellBake(){
            @Override
            public void lianjieduankai(){
                // FLAG_ACTIVITY_CLEAR_TOP removes the activities above NewHomeActivity when it is
                // already in the task, so this screen does not stay beneath the home screen after
                // the link drops.
                Intent intent=new Intent(CFTimeActivity.this,NewHomeActivity.class);
                Log.v("ZSC__","连接设备已断开 2");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Log.v("ZSC__","连接设备已断开 3");
                startActivity(intent);
                Log.v("ZSC__","连接设备已断开 4");
            }
        });

        tableRow1 = findViewById(R.id.chongfu_row1);
        tableRow2 = findViewById(R.id.chongfu_row2);
        tableRow3 = findViewById(R.id.chongfu_row3);
        tableRow4 = findViewById(R.id.chongfu_row4);
        tableRow5 = findViewById(R.id.chongfu_row5);
        tableRow6 = findViewById(R.id.chongfu_row6);
        tableRow7 = findViewById(R.id.chongfu_row7);

        imageButton1 = findViewById(R.id.chongfu_img1);
        imageButton2 = findViewById(R.id.chongfu_img2);
        imageButton3 = findViewById(R.id.chongfu_img3);
        imageButton4 = findViewById(R.id.chongfu_img4);
        imageButton5 = findViewById(R.id.chongfu_img5);
        imageButton6 = findViewById(R.id.chongfu_img6);
        imageButton7 = findViewById(R.id.chongfu_img7);
        isquanxain = findViewById(R.id.isquanxain);

        quanxuan = findViewById(R.id.quanxuan);
        // Default seed is the saved "chongfuStr" value; the literal "-1" means no days were stored
        // and selects all seven.
        String str= SharedHelper.read(this,"chongfuStr");
        Intent intent=getIntent();
        // Only type 3 takes the day string from the launching intent; any other value, or no extra
        // (default 1), keeps the saved one. A type 3 launch must carry "chongfuStr", because
        // getStringExtra returns null when it is absent and str.equals below would then throw
        // NullPointerException.
        int type=intent.getIntExtra("type",1);
        if (type==3){
            str=intent.getStringExtra("chongfuStr");
        }

        Log.v("ZSC__","chongfuStr=== "+str);
        // Each check is a substring test on the stored text. For example, "一三周日" ticks rows one,
        // three and seven and leaves data as ["一", "三", "周日"]. Row seven matches on "日" alone.
        if(!str.equals("-1")){
            if( str.contains("一")){
                data.add("一");
                imageButton1.setVisibility(View.VISIBLE);
                imageButton1.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
                zhou1=true;
            }else {
                imageButton1.setImageDrawable(getResources().getDrawable(R.drawable.di));
            }
            if( str.contains("二")){
                data.add("二");
                imageButton2.setVisibility(View.VISIBLE);
                imageButton2.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
                zhou2=true;
            }else {
                imageButton2.setImageDrawable(getResources().getDrawable(R.drawable.di));
            }
            if( str.contains("三")){
                data.add("三");
                imageButton3.setVisibility(View.VISIBLE);
                imageButton3.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
                zhou3=true;
            }else {
                imageButton3.setImageDrawable(getResources().getDrawable(R.drawable.di));
            }
            if( str.contains("四")){
                data.add("四");
                imageButton4.setVisibility(View.VISIBLE);
                imageButton4.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
                zhou4=true;
            }else {
                imageButton4.setImageDrawable(getResources().getDrawable(R.drawable.di));
            }
            if( str.contains("五")){
                data.add("五");
                imageButton5.setVisibility(View.VISIBLE);
                imageButton5.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
                zhou5=true;
            }else {
                imageButton5.setImageDrawable(getResources().getDrawable(R.drawable.di));
            }
            if( str.contains("六")){
                data.add("六");
                imageButton6.setVisibility(View.VISIBLE);
                imageButton6.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
                zhou6=true;
            }else {
                imageButton6.setImageDrawable(getResources().getDrawable(R.drawable.di));
            }
            if( str.contains("日")){
                data.add("周日");
                imageButton7.setVisibility(View.VISIBLE);
                imageButton7.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
                zhou7=true;
            }else {
                imageButton7.setImageDrawable(getResources().getDrawable(R.drawable.di));
            }
            // The "全天" marker ticks every row and sets every flag, whichever single days also
            // appear in the string.
            if( str.contains("全天")){
                data.add("一");
                data.add("二");
                data.add("三");
                data.add("四");
                data.add("五");
                data.add("六");
                data.add("周日");
                imageButton1.setVisibility(View.VISIBLE);
                imageButton2.setVisibility(View.VISIBLE);
                imageButton3.setVisibility(View.VISIBLE);
                imageButton4.setVisibility(View.VISIBLE);
                imageButton5.setVisibility(View.VISIBLE);
                imageButton6.setVisibility(View.VISIBLE);
                imageButton7.setVisibility(View.VISIBLE);
                isquanxain.setVisibility(View.VISIBLE);
                imageButton1.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
                imageButton2.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
                imageButton3.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
                imageButton4.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
                imageButton5.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
                imageButton6.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
                imageButton7.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
                isQuanxuan=true;
                zhou1=true;
                zhou2=true;
                zhou3=true;
                zhou4=true;
                zhou5=true;
                zhou6=true;
                zhou7=true;
            } if (data.size() == 7) {
                isQuanxuan = true;
            }
            // Only the select-all image depends on this flag at load time; the select-all click
            // later recomputes the flag from data.size().
            if (isQuanxuan) {
                isquanxain.setVisibility(View.VISIBLE);
                isquanxain.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
            } else {
                isquanxain.setImageDrawable(getResources().getDrawable(R.drawable.di));
            }
        }else {
            // Nothing stored, so every row starts ticked, which is the same state a select-all
            // click produces.
            data.add("一");
            data.add("二");
            data.add("三");
            data.add("四");
            data.add("五");
            data.add("六");
            data.add("周日");
            imageButton1.setVisibility(View.VISIBLE);
            imageButton2.setVisibility(View.VISIBLE);
            imageButton3.setVisibility(View.VISIBLE);
            imageButton4.setVisibility(View.VISIBLE);
            imageButton5.setVisibility(View.VISIBLE);
            imageButton6.setVisibility(View.VISIBLE);
            imageButton7.setVisibility(View.VISIBLE);
            isquanxain.setVisibility(View.VISIBLE);
            isQuanxuan = true;
            zhou1 = true;
            zhou2 = true;
            zhou3 = true;
            zhou4 = true;
            zhou5 = true;
            zhou6 = true;
            zhou7 = true;
            imageButton1.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
            imageButton2.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
            imageButton3.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
            imageButton4.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
            imageButton5.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
            imageButton6.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
            imageButton7.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
            isquanxain.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
        }


        // Decides from data.size() rather than the isQuanxuan field, because the day-row handlers
        // never update that field. With five days ticked, 5 < 7, so the click ticks all seven; a
        // second click then sees 7 and clears them.
        quanxuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all ticks every day unless all seven are ticked; then it clears every day,
                // not just the select-all mark.
                isQuanxuan = data.size() < 7;

                if (isQuanxuan) {

                    zhou1 = true;
                    zhou2 = true;
                    zhou3 = true;
                    zhou4 = true;
                    zhou5 = true;
                    zhou6 = true;
                    zhou7 = true;
                    isquanxain.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
                    imageButton1.setVisibility(imageButton1.VISIBLE);
                    imageButton2.setVisibility(imageButton2.VISIBLE);
                    imageButton3.setVisibility(imageButton3.VISIBLE);
                    imageButton4.setVisibility(imageButton4.VISIBLE);
                    imageButton5.setVisibility(imageButton5.VISIBLE);
                    imageButton6.setVisibility(imageButton6.VISIBLE);
                    imageButton7.setVisibility(imageButton7.VISIBLE);
                    isquanxain.setVisibility(isquanxain.VISIBLE);
                    // avoid duplicates of days that were already selected
                    data.clear();
                    data.add("一");
                    data.add("二");
                    data.add("三");
                    data.add("四");
                    data.add("五");
                    data.add("六");
                    data.add("周日");

                    imageButton1.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
                    imageButton2.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
                    imageButton3.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
                    imageButton4.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
                    imageButton5.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
                    imageButton6.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
                    imageButton7.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
                    isquanxain.setImageDrawable(getResources().getDrawable(R.drawable.duigou));

                } else {
                    // Resetting every flag keeps the next row click consistent: the first tap on
                    // any row ticks it and adds its label back.
                    zhou1 = false;
                    zhou2 = false;
                    zhou3 = false;
                    zhou4 = false;
                    zhou5 = false;
                    zhou6 = false;
                    zhou7 = false;
                    // An empty list makes confirm show its toast instead of returning, until at
                    // least one day is ticked again.
                    data.clear();
                    imageButton1.setImageDrawable(getResources().getDrawable(R.drawable.di));
                    imageButton2.setImageDrawable(getResources().getDrawable(R.drawable.di));
                    imageButton3.setImageDrawable(getResources().getDrawable(R.drawable.di));
                    imageButton4.setImageDrawable(getResources().getDrawable(R.drawable.di));
                    imageButton5.setImageDrawable(getResources().getDrawable(R.drawable.di));
                    imageButton6.setImageDrawable(getResources().getDrawable(R.drawable.di));
                    imageButton7.setImageDrawable(getResources().getDrawable(R.drawable.di));
                    isquanxain.setImageDrawable(getResources().getDrawable(R.drawable.di));
                }
            }
        });

        // Each day row uses the same toggle: flip its flag, then append or remove its label and
        // swap its tick image. The flag and the list must change together, or a later click would
        // add a second copy of a label or try to remove a missing one.
        tableRow1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ZSC_", "点击了周一");
                zhou1 = !zhou1;
                if (zhou1) {
                    number++;
                    imageButton1.setVisibility(imageButton1.VISIBLE);
                    data.add("一");
                    imageButton1.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
                    // The select-all image turns on only when this tick brings the list to exactly
                    // seven labels. isQuanxuan is left alone because the select-all click reads
                    // data.size() directly.
                    if (data.size() == 7) {
                        isquanxain.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
                    }
                } else {
                    number--;
                    // With a String argument, ArrayList.remove(Object) is called rather than
                    // remove(int), and it drops the first element equal to "一" by String.equals.
                    data.remove("一");
                    imageButton1.setImageDrawable(getResources().getDrawable(R.drawable.di));
                    // Unticking any day clears the select-all image; the next select-all click
                    // ticks every day again.
                    isquanxain.setImageDrawable(getResources().getDrawable(R.drawable.di));
                }
            }
        });


        // Same toggle as row one, using the label "二" and imageButton2.
        tableRow2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ZSC_", "点击了周二");
                zhou2 = !zhou2;
                if (zhou2) {
                    number++;
                    data.add("二");
                    imageButton2.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
                    if (data.size() == 7) {
                        isquanxain.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
                    }
                } else {
                    number--;
                    data.remove("二");
                    imageButton2.setImageDrawable(getResources().getDrawable(R.drawable.di));
                    isquanxain.setImageDrawable(getResources().getDrawable(R.drawable.di));
                }
            }
        });


        // Same toggle as row one, using the label "三" and imageButton3.
        tableRow3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ZSC_", "周三");
                zhou3 = !zhou3;
                if (zhou3) {
                    number++;
                    data.add("三");
                    imageButton3.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
                    if (data.size() == 7) {
                        isquanxain.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
                    }
                } else {
                    number--;
                    data.remove("三");
                    imageButton3.setImageDrawable(getResources().getDrawable(R.drawable.di));
                    isquanxain.setImageDrawable(getResources().getDrawable(R.drawable.di));
                }
            }
        });


        // Same toggle as row one, using the label "四" and imageButton4.
        tableRow4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ZSC_", "点击了周4");
                zhou4 = !zhou4;
                if (zhou4) {
                    number++;
                    data.add("四");
                    imageButton4.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
                    if (data.size() == 7) {
                        isquanxain.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
                    }
                } else {
                    number--;
                    data.remove("四");
                    imageButton4.setImageDrawable(getResources().getDrawable(R.drawable.di));
                    isquanxain.setImageDrawable(getResources().getDrawable(R.drawable.di));
                }
            }
        });


        // Same toggle as row one, using the label "五" and imageButton5.
        tableRow5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ZSC_", "点击了周五");
                zhou5 = !zhou5;
                if (zhou5) {
                    number++;
                    data.add("五");
                    imageButton5.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
                    if (data.size() == 7) {
                        isquanxain.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
                    }
                } else {
                    number--;
                    data.remove("五");
                    imageButton5.setImageDrawable(getResources().getDrawable(R.drawable.di));
                    isquanxain.setImageDrawable(getResources().getDrawable(R.drawable.di));
                }
            }
        });


        // Same toggle as row one, using the label "六" and imageButton6.
        tableRow6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ZSC_", "点击了周六");
                zhou6 = !zhou6;
                if (zhou6) {
                    number++;
                    data.add("六");
                    imageButton6.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
                    if (data.size() == 7) {
                        isquanxain.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
                    }
                } else {
                    number--;
                    data.remove("六");
                    imageButton6.setImageDrawable(getResources().getDrawable(R.drawable.di));
                    isquanxain.setImageDrawable(getResources().getDrawable(R.drawable.di));
                }
            }
        });

        // Row seven stores "周日" rather than a single character, matching the label used by the
        // initial load and by select-all. Its seven-label check runs before its own tick image is
        // set, which does not change what is shown.
        tableRow7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ZSC_", "点击了周日");
                zhou7 = !zhou7;
                if (zhou7) {
                    number++;
                    data.add("周日");
                    if (data.size() == 7) {
                        isquanxain.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
                    }
                    imageButton7.setImageDrawable(getResources().getDrawable(R.drawable.duigou));
                } else {
                    number--;
                    data.remove("周日");
                    imageButton7.setImageDrawable(getResources().getDrawable(R.drawable.di));
                    isquanxain.setImageDrawable(getResources().getDrawable(R.drawable.di));
                }
            }
        });

        // Cancel discards every change made on this screen, because data is only handed back from
        // confirm.
        TextView quxiao = findViewById(R.id.chongfu_quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ZSC_", "点击了取消");
                finish();
            }
        });

        TextView queding = findViewById(R.id.chongfu_queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ZSC_", "重复周期点击了确定");
                // An empty selection is refused with a toast and the screen stays open, so a
                // returned list always holds at least one label.
                if (data.size()==0){
                    Toast.makeText(getApplicationContext(), "请选择重复时间", Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent();
                    Log.v("ZSC_", "重复周期点击了确定1");
                    // The caller reads the labels from the "infoList" extra in the list's current
                    // order, which can differ from weekday order after row clicks.
                    intent.putStringArrayListExtra("infoList", data);
                    Log.v("ZSC_", "重复周期点击了确定2");
                    // The result must be set before finish, or the caller would receive
                    // RESULT_CANCELED with no data.
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });

    }
}
