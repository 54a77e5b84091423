/*
 * Each Cymbals instance binds one raw audio resource to the sound id that a SoundPool assigns it,
 * and the class also holds shared static instances plus two image id arrays. DrumKit.load loads
 * the resource into its pool and stores the result through setSoundId. play then starts that sound
 * and records the stream id, which stop later halts. The instances are static and shared, so their
 * soundId and streamId are the same for every kit that holds them.
 */
package com.example.chenxiang.simulationdrum.drumkit;

import android.media.SoundPool;

import com.example.chenxiang.simulationdrum.R;

public class Cymbals implements MusicalInstruments {

    /**
     * Several constants reuse one raw resource, but each is a separate object with its own soundId
     * and streamId.
     */
    public static final Cymbals CRASH_CYMBAL1 = new Cymbals(R.raw.crash2);

    public static final Cymbals CRASH_CYMBAL2 = new Cymbals(R.raw.crash1);

    public static final Cymbals RIDE_CYMBAL = new Cymbals(R.raw.ride);

    public static final Cymbals HI_HAT = new Cymbals(R.raw.closehh);



    public static final Cymbals RIDECYMBAL = new Cymbals(R.raw.ride);

    public static final Cymbals CRASHCYMBAL = new Cymbals(R.raw.crash1);

    public static final Cymbals SPLASH = new Cymbals(R.raw.crash2);//水镲

    public static final Cymbals CLOSEHH = new Cymbals(R.raw.closehh);//闭合踩镲

    public static final Cymbals OPENHH = new Cymbals(R.raw.openhh);//打开踩镲

    /**
     * The two arrays match by index: normalImageId[i] and exerciseImageId[i] are the plain and
     * coloured images of the same cymbal, five entries each.
     */
    public static final int[] normalImageId = {R.drawable.ic_hi_hat_cymbal_m,R.drawable.ic_crash_cymbal,R.drawable.ic_ride_cymbal,R.drawable.ic_hi_hat_cymbal,R.drawable.ic_shuicha};
    public static final int[] exerciseImageId = {R.drawable.ic_hi_hat_cymbal_m_colour,R.drawable.ic_crash_cymbal_colour,R.drawable.ic_ride_cymbal_colour,R.drawable.ic_hi_hat_cymbal_colour,R.drawable.ic_shuicha_colour};

    //更改音频相应的位置，添加到需要定义的实例中
    public static final Cymbals C1 = new Cymbals(R.raw.closehh);
    public static final Cymbals C2 = new Cymbals(R.raw.crash1);
    public static final Cymbals C3 = new Cymbals(R.raw.ride);
    public static final Cymbals C4 = new Cymbals(R.raw.openhh);
    public static final Cymbals C5 = new Cymbals(R.raw.crash2);

    private int resourcesId;//音频资源ID
    /**
     * Stays 0 until DrumKit.load calls setSoundId, so play before loading asks the pool for sound
     * 0.
     */
    private int soundId;//由SoundPool加载返回的Int值
    private int streamId;//由SoundPool.play方法返回


    public Cymbals(int resourcesId) {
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
//交给MusicalInstruments的实现者自己实现相应的play方法
    @Override
    public void play(SoundPool soundPool) {
        try{
            // Left and right volume 1, priority 1, loop 0 (play once), rate 1 (normal speed); each
            // hit overwrites streamId, so only the latest stream is remembered.
            streamId = soundPool.play(soundId,1,1,1,0,1);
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

    public void setStreamId(int streamId) {
        this.streamId = streamId;
    }

    public void stop(SoundPool soundPool) {
        // Only the stream from the most recent play is stopped; earlier overlapping hits keep
        // sounding until they end.
        soundPool.stop(streamId);
    }
}
