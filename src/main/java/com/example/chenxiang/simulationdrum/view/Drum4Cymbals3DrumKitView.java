/*
 * Shows a kit of four drums and three cymbals as image views and ties each view to the matching
 * instrument of the DRUM4_CYMBALS3 kit. After inflation, init must run: it prepares the kit's
 * player, looks up the views, fills the index lists and the view-to-instrument map, and sets tap
 * handlers. A tap plays the sound, animates the view and reports a kind flag and an index to
 * Exercise. The overridden exercise methods let callers trigger the same sound and animation by
 * index, or swap all views between normal and exercise images.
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
 * Drum4Cymbals3DrumKit视图
 */

public class Drum4Cymbals3DrumKitView extends InstrumentView {
    /**
     * Views for drums 1 to 4 and cymbals 1 to 3; all stay null until init looks them up.
     */
    private ImageView drum1ImageView;
    private ImageView drum2ImageView;
    private ImageView drum3ImageView;
    private ImageView drum4ImageView;
    private ImageView cymbals1ImageView;
    private ImageView cymbals2ImageView;
    private ImageView cymbals3ImageView;
    /**
     * Set by init from R.id.zong_beiji; ModifyBackground changes its background, so that method
     * needs init to have run first.
     */
    private Drum4Cymbals3DrumKitView drum4Cymbals3DrumKitView;//架子鼓背景图片

    /**
     * Fixed kit whose drums and cymbals arrays are indexed 0-3 and 0-2 to line up with the views
     * below.
     */
    private DrumKit drumKit = DrumKit.DRUM4_CYMBALS3;
    /**
     * Position i holds the view for drums[i], so drumsPlay can find a view by the same number it
     * uses for the sound; empty until init.
     */
    private List<ImageView> drumButtonlist = new ArrayList<>();
    private List<ImageView> cymbalsButtonlist = new ArrayList<>();
    /**
     * Filled by init with seven entries, one per view, each pointing to the instrument that view
     * plays.
     */
    public HashMap<ImageView, MusicalInstruments> musicalInstrumentsHashMap = new HashMap<>();

    /**
     * Kept for the AnimaUtils calls made from click handlers and posted runnables.
     */
    private Context mContext;

    public Drum4Cymbals3DrumKitView(Context context) {
        super(context);
        mContext = context;
    }

    public Drum4Cymbals3DrumKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public Drum4Cymbals3DrumKitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Drum4Cymbals3DrumKitView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    /**
     * Sets the background of the view found under R.id.zong_beiji in init; before init that field
     * is still null.
     */
    public void ModifyBackground(int id) {
        drum4Cymbals3DrumKitView.setBackgroundResource(id);
    }

    public DrumKit getDrumKit() {
        return drumKit;
    }

