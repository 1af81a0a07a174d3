/*
 * Feeds a grouped RecyclerView in which each group is one store followed by its devices. Each
 * group is a TreeMap holding a StoreModel under "store" and, optionally, a List of
 * StoreDeviceModel under "dev"; child 0 shows the store and child n shows device n-1.
 * getChildViewType passes the child position on as the view type, and getChildLayout maps it to a
 * store or device layout. Both getChildLayout and onBindChildViewHolder pick layouts and view ids
 * by the stored loginType, and clicks go to one OnItemClickListener with a target type and an
 * operation code.
 */
package com.example.dahong.home;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.example.dahong.R;
import com.example.dahong.Tool.SharedHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class StoreNewAdapter extends GroupedRecyclerViewAdapter
{
    /**
     * Groups in display order; each element must be a TreeMap<String, Object>, since
     * getChildrenCount and onBindChildViewHolder both cast to it.
     */
    private List mGroups = new ArrayList<TreeMap<String, Object>>() {
    };

    private OnItemClickListener mOnItemClickListener;
    TextView storeName,storeAddress,quyu,add,cMenling,zMenling;
    ImageView isSelection;
    ImageButton sandian;

    public StoreNewAdapter(Context context, List list) {
        super(context);
        // Copies the given elements rather than keeping the caller's list, so later changes to
        // that list are not seen until setData is called.
        mGroups.clear();
        mGroups.addAll(list);
    }

    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setData(List list) {
        mGroups.clear();
        mGroups.addAll(list);
        // Refreshes the whole list; without this call the RecyclerView would keep showing the old
        // groups.
        notifyDataChanged();
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        Log.v("ZSC----11",groupPosition+"");
        TreeMap<String, Object> group = (TreeMap<String, Object>) mGroups.get(groupPosition);
        // The extra one is the store row at child 0. Example: a "dev" list of 3 devices gives 4
        // children, and a group without "dev" has only the store row.
        if (group.containsKey("dev")) {
            return ((List) group.get("dev")).size() + 1;
        } else {
            Log.v("ZSC----22",groupPosition+"");
            return 1;
        }
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Header and footer rows are switched off for every group, and the header and footer
        // layout methods return 0 to match.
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
        Log.v("ZSC___返回布局",viewType+"");
        // loginType is read from SharedHelper on each call; "1" selects the layouts ending in
        // _geren and any other value selects the other pair. onBindChildViewHolder makes the same
        // test, so both must see the same value for the looked-up view ids to exist.
        String loginType=SharedHelper.read(mContext,"loginType").toString();
        if(loginType.equals("1")){
            // viewType is the child position: 0 gets the store layout and every other position the
            // device layout. Example: children 0, 1 and 2 get store, device and device.
            switch (viewType) {
                case 0:
                    return R.layout.store_item_geren;
                default:
                    return R.layout.store_dev_item_geren;
            }
        }else{
            switch (viewType) {
                case 0:
                    return R.layout.store_item;
                default:
                    return R.layout.store_dev_item;
            }
        }


    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, final int groupPosition) {
        // Fills the header with fixed text and wires two click codes, 3 and 4, with target type 1
        // and child position -1, since a header is not a child.
        holder.setText(R.id.text_quyu, "浦东金桥");

        TextView text_quyu = holder.get(R.id.text_quyu);
        TextView text_add_store = holder.get(R.id.text_add_store);
        if (mOnItemClickListener != null) {
            text_quyu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onItemClick(view, 1, groupPosition, -1, 3);
                }
            });

            text_add_store.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onItemClick(view, 1, groupPosition, -1, 4);
                }
            });
        }


    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(final BaseViewHolder holder, final int groupPosition, final int childPosition) {
        // Child 0 reads the StoreModel under "store", and other children read the device at index
        // childPosition - 1 of "dev", matching the +1 in getChildrenCount.
        TreeMap<String, Object> group = (TreeMap<String, Object>) mGroups.get(groupPosition);
        String loginType=SharedHelper.read(mContext,"loginType").toString();
        if(loginType.equals("1")){
            if (childPosition == 0) {
                StoreModel storeModel = (StoreModel) group.get("store");
                Boolean selection=storeModel.getState();
                String title=storeModel.getName();
                holder.setText(R.id.textView_storename, title);
                holder.setText(R.id.textView_storeaddress, storeModel.getAddress());
                TextView add_device=holder.get(R.id.add_device_geren);
                // Listeners are attached only if one is set at bind time; rows bound while it was
                // null get none until they are bound again.
                if (mOnItemClickListener != null) {
                    add_device.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Operation codes in this branch are 4 for the store row's add control
                            // and 5 and 6 for the two device-row images; the target type is 2 for
                            // every child click.
                            mOnItemClickListener.onItemClick(view, 2, groupPosition, childPosition, 4);
                        }
                    });
                }
            } else {
                // childPosition - 1 skips the store row. Example: childPosition 2 shows the second
                // device, at index 1.
                StoreDeviceModel storeDeviceModel = (StoreDeviceModel) ((List) group.get("dev")).get(childPosition - 1);
                Boolean selection=storeDeviceModel.getSelection();
                holder.setText(R.id.textView_dev_name, storeDeviceModel.getName());
                ImageView img_align=holder.get(R.id.img_align_geren);
                ImageView img_addDev=holder.get(R.id.img_addDev_geren);
                if(mOnItemClickListener!=null){
                    img_align.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mOnItemClickListener.onItemClick(view,2,groupPosition,childPosition,6);
                        }
                    });
                    img_addDev.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mOnItemClickListener.onItemClick(view,2,groupPosition,childPosition,5);
                        }
                    });
                }

            }
        }else{
            if (childPosition == 0) {
                StoreModel storeModel = (StoreModel) group.get("store");
                Boolean selection=storeModel.getState();
                ImageView img_align=holder.get(R.id.img_align);
                ImageView img_addDev=holder.get(R.id.img_addDev);
                holder.setText(R.id.textView_storename, storeModel.getName());
                holder.setText(R.id.textView_storeaddress, storeModel.getAddress());

                if(mOnItemClickListener!=null){
                    img_align.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // In this branch the store row sends codes 2 and 3, and device rows
                            // get no click listeners.
                            mOnItemClickListener.onItemClick(view,2,groupPosition,childPosition,2);
                        }
                    });
                    img_addDev.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mOnItemClickListener.onItemClick(view,2,groupPosition,childPosition,3);
                        }
                    });
                }


            } else {
                StoreDeviceModel storeDeviceModel = (StoreDeviceModel) ((List) group.get("dev")).get(childPosition - 1);
                Boolean selection=storeDeviceModel.getSelection();
                holder.setText(R.id.textView_dev_name, storeDeviceModel.getName());

            }
        }

    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        // Each child position becomes its own view type, so getChildLayout can tell the store row
        // (0) from device rows (1 and up).
        return childPosition;
    }

    /**
     * operateType is the code set by each bind method, and childPosition is -1 for header clicks.
     */
    public interface OnItemClickListener {
        /**
         *
         * @param targetType 1-父组目标，2-子组目标
         * */
        public void onItemClick(View clickView_main,int targetType, int groupPosition, int childPosition,int operateType);
    }
}
