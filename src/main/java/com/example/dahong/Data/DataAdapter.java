/*
 * RecyclerView adapter built on GroupedRecyclerViewAdapter that shows DataModel rows as the
 * children of a single group with no header or footer. It keeps its own list, which the
 * constructor fills and setData replaces before refreshing the view. Each bound row shows the name
 * and share text, plus a ProgressBar whose maximum is the model's data and whose progress is its
 * number.
 */
package com.example.dahong.Data;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.example.dahong.R;

import java.util.ArrayList;
import java.util.List;

public class DataAdapter extends GroupedRecyclerViewAdapter {

    private List<DataModel> mGroups = new ArrayList<DataModel>() {
    };

    //设置点击事件监听器
    public interface OnItemClickListener {

        void onItemClick(View view, int groupPosition, int childPosition, int x, int y);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {

        this.mOnItemClickListener = onItemClickListener;
    }


    public DataAdapter(Context mContext, List<DataModel> groups) {
        super(mContext);

        // Copies the elements instead of keeping the caller's list, so later edits to that list
        // are not shown until setData is called.
        mGroups.clear();
        mGroups.addAll(groups);
    }

    public void setData(List<DataModel> groups) {

        mGroups.clear();
        mGroups.addAll(groups);

        notifyDataChanged();
    }

    @Override
    public int getGroupCount() {
        // All rows sit in one group, so childPosition indexes mGroups directly in
        // onBindChildViewHolder.
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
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
        return 0;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        Log.v("ZSC___返回布局",viewType + "");
        return R.layout.activity_data_item;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }


    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        DataModel dataModel = mGroups.get(childPosition);
        Log.v("ZSC____dataAdapter", dataModel .getName()+" "+dataModel .getNumber()+dataModel.getZhanbi()+"%");
        holder.setText(R.id.data_item_name, dataModel.getName());
        holder.setText(R.id.data_item_zanbi, dataModel.getZhanbi());

        ProgressBar progressBar = holder.get(R.id.data_item_ProgressBar);
        progressBar.setMax(dataModel.getData());
        // number must be a decimal integer string, or Integer.parseInt throws; for example, data
        // 200 and number "50" give a bar one quarter full.
        progressBar.setProgress(Integer.parseInt(dataModel.getNumber()));

    }



    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        // Each position is reported as its own view type, yet getChildLayout returns the same
        // layout for every type.
        return childPosition;
    }
}
