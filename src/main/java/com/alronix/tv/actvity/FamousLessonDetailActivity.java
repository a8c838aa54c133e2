/*
 * Shows one teacher's profile and a grid of that teacher's courses. The name, fan count and
 * introduction come straight from the launching Intent. The course list is requested from the
 * presenter with the teacher id, and the JSON reply arrives in getDataSuccess, which refills the
 * list that both the adapter and the click handler read by position. initView must run before
 * initData and initEvent, because both use the views and the adapter it assigns. Tapping a course
 * opens its detail screen, and tapping the introduction shows it in a dialog.
 */
package com.alronix.tv.actvity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alronix.tv.R;
import com.alronix.tv.adapter.OnItemClickListener;
import com.alronix.tv.adapter.YogaTeacherLessonAdapter;
import com.alronix.tv.base.BaseActivity;
import com.alronix.tv.bean.YogaTeacherLessonBean;
import com.alronix.tv.contract.FamousTeacherLessonDetailContract;
import com.alronix.tv.presenter.FamousTeacherLessonDetailPresenter;
import com.alronix.tv.util.DelayClickUtils;
import com.alronix.tv.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 名师的某个 课程合集
 */
public class FamousLessonDetailActivity extends BaseActivity<FamousTeacherLessonDetailPresenter> implements FamousTeacherLessonDetailContract.FamousTeacherLessonDetailView {

    private RecyclerView mRecyclerView;
    private YogaTeacherLessonAdapter yogaTeacherLessonAdapter;
    /**
     * Filled in place by getDataSuccess and indexed by the item click handler, so an adapter
     * position maps directly onto this list. It is the instance passed to the adapter's
     * constructor and is never reassigned.
     */
    private List<YogaTeacherLessonBean.DataBean> yogaTeacherLessonBeans = new ArrayList<>();
    private TextView tv_indrouduce;
    private TextView tv_name;
    private TextView tv_facenum;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_famous_lesson_detail;
    }

    @Override
    protected void initView() {
        tv_indrouduce = findViewById(R.id.tv_indrouduce);
        tv_name = findViewById(R.id.tv_name);
        tv_facenum = findViewById(R.id.tv_facenum);
        mRecyclerView = findViewById(R.id.rv_yoga_teacher_detail);
        // Four columns laid out vertically, so the grid grows downward row by row; for example, 9
        // courses fill rows of 4, 4 and 1.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false));
        yogaTeacherLessonAdapter = new YogaTeacherLessonAdapter(this, yogaTeacherLessonBeans, R.layout.layout_item_famous_teacher_lesson);
        mRecyclerView.setAdapter(yogaTeacherLessonAdapter);


        yogaTeacherLessonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // Returns without launching anything when DelayClickUtils reports a fast click.
                if (DelayClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(mContext, CourseDetailsActivity.class);
                // The id is turned into a string by concatenation before it is stored under the
                // courseId key.
                intent.putExtra("courseId", yogaTeacherLessonBeans.get(position).getId() + "");
                startActivity(intent);
            }
        });

    }

    @Override
    protected void initData() {
        String teacherid = getIntent().getStringExtra("teacherid");
        // Defaults to 0 when the extra is missing.
        int fanNumber = getIntent().getIntExtra("fansNumber", 0);
        String name = getIntent().getStringExtra("name");
        tv_name.setText(name);
        tv_facenum.setText(fanNumber + " 粉丝");

        String introduction = getIntent().getStringExtra("introduction");
        getIntent().getStringExtra("label");

        //简介
        String jianJie = "";
        // TextUtils.isEmpty is true for both null and "", so a missing or blank introduction shows
        // the placeholder text instead.
        if (TextUtils.isEmpty(introduction)) {
            jianJie = "暂无介绍";
        } else {
            jianJie = introduction;
        }
        tv_indrouduce.setText(jianJie);


        // The reply comes back through getDataSuccess or getDataFailed of the view contract.
        mPresenter.getFamousTeacherLessonDetailData(teacherid);
    }

    @Override
    protected void initEvent() {

        /**
         * 实现内部边界刷新
         */
        yogaTeacherLessonAdapter.setOnFocusEdgeListener(position -> mRecyclerView.scrollToPosition(position));

        /**
         * 对应点击看进一步的介绍
         */
        tv_indrouduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                View introductionView = LayoutInflater.from(mContext).inflate(R.layout.activity_course_introduction, null);

                TextView tv_dialog_name = introductionView.findViewById(R.id.tv_course_name_01);
                TextView tv_jianjie = introductionView.findViewById(R.id.tv_course_introduce_01);
                String name = getIntent().getStringExtra("name");
                tv_dialog_name.setText(name);
                // Copies the text already shown on screen, so the dialog also shows the
                // placeholder when no introduction was given.
                tv_jianjie.setText(tv_indrouduce.getText().toString());

                AlertDialog dialog = new AlertDialog.Builder(FamousLessonDetailActivity.this).create();
                dialog.show();
                // The view is set after show, because AlertDialog builds its default content when
                // it is first shown and would replace a view set earlier.
                dialog.getWindow().setContentView(introductionView);


            }
        });

    }

    @Override
    public void getDataSuccess(String data) {
        YogaTeacherLessonBean yogaTeacherLessonBean = GsonUtil.getInstance().toObject(data, YogaTeacherLessonBean.class);
        // The list is replaced only when the code equals 1000; any other code leaves the current
        // courses on screen.
        if (yogaTeacherLessonBean.getCode() == 1000) {
            // Clearing before addAll makes a repeated response replace the courses instead of
            // appending duplicates, and notifyDataSetChanged then redraws the whole grid.
            yogaTeacherLessonBeans.clear();
            yogaTeacherLessonBeans.addAll(yogaTeacherLessonBean.getData());
            yogaTeacherLessonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getDataFailed(String data) {

    }
}
