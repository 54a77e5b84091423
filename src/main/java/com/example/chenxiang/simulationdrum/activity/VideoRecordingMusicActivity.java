/*
 * Plays one video file full screen through UniversalVideoView and UniversalMediaController, and
 * offers back, share and rename through the controller's buttons. onCreate stores any incoming
 * videoFilePath extra in shared preferences under filePath. Two seconds later it attaches the
 * controller and calls setVideoAreaSize, which reads that stored path back into the static
 * VideofilePath, sizes the layout to the screen and starts playback at mSeekPosition. fenXiang and
 * renameVideo both act on VideofilePath. onScaleChange switches the layout between full size and
 * the cached screen height, and the back key leaves full screen before it leaves the activity.
 */
package com.example.chenxiang.simulationdrum.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.example.chenxiang.simulationdrum.R;
import com.example.chenxiang.simulationdrum.utils.AnnotateUtils;
import com.example.chenxiang.simulationdrum.utils.ScreenUtil;
import com.example.chenxiang.simulationdrum.utils.util;
import com.example.chenxiang.simulationdrum.view.UniversalMediaController;
import com.example.chenxiang.simulationdrum.view.UniversalVideoView;
import com.lafonapps.common.base.BaseActivity;
import com.lafonapps.common.preferences.Preferences;

import java.io.File;

public class VideoRecordingMusicActivity extends BaseActivity implements UniversalVideoView.VideoViewCallback {
    /**
     * Bundle key under which the playback position survives recreation.
     */
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";//key
    private static final String TAG = "VideoRecordingMusicActivity";//log里输出的TAG
    View mVideoLayout;//视频layout
    UniversalVideoView mVideoView;//播放视频view
    UniversalMediaController mMediaController;//控制按钮view
    /**
     * Screen height measured in setVideoAreaSize and reused by onScaleChange when leaving full
     * screen; it stays 0 until a path has been loaded.
     */
    private int cachedHeight;//缓存高
    /**
     * Set by onScaleChange and checked by onBackPressed.
     */
    private boolean isFullscreen;//判断是否处于全屏状态的boolean值
    /**
     * Milliseconds to seek to when playback starts: 0 on a first launch, the saved value after
     * recreation.
     */
    private int mSeekPosition;//播放视频所在位置
    private String video_url;/*播放视频的路径*/
    /**
     * Static, so every instance shares it and it keeps the last path after this activity is gone;
     * it is filled from preferences rather than straight from the intent.
     */
    public static String VideofilePath;//播放视频路径
    private int SHARE=8;//分享请求码

    //视频自动播放
    private void setVideoAreaSize() {
        if (mVideoLayout != null) {
            // The work is posted to the layout view, so it runs after the current message has
            // finished.
            mVideoLayout.post(new Runnable() {
                @Override
                public void run() {
                    // "-1" is returned when no path has been stored yet. It is kept out of
                    // VideofilePath, so share and rename, which check for null, do nothing.
                    String storedPath=(String) Preferences.getSharedPreference().getValue("filePath","-1");
                    VideofilePath=storedPath.equals("-1") ? null : storedPath;
                    // The path is read from preferences rather than the intent, so an intent
                    // without videoFilePath replays whatever path was stored last.
                    if(VideofilePath!=null)
                    {
                        // The layout takes the full screen size, and the height is cached for
                        // onScaleChange.
                        cachedHeight = ScreenUtil.getHeight(VideoRecordingMusicActivity.this);
                    ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                    videoLayoutParams.width = ScreenUtil.getWidth(VideoRecordingMusicActivity.this);
                    videoLayoutParams.height = cachedHeight;
                    mVideoLayout.setLayoutParams(videoLayoutParams);
                    mVideoView.setVideoPath(VideofilePath);
                    mVideoView.seekTo(mSeekPosition); // the position kept over a recreation
                    mVideoView.requestFocus();
                    mMediaController.player();}
                }
            });
        }
    }

    //实现切换标题栏，在全屏时隐藏标题栏

