/*
 * Adapts a flat list of XXLBModel items to GroupedRecyclerViewAdapter as one group with no header
 * or footer, each item becoming a child row. The constructor and setData both copy the given list
 * into mGroups, so later changes to the caller's list do not reach the adapter. setData then calls
 * notifyDataChanged so the view redraws.
 */
package com.example.dahong.XXLB;

import android.content.Context;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.example.dahong.R;

import java.util.ArrayList;
import java.util.List;

public class XXLBAdapter extends GroupedRecyclerViewAdapter {

    private List<XXLBModel> mGroups = new ArrayList<XXLBModel>(){};

    public XXLBAdapter(Context context,List<XXLBModel> data) {
        super(context);
        mGroups.clear();
        mGroups.addAll(data);
    }

    public void setData(List<XXLBModel> data){
        mGroups.clear();
        mGroups.addAll(data);
        notifyDataChanged();
    }

    @Override
    public int getGroupCount() {
        // Fixed at one group, so the children count is the whole list size; two models, for
        // example, give one group of two rows.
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
        // The view type is itself the layout id returned by getChildViewType, so it is passed back
        // unchanged.
        return viewType;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        return R.layout.ldxx_item;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // 只有一组，每一行对应列表中的一项
        XXLBModel item = mGroups.get(childPosition);

        // Each row fills only the title and subtitle text views from its model.
        holder.setText(R.id.textView_ldxx_name, item.getTitle());
        holder.setText(R.id.textView_ldxx_sub_titel, item.getSubTitle());

    }
}
