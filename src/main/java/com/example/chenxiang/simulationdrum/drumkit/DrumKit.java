/*
 * DrumKit groups a set of Drum and Cymbals objects with one SoundPool that plays at most five
 * streams at once. Construction creates the pool. load must run next so that each instrument gets
 * its sound id. play and stop pass the pool on to the instrument, and unload releases the pool.
 * Each static preset builds its own pool, but the presets share the same Drum and Cymbals objects,
 * so loading one preset overwrites the sound ids that other presets see.
 */
package com.example.chenxiang.simulationdrum.drumkit;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

public class DrumKit implements SoundPool.OnLoadCompleteListener{

    public static final DrumKit DRUM4_CYMBALS3 = new DrumKit(new Drum[]{Drum.G1,Drum.G2,Drum.G3,Drum.G4},new Cymbals[]{Cymbals.C1,Cymbals.C2,Cymbals.C3});

    public static final DrumKit DRUM5_CYMBALS3 = new DrumKit(new Drum[]{Drum.G1,Drum.G2,Drum.G3,Drum.G4,Drum.G5},new Cymbals[]{Cymbals.C1,Cymbals.C2,Cymbals.C3});

    public static final DrumKit DRUM6_CYMBALS2 = new DrumKit(new Drum[]{Drum.G1,Drum.G2,Drum.G3,Drum.G4,Drum.G5,Drum.G6},new Cymbals[]{Cymbals.C1,Cymbals.C2});

    public static final DrumKit DRUM6_CYMBALS5 = new DrumKit(new Drum[]{Drum.G1,Drum.G2,Drum.G3,Drum.G4,Drum.G5},new Cymbals[]{Cymbals.C1,Cymbals.C2,Cymbals.C3,Cymbals.C4,Cymbals.C5});

    public static final DrumKit DRUM8_CYMBALS3 = new DrumKit(new Drum[]{Drum.G1,Drum.G2,Drum.G3,Drum.G4,Drum.G5,Drum.G6,Drum.G7,Drum.G8},new Cymbals[]{Cymbals.C1,Cymbals.C2,Cymbals.C3});

    public static final DrumKit DRUM6_CYMBALS4 = new DrumKit(new Drum[]{Drum.G1,Drum.G2,Drum.G3,Drum.G4,Drum.G5,Drum.G6},new Cymbals[]{Cymbals.C1,Cymbals.C2,Cymbals.C3,Cymbals.C4});



    /**
     * Becomes null after unload; load then skips every instrument, and play passes null on to the
     * instrument, whose try block catches the resulting exception.
     */
    private SoundPool soundPoolPlayer;

    public Drum[] drums;

    public Cymbals[] cymbals;

    /**
     * Leaves drums and cymbals null, so both must be assigned before load, which iterates them.
     */
    public DrumKit() {
        InitializePlayer();
    }

    public DrumKit(Drum[] drums, Cymbals[] cymbals) {
        // The pool is created first; the arrays are then stored by reference, not copied, so later
        // changes by the caller show up here.
        this();
        this.drums = drums;
        this.cymbals = cymbals;
    }

    public void InitializePlayer() {
        // SoundPool.Builder exists only from API 21, so older devices use the deprecated
        // constructor.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP) {
            // Sets 5 streams, the STREAM_MUSIC stream type (matching the other branch) and quality
            // 0. SoundPool.Builder needs API 21.
            soundPoolPlayer = new SoundPool(5,AudioManager.STREAM_MUSIC,0);
        }else {
            SoundPool.Builder builder = new SoundPool.Builder();
            //最多同时播放的音频数量
            builder.setMaxStreams(5);
            //AudioAttributes是一个封装音频各种属性的类
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();//音频参数Audio Parameters
            //设置音频流的合适属性
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            //加载一个audioAttribute
            builder.setAudioAttributes(attrBuilder.build());
            soundPoolPlayer = builder.build();
        }

        //音频文件加载完成时回调onLoadComplete
        soundPoolPlayer.setOnLoadCompleteListener(this);
    }

    /**
     * Each call loads every resource again at priority 1 and overwrites the sound ids stored on
     * the shared instruments.
     */
    public void load(Context mContext) {
        for(Drum drum : drums) {
            if( soundPoolPlayer != null) {
                drum.setSoundId( soundPoolPlayer.load(mContext, drum.getResourcesId(), 1));
            }
        }
        for(Cymbals cymbals: this.cymbals) {
            if( soundPoolPlayer != null) {
                cymbals.setSoundId( soundPoolPlayer.load(mContext, cymbals.getResourcesId(), 1));
            }
        }
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int soundId, int state) {
        //加载完成后，该方法才会被调用
        Log.d("TAG", "onLoadComplete: " + soundId);
    }


    public void play(Drum drum) {
        // A null instrument is ignored here.
        if (drum!=null) drum.play(soundPoolPlayer);
    }
    public void stop(Drum drum) {
        drum.stop(soundPoolPlayer);
    }
    public void play(Cymbals cymbals) {
        if (cymbals!=null) cymbals.play(soundPoolPlayer);
    }
    public void stop(Cymbals cymbals) {
        cymbals.stop(soundPoolPlayer);
    }

    public void unload() {
        if (soundPoolPlayer != null){
            // After release the pool cannot be used, so it is nulled; a fresh DrumKit is needed to
            // play again.
            soundPoolPlayer.release();//把系统中的播放句柄全部释放
            soundPoolPlayer = null;
        }
    }
}
