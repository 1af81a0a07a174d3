/*
 * Shows visitor-traffic statistics for one store: a pie chart and a list that split the combined
 * in and out counts across the store's devices, and a line chart of one chosen device over time.
 * onCreate reads the merchant, shop, store name, a starting dimensionStatus and the device list
 * from the launching Intent, then requests both reports through OkGoUtils.dataReport. The ri, zhou
 * and yue views set dimensionStatus, which getTargetDay turns into a start date 0, 7 or 30 days
 * back, and then re-run both requests. Each pie response rebuilds devicesArr and the total data,
 * and from those the list and the device context menu. Picking a menu item looks up the device at
 * the same index in devicesArr and reloads the line chart.
 */
package com.example.dahong.Data;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.dahong.R;
import com.example.dahong.Tool.OkGoUtils;
import com.example.dahong.Tool.UserTool;
import com.example.dahong.base.BassActivity;
import com.example.dahong.home.StoreDeviceModel;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both charts register this activity for selection callbacks, but both callback bodies are empty,
 * so a tap only highlights the value.
 */
public class DataActivity extends BassActivity implements OnChartValueSelectedListener {

    private TextView ri;
    private TextView zhou;
    private TextView yue;
    private SwipeMenuRecyclerView swipeMenuRecyclerView;

    /**
     * Row models for DataAdapter, rebuilt by initAdapter from devicesArr. The adapter is built
     * over this same list object.
     */
    private List dataArray = new ArrayList<>();
    /**
     * One DevicesData for each device matched in the latest pie response, in davList order. Its
     * indexes line up with devArr and with the context-menu item ids, and onContextItemSelected
     * relies on that.
     */
    private List devicesArr = new ArrayList();
    /**
     * Device names in the same order as devicesArr. onCreateContextMenu adds one menu item per
     * entry.
     */
    List devArr = new ArrayList();
    private DataAdapter dataAdapter;
    private TextView davTextView;
    /**
     * Device whose time series the line chart shows. It starts as the first device in davList and
     * changes when a context-menu item is picked.
     */
    private String dvccode = "";  // 设备编号

    private PieChart mPieChart;  // 饼状图
    private LineChart lineChart;  // 折线图

    private SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout data_LinearLayout;  // 列表
    /**
     * Sum of in plus out counts over devicesArr. initAdapter divides each row's count by it to get
     * that row's share.
     */
    private int data = 0;  // 总数

    private ArrayList<Integer> colors;

    private List<StoreDeviceModel> davList;  // 全部设备

    private XAxis xAxis;
    /**
     * Labels from the line response, indexed by entry x. The axis formatter looks a label up here
     * by the truncated x value.
     */
    private List xAxisArr = new ArrayList<>();  // x轴坐标

    CountDownTimer countDownTimer;

    /**
     * endtime and starttime are overwritten by both setData(int) and setLineData before each
     * request. The other fields here are sent unchanged in the pie request.
     */
    private String endtime = "";
    private String group = "merid,shopid,dvccode";
    private String merid = "";
    private String q = "";
    private String province = "";
    private String shopid = "";
    private String starttime = "";
    private String view = "circle";

    /**
     * Only setData(TreeMap) touches this field. Both request methods build their own local TreeMap
     * instead.
     */
    private TreeMap map;

    /**
     * Holds 0, 1 or 2. getTargetDay maps it to a look-back of 0, 7 or 30 days, and
     * onContextItemSelected maps 0 to the hourly report.
     */
    private int dimensionStatus;

    private String storeName = "门店数据";  // 门店名称

