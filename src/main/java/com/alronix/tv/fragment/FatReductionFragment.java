/*
 * Builds the fat-reduction branch of the yoga practice page. The page holds a horizontal strip of
 * recommended courses above a vertical list of subclass courses, inside a scroll view with a
 * back-to-top button. initView wires both adapters to the two field lists, and initData asks the
 * presenter for the page data. getDataSuccess parses the JSON, refills those same lists in place
 * and then notifies both adapters. Focusing a recommended course centres it, shows its name and
 * introduction, and passes its background URL to the optional image listener; clicking a course
 * opens its detail screen.
 */
package com.alronix.tv.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.alronix.tv.R;
import com.alronix.tv.actvity.CourseDetailsActivity;
import com.alronix.tv.adapter.OnItemClickListener;
import com.alronix.tv.adapter.RvMoreSubclassAdapter;
import com.alronix.tv.adapter.YogaPracticeImgAdapter;
import com.alronix.tv.base.BaseFragment;
import com.alronix.tv.bean.YogaPracticeDataListBean;
import com.alronix.tv.contract.FatReductionContract;
import com.alronix.tv.event.OnFragmentImageChangedListener;
import com.alronix.tv.presenter.FatReductionPresenter;
import com.alronix.tv.util.FocusViewUtils;
import com.alronix.tv.util.GsonUtil;
import com.alronix.tv.util.customview.FocusKeepCenterRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <pre>
 *     desc   : 瑜伽练习课程页面-减脂分支
 * </pre>
 */
public class FatReductionFragment extends BaseFragment<FatReductionPresenter> implements FatReductionContract.FatReductionView {

    private TextView tv_back_top_3, tvYogaTitle, tvYogaDescribe;
    /**
     * Handed to YogaPracticeImgAdapter in initView and indexed by adapter position in both
     * listeners, so getDataSuccess refills this object with clear and addAll instead of assigning
     * a new list.
     */
    private List<YogaPracticeDataListBean.DataBean.RecommendCourseBean> recommendCourseBeanList = new ArrayList<>();
    private YogaPracticeImgAdapter yogaPracticeImgAdapter;
    private FocusKeepCenterRecyclerView rv_fat_redution;
    /**
     * Optional, and null until setOnFragmentImageChangedListener is called, so the selection
     * callback checks it before each use.
     */
    private OnFragmentImageChangedListener mOnFragmentImageChangedListener;
    private NestedScrollView scroll_view;
    private RecyclerView rv_more_subclass_all;
    private RvMoreSubclassAdapter subclassAdapter;
    private List<YogaPracticeDataListBean.DataBean.SubclassCourseBean> subclassList = new ArrayList<>();


    public void setOnFragmentImageChangedListener(OnFragmentImageChangedListener onFragmentImageChangedListener) {
        this.mOnFragmentImageChangedListener = onFragmentImageChangedListener;
    }

    /**
     * Failures are ignored, so both lists keep whatever they showed before.
     */
    @Override
    public void getDataFailed(String msg) {

    }

