/*
 * Lists RingToneModel entries as one grouped RecyclerView group with no headers or footers. It
 * binds each row's name and wires its play, set and delete buttons to OnItemClickListener. The
 * type field, changed with setType, decides whether the delete button shows. setData replaces the
 * list and redraws it but leaves type as it was. setType does not notify the adapter, so a new
 * type appears only on rows bound later, for example after the next setData.
 */
package com.example.dahong.RingTone;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.example.dahong.R;

import java.util.List;

public class RingToneTuijianAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Rebound to the current holder's views on every onBindChildViewHolder call and read only
     * there.
     */
    private ImageButton ring_play_img,ring_set_img,ring_shanchu_img;
    public int type = 1;

    private OnItemClickListener mOnItemClickListener;

    /**
     * 点击回调接口
     */
    public interface OnItemClickListener
    {
        /**
         * groupPositon is 0 for every row because there is one group; childPosition indexes the
         * list last given to the constructor or setData.
         */
        public void onItemClick(View view , int type, int groupPositon, int childPosition, int playType);
    }
    /**
     * Set this before rows are bound, or they get no click handlers.
     */
    public void setmOnItemClickListener(
            OnItemClickListener mOnItemClickListener)
    {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    // 数据，实际应用中可能需要可以定义一套数据bean.每个章节是一个bean。

    private List<RingToneModel> mGroups = null;

   /**
    * Keeps the caller's list reference; a null list would fail in getChildrenCount.
    */
   public RingToneTuijianAdapter(Context context, List<RingToneModel> mGroups) {
        super(context);
        this.mGroups = mGroups;
    }

    /**
     * No refresh happens here, so rows already on screen keep the old delete-button state until
     * they are rebound.
     */
    public void setType(int type) {
       this.type = type;
    }

    /**
     * notifyDataChanged rebinds the rows, which also applies any type set earlier with setType.
     */
    public void setData(List<RingToneModel> mGroups) {
        // 设置数据
        this.mGroups = null;
        this.mGroups = mGroups;
        notifyDataChanged();
    }

    /**
     * 获取组的个数
     */
    @Override
    public int getGroupCount() {
        return 1;
    }

    /**
     * 获取指定组中的子元素个数
     */
    @Override
    public int getChildrenCount(int groupPosition) {

        return mGroups.size();
    }

    /**
     * 获取头部布局
     */
    @Override
    public int getHeaderLayout(int groupPosition) {
        return 0;
    }

    /**
     * 获取脚部布局
     */
    @Override
    public int getFooterLayout(int groupPosition) {
        return 0;
    }

    /**
     * 获取子元素布局
     */
    @Override
    public int getChildLayout(int viewType) {
        // Uses the view type from getChildViewType directly as the layout id to inflate.
        return viewType;    //viewType 即布局 id
    }

    /**
     * 获取子布局类型：第一组用 ring_tone_item，其余用 ring_tone_item2
     */
    @Override
    public int getChildViewType(int groupPosition, int childPosition) {

        // Only group 0 exists here, so the rows use ring_tone_item.
        if(groupPosition==0)
        {
            return R.layout.ring_tone_item;
        }else
            if(groupPosition==1)
            {
                return R.layout.ring_tone_item2;
            }

        return R.layout.ring_tone_item2;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return false;
    }
    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    public static String timeZhuanhuan(String timestr) {
        Log.v("ZSC___时长：",timestr);
        // Text such as "59.4" rounds to 59 below and gives "00:59"; non-numeric text throws
        // NumberFormatException.
        double f = Double.valueOf(timestr);

        // 不足 1 秒按 1 秒计
        long s = 1;
        if(f>1){
            s = Math.round(f);
        }
        int a = (int) s;
        int m = a/60;
        int s_m = a%60;
        String m_S = "";
        // m/10 > 0 means ten or more minutes, which skip the zero padding; 3725 s gives 62 minutes
        // and "62:05".
        if(m/10>0){
            m_S += ""+m;
        }else {
            m_S += "0"+m;
        }

        String s_S = "";
        if((s_m/10)>0){
            s_S += ""+s_m;
        }else {
            s_S += "0"+s_m;
        }
        return m_S+":"+s_S;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {

        ring_play_img = holder.get(R.id.ring_play_img);
        ring_set_img = holder.get(R.id.ring_set_img);
        ring_shanchu_img= holder.get(R.id.ring_shanchu_img);
        // Type 2 hides the delete button; other types show it, also on a recycled holder.
        if(type==2){
            // INVISIBLE keeps the button's space in the row, so the other views do not shift.
            ring_shanchu_img.setVisibility(View.INVISIBLE);
        }else{
            ring_shanchu_img.setVisibility(View.VISIBLE);
        }
        // Handlers capture this bind's positions; delete still reports clicks when it is visible,
        // and the host reads playType to tell the three buttons apart.
        if(mOnItemClickListener!=null){
            ring_play_img.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v ,2, groupPosition, childPosition,1);
                }
            });

            ring_set_img.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v ,1, groupPosition, childPosition,2);
                }
            });

            ring_shanchu_img.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v ,2, groupPosition, childPosition,3);
                }
            });

        }

        // Both branches bind the name the same way and take the entry by childPosition alone,
        // which must be below mGroups.size().
        if(groupPosition==0){
            RingToneModel item = mGroups.get(childPosition);
            holder.setText(R.id.ring_tone_name,item.getName());

        }else{
            RingToneModel item = mGroups.get(childPosition);
            holder.setText(R.id.ring_tone_name,item.getName());
        }


    }






}
