/*
 * Shows a course name and its introduction, both read from the "courseName" and "courseIntroduce"
 * intent extras, in the activity_course_introduction layout; missing extras are shown as empty
 * text.
 */
package com.alronix.tv.actvity;

import android.content.Intent;
import android.widget.TextView;

import com.alronix.tv.R;
import com.alronix.tv.base.BaseActivity;

public class CourseIntroduceActivity extends BaseActivity {

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        String courseName = intent.getStringExtra("courseName");
        String courseIntroduce = intent.getStringExtra("courseIntroduce");

        TextView tv_course_name = findViewById(R.id.tv_course_name_01);
        TextView tv_course_introduce = findViewById(R.id.tv_course_introduce_01);
        tv_course_name.setText(courseName);
        tv_course_introduce.setText(courseIntroduce);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_course_introduction;
    }

    @Override
    protected void initEvent() {

    }
}
