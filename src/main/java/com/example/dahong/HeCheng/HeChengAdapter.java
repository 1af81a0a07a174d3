/*
 * Feeds a grouped RecyclerView with exactly one group: a header titled "选择音效" followed by one
 * child row per HeChengModel. Each row shows the model's name and a selected or unselected icon,
 * chosen by getState. setData swaps in the whole list and calls notifyDataChanged so the rows are
 * bound again.
 */
package com.example.dahong.HeCheng;

import android.content.Context;
import android.widget.ImageView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.example.dahong.R;

import java.util.ArrayList;
import java.util.List;

public class HeChengAdapter extends GroupedRecyclerViewAdapter {
    public List<HeChengModel> mGroups;

    /**
     * Copies the given models into a list the adapter owns, so later changes to the caller's list
     * do not appear until setData is called.
     */
    public HeChengAdapter(Context context,List<HeChengModel> groups) {
        super(context);
        mGroups = new ArrayList<HeChengModel>() {
        };
        mGroups.clear();
        mGroups.addAll(groups);

    }


    public void setData(List<HeChengModel> groups){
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
        return mGroups.size();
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
        // The view type is itself a layout id. getChildViewType returns R.layout.hecheng_item2,
        // and that value comes back here as the layout to inflate.
        return viewType;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder baseViewHolder, int groupPosition) {
        baseViewHolder.setText(R.id.add_device_title, "选择音效");

    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder baseViewHolder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        // childPosition indexes mGroups directly. This works because getGroupCount is 1, so every
        // child belongs to group 0.
        HeChengModel model = mGroups.get(childPosition);

        baseViewHolder.setText(R.id.hecheng_name, model.getName());


        ImageView img = baseViewHolder.get(R.id.hecheng_img);
        if (model.getState()) {
            img.setImageResource(R.drawable.xz);
        } else {
            img.setImageResource(R.drawable.wxz);
        }
    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        return R.layout.hecheng_item2;
    }
}
