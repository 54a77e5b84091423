/*
 * One Robolectric test for CircleProgressView. It checks that styled attributes reach the view's
 * two paints. It also checks that a timed run animates from the current to the maximum seconds
 * while reporting progress in order. The private paints and animator are read by reflection, so
 * mPaintCircle, mPaintProgress and objectAnimator must match the view's field names. It ends by
 * checking that two consecutive IdUtils.generateViewId calls differ.
 */
package com.example.chenxiang.simulationdrum;

import android.animation.Animator;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.dramenex.com.circleprogressview.CircleProgressView;
import com.rd.utils.IdUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CircleProgressViewTest {

    /**
     * Reads a private Paint field by name, and a renamed field fails here with
     * NoSuchFieldException.
     */
    private static Paint paint(CircleProgressView v, String name) throws Exception {
        Field f = CircleProgressView.class.getDeclaredField(name);
        f.setAccessible(true);
        return (Paint) f.get(v);
    }

    @Test
    public void styledRingRunsToTheEndAndIdsDiffer() throws Exception {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.c_colorCircle, "#ff00ff00")
                .addAttribute(R.attr.c_strokeWidth, "7.5")
                .addAttribute(R.attr.c_colorProgress, "#ff0000ff")
                .build();
        CircleProgressView ring = new CircleProgressView(RuntimeEnvironment.getApplication(), attrs);
        // The single c_strokeWidth value must reach both paints.
        assertEquals(7.5f, paint(ring, "mPaintCircle").getStrokeWidth(), 0f);
        assertEquals(7.5f, paint(ring, "mPaintProgress").getStrokeWidth(), 0f);
        assertEquals(0xff00ff00, paint(ring, "mPaintCircle").getColor());
        assertEquals(0xff0000ff, paint(ring, "mPaintProgress").getColor());

        final List<Float> progress = new ArrayList<>();
        // -1 marks that onProgressEnd has not run yet.
        final float[] end = {-1};
        ring.setDurationSecondsMax(3);
        ring.setDurationsecondscurrent(1);
        ring.start(new CircleProgressView.OnProgressListener() {
            public void onProgressListener(float s) { progress.add(s); }
            public void onProgressEnd(float s) { end[0] = s; }
        });
        Field animator = CircleProgressView.class.getDeclaredField("objectAnimator");
        animator.setAccessible(true);
        // A maximum of 3 s minus a current value of 1 s gives 2000 ms of animation.
        assertEquals(2000, ((Animator) animator.get(ring)).getDuration());
        // Nothing completes synchronously inside start.
        assertEquals(-1f, end[0], 0f);
        // 2100 ms covers the 2000 ms run with a margin.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(3f, end[0], 0f);
        // Progress starts at the current value 1, never goes back, ends at the maximum 3, and
        // arrives in more than ten updates.
        assertEquals(1f, progress.get(0), 0f);
        for (int i = 1; i < progress.size(); i++) assertTrue(progress.get(i) >= progress.get(i - 1));
        assertTrue(progress.size() > 10);
        assertEquals(3f, progress.get(progress.size() - 1), 0f);
        assertTrue(ring.isEnd());
        // Starting again from 1.5 s with the maximum still 3 gives a 1500 ms run, this time
        // without a listener and after the previous run has ended.
        ring.setDurationsecondscurrent(1.5f);
        ring.start();
        assertEquals(1500, ((Animator) animator.get(ring)).getDuration());

        assertNotEquals(IdUtils.generateViewId(), IdUtils.generateViewId());
    }
}
