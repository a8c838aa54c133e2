/*
 * Non-cancelable full-screen agreement dialog that appears as soon as it is constructed. Agree
 * dismisses it, while disagree posts "EXIT_APP" on the default EventBus and leaves the dialog open
 * for whichever subscriber handles that event. Focus listeners swap each button's text color
 * between text_white and text_black so the focused button stands out.
 */
package com.alronix.tv.util.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alronix.tv.R;

import org.greenrobot.eventbus.EventBus;

public class ExitXieyiDialog {

    private Dialog dialog;

    private TextView tv_main_agree;
    private TextView tv_main_no_agree;

    private Context mContext;

    /**
     * Construction shows the dialog at once; no separate showDialog call is needed.
     */
    public ExitXieyiDialog(Context context) {
        this.mContext = context;
        showDialog();
    }

    public void showDialog() {
        // Each call builds a fresh Dialog and replaces the field.
        dialog = new Dialog(mContext, R.style.exitDialogStyle);
        // The back key cannot dismiss it, so only the agree button closes it.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_xieyi_agree);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        // Shown before initView so the views are looked up after the content exists.
        dialog.show();
        initView();
        initEvent();
    }

    private void initView() {
        tv_main_agree = dialog.findViewById(R.id.tv_main_agree);
        tv_main_no_agree = dialog.findViewById(R.id.tv_main_no_agree);

        // Set by hand because the focus listener for this button is attached only after
        // requestFocus, so the initial focus gain does not recolor it.
        tv_main_agree.setTextColor(mContext.getResources().getColor(R.color.white));
        tv_main_agree.requestFocus();
        tv_main_no_agree.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    tv_main_no_agree.setTextColor(mContext.getResources().getColor(R.color.text_white));
                } else {
                    tv_main_no_agree.setTextColor(mContext.getResources().getColor(R.color.text_black));
                }
            }
        });

        tv_main_agree.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    tv_main_agree.setTextColor(mContext.getResources().getColor(R.color.text_white));
                } else {
                    tv_main_agree.setTextColor(mContext.getResources().getColor(R.color.text_black));
                }
            }
        });

        tv_main_no_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post("EXIT_APP");
            }
        });

        tv_main_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Nulled so that a second dismissDialog does nothing.
            dialog = null;
        }
    }

    private void initEvent() {

    }
}
