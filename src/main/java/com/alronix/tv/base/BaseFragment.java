/*
 * Gives every fragment the same lifecycle. The presenter is built and attached once in onCreate.
 * Each view creation inflates the layout and runs the three init steps. lazyLoad runs only on the
 * first resume, and onDestroy detaches the presenter. Loading dialog calls are passed to the host
 * activity, which must implement BaseView.
 */
package com.alronix.tv.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Creates the presenter from the type argument; each view creation runs initView, initData and
 * initEvent, and the first onResume runs lazyLoad.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {

    protected P mPresenter;
    protected Context mContext;
    protected View rootView;
    /**
     * Set on the first onResume and never reset, so lazyLoad runs once per fragment instance, even
     * when the view is recreated or the fragment resumes again.
     */
    private boolean loaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, not onCreateView, so one presenter outlives view recreation; it is
        // null when the subclass extends BaseFragment raw.
        mPresenter = BasePresenter.create(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(attachLayoutRes(), container, false);
        // rootView is assigned before these three run, so they can look up views in it.
        initView();
        initData();
        initEvent();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            // Runs after initView, initData and initEvent, because onCreateView always comes
            // before the first onResume.
            lazyLoad();
        }
    }

    protected abstract int attachLayoutRes();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();

    protected abstract void lazyLoad();

    protected void startActivity(Context context, Class<?> cls) {
        // The given context only builds the intent; Fragment.startActivity launches it through the
        // host activity.
        startActivity(new Intent(context, cls));
    }

    /**
     * The loading dialog is the host activity's.
     */
    @Override
    public void showLoadingDialog() {
        ((BaseView) requireActivity()).showLoadingDialog();
    }

    /**
     * requireActivity throws when the fragment is detached, and the cast throws when the host does
     * not implement BaseView.
     */
    @Override
    public void dismissLoadingDialog() {
        ((BaseView) requireActivity()).dismissLoadingDialog();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            // Disposes the presenter's pending requests and clears its reference to this fragment
            // before the fragment itself is destroyed.
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
