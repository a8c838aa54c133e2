package com.alronix.tv.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Same as BaseLimitAdapter but limited to five items, one row of the teacher grid.
 */
public abstract class BaseFamousLimitAdapter<T> extends RecyclerView.Adapter<RlViewHolder> {

    protected Context context;
    protected List<T> list;
    private int layoutId;
    private OnItemClickListener onItemClickListener;

    public BaseFamousLimitAdapter(Context context, List<T> list, int layoutId) {
        this.context = context;
        // The caller's list is kept, not copied.
        this.list = list;
        this.layoutId = layoutId;
    }

    @Override
    public RlViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return RlViewHolder.getView(context, layoutId, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RlViewHolder holder, final int position) {
        convert(holder, list.get(position), position);
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return Math.min(list.size(), 5);
    }

    /**
     * 绑定item数据
     */
    public abstract void convert(RlViewHolder holder, T t, int position);

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