    /**
     * Must run after the child views exist, since findViewById finds nothing before that. The
     * player is initialised first so taps can sound at once. Each call appends to the lists again.
     */
    public void init() {
        drumKit.InitializePlayer();
        drum4Cymbals3DrumKitView = findViewById(R.id.zong_beiji);
        drum1ImageView = findViewById(R.id.gu1);
        drum2ImageView = findViewById(R.id.gu2);
        drum3ImageView = findViewById(R.id.gu3);
        drum4ImageView = findViewById(R.id.gu4);
        cymbals1ImageView = findViewById(R.id.c1);
        cymbals2ImageView = findViewById(R.id.c2);
        cymbals3ImageView = findViewById(R.id.c3);

        drumButtonlist.add(drum1ImageView);
        drumButtonlist.add(drum2ImageView);
        drumButtonlist.add(drum3ImageView);
        drumButtonlist.add(drum4ImageView);

        cymbalsButtonlist.add(cymbals1ImageView);
        cymbalsButtonlist.add(cymbals2ImageView);
        cymbalsButtonlist.add(cymbals3ImageView);

        // drums[0..3] and cymbals[0..2] are paired with gu1..gu4 and c1..c3 in the same order the
        // index lists use.
        musicalInstrumentsHashMap.put(drum1ImageView, drumKit.drums[0]);
        musicalInstrumentsHashMap.put(drum2ImageView, drumKit.drums[1]);
        musicalInstrumentsHashMap.put(drum3ImageView, drumKit.drums[2]);
        musicalInstrumentsHashMap.put(drum4ImageView, drumKit.drums[3]);
        musicalInstrumentsHashMap.put(cymbals1ImageView, drumKit.cymbals[0]);
        musicalInstrumentsHashMap.put(cymbals2ImageView, drumKit.cymbals[1]);
        musicalInstrumentsHashMap.put(cymbals3ImageView, drumKit.cymbals[2]);

        {
            // Each drum handler plays drums[i], runs the scale animation on its own view and
            // passes kind 1 with index i to Exercise; for example, tapping gu3 sends (1, 2).
            drum1ImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    drumKit.play(drumKit.drums[0]);
                    AnimaUtils.onClikAnimationScale(mContext, drum1ImageView);
                    Exercise.ClickToPlay(1,0);
                }
            });
            drum2ImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    drumKit.play(drumKit.drums[1]);
                    AnimaUtils.onClikAnimationScale(mContext, drum2ImageView);
                    Exercise.ClickToPlay(1,1);
                }
            });
            drum3ImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    drumKit.play(drumKit.drums[2]);
                    AnimaUtils.onClikAnimationScale(mContext, drum3ImageView);
                    Exercise.ClickToPlay(1,2);
                }
            });
            drum4ImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    drumKit.play(drumKit.drums[3]);
                    AnimaUtils.onClikAnimationScale(mContext, drum4ImageView);
                    Exercise.ClickToPlay(1,3);
                }
            });
            // Cymbal handlers differ from drum handlers by using onClikAnimation and kind 0; for
            // example, tapping c1 sends (0, 0).
            cymbals1ImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    drumKit.play(drumKit.cymbals[0]);
                    AnimaUtils.onClikAnimation(mContext, cymbals1ImageView);
                    Exercise.ClickToPlay(0,0);

                }
            });
            cymbals2ImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    drumKit.play(drumKit.cymbals[1]);
                    AnimaUtils.onClikAnimation(mContext, cymbals2ImageView);
                    Exercise.ClickToPlay(0,1);
                }
            });
            cymbals3ImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    drumKit.play(drumKit.cymbals[2]);
                    AnimaUtils.onClikAnimation(mContext, cymbals3ImageView);
                    Exercise.ClickToPlay(0,2);
                }
            });
        }
    }

    @Override
    public void normalImageId() {
        drum1ImageView.setImageResource(Drum.normalImageId[0]);
        drum2ImageView.setImageResource(Drum.normalImageId[1]);
        drum3ImageView.setImageResource(Drum.normalImageId[2]);
        drum4ImageView.setImageResource(Drum.normalImageId[3]);
        cymbals1ImageView.setImageResource(Cymbals.normalImageId[0]);
        cymbals2ImageView.setImageResource(Cymbals.normalImageId[1]);
        cymbals3ImageView.setImageResource(Cymbals.normalImageId[2]);
    }

    @Override
    public void drumsExercisePlay(final int exerciseNumber, long beat, int count) {
        // Any number below 4 switches all seven views, cymbals included, to exercise images at
        // once; 4 or more leaves them unchanged. The number does not choose a single view.
        if (exerciseNumber < 4) {
            drum1ImageView.setImageResource(Drum.exerciseImageId[0]);
            drum2ImageView.setImageResource(Drum.exerciseImageId[1]);
            drum3ImageView.setImageResource(Drum.exerciseImageId[2]);
            drum4ImageView.setImageResource(Drum.exerciseImageId[3]);

            cymbals1ImageView.setImageResource(Cymbals.exerciseImageId[0]);
            cymbals2ImageView.setImageResource(Cymbals.exerciseImageId[1]);
            cymbals3ImageView.setImageResource(Cymbals.exerciseImageId[2]);
        }
    }

    @Override
    public void drumsPlay(final int exerciseNumber) {
        // Values 0 to 3 select drums[n] and the view at the same list index; for example, 2 plays
        // drums[2] and animates gu3, while 4 or more does nothing.
        if (exerciseNumber < 4) {
            drumKit.play(drumKit.drums[exerciseNumber]);
            // Before init the list is empty, so only the sound is played and no view is looked up.
            if (drumButtonlist != null&& drumButtonlist.size()!=0) {
                // post queues the animation on the UI thread of that view, so it runs there even
                // when drumsPlay is called from another thread.
                drumButtonlist.get(exerciseNumber).post(new Runnable() {
                    @Override
                    public void run() {
                        AnimaUtils.onClikAnimationScale(mContext, drumButtonlist.get(exerciseNumber));
                    }
                });
            }
        }
    }

    @Override
    public void cymbalsExercisePlay(int exerciseNumber, long beat, int count) {

    }

    @Override
    public void cymbalsPlay(final int exerciseNumber) {
        // Same pattern as drumsPlay but with three cymbals: 0 to 2 play cymbals[n] and animate
        // c1..c3, and 3 or more is ignored.
        if (exerciseNumber < 3) {
            drumKit.play(drumKit.cymbals[exerciseNumber]);
            if (cymbalsButtonlist != null && cymbalsButtonlist.size() != 0) {
                cymbalsButtonlist.get(exerciseNumber).post(new Runnable() {
                    @Override
                    public void run() {
                        // Cymbals use the plain click animation rather than the scale one,
                        // matching their tap handlers.
                        AnimaUtils.onClikAnimation(mContext, cymbalsButtonlist.get(exerciseNumber));
                    }
                });
            }
        }
    }
}
