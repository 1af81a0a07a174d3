/*
 * Shows a one-group list of messages with a back button. onCreate fills the data list through
 * initMessages, then builds XXLBAdapter over it and logs the group and row of any tapped child.
 */
package com.example.dahong.XXLB;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.example.dahong.R;

import java.util.ArrayList;
import java.util.List;

public class XXLBActivity extends AppCompatActivity {

    private List<XXLBModel> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xxlb);

        ImageButton fanhui = findViewById(R.id.fanhui_ldxx);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ZSC_","点击了返回");
                finish();
            }
        });


        // Must run before the adapter is built, because XXLBAdapter copies the list in its
        // constructor and later additions to data would not show.
        initMessages();






       RecyclerView recyclerView = findViewById(R.id.recycler_ldxx);
       recyclerView.setLayoutManager(new LinearLayoutManager(this));
        XXLBAdapter adapter = new XXLBAdapter(this, data);
        recyclerView.setAdapter(adapter);

    //点击事件
        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                 // groupPosition is always 0 here, since the adapter reports a single group.
                 Log.v("点击了", "第"+groupPosition+"组第"+childPosition+"行");
            }
        });
    }


    private void initMessages() {

        // The same model instance is added twice, so the list shows two identical rows.
        XXLBModel xxlbModel = new XXLBModel("7-ELEVEN金桥店","有人进去","");

        data.add(xxlbModel);
        data.add(xxlbModel);

    }
}
