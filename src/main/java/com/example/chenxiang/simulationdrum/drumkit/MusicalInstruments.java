/*
 * Contract for an instrument that starts and stops its own sound through a caller-supplied
 * SoundPool.
 */
package com.example.chenxiang.simulationdrum.drumkit;

import android.media.SoundPool;

public interface MusicalInstruments {//乐器

    void play(SoundPool soundPool);
    void stop(SoundPool soundPool);
}
