/*
 * Lists famous teachers in a five-column grid and opens a teacher's course page on tap. initData
 * asks the presenter for all teachers, and the JSON reply arrives in getDataSuccess, which parses
 * it and refills the list that both the adapter and the click handler read by position. A tap
 * copies that teacher's id, fan count, introduction, name and label into the Intent that
 * FamousLessonDetailActivity reads in its own initData.
 */
package com.alronix.tv.actvity;

import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alronix.tv.R;
import com.alronix.tv.adapter.FamousTeachersAdapter;
import com.alronix.tv.adapter.OnItemClickListener;
import com.alronix.tv.base.BaseActivity;
import com.alronix.tv.bean.TeacherLessonsDetailListBean;
import com.alronix.tv.contract.FamousTeacherLessonDetailContract;
import com.alronix.tv.presenter.FamousTeacherLessonDetailPresenter;
import com.alronix.tv.util.GsonUtil;
import com.alronix.tv.util.customview.FocusKeepCenterRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FamousTeacherLessonActivity extends BaseActivity<FamousTeacherLessonDetailPresenter> implements FamousTeacherLessonDetailContract.FamousTeacherLessonDetailView {

    private FocusKeepCenterRecyclerView rv_bg_lesson_detail;

    private FamousTeachersAdapter famousTeacherLessonDetailListAdapter;

    /**
     * Mutated in place and never reassigned, because the adapter was built around this instance.
     */
    private List<TeacherLessonsDetailListBean.DataBean> famousTeacherDetailBeans = new ArrayList<>();

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_famous_lesson;
    }

    @Override
    protected void initView() {
        rv_bg_lesson_detail = findViewById(R.id.rv_bg_lesson_detail);
        // Five columns laid out vertically; for example, 12 teachers fill rows of 5, 5 and 2.
        rv_bg_lesson_detail.setLayoutManager(new GridLayoutManager(this, 5, RecyclerView.VERTICAL, false));
        famousTeacherLessonDetailListAdapter = new FamousTeachersAdapter(this, famousTeacherDetailBeans, R.layout.layout_famous_teacher_classroom, false);
        rv_bg_lesson_detail.setAdapter(famousTeacherLessonDetailListAdapter);
        famousTeacherLessonDetailListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                Intent intent = new Intent(mContext, FamousLessonDetailActivity.class);

                // These extra keys must match the strings FamousLessonDetailActivity reads, or the
                // detail screen gets null or the 0 default.
                intent.putExtra("teacherid", famousTeacherDetailBeans.get(position).getId());
                intent.putExtra("fansNumber", famousTeacherDetailBeans.get(position).getFansNumber());
                intent.putExtra("introduction", famousTeacherDetailBeans.get(position).getIntroduction());
                intent.putExtra("name", famousTeacherDetailBeans.get(position).getName());
                intent.putExtra("label", famousTeacherDetailBeans.get(position).getLabel());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // Uses the same presenter type as the detail screen, but this request fetches every
        // teacher rather than one teacher's courses.
        mPresenter.getAllFamousTeacherLessonDetailData();
    }

    @Override
    protected void initEvent() {

    }


    @Override
    public void getDataSuccess(String data) {
        TeacherLessonsDetailListBean famousTeacherDetailBean = GsonUtil.getInstance().toObject(data, TeacherLessonsDetailListBean.class);
        // Only a code of 1000 updates the grid, and clearing before addAll makes a second response
        // replace the teachers rather than duplicate them.
        if (famousTeacherDetailBean.getCode() == 1000) {
            famousTeacherDetailBeans.clear();
            famousTeacherDetailBeans.addAll(famousTeacherDetailBean.getData());
            famousTeacherLessonDetailListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getDataFailed(String data) {

    }
}
