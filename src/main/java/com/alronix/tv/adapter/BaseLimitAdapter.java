/*
 * Base RecyclerView adapter that shows at most the first six items of a list. It inflates every
 * row from one layout and hands each bound item to the subclass's convert. It also forwards clicks
 * and long-clicks as the item's position to listeners that may be set at any time.
 */
package com.alronix.tv.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseLimitAdapter<T> extends RecyclerView.Adapter<RlViewHolder>{

    protected Context context;
    /**
     * Held by reference, so changes the caller makes to the list show up after a notify call.
     */
    protected List<T> list;
    private int layoutId;

    public BaseLimitAdapter(Context context, List<T> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    @Override
    public RlViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return RlViewHolder.getView(context,layoutId,parent);

    }

    @Override
    public void onBindViewHolder(@NonNull RlViewHolder holder, final int position) {
        convert(holder,list.get(position),position);
        // Listeners are re-attached on every bind and capture that bind's position. Setting a
        // listener later still works because it is read at click time.
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener!=null){
                onItemClickListener.onItemClickListener(position);
            }
        });

        holder.itemView.setOnLongClickListener(view -> {
            if (onItemLongClickListener!=null){
                onItemLongClickListener.onItemLongClickListener(position);
            }
            // Returning false leaves the long press unconsumed, so Android may also run the click
            // listener when the key or touch is released.
            return false;
        });
    }

    @Override
    public int getItemCount() {
        // The count is capped at six: ten items show 6 rows, three items show 3 rows, and an empty
        // list shows none.
        if (list.size()> 6){
            return 6;
        }else{
            return list.size();
        }
    }

    /**
     * 绑定item数据
     */
    public abstract void convert(RlViewHolder holder,T t,int position);

    private  OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private  OnItemLongClickListener onItemLongClickListener;

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }
}
