/*
 * Drives a GroupedRecyclerViewAdapter with one group and no header or footer, so the grouped
 * structure becomes a single flat list of PlanSetModel rows. Each row uses the plan_set_item
 * layout and shows the item's title with a fixed image. setData replaces the list and refreshes
 * the view.
 */
package com.example.dahong.PlanSet;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.example.dahong.R;

import java.util.ArrayList;
import java.util.List;

public  class  PlanSetAdapter extends GroupedRecyclerViewAdapter {


   public List<PlanSetModel> mGroups;
    public PlanSetAdapter(Context context, List<PlanSetModel> mGroups) {
        super(context);

        // The caller's list is copied, so later changes to it appear only after setData is called.
        this.mGroups = new ArrayList<PlanSetModel>(){};
        this.mGroups.clear();
        this.mGroups.addAll(mGroups);
    }

    public void setData(List<PlanSetModel> mGroups){
        this.mGroups.clear() ;
        this.mGroups.addAll(mGroups);
        notifyDataChanged();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Ignores groupPosition because getGroupCount is 1, which makes every item of mGroups a
        // child of that one group.
        return mGroups.size();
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
        // The header and footer layouts are 0 because hasHeader and hasFooter return false.
        return 0;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getGroupCount() {
        return 1;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        holder.setText(R.id.add_device_title,"铃声");
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        return R.layout.plan_set_item;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

        // childPosition indexes mGroups directly, which works only while there is a single group.
        PlanSetModel dataBean = mGroups.get(childPosition);

        Log.v("ZSC____展示","数据=长度  == "+dataBean.getTitle());
        holder.setText(R.id.plan_set_name, dataBean.getTitle());
        ((ImageView) holder.get(R.id.plan_set_img)).setImageResource(R.drawable.you);

    }


    // the child view type is the layout id
    @Override
    public int getChildLayout(int viewType) {
        return viewType;
    }


}
