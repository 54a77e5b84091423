/*
 * Lays out a horizontal row of five equal-width buttons. The first three only report their index
 * (0, 1 or 2) to the registered listener. The play and fullscreen buttons act on the bound video
 * view directly and do nothing until setVideoView is called. Their labels change only through
 * updatePausePlay and updateFullscreen.
 */
package com.example.chenxiang.simulationdrum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 视频控制条：关闭(0)、分享(1)、重命名(2) 交给 OnButtonClickListener，播放/暂停和全屏直接控制视频。
 */
public class UniversalMediaController extends LinearLayout {
    private UniversalVideoView mVideoView;
    private OnButtonClickListener mListener;
    private Button mPlayButton;
    private Button mFullscreenButton;

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.TOP);
        addButton("关闭", listen(0));
        addButton("分享", listen(1));
        addButton("重命名", listen(2));
        // Toggles based on whether the view is playing; the label is left for updatePausePlay to
        // change.
        mPlayButton = addButton("播放", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoView == null) return;
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                } else {
                    mVideoView.start();
                }
            }
        });
        mFullscreenButton = addButton("全屏", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoView == null) return;
                // Flips the view's own fullscreen state; the label again waits for
                // updateFullscreen.
                mVideoView.setFullscreen(!mVideoView.isFullscreen());
            }
        });
    }

    private Button addButton(String text, OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        // Width 0 with weight 1 splits the row equally among the buttons.
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    /**
     * Each listener captures its own index. mListener is read at click time, so a listener set
     * after construction still receives clicks.
     */
    private OnClickListener listen(final int id) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onButtonClick(id);
                }
            }
        };
    }

    void setVideoView(UniversalVideoView videoView) {
        mVideoView = videoView;
    }

    void updatePausePlay(boolean playing) {
        mPlayButton.setText(playing ? "暂停" : "播放");
    }

    void updateFullscreen(boolean fullscreen) {
        mFullscreenButton.setText(fullscreen ? "退出全屏" : "全屏");
    }

    /**
     * 开始播放绑定的视频。
     */
    public void player() {
        // Requires setVideoView to have been called first; unlike the buttons, this has no null
        // check.
        mVideoView.start();
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mListener = listener;
    }

    public interface OnButtonClickListener {
        void onButtonClick(int id);
    }
}
