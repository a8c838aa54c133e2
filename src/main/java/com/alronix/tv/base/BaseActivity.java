package com.alronix.tv.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

/**
 * Inflates the layout, creates the presenter from the type argument, then runs initView,
 * initData and initEvent in that order.
 */
public abstract class BaseActivity<P extends BasePresenter> extends FragmentActivity implements BaseView {

    protected P mPresenter;
    protected Context mContext;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The layout must be set first so that the content frame below has a child.
        setContentView(attachLayoutRes());
        // Null when the subclass extends BaseActivity raw, so subclasses must check before use.
        mPresenter = BasePresenter.create(this);
        // The first child of the content frame is the root inflated from attachLayoutRes.
        spreadRootView(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        initView();
        // initView may finish the screen when its input is missing; the rest is then skipped.
        if (!isFinishing()) {
            initData();
            initEvent();
        }
    }

    protected abstract int attachLayoutRes();

    /**
     * Receives the root inflated from attachLayoutRes, e.g. for data binding.
     */
    protected void spreadRootView(View rootView) {
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();

    @Override
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        // Safe to call before any dialog exists or when it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is destroyed so its window does not outlive
        // the activity.
        dismissLoadingDialog();
        // Detaching also disposes the presenter's pending requests.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
