/*
 * Each Drum instance binds one raw audio resource to the sound id that a SoundPool returns for it,
 * following the same pattern as Cymbals. DrumKit presets are built from the G1–G8 instances, and
 * DrumKit.load writes each one's sound id. play records the resulting stream id so that stop can
 * end that stream. The two static arrays supply the plain and coloured drawable for each drum
 * position.
 */
package com.example.chenxiang.simulationdrum.drumkit;

import android.media.SoundPool;

import com.example.chenxiang.simulationdrum.R;

public class Drum implements MusicalInstruments {


    /**
     * The named constants above G1 reuse the same raw resources as G1–G8 in separate objects, so
     * loading one does not give the others a sound id.
     */
    public static final Drum DRUMS = new Drum(R.raw.floor);

    public static final Drum BASS_DRUMS = new Drum(R.raw.kick);//大鼓

    public static final Drum BARREL_DRUM = new Drum(R.raw.tom1);//小桶鼓

    public static final Drum MIDDLE_DRUMS1 = new Drum(R.raw.tom1);//中桶鼓1

    public static final Drum MIDDLE_DRUMS2 = new Drum(R.raw.tom2);//中桶鼓2

    public static final Drum SNARE_DRUM = new Drum(R.raw.snare);//小鼓，军鼓

    public static final Drum DRUMS1 = new Drum(R.raw.kick);
    public static final Drum DRUMS2 = new Drum(R.raw.kick);

    public static final Drum SNAREDRUM = new Drum(R.raw.snare);

    public static final Drum HIGHTOM = new Drum(R.raw.tom1);

    public static final Drum TOM2 = new Drum(R.raw.tom2);

    public static final Drum FLOORTOM = new Drum(R.raw.floor);

    /**
     * These are the instances the DrumKit presets use, so their soundId reflects the pool of
     * whichever preset loaded them last.
     */
    public static final Drum G1 = new Drum(R.raw.kick);
    public static final Drum G2 = new Drum(R.raw.floor);
    public static final Drum G3 = new Drum(R.raw.snare);
    public static final Drum G4 = new Drum(R.raw.di_gu);
    public static final Drum G5 = new Drum(R.raw.zhong_gu);
    public static final Drum G6 = new Drum(R.raw.gao_gu);
    public static final Drum G7 = new Drum(R.raw.snare_drum_asnare_hir);
    public static final Drum G8 = new Drum(R.raw.snare_drum_ants_marching_skar);


    /**
     * Both arrays hold nine entries and match by index; the exercise array gives the coloured form
     * of the normal image at the same position.
     */
    public static final int[] exerciseImageId = {R.drawable.ic_drum_one_one,R.drawable.floor_tom_tom_colour,R.drawable.ic_snare_drum_stand_colour,R.drawable.ic_tom_tom_colour,R.drawable.ic_tom_tom_m_colour,R.drawable.ic_tom_tom_h_colour,R.drawable.ic_tom_tom_l_l_colour,R.drawable.ic_tom_tom_l_colour,R.drawable.ic_drum_one_two};
    public static final int[] normalImageId = {R.drawable.ic_drum_one_one,R.drawable.ic_floor_tom_tom,R.drawable.ic_snare_drum_stand,R.drawable.ic_tom_tom,R.drawable.ic_tom_tom_m,R.drawable.ic_tom_tom_h,R.drawable.ic_tom_tom_l,R.drawable.ic_tom_tom_l,R.drawable.ic_drum_one_two};

    private int resourcesId;
    private int streamId;
    /**
     * Is 0 until setSoundId is called after SoundPool.load.
     */
    private int soundId;

    public Drum(int resourcesId) {
        this.resourcesId = resourcesId;
    }

    public int getResourcesId() {
        return resourcesId;
    }

    public int getSoundId() {
        return soundId;
    }

    public int getStreamId() {
        return streamId;
    }

    @Override
    public void play(SoundPool soundPool) {
        try{
            // Plays once at full volume on both channels, priority 1 and normal rate; the new
            // stream id replaces the previous one.
            streamId = soundPool.play(soundId, 1, 1, 1, 0, 1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setResourcesId(int resourcesId) {
        this.resourcesId = resourcesId;
    }

    public void setSoundId(int soundId) {
        this.soundId = soundId;
    }

    public void setStreamId(int streamId){
        this.streamId = streamId;
    }

    public void stop(SoundPool soundPool) {
        // Halts only the stream started by the latest play call.
        soundPool.stop(streamId);
    }
}
