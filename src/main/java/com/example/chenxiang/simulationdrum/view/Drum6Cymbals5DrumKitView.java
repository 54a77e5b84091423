/*
 * Shows a drum kit of six drum images and five cymbal images, plays a sound and a tap animation
 * when one is clicked or triggered from code, and reports each click to Exercise. init() must run
 * once the child views exist: it prepares the player, finds the images, fills the button lists and
 * the image-to-instrument map, and attaches the click listeners. drumsPlay and cymbalsPlay replay
 * a hit by index through those lists. normalImageId and drumsExercisePlay swap every image between
 * its normal and exercise artwork. Both drum1 and drum6 play drums[0].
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

public class Drum6Cymbals5DrumKitView extends InstrumentView {
    /**
     * The kit whose drums and cymbals arrays every index in this class refers to; a drum or cymbal
     * index is a position in those arrays.
     */
    private DrumKit drumKit = DrumKit.DRUM6_CYMBALS5;

    /**
     * Filled by init() from R.id.zong_beiji, so ModifyBackground only works after init().
     */
    private Drum6Cymbals5DrumKitView drum6Cymbals5DrumKitView;
    private ImageView drum1ImageView, drum2ImageView, drum3ImageView, drum4ImageView, drum5ImageView,
            drum6ImageView;
    private ImageView cymbals1ImageView, cymbals2ImageView, cymbals3ImageView, cymbals4ImageView,
            cymbals5ImageView;
    /**
     * Kept for the AnimaUtils calls, which need a Context.
     */
    private Context mContext;

    /**
     * Public and static, so it is shared by all instances. drumsExercisePlay sets it to 5 when
     * drum index 0 is given, and nothing in this class resets it.
     */
    public  static int BASS_DIFFERENCE = 0;

    /**
     * Ordered so position i holds drum image i+1; position 5 is drum6, the second bass image. The
     * list stays empty until init(), and drumsPlay and cymbalsPlay check for that before
     * animating.
     */
    private List<ImageView> drumButtonlist = new ArrayList<>();
    private List<ImageView> cymbalsButtonlist = new ArrayList<>();

    /**
     * Lets other code find the instrument behind a clicked image. drum1 and drum6 both map to
     * drums[0], so a lookup cannot tell them apart.
     */
    public HashMap<ImageView, MusicalInstruments> musicalInstrumentsHashMap = new HashMap<>();

    /**
     * Sets the background on the view found under R.id.zong_beiji, not directly on this instance.
     */
    public void ModifyBackground(int resId) {
        drum6Cymbals5DrumKitView.setBackgroundResource(resId);
    }

    @Override
    public void cymbalsExercisePlay(int which, long duration, int level) {

    }

    @Override
    public void cymbalsPlay(final int which) {
            // Only indexes 0 to 4 are handled, matching the five cymbal images. A larger index
            // does nothing, and a negative one would fail on the array access.
            if (which < 5) {
                drumKit.play(drumKit.cymbals[which]);

                if (cymbalsButtonlist != null && cymbalsButtonlist.size() != 0) {
                    // post() queues the animation on the view's UI thread, so this method can be
                    // called from a thread other than the UI thread. The sound starts at once, and
                    // the animation follows when the queue runs it.
                    cymbalsButtonlist.get(which).post(new Runnable() {
                        @Override
                        public void run() {
                            AnimaUtils.onClikAnimation(mContext, cymbalsButtonlist.get(which));
                        }
                    });
                }
            }

    }


    @Override
    public void drumsExercisePlay(int which, long duration, int level) {
        // duration and level are not read. Any index from 0 to 4 switches all eleven images at
        // once, not just the one named by which.
        if (which < 5) {
            if (which == 0) {
                BASS_DIFFERENCE = 5;
            }
            drum1ImageView.setImageResource(Drum.exerciseImageId[0]);
            drum2ImageView.setImageResource(Drum.exerciseImageId[1]);
            drum3ImageView.setImageResource(Drum.exerciseImageId[2]);
            drum4ImageView.setImageResource(Drum.exerciseImageId[3]);
            drum5ImageView.setImageResource(Drum.exerciseImageId[4]);
            // drum6 takes the same exercise image as drum1 because both show the bass drum.
            drum6ImageView.setImageResource(Drum.exerciseImageId[0]);

            cymbals1ImageView.setImageResource(Cymbals.exerciseImageId[0]);
            cymbals2ImageView.setImageResource(Cymbals.exerciseImageId[1]);
            cymbals3ImageView.setImageResource(Cymbals.exerciseImageId[2]);
            cymbals4ImageView.setImageResource(Cymbals.exerciseImageId[3]);
            cymbals5ImageView.setImageResource(Cymbals.exerciseImageId[4]);
        }
    }

    @Override
    public void drumsPlay(final int which) {
        // Index 5 (drum6) is never passed here. It is reached only as the extra animation for
        // index 0, so the range is 0 to 4.
        if (which < 5) {
                drumKit.play(drumKit.drums[which]);
                // For index 0 the bass is played a second time, so drums[0] is triggered twice.
                // For example, drumsPlay(0) calls play on drums[0] twice and animates list
                // positions 0 and 5. drumsPlay(2) plays once and animates position 2 only.
                if (which == 0) {
                    drumKit.play(drumKit.drums[which]);
                }
                if (drumButtonlist != null && drumButtonlist.size() != 0) {
                    drumButtonlist.get(which).post(new Runnable() {
                        @Override
                        public void run() {
                            AnimaUtils.onClikAnimationScale(mContext, drumButtonlist.get(which));
                            // the bass drum has two pedals; animate the second one too
                            if (which == 0) {
                                AnimaUtils.onClikAnimationScale(mContext, drumButtonlist.get(5));
                            }
                        }
                    });
                }
            }

    }

    /**
     * Puts back the normal artwork on every image, undoing drumsExercisePlay. Like that method, it
     * uses index 0 for both drum1 and drum6.
     */
    @Override
    public void normalImageId() {
        drum1ImageView.setImageResource(Drum.normalImageId[0]);
        drum2ImageView.setImageResource(Drum.normalImageId[1]);
        drum3ImageView.setImageResource(Drum.normalImageId[2]);
        drum4ImageView.setImageResource(Drum.normalImageId[3]);
        drum5ImageView.setImageResource(Drum.normalImageId[4]);
        drum6ImageView.setImageResource(Drum.normalImageId[0]);

        cymbals1ImageView.setImageResource(Cymbals.normalImageId[0]);
        cymbals2ImageView.setImageResource(Cymbals.normalImageId[1]);
        cymbals3ImageView.setImageResource(Cymbals.normalImageId[2]);
        cymbals4ImageView.setImageResource(Cymbals.normalImageId[3]);
        cymbals5ImageView.setImageResource(Cymbals.normalImageId[4]);
    }


    /**
     * Each constructor only stores the context. The child images are not looked up here, so init()
     * must run after the layout is in place.
     */
    public Drum6Cymbals5DrumKitView(Context context) {
        super(context);
        mContext = context;
    }

    public Drum6Cymbals5DrumKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public Drum6Cymbals5DrumKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Drum6Cymbals5DrumKitView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    /**
     * Should run only once: the lists and listeners are added to, not replaced, so a second call
     * would add each image again.
     */
    public void init() {
        // Prepares the player before any listener can call play.
        drumKit.InitializePlayer();
        // findViewById searches this view's own children, so the layout must contain these ids
        // under this view. Otherwise the fields stay null and the later calls fail.
        drum6Cymbals5DrumKitView = findViewById(R.id.zong_beiji);
        drum1ImageView = findViewById(R.id.gu1);
        drum2ImageView = findViewById(R.id.gu2);
        drum3ImageView = findViewById(R.id.gu3);
        drum4ImageView = findViewById(R.id.gu4);
        drum5ImageView = findViewById(R.id.gu5);
        drum6ImageView = findViewById(R.id.gu6);

        cymbals1ImageView = findViewById(R.id.c1);
        cymbals2ImageView = findViewById(R.id.c2);
        cymbals3ImageView = findViewById(R.id.c3);
        cymbals4ImageView = findViewById(R.id.c4);
        cymbals5ImageView = findViewById(R.id.c5);

        drumButtonlist.add(drum1ImageView);
        drumButtonlist.add(drum2ImageView);
        drumButtonlist.add(drum3ImageView);
        drumButtonlist.add(drum4ImageView);
        drumButtonlist.add(drum5ImageView);
        drumButtonlist.add(drum6ImageView);

        cymbalsButtonlist.add(cymbals1ImageView);
        cymbalsButtonlist.add(cymbals2ImageView);
        cymbalsButtonlist.add(cymbals3ImageView);
        cymbalsButtonlist.add(cymbals4ImageView);
        cymbalsButtonlist.add(cymbals5ImageView);

        // Fills the map in the same order as the lists, with drum6 sharing drums[0] with drum1.
        musicalInstrumentsHashMap.put(drum1ImageView, drumKit.drums[0]);
        musicalInstrumentsHashMap.put(drum2ImageView, drumKit.drums[1]);
        musicalInstrumentsHashMap.put(drum3ImageView, drumKit.drums[2]);
        musicalInstrumentsHashMap.put(drum4ImageView, drumKit.drums[3]);
        musicalInstrumentsHashMap.put(drum5ImageView, drumKit.drums[4]);
        musicalInstrumentsHashMap.put(drum6ImageView, drumKit.drums[0]);

        musicalInstrumentsHashMap.put(cymbals1ImageView, drumKit.cymbals[0]);
        musicalInstrumentsHashMap.put(cymbals2ImageView, drumKit.cymbals[1]);
        musicalInstrumentsHashMap.put(cymbals3ImageView, drumKit.cymbals[2]);
        musicalInstrumentsHashMap.put(cymbals4ImageView, drumKit.cymbals[3]);
        musicalInstrumentsHashMap.put(cymbals5ImageView, drumKit.cymbals[4]);

        // Each drum listener plays its sound, runs a scale animation and calls
        // Exercise.ClickToPlay(1, i), where 1 marks a drum and i is the image position. drum6
        // reports position 5 even though it plays drums[0].
        drum1ImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                drumKit.play(drumKit.drums[0]);
                AnimaUtils.onClikAnimationScale(mContext, drum1ImageView);
                Exercise.ClickToPlay(1, 0);
            }
        });
        drum2ImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                drumKit.play(drumKit.drums[1]);
                AnimaUtils.onClikAnimationScale(mContext, drum2ImageView);
                Exercise.ClickToPlay(1, 1);
            }
        });
        drum3ImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                drumKit.play(drumKit.drums[2]);
                AnimaUtils.onClikAnimationScale(mContext, drum3ImageView);
                Exercise.ClickToPlay(1, 2);
            }
        });
        drum4ImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                drumKit.play(drumKit.drums[3]);
                AnimaUtils.onClikAnimationScale(mContext, drum4ImageView);
                Exercise.ClickToPlay(1, 3);
            }
        });
        drum5ImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                drumKit.play(drumKit.drums[4]);
                AnimaUtils.onClikAnimationScale(mContext, drum5ImageView);
                Exercise.ClickToPlay(1, 4);
            }
        });
        drum6ImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                drumKit.play(drumKit.drums[0]);
                AnimaUtils.onClikAnimationScale(mContext, drum6ImageView);
                Exercise.ClickToPlay(1, 5);
            }
        });


        // Cymbal listeners use the plain click animation instead of the scale one, and report
        // Exercise.ClickToPlay(0, i), where 0 marks a cymbal and i goes from 0 to 4.
        cymbals1ImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                drumKit.play(drumKit.cymbals[0]);
                AnimaUtils.onClikAnimation(mContext, cymbals1ImageView);
                Exercise.ClickToPlay(0, 0);
            }
        });

        cymbals2ImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                drumKit.play(drumKit.cymbals[1]);
                AnimaUtils.onClikAnimation(mContext, cymbals2ImageView);
                Exercise.ClickToPlay(0, 1);
            }
        });

        cymbals3ImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                drumKit.play(drumKit.cymbals[2]);
                AnimaUtils.onClikAnimation(mContext, cymbals3ImageView);
                Exercise.ClickToPlay(0, 2);
            }
        });

        cymbals4ImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                drumKit.play(drumKit.cymbals[3]);
                AnimaUtils.onClikAnimation(mContext, cymbals4ImageView);
                Exercise.ClickToPlay(0, 3);
            }
        });

        cymbals5ImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                drumKit.play(drumKit.cymbals[4]);
                AnimaUtils.onClikAnimation(mContext, cymbals5ImageView);
                Exercise.ClickToPlay(0, 4);
            }
        });
    }

    /**
     * Returns the same kit instance this view plays, so callers can play its drums and cymbals
     * arrays directly.
     */
    public DrumKit getDrumKit() {
        return drumKit;
    }
}
