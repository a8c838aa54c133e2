/*
 * Shows a yoga practice page made of a horizontal strip of recommended courses and a vertical list
 * of subclasses that does not scroll by itself, with both adapters reading the fragment's own two
 * lists. initView builds the views, adapters and listeners, and initData asks the presenter for
 * the page. The presenter answers through getDataSuccess or getDataFailed. getDataSuccess parses
 * the JSON, refills both lists in place and notifies the adapters, so it relies on initView having
 * created them. Moving selection along the strip centers the item, shows its name and introduction
 * and hands its background URL to an optional listener; clicking an item opens the course details
 * screen.
 */
package com.alronix.tv.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.LogUtils;
import com.alronix.tv.R;
import com.alronix.tv.actvity.CourseDetailsActivity;
import com.alronix.tv.adapter.OnItemClickListener;
import com.alronix.tv.adapter.RvMoreSubclassAdapter;
import com.alronix.tv.adapter.YogaPracticeImgAdapter;
import com.alronix.tv.base.BaseFragment;
import com.alronix.tv.bean.YogaPracticeDataListBean;
import com.alronix.tv.contract.YogaPracticeContract;
import com.alronix.tv.event.OnFragmentImageChangedListener;
import com.alronix.tv.presenter.YogaPracticePresenter;
import com.alronix.tv.util.GsonUtil;
import com.alronix.tv.util.customview.FocusKeepCenterRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功效瑜伽
 * */
public class YogaPracticeFragment extends BaseFragment<YogaPracticePresenter> implements YogaPracticeContract.YogaPracticeView{
    private FocusKeepCenterRecyclerView rv_more_subclass_all;   //  功能性练习子分类
    private FocusKeepCenterRecyclerView rv_imgs;      //  功能性练习图片
    private NestedScrollView scroll_view;           //  第一个页面的  scrollView
    private ImageView iv_yuga_header;               //  头部图片
    private TextView tvYogaTitle;
    private TextView tvYogaDescribe;
    /**
     * The same list object is handed to yogaPracticeImgAdapter in initView and refilled in place
     * by getDataSuccess; the selection and click callbacks index into it by adapter position.
     */
    private List<YogaPracticeDataListBean.DataBean.RecommendCourseBean> recommendCourseBeanList = new ArrayList<>();   //  功能性练习图片列表

    /**
     * Handed to subclassAdapter in initView and refilled in place by getDataSuccess, like the
     * course list above.
     */
    private List<YogaPracticeDataListBean.DataBean.SubclassCourseBean> subclassList = new ArrayList<>();             //  分类列表

    private ImageView iv_back_top_2;    //  回到顶部按钮


    private RvMoreSubclassAdapter subclassAdapter;          //  子分类列表 适配器
    private YogaPracticeImgAdapter yogaPracticeImgAdapter;  //  图片适配器

    /**
     * Optional; it stays null unless setOnFragmentImageChangedListener is called, and the
     * selection callback checks for null before using it.
     */
    private OnFragmentImageChangedListener mOnFragmentImageChangedListener;

    public void setOnFragmentImageChangedListener(OnFragmentImageChangedListener onFragmentImageChangedListener) {
        this.mOnFragmentImageChangedListener = onFragmentImageChangedListener;
    }


    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_yoga_practice;
    }

    @Override
    public void getDataSuccess(String jsonStr) {
        YogaPracticeDataListBean yogaPracticeDataListBean = GsonUtil.getInstance().toObject(jsonStr,YogaPracticeDataListBean.class);
        // A code other than 1000 or a missing data block returns early, leaving both lists and
        // what is on screen as they were.
        if(yogaPracticeDataListBean.getCode() != 1000 || yogaPracticeDataListBean.getData() == null){
            return;
        }
        LogUtils.d(yogaPracticeDataListBean.getData().toString());
        // Clearing first makes a repeated load replace the content: two loads of 5 courses leave 5
        // items, not 10.
        recommendCourseBeanList.clear();
        subclassList.clear();
        recommendCourseBeanList.addAll(yogaPracticeDataListBean.getData().getRecommendCourse());
        subclassList.addAll(yogaPracticeDataListBean.getData().getSubclassCourse());

        // The adapters are notified only after both lists are refilled, so neither redraws from a
        // half-updated state.
        subclassAdapter.notifyDataSetChanged();
        yogaPracticeImgAdapter.notifyDataSetChanged();
    }

    @Override
    public void getDataFailed(String msg) {

    }


    @Override
    protected void initView() {
        rv_more_subclass_all  = rootView.findViewById(R.id.rv_more_subclass_all);
        rv_imgs  = rootView.findViewById(R.id.rv_imgs);
        tvYogaDescribe = rootView.findViewById(R.id.tv_yoga_describe);
        tvYogaTitle = rootView.findViewById(R.id.tv_yoga_title);
        iv_yuga_header = rootView.findViewById(R.id.iv_yuga_header);
        // The scroll view is looked up under the id scroll_view_02.
        scroll_view = rootView.findViewById(R.id.scroll_view_02);

        subclassAdapter = new RvMoreSubclassAdapter(mContext,subclassList,R.layout.layout_more_subclass_item, "yoga_practice");
        yogaPracticeImgAdapter = new YogaPracticeImgAdapter(mContext,recommendCourseBeanList,R.layout.layout_yoga_practice_item,R.id.ll_yoga_practice);
        // This layout manager reports that it cannot scroll vertically, so the subclass list shows
        // its rows in place and does not scroll on its own.
        rv_more_subclass_all.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_imgs.setLayoutManager(linearLayoutManager);
        rv_more_subclass_all.setAdapter(subclassAdapter);
        rv_imgs.setAdapter(yogaPracticeImgAdapter);

        // The adapter reports both gaining and losing selection, and isSelected tells which one
        // happened.
        yogaPracticeImgAdapter.setOnItemSelectListener(new YogaPracticeImgAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(View itemView, int selectPosition,boolean isSelected) {
                rv_imgs.smoothToCenter(selectPosition);

                // selectPosition is used as an index into recommendCourseBeanList, so it must be
                // within that list's size.
                YogaPracticeDataListBean.DataBean.RecommendCourseBean recommendCourseBean = recommendCourseBeanList.get(selectPosition);
                tvYogaTitle.setText(recommendCourseBean.getName());
                tvYogaDescribe.setText(recommendCourseBean.getIntroductionText());
                if(mOnFragmentImageChangedListener!=null){
                    // On selection the course's background URL is sent, and on losing selection an
                    // empty string is sent instead; the second argument is an empty string in both
                    // cases.
                    mOnFragmentImageChangedListener.onUrlChangeListener(isSelected?recommendCourseBean.getRecommendedBackgroundUrl():"","");
                }
            }
        });

        subclassAdapter.setOnItemSelectListener(new RvMoreSubclassAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(View itemView, int selectPosition) {
                // Selecting subclass row n centers the course strip on position n, e.g. row 2
                // scrolls the strip to its third item.
                rv_imgs.smoothToCenter(selectPosition);
            }
        });


        yogaPracticeImgAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                Intent intent = new Intent(getActivity(), CourseDetailsActivity.class);
                // The numeric id is turned into text by concatenation, e.g. id 42 becomes "42",
                // and is passed as the courseId extra.
                String courseId = recommendCourseBeanList.get(position).getId()+"";
                intent.putExtra("courseId", courseId);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void initData() {
        // Starts the page request; the result comes back through getDataSuccess or getDataFailed.
        mPresenter.getYogaPracticePageData();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void lazyLoad() {

    }
}
