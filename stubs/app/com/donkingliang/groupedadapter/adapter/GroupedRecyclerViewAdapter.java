/*
 * Unlike the library's GroupedRecyclerViewAdapter, this stub has no footer click listener; clicks
 * are reported only for headers and children.
 */
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

/**
 * Stand-in for GroupedRecyclerViewAdapter (library not served): a RecyclerView adapter whose items are
 * groups, each an optional header, its children and an optional footer. Subclasses give the counts,
 * layouts and binding; positions are worked out from them on every call, so a plain
 * notifyDataSetChanged is as good as notifyDataChanged.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /** View types of headers and footers; children use getChildViewType (TYPE_CHILD unless overridden). */
    public static final int TYPE_HEADER = Integer.MIN_VALUE;
    public static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    public static final int TYPE_CHILD = 0;
    private static final int KIND_CHILD = Integer.MIN_VALUE + 2;

    protected Context mContext;
    private OnChildClickListener mOnChildClickListener;
    private OnHeaderClickListener mOnHeaderClickListener;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    /** The view type of a child; getChildLayout receives it. */
    public int getChildViewType(int groupPosition, int childPosition) {
        return TYPE_CHILD;
    }

    /** Tells the list that groups or children changed. */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    private int groupSize(int group) {
        return (hasHeader(group) ? 1 : 0) + getChildrenCount(group) + (hasFooter(group) ? 1 : 0);
    }

    /** {kind, group, child} of an adapter position; kind is TYPE_HEADER, TYPE_FOOTER or KIND_CHILD. */
    private int[] locate(int position) {
        int p = position;
        for (int g = 0, n = getGroupCount(); g < n; g++) {
            int size = groupSize(g);
            if (p < size) {
                if (hasHeader(g)) {
                    if (p == 0) return new int[]{TYPE_HEADER, g, -1};
                    p--;
                }
                return p < getChildrenCount(g) ? new int[]{KIND_CHILD, g, p} : new int[]{TYPE_FOOTER, g, -1};
            }
            p -= size;
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int g = 0, n = getGroupCount(); g < n; g++) count += groupSize(g);
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        return at[0] == KIND_CHILD ? getChildViewType(at[1], at[2]) : at[0];
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? getHeaderLayout(viewType)
                : viewType == TYPE_FOOTER ? getFooterLayout(viewType) : getChildLayout(viewType);
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        final int[] at = locate(position);
        if (at[0] == TYPE_HEADER) {
            onBindHeaderViewHolder(holder, at[1]);
            if (mOnHeaderClickListener != null) {
                holder.itemView.setOnClickListener(v -> mOnHeaderClickListener.onHeaderClick(this, holder, at[1]));
            }
        } else if (at[0] == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, at[1]);
        } else {
            onBindChildViewHolder(holder, at[1], at[2]);
            if (mOnChildClickListener != null) {
                holder.itemView.setOnClickListener(v -> mOnChildClickListener.onChildClick(this, holder, at[1], at[2]));
            }
        }
    }

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }
}
