/*
 * Collects AAC encoder settings through chained setters, with defaults of AAC-LC, 80000 bit/s,
 * 44100 Hz and one channel. create() hands the builder itself to an AudioConfig, which reads these
 * package-private fields when it builds a MediaFormat.
 */
package com.cyvevo.screenrecord;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

public class AudioBuilder {
    /**
     * 编码名称
     */
    static final String codecName = "OMX.google.aac.encoder";
    /**
     * 音频编码格式
     */
    String mimeType = MediaFormat.MIMETYPE_AUDIO_AAC;
    /**
     * 音频码率
     */
    int bitRate = 80000;
    /**
     * 音频采样率
     */
    int sampleRate = 44100;
    /**
     * 声轨数量
     */
    int channelCount = 1;
    /**
     * aac格式的p:aac-profile
     */
    int profile = MediaCodecInfo.CodecProfileLevel.AACObjectLC;

    public AudioBuilder() {

    }

    /**
     * The config keeps a reference to this builder, not a copy, so setters called after create()
     * still change what that config returns.
     */
    public AudioConfig create() {
        return new AudioConfig(this);
    }

    /**
     * 设置编码格式
     */
    public AudioBuilder setAACprofile(int aacprofile) {
        profile = aacprofile;
        return this;
    }

    /**
     * 设置音频码率
     */
    public AudioBuilder setAudioBitrate(int bitrate) {
        this.bitRate = bitrate;
        return this;
    }

    /**
     * 设置声轨数量
     */
    public AudioBuilder setChannelCount(int channelcount) {
        channelCount = channelcount;
        return this;
    }

    /**
     * 音频采样率
     */
    public AudioBuilder setSampleRate(int samplerate) {
        this.sampleRate = samplerate;
        return this;
    }
}
