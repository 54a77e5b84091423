/*
 * Binds eleven image views (eight drums and three cymbals) inside this RelativeLayout to the
 * instruments of one drum kit. On each click it plays the sound, animates the tapped image and
 * reports the hit to Exercise. init() must run once the child views exist: it starts the kit's
 * player, looks up the views, fills two ordered button lists and an image-to-instrument map, and
 * attaches the click listeners. The overridden drumsPlay and cymbalsPlay trigger the same sound
 * and animation by index. normalImageId and drumsExercisePlay swap every image between its normal
 * and exercise drawable.
 */
package com.example.chenxiang.simulationdrum.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.example.chenxiang.simulationdrum.R;
import com.example.chenxiang.simulationdrum.drumkit.Cymbals;
import com.example.chenxiang.simulationdrum.drumkit.Drum;
import com.example.chenxiang.simulationdrum.drumkit.DrumKit;
import com.example.chenxiang.simulationdrum.drumkit.MusicalInstruments;
import com.example.chenxiang.simulationdrum.exercise.Exercise;
import com.example.chenxiang.simulationdrum.utils.AnimaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 八鼓三镲打击乐器view
 */
public class Drum8Cymbals3DrumKitView extends InstrumentView {
    /**
     * Assigned in init() from the view with id zong_beiji, and ModifyBackground changes that
     * view's background, so it is null until init() runs.
     */
    private Drum8Cymbals3DrumKitView drum8Cymbals3DrumKitView;
    private ImageView drum1ImageView;//鼓1
    private ImageView drum2ImageView;//鼓2
    private ImageView drum3ImageView;//鼓3
    private ImageView drum4ImageView;//鼓4
    private ImageView drum5ImageView;//鼓5
    private ImageView drum6ImageView;//鼓6
    private ImageView drum7ImageView;//鼓7
    private ImageView drum8ImageView;//鼓8

    private ImageView cymbals1ImageView;//铙钹1
    private ImageView cymbals2ImageView;//铙钹2
    private ImageView cymbals3ImageView;//铙钹3

    /**
     * Every sound and index lookup in this view goes through this kit: drums[0..7] and
     * cymbals[0..2] match the eight drum images and the three cymbal images in order.
     */
    private DrumKit drumKit = DrumKit.DRUM8_CYMBALS3;//获取八鼓三镲打击乐器套装

    /**
     * Filled by init() in drum order, so drumsPlay's position indexes straight into it;
     * cymbalsButtonlist does the same for cymbalsPlay.
     */
    private List<ImageView> drumButtonlist = new ArrayList<>();
    private List<ImageView> cymbalsButtonlist = new ArrayList<>();
    /**
     * Filled by init(): each key is one of the eleven images, and its value is the kit instrument
     * that image plays.
     */
    public HashMap<ImageView, MusicalInstruments> musicalInstrumentsHashMap = new HashMap<>();//图片与乐器对应的hashMap
    private Context mContext;

    public Drum8Cymbals3DrumKitView(Context context) {
        super(context);
        mContext = context;
    }

    public Drum8Cymbals3DrumKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public Drum8Cymbals3DrumKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Drum8Cymbals3DrumKitView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    public DrumKit getDrumKit() {
        return drumKit;
    }

