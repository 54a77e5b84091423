package com.cyvevo.screenrecord;

import android.app.Activity;
import android.media.MediaFormat;
import android.util.DisplayMetrics;

/**
 * Mutable builder. create() hands this same instance to VideoConfig, like AudioBuilder does.
 * The size is the screen size stored by kuanGao (1280x720 before it is called), scaled down so
 * that the longer side is at most 1920 and rounded down to even numbers for the H.264 encoder.
 */
public class VideoBuilder {
    /**
     * 视频编码格式
     */
    static final String mimeType = MediaFormat.MIMETYPE_VIDEO_AVC;
    /**
     * 长边的最大像素数
     */
    private static final int MAX_SIDE = 1920;
    /**
     * 屏幕宽高, set by kuanGao
     */
    private static int screenWidth = 1280;
    private static int screenHeight = 720;
    /**
     * 视频宽高
     */
    int width;
    int height;
    /**
     * 视频码率, about 0.1 bit per pixel per frame
     */
    int bitRate;
    /**
     * 帧率
     */
    int frameRate = 30;
    /**
     * 关键帧间隔(秒)
     */
    int iFrameInterval = 1;

    public VideoBuilder() {
        int longSide = Math.max(screenWidth, screenHeight);
        int shortSide = Math.min(screenWidth, screenHeight);
        if (longSide > MAX_SIDE) {
            shortSide = (int) ((long) shortSide * MAX_SIDE / longSide);
            longSide = MAX_SIDE;
        }
        longSide &= ~1;
        shortSide &= ~1;
        boolean landscape = screenWidth >= screenHeight;
        width = landscape ? longSide : shortSide;
        height = landscape ? shortSide : longSide;
        bitRate = width * height * frameRate / 10;
    }

    /**
     * 取屏幕宽高: stores the size of the activity's display for the builders made afterwards.
     */
    public static void kuanGao(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        if (metrics.widthPixels > 1 && metrics.heightPixels > 1) {
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }
    }

    public VideoConfig create() {
        return new VideoConfig(this);
    }

    /**
     * 设置横竖屏: true puts the longer side horizontally, false vertically.
     */
    public VideoBuilder setScreenOrientation(boolean landscape) {
        if (landscape != (width >= height)) {
            int swap = width;
            width = height;
            height = swap;
        }
        return this;
    }
}
