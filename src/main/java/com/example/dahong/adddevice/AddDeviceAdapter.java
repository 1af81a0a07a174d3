/*
 * Adapts a list of AddDeviceGroupModel to GroupedRecyclerViewAdapter. Each group gives one header
 * row showing its title, followed by one row per AddDeviceModel showing its name, and there are no
 * footers. The constructor and setData both copy the outer list into mGroups, while the inner
 * device lists stay shared with the callers.
 */
package com.example.dahong.adddevice;

import android.content.Context;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.example.dahong.R;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceAdapter extends GroupedRecyclerViewAdapter {

    /**
     * This is the adapter's own copy of the outer list, so clearing or reordering the caller's
     * list does not change it; each group's device list is still the caller's object.
     */
    private List<AddDeviceGroupModel> mGroups = new ArrayList<AddDeviceGroupModel>(){};

    public AddDeviceAdapter(Context context, List<AddDeviceGroupModel> groups) {
        super(context);
        mGroups.clear();
        mGroups.addAll(groups);
    }

    public void setData(List<AddDeviceGroupModel> group) {
        mGroups.clear();
        mGroups.addAll(group);
        // Refreshes every row after the swap: for example, two groups of two devices each become 2
        // headers plus 4 device rows.
        notifyDataChanged();
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<AddDeviceModel> children = mGroups.get(groupPosition).getDataList();
        // A group built with a null list shows only its header.
        return children == null ? 0 : children.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.add_device_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.add_device_item;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        holder.setText(R.id.add_device_title, mGroups.get(groupPosition).getHeadTitle());
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Only the name is bound; the model's state flag is not shown.
        holder.setText(R.id.add_device_name, mGroups.get(groupPosition).getDataList().get(childPosition).getName());
    }
}
