/*
 * Full-screen exit confirmation dialog with quit and cancel buttons. The constructor builds the
 * dialog and wires the buttons, and showDialog displays it. Quit dismisses the dialog and posts
 * the string event "EXIT_APP" on the default EventBus, leaving the actual exit to whichever
 * subscriber handles that string, while cancel only dismisses. The Dialog is kept after dismissal,
 * so one instance can be shown again.
 */
package com.alronix.tv.util.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.alronix.tv.R;
import com.alronix.tv.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

public class ExitDialog {

    private Dialog dialog;

    private TextView tv_main_quit;
    private TextView tv_main_cancel;

    public ExitDialog(Context context) {
        dialog = new Dialog(context, R.style.exitDialogStyle);
        Window window = dialog.getWindow();
        // Content must be set before initView so that findViewById can locate the buttons.
        window.setContentView(R.layout.dialog_exit);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        initView();
    }

    public void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }

    private void initView() {
        tv_main_quit = dialog.findViewById(R.id.tv_main_quit);
        tv_main_cancel = dialog.findViewById(R.id.tv_main_cancel);
        // Cancel gets the initial focus, so the default focused action is not quitting.
        tv_main_cancel.requestFocus();

        int width = ScreenUtils.getScreenWidth(tv_main_cancel.getContext());
        int height = ScreenUtils.getScreenHeight(tv_main_cancel.getContext());

        tv_main_cancel.setLayoutParams(getNewLP(width, height, tv_main_cancel));
        tv_main_quit.setLayoutParams(getNewLP(width, height, tv_main_quit));

        tv_main_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                EventBus.getDefault().post("EXIT_APP");
            }
        });

        tv_main_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
    }

    private LinearLayout.LayoutParams getNewLP(int width, int height, View view) {
        // Edits the view's existing params, which must be LinearLayout params or the cast throws;
        // on a 1920x1080 screen this gives width 456 and height 96 (96.98 truncated).
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();

        lp.width = (int) (width * 0.2375d);
        lp.height = (int) (height * 0.0898d);
        LogUtils.d("screenWidth = " + width + ", lp.width = " + lp.width + ", height = " + lp.height);
        return lp;
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
