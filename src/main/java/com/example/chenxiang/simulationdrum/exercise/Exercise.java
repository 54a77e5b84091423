/*
 * Runs a drum training round: a background thread walks a note list and, through a main-thread
 * Handler, launches one ball image per note that spins across one of the lane containers in 5
 * seconds, while each ball's hit window is recorded in a shared list. Taps arrive through
 * ClickToPlay, which on its own thread matches the tap's instrument kind and species against the
 * open windows, removes a hit ball with a burst effect and adds 10 points to the "score"
 * preference. When the feeder finishes it schedules message 100, which opens the score dialog,
 * turns the stored score into a star rating and keeps the best stars and score per song position.
 * All state is static and shared: THREADLOCK stops the feeder, switching and freed tear a round
 * down, and exercisePlay must run first because it supplies the context, lanes and effect views
 * the other methods use.
 */
package com.example.chenxiang.simulationdrum.exercise;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ripple.RippleView;

import com.example.chenxiang.simulationdrum.R;
import com.example.chenxiang.simulationdrum.diaLog.ScoreDialog;
import com.example.chenxiang.simulationdrum.drumkit.Cymbals;
import com.example.chenxiang.simulationdrum.drumkit.Drum;
import com.example.chenxiang.simulationdrum.play.AutoPlayEntity;
import com.example.chenxiang.simulationdrum.play.Play;
import com.example.chenxiang.simulationdrum.utils.ScreenUtil;
import com.example.chenxiang.simulationdrum.view.InstrumentView;
import com.lafonapps.common.preferences.Preferences;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Exercise {
    /**
     * Set by exercisePlay and read later by playAnimation, pingFen and the dialog buttons, so
     * those run only after a round has been started.
     */
    private static Context mContext;
    /**
     * Balls on screen that may still be hit; filled on the UI thread by panAndRotate and emptied
     * by taps, switching and freed. Its own monitor is also taken explicitly around scans, so a
     * scan and a removal on another thread never interleave.
     */
    public static List<ExerciseEntity> exerciseEntityList = Collections.synchronizedList(new ArrayList<ExerciseEntity>());
    /**
     * Last dialog made by pingFen; freed dismisses it if it is still showing.
     */
    public static ScoreDialog dialog;
    /**
     * Note the feeder thread is on at the moment, overwritten for each note.
     */
    public static AutoPlayEntity autoPlayEntity;
    /**
     * Stored score after the latest tap, equal to the "score" preference ClickToPlay has just
     * written.
     */
    public static int totalScore;
    /**
     * 0 lets the feeder run; any other value makes it stop before its next note and skip the
     * closing score message. Within this class only switching changes it, to 1, and exercisePlay
     * does not set it back.
     */
    public static int THREADLOCK = 0;
    /**
     * Lane toggle for runs of notes with no pause, read and written only on the feeder thread; it
     * keeps its value between rounds.
     */
    private static int CONTINUOUS_LANE = 0;
    /**
     * Ball animations that have started, kept so switching can cancel those still running.
     */
    private static List<AnimationSet> animationSetList = new ArrayList<>();
    /**
     * Star values from each pingFen since the last freed; store saves the highest of them.
     */
    private static List<Float> xinshuList = new ArrayList<>();
    /**
     * Scores from each pingFen since the last freed, used by store the same way.
     */
    private static List<Integer> fenshuList = new ArrayList<>();
    /**
     * Ripple effect attached to the Activity in exercisePlay; plays the burst on hits and is
     * cleared when a round ends.
     */
    private static RippleView explosionField;
    /**
     * Ball images for drum notes, indexed by the note's species; eight entries, so a drum species
     * must be 0 to 7.
     */
    public static int[] scrollDiagramDrum = {
            R.drawable.ic_drum_one_one_little,
            R.drawable.floor_tom_tom_colour_little,
            R.drawable.ic_snare_drum_stand_colour_l,
            R.drawable.ic_tom_tom_colour_l,
            R.drawable.ic_tom_tom_m_colour_l,
            R.drawable.ic_tom_tom_h_colour_l,
            R.drawable.ic_tom_tom_l_l_colour_l,
            R.drawable.ic_tom_tom_l_colour_l
    };
    /**
     * Ball images for cymbal notes, indexed the same way; five entries, so a cymbal species must
     * be 0 to 4.
     */
    private static int[] scrollDiagramCymbals = {
            R.drawable.ic_hi_hat_cymbal_m_colour_l,
            R.drawable.ic_crash_cymbal_colour_l,
            R.drawable.ic_ride_cymbal_colour_l,
            R.drawable.ic_hi_hat_cymbal_colour_l,
            R.drawable.ic_shuicha_colour_l,

    };
    /**
     * One burst image view per lane, picked by the ball's explosion index, which is its lane
     * number.
     */
    private static List<ImageView> mBoZhaYanSeList;
    /**
     * Lanes the balls run in, indexed by the feeder's lane marker 0, 1 or 2, so up to three
     * entries are used.
     */
    private static List<RelativeLayout> mBallContainers;
    /**
     * Holder of the lanes, shown by exercisePlay and hidden when the dialog's cancel or practise
     * button is used.
     */
    private static RelativeLayout mAnimation_view;
    /**
     * Song position from exercisePlay; picks the preference key pair in gameScoreStorage.
     */
    private static int mCurrentPosition;


    /**
     * Built without a Looper, so it serves the looper of the thread that first loads this class;
     * that must be the UI thread, because both message kinds create views or dialogs. A what of
     * 100 ends the round; any other what is a note, with the instrument kind in what, species in
     * obj, lane in arg1 and pause in arg2.
     */
    @SuppressLint("HandlerLeak")
    private static Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                pingFen();
            } else {
                playAnimation(msg.what, (Integer) msg.obj, msg.arg1, msg.arg2);
            }

        }
    };

    /**
     * Handles one tap on instrument kind type (1 drum, 0 cymbal) and piece pos. It looks for the
     * first ball in list order whose window contains the tap time and whose kind and species
     * match; a match sets the shared entity's score to 10. Example: stored 30, a drum ball of
     * species 2 with window 13750 to 14550, tap (1, 2) at 14000 gives 40; the same tap at 14600
     * leaves 30.
     */
    public static void ClickToPlay(final int type, final int pos) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One tap at a time: the scan, the removal of the hit ball and the score update
                // hold the list's lock, which the UI thread's adds and removals take too.
                synchronized (exerciseEntityList) {
                    // Taken once, so every ball is checked against the same instant.
                    long currentTimeMillis = System.currentTimeMillis();
                    out:
                    for (int i = 0; i < exerciseEntityList.size(); i++) {
                        final ExerciseEntity exerciseEntity = exerciseEntityList.get(i);
                        // Both bounds are exclusive, so a tap exactly on either edge scores
                        // nothing.
                        if (exerciseEntity.getEarliestHitTime() < currentTimeMillis) {
                            if (currentTimeMillis < exerciseEntity.getLatestStrikeTime()) {
                                //  可以加分
                                if (type == exerciseEntity.getType()) {
                                    if (pos == exerciseEntity.getSpecies()) {
                                        ExerciseEntity.exerciseEntity.setScore(10);
                                        Log.d("TAG", "ClickToPlay:100分 100");
                                        // Taken out of the list at once, so a second tap cannot
                                        // score this ball again.
                                        exerciseEntityList.remove(i);
                                        // View changes must run on the UI thread, so they are
                                        // posted to the ball's view instead of being made on this
                                        // thread.
                                        exerciseEntity.getScrollView().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams
                                                        (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                                                                .WRAP_CONTENT);
                                                exerciseEntity.getScrollView().setLayoutParams(layoutParams);
                                                // Scaling to 0 hides the ball at once. The view's
                                                // removal below happens in the same posted task.
                                                exerciseEntity.getScrollView().setScaleX(0f);
                                                exerciseEntity.getScrollView().setScaleY(0f);
                                                exerciseEntity.getScrollView().clearAnimation();
                                                // The burst view is the one for this ball's lane; it
                                                // gets the hit picture for the drum or cymbal
                                                // species, then the ripple shakes and fades it.
                                                if (mBoZhaYanSeList != null) {
                                                    //   判断当前类型
                                                    if (exerciseEntity.getType() == 1) {
                                                        mBoZhaYanSeList.get(exerciseEntity.getExplosionInterval())
                                                                .setImageResource(Drum.exerciseImageId[exerciseEntity.getSpecies()]);
                                                    } else {
                                                        mBoZhaYanSeList.get(exerciseEntity.getExplosionInterval())
                                                                .setImageResource(Cymbals.exerciseImageId[exerciseEntity.getSpecies()]);
                                                    }
                                                    explosionField.shakeAndFade(mBoZhaYanSeList.get(exerciseEntity
                                                            .getExplosionInterval()));

                                                }
                                                exerciseEntity.getContainer().removeView(exerciseEntity.getScrollView());
                                            }
                                        });
                                        break out;
                                    }
                                }

                            }

                        }


                    }
                    // Runs after every scan, hit or miss, so a miss adds 0. Clearing the shared
                    // score right after adding it keeps one hit from counting again on a later
                    // tap.
                    totalScore = (int) Preferences.getSharedPreference().getValue("score", 0) + ExerciseEntity
                            .exerciseEntity.getScore();
                    ExerciseEntity.exerciseEntity.setScore(0);
                    Preferences.getSharedPreference().putValue("score", totalScore);
                }
            }
        }).start();
    }

    /**
     * Walks a view tree and makes every leaf view clickable; its first click plays the ripple
     * burst on it and then removes the listener, so each leaf bursts once. ViewGroups themselves
     * get no listener.
     */
    private static void addListener(View group) {
        if (group instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) group;
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                addListener(parent.getChildAt(i));
            }
        } else {
            group.setClickable(true);
            group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    explosionField.shakeAndFade(view);
                    view.setOnClickListener(null);
                }
            });
        }
    }


    /**
     * 训练模式
     */
    public static void exercisePlay(Context context, final ArrayList<AutoPlayEntity> noteList, final
    InstrumentView
                                            instrumentView, List<RelativeLayout> ballContainers, RelativeLayout
                                            a_view,
                                    List<ImageView> boZhaContainer, int mPosition) {

        // Starts a round. context must be an Activity, because the ripple view is attached to it
        // through a cast. The shared entity keeps the note list, instrument view and note count so
        // pingFen and the dialog buttons can score or replay later; these are set even when the
        // list turns out to be empty.
        Exercise.mContext = context;
        explosionField = RippleView.attachTo(((Activity) mContext));
        mBallContainers = ballContainers;
        mAnimation_view = a_view;
        mBoZhaYanSeList = boZhaContainer;
        ExerciseEntity.exerciseEntity.setAutoList(noteList);
        ExerciseEntity.exerciseEntity.setInstrumentView(instrumentView);
        ExerciseEntity.exerciseEntity.setNumber(noteList);
        mAnimation_view.setVisibility(View.VISIBLE);  //  显示图片容器
        instrumentView.drumsExercisePlay(0, 1, 1);
        mCurrentPosition = mPosition;
        // A null or empty list returns after the view is shown, so no feeder runs and no score
        // message follows.
        if (noteList == null) return;
        if (noteList.size() == 0) return;
        Log.d("TAG", "autoPlay: " + noteList.toString());
        // Feeder thread: posts one note message per note and sleeps for that note's pause, so
        // balls start on the UI thread at the song's timing.
        new Thread(new Runnable() {
            @Override
            public void run() {

                for (int i = 0; i < noteList.size(); i++) {
                    autoPlayEntity = noteList.get(i);
                    // Checked before each note, so switching stops the feed within one pause.
                    if (THREADLOCK != 0) break;
                    // arg1 marks the note: 0 when it has a pause after it. Runs of zero-pause
                    // notes alternate 1, 2, 1, 2… through CONTINUOUS_LANE.
                    if (autoPlayEntity.getCurrentBreakTime() != 0) {
                        // Example: pauses 500, 0, 0, 300 give lanes 0, 1, 2, 0; a third pause-free
                        // note in a row goes back to lane 1 while the first is still running
                        // there.
                        Message message = new Message();
                        message.obj = autoPlayEntity.getSpecies();
                        message.arg1 = 0;
                        // The pause travels as the ball's timer, which narrows its hit window in
                        // panAndRotate when it is under 800 ms.
                        message.arg2 = (int) autoPlayEntity.getCurrentBreakTime();
                        message.what = autoPlayEntity.getType();
                        if (mHandler != null) {
                            mHandler.sendMessage(message);
                        }
                    } else if (autoPlayEntity.getCurrentBreakTime() == 0 && CONTINUOUS_LANE == 0) {
                        Message message = new Message();
                        message.obj = autoPlayEntity.getSpecies();
                        message.arg1 = 1;
                        message.arg2 = (int) autoPlayEntity.getCurrentBreakTime();
                        message.what = autoPlayEntity.getType();
                        if (mHandler != null) {
                            mHandler.sendMessage(message);
                        }
                        CONTINUOUS_LANE = 1; //  告诉系统上一个ok

                    } else if (autoPlayEntity.getCurrentBreakTime() == 0 && CONTINUOUS_LANE == 1) {
                        Message message = new Message();
                        message.obj = autoPlayEntity.getSpecies();
                        message.arg1 = 2;
                        message.arg2 = (int) autoPlayEntity.getCurrentBreakTime();
                        message.what = autoPlayEntity.getType();
                        if (mHandler != null) {
                            mHandler.sendMessage(message);
                        }
                        CONTINUOUS_LANE = 0;
                    }

                    try {
                        // Only notes with a pause sleep, so pause-free notes are sent back to back
                        // and their balls start together.
                        if (autoPlayEntity.getCurrentBreakTime() != 0) {
                            Thread.sleep(autoPlayEntity.getCurrentBreakTime());
                            // After a pause, the next pause-free run starts again at lane 1.
                            CONTINUOUS_LANE = 0; //  将标示过度
                        }
                    } catch (InterruptedException e) {
                        // An interrupt only cuts this pause short; the loop goes on with the next
                        // note.
                        e.printStackTrace();
                    }
                }
                // Skipped after a stop. The 5000 ms delay matches the ball flight, so the last
                // ball has crossed before the score dialog opens.
                if (THREADLOCK == 0) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(100, 5000);
                    }

                }
            }
        }).

                start();
    }


    /**
     * 游戏结束的分数储存和界面重置
     */

    public static void freed() {
        // Ends the session: clears the session's star and score lists, tears down the round,
        // dismisses an open score dialog and drops queued messages. With the lists empty, the next
        // best-value check starts from the stored values alone.
        if (xinshuList != null) {
            xinshuList.clear();
        }
        if (fenshuList != null) {
            fenshuList.clear();
        }
        switching();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (mHandler != null) {
            // Removing every message also cancels a pending message 100, so no score dialog
            // appears after leaving.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (exerciseEntityList != null) {
            exerciseEntityList.clear();
        }

    }

    /**
     * 游戏结束的分数储存
     */

    private static void gameScoreStorage() {
        // Maps song positions 0 to 9 to a star key and a score key and lets store keep the best of
        // each; any other position saves nothing.
        if (mCurrentPosition == 0) {
            store("mayilashu", "mayilafen");
        } else if (mCurrentPosition == 1) {
            store("sijifenshu", "shijifen");
        } else if (mCurrentPosition == 2) {
            store("luxiouzishu", "luxiouzifen");
        } else if (mCurrentPosition == 3) {
            store("shenrixinshu", "shenrifenshu");
        } else if (mCurrentPosition == 4) {
            store("xiaoxinxinshu", "xiaoxinxinfen");
        } else if (mCurrentPosition == 5) {
            store("xiaoguxinshu", "xiaogufen");
        } else if (mCurrentPosition == 6) {
            store("yangwawaxinshu", "yangwawafen");
        } else if (mCurrentPosition == 7) {
            store("tiebixinshu", "tiebifen");
        } else if (mCurrentPosition == 8) {
            store("bubugaoshu", "bubugaofen");
        } else if (mCurrentPosition == 9) {
            store("guangnanxinshu", "guannanfen");
        }
    }


    /**
     * 一个动画一个动画图片正在移到
     */
    public static void panAndRotate(ImageView imageView, Context mContext, final int timer, final RelativeLayout
            ballContainer, final int type, final int pos, final int explosionInterval) {
        // Starts the 5 s flight of one ball and registers its hit window when the flight begins.
        // The ball turns two full turns counterclockwise about the point (20, 20), the middle of
        // the 40 by 40 image from playAnimation, while sliding at constant speed from 50 px left
        // of its lane position to one screen width right of it.
        LinearInterpolator lir = new LinearInterpolator();
        final RotateAnimation rotateAnimation = new RotateAnimation(0f, -720f,
                Animation.ABSOLUTE, 20f, Animation.ABSOLUTE, 20f);
        rotateAnimation.setInterpolator(lir);
        final TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE,
                -50,
                Animation.ABSOLUTE, ScreenUtil.getWidth(mContext),
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0);
        translateAnimation.setInterpolator(lir);
        // With false, each child keeps the linear interpolator set on it; the duration set on the
        // set applies to both children.
        final AnimationSet set = new AnimationSet(false);
        set.addAnimation(rotateAnimation); //两个动画按顺序加到AnimationSet中，达到效果。
        set.addAnimation(translateAnimation);
        // Keeps the ball at its end position after the flight instead of jumping back to the
        // start.
        set.setFillAfter(true);
        set.setDuration(5000);
        set.setInterpolator(lir);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The window is recorded when the animation starts running, not when the view was
                // added, so the times follow what is on screen.
                animationSetList.add(set);
                long startTime = System.currentTimeMillis();
                // The window closes 450 ms before the 5000 ms flight ends.
                long latestStrikeTime = startTime + 5000 - 450;  //  鼓加入container 结束时间，最晚击中时间

                // The window opens 800 ms before it closes, shifted later by a timer under 800.
                // Example: start 10000, timer 0 gives 13750–14550. With timer 300 it is
                // 14050–14550. A timer of 800 or more keeps the whole 800 ms window.
                long earliestHitTime = (timer < 800 ? timer : 0) + latestStrikeTime - 800;  //  最早击中时间
                ExerciseEntity exerciseEntity = new ExerciseEntity();
                exerciseEntity.setContainer(ballContainer);
                exerciseEntity.setScrollView(imageView);  //  图片
                exerciseEntity.setType(type);   //  鼓 1 镲 0
                exerciseEntity.setSpecies(pos);  //  对应的小乐器
                exerciseEntity.setStartTime(startTime);  //  开始时间
                exerciseEntity.setEarliestHitTime(earliestHitTime);  //  可击打的最早时间
                exerciseEntity.setLatestStrikeTime(latestStrikeTime);//  最晚的击中时间
                exerciseEntity.setExplosionInterval(explosionInterval);  //  爆炸级索引
                // Adding to the synchronized list takes its lock, so this add waits while a tap
                // scan is in progress.
                exerciseEntityList.add(exerciseEntity);


            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The ball's entry stays in exerciseEntityList; its view is detached by a later
                // playAnimation sweep or by switching.
                animationSetList.remove(animation);
                Log.d("TAG", "onAnimationEnd: " + set.getStartTime());
                rotateAnimation.cancel();
                translateAnimation.cancel();
                set.cancel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        imageView.startAnimation(set);

    }

    /**
     * 在游戏中弹分数框
     */
    @SuppressLint("NewApi")
    public static void pingFen() {
        // Shows the end-of-round dialog: reads the stored score, rates it as a share of 10 points
        // per note scaled to five stars, records both for this session and saves the best values.
        // Example: 12 notes and a score of 90 give 90 / 120 × 5 = 3.75 stars.
        dialog = new ScoreDialog(mContext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.create();

        }
        // The Integer cast relies on ClickToPlay storing an int under this key.
        float value = (Integer) Preferences.getSharedPreference().getValue("score", 0);
        int iValue = (int) value;
        dialog.setScore(iValue);
        dialog.setStar((value / (ExerciseEntity.exerciseEntity.getNumber().size() * 10)) * 5);
        float exx = (value / (ExerciseEntity.exerciseEntity.getNumber().size() * 10)) * 5;
        // Both lists get their entry before gameScoreStorage, because store takes their maximum
        // and Collections.max throws on an empty list.
        fenshuList.add(iValue);
        xinshuList.add(exx);
        gameScoreStorage();
        dialog.setCancelable(false);
        dialog.setOnClickAgainListener(new ScoreDialog.OnClickAgainListener() {
            @Override
            public void onClickAgain(DialogInterface dialog) {
                // Replays the same notes with the saved views. The score is zeroed just after the
                // restart, which is still before any ball can score, because a window opens at
                // least 3750 ms after its ball starts.
                exercisePlay(mContext, ExerciseEntity.exerciseEntity.getAutoList(), ExerciseEntity.exerciseEntity
                        .getInstrumentView(), mBallContainers, mAnimation_view, mBoZhaYanSeList, mCurrentPosition);
                Preferences.getSharedPreference().putValue("score", 0);
                if (explosionField != null) {
                    explosionField.clear();
                }
                dialog.dismiss();
            }
        });
        dialog.setOnClickCancelListener(new ScoreDialog.OnClickCancelListener() {
            @Override
            public void onClickCancel(DialogInterface dialog) {
                // Leaves training: hides the lanes, restores the instrument pictures and zeroes
                // the score.
                mAnimation_view.setVisibility(View.GONE);
                ExerciseEntity.exerciseEntity.getInstrumentView().normalImageId();
                Preferences.getSharedPreference().putValue("score", 0);
                if (explosionField != null) {
                    explosionField.clear();
                }
                dialog.dismiss();
            }
        });
        dialog.setOnClickPractiseListener(new ScoreDialog.OnClickPractiseListener() {
            @Override
            public void onClickPractise(DialogInterface dialog) {
                // Switches to Play's automatic playback with the same notes and views, clearing
                // Play's own stop flag first.
                Play.THREADLOCK = 0;
                Play.autoPlay(mContext, ExerciseEntity.exerciseEntity.getAutoList(), ExerciseEntity.exerciseEntity
                        .getInstrumentView(), mBallContainers, mAnimation_view, mBoZhaYanSeList, mCurrentPosition);
                mAnimation_view.setVisibility(View.GONE);
                ExerciseEntity.exerciseEntity.getInstrumentView().normalImageId();
                Preferences.getSharedPreference().putValue("score", 0);
                if (explosionField != null) {
                    explosionField.clear();
                }
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * 播放动画
     */
    @SuppressLint("ResourceType")
    private static void playAnimation(int type, int pos, int position, int timer) {
        // Runs on the UI thread for each note message: builds the ball image for a cymbal (0) or
        // drum (1) type, adds it at the left of lane position, centred vertically, and starts its
        // flight with timer as the pause. A type other than 0 or 1 gives a ball with no image.
        ImageView imageView = new ImageView(mContext);
        switch (type) {
            case 0:   //  镲
                Picasso.with(mContext)
                        .load(scrollDiagramCymbals[pos])
                        .resize(40, 40)
                        .into(imageView);
                break;
            case 1:   //  鼓
                Picasso.with(mContext)
                        .load(scrollDiagramDrum[pos])
                        .resize(40, 40)
                        .into(imageView);
                break;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        mBallContainers.get(position).addView(imageView, layoutParams);
        // The lane index doubles as the burst index, so a hit bursts the effect view of the same
        // lane.
        panAndRotate(imageView, mContext, timer, mBallContainers.get(position), type, pos, position);
        synchronized (exerciseEntityList) { // a tap thread may take a ball out meanwhile
            for (int i = 0; i < exerciseEntityList.size(); i++) {
                long currentTimeMillis = System.currentTimeMillis();
                ExerciseEntity exerciseEntity = exerciseEntityList.get(i);
                // Balls whose window has closed are taken off their lanes; their entries stay in
                // the list, where a closed window can no longer match a tap.
                if (exerciseEntity.getLatestStrikeTime() <= currentTimeMillis) {
                    exerciseEntity.getContainer().removeView(exerciseEntity.getScrollView());
                    Log.d("TAG", "playAnimation:移除yyyyyyyy");
                }

            }
        }
    }


    /**
     * Walks a view tree and sets every leaf's scale and alpha back to 1; group views themselves
     * are left as they are.
     */
    private static void reset(View group) {
        if (group instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) group;
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                reset(parent.getChildAt(i));
            }
        } else {
            group.setScaleX(1f);
            group.setScaleY(1f);
            group.setAlpha(1f);
        }
    }

    /**
     * 储存
     *
     * @param xinshu  星数
     * @param fenshuo 分数
     */
    private static void store(String xinshu, String fenshuo) {
        // Keeps the best value per song under the two keys. A stored star value of 0, or one below
        // this session's highest, is replaced by that highest; otherwise it is written back as is.
        // Example: stored 3.5 with session values 2.0 and 4.25 becomes 4.25.
        float xinshuH = (float) Preferences.getSharedPreference().getValue(xinshu, 0f);
        if (xinshuH == 0f) {
            Preferences.getSharedPreference().putValue(xinshu, Collections.max(xinshuList));
        } else if (xinshuH < Collections.max(xinshuList)) {
            Preferences.getSharedPreference().putValue(xinshu, Collections.max(xinshuList));
        } else {
            Preferences.getSharedPreference().putValue(xinshu, xinshuH);
        }
        // Scores follow the same rule: stored 80 against session scores 60 and 90 becomes 90,
        // while a stored 100 stays 100.
        int fenshu = (int) Preferences.getSharedPreference().getValue(fenshuo, 0);
        if (fenshu == 0) {
            Preferences.getSharedPreference().putValue(fenshuo, Collections.max(fenshuList));
        } else if (fenshu >= Collections.max(fenshuList)) {
            Preferences.getSharedPreference().putValue(fenshuo, fenshu);
        } else {
            Preferences.getSharedPreference().putValue(fenshuo, Collections.max(fenshuList));
        }
    }

    /**
     * 解放集合
     */
    public static void switching() {
        // Stops a round at once: clears the ripple, sets THREADLOCK so the feeder quits, restores
        // the instrument pictures, cancels every running ball flight and detaches every listed
        // ball before emptying the list.
        if (explosionField != null) {
            explosionField.clear();
        }
        THREADLOCK = 1;
        if (ExerciseEntity.exerciseEntity.getInstrumentView() != null) {
            ExerciseEntity.exerciseEntity.getInstrumentView().normalImageId();
        }
        if (animationSetList != null && animationSetList.size() != 0) {
            for (int i = 0; i < animationSetList.size(); i++) {
                if (animationSetList.get(i) != null) {
                    animationSetList.get(i).cancel();
                }

            }
        }

        synchronized (exerciseEntityList) { // a tap thread may take a ball out meanwhile
            if (exerciseEntityList != null && exerciseEntityList.size() != 0) {
                for (int i = 0; i < exerciseEntityList.size(); i++) {
                    ExerciseEntity exerciseEntity = exerciseEntityList.get(i);
                    exerciseEntity.getContainer().removeView(exerciseEntity.getScrollView());
                    Log.d("TAG", "playAnimation:移除xxxxxxxx");
                }


            }
        }


        if (exerciseEntityList != null) {
            exerciseEntityList.clear();
        }
    }

}
