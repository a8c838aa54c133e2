/*
 * Animates by a self-reposting Runnable: each tick bumps mFrame and invalidates, and onDraw
 * derives every bar's height from mFrame.
 */
package com.alronix.tv.util.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * "Playing" icon: four bars whose heights move while started; stopped, the bars stay still.
 */
public class AudioWaveView extends View {

    private static final int BARS = 4;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mRunning;
    private int mFrame;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mFrame++;
            invalidate();
            // Reposts itself every 120 ms until stop removes it.
            postDelayed(this, 120);
        }
    };

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    public void start() {
        // The guard keeps a second start from queuing another tick chain, which would double the
        // speed.
        if (!mRunning) {
            mRunning = true;
            post(mTick);
        }
    }

    public void stop() {
        mRunning = false;
        removeCallbacks(mTick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bars and gaps share one width: 70 px gives 10 px bars at x 0, 20, 40, 60.
        float barWidth = getWidth() / (BARS * 2f - 1);
        for (int i = 0; i < BARS; i++) {
            // Each bar follows the same wave with its own phase, between 30% and full height.
            float level = 0.3f + 0.7f * Math.abs((float) Math.sin((mFrame + i * 3) * 0.4));
            float left = i * 2 * barWidth;
            canvas.drawRect(left, getHeight() * (1 - level), left + barWidth, getHeight(), mPaint);
        }
    }
}
