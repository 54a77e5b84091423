/*
 * Base RelativeLayout for instrument views, with the hooks that callers use to play an instrument
 * by index and to switch images between normal and exercise drawables. Here each hook does nothing
 * or only logs; Drum8Cymbals3DrumKitView overrides them.
 */
package com.example.chenxiang.simulationdrum.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

public class InstrumentView extends RelativeLayout{

    public InstrumentView(Context context) {
        super(context);
    }

    public InstrumentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InstrumentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("NewApi")
    public InstrumentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The default only writes a debug log under the tag TAG, and cymbalsPlay logs the same
     * message.
     */
    public void drumsPlay(final int pos) {
        Log.d("TAG", "drumsPlay: 父类方法方法反反复复");
    }

    public void cymbalsPlay(final int pos) {
        Log.d("TAG", "drumsPlay: 父类方法方法反反复复");
    }

    public void normalImageId() {
    }

    public void drumsExercisePlay(int position, long duration, final int curkey) {
    }

    public void cymbalsExercisePlay(int position, long duration, final int curkey) {

    }
}
