/*
 * Five-star rating bar that only displays a value, in 0.1 steps, and ignores touch.
 */
package com.example.chenxiang.simulationdrum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * 只用于显示的五星评分条，步长 0.1。
 */
public class CustomRatingBar extends RatingBar {

    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.ratingBarStyle);
    }

    /**
     * Both shorter constructors chain here, and these setters run after super, so they override
     * any numStars, stepSize or isIndicator given in XML.
     */
    public CustomRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNumStars(5);
        setStepSize(0.1f);
        setIsIndicator(true);
    }
}
