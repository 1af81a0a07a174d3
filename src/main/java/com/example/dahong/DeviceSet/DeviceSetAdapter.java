/*
 * Shows a grouped list with a header and no footer, where each child row displays a setting's
 * decoded name, title, time and a two-state icon. The adapter copies the group models into its own
 * list, which the library's callbacks read to count and bind rows. Only the first group is ever
 * shown. Taps on a row's delete button or state icon go to one listener callback, which is told
 * which control was tapped.
 */
package com.example.dahong.DeviceSet;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.example.dahong.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class DeviceSetAdapter extends GroupedRecyclerViewAdapter {
    private List<DeviceSetGroupModel> mGroups = new ArrayList<DeviceSetGroupModel>() {};
    private OnItemClickListener mOnItemClickListener;

    /**
     * Copies the given groups into the adapter's own list, so later changes to the caller's list
     * are not shown until setData is called.
     */
    public DeviceSetAdapter(Context context, List<DeviceSetGroupModel> mGroups) {
        super(context);
        this.mGroups.clear();
        this.mGroups.addAll(mGroups);
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Replaces all groups and asks the library to redraw every row, since positions and counts may
     * all change.
     */
    public void setData(List<DeviceSetGroupModel> mGroups) {
        this.mGroups.clear();
        this.mGroups.addAll(mGroups);
        notifyDataChanged();
    }

    @Override
    public int getGroupCount() {
        // A fixed count of one means only mGroups.get(0) is drawn, however many groups are
        // supplied.
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Guards the get(groupPosition) below: with no groups, the single group header is still
        // drawn but with zero rows.
        if (mGroups.size() == 0) {
            return 0;
        }
        Log.v("ZSC___", "mGroups ===" + mGroups);
        List<DeviceSetModel> dataList = mGroups.get(groupPosition).getDataList();
        Log.v("ZSC____", "dataList" + (dataList != null ? dataList.size() : 0) + "");
        // A group with a null list is treated as having no rows.
        return dataList != null ? dataList.size() : 0;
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
        return R.layout.device_set_item;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        // The header text is fixed rather than taken from the group's head title.
        holder.setText(R.id.add_device_title, "铃声设置");
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        DeviceSetModel model = mGroups.get(groupPosition).getDataList().get(childPosition);
        // The name is URL-decoded as UTF-8, so "a%20b" or "a+b" shows as "a b"; if decoding
        // throws, the name text is left unset.
        try {
            holder.setText(R.id.device_set_name, URLDecoder.decode(model.getName(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final ImageButton delet = holder.get(R.id.device_set_delet_img);
        holder.setText(R.id.device_set_titel, model.getTitel());
        holder.setText(R.id.device_set_time, model.getTime());
        final ImageView img = holder.get(R.id.device_set_img);
        // A true state shows the xz drawable, and false shows wxz.
        if (model.getState()) {
            img.setImageResource(R.drawable.xz);
        } else {
            img.setImageResource(R.drawable.wxz);
        }
        // Click handlers are attached only while a listener is set, so one set after binding
        // reaches only rows bound later.
        if (mOnItemClickListener != null) {
            delet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // viewType is always 1 here, and the last argument tells the controls apart: 0
                    // for delete, 1 for the state icon. Positions are the ones captured at bind
                    // time.
                    mOnItemClickListener.onItemClick(view, 1,
                            groupPosition, childPosition,0);
                }
            });
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onItemClick(view, 1,
                            groupPosition, childPosition,1);
                }
            });
        }
    }

    public interface OnItemClickListener {
        /**
         * item点击事件
         *
         * @param view          被点击的view
         * @param viewType      view的类型
         * @param groupPosition view在第几组
         * @param childPosition view在第几个子项
         * @param clickedControl 被点击的控件：0为删除按钮，1为状态图标
         */
        void onItemClick(View view, int viewType, int groupPosition, int childPosition,int clickedControl);
    }
}
