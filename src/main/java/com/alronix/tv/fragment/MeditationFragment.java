/*
 * Shows the meditation page as a three-column grid of meditation branches. Page data is requested
 * from the presenter in both initData and lazyLoad. getMeditationHomeDataSuccess parses the data,
 * replaces the list shared with MediationSubClassAdapter and reports the first branch's background
 * cover to the optional image listener. Focusing a branch centres it and reports its cover.
 * Clicking a branch opens the login screen when AppUtil.checkLoginState returns false, and
 * otherwise opens that branch's course list. The remaining contract callbacks are left empty.
 */
package com.alronix.tv.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.alronix.tv.R;
import com.alronix.tv.actvity.LoginActivity;
import com.alronix.tv.actvity.MeditationCourseListActivity;
import com.alronix.tv.adapter.MediationSubClassAdapter;
import com.alronix.tv.adapter.OnItemClickListener;
import com.alronix.tv.base.BaseFragment;
import com.alronix.tv.bean.MediationPagaBean;
import com.alronix.tv.contract.MeditationCourseListContract;
import com.alronix.tv.event.MessageEvent;
import com.alronix.tv.event.OnFragmentImageChangedListener;
import com.alronix.tv.presenter.MeditationCourseListPresenter;
import com.alronix.tv.util.AppUtil;
import com.alronix.tv.util.GsonUtil;
import com.alronix.tv.util.customview.FocusKeepCenterRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <pre>
 *     desc   : 冥想页面
 * </pre>
 */
public class MeditationFragment extends BaseFragment<MeditationCourseListPresenter> implements MeditationCourseListContract.MeditationCourseListView {

    /**
     * Passed to MediationSubClassAdapter in initView and indexed by adapter position in both
     * listeners, so it is refilled in place rather than replaced.
     */
    private List<MediationPagaBean.DataBean> dataBeanList = new ArrayList<>();
    private MediationSubClassAdapter mediationSubClassAdapter;
    private FocusKeepCenterRecyclerView rv_mediation_class;
    private OnFragmentImageChangedListener mOnFragmentImageChangedListener;

    public void setOnFragmentImageChangedListener(OnFragmentImageChangedListener onFragmentImageChangedListener) {
        this.mOnFragmentImageChangedListener = onFragmentImageChangedListener;
    }

    /**
     * The adapter also receives rv_mediation_class itself. The grid has 3 columns, so 7 branches,
     * for example, fill rows of 3, 3 and 1.
     */
    @Override
    protected void initView() {
        // 装载冥想分支列表数据的容器，用于实现动画焦点移动
        rv_mediation_class = rootView.findViewById(R.id.rv_mediation_class);
        // 页面根布局Layout
        RelativeLayout rl_page = rootView.findViewById(R.id.rl_page);

        // 分支列表适配器构造，传入列表数据和item根布局
        mediationSubClassAdapter = new MediationSubClassAdapter(mContext, dataBeanList, R.layout.layout_mediation_class_item,rv_mediation_class);
        // 设置表格布局管理器
        rv_mediation_class.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
        // 水平方向禁止焦点移动出列表
        rv_mediation_class.setCanFocusOutHorizontal(false);
        // 垂直方向允许焦点移动出列表
        rv_mediation_class.setCanFocusOutVertical(true);
        // 配置分支列表适配器
        rv_mediation_class.setAdapter(mediationSubClassAdapter);
        // 添加item焦点选中监听
        mediationSubClassAdapter.setOnItemSelectListener(new MediationSubClassAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(View view, int position) {
                // 将选中项滚动到列表中间
                rv_mediation_class.smoothToCenter(position);
                // mOnFragmentImageChangedListener不为空时，发送选中项的背景图url
                if (mOnFragmentImageChangedListener != null) {
                    // The selection callback carries no focus flag, so every selection reports
                    // that branch's background cover and never an empty URL.
                    mOnFragmentImageChangedListener.onUrlChangeListener(dataBeanList.get(position).getBackgroundCoverUrl(), "");
                }
            }
        });
        // 设置分支列表点击监听
        mediationSubClassAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                //未登录跳转登录页面
                if(!AppUtil.checkLoginState()){
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    // Returning here keeps the course-list screen from opening while the user is
                    // logged out.
                    return;
                }
                //登录态 跳转冥想课程列表页面
                Intent intent = new Intent(mContext, MeditationCourseListActivity.class);
                // The branch id and name travel together as one MessageEvent under the extra key
                // "meditation_data".
                MessageEvent meditationMessageEvent = new MessageEvent(dataBeanList.get(position).getId(),dataBeanList.get(position).getName());
                intent.putExtra("meditation_data", meditationMessageEvent);
                LogUtils.d("点击跳转冥想课程id: " + dataBeanList.get(position).getId());
                // Started through mContext, whereas the login screen above is started through the
                // fragment.
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 用于加载初始化数据
     */
    @Override
    protected void initData() {
        //加载数据
        mPresenter.getMeditationPageData();
    }

    /**
     * 用于懒加载数据
     */
    @Override
    protected void lazyLoad() {
        // Repeats the initData request, so the data may be fetched twice; each success simply
        // clears and refills the list again.
        mPresenter.getMeditationPageData();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void getDataFailed(String msg) {

    }

    /**
     * Not used; page data arrives through getMeditationHomeDataSuccess instead.
     */
    @Override
    public void getDataSuccess(String json) {

    }

    @Override
    public void getMeditationHomeDataSuccess(String json) {
        MediationPagaBean mediationPagaBean = GsonUtil.getInstance().toObject(json, MediationPagaBean.class);
        // Requires code 1000 and at least one branch. An empty data list leaves the old grid in
        // place, which also keeps get(0) below in range.
        if (mediationPagaBean.getCode() == 1000 && mediationPagaBean.getData().size() > 0) {
            dataBeanList.clear();
            dataBeanList.addAll(mediationPagaBean.getData());
            mediationSubClassAdapter.notifyDataSetChanged();
            //默认第一个焦点图切换
            if (mOnFragmentImageChangedListener != null) {
                // Reports the first branch's cover after each successful load, so a background is
                // shown before the user moves focus.
                mOnFragmentImageChangedListener.onUrlChangeListener(dataBeanList.get(0).getBackgroundCoverUrl(), "");
            }
        }
    }

    /**
     * Failures leave the previous list and background unchanged.
     */
    @Override
    public void getMeditationHomeDataFailed(String errorMessage) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this fragment from the default EventBus once the base class teardown has run.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_meditation;
    }

    /**
     * Watch-history and watch-count results are not used by this page.
     */
    @Override
    public void getWatchHistoryFailed(String errorMessage) {

    }


    @Override
    public void getWatchCountSuccess(String json) {

    }
    @Override
    public void getWatchCountFailed(String errorMessage) {

    }

    // 观看记录回调
    @Override
    public void getWatchHistorySuccess(String json) {

    }


}
