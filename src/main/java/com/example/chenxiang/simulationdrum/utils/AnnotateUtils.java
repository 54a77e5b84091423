package com.example.chenxiang.simulationdrum.utils;

import android.app.Activity;

/**
 * Hook for processing an activity's annotations before setContentView.
 */
public class AnnotateUtils {

    /**
     * Does nothing: neither caller declares any annotated member for it to process, and it runs
     * before setContentView, when there is no view yet to bind. The callers set their own
     * full-screen flag.
     */
    public static void annotate(Activity activity) {
    }
}
