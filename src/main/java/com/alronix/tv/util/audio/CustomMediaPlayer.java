/*
 * MediaPlayer subclass tracking a playback state: the overridden start, pause, stop and reset set
 * it after the platform call, and the prepared and completion callbacks set PREPARED and
 * COMPLETED. setStatus lets callers force a value.
 */
package com.alronix.tv.util.audio;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * MediaPlayer that keeps its own playback status and reports prepared, completed and error to
 * one listener.
 */
public class CustomMediaPlayer extends MediaPlayer {

    public enum Status {
        IDLE, PREPARED, STARTED, PAUSED, STOPPED, COMPLETED
    }

    public interface MediaPlayerListener {
        void onPrepared();

        void onCompleted();

        void onError();
    }

    private Status mStatus = Status.IDLE;
    private MediaPlayerListener mListener;

    public CustomMediaPlayer(Context context) {
        super();
        // The listener is optional: a caller that never sets one only gets the status updates.
        setOnPreparedListener(mp -> {
            mStatus = Status.PREPARED;
            if (mListener != null) {
                mListener.onPrepared();
            }
        });
        setOnCompletionListener(mp -> {
            mStatus = Status.COMPLETED;
            if (mListener != null) {
                mListener.onCompleted();
            }
        });
        // Returning true marks the error handled, so MediaPlayer does not also call the completion
        // listener; mStatus is left as it was.
        setOnErrorListener((mp, what, extra) -> {
            if (mListener != null) {
                mListener.onError();
            }
            return true;
        });
    }

    public void setListener(MediaPlayerListener listener) {
        mListener = listener;
    }

    public Status getStatus() {
        return mStatus;
    }

    public void setStatus(Status status) {
        mStatus = status;
    }

    @Override
    public void start() {
        // The status changes only after the platform call returns, so an IllegalStateException
        // leaves it unchanged.
        super.start();
        mStatus = Status.STARTED;
    }

    @Override
    public void pause() {
        super.pause();
        mStatus = Status.PAUSED;
    }

    @Override
    public void stop() {
        super.stop();
        mStatus = Status.STOPPED;
    }

    @Override
    public void reset() {
        super.reset();
        mStatus = Status.IDLE;
    }

    public void seekTo(long ms) {
        // Narrows to int; values past Integer.MAX_VALUE ms wrap to negative.
        seekTo((int) ms);
    }
}
