/*
 * Screen that lists devices in two titled groups. initGroups fills the groups list, which is then
 * handed to AddDeviceAdapter to feed a vertical RecyclerView. Tapping any device row opens
 * DeviceSetActivity, and the back button finishes the screen. Like the other BassActivity screens,
 * it registers a BLETool disconnect listener that returns to NewHomeActivity with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.example.dahong.adddevice;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.example.dahong.Bluetooth.BleDuankaiCellBake;
import com.example.dahong.DeviceSet.DeviceSetActivity;
import com.example.dahong.NewHome.NewHomeActivity;
import com.example.dahong.R;
import com.example.dahong.base.BassActivity;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceActivity extends BassActivity {
    /**
     * Outer list of device groups in display order: index 0 is 我的设备 and index 1 is 其他设备.
     */
    private List<AddDeviceGroupModel> groups = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
        //返回键
        ImageButton fanhui = findViewById(R.id.fanhui_add);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ZSC_", "点击了返回");
                finish();
            }
        });


        // Must run before the adapter is built, because the adapter's constructor copies this
        // list; groups added afterwards would not be displayed without setData.
        initGroups();
        RecyclerView recyclerView = findViewById(R.id.recycler_add_device);
        // LinearLayoutManager defaults to vertical, so the headers and device rows are stacked in
        // one column.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        AddDeviceAdapter adapter = new AddDeviceAdapter(this,groups);
        recyclerView.setAdapter(adapter);

        // 设置Item点击监听
        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                // Both positions count within the groups, not across the whole list: the second
                // device under the second header logs group 1, row 1.
                Log.v("点击了","第"+ groupPosition+"组"+"第"+childPosition+"行");
                // Every child row opens the same screen, and the intent carries no extras, so
                // DeviceSetActivity cannot tell from it which device was tapped.
                Intent intent = new Intent();//创建Intent对象
                intent.setClass(AddDeviceActivity.this, DeviceSetActivity.class);
                startActivity(intent);
            }
        });



        // BassActivity.onDestroy restores the listener that was active before this one, unless a
        // later screen has replaced it.
        setDuankaiCellBake(new BleDuankaiCellBake() {
            @Override
            public void lianjieduankai() {
                Intent intent = new Intent(AddDeviceActivity.this, NewHomeActivity.class);
                Log.v("ZSC__" , "连接设备已断开 2");
                // 设置 FLAG_ACTIVITY_CLEAR_TOP，回到首页时清除其上的 Activity
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Log.v("ZSC__" , "连接设备已断开 3");
                startActivity(intent);
                Log.v("ZSC__" , "连接设备已断开 4");
            }
        });
    }

    /**
     * Devices in the first group use the two-argument constructor with state true. Those in the
     * second group use the one-argument constructor, which sets state to false. The adapter shows
     * only names, so state is not visible on this screen.
     */
    private void initGroups() {
        List<AddDeviceModel> data1 = new ArrayList<>();
        data1.add(new AddDeviceModel("正门门铃",true));
        data1.add(new AddDeviceModel("侧门门铃",true));

        AddDeviceGroupModel group1 = new AddDeviceGroupModel(data1,"我的设备");
        groups.add(group1);

        List<AddDeviceModel> data2 = new ArrayList<>();
        data2.add(new AddDeviceModel("DARHO-H409"));
        data2.add(new AddDeviceModel("DARHO-H306"));
        AddDeviceGroupModel group2 = new AddDeviceGroupModel(data2,"其他设备");
        groups.add(group2);
    }
}
