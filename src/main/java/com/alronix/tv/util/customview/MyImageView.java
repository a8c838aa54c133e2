/*
 * Shows a bitmap clipped to a rounded rectangle, adds a rounded outline while focused, and can
 * scale itself up on focus. The focus listener set by the attribute constructor records the focus
 * state and invalidates. onDraw then paints the clip shape and the bitmap into an offscreen layer
 * and strokes the outline when focused. It starts the scale animation when the focus state differs
 * from the one last animated. Focusability follows ifStroke, set from the attributes or from
 * setIfStroke. Built without attributes, radius, stroke width and scale ratio stay at 0 and no
 * focus listener is set.
 */
package com.alronix.tv.util.customview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.alronix.tv.R;

public class MyImageView extends ImageView {

    private int roundRadis;
    private Paint mPaint;
    private int mWidth;
    private int mHeight;
    private RectF roundRectf;
    private Xfermode xfermode;
    /**
     * Written only by the focus listener and read by onDraw.
     */
    private boolean focused;
    private int strokWidth;
    private int strokeColor;
    private boolean ifStroke;
    private boolean ifScale;
    private float scaleRatio;//放大倍数
    ObjectAnimator scaleX;//x缩放动画
    ObjectAnimator scaleY;//y缩放动画
    AnimatorSet animatorSet = new AnimatorSet();//动画集合
    private boolean scaledFocused;//focus state the scale was last animated to


    public MyImageView(Context context) {
        super(context);
        mPaint = new Paint();
        roundRectf = new RectF();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }


    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        roundRectf = new RectF();
        // SRC_IN keeps the bitmap only where the rounded rectangle was already painted in the
        // layer.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        // Attributes are read by their index constants in R.styleable.RoundStrokeImageView.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundStrokeImageView);
        // 样式属性按下标读取
        roundRadis = (int) typedArray.getDimension(R.styleable.RoundStrokeImageView_roundRadis, getResources().getDimension(R.dimen.dp_20));
        strokWidth = (int) typedArray.getDimension(R.styleable.RoundStrokeImageView_strokWidth, getResources().getDimension(R.dimen.dp_20));
        strokeColor = typedArray.getColor(R.styleable.RoundStrokeImageView_strokeColor, Color.parseColor("#FFFFFFFF"));
        ifStroke = typedArray.getBoolean(R.styleable.RoundStrokeImageView_ifStroke, false);
        ifScale = typedArray.getBoolean(R.styleable.RoundStrokeImageView_ifScale, false);
        scaleRatio = typedArray.getFloat(R.styleable.RoundStrokeImageView_scaleRatio, 1f);
        typedArray.recycle();
        if (ifStroke) {
            this.setFocusable(true);
        } else {
            this.setFocusable(false);
        }
        // Redraws on every focus change, since onDraw both paints the outline and decides whether
        // to animate.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                focused = hasFocus;
                invalidate();
            }
        });
    }

    public void setRoundRadis(int roundRadis) {
        this.roundRadis = roundRadis;
        invalidate();
    }


    public void setStrokWidth(int strokWidth) {
        this.strokWidth = strokWidth;
        invalidate();
    }


    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    public void setIfStroke(boolean ifStroke) {
        this.ifStroke = ifStroke;
        if (ifStroke) {
            this.setFocusable(true);
        } else {
            this.setFocusable(false);
        }
    }

    public void setIfScale(boolean ifScale) {
        this.ifScale = ifScale;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bounds for the layer and the rectangle in onDraw; both stay 0 until the first size
        // change.
        mWidth = w;
        mHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Any other drawable, such as a colour or vector, draws nothing at all, because
        // super.onDraw is skipped too.
        if (null == drawable || !(drawable instanceof BitmapDrawable)) {
            return;
        }
        // The layer, bounded to the view's size, gives SRC_IN only the rounded rectangle as
        // destination and clips everything drawn before the restore.
        int saveCount = canvas.saveLayer(0, 0, mWidth, mHeight, mPaint, Canvas.ALL_SAVE_FLAG);
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        // The colour never shows: under SRC_IN only the rectangle's coverage is used.
        mPaint.setColor(Color.BLUE);
        roundRectf.set(0, 0, mWidth, mHeight);
        canvas.drawRoundRect(roundRectf, roundRadis, roundRadis, mPaint);
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        Paint paint = bitmapDrawable.getPaint();
        // Sets SRC_IN on the drawable's own paint, shared with other views of the same resource,
        // only while the bitmap is painted; the rounded rect must already be in the layer then.
        paint.setXfermode(xfermode);
        super.onDraw(canvas);
        paint.setXfermode(null);
        //获取焦点就添加描边
        if (this.focused) {
            mPaint.setXfermode(null);
            // The stroke is centred on the rectangle's edge, so its outer half falls outside the
            // layer and is clipped; about half of strokWidth shows, e.g. 10 px of 20.
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(strokWidth);
            mPaint.setColor(strokeColor);
            canvas.drawRoundRect(roundRectf, roundRadis, roundRadis, mPaint);
        }
        canvas.restoreToCount(saveCount);
        // A 300 ms animation runs once each time the focus state changes, in a new set.
        if (ifScale && scaledFocused != this.focused) {
            scaledFocused = this.focused;
            // Cancelling stops a half-finished grow or shrink before the opposite one starts; each
            // new animation begins from its fixed start value, 1 or scaleRatio.
            animatorSet.cancel();
            animatorSet = new AnimatorSet();
            if (this.focused) {
                // With scaleRatio 1.1, gaining focus grows the view from 1 to 1.1 times and losing
                // it shrinks the view back, each over 300 ms.
                scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1, scaleRatio);//动画效果
                scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1, scaleRatio);
            } else {
                scaleX = ObjectAnimator.ofFloat(this, "scaleX", scaleRatio, 1);
                scaleY = ObjectAnimator.ofFloat(this, "scaleY", scaleRatio, 1);
            }
            animatorSet.setDuration(300);//动画时长
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.play(scaleX).with(scaleY);
            animatorSet.start();//启动动画

        }


    }
}
