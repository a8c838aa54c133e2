/*
 * Shows every course in a four-column vertical grid. initData requests all course info and binds
 * the adapter to the yogaMoreLessons list. getDataSuccess appends the parsed rows into that same
 * list and notifies the adapter, and a click opens CourseDetailsActivity with the chosen course's
 * id. initEvent uses the adapter created in initData, so it depends on initData having run first.
 */
package com.alronix.tv.actvity;

import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.alronix.tv.R;
import com.alronix.tv.adapter.YogaMoreLessonAdapter;
import com.alronix.tv.base.BaseActivity;
import com.alronix.tv.bean.CarefullyChosenDataBean;
import com.alronix.tv.bean.Course;
import com.alronix.tv.contract.CourseInfoContract;
import com.alronix.tv.presenter.CourseInfoDetailPresenter;
import com.alronix.tv.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多课程列表
 */
public class YogaMoreLessonActivity extends BaseActivity<CourseInfoDetailPresenter> implements CourseInfoContract.CourseInfoDetailView{

    private RecyclerView rv_yoga_detail;
    /**
     * Owned here and shared by reference with the adapter, so appending to it and then notifying
     * is enough to refresh the grid.
     */
    private List<CarefullyChosenDataBean.DataBean.CoureListBean> yogaMoreLessons=new ArrayList<>();
    private YogaMoreLessonAdapter yogaMoreLessonAdapter;



    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_yoga_lesson;
    }

    @Override
    protected void initView() {
        rv_yoga_detail =findViewById(R.id.rv_yoga_detail);
        rv_yoga_detail.setLayoutManager(new GridLayoutManager(this,4,RecyclerView.VERTICAL,false));

    }

    @Override
    protected void initData() {
        String courseId=getIntent().getStringExtra("courseId");
        // The request goes out before the adapter exists; its result comes back later through
        // getDataSuccess or getDataFailed.
        mPresenter.getAllCourseInfo();
        yogaMoreLessonAdapter =new YogaMoreLessonAdapter(this,yogaMoreLessons, R.layout.layout_yoga_item);
        rv_yoga_detail.setAdapter(yogaMoreLessonAdapter);

    }

    @Override
    protected void initEvent() {

        yogaMoreLessonAdapter.setOnItemClickListener(position -> {
            Intent intent=new Intent(mContext,CourseDetailsActivity.class);
            // The position indexes the same list the adapter displays, so the id sent matches the
            // clicked cell.
            intent.putExtra("courseId",yogaMoreLessons.get(position).getId());
            startActivity(intent);
        });
    }

    @Override
    public void getDataSuccess(String json) {
        Course course = GsonUtil.getInstance().toObject(json, Course.class);

        // When there is no data, a toast says there is no course information and the list stays as
        // it was.
        if (course.getData()==null){
            ToastUtils.showShort("当前无课程信息");
            return;
        }
        // Rows are appended rather than replacing the list, so each successful reply adds to what
        // is already shown.
        yogaMoreLessons.addAll(course.getData().getRows());
        LogUtils.d("课程大小："+yogaMoreLessons.size());
        yogaMoreLessonAdapter.notifyDataSetChanged();
    }

    @Override
    public void getDataFailed(String err) {

    }


}
