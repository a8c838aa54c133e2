/*
 * Fills order history rows with subject, trade number, a payment channel label, payment time and
 * amount, one order per row.
 */
package com.alronix.tv.adapter;

import android.content.Context;
import android.widget.TextView;

import com.alronix.tv.R;
import com.alronix.tv.bean.OrderBean;

import java.util.List;

public class OrderListAdapter extends BaseAdapter<OrderBean.DataBean.RowsBean> {
    private Context mContext;

    public OrderListAdapter(Context context, List<OrderBean.DataBean.RowsBean> list, int itemLayout) {
        super(context, list, itemLayout);
        this.mContext = context;
    }

    @Override
    public void convert(RlViewHolder holder, OrderBean.DataBean.RowsBean data, int position) {
        // Views are looked up with findViewById on every bind rather than through the holder's
        // cache.
        TextView tv_order_name = holder.itemView.findViewById(R.id.tv_order_name);
        TextView tv_order_num = holder.itemView.findViewById(R.id.tv_order_num);
        TextView tv_order_pay_type = holder.itemView.findViewById(R.id.tv_order_pay_type);
        TextView tv_order_pay_time = holder.itemView.findViewById(R.id.tv_order_pay_time);
        TextView tv_order_pay_num = holder.itemView.findViewById(R.id.tv_order_pay_num);
        tv_order_name.setText(data.getSubject());
        tv_order_num.setText(data.getOutTradeNo());
        // Any channel string containing WX is labelled 微信支付 (WeChat Pay); every other channel is
        // labelled 支付宝支付 (Alipay).
        if (data.getPayChannel().contains("WX")) {
            tv_order_pay_type.setText("微信支付");
        } else {
            tv_order_pay_type.setText("支付宝支付");
        }
        tv_order_pay_time.setText(data.getOrderPaymentTime());
        // The currency sign goes after the amount, e.g. 30 becomes 30¥.
        tv_order_pay_num.setText(data.getTotalAmount() + "¥");
    }
}
