/*
 * Hosts six drum kit views and keeps only one visible with its sounds loaded; the kit index is
 * stored in the "isOnRecordClick" preference and mirrored in kitIndex. Sheet data is parsed on a
 * worker thread into the static mList. The score screen returns a sheet position that the handler
 * turns into delayed auto-play or exercise on the current kit, using noteList, currentPosition and
 * the shared ball and colour views. Screen recording goes through a permission check, the system
 * capture consent, a ScreenRecorder writing to filePath, and then a hand-off of that file to
 * another activity. A picked music file plays once through localPlayer, and a pager lets the user
 * switch kits, with four of the six pages gated by isVip.
 */
package com.example.chenxiang.simulationdrum.activity;

import io.reactivex.functions.Consumer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.chenxiang.simulationdrum.R;
import com.example.chenxiang.simulationdrum.activity.Subscription.SubscriptionActivity;
import com.example.chenxiang.simulationdrum.adapter.HomeAdapter;
import com.example.chenxiang.simulationdrum.bean.Sheet;
import com.example.chenxiang.simulationdrum.exercise.Exercise;
import com.example.chenxiang.simulationdrum.play.AutoPlayEntity;
import com.example.chenxiang.simulationdrum.play.Play;
import com.example.chenxiang.simulationdrum.utils.AnimaUtils;
import com.example.chenxiang.simulationdrum.utils.AnnotateUtils;
import com.example.chenxiang.simulationdrum.view.Drum4Cymbals3DrumKitView;
import com.example.chenxiang.simulationdrum.view.Drum5Cymbals3DrumKitView;
import com.example.chenxiang.simulationdrum.view.Drum6Cymbals2DrumKitView;
import com.example.chenxiang.simulationdrum.view.Drum6Cymbals4DrumKitView;
import com.example.chenxiang.simulationdrum.view.Drum6Cymbals5DrumKitView;
import com.example.chenxiang.simulationdrum.view.Drum8Cymbals3DrumKitView;
import com.lafonapps.alipaycommon.base.AliPayCommonConfig;
import com.lafonapps.common.ad.adapter.BannerViewAdapter;
import com.lafonapps.common.base.BaseActivity;
import com.lafonapps.common.feedback.activity.WenJuanActivity;
import com.lafonapps.common.preferences.Preferences;
import com.rd.PageIndicatorView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.cyvevo.screenrecord.AudioConfig;
import com.cyvevo.screenrecord.OnScreenRecordListener;
import com.cyvevo.screenrecord.ScreenRecorder;
import com.cyvevo.screenrecord.VideoBuilder;
import com.cyvevo.screenrecord.VideoConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Drum kit screen of the app.
 * This activity is responsible for loading the drum kit views, auto play, exercise and screen recording.
 */
public class DrumKitActivity extends BaseActivity implements Application.ActivityLifecycleCallbacks,OnScreenRecordListener {
    /**
     * Result code from DrumScoreActivity: onActivityResult first resets to kit 0, then replays or
     * exercises according to DrumScoreActivity.JUDGMENT.
     */
    private static final int  JUDGMENT_TYPE=66;
    /**
     * Request code for the score screen, used by both the yan_button click and picking(); the
     * result codes PLAY_MARK, EXERCISE and JUDGMENT_TYPE are read only under it.
     */
    private static final  int REGRESSION=11;
    /**
     * Background-music request and result codes; the picked file is played only when both match in
     * onActivityResult.
     */
    private static final   int MAKER_REQUEST_CODE=333;
    private static final   int MAKER_RESULT_CODE=222;
    /**
     * The six kit views, found and initialized in InitView. For an index from 0 to 5,
     * DisplayInterface leaves exactly one visible and loaded.
     */
    Drum4Cymbals3DrumKitView drum4Cymbals3DrumKitView;
    Drum5Cymbals3DrumKitView drum5Cymbals3DrumKitView;
    Drum6Cymbals2DrumKitView drum6Cymbals2DrumKitView;
    Drum6Cymbals5DrumKitView drum6Cymbals5DrumKitView;
    Drum8Cymbals3DrumKitView drum8Cymbals3DrumKitView;
    Drum6Cymbals4DrumKitView drum6Cymbals4DrumKitView;
    /**
     * True once a capture projection has been granted and the recording UI shown; false again in
     * ShutDown. The record_screen click uses it to choose between starting the permission flow and
     * ScreenStop.
     */
    private boolean isrecButton;
    private Context mContext;
    private MediaProjectionManager mMediaProjectionManager;
    private ScreenRecorder mRecorder;
    /**
     * Output path of the current recording, set in onActivityResult; ScreenStop passes it to
     * VideoRecordingMusicActivity and onRecordStop hands it to the media scanner.
     */
    private String filePath;
    protected RxPermissions rxPermissions;
    /**
     * Set in onDestroy so the kit-loading runnable posted from onCreate skips DisplayInterface
     * once the activity is gone.
     */
    private Boolean destroyed = false;
    private static final int EXERCISE = 99;
    private static final int  READ_EXTERNAL_STORAGE_REQUEST_CODE = 999;

    /**
     * Static list of parsed sheets, replaced by the worker thread in onCreate; each inner list is
     * one sheet's notes, looked up by the "sheet" extra returned from the score screen.
     */
    public static ArrayList<ArrayList<AutoPlayEntity>> mList = new ArrayList<>();
    /**
     * 自动播放的乐曲
     */
    private ArrayList<AutoPlayEntity> noteList = null;

