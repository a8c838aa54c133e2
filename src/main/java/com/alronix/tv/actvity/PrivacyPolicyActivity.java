package com.alronix.tv.actvity;

import com.alronix.tv.R;
import com.alronix.tv.base.BaseActivity;

/**
 * Shows the privacy policy text. It is opened before the user has agreed, so it uses nothing
 * that initSDK sets up.
 */
public class PrivacyPolicyActivity extends BaseActivity {

    /**
     * Extends BaseActivity raw, so mPresenter stays null. All content comes from the layout.
     */
    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }
}
