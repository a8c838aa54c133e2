/*
 * Hosts a single MineFragment inside the activity_userinfo layout, binding the root view through
 * data binding once the base class hands it over.
 */
package com.alronix.tv.actvity;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.alronix.tv.R;
import com.alronix.tv.base.BaseActivity;
import com.alronix.tv.databinding.ActivityUserinfoBinding;
import com.alronix.tv.fragment.MineFragment;
import com.alronix.tv.presenter.UserMsgPresenter;

public class ContainerActivity extends BaseActivity<UserMsgPresenter> {

    private ActivityUserinfoBinding mBinding = null;

    @Override
    protected void initData() {

    }

    @Override
    protected void spreadRootView(View rootView) {
        mBinding = DataBindingUtil.bind(rootView);
    }

    @Override
    protected void initView() {
        // Adds the fragment to R.id.content_container under its simple class name as tag, so it
        // can later be found by that tag.
        getSupportFragmentManager().beginTransaction().add(R.id.content_container,new MineFragment(), MineFragment.class.getSimpleName()).commit();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_userinfo;
    }

}
