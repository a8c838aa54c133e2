/*
 * Runs a QR-code purchase in a full-screen Dialog: the constructor fills name and price, shows the
 * dialog and calls getOrder. getOrder's reply supplies the text encoded into the QR image and the
 * trade number, then inquireOrder polls the server, re-queuing inquireTask until the trade reports
 * success. Network callbacks arrive on the main thread through HttpUtils, so they update views
 * directly. dismissDialog cancels a queued poll, and inquireOrder's isShowing check ends the chain
 * if an answer lands after dismissal.
 */
package com.alronix.tv.util.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alronix.tv.R;
import com.alronix.tv.bean.PayResultBean;
import com.alronix.tv.bean.VipOrderBean;
import com.alronix.tv.constant.AppConstants;
import com.alronix.tv.net.HttpUtils;
import com.alronix.tv.net.OnHttpRequestListener;
import com.alronix.tv.util.GsonUtil;
import com.alronix.tv.util.ParamsUtil;
import com.alronix.tv.util.QRcode;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Course purchase by QR code. Constructing it shows it at once and creates the order; while it is
 * shown the order is checked every second, and once paid the listener is called and the dialog
 * closes.
 */
public class PayDialog {

    private Dialog dialog;
    private ImageView iv_pay_dialog_qr;
    private TextView tv_pay_dialog_tip;
    /**
     * Set only by a successful getOrder reply; every inquiry sends it.
     */
    private String outTradeNo;
    private OnPaySuccessListener onPaySuccessListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance, so removeCallbacks in dismissDialog can find and cancel the queued
     * poll.
     */
    private final Runnable inquireTask = this::inquireOrder;

    public interface OnPaySuccessListener {
        void onPaySuccess();
    }

    /**
     * type ("course" or "") does not change the order: every order here is a course order.
     */
    public PayDialog(Context context, String courseId, String type, double price, String name) {
        dialog = new Dialog(context, R.style.exitDialogStyle);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_pay);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        ((TextView) dialog.findViewById(R.id.tv_pay_dialog_name)).setText(name);
        ((TextView) dialog.findViewById(R.id.tv_pay_dialog_price)).setText("¥" + price);
        iv_pay_dialog_qr = dialog.findViewById(R.id.iv_pay_dialog_qr);
        tv_pay_dialog_tip = dialog.findViewById(R.id.tv_pay_dialog_tip);
        showDialog();
        // The order request is asynchronous, so a listener set right after the constructor
        // returns, on the main thread, is in place before any payment can be reported.
        getOrder(courseId);
    }

    /**
     * Showing an already shown dialog does nothing.
     */
    public void showDialog() {
        dialog.show();
    }

    public void dismissDialog() {
        handler.removeCallbacks(inquireTask);
        dialog.dismiss();
    }

    public void setOnPaySuccessListener(OnPaySuccessListener listener) {
        onPaySuccessListener = listener;
    }

    /**
     * Alipay-type order: its qr is the payment address as text, encoded here into the QR image.
     */
    private void getOrder(String courseId) {
        String url = AppConstants.BASE_ADDRESS + "api/tv/recharge/getOrder/v1";
        Map<String, String> params = new HashMap<>();
        params.put("courseId", "" + courseId);
        params.put("payType", "ALI");
        HttpUtils.getInstance().doPostForm(url, ParamsUtil.getLoginedParams(params), new OnHttpRequestListener() {
            @Override
            public void onResponse(String url, String content, InputStream inputStream) {
                VipOrderBean vipOrderBean = GsonUtil.getInstance().toObject(content, VipOrderBean.class);
                // A 1000 code with data is the only success; any other reply, or unparsable text
                // that GsonUtil turns into null, shows the failure tip and starts no polling.
                if (vipOrderBean == null || vipOrderBean.getCode() != 1000 || vipOrderBean.getData() == null) {
                    tv_pay_dialog_tip.setText(R.string.pay_dialog_failed);
                    return;
                }
                iv_pay_dialog_qr.setImageBitmap(new QRcode().qrcode(vipOrderBean.getData().getQr()));
                tv_pay_dialog_tip.setText(R.string.pay_dialog_tip);
                outTradeNo = vipOrderBean.getData().getOutTradeNo();
                // The first check waits a second after the QR code is shown.
                handler.postDelayed(inquireTask, 1000);
            }

            @Override
            public void onFailure(String url, String error) {
                // Order creation is not retried; the dialog stays open with the failure tip and no
                // polling started.
                tv_pay_dialog_tip.setText(R.string.pay_dialog_failed);
            }
        });
    }

    /**
     * One status check; the next is queued a second after the answer, and only while the dialog
     * is shown.
     */
    private void inquireOrder() {
        // A reply that arrives after dismissDialog would still re-queue inquireTask; this check
        // ends the chain there.
        if (!dialog.isShowing()) {
            return;
        }
        String url = AppConstants.BASE_ADDRESS + "api/tv/recharge/inquireOrder/v1";
        Map<String, String> params = new HashMap<>();
        params.put("outTradeNo", outTradeNo);
        HttpUtils.getInstance().doPostForm(url, ParamsUtil.getLoginedParams(params), new OnHttpRequestListener() {
            @Override
            public void onResponse(String url, String content, InputStream inputStream) {
                PayResultBean payResultBean = GsonUtil.getInstance().toObject(content, PayResultBean.class);
                if (payResultBean != null && payResultBean.getCode() == 1000
                        && "TRADE_SUCCESS".equalsIgnoreCase(payResultBean.getData())) {
                    if (onPaySuccessListener != null) {
                        onPaySuccessListener.onPaySuccess();
                    }
                    // The listener runs before the dialog closes and the pending poll is
                    // cancelled.
                    dismissDialog();
                } else {
                    handler.postDelayed(inquireTask, 1000);
                }
            }

            @Override
            public void onFailure(String url, String error) {
                handler.postDelayed(inquireTask, 1000);
            }
        });
    }
}
