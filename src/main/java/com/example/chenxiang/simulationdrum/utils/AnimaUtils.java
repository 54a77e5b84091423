/*
 * Runs short view animations: a scale pulse for drum hits, a rotation shake for cymbal hits, and
 * an endless fading blink that stopFlick cancels.
 */
package com.example.chenxiang.simulationdrum.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

/**
 * 击打鼓、镲的动画和录屏按钮的闪烁。都在 UI 线程调用。
 */
public class AnimaUtils {

    /**
     * 鼓被击打：缩小一下再弹回。
     */
    public static void onClikAnimationScale(Context context, View view) {
        // Pivots at the view's centre. REVERSE with one repeat shrinks it to 85% and grows it
        // back, 160 ms in all.
        ScaleAnimation animation = new ScaleAnimation(1f, 0.85f, 1f, 0.85f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(80);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    /**
     * 镲被击打：绕中心来回晃动两次。
     */
    public static void onClikAnimation(Context context, View view) {
        // Rotates to 8 degrees and back. Three repeats with REVERSE give four 60 ms legs, 240 ms
        // in all, ending at 0 degrees.
        RotateAnimation animation = new RotateAnimation(0f, 8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(60);
        animation.setRepeatCount(3);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    /**
     * 录屏中：按钮一直闪烁，直到 stopFlick。
     */
    public static void startFlick(View view) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0.2f);
        animation.setDuration(500);
        // Runs until clearAnimation. Calling startFlick again replaces the running animation on
        // that view.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    public static void stopFlick(View view) {
        view.clearAnimation();
    }
}
