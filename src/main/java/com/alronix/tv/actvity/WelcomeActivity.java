/*
 * Runs the splash and consent screen: it reads a stored agreement flag and either shows the
 * agreement panel or goes straight to the splash image, a two-second timer, an optional anonymous
 * login and SDK start-up. Consent can come from the agree button or from the "AGREE_XIEYI" event
 * handled in onMessageEvent, and both paths repeat that same start sequence. The login reply lands
 * in postHavingLook, which may set tokenError. The timer's onFinish reads that flag when it fires,
 * so the flag only stops the move to MainActivity if the reply arrives within the two seconds.
 */
package com.alronix.tv.actvity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.alronix.tv.MyApplication;
import com.alronix.tv.R;
import com.alronix.tv.base.BaseActivity;
import com.alronix.tv.bean.LoginResultBean;
import com.alronix.tv.bean.TempUserLoginBean;
import com.alronix.tv.contract.LoginContract;
import com.alronix.tv.presenter.LoginPresenter;
import com.alronix.tv.util.GsonUtil;
import com.alronix.tv.util.MmkvDb;
import com.alronix.tv.util.customview.ExitXieyiDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WelcomeActivity extends BaseActivity<LoginPresenter> implements LoginContract.LoginView {


    /**
     * Set only by postHavingLook, when the reply code is not 1000 or the returned token is empty;
     * it is never reset to false.
     */
    private boolean tokenError;

    private RelativeLayout rl_xieyi_all;
    private Button btn_no_agree;
    private Button btn_agree;
    private TextView tv_08;
    private TextView tv_10;
    private ImageView imgPic;
    /**
     * Created only by the disagree button; it stays null until then, so both event branches check
     * it before dismissing.
     */
    private ExitXieyiDialog xieyiDialog;


    /**
     * Runs for 2000 ms with 1000 ms ticks that do nothing; all the work is in onFinish. Each of
     * the three consent paths calls start(), and a second start() restarts the countdown.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(2000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            countDownTimer.cancel();
            // Without a valid anonymous session the app exits, as the toast says.
            if (!tokenError) {
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
            }
            finish();
        }
    };

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView() {

        EventBus.getDefault().register(this);

        rl_xieyi_all = findViewById(R.id.rl_xieyi_all);
        tv_08 = findViewById(R.id.tv_08);
        tv_10 = findViewById(R.id.tv_10);
        btn_no_agree = findViewById(R.id.btn_no_agree);
        btn_agree = findViewById(R.id.btn_agree);
        imgPic = findViewById(R.id.img_wel_pic);

        //启动页图片
        Glide.with(mContext).load(R.mipmap.large_bg_welcome).into(imgPic);

        // The "isFirstRun" key actually holds whether the user has agreed: it defaults to false on
        // a fresh install and is set to true only by the two agreement paths.
        SharedPreferences sharePreferences = getSharedPreferences("share", MODE_PRIVATE);
        boolean hasAgreed = sharePreferences.getBoolean("isFirstRun", false);
        // This editor is local to initView but is captured by the agree-button listener, which
        // commits through it later.
        SharedPreferences.Editor editor = sharePreferences.edit();
        if (hasAgreed) {
            rl_xieyi_all.setVisibility(View.GONE);
            imgPic.setVisibility(View.VISIBLE);
            countDownTimer.start();

            // The anonymous login is requested only when no user id is stored or the stored id
            // equals "temp2021" (ignoring case). A real stored id skips the request and keeps its
            // session.
            if (MmkvDb.getInstance().getString("user_id").equalsIgnoreCase("temp2021") || TextUtils.isEmpty(MmkvDb.getInstance().getString("user_id"))) {
                mPresenter.defaultUserLogin();

            }

            // SDK start-up happens only after consent, here and in the two other agreement paths,
            // and is not gated on the login result.
            MyApplication.getInstance().initSDK();

        } else {

            rl_xieyi_all.setVisibility(View.VISIBLE);
            imgPic.setVisibility(View.GONE);
            // Puts focus on the agree button so a remote's OK key accepts straight away.
            btn_agree.requestFocus();

            //判断播放器是否需要变更
            editor.putInt("playerSet", 0);
            editor.commit();
        }


        // Persists consent and then repeats the start sequence from the already-agreed branch:
        // hide the panel, show the image, start the timer, do the conditional login and start the
        // SDK.
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putBoolean("isFirstRun", true);
                editor.commit();

                rl_xieyi_all.setVisibility(View.GONE);
                imgPic.setVisibility(View.VISIBLE);
                countDownTimer.start();

                if (MmkvDb.getInstance().getString("user_id").equalsIgnoreCase("temp2021") || TextUtils.isEmpty(MmkvDb.getInstance().getString("user_id"))) {
                    mPresenter.defaultUserLogin();

                }

                MyApplication.getInstance().initSDK();
            }
        });

        btn_no_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is kept in a field so that onMessageEvent can dismiss it whichever
                // answer it reports.
                xieyiDialog = new ExitXieyiDialog(WelcomeActivity.this);

            }
        });

        // Remote focus on the user-agreement link turns its text orange, and losing focus restores
        // text_zise_2; tv_10 below does the same.
        tv_08.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tv_08.setTextColor(getResources().getColor(R.color.text_orange));
                } else {
                    tv_08.setTextColor(getResources().getColor(R.color.text_zise_2));
                }
            }
        });

        tv_10.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tv_10.setTextColor(getResources().getColor(R.color.text_orange));
                } else {
                    tv_10.setTextColor(getResources().getColor(R.color.text_zise_2));
                }
            }
        });

        tv_08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //用户协议
                Intent intent = new Intent(WelcomeActivity.this, UserAgreementActivity.class);
                startActivity(intent);
            }
        });

        tv_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐私协议
                Intent intent = new Intent(WelcomeActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Delivered on the main thread, so view changes are allowed here. Only "EXIT_APP" and
     * "AGREE_XIEYI" are handled (case-insensitively), and any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {

        if (msg.equalsIgnoreCase("EXIT_APP")) {

            if (xieyiDialog != null) {
                xieyiDialog.dismissDialog();
            }

            // Leaving without consent just closes this screen; the timer was never started on this
            // path.
            finish();
        } else if (msg.equalsIgnoreCase("AGREE_XIEYI")) {

            if (xieyiDialog != null) {
                xieyiDialog.dismissDialog();
            }

            // A fresh editor is needed because the one in initView is a local variable. The stored
            // flag then matches the button path, so the next launch skips the panel.
            SharedPreferences sharePreferences = getSharedPreferences("share", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharePreferences.edit();
            editor.putBoolean("isFirstRun", true);
            editor.commit();

            rl_xieyi_all.setVisibility(View.GONE);
            imgPic.setVisibility(View.VISIBLE);
            countDownTimer.start();

            if (MmkvDb.getInstance().getString("user_id").equalsIgnoreCase("temp2021") || TextUtils.isEmpty(MmkvDb.getInstance().getString("user_id"))) {
                mPresenter.defaultUserLogin();

            }

            MyApplication.getInstance().initSDK();

        }


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    /**
     * Unregisters from EventBus and cancels the timer, so a pending onFinish cannot start
     * MainActivity after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void loginSuccess(String token) {

    }

    /**
     * Only logs. tokenError stays false, so a failed login still lets the splash continue to
     * MainActivity.
     */
    @Override
    public void loginFailed(String strErr) {
        LogUtils.e("loginFailed: " + strErr);
    }

    @Override
    public void getUserMsgSuccessed(String str) {

    }

    @Override
    public void getUseMsgFailed(String strErr) {

    }

    @Override
    public void postLoginSuccessed(LoginResultBean loginResultBean) {
        LogUtils.e("postLoginSuccessed");
    }

    @Override
    public void postLoginFailed(String strErr) {
        LogUtils.e("postLoginFailed: " + strErr);
    }

    @Override
    public void postHavingLook(String json) {
        // Stores the anonymous session returned by the default login; tokenError is only set here
        // and read when the splash ends.
        TempUserLoginBean bean = GsonUtil.getInstance().toObject(json, TempUserLoginBean.class);

        // 1000 is the only accepted code. Any other code flags tokenError without a toast and
        // stores nothing.
        if (bean.getCode() == 1000) {
            MmkvDb.getInstance().put("user_id", bean.getData().getId());
            MmkvDb.getInstance().put("token", bean.getData().getToken());
            // The user type is stored as a string, for example 2 becomes "2".
            MmkvDb.getInstance().put("user_type", bean.getData().getUserType() + "");
            LogUtils.d("USER_ID=" + bean.getData().getId());

            // Even a successful reply with an empty token is treated as an error, after the id and
            // the empty token have already been stored.
            if (TextUtils.isEmpty(bean.getData().getToken())) {
                tokenError = true;

                ToastUtils.showShort("用户token异常，即将退出APP，请稍后重试。");
            }

        } else {
            tokenError = true;
        }

    }

    /**
     * This and the other empty LoginView callbacks have no role on this screen.
     */
    @Override
    public void onDBStateBack(String str) {

    }

    @Override
    public void getVerifyCodeSuccess(String str) {

    }

    @Override
    public void getVerifyCodeFailed(String strErr) {

    }

    @Override
    public void getVerifyCodeSuccess1(String str) {

    }

    @Override
    public void getVerifyCodeFailed1(String strErr) {

    }
}
