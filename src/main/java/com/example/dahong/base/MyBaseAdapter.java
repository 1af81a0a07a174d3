package com.example.dahong.base;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import java.util.ArrayList;

/**
 * ListView adapter over an ArrayList of T with one item layout. Subclasses fill each row in
 * bindView.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    // 数据源
    private ArrayList<T> mData;
    // 布局id
    private int mLayoutRes;

    /**
     * Leaves data null. getCount reports 0, and add creates the list on first use.
     */
    public MyBaseAdapter() {
    }

    public MyBaseAdapter(ArrayList<T> data, @LayoutRes int layoutRes) {
        // The caller's list is kept, not copied. Edits to it show after the next notify.
        mData = data;
        mLayoutRes = layoutRes;
        Log.v("ZSC___" , "mLayoutRes  === " + mLayoutRes);
    }


    public void setmData(ArrayList<T> data) {
        // data must not be null, because size() is called here before the assignment.
        Log.v("ZSC__" , "daa=1111=" + data.size());
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * 数据源的数量
     * 
     * @return 数量
     */
    @Override
    public int getCount() {
        Log.v("ZSC___" , "getCount  === " + (mData != null ? mData.size() : 0));
        return mData != null ? mData.size() : 0;
    }

    /**
     * 数据源位置为position的元素
     * 
     * @param position 位置
     * @return T 数据
     */
    @Override
    public T getItem(int position) {
        Log.v("ZSC___" , "getItem  === " + position);
        return mData.get(position);
    }

    /**
     * 获取id
     * 
     * @param position 位置
     * @return id
     */
    @Override
    public long getItemId(int position) {
        Log.v("ZSC___" , "getItemId  === " + position);
        // Ids are positions, so they change when items are inserted or removed.
        return position;
    }

    /**
     * 获取view,这里是重点，这里复用了convertView，也有使用了viewHoloder
     * 
     * @param position 位置
     * @param convertView 复用view
     * @param parent ViewGroup
     * @return view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.v("ZSC___" , "parentparentparentparent  === " + parent);
        // When convertView is passed, its holder is reused, so cached child views survive
        // scrolling.
        ViewHolder viewHolder = ViewHolder.bind(parent.getContext(), convertView, parent, mLayoutRes, position);
        Log.v("ZSC___" , "holderholderholderholder  === " + viewHolder);
        bindView(viewHolder, getItem(position));
        return viewHolder.getItemView();
    }

    /**
     * 追加一条数据
     * 
     * @param elem 数据
     */
    public void add(T elem) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.add(elem);
        notifyDataSetChanged();
    }

    /**
     * 在指定位置插入一条数据
     * 
     * @param index 插入位置
     * @param elem 数据
     */
    public void add(int index, T elem) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        // index must be between 0 and size, or ArrayList throws.
        mData.add(index, elem);
        notifyDataSetChanged();
    }

    /**
     * 移除 elem
     * 
     * @param elem 数据
     */
    public void remove(T elem) {
        if (mData != null) {
            // Removes only the first element equal to elem.
            mData.remove(elem);
        }
        notifyDataSetChanged();
    }

    /**
     * 移除 第index
     * 
     * @param index 位置
     */
    public void remove(int index) {
        if (mData != null) {
            // When T is Integer, remove(5) picks this overload and removes by position, not by
            // value.
            mData.remove(index);
        }
        notifyDataSetChanged();
    }

    /**
     * 移除所有数据
     */
    public void clear() {
        // The same list object is kept, so a caller holding it sees it emptied too.
        if (mData != null) {
            mData.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 绘制的方法
     * 
     * @param viewHolder holder
     * @param elem 数据
     */
    public abstract void bindView(ViewHolder viewHolder, T elem);

    /**
     * ViewHolder
     */
    public static class ViewHolder {
        // ViewHold持有的item
        private View item;
        // 上下文
        private Context context;
        // 位置
        private int position;
        // View的集合，一个item中所有有id的iew都缓存在这里
        private SparseArray<View> mViews;

        /**
         * 私有化构造方法，创建一个item
         * 
         * @param context 上下文
         * @param parent parent
         * @param layoutRes 布局id
         */
        private ViewHolder(Context context, ViewGroup parent, @LayoutRes int layoutRes) {
            Log.v("ZSC___" , "ViewHolder 初始化=== " + position);
            mViews = new SparseArray<>();
            this.context = context;
            // attachToRoot is false because ListView adds the row itself, while parent still
            // supplies the layout params.
            View itemView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            // bind reads this tag back from a recycled convertView.
            itemView.setTag(this);
            item = itemView;
        }


        /**
         * 外部调用，适用于在getView()中
         * 
         * @param context Context
         * @param convertView item
         * @param parent ViewGroup
         * @param layoutId 布局Id
         * @param position item在ListView中位置
         * @return 如果convertView==null,新建一个viewHolder,否则直接返回这个item的viewHolder
         */
        public static ViewHolder bind(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder(context, parent, layoutId);
            } else {
                // convertView must have been created by this class, or the cast fails.
                holder = (ViewHolder)convertView.getTag();
                holder.item = convertView;
            }
            // position is refreshed on every bind, since a recycled holder may have belonged to
            // another row.
            holder.position = position;
            Log.v("ZSC___" , "ViewHolder bind  === " + position);
            return holder;
        }


        /**
         * 该方法获取你的item中你想要获取的view
         * 
         * @param viewId viewId例如R.id.view_id
         * @param <T> 返回View
         * @return T view
         */
        public <T extends View> T getView(int viewId) {
            Log.v("ZSC___" , "getView  === " + viewId);
            // A missing id caches null, so it is looked up again on each call and still returns
            // null.
            View view = mViews.get(viewId);
            if (view == null) {
                // 通过findViewById(viewId)来查找布局中是否有该ID所代表的控件，如果找到就返回该控件，如果没有找到就返回null。
                view = item.findViewById(viewId);
                // 将view存入mViews 缓存
                mViews.put(viewId, view);
            }
            // Unchecked cast. Asking for the wrong view type throws ClassCastException at the
            // caller.
            return (T)view;
        }

        /**
         * 获取ViewHolder对应的item
         * 
         * @return View item
         */
        public View getItemView() {
            return item;
        }

        /**
         * 获取这个ViewHolder位于ListView的哪个位置
         * 
         * @return int position
         */
        public int getItemPosition() {
            return position;
        }

        // ---------------------下面开始就是辅助方法，利用getView设置值--------------------

        /**
         * 设置TextView的内容
         * 
         * @param viewId View的ID 例如R.id.xxx
         * @param text 文字内容
         * @return ViewHolder
         */
        public ViewHolder setText(int viewId, CharSequence text) {
            View view = getView(viewId);
            // Ids that are missing or not a TextView are skipped without error.
            if (view instanceof TextView) {
                ((TextView)view).setText(text);
            }
            return this;
        }

        /**
         * 设置Img的资源图片
         * 
         * @param viewId View的ID 例如R.id.xxx
         * @param imgResId 图片资源
         * @return ViewHolder
         */
        public ViewHolder setImageResource(int viewId, int imgResId) {
            View view = getView(viewId);
            if (view instanceof ImageView) {
                ((ImageView)view).setImageResource(imgResId);
            } else {
                // Views that are not an ImageView get the image as a background. A missing id
                // throws NullPointerException.
                view.setBackgroundResource(imgResId);
            }
            return this;
        }


        /**
         * 设置View的点击监听
         * 
         * @param viewId View的ID 例如R.id.xxx
         * @param listener 点击监听
         * @return ViewHolder
         */
        public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
            // A missing id throws NullPointerException here, as it does in setVisibility and
            // setTag.
            getView(viewId).setOnClickListener(listener);
            return this;
        }

        /**
         * 设置View是否显示
         * 
         * @param viewId View的ID 例如R.id.xxx
         * @param visibility View是否显示
         * @return ViewHolder
         */
        public ViewHolder setVisibility(int viewId, int visibility) {
            getView(viewId).setVisibility(visibility);
            return this;
        }


        /**
         * 设置View的Tag，利用view中的getTag()方法可获取该Tag
         * 
         * @param viewId View的ID 例如R.id.xxx
         * @param tag 需要设置的Tag
         * @return ViewHolder
         */
        public ViewHolder setTag(int viewId, Object tag) {
            getView(viewId).setTag(tag);
            return this;
        }

    }
}
