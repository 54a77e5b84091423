/*
 * Draws a ring whose filled arc shows durationsecondscurrent out of mDurationSecondsMax. start()
 * builds an ObjectAnimator that raises durationsecondscurrent linearly to the max through its
 * setter, which invalidates the view so onDraw redraws the arc each frame. RegisterListener()
 * forwards every animated value and the final value to the optional OnProgressListener, then
 * starts the animator. pause() and resume() act on that same animator, so start() must run first.
 */
package com.dramenex.com.circleprogressview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 圆形进度条
 *
 */
public class CircleProgressView extends View {

    /**
     * 默认圆形背景颜色
     */
    private static final int COLOR_CIRCLE_DEFAULT = 0x0fffffff;
    /**
     * 默认进度颜色
     */
    private static final int COLOR_PROGRESS_DEFAULT = 0xfff44336;

    /**
     * Colors and stroke width come from the CircleProgress XML attributes in init(), falling back
     * to the defaults above.
     */
    private int mColorCircle;
    private float mStrokeWidth = 10;
    private int mColorProgress;

    private int mWidth;
    private int mHeight;
    private float mCenterX;
    private float mRadius;

    private Paint mPaintCircle;
    private Paint mPaintProgress;
    private RectF mRectF;
    /**
     * The animator drives the current value, and the arc is its ratio to the max, e.g. 7 of 10
     * gives 252 degrees.
     */
    private float durationsecondscurrent = 7f;
    private float mDurationSecondsMax = 10f;
    /**
     * When nonzero, this is the animation duration in milliseconds instead of the seconds
     * difference.
     */
    private long totalSeconds;
    private ObjectAnimator objectAnimator;
    private float floatValue = 0;
    private OnProgressListener mOnProgressListener;

