/*
 * Shows a yoga lesson page: a banner sized from the screen and a vertical list of lessons, each of
 * which opens the video player. initData asks the presenter for all lessons, and getDataSuccess
 * parses the returned JSON into dataBeanList, which the adapter created in initView reads. A click
 * sends the chosen lesson's link and name to VideoPlayerActivity.
 */
package com.alronix.tv.fragment;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alronix.tv.R;
import com.alronix.tv.YogaLessonInfoAdapter;
import com.alronix.tv.actvity.VideoPlayerActivity;
import com.alronix.tv.adapter.OnItemClickListener;
import com.alronix.tv.base.BaseFragment;
import com.alronix.tv.bean.YuLessonBean;
import com.alronix.tv.contract.YugaLessonContract;
import com.alronix.tv.presenter.YugaLessonInfoPresenter;
import com.alronix.tv.util.GlideUtils;
import com.alronix.tv.util.GsonUtil;
import com.alronix.tv.util.ScreenUtils;
import com.alronix.tv.util.customview.FocusKeepCenterRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class YogaLessonFragment extends BaseFragment<YugaLessonInfoPresenter> implements YugaLessonContract.YugaLessonView {

    private FocusKeepCenterRecyclerView rv_lesson;


    private YogaLessonInfoAdapter yogaLessonInfoAdapter;
    private List<YuLessonBean.DataBean> dataBeanList = new ArrayList<>();


    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_yuga_lesson;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initData() {
        mPresenter.getAllYugaLessonInfo();
    }

    @Override
    protected void initView() {
        rv_lesson = rootView.findViewById(R.id.rv_lesson);
        ImageView ivYuLesson = rootView.findViewById(R.id.iv_banner);
        // Pressing up from the banner moves focus to R.id.ll_yoga_lesson.
        ivYuLesson.setNextFocusUpId(R.id.ll_yoga_lesson);
        int screenHeight = ScreenUtils.getScreenHeight(mContext);
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ivYuLesson.getLayoutParams();

        // Banner height is 36.66% of screen height and each side margin is 6.19% of screen width,
        // truncated to int; e.g. a 1920x1080 screen gives a height of 395 and margins of 118.
        layoutParams.height= (int) (screenHeight * 0.3666);
        layoutParams.leftMargin= (int) (screenWidth * 0.0619);
        layoutParams.rightMargin= (int) (screenWidth * 0.0619);
        ivYuLesson.setLayoutParams(layoutParams);
        //加载圆角封面
        GlideUtils.loadRounded(R.mipmap.yoga_lesson_banner, ivYuLesson, 8.0F);
        rv_lesson.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        yogaLessonInfoAdapter = new YogaLessonInfoAdapter(mContext, dataBeanList, R.layout.layout_yoga_lesson);
        rv_lesson.setAdapter(yogaLessonInfoAdapter);
        yogaLessonInfoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // Only the lesson's link and name are passed, as the link and name extras.
                Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                intent.putExtra("link",dataBeanList.get(position).getLink());
                intent.putExtra("name",dataBeanList.get(position).getName());
                startActivity(intent);
            }
        });
    }


    @Override
    protected void initEvent() {

    }

    @Override
    public void getDataSuccess(String data) {

        YuLessonBean yuLessonBean = GsonUtil.getInstance().toObject(data, YuLessonBean.class);
        // Only a response whose code is 1000 and whose data is non-null replaces the list; any
        // other response, like getDataFailed, keeps the current list.
        if (yuLessonBean.getCode() == 1000) {
            if (yuLessonBean.getData() != null) {
                dataBeanList.clear();
                dataBeanList.addAll(yuLessonBean.getData());
                yogaLessonInfoAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void getDataFailed(String message) {

    }
}