    /**
     * Player for the user-picked background music; it is recreated for each pick and released in
     * onStop or onDestroy.
     */
    private MediaPlayer localPlayer;
    private static final int PLAY_MARK = 88;
    /**
     * Sheet index returned by the score screen, -1 when the extra is missing; the handler passes
     * it to Play.autoPlay or Exercise.exercisePlay together with noteList.
     */
    private int currentPosition;
    private LinearLayout record_screen_banner;
    /**
     * Selected kit, 0 to 5, in the same order as the pager pages: 6 drums/4 cymbals, 4/3, 5/3,
     * 6/2, 6/5, 8/3. It is reread from the preference in onCreate, onResume and handler case 3.
     */
    private int kitIndex;
    /**
     * Request code for the system screen-capture consent started in requestScreenRecord.
     */
    private static final int REQUEST_MEDIA_PROJECTION = 101;
    private RelativeLayout animation_view;
    private RelativeLayout di_yi_pai;
    private RelativeLayout di_er_pai;
    private RelativeLayout di_san_pai;
    private ImageView di_yi_se;
    private ImageView di_er_se;
    private ImageView di_san_se;
    private ImageButton hong_diand;
    private ImageButton record_screen;
    private ImageButton select_button;
    private ImageButton yan_button;
    private ImageButton video_music;
    private ImageButton back_music;
    private RelativeLayout she_zhi;
    private SharedPreferences sp;
    /**
     * Three colour views, filled in InitView in the same order as ballContainers and passed
     * together with it to Play and Exercise.
     */
    private List<ImageView> boZhaYanSeList = new ArrayList<>();
    private List<RelativeLayout> ballContainers = new ArrayList<>();
    private ViewPager pager;
    private PageIndicatorView pageIndicatorView;
    /**
     * One clickable area per pager page, filled by createPageView in page order, so index n is the
     * area of page n.
     */
    private List<View> views;
    /**
     * Lock badges on pages 3 to 6, assigned in createPageView and shown or hidden by
     * hiddenitemVip.
     */
    private ImageView image_5_3,image_6_2,image_6_5,image_8_3;

    /**
     * Request codes for onClickRecButton: storage only, audio only, or both;
     * onRequestPermissionsResult branches on them.
     */
    private static final int STORAGE_REQUEST_CODE=902;
    private static final int AUDIO_REQUEST_CODE=903;
    private static final int STORAGE_AUDIO_REQUEST_CODE=904;
    /**
     * MainActivity paused
     */
    private boolean mMainOnPaused = false;

    /**
     * MainActivity resumed
     */
    private boolean mMainOnResumed = false;

    /**
     * Unload the sounds of all drum kits.
     */
    private void Freed() {
        // Each kit is null-checked before unload, and unload is called on every kit whether or not
        // it is the shown one; onDestroy calls this after the handler queue is cleared.
        if (drum6Cymbals4DrumKitView.getDrumKit() != null) {
            drum6Cymbals4DrumKitView.getDrumKit().unload();
        }

        if (drum4Cymbals3DrumKitView.getDrumKit() != null) {
            drum4Cymbals3DrumKitView.getDrumKit().unload();
        }

        if (drum5Cymbals3DrumKitView.getDrumKit() != null) {
            drum5Cymbals3DrumKitView.getDrumKit().unload();
        }

        if (drum6Cymbals2DrumKitView.getDrumKit() != null) {
            drum6Cymbals2DrumKitView.getDrumKit().unload();
        }

        if (drum6Cymbals5DrumKitView.getDrumKit() != null) {
            drum6Cymbals5DrumKitView.getDrumKit().unload();
        }

        if (drum8Cymbals3DrumKitView.getDrumKit() != null) {
            drum8Cymbals3DrumKitView.getDrumKit().unload();
        }
    }

