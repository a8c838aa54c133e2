// Stand-in for Qiniu PLDroidPlayer's PLVideoTextureView: a view that plays through android.media.MediaPlayer on a TextureView.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PlayerState;

public class PLVideoTextureView extends FrameLayout implements TextureView.SurfaceTextureListener {

    private MediaPlayer mPlayer;
    private PlayerState mState = PlayerState.IDLE;
    // start() before the player is prepared plays once it is.
    private boolean mPlayWhenPrepared;
    private long mOpenTime;
    private Surface mSurface;
    private View mCoverView;
    private View mBufferingIndicator;
    private PLOnPreparedListener mOnPreparedListener;
    private PLOnErrorListener mOnErrorListener;
    private PLOnCompletionListener mOnCompletionListener;
    private PLOnInfoListener mOnInfoListener;

    public PLVideoTextureView(Context context) {
        this(context, null);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoPath(String path) {
        stopPlayback();
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(mp -> {
            mState = PlayerState.PREPARED;
            show(mBufferingIndicator, false);
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared((int) (SystemClock.elapsedRealtime() - mOpenTime));
            }
            if (mPlayWhenPrepared) {
                start();
            }
        });
        mPlayer.setOnCompletionListener(mp -> {
            mState = PlayerState.COMPLETED;
            mPlayWhenPrepared = false;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion();
            }
        });
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            onError(what);
            return true;
        });
        mPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                show(mCoverView, false);
            } else if (what == PLOnInfoListener.MEDIA_INFO_BUFFERING_START || what == PLOnInfoListener.MEDIA_INFO_BUFFERING_END) {
                show(mBufferingIndicator, what == PLOnInfoListener.MEDIA_INFO_BUFFERING_START);
            }
            if (mOnInfoListener != null) {
                mOnInfoListener.onInfo(what, extra, null);
            }
            return true;
        });
        show(mCoverView, true);
        show(mBufferingIndicator, true);
        try {
            mPlayer.setDataSource(path);
            if (mSurface != null) {
                mPlayer.setSurface(mSurface);
            }
            mOpenTime = SystemClock.elapsedRealtime();
            mState = PlayerState.PREPARING;
            mPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("PLVideoTextureView", "cannot open " + path, e);
            onError(MediaPlayer.MEDIA_ERROR_UNKNOWN);
        }
    }

    private void onError(int errorCode) {
        mState = PlayerState.ERROR;
        show(mBufferingIndicator, false);
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(errorCode, null);
        }
    }

    public void start() {
        mPlayWhenPrepared = true;
        if (isInPlaybackState() && mState != PlayerState.PLAYING) {
            mPlayer.start();
            mState = PlayerState.PLAYING;
        }
    }

    public void pause() {
        mPlayWhenPrepared = false;
        if (mState == PlayerState.PLAYING) {
            mPlayer.pause();
            mState = PlayerState.PAUSED;
        }
    }

    public void stop() {
        stopPlayback();
    }

    public void stopPlayback() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mState = PlayerState.IDLE;
        mPlayWhenPrepared = false;
    }

    public PlayerState getPlayerState() {
        return mState;
    }

    public boolean isPlaying() {
        return mState == PlayerState.PLAYING;
    }

    public boolean canPause() {
        return true;
    }

    public boolean canSeekForward() {
        return true;
    }

    public boolean canSeekBackward() {
        return true;
    }

    public void seekTo(long msec) {
        if (isInPlaybackState()) {
            mPlayer.seekTo((int) msec);
        }
    }

    public long getDuration() {
        return isInPlaybackState() ? mPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return isInPlaybackState() ? mPlayer.getCurrentPosition() : 0;
    }

    private boolean isInPlaybackState() {
        return mState == PlayerState.PREPARED || mState == PlayerState.PLAYING
                || mState == PlayerState.PAUSED || mState == PlayerState.COMPLETED;
    }

    // Shown from setVideoPath until the first video frame is drawn (audio keeps it).
    public void setCoverView(View coverView) {
        mCoverView = coverView;
    }

    // Shown while preparing and buffering.
    public void setBufferingIndicator(View bufferingIndicator) {
        mBufferingIndicator = bufferingIndicator;
    }

    // The picture always fills the view.
    public void setDisplayAspectRatio(int ratio) {
    }

    /**
     * Ignores the options, so settings that PLDroidPlayer applies, such as live streaming, decoder
     * choice or start position, change nothing here.
     */
    public void setAVOptions(AVOptions options) {
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        mOnInfoListener = listener;
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mPlayer != null) {
            mPlayer.setSurface(mSurface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mPlayer != null) {
            mPlayer.setSurface(null);
        }
        mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
