/*
 * Shows a province-and-city picker in a window that starts a quarter of the way down the screen.
 * initData reads provinces and their cities from the city.plist asset into g_zuo and the parallel
 * list g_youArray, and marks the entries that match the sheng and shi extras. Tapping a province
 * in the left list moves the selection mark and swaps the right list to that province's cities.
 * Tapping a city returns both names with RESULT_OK and finishes. huoquQuyu separately downloads
 * region data and saves it to a file, which this class does not read back.
 */
package com.example.dahong.QuYu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.example.dahong.R;
import com.example.dahong.Tool.Address.FileHelper;
import com.example.dahong.Tool.OkGoUtils;
import com.example.dahong.base.BassActivity;
import com.example.dahong.home.HomeActivity;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QuyuActivity extends BassActivity {


    /**
     * Left column of provinces, in plist order.
     */
    private List<QuyuYouModel> g_zuo = new ArrayList<>();
    private List<QuyuYouModel> g_you = new ArrayList<>();
    /**
     * One city list per province, at the same index as its province in g_zuo; g_you refers to the
     * entry shown in the right column.
     */
    private List<List> g_youArray = new ArrayList<>();


    /**
     * These defaults are replaced in onCreate by the intent extras; a missing extra leaves the
     * field null, which matches no province or city.
     */
    private String sheng = "上海市";
    private String shi = "浦东新区";


    /**
     * Index of the province that matches sheng; it stays 0 when none matches, so the first
     * province's cities are shown.
     */
    private int index = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quyu);


        Intent intent = getIntent();
        sheng = intent.getStringExtra("sheng");
        shi = intent.getStringExtra("shi");
        Log.v("ZSC___", "sheng + shi: " + sheng + " " + shi);

        // initView must run before initData: initView calls setContentView again, and the
        // RecyclerViews and their adapters have to be bound to the views that call creates.
        initView();
        initData();


        //获取行政区域数据
        huoquQuyu();


        ImageButton quxiao = findViewById(R.id.text_quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("ZSC___点击了", "取消");
                finish();
            }
        });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens HomeActivity instead of returning a result, and the key is
        // still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            startActivity(new Intent(QuyuActivity.this, HomeActivity.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Posts an empty body. On code 0 it writes the info object as a JSON string to the file named
     * addressFile. Failures are only logged, and a write error also shows a toast; the lists on
     * screen are not changed.
     */
    public void huoquQuyu() {


        TreeMap<String, String> bodyMap = new TreeMap<>();


        OkGoUtils.getDiqu(mContext, bodyMap, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.v("ZSC----成功", response.body());


                try {
                    JSONObject jsobject = new JSONObject(response.body());
                    Log.v("ZSC----11", "成功++" + jsobject.getInt("code"));
                    if (jsobject.getInt("code") == 0) {


                        JSONObject jsobjectInfo = jsobject.getJSONObject("info");
                        Log.v("ZSC----11", "" + jsobjectInfo.toString());

                        FileHelper fh = new FileHelper(QuyuActivity.this.mContext);
                        String res = jsobjectInfo.toString();
                        try {
                            fh.save("addressFile", res);
                            Log.v("ZSC----11", "储存成功");
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.v("ZSC----11", "储存失败");
                            Toast.makeText(getApplicationContext(), "数据写入失败", Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        String msg = jsobject.getString("msg");
                        Log.v("ZSC_MSG", msg);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();

                }


            }


            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.v("ZSC----11", "失败++" + response.getException());
            }
        });


    }


    private void initData() {


        // Starts as an empty array, so a missing or unreadable asset gives zero provinces instead
        // of a null; the parse exception is swallowed.
        NSArray array = new NSArray(new NSObject[0]);

        try {
            array = (NSArray) PropertyListParser.parse(getAssets().open("city.plist"));
        } catch (Exception e) {
        }

        for (int i = 0; i < array.count(); i++) {

            // Each plist entry must be a dictionary holding a state string and a cities array.
            NSDictionary item = (NSDictionary) array.objectAtIndex(i);
            String state = item.objectForKey("state").toJavaObject().toString();


            // If several provinces share the name, index ends on the last of them.
            if (state.equals(sheng)) {
                QuyuYouModel prov = new QuyuYouModel(state, true);
                g_zuo.add(prov);
                index = i;
            } else {
                QuyuYouModel prov = new QuyuYouModel(state, false);
                g_zuo.add(prov);

            }

            NSArray arr = (NSArray) item.objectForKey("cities");


            List<QuyuYouModel> g_citys = new ArrayList<>();
            for (int j = 0; j < arr.count(); j++) {
                // Cities are compared by their toString text, and every city equal to shi is
                // marked, in whichever province it appears.
                String city = arr.objectAtIndex(j).toString();
                if (city.equals(shi)) {
                    QuyuYouModel local_city = new QuyuYouModel(city, true);
                    g_citys.add(local_city);
                } else {
                    QuyuYouModel local_city = new QuyuYouModel(city, false);
                    g_citys.add(local_city);
                }

            }
            g_youArray.add(g_citys);

        }


        RecyclerView zuo_recycler = findViewById(R.id.recycler_quyu_zuo);
        zuo_recycler.setLayoutManager(new LinearLayoutManager(this));
        QuyuZuoAdapter adapter_z = new QuyuZuoAdapter(this, g_zuo);
        zuo_recycler.setAdapter(adapter_z);


        // At least one province must have loaded, because index 0 is read even when nothing
        // matched.
        g_you = g_youArray.get(index);
        RecyclerView you_recycler = findViewById(R.id.recycler_quyu_you);
        you_recycler.setLayoutManager(new LinearLayoutManager(this));

        QuyuYouAdapter adapter_y = new QuyuYouAdapter(this.mContext, g_you);
        you_recycler.setAdapter(adapter_y);


        adapter_z.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                Log.v("ZSC___点击了zuo", "第" + groupPosition + "组" + "第" + childPosition + "行");

                // Clears every selected mark before setting the tapped one, so only one province
                // is highlighted. childPosition indexes g_zuo directly because the adapter has a
                // single group.
                for (int i = 0; i < g_zuo.size(); i++) {
                    QuyuYouModel oldlocal = g_zuo.get(i);
                    if (oldlocal.getState()) {
                        oldlocal.setState(false);
                        g_zuo.get(i).setState(false);
                    }
                }


                g_zuo.get(childPosition).setState(true);
                sheng = g_zuo.get(childPosition).getName();
                // setData copies the same model objects again, and its notifyDataChanged redraws
                // the highlight.
                adapter_z.setData(g_zuo);

                // The tick marks in the new city list are the ones set in initData; taps here do
                // not change them.
                g_you = g_youArray.get(childPosition);
                adapter_y.setData(g_you);


            }
        });

        adapter_y.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                Log.v("ZSC___点击了you", "第" + groupPosition + "组" + "第" + childPosition + "行");
                // Choosing a city ends the picker; sheng holds the last tapped province, or the
                // intent's value if no province was tapped.
                shi = g_you.get(childPosition).getName();

                Intent intent = new Intent();
                intent.putExtra("sheng", sheng);
                intent.putExtra("shi", shi);
                setResult(Activity.RESULT_OK, intent);
                finish();

            }
        });


    }


    /**
     * Sizes the window from the screen in pixels. For example, with a height of 2000 px the window
     * starts at y = 500 and is 1500 px tall, so it reaches the bottom edge; it spans the full
     * width.
     */
    private void initView() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);



        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;        //手机屏幕的宽度
        int height = dm.heightPixels;   //手机屏幕的高度
        float density = dm.density;        //屏幕密度（像素比例：0.75/1.0/1.5/2.0）
        int densityDPI = dm.densityDpi;    //屏幕密度（每寸像素：120/160/240/320）
        Log.e("宽度1=======width>", width + "");
        Log.e("宽度1=======height>", height + "");
        Log.e("宽度=======>", (int) (width / density) + "");
        Log.e("高度=======>", (int) (height / density) + "");

        // Lets the layout extend under the system bars while keeping the insets stable.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        //一定要先设置View，否则下面设置window参数的话，是不起作用的（重点注意）
        setContentView(R.layout.activity_quyu);

        //获取当前Activity对应的Window
        Window window = this.getWindow();
        //将window设置在左上角
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        //获取属性
        WindowManager.LayoutParams attributes = window.getAttributes();


        //设置x,y位置
        attributes.x = 0;
        attributes.y = height / 4;

        //设置宽和高
        attributes.height = attributes.y * 3;
        attributes.width = width;

        //赋值
        window.setAttributes(attributes);
    }


    private class MyApplication {
    }
}