    /**
     * getDataSuccess dereferences tv_back_top_3 and both adapters created here, so a success
     * callback that arrives before initView would throw NullPointerException.
     */
    @Override
    protected void initView() {
        // The layout view with this id must be a RecyclerView, otherwise it throws ClassCastException.
        rv_more_subclass_all = rootView.findViewById(R.id.rv_more_subclass_all_01);
        tvYogaTitle = rootView.findViewById(R.id.tv_fat_title);
        tvYogaDescribe = rootView.findViewById(R.id.tv_fat_describe);
        rv_fat_redution = rootView.findViewById(R.id.rv_fat_redution);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        //设置布局管理器
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        yogaPracticeImgAdapter = new YogaPracticeImgAdapter(
                mContext,
                recommendCourseBeanList,
                R.layout.layout_yoga_practice_item,
                R.id.ll_fat_reduction
        );
        rv_fat_redution.setLayoutManager(linearLayoutManager);
        rv_fat_redution.setAdapter(yogaPracticeImgAdapter);
        yogaPracticeImgAdapter.setOnItemSelectListener(new YogaPracticeImgAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(View view, int position, boolean isFocus) {
                // The adapter position is used directly as an index into recommendCourseBeanList
                // for the title, the description and the background URL.
                rv_fat_redution.smoothToCenter(position);
                YogaPracticeDataListBean.DataBean.RecommendCourseBean item = recommendCourseBeanList.get(position);
                tvYogaTitle.setText(item.getName());
                tvYogaDescribe.setText(item.getIntroductionText());
                if (mOnFragmentImageChangedListener != null) {
                    // When focus leaves an item (isFocus false), the listener receives an empty
                    // string instead of that course's background URL.
                    mOnFragmentImageChangedListener.onUrlChangeListener(isFocus ? recommendCourseBeanList.get(position).getRecommendedBackgroundUrl() : "", "");
                }
            }
        });
        //点击跳转详情页
        yogaPracticeImgAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                Intent intent = new Intent(getActivity(), CourseDetailsActivity.class);
                // The detail screen receives only the course id, under the key "courseId".
                intent.putExtra("courseId", recommendCourseBeanList.get(position).getId());
                startActivity(intent);
            }
        });
        subclassAdapter = new RvMoreSubclassAdapter(
                mContext,
                subclassList,
                R.layout.layout_more_subclass_item,
                "fat_reduction"
        );
        // The anonymous manager returns false from canScrollVertically, so the enclosing
        // NestedScrollView does the vertical scrolling for the subclass list.
        rv_more_subclass_all.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                //重写该方法，禁止使用rv自身的滑动事件
                return false;
            }
        });
        rv_more_subclass_all.setAdapter(subclassAdapter);
        tv_back_top_3 = rootView.findViewById(R.id.tv_back_top_3);
        scroll_view = rootView.findViewById(R.id.scroll_view_03);
        tv_back_top_3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                FocusViewUtils.scaleView(tv_back_top_3, 1, hasFocus);
            }
        });
        tv_back_top_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the page back to its top, then posts the plain string "fat_back_top" on
                // the default EventBus for any String subscriber.
                scroll_view.smoothScrollTo(0, 0);
                EventBus.getDefault().post("fat_back_top");
            }
        });
    }

    @Override
    protected void initData() {
        //加载数据
        mPresenter.getFatReductionPageData();
    }

    /**
     * Empty, so data is requested only from initData; MeditationFragment requests it again here.
     */
    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_fat_reduction;
    }

    @Override
    public void getDataSuccess(String fatPageDataJson) {
        YogaPracticeDataListBean yogaPracticeDataListBean = GsonUtil.getInstance().toObject(fatPageDataJson, YogaPracticeDataListBean.class);
        // Only response code 1000 with a data object updates the page; any other code leaves both
        // lists and adapters as they were.
        if (yogaPracticeDataListBean.getCode() == 1000 && yogaPracticeDataListBean.getData() != null) {
            // Clearing first makes a repeated success replace the data rather than append to it;
            // for example, 4 recommended courses followed by a response with 3 leaves 3.
            recommendCourseBeanList.clear();
            subclassList.clear();
            recommendCourseBeanList.addAll(yogaPracticeDataListBean.getData().getRecommendCourse());
            subclassList.addAll(yogaPracticeDataListBean.getData().getSubclassCourse());
            // Shown only when at least one subclass course arrived; with an empty subclass list
            // the button is GONE and takes no layout space.
            tv_back_top_3.setVisibility(CollectionUtils.isNotEmpty(subclassList) ? View.VISIBLE : View.GONE);
            subclassAdapter.notifyDataSetChanged();
            yogaPracticeImgAdapter.notifyDataSetChanged();
        }
    }
}
