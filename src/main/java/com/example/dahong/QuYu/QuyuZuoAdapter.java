/*
 * Adapter for the left-hand province list. It is built like QuyuYouAdapter: one group with no
 * header or footer, and rows taken from a private copy of the given list. Each row shows the
 * province name, with a white background when its state is true and light grey #f0f0f0 otherwise.
 */
package com.example.dahong.QuYu;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.example.dahong.R;

import java.util.ArrayList;
import java.util.List;

public class QuyuZuoAdapter extends GroupedRecyclerViewAdapter {

    private List<QuyuYouModel> mGroups = new ArrayList<QuyuYouModel>() {


    };

    public QuyuZuoAdapter(Context context, List<QuyuYouModel> groups) {
        super(context);

        mGroups.clear();
        mGroups.addAll(groups);

    }

    /**
     * Replaces the copy and redraws the list; QuyuActivity calls it after moving the selection so
     * the backgrounds update.
     */
    public void setData(List<QuyuYouModel> groups) {
        mGroups.clear();
        mGroups.addAll(groups);

        notifyDataChanged();
    }

    @Override
    public int getGroupCount() {
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mGroups == null ? 0 : mGroups.size();

    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return false;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return 0;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.quyu_zuo_item;
    }


    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        //获取资源后设置资源
        TextView local = holder.get(R.id.quyu_zuo);


        QuyuYouModel q = mGroups.get(childPosition);

        local.setText(q.getName());

        // getState returns a Boolean, and a null value would throw when unboxed here, so each
        // model needs a non-null state.
        if (q.getState()) {
            local.setBackgroundColor(Color.WHITE);
        } else {
            local.setBackgroundColor(Color.parseColor("#f0f0f0"));
        }

    }

}