    /**
     * Must be called after the layout's children are inflated, since every view is found with
     * findViewById and stays null before then. The lists are appended to rather than cleared, so a
     * second call adds the same views again after the first set.
     */
    public void init() {
        //初始化播放器
        drumKit.InitializePlayer();
        //初始化对象
        drum8Cymbals3DrumKitView = this.findViewById(R.id.zong_beiji);

        // Ids gu1..gu8 are the drums and c1..c3 the cymbals, and the order of these lookups fixes
        // the index each image gets in the lists and map below.
        drum1ImageView = this.findViewById(R.id.gu1);
        drum2ImageView = this.findViewById(R.id.gu2);
        drum3ImageView = this.findViewById(R.id.gu3);
        drum4ImageView = this.findViewById(R.id.gu4);
        drum5ImageView = this.findViewById(R.id.gu5);
        drum6ImageView = this.findViewById(R.id.gu6);
        drum7ImageView = this.findViewById(R.id.gu7);
        drum8ImageView = this.findViewById(R.id.gu8);
        cymbals1ImageView = this.findViewById(R.id.c1);
        cymbals2ImageView = this.findViewById(R.id.c2);
        cymbals3ImageView = this.findViewById(R.id.c3);

        drumButtonlist.add(drum1ImageView);
        drumButtonlist.add(drum2ImageView);
        drumButtonlist.add(drum3ImageView);
        drumButtonlist.add(drum4ImageView);
        drumButtonlist.add(drum5ImageView);
        drumButtonlist.add(drum6ImageView);
        drumButtonlist.add(drum7ImageView);
        drumButtonlist.add(drum8ImageView);

        cymbalsButtonlist.add(cymbals1ImageView);
        cymbalsButtonlist.add(cymbals2ImageView);
        cymbalsButtonlist.add(cymbals3ImageView);

        //将image与musicalInstruments对象对应
        musicalInstrumentsHashMap.put(drum1ImageView, drumKit.drums[0]);
        musicalInstrumentsHashMap.put(drum2ImageView, drumKit.drums[1]);
        musicalInstrumentsHashMap.put(drum3ImageView, drumKit.drums[2]);
        musicalInstrumentsHashMap.put(drum4ImageView, drumKit.drums[3]);
        musicalInstrumentsHashMap.put(drum5ImageView, drumKit.drums[4]);
        musicalInstrumentsHashMap.put(drum6ImageView, drumKit.drums[5]);
        musicalInstrumentsHashMap.put(drum7ImageView, drumKit.drums[6]);
        musicalInstrumentsHashMap.put(drum8ImageView, drumKit.drums[7]);
        musicalInstrumentsHashMap.put(cymbals1ImageView, drumKit.cymbals[0]);
        musicalInstrumentsHashMap.put(cymbals2ImageView, drumKit.cymbals[1]);
        musicalInstrumentsHashMap.put(cymbals3ImageView, drumKit.cymbals[2]);

        //设置点击监听
        drum1ImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each drum listener plays its drum, runs the scale animation on its own image and
                // calls Exercise.ClickToPlay with 1 and that drum's index, 0 to 7.
                drumKit.play(drumKit.drums[0]);
                AnimaUtils.onClikAnimationScale(mContext, drum1ImageView);
                //练习内容
                Exercise.ClickToPlay(1, 0);
            }
        });

        drum2ImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                drumKit.play(drumKit.drums[1]);
                AnimaUtils.onClikAnimationScale(mContext, drum2ImageView);
                Exercise.ClickToPlay(1, 1);
            }
        });

        drum3ImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                drumKit.play(drumKit.drums[2]);
                AnimaUtils.onClikAnimationScale(mContext, drum3ImageView);
                Exercise.ClickToPlay(1, 2);
            }
        });

        drum4ImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                drumKit.play(drumKit.drums[3]);
                AnimaUtils.onClikAnimationScale(mContext, drum4ImageView);
                Exercise.ClickToPlay(1, 3);
            }
        });

        drum5ImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                drumKit.play(drumKit.drums[4]);
                AnimaUtils.onClikAnimationScale(mContext, drum5ImageView);
                Exercise.ClickToPlay(1, 4);
            }
        });
        drum6ImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                drumKit.play(drumKit.drums[5]);
                AnimaUtils.onClikAnimationScale(mContext, drum6ImageView);
                Exercise.ClickToPlay(1, 5);
            }
        });
        drum7ImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                drumKit.play(drumKit.drums[6]);
                AnimaUtils.onClikAnimationScale(mContext, drum7ImageView);
                Exercise.ClickToPlay(1, 6);
            }
        });
        drum8ImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                drumKit.play(drumKit.drums[7]);
                AnimaUtils.onClikAnimationScale(mContext, drum8ImageView);
                Exercise.ClickToPlay(1, 7);
            }
        });

        // The cymbal listeners mirror the drum ones but use onClikAnimation instead of the scale
        // animation and pass 0 as the first ClickToPlay argument.
        cymbals1ImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                drumKit.play(drumKit.cymbals[0]);
                AnimaUtils.onClikAnimation(mContext, cymbals1ImageView);
                Exercise.ClickToPlay(0, 0);
            }
        });

        cymbals2ImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                drumKit.play(drumKit.cymbals[1]);
                AnimaUtils.onClikAnimation(mContext, cymbals2ImageView);
                Exercise.ClickToPlay(0, 1);
            }
        });

        cymbals3ImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                drumKit.play(drumKit.cymbals[2]);
                AnimaUtils.onClikAnimation(mContext, cymbals3ImageView);
                Exercise.ClickToPlay(0, 2);
            }
        });
    }

    @Override
    public void drumsPlay(final int pos) {
        // Plays a drum by index without a touch: drumsPlay(3) plays drums[3] and animates
        // drumButtonlist.get(3), which is drum4ImageView, while positions 8 and above do nothing.
        if (pos < 8) {
            drumKit.play(drumKit.drums[pos]);
            // The sound is played before this check, so if init() has not filled the list the drum
            // is still heard but no image animates.
            if (drumButtonlist == null || drumButtonlist.size() == 0)
                return;
            // post queues the animation on the image's message queue, so it runs on the UI thread
            // whatever thread calls drumsPlay; pos is final so the Runnable can capture it.
            drumButtonlist.get(pos).post(new Runnable() {
                @Override
                public void run() {
                    AnimaUtils.onClikAnimationScale(mContext, drumButtonlist.get(pos));
                }
            });
        }
    }

    @Override
    public void cymbalsPlay(final int pos) {
        // Works like drumsPlay for the three cymbals: cymbalsPlay(2) plays cymbals[2] and animates
        // cymbals3ImageView, while pos 3 or more is ignored.
        if (pos < 3) {
            drumKit.play(drumKit.cymbals[pos]);
            if (cymbalsButtonlist == null || cymbalsButtonlist.size() == 0)
                return;
            cymbalsButtonlist.get(pos).post(new Runnable() {
                @Override
                public void run() {
                    AnimaUtils.onClikAnimation(mContext, cymbalsButtonlist.get(pos));
                }
            });

        }
    }

    /**
     * Restores every drum and cymbal image to its normal drawable, undoing drumsExercisePlay; the
     * image arrays are indexed 0–7 for drums and 0–2 for cymbals, like the kit.
     */
    @Override
    public void normalImageId() {
        drum1ImageView.setImageResource(Drum.normalImageId[0]);
        drum2ImageView.setImageResource(Drum.normalImageId[1]);
        drum3ImageView.setImageResource(Drum.normalImageId[2]);
        drum4ImageView.setImageResource(Drum.normalImageId[3]);
        drum5ImageView.setImageResource(Drum.normalImageId[4]);
        drum6ImageView.setImageResource(Drum.normalImageId[5]);
        drum7ImageView.setImageResource(Drum.normalImageId[6]);
        drum8ImageView.setImageResource(Drum.normalImageId[7]);
        cymbals1ImageView.setImageResource(Cymbals.normalImageId[0]);
        cymbals2ImageView.setImageResource(Cymbals.normalImageId[1]);
        cymbals3ImageView.setImageResource(Cymbals.normalImageId[2]);
    }

    @Override
    public void drumsExercisePlay(int position, long duration, final int curkey) {
        // For any position below 8, all eleven images switch to their exercise drawables at once;
        // position does not pick out a single image.
        if (position < 8) {
            drum1ImageView.setImageResource(Drum.exerciseImageId[0]);
            drum2ImageView.setImageResource(Drum.exerciseImageId[1]);
            drum3ImageView.setImageResource(Drum.exerciseImageId[2]);
            drum4ImageView.setImageResource(Drum.exerciseImageId[3]);
            drum5ImageView.setImageResource(Drum.exerciseImageId[4]);
            drum6ImageView.setImageResource(Drum.exerciseImageId[5]);
            drum7ImageView.setImageResource(Drum.exerciseImageId[6]);
            drum8ImageView.setImageResource(Drum.exerciseImageId[7]);
            cymbals1ImageView.setImageResource(Cymbals.exerciseImageId[0]);
            cymbals2ImageView.setImageResource(Cymbals.exerciseImageId[1]);
            cymbals3ImageView.setImageResource(Cymbals.exerciseImageId[2]);
        }
    }

    @Override
    public void cymbalsExercisePlay(int position, long duration, final int curkey) {

    }

    /**
     * Works only after init() has set drum8Cymbals3DrumKitView; resId is a drawable resource
     * passed on to setBackgroundResource.
     */
    public void ModifyBackground(int resId) {
        drum8Cymbals3DrumKitView.setBackgroundResource(resId);
    }
}
