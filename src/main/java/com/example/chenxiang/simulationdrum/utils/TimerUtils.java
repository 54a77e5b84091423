/*
 * Turns millisecond durations into clock text, first reading a video's duration from its file
 * metadata when given a path.
 */
package com.example.chenxiang.simulationdrum.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import java.io.IOException;
import java.util.Locale;

/**
 * 时长文字："mm:ss"，满一小时为 "h:mm:ss"。
 */
public class TimerUtils {

    /**
     * 读出视频文件的时长；读不出时按 0 显示。
     */
    public static String judgeVideoTime(String path, Context context) {
        long ms = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration != null) {
                ms = Long.parseLong(duration);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                // Released in finally so the retriever is freed whether or not the read succeeded.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return formatTime(ms);
    }

    /**
     * 时长文字，ms 为毫秒（如 MediaStore 的 DURATION）。
     */
    public static String formatTime(long ms) {
        // Truncates to whole seconds. For example, 3725000 ms is 3725 s, which is 1 hour, so it
        // prints 1:02:05, while 59999 ms prints 00:59.
        long seconds = ms / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