    private void switchTitleBar(boolean show) {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            if (show) {
                supportActionBar.show();
            } else {
                supportActionBar.hide();
            }
        }
    }
    //设置回退键，在全屏下退出全屏
    @Override
    public void onBackPressed() {
        // In full screen the first back press only asks the video view to leave full screen.
        if (this.isFullscreen) {
            mVideoView.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }
    //实现分享方法
    public void fenXiang()
    {
        // Sharing does nothing when no path is stored.
        if(VideofilePath!=null)
        {
            Uri uri = Uri.fromFile(new File(VideofilePath));
            if(uri!=null)
            {
                //分享的动作指定为ACTION_SEND，putExtra的意思是将传递的uri封装到INtent中
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM,uri);
                intent.setType("video/*");//注意这里的type，根据分享的类型指定相应类型
                startActivityForResult(Intent.createChooser(intent, "video_share"),SHARE);//SHARE为请求码，createChooser的第二个参数为选择器的标题
            }
        }

    }

    //弹出对话框，调用util类中方法修改当前视频文件的名字
    public void renameVideo()
    {

        LayoutInflater factory =getLayoutInflater();
        // Uses the same dialog layout and name field as the rename dialog on the list screen.
        final View textEntryView = factory.inflate(R.layout.dialog, findViewById(R.id.dialog));
        final EditText editText = textEntryView.findViewById(R.id.etname);
        new AlertDialog.Builder(this).setTitle(getString(R.string.xiugaichengong))
                .setView(textEntryView).setPositiveButton(getString(R.string.qinshuru), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

                if(VideofilePath!=null)
                {


                    // The result of changeFileName replaces VideofilePath only when it is
                    // non-null, so a null result keeps the old path for later share and rename
                    // calls.
                    String renamed = util.changeFileName(VideofilePath, editText.getText().toString());
                    if (renamed != null) {
                        VideofilePath = renamed;
                    }
                    Log.d(TAG, "onClick: 重名的名字" + editText.getText().toString());

                    VideoRecordingMusicActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Toast.makeText(VideoRecordingMusicActivity.this,getString(R.string.yinyueku), Toast.LENGTH_SHORT).show();

                        }
                    });

                }

            }
        }).setNegativeButton(getString(R.string.qudin), new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                VideoRecordingMusicActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        }).show();

}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AnnotateUtils.annotate(this);
        }
        setContentView(R.layout.videorecordingmusic_activity_main);
        // The extra is persisted before the views are set up, because setVideoAreaSize reads the
        // path from preferences, not from the intent.
        video_url=getIntent().getStringExtra("videoFilePath");
        if(video_url!=null) {

            Preferences.getSharedPreference().putValue("filePath", video_url);
        }

        mVideoLayout = findViewById(R.id.video_layout);
        mVideoView = findViewById(R.id.videoView);
        mMediaController = findViewById(R.id.media_controller);
        // Playback setup is delayed by 2000 ms; by then onRestoreInstanceState, which runs after
        // onCreate, has already filled mSeekPosition.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                VideoRecordingMusicActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mVideoView.setMediaController(mMediaController);
                        setVideoAreaSize();
                        mVideoView.setVideoViewCallback(VideoRecordingMusicActivity.this);
                        Log.d(TAG, "onPause ");
                        // setVideoAreaSize only posts its work, so this check runs before that
                        // posted task sets the path and starts playback.
                        if (mVideoView != null && mVideoView.isPlaying()) {
                            mSeekPosition = mVideoView.getCurrentPosition();
                            Log.d(TAG, "onPause mSeekPosition=" + mSeekPosition);
                            mVideoView.pause();
                        }
                    }
                });
            }
        },2000);

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                Log.d(TAG, "onCompletion ");
            }
        });
        // The ids here must match what UniversalMediaController sends in onButtonClick; other ids
        // do nothing.
        mMediaController.setOnButtonClickListener(new UniversalMediaController.OnButtonClickListener() {
            @Override
            public void onButtonClick(int id) {
                switch (id)
                {
                    case 0:
                        VideoRecordingMusicActivity.this.finish();
                        break;
                    case 1:
                        fenXiang();
                        break;
                    case 2:
                        renameVideo();
                        break;
                }
            }
        });
    }
    //activity销毁时停止播放
    @Override
    protected void onDestroy() {
        if (mVideoLayout != null)
            mVideoLayout = null;
        // Playback is stopped before the base class tears the activity down.
        if (mVideoView != null)
            mVideoView.stopPlayback();
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onStart(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onStart UniversalVideoView callback");
    }
    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onBufferingStart UniversalVideoView callback");
    }
    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onBufferingEnd UniversalVideoView callback");
    }

    //恢复保存的播放位置
    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        // getInt gives 0 when the key is missing, which starts playback from the beginning.
        mSeekPosition = outState.getInt(SEEK_POSITION_KEY);
        Log.d(TAG, "onRestoreInstanceState Position=" + mSeekPosition);
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState Position=" + mVideoView.getCurrentPosition());
        // Saves the live position, which setVideoAreaSize seeks to once the activity is recreated.
        outState.putInt(SEEK_POSITION_KEY, mVideoView.getCurrentPosition());
    }
    @Override
    public void onPause(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onPause UniversalVideoView callback");
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {
        // Stored so that onBackPressed can leave full screen instead of closing.
        this.isFullscreen = isFullscreen;
        if (isFullscreen) {
            // Full screen fills the parent in both directions.
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoLayout.setLayoutParams(layoutParams);

        } else {
            ViewGroup.LayoutParams layoutParams = this.mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Leaving full screen keeps the full width but restores the height cached in
            // setVideoAreaSize, for example 1920 on a 1080 by 1920 screen.
            layoutParams.height = this.cachedHeight;
            mVideoLayout.setLayoutParams(layoutParams);
        }
        // The title bar is hidden while in full screen and shown again otherwise.
        switchTitleBar(!isFullscreen);
    }
}
