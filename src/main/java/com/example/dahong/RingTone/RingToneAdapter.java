/*
 * Shows a flat list of RingToneDevModel entries as the single group of a grouped RecyclerView,
 * with no headers or footers. Each row shows the entry's name, play, set and delete buttons, and a
 * selection mark whose image follows the entry's selection flag. The type field, set through
 * setData, decides whether the set button or the selection mark is visible. Button clicks go out
 * through OnItemClickListener with the group and child positions, and the host looks up the entry
 * from those. timeZhuanhuan is a standalone helper that turns a seconds string into mm:ss text.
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

public class RingToneAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Point at the buttons of whichever holder was bound last; they are reassigned on every bind
     * and read only inside that same call.
     */
    private ImageButton ring_play_img,ring_set_img,ring_shanchu_img,is_xuanzhong;

    private OnItemClickListener mOnItemClickListener;
    /**
     * 2 shows the set button and hides the selection mark; any other value does the opposite. A
     * change shows only on rows bound afterwards.
     */
    public int type = 1;

    /**
     * 点击回调接口
     */
    public interface OnItemClickListener
    {
        /**
         * The set button sends type 1, while play and delete send type 2. playType is 1 for play,
         * 2 for set and 3 for delete.
         */
        public void onItemClick(View view , int type, int groupPositon, int childPosition, int playType);
    }
    /**
     * Must be called before rows are bound, because onBindChildViewHolder attaches click handlers
     * only when a listener is present.
     */
    public void setmOnItemClickListener(
            OnItemClickListener mOnItemClickListener)
    {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    // 数据，实际应用中可能需要可以定义一套数据bean.每个章节是一个bean。

    private List<RingToneDevModel> mGroups = null;

   /**
    * The list is kept by reference, not copied, and must not be null because getChildrenCount
    * calls size() on it.
    */
   public RingToneAdapter(Context context, List<RingToneDevModel> mGroups) {
        super(context);
        this.mGroups = mGroups;
    }

    /**
     * Swaps in the new list and the new mode together, then notifyDataChanged rebinds the rows so
     * the visible ones pick up the new type.
     */
    public void setData(List<RingToneDevModel> mGroups,int type) {
        // 设置数据
        this.mGroups = null;
        this.mGroups = mGroups;
        this.type = type;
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

        // The whole list forms the single group, so child positions index mGroups directly.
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
        // getChildViewType returns a layout resource id, and this passes it on unchanged for
        // inflation.
        return viewType;    //viewType 即布局 id
    }

    /**
     * 获取子布局类型：第一组用 ring_tone_item，其余用 ring_tone_item2
     */
    @Override
    public int getChildViewType(int groupPosition, int childPosition) {

        // getGroupCount is fixed at 1, so only group 0 exists and ring_tone_item is the layout in
        // use.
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
        // Throws NumberFormatException if the text is not a number.
        double f = Double.valueOf(timestr);

        // 不足 1 秒按 1 秒计
        long s = 1;
        if(f>1){
            // Rounds to the nearest second, so 125.6 becomes 126, which gives m = 2, s_m = 6 and
            // the result "02:06".
            s = Math.round(f);
        }
        int a = (int) s;
        int m = a/60;
        int s_m = a%60;
        String m_S = "";
        // Adds a leading zero below 10; minutes of 100 or more are printed in full, so 6000 s
        // gives "100:00".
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
        ring_shanchu_img = holder.get(R.id.ring_shanchu_img);
        is_xuanzhong = holder.get(R.id.is_xuanzhong);
        // Each handler captures this bind's positions, and the type and playType pairs follow the
        // codes listed on OnItemClickListener.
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
        Log.v("ZSC___音频获取","加载新的数据 111 typeIntent----"+type);
        // Both branches set both views, so a recycled holder never keeps the other mode's
        // visibility.
        if(type==2){
            is_xuanzhong.setVisibility(View.GONE);
            ring_set_img.setVisibility(View.VISIBLE);
        }else {
            is_xuanzhong.setVisibility(View.VISIBLE);
            ring_set_img.setVisibility(View.GONE);
        }
        // childPosition must be below mGroups.size(); groupPosition plays no part in picking the
        // entry.
        RingToneDevModel item = mGroups.get(childPosition);


        holder.setText(R.id.ring_tone_name,item.getName());
        // getSelect() is unboxed here, so a null flag passed to setSelect would throw at this
        // point.
        if(item.getSelect()){
            is_xuanzhong.setImageResource(R.drawable.duigou);
        }else{
            is_xuanzhong.setImageResource(R.drawable.di);
        }


    }






}
