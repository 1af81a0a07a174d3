/*
 * Lists the SSIDs from the Wi-Fi scan results in a grid and lets the user pick one. onCreate wires
 * the back button and the grid's click handler. init then switches Wi-Fi on if it is off, reads
 * the scan results once and fills wifiNameArray, which backs the grid's adapter. Tapping a cell
 * stores that position's SSID under the "wifi_name" key through SharedHelper and closes the
 * screen. MyAdapter is a second adapter that renders ScanResult objects directly.
 */
package com.example.dahong.DeviceSet.PeiWang;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.dahong.R;
import com.example.dahong.Tool.SharedHelper;
import com.example.dahong.base.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class WifilistActivity extends AppCompatActivity {
    static final String TAG = "ZSC___" + WifilistActivity.class.getSimpleName();
    private WifiManager wifiManager;
    List<ScanResult> list;
    GridView wifi_list;
    /**
     * Holds one SSID per scan result, in the order getScanResults gives them, so a grid position
     * is also an index into this list. Entries are only ever added.
     */
    private ArrayList<String> wifiNameArray = new ArrayList<>();
    /**
     * Stays null when the scan gave no results, because init builds it only in the non-empty
     * branch.
     */
    private MyBaseAdapter<String> adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifilist);
        Log.e("ZSC__", " " + getClass().getSimpleName());
        ImageButton fanhui = findViewById(R.id.wifi_list_fanhui);


        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ZSC_", "点击了返回");
                finish();
            }
        });

///////////////////wifi 的使用
        Log.v(TAG, "wifi控制");
        Log.v(TAG, "wifi控制");
        wifi_list = findViewById(R.id.wifi_list);

        // The click position indexes wifiNameArray directly, which holds because the adapter is
        // built from that same list. With no results no adapter is set, so there is no cell to
        // click.
        wifi_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.v("ZSC___", "position===" + position);
                SharedHelper.save(WifilistActivity.this, "wifi_name", wifiNameArray.get(position));
                Log.v("ZSC___", "wifi_name===" + SharedHelper.read(WifilistActivity.this, "wifi_name"));
                Log.v("ZSC___", "wifi_name===" + wifiNameArray.get(position));
                WifilistActivity.this.finish();

            }
        });
        init();

    }

    /**
     * Called once, at the end of onCreate, after the click listener exists. Wi-Fi is enabled
     * before results are read, but no scan is started here, so the grid shows whatever results the
     * system already holds at that moment.
     */
    private void init() {
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        openWifi();


        // A null or empty result means no scan data is available, as when Wi-Fi is off. The toast
        // is the only feedback, and the grid gets no adapter.
        list = wifiManager.getScanResults();
        if (list == null || list.isEmpty()) {
            Toast.makeText(this, "wifi未打开！", Toast.LENGTH_LONG).show();
        } else {

            for (int i = 0; i < list.size(); i++) {
                ScanResult item = list.get(i);
                // SSIDs are added as given, so two access points that share an SSID give two
                // identical cells.
                wifiNameArray.add(item.SSID);


                Log.e("ZSC__", item.SSID);
            }
            // Each cell shows one SSID in R.id.textView of the item_wifi_list layout.
            adapter = new MyBaseAdapter<String>(wifiNameArray,R.layout.item_wifi_list) {
                @Override
                public void bindView(ViewHolder holder, String s) {
                    holder.setText(R.id.textView,s);
                }
            };
            wifi_list.setAdapter(adapter);

        }
    }

    private void openWifi() {//如果wifi 是关闭状态则直接打开
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }


    /**
     * Adapter over raw ScanResult objects. getItem and getItemId both return the position, not the
     * ScanResult. getView inflates a new row on every call without using convertView, and logs
     * each SSID it shows.
     */
    public class MyAdapter extends BaseAdapter {
        List<ScanResult> list;
        LayoutInflater inflater;

        public MyAdapter(Context context, List<ScanResult> list) {
            this.inflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            view = inflater.inflate(R.layout.item_wifi_list, null);
            ScanResult item = list.get(position);
            TextView ssidView = view.findViewById(R.id.textView);

            ssidView.setText(item.SSID);
            Log.e("ZSC__", item.SSID);
            return view;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "onPause--------------1111111----");
    }
}