    public CircleProgressView(Context context) {
        super(context);
        init(context, null);
    }


    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Each start() calls this on a fresh animator, and the listeners are detached again when it
     * ends.
     */
    private void RegisterListener() {
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // This is the value the animator writes into durationsecondscurrent, in seconds.
                floatValue = (float) animation.getAnimatedValue();
                if (mOnProgressListener != null)
                    mOnProgressListener.onProgressListener(floatValue);
            }
        });

        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Reports durationsecondscurrent, which equals the max after a full run, then
                // drops all listeners so a later start() registers fresh ones.
                if (mOnProgressListener != null)
                    mOnProgressListener.onProgressEnd(durationsecondscurrent);
                objectAnimator.removeAllListeners();
                objectAnimator.removeAllUpdateListeners();
            }

            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
            }

            @Override
            public void onAnimationResume(Animator animation) {
                super.onAnimationResume(animation);
            }
        });
        objectAnimator.start();
    }


    private float calculatePastProgress() {
        // Maps seconds to sweep degrees, e.g. 2.5 of 10 seconds sweeps 90 degrees.
        return 360 * durationsecondscurrent / mDurationSecondsMax;
    }

    /**
     * 初始化数据
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {

        // A null attrs from the one-argument constructor, or absent attributes, give the defaults.
        // The finally block recycles the TypedArray even if reading throws.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgress);

        try {
            mColorCircle = typedArray.getColor(R.styleable.CircleProgress_c_colorCircle, COLOR_CIRCLE_DEFAULT);
            mStrokeWidth = typedArray.getFloat(R.styleable.CircleProgress_c_strokeWidth, mStrokeWidth);
            mColorProgress = typedArray.getColor(R.styleable.CircleProgress_c_colorProgress, COLOR_PROGRESS_DEFAULT);

        } catch (Exception e) {

        } finally {
            typedArray.recycle();
        }

        // Both paints draw strokes only and share one width, so the progress arc lies exactly over
        // the background ring.
        mPaintCircle = new Paint();
        mPaintCircle.setStyle(Paint.Style.STROKE);
        mPaintCircle.setAntiAlias(true);
        mPaintCircle.setStrokeWidth(mStrokeWidth);
        mPaintCircle.setColor(mColorCircle);

        mPaintProgress = new Paint();
        mPaintProgress.setStyle(Paint.Style.STROKE);
        mPaintProgress.setAntiAlias(true);
        mPaintProgress.setStrokeWidth(mStrokeWidth);
        mPaintProgress.setColor(mColorProgress);

        mRectF = new RectF();
    }

    public float getDurationSecondsMax() {
        return mDurationSecondsMax;
    }

    public float getDurationsecondscurrent() {
        return durationsecondscurrent;
    }

    public long getTotalSeconds() {
        return totalSeconds;
    }

    public boolean isEnd() {
        // True only when the current value equals the max exactly, as after the animator finishes
        // and sets its end value.
        return getDurationsecondscurrent() == getDurationSecondsMax();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The full background ring is drawn first, then the progress arc on top, starting at -90
        // degrees (the top) and sweeping clockwise.
        canvas.drawArc(mRectF, 0, 360, false, mPaintCircle);
        canvas.drawArc(mRectF, -90, calculatePastProgress(), false, mPaintProgress);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);

        // The view is made square on its smaller side, e.g. 300 by 200 gives 200 by 200.
        minWidth = Math.min(mWidth, mHeight);
        setMeasuredDimension(minWidth, minWidth);

        mCenterX = minWidth / 2;
        // The bounds are inset 20 pixels on each side, e.g. 20 to 180 for a 200 side, so a stroke
        // up to 40 wide stays inside the view.
        mRectF.set(20, 20, minWidth - 20, minWidth - 20);
    }

    private int minWidth;

    /**
     * 动画暂停需 API 19 以上
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void pause() {
        // Only a running, unpaused animator is paused, so repeated calls do nothing.
        if (!objectAnimator.isPaused() && objectAnimator.isRunning()) {
            objectAnimator.pause();
        }
    }

    /**
     * 动画恢复需 API 19 以上
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void resume() {
        // Only a started, paused animator is resumed, and otherwise nothing happens.
        if (objectAnimator.isStarted() && objectAnimator.isPaused()) {
            objectAnimator.resume();
        }
    }

    /**
     * Redraws at once but leaves a running animator's end value and duration unchanged until
     * start() is called again.
     */
    public void setDurationSecondsMax(float durationSecondsMax) {
        mDurationSecondsMax = durationSecondsMax;
        invalidate();
    }

    /**
     * ObjectAnimator calls this setter by reflection for the "durationsecondscurrent" property,
     * and the invalidate() is what animates the ring.
     */
    public void setDurationsecondscurrent(float p_durationsecondscurrent) {
        this.durationsecondscurrent = p_durationsecondscurrent;
        invalidate();
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        mOnProgressListener = onProgressListener;
    }

    /**
     * The value is passed straight to setDuration, so it is in milliseconds, and zero means the
     * duration is derived from the seconds.
     */
    public void setTotalSeconds(long totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    /**
     * 开始
     */
    public void start() {
        // A restart drops the running animator without reporting its end.
        if (objectAnimator != null) {
            objectAnimator.removeAllListeners();
            objectAnimator.cancel();
        }
        // Animates from the current value, so a repeated start() continues from the shown arc up
        // to the max.
        objectAnimator = ObjectAnimator.ofFloat(this, "durationsecondscurrent", durationsecondscurrent, mDurationSecondsMax);
        objectAnimator.setInterpolator(new LinearInterpolator());
        if (totalSeconds == 0) {//如果没设置毫秒数，则根据设置的秒来算
            // Fractional seconds are kept: (int)((10 - 7.5) * 1000) = 2500 ms. The current value
            // must not exceed the max, or the duration goes negative.
            objectAnimator.setDuration((int) ((mDurationSecondsMax - durationsecondscurrent) * 1000));
        } else {
            objectAnimator.setDuration(totalSeconds);
        }
        RegisterListener();
    }

    /**
     * 开始
     */
    public void start(OnProgressListener onProgressListener) {
        // A listener already set, through setOnProgressListener or an earlier start, is kept, and
        // the argument is used only when none is set.
        if (mOnProgressListener == null) {
            mOnProgressListener = onProgressListener;
        }
        if (objectAnimator != null) {
            objectAnimator.removeAllListeners();
            objectAnimator.cancel();
        }
        objectAnimator = ObjectAnimator.ofFloat(this, "durationsecondscurrent", durationsecondscurrent, mDurationSecondsMax);
        objectAnimator.setInterpolator(new LinearInterpolator());
        if (totalSeconds == 0) {//如果没设置毫秒数，则根据设置的秒来算
            objectAnimator.setDuration((int) ((mDurationSecondsMax - durationsecondscurrent) * 1000));
        } else {
            objectAnimator.setDuration(totalSeconds);
        }
        RegisterListener();
    }


    /**
     * onProgressListener receives each animated value in seconds, and onProgressEnd receives the
     * value when the animator ends.
     */
    public interface OnProgressListener {

        void onProgressListener(float p_currentSeconds);

        void onProgressEnd(float p_currentSeconds);


    }

    /**
     * Empty bodies let callers override just one of the two callbacks.
     */
    public static class OnProgressListenerAdapter implements OnProgressListener {
        @Override
        public void onProgressListener(float p_currentSeconds) {

        }

        @Override
        public void onProgressEnd(float p_currentSeconds) {

        }

    }
}
