/*
 * Signs a user in on a TV screen in one of two ways: a phone number plus SMS code, which goes
 * through the presenter, or a WeChat QR code that this activity drives itself. The QR route is a
 * chain of OkHttp calls, each started from the previous call's callback. It fetches an app access
 * token, then an SDK ticket, then builds a SHA signature for the diff-device OAuth SDK. That SDK
 * returns the QR image and later an auth code, which is traded for an openid and token, then user
 * info, then a backend login. Both routes store user_id and token in MmkvDb and call
 * sendGetUserInfoPost. That result caches the user in UserModel, sets result 315 and finishes.
 */
package com.alronix.tv.actvity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.fenravik.RetrofitManager;
import com.fenravik.RxUtil;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mmkv.MMKV;
import com.alronix.tv.R;
import com.alronix.tv.base.BaseActivity;
import com.alronix.tv.bean.DBState;
import com.alronix.tv.bean.LoginResultBean;
import com.alronix.tv.bean.LoginSuccessBean;
import com.alronix.tv.bean.UserInfoBean;
import com.alronix.tv.bean.UserModel;
import com.alronix.tv.contract.LoginContract;
import com.alronix.tv.event.SimpleFocusZoomListener;
import com.alronix.tv.net.api.RetrofitService;
import com.alronix.tv.net.bean.BaseResponseBean;
import com.alronix.tv.presenter.LoginPresenter;
import com.alronix.tv.util.AppUtil;
import com.alronix.tv.util.DelayClickUtils;
import com.alronix.tv.util.GsonUtil;
import com.alronix.tv.util.MmkvDb;
import com.alronix.tv.util.ParamsUtil;
import com.alronix.tv.util.PhoneCheckUtil;
import com.alronix.tv.wxapi.bean.WeChatFirst;
import com.alronix.tv.wxapi.bean.WeChatSecond;
import com.alronix.tv.wxapi.bean.WeChatThird;
import com.alronix.tv.wxapi.bean.WeChatUserInfo;
import com.alronix.tv.wxapi.util.EncryptUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's view and as the OAuth listener for the QR session started in initView,
 * so callbacks from both login routes land here.
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements
        LoginContract.LoginView, OAuthListener, View.OnClickListener {

    /**
     * Diff-device OAuth session obtained in initView before wechatfirst runs; sign() calls auth on
     * it from inside an OkHttp callback, and onDestroy removes its listeners and detaches it.
     */
    private IDiffDevOAuth api;

    private EditText edt_login_input_phone, edt_phone_verfifycode_login;
    private TextView tv_login_get_phone_code;
    private CheckBox cb_agree;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_login;
    }

    private static final String TIME_FORMAT = "yyyyMMddHHmmss";

    /**
     * Sixty-second cooldown that ticks every second: onTick shows the remaining whole seconds
     * (42500 ms left shows 42), and onFinish re-enables the code button that the click handler
     * disabled.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tv_login_get_phone_code.setText(millisUntilFinished / 1000 + "s后重新获取");
        }

        @Override
        public void onFinish() {
            tv_login_get_phone_code.setEnabled(true);
            tv_login_get_phone_code.setText(getResources().getString(R.string.re_get_phone_code));
        }
    };

    @Override
    protected void initView() {
        // Subscribes this activity to the default bus; onMessageEvent receives String events but
        // does nothing with them, and onStop unregisters.
        EventBus.getDefault().register(this);
        cb_agree = findViewById(R.id.cb_agree);
        edt_login_input_phone = findViewById(R.id.edt_login_input_phone);
        edt_phone_verfifycode_login = findViewById(R.id.edt_phone_verfifycode_login);
        //协议按钮
        TextView tv_login_08 = findViewById(R.id.tv_login_08);
        TextView tv_login_09 = findViewById(R.id.tv_login_09);
        tv_login_08.setOnClickListener(this);
        tv_login_09.setOnClickListener(this);
        // Swaps the link colour as focus enters or leaves so the D-pad position is visible;
        // tv_login_09 below gets the same pair of colours.
        tv_login_08.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tv_login_08.setTextColor(getResources().getColor(R.color.text_orange));
                } else {
                    tv_login_08.setTextColor(getResources().getColor(R.color.text_zise_2));

                }
            }
        });
        tv_login_09.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tv_login_09.setTextColor(getResources().getColor(R.color.text_orange));
                } else {
                    tv_login_09.setTextColor(getResources().getColor(R.color.text_zise_2));

                }
            }
        });
        /**
         * 点击获取验证码 获取
         */
        tv_login_get_phone_code = findViewById(R.id.tv_login_get_phone_code);

        //登录按钮
        TextView tv_login = findViewById(R.id.tv_login);
        img_qr = findViewById(R.id.img_qr);
        tv_login_get_phone_code.setOnFocusChangeListener(new SimpleFocusZoomListener());
        tv_login_get_phone_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is validated before the fast-click guard, so an invalid number shows
                // the toast even on a rapid repeat press.
                if (!PhoneCheckUtil.isPhoneNum(edt_login_input_phone.getText().toString())) {
                    ToastUtils.showShort("请输入正确的手机号码");
                    return;

                }
                // A press that isFastClick reports as too soon is dropped without sending
                // anything.
                if (DelayClickUtils.isFastClick()) { //防止多次点击
                    return;
                }
                //获取验证码
                mPresenter.sendPhoneVerifyCode(edt_login_input_phone.getText().toString().trim(), "+86", "", "3", "1");
                // The button stays disabled until the timer's onFinish, whatever the request's
                // outcome, since getVerifyCodeFailed only shows a toast.
                tv_login_get_phone_code.setEnabled(false);
                //默认一分钟
                countDownTimer.start();
            }
        });
        //登录按钮
        tv_login.setOnFocusChangeListener(new SimpleFocusZoomListener());
        cb_agree.setOnFocusChangeListener(new SimpleFocusZoomListener());
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DelayClickUtils.isFastClick()) {
                    return;
                }
                // The agreement box must be ticked before any login is sent; the number goes out
                // trimmed as typed, and only the code field is checked for emptiness.
                if (!cb_agree.isChecked()) {
                    ToastUtils.showShort("请勾选用户协议");
                    return;
                }

                String pfc = edt_phone_verfifycode_login.getText().toString().trim();
                if (TextUtils.isEmpty(pfc)) {
                    ToastUtils.showShort("请填写验证码");
                    return;
                }
                String phoneNum = edt_login_input_phone.getText().toString().trim();
                //手机验证码登录
                mPresenter.sendPhoneLoginPost("3", pfc, phoneNum, "+86", "", "", "", "", "");
            }
        });
        // Must be assigned before wechatfirst, because the request chain ends in sign() calling
        // auth on this instance.
        api = DiffDevOAuthFactory.getDiffDevOAuth();
        wechatfirst();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // Fetches the remote state that onDBStateBack saves under dalsaria_open.
        mPresenter.getDBPayState();
    }

    /**
     * 第一步
     */
    private void wechatfirst() {
        // Step one: requests a client-credential access token and passes it to sdk_ticket; a
        // network failure only shows a toast, and the QR image stays empty.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(getString(R.string.wechat_api_address) + "cgi-bin/token?grant_type=client_credential&appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET").get().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.showShort("网络请求失败，请检查网络");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The parsed token is passed straight on from this worker-thread callback, so the
                // rest of the chain also starts off the main thread.
                String data = response.body().string();
                Gson gson = new Gson();
                WeChatFirst weChatFirst = gson.fromJson(data, WeChatFirst.class);
                String access_token = weChatFirst.getAccess_token();
                sdk_ticket(access_token);
            }
        });
    }

    /**
     * Step two: exchanges the access token for an SDK ticket with type=2, then builds the nonce,
     * timestamp and signature that auth needs.
     */
    private void sdk_ticket(String accesstoken) {
        String url = getString(R.string.wechat_api_address) + "cgi-bin/ticket/getticket?access_token=" + accesstoken + "&type=2";
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).get().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.showShort("网络请求失败，请检查网络");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Gson gson = new Gson();
                WeChatSecond weChatSecond = gson.fromJson(data, WeChatSecond.class);
                String sdk_ticket = weChatSecond.getTicket();
                //8位随机数字作为noncestr
                StringBuilder sb = new StringBuilder();
                Random random = new Random();
                // Eight random decimal digits make the nonce, for example 30517294; a leading zero
                // is kept because the digits are appended as text.
                for (int i = 0; i < 8; i++) {
                    sb.append(random.nextInt(10));
                }
                String noncestr = sb.toString();
                // Fourteen digits from year to second, taken from the device's local time.
                SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT);
                String timestamp = sdf.format(new Date());
                // Signs appid, noncestr, sdk_ticket and timestamp joined as key=value pairs with
                // &, with the keys in alphabetical order. The same nonce and timestamp are passed
                // to auth so they match the signed values.
                String sign = EncryptUtils.getSHA(String.format("appid=%s&noncestr=%s&sdk_ticket=%s&timestamp=%s", "YOUR_WECHAT_APP_ID", noncestr, sdk_ticket, timestamp));
                sign(noncestr, timestamp, sign);
            }
        });
    }

    private void sign(String noncestr, String timestamp, String sign) {
        // Starts the QR session with scope snsapi_userinfo and this activity as listener, so
        // onAuthGotQrcode, onQrcodeScanned and onAuthFinish call back here.
        api.auth("YOUR_WECHAT_APP_ID", "snsapi_userinfo", noncestr, timestamp, sign, this);
    }

    private ImageView img_qr;

    @Override
    public void onAuthGotQrcode(String s, byte[] bytes) {
        // Decodes the image bytes the SDK delivers into the QR view; the String argument is not
        // used.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        img_qr.setImageBitmap(bitmap);
    }

    @Override
    public void onQrcodeScanned() {
        // 用于通知用户已扫描，等待确认
    }

    @Override
    public void onAuthFinish(OAuthErrCode oAuthErrCode, String code) {
        // A cancelled, timed-out or failed scan gives no code to sign in with.
        if (oAuthErrCode != OAuthErrCode.WechatAuth_Err_OK) {
            ToastUtils.showShort("微信登录失败，请返回后重试");
            return;
        }
        //第三步
        String url = getString(R.string.wechat_api_address) + "sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + code + "&grant_type=authorization_code";
        // Step three: trades the one-time auth code, with the app id and secret, for a user access
        // token and openid.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).get().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.showShort("网络请求失败，请检查网络");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Gson gson = new Gson();
                WeChatThird weChatThird = gson.fromJson(data, WeChatThird.class);
                String openid = weChatThird.getOpenid();
                String access_token = weChatThird.getAccess_token();
                userinfo(openid, access_token);
            }
        });
    }

    /**
     * Step four: fetches nickname, avatar URL, unionid and openid; the openid read from this
     * response, not the one passed in, is what reaches checkLoginServer.
     */
    private void userinfo(String openid, String access_token) {
        String url = getString(R.string.wechat_api_address) + "sns/userinfo?access_token=" + access_token + "&openid=" + openid;
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).get().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.showShort("网络请求失败，请检查网络");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Gson gson = new Gson();
                WeChatUserInfo weChatUserInfo = gson.fromJson(data, WeChatUserInfo.class);
                String nickname = weChatUserInfo.getNickname();
                String headimgurl = weChatUserInfo.getHeadimgurl();
                String unionid = weChatUserInfo.getUnionid();
                String openid = weChatUserInfo.getOpenid();
                //上传后台获取token
                checkLoginServer(openid, unionid, nickname, headimgurl);
                // Logged after checkLoginServer returns; the backend login it starts runs
                // asynchronously, so this line does not wait for its result.
                LogUtils.d("onResponse -> nickname: " + nickname + ", headimgurl: " + headimgurl + ", unionid:" + unionid);
            }
        });
    }

    /**
     * Step five: posts the WeChat ids to the backend with type 5 and channel wechart, plus a
     * signature built by ParamsUtil over the map below.
     */
    private void checkLoginServer(String openid, String unionid, String nickname, String headimgurl) {
        Map<String, String> signParams = new HashMap<>();
        signParams.put("type", "5");
        signParams.put("channel", "wechart");
        // Concatenating an empty string turns a null id into the text "null" instead of putting a
        // null value in the map.
        signParams.put("openId", openid + "");
        signParams.put("unionId", unionid + "");
        signParams.put("tv", "1");

        RetrofitService retrofitWechatService = RetrofitManager.getInstance().createService(RetrofitService.class);
        // The signature covers only the five map entries; the empty positional arguments are sent
        // blank alongside them.
        retrofitWechatService.postLogin(ParamsUtil.getSignStr(signParams),
                "5", "", "", "", "", "",
                //微信渠道
                "wechart",
                openid, unionid, "", "",
                "1"
        ).compose(RxUtil.io_main()).subscribe(new Observer<BaseResponseBean<LoginResultBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponseBean<LoginResultBean> loginResult) {
                // Only code 1000 with non-null data proceeds; any other code, and any error
                // (onError is empty), leaves the QR screen as it is.
                if (loginResult.getCode() == 1000) {
                    ToastUtils.showShort("登录成功");
                    if (loginResult.getData() != null) {
                        MmkvDb.getInstance().put("user_id", loginResult.getData().getId());
                        MmkvDb.getInstance().put("token", loginResult.getData().getToken());
                        // Besides the ids, the WeChat openid, nickname and avatar URL are kept so
                        // later screens can read them from MmkvDb.
                        MmkvDb.getInstance().put("wx_oppen_id", openid);
                        MmkvDb.getInstance().put("vx_nickname", nickname);
                        MmkvDb.getInstance().put("vx_image", headimgurl);
                        mPresenter.sendGetUserInfoPost();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels the cooldown so onTick stops updating the button after destroy, then releases
        // the OAuth session before the base teardown.
        countDownTimer.cancel();
        if (countDownTimer != null) {
            countDownTimer = null;
        }
        api.removeAllListeners();
        api.detach();
        super.onDestroy();
    }

    @Override
    public void loginSuccess(String s) {
        // Handles the phone-login response: a failed parse returns quietly, code 1000 stores the
        // ids and fetches user info, 2005 reports a cancelled account, and any other code shows
        // the server's message.
        LoginSuccessBean loginSuccessBean = GsonUtil.getInstance().toObject(s, LoginSuccessBean.class);
        if (loginSuccessBean == null) {
            return;
        }
        if (loginSuccessBean.getCode() == 1000) {
            MmkvDb.getInstance().put("user_id", loginSuccessBean.getData().getId());
            MmkvDb.getInstance().put("token", loginSuccessBean.getData().getToken());
            mPresenter.sendGetUserInfoPost();
        } else if (loginSuccessBean.getCode() == 2005) {
            ToastUtils.showShort("账号已注销");
        } else {
            ToastUtils.showShort(loginSuccessBean.getMsg());
        }
    }

    @Override
    public void postLoginSuccessed(LoginResultBean loginResult) {

    }

    @Override
    public void postHavingLook(String s) {

    }

    @Override
    public void postLoginFailed(final String errMsg) {
    }

    @Override
    public void getVerifyCodeSuccess(String s) {
        ToastUtils.showShort("验证码已发送，请注意查收");
    }

    @Override
    public void getVerifyCodeSuccess1(String s) {

    }

    @Override
    public void getVerifyCodeFailed(String errMsg) {
        ToastUtils.showShort(errMsg);
    }

    @Override
    public void getVerifyCodeFailed1(String errMsg) {

    }

    @Override
    public void loginFailed(String errMsg) {
        ToastUtils.showShort(errMsg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {

    }

    @Override
    public void getUserMsgSuccessed(String userInfo) {
        UserInfoBean userInfoBean = GsonUtil.getInstance().toObject(userInfo, UserInfoBean.class);
        // Only tvVip 1 writes is_vip, holding the formatted expiry date; for other users any
        // earlier is_vip value is left as it was.
        if (userInfoBean.getCode() == 1000) {
            if (userInfoBean.getData().getTvVip() == 1) {
                //vip登录后存储到期时间
                MmkvDb.getInstance().put("is_vip", AppUtil.stampToDate(userInfoBean.getData().getTvVipExpire()));
            }

            UserModel.getInstance().setUserInfo(userInfoBean.getData());
            ToastUtils.showShort("登录成功");
            // Returns result code 315 and closes the screen once user info is cached.
            setResult(315);
            finish();
        } else {
            ToastUtils.showShort("登录失败：" + userInfoBean.getMsg());
        }
    }

    @Override
    public void getUseMsgFailed(String errMsg) {
        ToastUtils.showShort("登录失败：" + errMsg);
    }

    @Override
    public void onDBStateBack(String data) {
        DBState dbState = GsonUtil.getInstance().toObject(data, DBState.class);
        // Stores the state integer under dalsaria_open in the default MMKV instance directly
        // rather than through MmkvDb.
        MMKV.defaultMMKV().putInt("dalsaria_open", dbState.getState());
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        // Opens the user agreement or privacy policy page for the two links wired up in initView;
        // other ids are ignored.
        switch (view.getId()) {
            case R.id.tv_login_08:
                //用户协议
                Intent intent = new Intent(this, UserAgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_login_09:
                //隐私政策
                Intent intent1 = new Intent(this, PrivacyPolicyActivity.class);
                startActivity(intent1);
                break;
        }

    }
}
