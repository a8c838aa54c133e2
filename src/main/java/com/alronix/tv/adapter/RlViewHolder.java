/*
 * View holder shared by the adapters. It keeps the inflated row view and caches child views by id,
 * so repeated binds skip the tree search. The helper setters each return the holder, so calls can
 * be chained.
 */
package com.alronix.tv.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class RlViewHolder extends RecyclerView.ViewHolder{
    public View itemView;
    private Context context;
    private SparseArray<View> views;

    public RlViewHolder(View itemView, Context context, ViewGroup viewGroup) {
        super(itemView);
        this.itemView = itemView;
        this.context = context;
        this.views = new SparseArray<>();
    }

    /**
     * Inflates against the parent to get its layout params but does not attach, leaving attachment
     * to the RecyclerView.
     */
    public static RlViewHolder getView(Context context, int itemLayoutId, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(itemLayoutId, viewGroup,false);
        return new RlViewHolder(view, context,viewGroup);
    }

    // 用来找寻子View，这个类中写一个通用方法，提高易用性
    // 找到的子View缓存在SparseArray中
    public <T extends View> T getItemView(int viewId) {
        // An id absent from the layout caches null, so later calls search again and keep returning
        // null.
        View v = views.get(viewId);
        if (v == null) {
            v = itemView.findViewById(viewId);
            views.put(viewId,v);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return (T) v;
    }

    public RlViewHolder setText(int viewId, String text) {
        TextView tv = getItemView(viewId);
        // Concatenation turns a null text into the string null instead of throwing.
        tv.setText(""+text);
        return this;
    }

    /**
     * Sets a plain click listener on the child with that id, exactly as setOnBtnClickListener
     * does.
     */
    public RlViewHolder setOnItemClickListener(int viewId,View.OnClickListener onClickListener) {
        View child = getItemView(viewId);
        child.setOnClickListener(onClickListener);
        return this;
    }

    public RlViewHolder setOnBtnClickListener(int viewId, View.OnClickListener onClickListener) {
        View child = getItemView(viewId);
        child.setOnClickListener(onClickListener);
        return this;
    }

    public RlViewHolder setOnItemLongClickListener(int viewId, View.OnLongClickListener onLongClickListener) {
        View child = getItemView(viewId);
        child.setOnLongClickListener(onLongClickListener);
        return this;
    }
}
