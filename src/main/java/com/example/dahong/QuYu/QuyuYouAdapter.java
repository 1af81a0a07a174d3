/*
 * Adapter for the right-hand city list: one group with no header or footer, and one child row per
 * QuyuYouModel, showing its name and a tick or blank image from its state. The constructor and
 * setData copy the given list into mGroups. Later additions to the caller's list are not seen
 * until setData is called again, but a change to a model's state shows at the next bind.
 */
package com.example.dahong.QuYu;

import android.content.Context;
import android.widget.ImageView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.example.dahong.R;

import java.util.ArrayList;
import java.util.List;

public class QuyuYouAdapter extends GroupedRecyclerViewAdapter {

    private List<QuyuYouModel> mGroups = new ArrayList<QuyuYouModel>() {


    };

    public QuyuYouAdapter(Context context, List<QuyuYouModel> groups) {
        super(context);

        mGroups.clear();
        mGroups.addAll(groups);

    }

    public void setData(List<QuyuYouModel> group) {
        mGroups.clear();
        mGroups.addAll(group);
        notifyDataChanged();
    }

    @Override
    public int getGroupCount() {
        // With a single group, childPosition is also the index into mGroups.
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
        return R.layout.quyu_you_item;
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
        QuyuYouModel local = mGroups.get(childPosition);


        holder.setText(R.id.quyu_you_name, local.getName());

        ImageView img = holder.get(R.id.quyu_you_img);
        if (local.getState()) {
            img.setImageResource(R.drawable.duigou);
        } else {
            img.setImageResource(R.drawable.di);
        }

    }

}
