/*
 * Shows the activity_more_body_yuga layout; its view, data and event hooks are all empty.
 */
package com.alronix.tv.actvity;

import com.alronix.tv.R;
import com.alronix.tv.base.BaseActivity;

public class MoreBodyYugaActivity extends BaseActivity{

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_more_body_yuga;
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
