/*
 * Wraps the platform VideoView so that playback changes reach two optional listeners: a
 * UniversalMediaController and a VideoViewCallback. setMediaController binds the controller in
 * both directions. start and pause first act on the base view, then update the controller's
 * play/pause state and report to the callback. setFullscreen stores the flag and forwards it the
 * same way. The constructor installs two listeners on the superclass: a prepared listener that
 * keeps the MediaPlayer the callbacks receive, and an info listener that turns buffering start and
 * end events into callback calls.
 */
package com.example.chenxiang.simulationdrum.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView，由 UniversalMediaController 控制，并把开始、暂停、缓冲和全屏切换告诉 VideoViewCallback。
 */
public class UniversalVideoView extends VideoView {
    private UniversalMediaController mMediaController;
    private VideoViewCallback mVideoViewCallback;
    /**
     * Set only by the prepared listener, so it is null until the first onPrepared, and onStart or
     * onPause receive that null.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Only changed by setFullscreen. This class stores and forwards the flag but changes no layout
     * on it.
     */
    private boolean mFullscreen;

    public UniversalVideoView(Context context) {
        this(context, null);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Keeps the prepared player so that start and pause can hand it to the callback.
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mMediaPlayer = mp;
            }
        });
        super.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (mVideoViewCallback != null) {
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        mVideoViewCallback.onBufferingStart(mp);
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        mVideoViewCallback.onBufferingEnd(mp);
                    }
                }
                // Returning false reports the info event as not handled, and every info code gets
                // that answer, including the two buffering codes.
                return false;
            }
        });
    }

    /**
     * 绑定控制条，它的按钮控制本 view 的播放。
     */
    public void setMediaController(UniversalMediaController controller) {
        mMediaController = controller;
        // Binding both ways gives the controller this view back so it can drive playback. A null
        // argument fails at this call after the field has already been set to null.
        controller.setVideoView(this);
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        mVideoViewCallback = callback;
    }

    @Override
    public void start() {
        // The base view starts playback first, and only then are the controller and the callback
        // told, each only if it has been set.
        super.start();
        if (mMediaController != null) {
            // true means playing; pause passes false.
            mMediaController.updatePausePlay(true);
        }
        if (mVideoViewCallback != null) {
            mVideoViewCallback.onStart(mMediaPlayer);
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (mMediaController != null) {
            mMediaController.updatePausePlay(false);
        }
        if (mVideoViewCallback != null) {
            mVideoViewCallback.onPause(mMediaPlayer);
        }
    }

    public boolean isFullscreen() {
        return mFullscreen;
    }

    /**
     * 切换全屏状态，并通知回调和控制条。
     */
    public void setFullscreen(boolean fullscreen) {
        // The flag is stored before anyone is notified, so a listener that reads isFullscreen
        // during the call sees the new value.
        mFullscreen = fullscreen;
        if (mVideoViewCallback != null) {
            // The callback hears of the change first and the controller second.
            mVideoViewCallback.onScaleChange(fullscreen);
        }
        if (mMediaController != null) {
            mMediaController.updateFullscreen(fullscreen);
        }
    }

    /**
     * The MediaPlayer passed to onStart and onPause is null before the view has been prepared. The
     * buffering methods get the player straight from the info event.
     */
    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }
}
