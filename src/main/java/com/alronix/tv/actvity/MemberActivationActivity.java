/*
 * Runs the VIP membership purchase screen, which has three plan tiles and a WeChat and an Alipay
 * payment QR code. On load the presenter fetches the plan list, getDataSuccess labels the tiles,
 * and request() asks for both channel orders for the plan at requestPosition. Each order result is
 * stored per tile position in ordersMap, so focusing a tile again redraws its cached QR codes
 * without a new request. Each successful order starts a Handler loop that polls that channel's
 * payment result once per second. A TRADE_SUCCESS result stops both loops and reloads the user
 * info, and the screen then finishes with result 316. The order callbacks file their result under
 * whatever value requestPosition holds when they arrive.
 */
package com.alronix.tv.actvity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.alronix.tv.R;
import com.alronix.tv.base.BaseActivity;
import com.alronix.tv.bean.ChargeConfig;
import com.alronix.tv.bean.DBState;
import com.alronix.tv.bean.PayResultBean;
import com.alronix.tv.bean.UserInfoBean;
import com.alronix.tv.bean.UserModel;
import com.alronix.tv.bean.VipCardListBean;
import com.alronix.tv.bean.VipOrderBean;
import com.alronix.tv.contract.MemberActivationContract;
import com.alronix.tv.presenter.MemberActivationPresenter;
import com.alronix.tv.util.AppUtil;
import com.alronix.tv.util.GlideUtils;
import com.alronix.tv.util.GsonUtil;
import com.alronix.tv.util.QRcode;
import com.alronix.tv.util.UserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberActivationActivity extends BaseActivity<MemberActivationPresenter> implements MemberActivationContract.MemberActivationView {

    private ImageView iv_user_headImage;
    private TextView tv_user_nickname;
    private TextView tv_vip_01;
    private TextView tv_vip_02;
    private TextView tv_vip_03;
    private TextView tv_vip_01_price;
    private TextView tv_vip_02_price;
    private TextView tv_vip_03_price;
    private TextView tv_pay_value;
    private TextView tv_vip_desc;
    private RelativeLayout rl_vip_01;
    private RelativeLayout rl_vip_02;
    private RelativeLayout rl_vip_03;
    private ImageView img_wecaht_pay_qr;
    private ImageView img_zhifu_pay_qr;
    private ImageView iv_point;
    private ImageView iv_point2;
    private ImageView iv_point3;
    /**
     * Filled in response order by getDataSuccess, and indexed by requestPosition when ordering and
     * when showing the price.
     */
    private List<VipCardListBean.DataBean> vipList = new ArrayList<>();
    /**
     * Only the value "course" (any case) selects the course-order path. initData overwrites this
     * default with the intent extra, which may be null; a null value falls through to the VIP
     * path.
     */
    private String payType = "vip";
    /**
     * Set to 0, 1 or 2 by the tile focus listeners, and read by request, setQRImage and both order
     * callbacks at the time they run.
     */
    private int requestPosition = 0;//当前请求的条目位置
    /**
     * These values serve as Handler message codes; getBuyMemberResult receives the channel numbers
     * 1 and 2 as a separate argument.
     */
    private static final int REQ_WX_PAY_RESULT = 1; //微信
    private static final int REQ_ALI_PAY_RESULT = 2;// 支付宝
    /**
     * The poll loop reads these ids on every tick; setQRImage replaces them with the cached ids of
     * the shown tile, so polling follows the QR code on screen.
     */
    private String wxOrderId = ""; //微信订单号
    private String aliOrderId = "";//支付宝订单号
    /**
     * Caches orders per tile position 0 to 2; checkMap fills all three slots the first time any
     * order arrives.
     */
    private Map<Integer, ChargeConfig>ordersMap = new HashMap<>();

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_member_activation;
    }

    @Override
    protected void initView() {
        rl_vip_01 = findViewById(R.id.rl_vip_01);
        rl_vip_02 = findViewById(R.id.rl_vip_02);
        rl_vip_03 = findViewById(R.id.rl_vip_03);
        iv_user_headImage = findViewById(R.id.iv_user_headImage);
        tv_vip_01 = findViewById(R.id.tv_vip_01);
        tv_vip_02 = findViewById(R.id.tv_vip_02);
        tv_vip_03 = findViewById(R.id.tv_vip_03);
        img_wecaht_pay_qr = findViewById(R.id.img_wecaht_pay_qr);
        img_zhifu_pay_qr = findViewById(R.id.img_zhifu_pay_qr);
        tv_vip_01_price = findViewById(R.id.tv_vip_01_price);
        tv_vip_02_price = findViewById(R.id.tv_vip_02_price);
        tv_vip_desc = findViewById(R.id.tv_vip_desc);
        tv_vip_03_price = findViewById(R.id.tv_vip_03_price);
        tv_pay_value = findViewById(R.id.tv_pay_value);
        tv_user_nickname = findViewById(R.id.tv_user_nickname);
        iv_point = findViewById(R.id.iv_point);
        iv_point2 = findViewById(R.id.iv_point2);
        iv_point3 = findViewById(R.id.iv_point3);
        // initEvent uses the measured width of this container to size both QR images.
        mWXLayout = findViewById(R.id.ll_wechat);
        //用户头像
        GlideUtils.loadUserPhoto(UserUtil.getUserImage(UserModel.getInstance().getUserInfo().getHeadImgUrl()),iv_user_headImage);
        String nickname = UserModel.getInstance().getUserInfo().getNickname();
        String userName = UserUtil.getUserName(nickname);
        // The nickname row is hidden when UserUtil yields an empty name.
        if (!TextUtils.isEmpty(UserUtil.getUserName(nickname))){
            tv_user_nickname.setVisibility(View.VISIBLE);
            //用户昵称
            tv_user_nickname.setText(userName);
        }else {
            tv_user_nickname.setVisibility(View.GONE);
        }

        // A getTvVip value of 0 shows the join prompt; any other value shows the renewal prompt.
        if (UserModel.getInstance().getUserInfo().getTvVip() == 0){
            tv_vip_desc.setText("开通会员享受更多权益");
        }else {
            tv_vip_desc.setText("续费会员");
        }
        rl_vip_01.clearFocus();

        // The three listeners are the same except for their position and views. Gaining focus
        // either opens LoginActivity, when not logged in, or shows the marker and loads that
        // tile's orders. Losing focus only hides the marker.
        rl_vip_01.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                tv_vip_01_price.setSelected(hasFocus);
                tv_vip_01.setSelected(hasFocus);
                // This is set on focus loss as well as gain, so the position comes from whichever
                // listener ran last.
                requestPosition = 0;
                LogUtils.d("第一个条目聚焦："+hasFocus);
                if (hasFocus){
                    if (!AppUtil.checkLoginState()){
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                    }else {
                        iv_point.setVisibility(View.VISIBLE);
                        request();
                    }
                }else {
                    iv_point.setVisibility(View.INVISIBLE);
                }
            }
        });
        rl_vip_02.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                tv_vip_02_price.setSelected(hasFocus);
                tv_vip_02.setSelected(hasFocus);
                requestPosition = 1;
                if (hasFocus) {
                    if (!AppUtil.checkLoginState()){
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                    }else {
                        request();
                        iv_point2.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv_point2.setVisibility(View.INVISIBLE);
                }
            }
        });

        rl_vip_03.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                tv_vip_03_price.setSelected(hasFocus);
                tv_vip_03.setSelected(hasFocus);
                requestPosition = 2;
                if (hasFocus){
                    if (!AppUtil.checkLoginState()){
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                    }else {
                        request();
                        iv_point3.setVisibility(View.VISIBLE);
                    }
                }else {
                    iv_point3.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * The course path orders the first list item through the "WX" channel only; any other payType
     * goes through the per-tile VIP ordering.
     */
    private void initQrCodeInfo(List<VipCardListBean.DataBean> list){
        LogUtils.d("请求支付类型 -> " + payType + ("course".equals(payType) ? " ：课程信息": " ：开通vip"));
        if ("course".equalsIgnoreCase(payType)){
            mPresenter.getCourseOrder((list.get(0).getId()),"WX");
        }else {
            request();
        }
    }

    /**
     * A slot that already holds WeChat or Alipay data is redrawn from the cache. An empty or
     * missing slot triggers both channel requests. For example, the first focus on tile 1 finds
     * get(1) null and requests both orders; a later focus finds wxData set and only calls
     * setQRImage. Nothing is requested until vipList is loaded.
     */
    private void request(){
        if (ordersMap.get(requestPosition) != null){
            if (ordersMap.get(requestPosition).getAliData() != null || ordersMap.get(requestPosition).getWxData() != null){
                setQRImage();
            }else{
                if (vipList.size() != 0){
                    mPresenter.getWechatVipOrder(vipList.get(requestPosition).getId());
                    mPresenter.getZhifuBaoVipOrder(vipList.get(requestPosition).getId());
                }
            }
        }else {
            if (vipList.size() != 0){
                mPresenter.getWechatVipOrder(vipList.get(requestPosition).getId());
                mPresenter.getZhifuBaoVipOrder(vipList.get(requestPosition).getId());
            }
        }
    }

    @Override
    protected void initData() {
        mPresenter.getMemberActivationPageData();
        Intent intent = getIntent();
        // payType is read after the page-data request has been issued; a missing "course" extra
        // leaves it null.
        payType = intent.getStringExtra("course");
        LogUtils.d("请求支付类型 -> " + payType + ("course".equals(payType) ? " ：课程信息": " ：开通vip"));
    }

    @Override
    protected void initEvent() {
        // Both QR images become squares as wide as the WeChat container. The 500 ms delay gives
        // layout time to run, because getMeasuredWidth returns 0 before the view is measured.
        mWXLayout.postDelayed(()->{
            int measuredWidth = mWXLayout.getMeasuredWidth();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img_wecaht_pay_qr.getLayoutParams();
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) img_zhifu_pay_qr.getLayoutParams();
            LogUtils.d("MeasuredWidth = " + measuredWidth);
            params.width = (measuredWidth);
            params.height = (measuredWidth);
            params2.width = (measuredWidth);
            params2.height = (measuredWidth);
            img_wecaht_pay_qr.setLayoutParams(params);
            img_wecaht_pay_qr.requestLayout();
            img_zhifu_pay_qr.setLayoutParams(params2);
            img_zhifu_pay_qr.requestLayout();
        },500);

    }

    @Override
    public void getDataFailed(String msg) {

    }

    @Override
    public void getDataSuccess(String json) {
        VipCardListBean beanList = GsonUtil.getInstance().toObject(json, VipCardListBean.class);
        // Code 1000 is the success code that every response handler here checks.
        if (beanList != null && beanList.getCode() == 1000){
            vipList.clear();
            vipList.addAll(beanList.getData());
            //获取一条条目进行下单
            initQrCodeInfo(vipList);
            // Only the first three entries are read, so the response must hold at least three.
            // Each entry is placed on the tile whose sort value (0, 1 or 2) it carries, whatever
            // its position in the list.
            for (int i = 0 ;i < 3; i++){
                VipCardListBean.DataBean bean = beanList.getData().get(i);
                if (bean.getSort() == 0){
                    tv_vip_01.setText(bean.getCardName());
                    tv_vip_01_price.setText("¥" + bean.getPrice());
                }
                if (bean.getSort() == 1){
                    tv_vip_02.setText(bean.getCardName());
                    tv_vip_02_price.setText("¥" + bean.getPrice());
                }
                if (bean.getSort() == 2){
                    tv_vip_03.setText(bean.getCardName());
                    tv_vip_03_price.setText("¥" + bean.getPrice());
                }

            }

        }
    }
    /**
     * Creates empty ChargeConfig entries for all three positions unless three already exist, so
     * ordersMap.get(requestPosition) is non-null in the order callbacks and setQRImage.
     */
    private void checkMap(){
        if (ordersMap.size() != 3){
            ordersMap.put(0,new ChargeConfig());
            ordersMap.put(1,new ChargeConfig());
            ordersMap.put(2,new ChargeConfig());
        }
    }

    @Override
    public void getWechatMemberOrderSuccess(String json) {
        checkMap();
        VipOrderBean wxBean = GsonUtil.getInstance().toObject(json, VipOrderBean.class);
        String qr = wxBean.getData().getQr();
        LogUtils.d("请求第" + requestPosition + "个条目的微信订单");
        wxOrderId = wxBean.getData().getOutTradeNo();
        // Only the first WeChat order for a slot is kept; a later order for the same slot updates
        // wxOrderId but not the cached QR code.
        if (ordersMap.get(requestPosition).getWxData() == null){
            ChargeConfig.Order order = new ChargeConfig.Order();
            order.setOrderId(wxBean.getData().getOutTradeNo());
            order.setQrCodeData(qr);
            ordersMap.get(requestPosition).setWxData(order);
        }
        setQRImage();

        // Clearing any pending message first keeps a single WeChat polling chain; without it, each
        // new order would start another loop running every second.
        mHandler.removeMessages(REQ_WX_PAY_RESULT);
        mHandler.sendEmptyMessage(REQ_WX_PAY_RESULT);
    }

    @Override
    public void getWechatMemberOrderFailed(String msg) {
        ToastUtils.showShort("获取微信订单异常， 请更换支付方式再次尝试");
    }

    @Override
    public void getZhifuBaoVipSuccess(String json) {
        checkMap();
        VipOrderBean beanAli = GsonUtil.getInstance().toObject(json, VipOrderBean.class);
        LogUtils.d("请求第" + requestPosition + "个条目的支付宝订单");
        aliOrderId = beanAli.getData().getOutTradeNo();
        // As with WeChat, only the first Alipay order for a slot is cached.
        if (ordersMap.get(requestPosition).getAliData() == null){
            ChargeConfig.Order order = new ChargeConfig.Order();
            order.setOrderId(beanAli.getData().getOutTradeNo());
            order.setQrCodeData(beanAli.getData().getQr());
            ordersMap.get(requestPosition).setAliData(order);
        }
        setQRImage();

        aliOrderId = beanAli.getData().getOutTradeNo();

        mHandler.removeMessages(REQ_ALI_PAY_RESULT);
        mHandler.sendEmptyMessage(REQ_ALI_PAY_RESULT);
    }
    /**
     * The WeChat QR data is passed directly to Glide, while the Alipay data is encoded into a
     * bitmap by QRcode first. Both channels round the image corners by 5. vipList must hold at
     * least requestPosition + 1 entries.
     */
    private void setQRImage(){
        tv_pay_value.setText("¥" + vipList.get(requestPosition).getPrice());
        if (ordersMap.get(requestPosition).getWxData() != null){
            GlideUtils.loadRounded(ordersMap.get(requestPosition).getWxData().getQrCodeData(), img_wecaht_pay_qr, 5);
            wxOrderId = ordersMap.get(requestPosition).getWxData().getOrderId();
        }
        if (ordersMap.get(requestPosition).getAliData() != null){
            Bitmap bitmap = new QRcode().qrcode(ordersMap.get(requestPosition).getAliData().getQrCodeData());
            GlideUtils.loadRounded(bitmap, img_zhifu_pay_qr, 5);
            aliOrderId = ordersMap.get(requestPosition).getAliData().getOrderId();
        }

    }

    @Override
    public void getZhifuBaoVipFailed(String msg) {
    }

    // 每秒轮询一次对应渠道的支付结果
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Each tick sends the current order id for its channel and then schedules the next
            // tick 1000 ms later. Only removeMessages in getBuyMemberSuccess or onDestroy ends the
            // loop.
            switch (msg.what){
                case REQ_WX_PAY_RESULT :
                        mPresenter.getBuyMemberResult(wxOrderId,1);
                        sendEmptyMessageDelayed(REQ_WX_PAY_RESULT, 1000);
                    break;

                case REQ_ALI_PAY_RESULT:
                    mPresenter.getBuyMemberResult(aliOrderId,2);
                    sendEmptyMessageDelayed(REQ_ALI_PAY_RESULT, 1000);
                    break;
            }
        }
    };

    @Override
    public void getBuyMemberSuccess(String json,int channel) {
        PayResultBean resultBean = GsonUtil.getInstance().toObject(json, PayResultBean.class);
        // A code-1000 response with any status other than TRADE_SUCCESS lets polling continue
        // silently; a response with any other code shows its message on every tick while polling
        // goes on.
        if (resultBean.getCode() == 1000){
            if (resultBean.getData().equalsIgnoreCase("TRADE_SUCCESS")){
                // Both loops stop because either channel's success completes the purchase.
                mHandler.removeMessages(REQ_ALI_PAY_RESULT);
                mHandler.removeMessages(REQ_WX_PAY_RESULT);
                paySuccess = true;
                ToastUtils.showShort(channel == 1 ? "微信支付成功":"支付宝支付成功");
                mPresenter.getUserInfo();
            }
        }else {
            ToastUtils.showShort(resultBean.getMsg());
        }
    }

    @Override
    public void getBuyMemberFailed(String msg) {

    }

    /**
     * Set only after a TRADE_SUCCESS result, and read by getUserMsgSuccess to decide whether to
     * set result 316.
     */
    private boolean paySuccess;

    @Override
    public void getBuyCourseSuccess(String json) {

    }

    @Override
    public void getBuyCourseFailed(String msg) {

    }

    @Override
    public void getUserMsgSuccess(String json) {
        UserInfoBean bean = GsonUtil.getInstance().toObject(json, UserInfoBean.class);
        // Any code-1000 user-info response stores the new user info and closes the screen; result
        // 316 is set only after a successful payment.
        if (bean.getCode() == 1000){
            UserModel.getInstance().setUserInfo(bean.getData());
            if (paySuccess){
                setResult(316);
            }
            finish();
        }

    }

    /**
     * Shows the raw response as a toast, keeps its parsed DBState, and reloads the plan list.
     */
    @Override
    public void onDBStateBack(String json) {
        ToastUtils.showShort(json);
        mDBState = GsonUtil.getInstance().toObject(json, DBState.class);
        mPresenter.getMemberActivationPageData();
    }

    @Override
    public void getUseMsgFailed(String msg) {
        ToastUtils.showShort(msg);
    }

    private DBState mDBState;
    private LinearLayout mWXLayout;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued poll messages are removed so no status request runs after the screen is
        // destroyed.
        mHandler.removeMessages(REQ_ALI_PAY_RESULT);
        mHandler.removeMessages(REQ_WX_PAY_RESULT);
        mHandler = null;
    }

    private void initDPay(){
    }
}