    /**
     * Clears the current map, then points the field at tempTreeMap. This is one of three setData
     * overloads: a TreeMap argument picks this one, an int picks the pie request, and an ArrayList
     * of PieEntry picks the pie renderer.
     */
    public void setData(TreeMap tempTreeMap) {
        map.clear();
        map = tempTreeMap;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling and nulling the timer on pause keeps a pending countdown from firing while
        // the activity is in the background.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data);

        // Joins several ColorTemplate palettes and holo blue into one list. setData(entries) hands
        // it to the pie data set, which reuses the colors in turn when there are more slices than
        // colors.
        colors = new ArrayList<Integer>();
        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent. The first requests below still send report type
        // 1, but their start date comes from this value through getTargetDay.
        dimensionStatus = intent.getIntExtra("dimensionStatus", 0);
        merid = intent.getStringExtra("merid");
        shopid = intent.getStringExtra("shopid");
        storeName = intent.getStringExtra("storename");
        Log.v("ZSC_", "storeName ==" + storeName);

        // An empty store name falls back to a generic title. Otherwise the name gets a suffix and
        // is shown in the storeName view.
        if (storeName.equals("")) {
            storeName = "门店访问数据";
        } else {
            storeName = storeName + "访问数据";
        }

        // All devices of the store. Each pie response is matched against this list by dvccode.
        davList = (List<StoreDeviceModel>) intent.getSerializableExtra("data");
        Log.v("ZSC_davList==", davList.size() + "");

        ImageButton backBtn = findViewById(R.id.data_fanhui);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ZSC_", "点击了返回");
                DataActivity.this.finish();
            }
        });

        mPieChart = findViewById(R.id.mPieChart);
        lineChart = findViewById(R.id.lineChart);


        // 初始化 列表
        initAdapter(1);

        //  设置标题
        TextView storeNametv = findViewById(R.id.data_title);
        storeNametv.setText("数据统计");

        TextView store_name_tv = findViewById(R.id.storeName);
        store_name_tv.setText(storeName);

        //  设置日、周、月
        ri = findViewById(R.id.data_ri);
        zhou = findViewById(R.id.data_zhou);
        yue = findViewById(R.id.data_yue);

        ri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dimensionStatus must be set before the two requests because getTargetDay reads
                // it to compute starttime. Here 0 gives today as the start date, combined with
                // hourly type 1.
                dimensionStatus = 0;
                //  日 选中
                ri.setBackgroundColor(Color.parseColor("#4B7ED8"));
                zhou.setBackgroundColor(Color.parseColor("#E9F0FA"));
                yue.setBackgroundColor(Color.parseColor("#E9F0FA"));

                setData(1);  // 获取数据
                setLineData(dvccode, 1);  // 获取当前单个设备数据
            }
        });

        zhou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 gives a start date seven days back. Type 2 asks for daily (1d) rows for both
                // charts.
                dimensionStatus = 1;
                //  周 选中
                ri.setBackgroundColor(Color.parseColor("#E9F0FA"));
                zhou.setBackgroundColor(Color.parseColor("#4B7ED8"));
                yue.setBackgroundColor(Color.parseColor("#E9F0FA"));

                setData(2);  // 获取数据
                setLineData(dvccode, 2);  // 获取当前单个设备数据
            }
        });

        yue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2 gives a start date thirty days back. The report type is the same daily 2 as
                // for zhou, so only the date range differs.
                dimensionStatus = 2;
                //  月 选中
                ri.setBackgroundColor(Color.parseColor("#E9F0FA"));
                zhou.setBackgroundColor(Color.parseColor("#E9F0FA"));
                yue.setBackgroundColor(Color.parseColor("#4B7ED8"));

                setData(2);  // 获取数据
                setLineData(dvccode, 2);  // 获取当前单个设备数据
            }
        });

        // The charts are configured before the first request, so the response handlers only need
        // to attach data.
        initPieChart();
        initLineChart();

        //  获取饼图数据，参数为统计类型
        setData(1);

        //  获取设备列表 点击
        davTextView = findViewById(R.id.data_dav_TextView);
        // A plain click on davTextView opens this context menu through showContextMenu. The menu
        // is built in onCreateContextMenu from devArr.
        registerForContextMenu(davTextView);

        //  默认为数组的第一个设备
        StoreDeviceModel davmodel = davList.get(0);
        // The first device in davList is the initial line-chart device, and its code is the
        // dvccode passed to setLineData below.
        dvccode = davmodel.getDvccode();
        davTextView.setText(davmodel.getName());

        davTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                davTextView.showContextMenu();
            }
        });

        setLineData(dvccode, 1);   // 获取当前单个设备数据
    }

    /**
     *  获取查询日期
     */
    private String getTargetDay() {
        // Any dimensionStatus other than 0, 1 or 2 leaves day as an empty string. For example,
        // dimensionStatus 1 calls getPurposeDateWithDay(7).
        String day = "";
        if (dimensionStatus == 0) {
            day = getPurposeDateWithDay(0);
        } else if (dimensionStatus == 1) {
            day = getPurposeDateWithDay(7);
        } else if (dimensionStatus == 2) {
            day = getPurposeDateWithDay(30);
        }
        return day;
    }

    /**
     * 根据当前日期获得前 index 天的日期
     * @param index - 前几天，如 赛选前两月的数据，则 index = 62，  赛选前一月的数据，则 index = 31。
     */
    private String getPurposeDateWithDay(int index){
        String timerString = "";
        // Subtracts index days from now and formats the result as yyyy-MM-dd. Calendar.add rolls
        // over months and years, so index 30 early in a month gives a date in the previous month.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE,-index );
        Date time = calendar.getTime();
        timerString = format.format(time);
        return timerString;
    }

    /**
     *  设置饼图
     *  @param type - 1 按小时统计，其他按天统计
     */
    public void setData(int type) {

        // The previous device list and total are reset before the request is sent. Each response
        // resets and rebuilds both again, and the list shares are computed from its own total.
        devicesArr.clear();
        data = 0;
        // Both dates live in fields shared with setLineData, so whichever method ran last leaves
        // its values there. Each request copies them into its own map first.
        endtime = OkGoUtils.getToday();
        starttime = getTargetDay();
        Log.v("ZSC___获取店铺开始时间", starttime);
        Log.v("ZSC___获取店铺结束时间", endtime);

        // This local map shadows the map field. TreeMap keeps the parameters sorted by key, and
        // dataReport receives them in that order.
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("area", "");
        map.put("city", "");
        map.put("clientid", "YOUR_CLIENT_ID");
        map.put("dvccode", "");
        map.put("endtime", endtime);
        map.put("group", group);
        map.put("imei", OkGoUtils.getDeviceSN(this));
        map.put("merid", merid);
        map.put("q", q);
        map.put("province", province);
        // Type 1 asks for hourly (1h) buckets, and any other value asks for daily (1d) ones.
        if (type == 1){
            map.put("reporttype", "1h");
        } else {
            map.put("reporttype", "1d");
        }
        map.put("shopid", shopid);
        map.put("starttime", starttime);
        map.put("token", UserTool.getToken());
        map.put("view", view);

        // The response arrives asynchronously. The pie, the list and the menu depend on devicesArr
        // and data, so they are rebuilt inside onSuccess, not after this call returns.
        OkGoUtils.dataReport (mContext, map, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.v("ZSC____获取店铺数据成功", response.body());

                //  解析
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    Log.v("ZSC____获取数据", "成功++" + jsonObject.getInt("code"));
                    Log.v("ZSC____获取数据", "成功++" + jsonObject);

                    int code = jsonObject.getInt("code");
                    // Only code 0 counts as success. Any other code shows the server's msg and
                    // hides the pie chart.
                    if (code == 0) {
                        mPieChart.setVisibility(View.VISIBLE);
                        Log.v("ZSC____获取数据", "code++" + 0);
                        String  msg = jsonObject.getString("msg");
                        Log.v("ZSC____22222", msg + "");

                        // Without an info array, only msg is logged. devicesArr and data stay as
                        // they were cleared at request time, while the pie and list still show the
                        // previous response.
                        if (jsonObject.has("info")){
                            JSONArray array = jsonObject.getJSONArray("info");
                            Log.v("ZSC____获取到的数据", array.length() + "" + " " + array.toString());
                            devicesArr.clear();
                            data = 0;

                            //  组装数据
                            for (int i =0; i < davList.size(); i++) {
                                StoreDeviceModel davmodel = davList.get(i);
                                for (int j = 0; j < array.length(); j++) {

                                    // This local dvccode shadows the field, so matching here does
                                    // not change the device shown in the line chart.
                                    String dvccode = array.getJSONObject(j).getString("dvccode");
                                    if (dvccode.equals(davmodel.getDvccode())) {
                                        Log.v("ZSC____dvccode", j + " " + dvccode + " " + davmodel.getDvccode());
                                        //  进店人数
                                        String inusers = array.getJSONObject(j).getString("inusers");
                                        //  出店人数
                                        String outusers = array.getJSONObject(j).getString("outusers");

                                        // The counts are kept as strings from the JSON and parsed
                                        // to int later, both below for the pie and again in
                                        // initAdapter.
                                        DevicesData model = new DevicesData(davmodel.getMerid(), davmodel.getShopid(), davmodel.getDvcid(), davmodel.getDvccode(), davmodel.getDvmid(), davmodel.getName(), inusers, outusers);
                                        devicesArr.add(model);
                                    }
                                }
                            }

                            // 组装饼图数据
                            Log.v("ZSC____饼图数据个数", devicesArr.size() + "");

                            ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

                            for (int i = 0; i < devicesArr.size(); i++) {

                                DevicesData devicesData = (DevicesData) devicesArr.get(i);
                                // Each slice's value is in plus out, and this local int ri shadows
                                // the ri TextView field. Example: inusers 5 and outusers 3 give a
                                // slice of 8, which is added to data.
                                int ri = Integer.parseInt(devicesData.getInusers()) + Integer.parseInt(devicesData.getOutusers());
                                data = data + ri;

                                Log.v("ZSC____饼图数据", i + " " + devicesData.getInusers() + " " + devicesData.getName() + devicesData.getOutusers());
                                entries.add(new PieEntry(ri, devicesData.getName()));
                            }

                            Log.v("ZSC____饼图数据zongshu", data + " ");

                            // The legend sits outside the pie, at the top right, with one device
                            // per row.
                            Legend l = mPieChart.getLegend();
                            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
                            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
                            l.setOrientation(Legend.LegendOrientation.VERTICAL);
                            l.setDrawInside(false);
                            l.setXEntrySpace(7f);
                            l.setYEntrySpace(0f);
                            l.setYOffset(0f);

                            // entry label styling
                            mPieChart.setEntryLabelColor(Color.WHITE);
                            mPieChart.setEntryLabelTextSize(12f);

                            // Animates the slices in over 1400 ms each time a response is drawn.
                            mPieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
                            Log.v("ZSC____饼图数据entries", entries + " ");

                            // Resolves to the setData(ArrayList<PieEntry>) overload, which builds
                            // the PieData. initAdapter then reuses devicesArr and the total just
                            // computed, so it must run after the loop above.
                            setData(entries);  // 开始设置
                            // type is 1 or 2 here, so initAdapter always recreates the adapter and
                            // resizes the list.
                            initAdapter(type);  // 刷新列表
                        } else {
                            Log.v("ZSC_MSG", msg + "");
                        }

                    } else {
                        String  msg = jsonObject.getString("msg");
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        mPieChart.setVisibility(View.INVISIBLE);
                    }

                } catch (JSONException e) {
                    Log.v("ZSC____11111", "报错了++");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A failed request only logs the exception, and both the pie and the list stay
                // unchanged.
                super.onError(response);
                Log.v("ZSC----11", "失败++" + response.getException() ); //打印获取数据失败的信息
            }
        });
    }


    /**
     * 获取单个设备 数据
     * @param dvccode - 设备编号
     * @param type - 1 按小时统计，其他按天统计
     */
    public void setLineData (String dvccode, int type) {

        // Labels are cleared at request time and again when a successful response is parsed, so
        // labels from two responses are not mixed.
        xAxisArr.clear();
        Log.v("ZSC___获取店铺单个设备dvccode", dvccode);
        endtime = OkGoUtils.getToday();
        starttime = getTargetDay();
        Log.v("ZSC___获取店铺单个设备开始时间", starttime);
        Log.v("ZSC___获取店铺单个设备结束时间", endtime);

        // Unlike the pie request, this map carries only the device, the dates, the shop and the
        // credentials.
        TreeMap<String, String> map = new TreeMap<String, String>();

        map.put("dvccode", dvccode);
        map.put("endtime", endtime);
        map.put("imei", OkGoUtils.getDeviceSN(this));
        map.put("merid", merid);
        if (type == 1){
            map.put("reporttype", "1h");
        } else {
            map.put("reporttype", "1d");
        }

        map.put("shopid", shopid);
        map.put("starttime", starttime);
        map.put("token", UserTool.getToken());

        OkGoUtils.dataReport (mContext, map, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.v("ZSC____获取单个设备数据成功", response.body());

                //  解析
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    Log.v("ZSC____获取单个设备数据", "成功++" + jsonObject.getInt("code"));

                    int code = jsonObject.getInt("code");
                    // On code 0 the chart becomes visible even if info is absent. In that case
                    // only msg is logged and the old line data stays.
                    if (code == 0) {
                        lineChart.setVisibility(View.VISIBLE);
                        if (jsonObject.has("info")){
                            JSONArray info = jsonObject.getJSONArray("info");

                            // Only the first element of info is read. An empty info array makes
                            // getJSONObject throw JSONException, which is caught below and hides
                            // the chart, so no previous device's data stays under the new name.
                            JSONObject dataObject = info.getJSONObject(0);

                            // Each element of data is one time bucket. Its array index j becomes
                            // the entry's x value, and its label goes into xAxisArr at the same
                            // index.
                            JSONArray array = dataObject.getJSONArray("data");

                            List<Entry> valsComp1 = new ArrayList<Entry>();

                            Log.v("ZSC____获取设备数据  === ", array.length()+"");

                            xAxisArr.clear();

                            //  组装数据
                            for (int j = 0; j < array.length(); j++) {

                                JSONObject obj = array.getJSONObject(j);
                                Log.v("ZSC____获取设备数据  === ", "obj ==" + obj);

                                // The values of ttlday and ttltime are discarded, but getString
                                // still throws JSONException when either key is absent, which
                                // hides the chart.
                                obj.getString("ttlday");
                                obj.getString("ttltime");

                                //  进店人数
                                String inusers = obj.getInt("inusers") + "";
                                //  出店人数
                                String outusers = obj.getInt("outusers") + "";

                                String label = obj.getString("label");

                                xAxisArr.add(label);
                                Log.v("ZSC____获取设备数据  === ", "obj ==1111");
                                int ri = Integer.parseInt(inusers) + Integer.parseInt(outusers);
                                Log.v("ZSC____获取设备数据  === ", "obj ==222");

                                // Example: in 4 and out 6 at index 2 give Entry(2, 10), whose
                                // label is xAxisArr.get(2).
                                valsComp1.add(new Entry(j, ri));
                                Log.v("ZSC____获取设备数据  === ", "obj ==3333");
                            }

                            Log.v("ZSC____=== valsComp", valsComp1.size() + "");
                            // A single bucket gets an extra point at x = 2, y = 0, so the data set
                            // holds two entries. The formatter returns an empty label for x = 2
                            // because xAxisArr then holds only one label.
                            if (array.length() == 1){
                                valsComp1.add(new Entry(2, 0));
                            }

                            // The chart settings are applied again before the new data set is
                            // attached.
                            initLineChart();
                            setLineChartData(valsComp1);
                        } else {
                            String  msg = jsonObject.getString("msg");
                            Log.v("ZSC_MSG", msg + "");
                        }

                    } else {
                        String  msg = jsonObject.getString("msg");
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        lineChart.setVisibility(View.INVISIBLE);
                    }

                } catch (JSONException e) {
                    Log.v("ZSC____11111", "单个设备报错了++");
                    e.printStackTrace();
                    lineChart.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.v("ZSC----11", "单个设备失败++" + response.getException() ); //打印获取数据失败的信息
            }
        });
    }



    /**
     *  创建列表
     * @param type - 1、2、3 重新创建列表，其他只刷新数据
     */
    private void initAdapter(int type) {

        // Both lists are cleared and refilled from devicesArr, so list rows, menu items and
        // devicesArr share one index order.
        dataArray.clear();
        devArr.clear();

        Log.v("ZSC____dataAdapter", "开始了" + devicesArr.size());

        for (int i = 0; i < devicesArr.size(); i++) {
            DevicesData devicesData = (DevicesData) devicesArr.get(i);
            int ri = Integer.parseInt(devicesData.getInusers()) + Integer.parseInt(devicesData.getOutusers());

            // The percent format follows the default locale and always shows at least two fraction
            // digits.
            NumberFormat percent = NumberFormat.getPercentInstance();
            percent.setMinimumFractionDigits(2);
            // The float cast keeps the share from truncating to 0 under integer division. For
            // example, ri = 3 and data = 12 give 0.25, which the percent format with two fraction
            // digits prints as "25.00%". A total of 0 gives every device "0.00%".
            String zhanbi = percent.format(data == 0 ? 0 : (float) ri / data );

            Log.v("ZSC____dataAdapter", "modelNuber=" + ri+ "data"+ data +"zhanbi" + zhanbi);

            // Each row also carries the overall total data next to its own count and share.
            dataArray.add(new DataModel(devicesData.getName(), ri + "", zhanbi, data));

            //  设备名称，用于菜单
            devArr.add(devicesData.getName());

        }

        Log.v("ZSC____dataAdapter", dataArray.size() + "");

        //   更新数据
        if(type == 1 || type == 2 || type == 3){
            // A type of 1, 2 or 3 rebuilds the adapter and recomputes the heights. Any other value
            // only hands the new rows to the existing adapter, which must then already exist.
            swipeMenuRecyclerView = findViewById(R.id.recycler_data);

            //  当前像素密度
            float scale = mContext.getResources().getDisplayMetrics().density;
            Log.v("ZSC____scale", scale + "");
            //  根据数组长度 设置动态数组长度范围
            int imageHeiht = (int) (dataArray.size() * (50 * scale + 0.5f));

            Log.v("ZSC____imageHeiht", imageHeiht + "");

            swipeRefreshLayout = findViewById(R.id.data_swipeRefreshLayout);

            //  按列表高度设置控件高度
            swipeMenuRecyclerView.getLayoutParams().height = imageHeiht;
            // The refresh layout gets 20 px more than the list it wraps.
            swipeRefreshLayout.getLayoutParams().height = imageHeiht + 20;

            data_LinearLayout = findViewById(R.id.data_LinearLayout);

            // 285 dp covers the fixed part above the list. At density 2.0 that is 570 px, and with
            // 4 rows the outer layout becomes 570 + 402 + 20 = 992 px.
            int toucuHeih = (int)(285 * scale + 0.5f);
            Log.v("ZSC____Height", toucuHeih + "");

            data_LinearLayout.getLayoutParams().height = toucuHeih + imageHeiht + 20;

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);

            // 设置布局管理器，结束加载更多
            swipeMenuRecyclerView.setLayoutManager(layoutManager);
            swipeMenuRecyclerView.loadMoreFinish(false, true);

            // A new adapter is created over dataArray on every rebuild. Its item click listener is
            // empty, so tapping a row does nothing.
            dataAdapter = new DataAdapter(mContext, dataArray);
            dataAdapter.setmOnItemClickListener(new DataAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int groupPosition, int childPosition, int x, int y) {
                }
            });

            swipeMenuRecyclerView.setAdapter(dataAdapter);

        } else {

            // Gives the refreshed rows to the existing adapter without changing any heights.
            dataAdapter.setData(dataArray);
        }
    }
    /*
     *  设置饼图
     */
    private void initPieChart() {

        // With setUsePercentValues(true), each slice shows its share of the sum of all slices, and
        // PercentFormatter prints it with a percent sign. Example: slices 8 and 24 show 25 % and
        // 75 %.
        mPieChart = findViewById(R.id.mPieChart);
        mPieChart.setUsePercentValues(true);
        mPieChart.getDescription().setEnabled(false);
        mPieChart.setExtraOffsets(5, 10, 20, 5);

        mPieChart.setDragDecelerationFrictionCoef(0.95f);

        mPieChart.setDrawHoleEnabled(true);
        mPieChart.setHoleColor(Color.WHITE);

        mPieChart.setTransparentCircleColor(Color.WHITE);
        mPieChart.setTransparentCircleAlpha(110);

        // The hole takes 30 percent of the radius, and the transparent ring reaches the full
        // radius.
        mPieChart.setHoleRadius(30f);
        mPieChart.setTransparentCircleRadius(100f);

        mPieChart.setDrawCenterText(true);

        mPieChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mPieChart.setRotationEnabled(true);
        mPieChart.setHighlightPerTapEnabled(true);

        mPieChart.setOnChartValueSelectedListener(this);
    }

    /**
     * A fresh PieDataSet is built on each call, so slices from an earlier response are replaced,
     * not merged.
     */
    private void setData(ArrayList<PieEntry> entries) {
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        //   设置 颜色
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);

        mPieChart.setData(data);

        // undo all highlights
        mPieChart.highlightValues(null);

        // 刷新
        Log.v("ZSC____", "刷新 饼图  == " + devicesArr.size() );
        mPieChart.invalidate();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {   //选中的时候
    }

    @Override
    public void onNothingSelected() {

    }

    private void initLineChart() {

        // Called once from onCreate and again before each successful line response, so these
        // settings are applied each time. setLineChartData then overrides some of the axis
        // settings.
        lineChart.setOnChartValueSelectedListener(this);
        lineChart.setDrawGridBackground(false);

        lineChart.getDescription().setEnabled(false);

        //      允许拖拽和触摸
        lineChart.setDragEnabled(true);
        lineChart.setTouchEnabled(true);

        //  设置拖动时是否有惯性
        lineChart.setDragDecelerationFrictionCoef(0.9f);

//        允许横向拖拽
        lineChart.setDragEnabled(true);
        //  允许缩放
        lineChart.setScaleEnabled(true);
//        拖拽时是否高亮
        lineChart.setHighlightPerDragEnabled(true);
//        禁止双指同时缩放X、Y轴
        lineChart.setPinchZoom(false);

//        图表宽度的四分之一
        float ratio = (float)lineChart.getWidth()/4f;
        // In the onCreate call the view has not been laid out yet, so getWidth returns 0 there and
        // ratio is 0.
        Log.e("ZSC____ratio----", ratio + "");
        //        缩放坐标轴
        lineChart.zoom(0,0,ratio,0);

        lineChart.getAxisLeft().setMinWidth(50);

        // 设置背景颜色

        lineChart.setBackgroundColor(Color.WHITE);


//初始化X轴

        xAxis = lineChart.getXAxis();
        //设置X轴的位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 设置X轴 竖线绘制
        xAxis.setDrawGridLines(false);

        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount (5);
        xAxis.setDrawGridLines(false);


        //设置左侧Y 轴，Y轴默认有两个，分别位于左侧和右侧
        YAxis leftAxis = lineChart.getAxisLeft();
        // Left-axis labels step by at least 50 and start at 0.
        leftAxis.setGranularity(50f);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(10);
        leftAxis.setAxisMinimum(0f);

        //设置右侧Y 轴
        YAxis rightAxis = lineChart.getAxisRight();
        // The right axis is enabled here but disabled again in setLineChartData, so it shows only
        // until the first line data arrives.
        rightAxis.setEnabled(true);

        //获取此图表的图例
        Legend l = lineChart.getLegend();

        //显示图例
        l.setEnabled(true);

    }

    /**
     * Wraps the entries in one LineDataSet and replaces the chart's data. xAxisArr must already
     * hold the matching labels, because the formatter set here reads it.
     */
    private void setLineChartData(List<Entry> lineEntries) {
        // 定义数据集
        LineDataSet dataSet = new LineDataSet(lineEntries, "");

        dataSet.setColor(getResources().getColor(R.color.light_blue));
        dataSet.setDrawCircles(true);
        dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        //设置填充
        dataSet.setDrawFilled(true);
        dataSet.setDrawValues(true);  // 设置值可见

        xAxis = lineChart.getXAxis();
        //设置X轴的位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 设置X轴 竖线绘制
        xAxis.setDrawGridLines(false);

        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(2f);

        xAxis.setGranularityEnabled(false);

        //设置标签的个数
        xAxis.setLabelCount(4, false);
        //设置坐标标线宽度
        xAxis.setAxisLineWidth(1f);

        // Granularity is set several times in this method, and this last call with 1 is the value
        // that remains.
        xAxis.setGranularity(1f);
        xAxis.setAxisMinimum  (0);

        //设置左侧Y 轴，Y轴默认有两个，分别位于左侧和右侧
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(10);
        leftAxis.setAxisMinimum(0f);

        //设置右侧Y 轴
        YAxis rightAxis = lineChart.getAxisRight();
        // Disabling the right axis leaves only the left axis for the counts.
        rightAxis.setEnabled(false);
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);
        LineData data=new LineData(dataSets);
        lineChart.setData(data);
        lineChart.animateX(500);
        lineChart.getLegend().setEnabled(false);


        // The formatter turns an x value into a label index by truncation. Values past the end of
        // xAxisArr, including the padding point at x = 2 for a single bucket, get an empty label.
        // Example: xAxisArr [a, b, c] and value 1.0 give b.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                Log.v("ZSC____xAxisArr----",value +"");
                Log.v("ZSC____xAxisArr----", axis + "");

                if (xAxisArr.size() == 0) {
                    return "";
                }

                if (xAxisArr.size() <= (int)value) {
                    return "";
                }

                String label = xAxisArr.get((int)value).toString();
                Log.v("ZSC____xAxisArr", (int)value + xAxisArr.get((int)value).toString());

                return label;
            }
        });

        lineChart.invalidate();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Adds one item per device name, with the item id set to the index into devArr and
        // devicesArr. An empty devArr, as before the first pie response, gives an empty menu.
        for (int i = 0; i < devArr.size(); i++){
            menu.add(1, i, 0, (String) devArr.get(i));
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected (MenuItem item) {

        // The item id is used as an index into both devArr and devicesArr, which initAdapter fills
        // in the same order.
        davTextView.setText((String) devArr.get(item.getItemId()));
        //  获取设备编号
        DevicesData model = (DevicesData) devicesArr.get(item.getItemId());
        dvccode = model.getDvccode();

        // Maps dimensionStatus back to a report type the same way the buttons do: 0 gives hourly
        // 1, while 1 and 2 give daily 2.
        setLineData(dvccode, dimensionStatus == 0 ? 1 : 2);

        return super.onContextItemSelected(item);
    }
}