    /**
     * Autoplay Handler.
     */
    @SuppressLint("HandlerLeak")
    public Handler mAutoPlayHandler = new Handler() {
        // what 1 starts auto-play and what 2 starts exercise on the kit chosen by kitIndex; what 3
        // switches to kit 0. onActivityResult posts 1 and 2 with a 2000 ms delay, and 3 with none.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The same noteList, sheet position and shared views go to whichever kit view
                    // matches kitIndex; a kitIndex outside 0 to 5 starts nothing.
                    if (kitIndex == 0) {
                        Play.autoPlay(DrumKitActivity.this, noteList, drum6Cymbals4DrumKitView, ballContainers, animation_view, boZhaYanSeList, currentPosition);
                    } else if (kitIndex == 1) {
                        Play.autoPlay(DrumKitActivity.this, noteList, drum4Cymbals3DrumKitView, ballContainers, animation_view, boZhaYanSeList, currentPosition);
                    } else if (kitIndex == 2) {
                        Play.autoPlay(DrumKitActivity.this, noteList, drum5Cymbals3DrumKitView, ballContainers, animation_view, boZhaYanSeList, currentPosition);
                    } else if (kitIndex == 3) {
                        Play.autoPlay(DrumKitActivity.this, noteList, drum6Cymbals2DrumKitView, ballContainers, animation_view, boZhaYanSeList, currentPosition);
                    } else if (kitIndex == 4) {
                        Play.autoPlay(DrumKitActivity.this, noteList, drum6Cymbals5DrumKitView, ballContainers, animation_view, boZhaYanSeList, currentPosition);
                    } else if (kitIndex == 5) {
                        Play.autoPlay(DrumKitActivity.this, noteList, drum8Cymbals3DrumKitView, ballContainers, animation_view, boZhaYanSeList, currentPosition);
                    }
                    break;
                case 2:
                    if (kitIndex == 0) {
                        Exercise.exercisePlay(DrumKitActivity.this, noteList, drum6Cymbals4DrumKitView, ballContainers, animation_view, boZhaYanSeList, currentPosition);
                    } else if (kitIndex == 1) {
                        Exercise.exercisePlay(DrumKitActivity.this, noteList, drum4Cymbals3DrumKitView, ballContainers, animation_view, boZhaYanSeList, currentPosition);
                    } else if (kitIndex == 2) {
                        Exercise.exercisePlay(DrumKitActivity.this, noteList, drum5Cymbals3DrumKitView, ballContainers, animation_view, boZhaYanSeList, currentPosition);
                    } else if (kitIndex == 3) {
                        Exercise.exercisePlay(DrumKitActivity.this, noteList, drum6Cymbals2DrumKitView, ballContainers, animation_view, boZhaYanSeList, currentPosition);
                    } else if (kitIndex == 4) {
                        Exercise.exercisePlay(DrumKitActivity.this, noteList, drum6Cymbals5DrumKitView, ballContainers, animation_view, boZhaYanSeList, currentPosition);
                    } else if (kitIndex == 5) {
                        Exercise.exercisePlay(DrumKitActivity.this, noteList, drum8Cymbals3DrumKitView, ballContainers, animation_view, boZhaYanSeList, currentPosition);
                    }
                    break;
                case 3:
                    // DisplayInterface(0) stores 0 in the preference, so the read right after sets
                    // kitIndex to 0. For example, a JUDGMENT_TYPE result queues message 3 at 0 ms
                    // and message 1 at 2000 ms, so the replay runs on kit 0.
                    DisplayInterface(0);
                    kitIndex= (int) Preferences.getSharedPreference().getValue("isOnRecordClick", 0);
                    break;
            }
        }
    };

    /**
     * Show the selected drum kit, unload the others and load its sounds.
     *
     */

    private void DisplayInterface(int index) {
        // Stored before the views change, so onResume and handler case 3 read the new index back.
        // An index outside 0 to 5 is still stored, but no view changes and no sounds load.
        Preferences.getSharedPreference().putValue("isOnRecordClick", index);
        // Each case hides the other five views and unloads their sounds, then calls
        // InitializePlayer and load on the chosen kit, so only the visible kit holds loaded
        // sounds.
        switch (index) {
            case 0:
                drum6Cymbals4DrumKitView.setVisibility(View.VISIBLE);
                drum4Cymbals3DrumKitView.setVisibility(View.GONE);
                drum5Cymbals3DrumKitView.setVisibility(View.GONE);
                drum6Cymbals2DrumKitView.setVisibility(View.GONE);
                drum6Cymbals5DrumKitView.setVisibility(View.GONE);
                drum8Cymbals3DrumKitView.setVisibility(View.GONE);
                drum4Cymbals3DrumKitView.getDrumKit().unload();
                drum5Cymbals3DrumKitView.getDrumKit().unload();
                drum6Cymbals2DrumKitView.getDrumKit().unload();
                drum6Cymbals5DrumKitView.getDrumKit().unload();
                drum8Cymbals3DrumKitView.getDrumKit().unload();
                drum6Cymbals4DrumKitView.getDrumKit().InitializePlayer();
                drum6Cymbals4DrumKitView.getDrumKit().load(this);
                break;

            case 1:
                drum6Cymbals4DrumKitView.setVisibility(View.GONE);
                drum4Cymbals3DrumKitView.setVisibility(View.VISIBLE);
                drum5Cymbals3DrumKitView.setVisibility(View.GONE);
                drum6Cymbals2DrumKitView.setVisibility(View.GONE);
                drum6Cymbals5DrumKitView.setVisibility(View.GONE);
                drum8Cymbals3DrumKitView.setVisibility(View.GONE);
                drum6Cymbals4DrumKitView.getDrumKit().unload();
                drum5Cymbals3DrumKitView.getDrumKit().unload();
                drum6Cymbals2DrumKitView.getDrumKit().unload();
                drum6Cymbals5DrumKitView.getDrumKit().unload();
                drum8Cymbals3DrumKitView.getDrumKit().unload();
                drum4Cymbals3DrumKitView.getDrumKit().InitializePlayer();
                drum4Cymbals3DrumKitView.getDrumKit().load(this);
                break;

            case 2:
                drum6Cymbals4DrumKitView.setVisibility(View.GONE);
                drum4Cymbals3DrumKitView.setVisibility(View.GONE);
                drum5Cymbals3DrumKitView.setVisibility(View.VISIBLE);
                drum6Cymbals2DrumKitView.setVisibility(View.GONE);
                drum6Cymbals5DrumKitView.setVisibility(View.GONE);
                drum8Cymbals3DrumKitView.setVisibility(View.GONE);
                drum4Cymbals3DrumKitView.getDrumKit().unload();
                drum6Cymbals4DrumKitView.getDrumKit().unload();
                drum6Cymbals2DrumKitView.getDrumKit().unload();
                drum6Cymbals5DrumKitView.getDrumKit().unload();
                drum8Cymbals3DrumKitView.getDrumKit().unload();
                drum5Cymbals3DrumKitView.getDrumKit().InitializePlayer();
                drum5Cymbals3DrumKitView.getDrumKit().load(this);
                break;

            case 3:
                drum6Cymbals4DrumKitView.setVisibility(View.GONE);
                drum4Cymbals3DrumKitView.setVisibility(View.GONE);
                drum5Cymbals3DrumKitView.setVisibility(View.GONE);
                drum6Cymbals2DrumKitView.setVisibility(View.VISIBLE);
                drum6Cymbals5DrumKitView.setVisibility(View.GONE);
                drum8Cymbals3DrumKitView.setVisibility(View.GONE);
                drum4Cymbals3DrumKitView.getDrumKit().unload();
                drum5Cymbals3DrumKitView.getDrumKit().unload();
                drum6Cymbals4DrumKitView.getDrumKit().unload();
                drum6Cymbals5DrumKitView.getDrumKit().unload();
                drum8Cymbals3DrumKitView.getDrumKit().unload();
                drum6Cymbals2DrumKitView.getDrumKit().InitializePlayer();
                drum6Cymbals2DrumKitView.getDrumKit().load(this);
                break;

            case 4:
                drum6Cymbals4DrumKitView.setVisibility(View.GONE);
                drum4Cymbals3DrumKitView.setVisibility(View.GONE);
                drum5Cymbals3DrumKitView.setVisibility(View.GONE);
                drum6Cymbals2DrumKitView.setVisibility(View.GONE);
                drum6Cymbals5DrumKitView.setVisibility(View.VISIBLE);
                drum8Cymbals3DrumKitView.setVisibility(View.GONE);
                drum4Cymbals3DrumKitView.getDrumKit().unload();
                drum5Cymbals3DrumKitView.getDrumKit().unload();
                drum6Cymbals2DrumKitView.getDrumKit().unload();
                drum6Cymbals4DrumKitView.getDrumKit().unload();
                drum8Cymbals3DrumKitView.getDrumKit().unload();
                drum6Cymbals5DrumKitView.getDrumKit().InitializePlayer();
                drum6Cymbals5DrumKitView.getDrumKit().load(this);
                break;

            case 5:
                drum6Cymbals4DrumKitView.setVisibility(View.GONE);
                drum4Cymbals3DrumKitView.setVisibility(View.GONE);
                drum5Cymbals3DrumKitView.setVisibility(View.GONE);
                drum6Cymbals2DrumKitView.setVisibility(View.GONE);
                drum6Cymbals5DrumKitView.setVisibility(View.GONE);
                drum8Cymbals3DrumKitView.setVisibility(View.VISIBLE);
                drum4Cymbals3DrumKitView.getDrumKit().unload();
                drum5Cymbals3DrumKitView.getDrumKit().unload();
                drum6Cymbals2DrumKitView.getDrumKit().unload();
                drum6Cymbals5DrumKitView.getDrumKit().unload();
                drum6Cymbals4DrumKitView.getDrumKit().unload();
                drum8Cymbals3DrumKitView.getDrumKit().InitializePlayer();
                drum8Cymbals3DrumKitView.getDrumKit().load(this);
                break;
        }
    }

    private void InitView() {
        animation_view = findViewById(R.id.animation_view);
        // Hidden at start; it is passed to Play and Exercise and hidden again in onStop and on the
        // select_button click.
        animation_view.setVisibility(View.GONE);
        di_yi_pai = findViewById(R.id.di_yi_pai);
        di_er_pai = findViewById(R.id.di_er_pai);
        di_san_pai = findViewById(R.id.di_san_pai);
        // Order matters: Play and Exercise receive these three containers and the three colour
        // views as parallel lists.
        ballContainers.add(di_yi_pai);
        ballContainers.add(di_er_pai);
        ballContainers.add(di_san_pai);
        di_yi_se = findViewById(R.id.di_yi_se);
        di_er_se = findViewById(R.id.di_er_se);
        di_san_se = findViewById(R.id.di_san_se);
        boZhaYanSeList.add(di_yi_se);
        boZhaYanSeList.add(di_er_se);
        boZhaYanSeList.add(di_san_se);
        hong_diand = findViewById(R.id.hong_diand);
        //drum4Cymbals3DrumKitView
        drum4Cymbals3DrumKitView = findViewById(R.id.drumkit_4drum_3cymbals_main);
        // Each view's init runs here, before the runnable posted from onCreate reaches
        // DisplayInterface, which calls getDrumKit on every kit view.
        drum4Cymbals3DrumKitView.init();

        //drum5Cymbals3DrumKitView
        drum5Cymbals3DrumKitView = findViewById(R.id.drumkit_5drum_3cymbals_main);
        drum5Cymbals3DrumKitView.init();

        //drum6Cymbals2DrumKitView
        drum6Cymbals2DrumKitView = findViewById(R.id.drumkit_6drum_2Cymbals);
        drum6Cymbals2DrumKitView.init();

        //drum6Cymbals5DrumKitView
        drum6Cymbals5DrumKitView = findViewById(R.id.drumkit_6drum_5Cymbals);
        drum6Cymbals5DrumKitView.init();

        //drum8Cymbals3DrumKitView
        drum8Cymbals3DrumKitView = findViewById(R.id.drumkit_8drum_3cymbals_main);
        drum8Cymbals3DrumKitView.init();

        //drum6Cymbals4DrumKitView
        drum6Cymbals4DrumKitView = findViewById(R.id.drumkit_6drum_4Cymbals);
        drum6Cymbals4DrumKitView.init();

        // These controls are made invisible when recording starts in onActivityResult and visible
        // again in ShutDown.
        record_screen = findViewById(R.id.record_screen);
        she_zhi = findViewById(R.id.she_zhi);
        select_button = findViewById(R.id.select_button);
        yan_button = findViewById(R.id.yan_button);
        video_music = findViewById(R.id.video_music);
        back_music = findViewById(R.id.back_music);
    }

    /**
     * Undoes the recording UI: controls and banner visible, static play icon, flicker stopped,
     * isrecButton false, then stopRecorder. A repeat call finds mRecorder already null and only
     * resets the views. onStop, onDestroy and cancelRecorder call it.
     */
    private void ShutDown() {
        if (she_zhi != null) {
            she_zhi.setVisibility(View.VISIBLE);
        }
        if (she_zhi != null) {
            select_button.setVisibility(View.VISIBLE);
        }
        if (yan_button != null) {
            yan_button.setVisibility(View.VISIBLE);
        }
        if (video_music != null) {
            video_music.setVisibility(View.VISIBLE);
        }
        if (back_music != null) {
            back_music.setVisibility(View.VISIBLE);
        }
        if (record_screen_banner != null) {
            record_screen_banner.setVisibility(View.VISIBLE);
        }
        if (record_screen != null) {
            record_screen.setImageResource(R.drawable.ic_play);
            AnimaUtils.stopFlick(record_screen);
            isrecButton = false;
            stopRecorder();
        }
    }

    /**
     * Used when the saving folder cannot be created; it shows the message and then restores the
     * controls.
     */
    private void cancelRecorder() {
        Toast.makeText(this, getString(R.string.xitongbanben), Toast.LENGTH_SHORT).show();
        // Stops any recorder and brings the controls back.
        ShutDown();
    }

    /**
     * Sets up the full-screen layout, the recording helpers on API 21 and up, the kit views and
     * the pager, then loads the saved kit and parses the sheets in the background.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flag is set before setContentView, so the layout is inflated full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.drumkit_activity_main);

        // Volume controls from multimedia stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Below API 21, mContext, mMediaProjectionManager and rxPermissions stay null; every
        // recording path checks the SDK level again before it uses them.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            AnnotateUtils.annotate(this);

            VideoBuilder.kuanGao(this);

            mContext = this;
            mMediaProjectionManager = (MediaProjectionManager) getApplicationContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            rxPermissions = new RxPermissions(this);
        }
        // InitView finds and initializes the kit views, and initPager builds the selector pager.
        // Both run before the loader thread calls DisplayInterface.
        InitView();
        initPager();

        // The saved kit, 0 when nothing is stored; DisplayInterface(kitIndex) runs on the UI
        // thread once the worker thread starts.
        kitIndex=(int)Preferences.getSharedPreference().getValue("isOnRecordClick",0);

        // Sheet parsing runs on a separate thread, which hands kit loading to the UI thread because
        // DisplayInterface changes views. destroyed turns true in onDestroy, so a late hand-off
        // skips DisplayInterface. mList stays empty until initSheet returns, and sheet results
        // check for that before indexing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(!destroyed) {
                            DisplayInterface(kitIndex);
                        }
                    }
                });

                mList = Sheet.initSheet(DrumKitActivity.this);
            }
        }).start();
    }

    /**
     * Teardown order: stop any recording, drop pending handler messages, unload all kits, release
     * the music player, reset "score" to 0, mark destroyed, then free Play and Exercise.
     */
    @Override
    protected void onDestroy() {
        ShutDown();
        // removeCallbacksAndMessages(null) removes every queued what 1, 2 or 3, so a delayed
        // auto-play cannot start after teardown.
        if(mAutoPlayHandler != null){
            mAutoPlayHandler.removeCallbacksAndMessages(null);
        }
        Freed();
        if (localPlayer != null) {
            if (localPlayer.isPlaying()) {
                localPlayer.stop();
            }
            localPlayer.release();
            localPlayer = null;
        }
        Preferences.getSharedPreference().putValue("score", 0);
        destroyed = true;
        Play.freed();
        Exercise.freed();
        super.onDestroy();
    }


    /**
     * Stops everything that plays while the screen is not visible: the animation area, any
     * recording, background music, and the Play and Exercise runs. Their THREADLOCK flags are set
     * to 1 here; onActivityResult sets them to 0 before posting a new start.
     */
    @Override
    protected void onStop() {
        if (animation_view != null) {
            animation_view.setVisibility(View.GONE);
        }
        ShutDown();
        if (localPlayer != null) {
            if (localPlayer.isPlaying()) {
                localPlayer.stop();
                localPlayer.release();
                localPlayer = null;
            }
        }
        Play.THREADLOCK = 1;
        Exercise.THREADLOCK = 1;
        Exercise.freed();
        Play.freed();
        super.onStop();
    }

    /**
     * Handles three flows: the screen-capture consent (REQUEST_MEDIA_PROJECTION), a
     * background-music pick (MAKER codes) and a score-screen choice (REGRESSION).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && requestCode == REQUEST_MEDIA_PROJECTION) {
            if (mMediaProjectionManager != null) {
                // getMediaProjection returns null when the consent result is anything other than
                // RESULT_OK, for example when the user cancels the dialog.
                final MediaProjection mediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
                if (mediaProjection == null) {
                    Log.e("TAG", "录屏初始化失败");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, getString(R.string.xitongbanben), Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                // Puts the screen into recording mode: a flashing ready icon, isrecButton true,
                // the other controls invisible and the banner gone; ShutDown reverses each of
                // these.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        record_screen.setImageResource(R.drawable.ic_play_ready);
                        AnimaUtils.startFlick(record_screen);
                        isrecButton = true;
                        if (she_zhi != null) {
                            she_zhi.setVisibility(View.INVISIBLE);
                        }
                        if (she_zhi != null) {
                            select_button.setVisibility(View.INVISIBLE);
                        }
                        if (yan_button != null) {
                            yan_button.setVisibility(View.INVISIBLE);
                        }
                        if (video_music != null) {
                            video_music.setVisibility(View.INVISIBLE);
                        }
                        if (back_music != null) {
                            back_music.setVisibility(View.INVISIBLE);
                        }
                        if (record_screen_banner != null) {
                            record_screen_banner.setVisibility(View.GONE);
                        }
                    }
                });
                // Both builders are built with default settings apart from screen orientation; a
                // null config stops the projection and aborts before a recorder exists.
                VideoConfig videoConfig = VideoConfig.builder()
                        .setScreenOrientation(true)
                        .create();
                AudioConfig audioConfig = AudioConfig.builder().create();
                if (videoConfig == null || audioConfig == null) {
                    toast("录屏参数配置错误");
                    mediaProjection.stop();
                    return;
                }
                File dir = getSavingDir();
                // If the folder cannot be created, no recorder is built: the projection is stopped,
                // the controls come back and the user is told.
                if (!dir.exists()) {
                    boolean success = dir.mkdirs();
                    if (!success) {
                        mediaProjection.stop();
                        cancelRecorder();
                        return;
                    }
                }
                // The name is "Screen-" plus the current time in milliseconds plus ".mp4", so a
                // time of 1234 gives Screen-1234.mp4 inside getSavingDir().
                filePath = new File(dir, "Screen-" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
                Log.d("TAG", "onActivityResult: filePath" + filePath);
                if (filePath != null) {
                    // The recorder reports back through this activity's OnScreenRecordListener
                    // methods, and onRecordStop handles both success and failure.
                    mRecorder = new ScreenRecorder(videoConfig, audioConfig, 1, mediaProjection, filePath);
                    mRecorder.setScreenRecordListener(this);
                    startRecorder();
                }
            }
        }

        // The picked music arrives as a URI string in the "currentLocalMusicUri" extra; a missing
        // extra plays nothing.
        if (requestCode == MAKER_REQUEST_CODE && resultCode == MAKER_RESULT_CODE) {
            String currentLocalMusicUri = data.getStringExtra("currentLocalMusicUri");
            if (currentLocalMusicUri == null) return;
            Uri uri = Uri.parse(currentLocalMusicUri);

            // Any earlier player is stopped and released before the new one is created, so only
            // one background track exists at a time.
            if (localPlayer == null) {
                localPlayer = MediaPlayer.create(this, uri);
            } else {
                if (localPlayer.isPlaying()) {
                    localPlayer.stop();
                }
                localPlayer.release();
                localPlayer = MediaPlayer.create(this, uri);
            }
            // create gives null when the file cannot be opened: nothing plays.
            if (localPlayer == null) return;
            localPlayer.start();
            // Looping is off, so the track plays once.
            localPlayer.setLooping(false);
        }
        // The result code chooses the action: PLAY_MARK (88) queues auto-play, EXERCISE (99)
        // queues exercise, and JUDGMENT_TYPE (66) first resets to kit 0. Any other code does
        // nothing.
        if (requestCode ==REGRESSION) {
                if (resultCode == PLAY_MARK) {
                    currentPosition = data.getIntExtra("sheet", -1);
                    noteList=new ArrayList<>();
                    // currentPosition is -1 when the "sheet" extra is missing, and mList is empty
                    // until sheet parsing finishes. In either case noteList stays as the new
                    // empty list.
                    if (mList != null && mList.size() != 0 && currentPosition!= -1) {
                        noteList = mList.get(currentPosition);
                    }
                    // THREADLOCK is cleared before the start message is queued; onStop sets it
                    // back to 1.
                    Play.THREADLOCK = 0;
                    // what 1 runs Play.autoPlay 2000 ms later, on whichever kit kitIndex names at
                    // that moment.
                    mAutoPlayHandler.sendEmptyMessageDelayed(1,2000);
                }
                if (resultCode == EXERCISE) {
                    currentPosition = data.getIntExtra("sheet", -1);
                    noteList=new ArrayList<>();
                    if (mList != null && mList.size() != 0 && currentPosition!= -1) {
                        noteList = mList.get(currentPosition);
                    }
                    Exercise.THREADLOCK = 0;
                    mAutoPlayHandler.sendEmptyMessageDelayed(2,2000);
                }

            if (resultCode == JUDGMENT_TYPE) {
                // Queued with no delay, so it runs before the 2000 ms start message below and the
                // replay uses kit 0.
                mAutoPlayHandler.sendEmptyMessageDelayed(3,0);
                // DrumScoreActivity.JUDGMENT is a static value read here; it selects auto-play or
                // exercise in the same way as the result codes above.
                if (DrumScoreActivity.JUDGMENT==PLAY_MARK){
                    currentPosition = data.getIntExtra("sheet", -1);
                    noteList=new ArrayList<>();
                    if (mList != null && mList.size() != 0 && currentPosition!= -1) {
                        noteList = mList.get(currentPosition);
                    }
                    Play.THREADLOCK = 0;
                    mAutoPlayHandler.sendEmptyMessageDelayed(1,2000);

                }else if (DrumScoreActivity.JUDGMENT==EXERCISE){
                        currentPosition = data.getIntExtra("sheet", -1);
                        noteList=new ArrayList<>();
                        if (mList != null && mList.size() != 0 && currentPosition!= -1) {
                            noteList = mList.get(currentPosition);
                        }
                        Exercise.THREADLOCK = 0;
                        mAutoPlayHandler.sendEmptyMessageDelayed(2,2000);

                }
            }
        }
    }


    /**
     * Of the lifecycle callbacks, only onActivityResumed does any work.
     */
    @Override
    public void onActivityPaused(Activity activity) {
    }

    /**
     * Activity Resumed
     *
     * @param activity
     */
    @Override
    public void onActivityResumed(Activity activity) {
        // The current kit is reloaded only when the resumed activity is MainActivity and
        // mMainOnPaused is true.
        mMainOnResumed = activity instanceof MainActivity;
        if (mMainOnPaused && mMainOnResumed ) {
            DisplayInterface(kitIndex);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle saveBundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * on Activity Stopped
     *
     * @param activity
     */
    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    /**
     * Looks the banner container up once and caches it in record_screen_banner. Until this runs,
     * that field is null and the null checks in ShutDown, onActivityResult and onResume skip it.
     */
    @Override
    protected ViewGroup getBannerViewContainer() {
        if (record_screen_banner == null){
            record_screen_banner = findViewById(R.id.maker_banner);
        }
        return record_screen_banner;
    }

    /**
     * Dispatches clicks by view id: settings, kit picker, score screen, record toggle, video list
     * and background music. Other ids do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settings_id:
                Intent intent = new Intent(DrumKitActivity.this, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.select_button:
                // The lock badges are refreshed before the pager opens; the animation area is
                // hidden and Exercise.switching() is called.
                hiddenitemVip();
                animation_view.setVisibility(View.GONE);
                pageIndicatorView.setVisibility(View.VISIBLE);
                pager.setVisibility(View.VISIBLE);
                Exercise.switching();
                break;
            case R.id.yan_button:
                Intent intentScore = new Intent(DrumKitActivity.this, DrumScoreActivity.class);
                // DrumScoreActivity answers with PLAY_MARK, EXERCISE or JUDGMENT_TYPE, and each is
                // handled under REGRESSION in onActivityResult.
                startActivityForResult(intentScore, REGRESSION);
                break;
            case R.id.record_screen:
                // On API 21 and up, isrecButton decides whether this click starts the permission
                // flow or stops and hands off the recording.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (!isrecButton) {
                        onClickRecButton();
                    } else {
                        ScreenStop();
                    }
                } else {
                    // A click already runs on the UI thread, where runOnUiThread runs the runnable
                    // at once.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(DrumKitActivity.this, "系统版本过低，暂不支持录屏", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            case R.id.video_music:
                Intent intentMusic = new Intent(DrumKitActivity.this, VideoListActivity.class);
                startActivity(intentMusic);
                break;
            case R.id.back_music:
                Intent intentMaker = new Intent(DrumKitActivity.this, BackgroundMusicActivity.class);
                // BackgroundMusicActivity's result comes back under MAKER_REQUEST_CODE and is
                // played only with MAKER_RESULT_CODE.
                startActivityForResult(intentMaker, MAKER_REQUEST_CODE);
                break;
        }
    }
    /**
     * Opens the system screen-capture consent; the answer arrives in onActivityResult under
     * REQUEST_MEDIA_PROJECTION, where the recorder is built.
     */
    private void requestScreenRecord() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MediaProjectionManager mpm = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            Intent captureIntent = mpm.createScreenCaptureIntent();
            startActivityForResult(captureIntent, REQUEST_MEDIA_PROJECTION);
        } else {
            Toast.makeText(this, getString(R.string.zhanshimeiyoushipin), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * A fixed folder under the external storage root; onActivityResult creates it on first use.
     */
    public static File getSavingDir() {
        return new File(Environment.getExternalStorageDirectory(), "SaiWuQuan");
    }
    private void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
    /**
     * RxPermissions emits a single true only when both audio and storage are granted, and only
     * then is the capture consent requested.
     */
    public void ScreenStart() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rxPermissions.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) {
                            if (granted) {
                                requestScreenRecord();
                            } else {
                                Toast.makeText(mContext, getString(R.string.xitongbanben), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            Toast.makeText(this, getString(R.string.zhanshimeiyoushipin), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Quits the recorder and opens VideoRecordingMusicActivity with filePath. isrecButton and the
     * hidden controls are left as they are here; ShutDown resets them.
     */
    public void ScreenStop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            stopRecorder();
            Intent intent = new Intent();
            intent.setClass(this, VideoRecordingMusicActivity.class);
            intent.putExtra("videoFilePath", filePath);
            startActivity(intent);
        }
    }
    /**
     * Starts capture only if onActivityResult built a recorder; the listener callbacks follow.
     */
    private void startRecorder() {
        if (mRecorder != null) {
            mRecorder.start();

        }
    }

    /**
     * The reference is cleared after quit, so later calls from ShutDown or onRecordStop do
     * nothing. Below API 21 the method does nothing.
     */
    private void stopRecorder() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mRecorder != null) {
                mRecorder.quit();
            }
            mRecorder = null;
        }
    }

    @Override
    public void onRecordStart() {

    }

    @Override
    public void onRecording(long presentationTimeUs) {

    }

    /**
     * Recorder callback. UI work is posted with runOnUiThread. On error a message is shown and the
     * trace printed; on success the file is handed to the media scanner so it appears in media
     * apps.
     */
    @Override
    public void onRecordStop(Throwable e) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.e("TAG", "onRecordStop");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopRecorder();
                }
            });
            if (e != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toast("合并失败");
                    }
                });
                e.printStackTrace();
            } else {
                MediaScannerConnection.scanFile(mContext, new String[]{filePath}, null, null);
            }
        }
    }

    /**
     * Four cases: both permissions missing requests both (904); only audio missing requests audio
     * (903); only storage missing requests storage (902); both granted goes straight to
     * ScreenStart. For example, storage granted and audio denied takes the second branch.
     */
    void onClickRecButton() {
        if (ContextCompat.checkSelfPermission(DrumKitActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(DrumKitActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            //如果没有授权，则请求授权
            ActivityCompat.requestPermissions(DrumKitActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, STORAGE_AUDIO_REQUEST_CODE);
        } else if (ContextCompat.checkSelfPermission(DrumKitActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(DrumKitActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(DrumKitActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, AUDIO_REQUEST_CODE);
        } else if (ContextCompat.checkSelfPermission(DrumKitActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(DrumKitActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(DrumKitActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST_CODE);
        } else {
            ScreenStart();
        }
    }
    /**
     * 6.0 Android 请求权限回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results come back per request code; for each code, a full grant leads to ScreenStart and
        // any denial only shows a message.
        if (requestCode == READ_EXTERNAL_STORAGE_REQUEST_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                //拒绝授权
                Toast.makeText(this, getString(R.string.dakaichucunmaikefen), Toast.LENGTH_SHORT).show();
            }
        }else if (requestCode==STORAGE_AUDIO_REQUEST_CODE){
            // Android returns empty arrays when the dialog is interrupted, so only a full
            // two-entry result is handled. Index 0 is storage and index 1 is audio, in the order
            // of the request in onClickRecButton.
            if(grantResults.length == 2) {
                //如果有多个权限，则需要判断授权的是哪个权限
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    ScreenStart();
                } else if (grantResults[0] != PackageManager.PERMISSION_GRANTED && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(DrumKitActivity.this, getString(R.string.dakaimaikefen), Toast.LENGTH_SHORT).show();
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(DrumKitActivity.this, getString(R.string.dakaichuchun), Toast.LENGTH_SHORT).show();
                } else{
                    Toast.makeText(DrumKitActivity.this, getString(R.string.weikaiqi), Toast.LENGTH_SHORT).show();
                }
            }
        }else if (requestCode==AUDIO_REQUEST_CODE){
            // A granted audio permission leads to ScreenStart, which asks RxPermissions for both
            // permissions again before the consent dialog.
            if (grantResults.length>0){
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ScreenStart();
                }else {
                    Toast.makeText(DrumKitActivity.this, getString(R.string.dakaichuchun), Toast.LENGTH_SHORT).show();
                }
            }
        }else if(requestCode==STORAGE_REQUEST_CODE){
            // 处理权限申请的结果
            if (grantResults.length == 1) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED){
                    Toast.makeText(DrumKitActivity.this, getString(R.string.weikaiqi), Toast.LENGTH_SHORT).show();
                }else {
                    ScreenStart();
                }
            }
        }

        // The base class gets the result after the branches above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * Rereads the stored kit, hides hong_diand when the questionnaire check passes, and sets
     * banner visibility from isVip unless showStartNoPay is set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        kitIndex= (int) Preferences.getSharedPreference().getValue("isOnRecordClick", 0);
        if (WenJuanActivity.isCurrentVersionQuestionnaire(this)) {
            hong_diand.setVisibility(View.GONE);
        }
        if(!AliPayCommonConfig.sharedCommonConfig.showStartNoPay){
            if(record_screen_banner!=null){
                if(isVip()){
                    record_screen_banner.setVisibility(View.GONE);
                }else{
                    record_screen_banner.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    @Override
    public void onAdLoaded(BannerViewAdapter adapter) {
        super.onAdLoaded(adapter);
    }

    @Override
    public void onAdFailedToLoad(BannerViewAdapter adapter, int errorCode) {
        super.onAdFailedToLoad(adapter, errorCode);
    }
    /**
     * Same as the yan_button click: opens the score screen with its answer handled under
     * REGRESSION.
     */
    public void  picking() {
        Intent intentScore = new Intent(DrumKitActivity.this, DrumScoreActivity.class);
        startActivityForResult(intentScore, REGRESSION);
    }
    //显示顶部付费图片。包含隐藏的功能
    public  boolean isVip() {
        // Membership check used for the banner, the lock badges and pages 2 to 5 of the kit
        // picker.
        return (AliPayCommonConfig.sharedCommonConfig.getProductIsValid(this));}
    /**
     * The four badges are assigned in createPageView, so this needs initPager to have run; the
     * adapter is then told to redraw its pages.
     */
    public  void hiddenitemVip(){
        if (isVip()){
            image_8_3.setVisibility(View.GONE);
            image_6_5.setVisibility(View.GONE);
            image_6_2.setVisibility(View.GONE);
            image_5_3.setVisibility(View.GONE);
        }else {
            image_8_3.setVisibility(View.VISIBLE);
            image_6_5.setVisibility(View.VISIBLE);
            image_6_2.setVisibility(View.VISIBLE);
            image_5_3.setVisibility(View.VISIBLE);}
        adapter.notifyDataSetChanged();
    }
    /**
     * Builds the pages of the drum kit selector.
     *
     * @return
     */
    private HomeAdapter adapter;
    /**
     * Six pages in kitIndex order, with type equal to position plus 1. Page 0 is the 6 drums/4
     * cymbals kit and page 5 the 8 drums/3 cymbals kit.
     */
    private List<View> createPageList() {
        List<View> pageList = new ArrayList<>();
        pageList.add(createPageView(R.layout.item_6drum_4cymbals_main, 1, R.id.drum6_4cym_dianji, R.id.drumkit_6drum_4Cymbals));
        pageList.add(createPageView(R.layout.item_4drum_3cymbals_main, 2, R.id.drum4_3cym_dianji, R.id.drumkit_4drum_3Cymbals));
        pageList.add(createPageView(R.layout.item_5drum_3cymbals_main, 3, R.id.drum5_3cym_dianji, R.id.drumkit_5drum_3Cymbals));
        pageList.add(createPageView(R.layout.item_6drum_2cymbals_main, 4, R.id.drum6_2cym_dianji, R.id.drumkit_6drum_2Cymbals));
        pageList.add(createPageView(R.layout.item_6drum_5cymbals_main, 5, R.id.drum6_5cym_dianji, R.id.drumkit_6drum_5Cymbals));
        pageList.add(createPageView(R.layout.item_8drum_3cymbals_main, 6, R.id.drum8_3cym_dianji, R.id.drumkit_8drum_3Cymbals));
        return pageList;
    }
    /**
     * Inflates one page, makes its click area visible, tints the kit preview, adds the area to
     * views, and on types 3 to 6 keeps the page's lock badge.
     */
    private View createPageView(int xmlId, int type, int layoutId, int drumkitId) {
        //数据设置
        View view = LayoutInflater.from(this).inflate(xmlId, null);
        RelativeLayout view1 = view.findViewById(layoutId);
        view1.setVisibility(View.VISIBLE);
        switch (type) {
            case 1:
                view.findViewById(drumkitId).setBackgroundColor(getResources().getColor(R.color.colorTouMin));
                // views is indexed by pager position in setPageClickListener, so each page must add
                // exactly one entry, in createPageList order. initPager creates views before this
                // runs.
                views.add(view1);
                break;
            case 2:
                view.findViewById(drumkitId).setBackgroundColor(getResources().getColor(R.color.colorTouMin));
                views.add(view1);
                break;
            case 3:
                view.findViewById(drumkitId).setBackgroundColor(getResources().getColor(R.color.colorTouMin));
                views.add(view1);
                image_5_3= view.findViewById(R.id.item_5_3_vip);
                break;
            case 4:
                view.findViewById(drumkitId).setBackgroundColor(getResources().getColor(R.color.colorTouMin));
                views.add(view1);
                image_6_2= view.findViewById(R.id.item_6_2_vip);
                break;
            case 5:
                view.findViewById(drumkitId).setBackgroundColor(getResources().getColor(R.color.colorTouMin));
                views.add(view1);
                image_6_5= view.findViewById(R.id.item_6_5_vip);
                break;
            case 6:
                view.findViewById(drumkitId).setBackgroundColor(getResources().getColor(R.color.colorTouMin));
                views.add(view1);
                image_8_3=view.findViewById(R.id.item_8_3_vip);
                break;
        }
        return view;
    }
    /**
     * views must exist before createPageList runs, because each createPageView call appends to it.
     * The pager and indicator start hidden and are shown by the select_button click.
     */
    private void initPager() {
        views = new ArrayList<>();
        adapter = new HomeAdapter();
        adapter.setData(createPageList());
        pager = findViewById(R.id.viewPager);
        pager.setAdapter(adapter);
        pager.setVisibility(View.GONE);
        pageIndicatorView = findViewById(R.id.pageIndicatorView);
        pageIndicatorView.setViewPager(pager);
        pageIndicatorView.setVisibility(View.GONE);
        // Click listeners are attached when the adapter instantiates a page, for positions 0 to 5;
        // any other position gets none.
        adapter.setOnPageInstantiateListener(new HomeAdapter.OnPageInstantiateListener() {
            @Override
            public void onPageInstantiated(int position) {
                switch (position) {
                    case 0:
                        Log.d("TAG", "onPageInstantiated: 0");
                        setPageClickListener(position);
                        break;
                    case 1:
                        Log.d("TAG", "onPageInstantiated: 1");
                        setPageClickListener(position);
                        break;
                    case 2:
                        Log.d("TAG", "onPageInstantiated: 2");
                        setPageClickListener(position);
                        break;
                    case 3:
                        Log.d("TAG", "onPageInstantiated: 3");
                        setPageClickListener(position);
                        break;
                    case 4:
                        Log.d("TAG", "onPageInstantiated: 4");
                        setPageClickListener(position);
                        break;
                    case 5:
                        Log.d("TAG", "onPageInstantiated: 5");

                        setPageClickListener(position);
                        break;
                }
            }
        });
    }

    /**
     * A tap hides the picker. Positions 0 and 1 switch freely; positions 2 to 5 open
     * SubscriptionActivity unless isVip is true. For example, tapping page 3 without membership
     * opens SubscriptionActivity, and with it calls DisplayInterface(3), which stores 3 for
     * onResume to reread into kitIndex.
     */
    private void setPageClickListener(int position) {
        views.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("TAG", "onClick: " + position);

                DrumKitActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pager.setVisibility(View.GONE);
                        pageIndicatorView.setVisibility(View.GONE);
                        if (position >= 2&&!isVip()){
                            Intent intent = new Intent(DrumKitActivity.this, SubscriptionActivity.class);
                            startActivity(intent);
                        }else {
                            DisplayInterface(position);
                        }
                    }
                });

            }
        });
    }

}
