/*
 * Exposes an AudioBuilder's current values through getters and turns them into an AAC MediaFormat
 * in toFormat(). The codec name is the builder's static constant, not a setter value.
 */
package com.cyvevo.screenrecord;

import android.media.MediaFormat;

public class AudioConfig {
    private AudioBuilder builder;

    public AudioConfig(AudioBuilder builder) {
        this.builder = builder;
    }

    public static AudioBuilder builder() {
        return new AudioBuilder();
    }
    /**
     * 声道数
     */
    public int getChannelCount() {
        return builder.channelCount;
    }

    /**
     * 编码名称
     */
    public String getCodecName() {
        return AudioBuilder.codecName;
    }

    public int getSampleRate() {
        return builder.sampleRate;
    }

    /**
     * 创建音频格式
     */
    MediaFormat toFormat() {
        MediaFormat mediaFormat;
        if (builder == null) {
            throw new NullPointerException("\u97f3\u9891\u6784\u5efa\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");
        }
        // Rate and channels go into createAudioFormat, then profile and bit rate are added as
        // integer keys, so the defaults give 44100 Hz mono AAC-LC at 80000 bit/s.
        mediaFormat = MediaFormat.createAudioFormat(builder.mimeType, builder.sampleRate, builder.channelCount);
        mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, builder.profile);
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, builder.bitRate);
        return mediaFormat;
    }
}
