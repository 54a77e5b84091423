/*
 * Ties a layout of six drum pads and two cymbal pads to the shared DRUM6_CYMBALS2 kit. init()
 * looks up the child image views, stores them in index-ordered lists and a view-to-instrument map,
 * and sets click listeners that play the sound, animate the pad and pass the hit to Exercise.
 * drumsPlay and cymbalsPlay strike a pad by index from outside, while normalImageId and
 * drumsExercisePlay swap every pad between its normal and exercise image. The view fields are null
 * until init() runs, so ModifyBackground, normalImageId and drumsExercisePlay throw
 * NullPointerException if called first.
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

public class Drum6Cymbals2DrumKitView extends InstrumentView {

    /**
     * A shared DrumKit constant; all sounds here go through it, and init() sets up its player.
     */
    private DrumKit drumKit = DrumKit.DRUM6_CYMBALS2;
    /**
     * Set only by init(); null until then.
     */
    private ImageView drum1ImageView, drum2ImageView, drum3ImageView, drum4ImageView, drum5ImageView, drum6ImageView;
    private ImageView cymbals1ImageView, cymbals2ImageView;
    /**
     * The assignment casts the zong_beiji view to this class, so that view must be a
     * Drum6Cymbals2DrumKitView or init() throws ClassCastException.
     */
    private Drum6Cymbals2DrumKitView backgroundView;

    /**
     * Position i holds the pad for drums[i] (cymbals[i] in the cymbal list), which lets drumsPlay
     * and cymbalsPlay animate the pad matching the played index; empty until init().
     */
    private List<ImageView> drumButtonlist = new ArrayList<>();
    private List<ImageView> cymbalsButtonlist = new ArrayList<>();

    /**
     * Links each pad view to its instrument; filled by init() and not read in this class.
     */
    public HashMap<ImageView, MusicalInstruments> musicalInstrumentsHashMap = new HashMap<>();

    /**
     * Needed by the AnimaUtils calls, which take a Context.
     */
    private Context mContext;

    public Drum6Cymbals2DrumKitView(Context context) {
        super(context);
        mContext = context;
    }

    public Drum6Cymbals2DrumKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public Drum6Cymbals2DrumKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Drum6Cymbals2DrumKitView(Context context, AttributeSet attrs, int defStyleAttr,
                                    int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    /**
     * Passed to setBackgroundResource, so the argument is a resource id, not a packed color.
     */
    public void ModifyBackground(int color) {
        backgroundView.setBackgroundResource(color);
    }

    /**
     * Indexes below 6 play drums[i] and larger ones are ignored. Playing happens before the
     * empty-list check, so before init() the sound still plays without animation. The scale
     * animation is queued with View.post onto the pad's UI thread; drumsPlay(5) plays drums[5] and
     * scales gu6.
     */
    @Override
    public void drumsPlay(int i) {
        if (i < 6) {
            drumKit.play(drumKit.drums[i]);
            if (drumButtonlist == null || drumButtonlist.size() == 0) return;
            // Copied into an effectively final local so the Runnable can capture it.
            final int pos = i;
            drumButtonlist.get(i).post(new Runnable() {
                @Override
                public void run() {
                    AnimaUtils.onClikAnimationScale(mContext, drumButtonlist.get(pos));
                }
            });
        }
    }

    //用于练习
    @Override
    public void drumsExercisePlay(int i, final long nanoTime, final int currenBar) {
        // Any index below 6 sets all eight pads to their exercise images together, not just pad i;
        // nanoTime and currenBar go unused.
        if (i < 6) {
            drum1ImageView.setImageResource(Drum.exerciseImageId[0]);
            drum2ImageView.setImageResource(Drum.exerciseImageId[1]);
            drum3ImageView.setImageResource(Drum.exerciseImageId[2]);
            drum4ImageView.setImageResource(Drum.exerciseImageId[3]);
            drum5ImageView.setImageResource(Drum.exerciseImageId[4]);
            drum6ImageView.setImageResource(Drum.exerciseImageId[5]);

            cymbals1ImageView.setImageResource(Cymbals.exerciseImageId[0]);
            cymbals2ImageView.setImageResource(Cymbals.exerciseImageId[1]);
        }
    }

    /**
     * Mirrors drumsPlay for cymbal indexes 0 and 1, using onClikAnimation rather than the scale
     * animation; cymbalsPlay(0) plays cymbals[0] and animates c1.
     */
    @Override
    public void cymbalsPlay(int i) {
        if (i < 2) {
            drumKit.play(drumKit.cymbals[i]);
            if (cymbalsButtonlist == null || cymbalsButtonlist.size() == 0) return;
            final int pos = i;
            cymbalsButtonlist.get(i).post(new Runnable() {
                @Override
                public void run() {
                    AnimaUtils.onClikAnimation(mContext, cymbalsButtonlist.get(pos));
                }
            });
        }
    }

    //用于练习
    @Override
    public void cymbalsExercisePlay(int i, final long nanoTime, final int currenBar) {
    }

    /**
     * Returns the same shared kit constant used for playback.
     */
    public DrumKit getDrumKit() {
        return drumKit;
    }

    /**
     * Needs the layout's children in place. Calling it twice appends the pads again, so the lists
     * reach 12 and 4 entries, though the indexes used by drumsPlay and cymbalsPlay still resolve
     * to the same views.
     */
    public void init() {
        // Runs before the listeners are attached, so no click can reach play first.
        drumKit.InitializePlayer();
        backgroundView = findViewById(R.id.zong_beiji);
        drum1ImageView = findViewById(R.id.gu1);
        drum2ImageView = findViewById(R.id.gu2);
        drum3ImageView = findViewById(R.id.gu3);
        drum4ImageView = findViewById(R.id.gu4);
        drum5ImageView = findViewById(R.id.gu5);
        drum6ImageView = findViewById(R.id.gu6);
        cymbals1ImageView = findViewById(R.id.c1);
        cymbals2ImageView = findViewById(R.id.c2);

        // Insertion order sets the mapping: gu1 at index 0 through gu6 at index 5, lining up with
        // drums[0] to drums[5].
        drumButtonlist.add(drum1ImageView);
        drumButtonlist.add(drum2ImageView);
        drumButtonlist.add(drum3ImageView);
        drumButtonlist.add(drum4ImageView);
        drumButtonlist.add(drum5ImageView);
        drumButtonlist.add(drum6ImageView);

        cymbalsButtonlist.add(cymbals1ImageView);
        cymbalsButtonlist.add(cymbals2ImageView);

        // Keys each pad to the same instrument its listener plays.
        musicalInstrumentsHashMap.put(drum1ImageView, drumKit.drums[0]);
        musicalInstrumentsHashMap.put(drum2ImageView, drumKit.drums[1]);
        musicalInstrumentsHashMap.put(drum3ImageView, drumKit.drums[2]);
        musicalInstrumentsHashMap.put(drum4ImageView, drumKit.drums[3]);
        musicalInstrumentsHashMap.put(drum5ImageView, drumKit.drums[4]);
        musicalInstrumentsHashMap.put(drum6ImageView, drumKit.drums[5]);
        musicalInstrumentsHashMap.put(cymbals1ImageView, drumKit.cymbals[0]);
        musicalInstrumentsHashMap.put(cymbals2ImageView, drumKit.cymbals[1]);

        //点击事件
        drum1ImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Drum clicks play the drum, scale the pad and send Exercise.ClickToPlay(1,
                // index), so gu6 sends (1, 5).
                drumKit.play(drumKit.drums[0]);
                AnimaUtils.onClikAnimationScale(mContext, drum1ImageView);
                Exercise.ClickToPlay(1, 0);
            }
        });
        drum2ImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                drumKit.play(drumKit.drums[1]);
                AnimaUtils.onClikAnimationScale(mContext, drum2ImageView);
                Exercise.ClickToPlay(1, 1);
            }
        });
        drum3ImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                drumKit.play(drumKit.drums[2]);
                AnimaUtils.onClikAnimationScale(mContext, drum3ImageView);
                Exercise.ClickToPlay(1, 2);
            }
        });
        drum4ImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                drumKit.play(drumKit.drums[3]);
                AnimaUtils.onClikAnimationScale(mContext, drum4ImageView);
                Exercise.ClickToPlay(1, 3);
            }
        });
        drum5ImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                drumKit.play(drumKit.drums[4]);
                AnimaUtils.onClikAnimationScale(mContext, drum5ImageView);
                Exercise.ClickToPlay(1, 4);
            }
        });
        drum6ImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                drumKit.play(drumKit.drums[5]);
                AnimaUtils.onClikAnimationScale(mContext, drum6ImageView);
                Exercise.ClickToPlay(1, 5);
            }
        });
        cymbals1ImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Cymbal clicks send 0 plus the cymbal index, so c2 sends (0, 1), and use the
                // non-scaling animation.
                drumKit.play(drumKit.cymbals[0]);
                AnimaUtils.onClikAnimation(mContext, cymbals1ImageView);
                Exercise.ClickToPlay(0, 0);
            }
        });
        cymbals2ImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                drumKit.play(drumKit.cymbals[1]);
                AnimaUtils.onClikAnimation(mContext, cymbals2ImageView);
                Exercise.ClickToPlay(0, 1);
            }
        });
    }

    /**
     * Reverses drumsExercisePlay by giving drum k+1 entry k of Drum.normalImageId and cymbal k+1
     * entry k of Cymbals.normalImageId.
     */
    @Override
    public void normalImageId() {
        drum1ImageView.setImageResource(Drum.normalImageId[0]);
        drum2ImageView.setImageResource(Drum.normalImageId[1]);
        drum3ImageView.setImageResource(Drum.normalImageId[2]);
        drum4ImageView.setImageResource(Drum.normalImageId[3]);
        drum5ImageView.setImageResource(Drum.normalImageId[4]);
        drum6ImageView.setImageResource(Drum.normalImageId[5]);

        cymbals1ImageView.setImageResource(Cymbals.normalImageId[0]);
        cymbals2ImageView.setImageResource(Cymbals.normalImageId[1]);
    }

}
