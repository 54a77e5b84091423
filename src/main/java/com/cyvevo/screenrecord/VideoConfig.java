/*
 * Reads the video settings from a VideoBuilder kept by reference, so later changes to that
 * builder, such as setScreenOrientation, show here. ScreenRecorder sizes its virtual display from
 * getWidth and getHeight and configures its encoder from toFormat, both reading the same builder
 * fields, so the two sizes match.
 */
package com.cyvevo.screenrecord;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

public class VideoConfig {
    private VideoBuilder builder;

    public VideoConfig(VideoBuilder builder) {
        this.builder = builder;
    }

    public static VideoBuilder builder() {
        return new VideoBuilder();
    }

    /**
     * 视频宽度
     */
    public int getWidth() {
        return builder.width;
    }

    /**
     * 视频高度
     */
    public int getHeight() {
        return builder.height;
    }

    /**
     * 创建视频格式, for an encoder that takes its frames from an input surface
     */
    MediaFormat toFormat() {
        MediaFormat mediaFormat = MediaFormat.createVideoFormat(VideoBuilder.mimeType, builder.width, builder.height);
        // Surface input: frames reach the encoder through its input surface, not through its input
        // buffers.
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, builder.bitRate);
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, builder.frameRate);
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, builder.iFrameInterval);
        return mediaFormat;
    }
}
