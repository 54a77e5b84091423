/*
 * Returns pixel width and height from the context's resource display metrics, which follow the
 * current orientation.
 */
package com.example.chenxiang.simulationdrum.utils;

import android.content.Context;

/**
 * 屏幕尺寸（像素）。
 */
public class ScreenUtil {

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
