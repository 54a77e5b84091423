// Stand-in for the page indicator library's view: one dot per pager page, the current one highlighted.
package com.rd;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a row of dots for the pages of a ViewPager: grey dots, a white one for the current page.
 */
public class PageIndicatorView extends View {

    private static final int UNSELECTED_COLOR = Color.GRAY;
    private static final int SELECTED_COLOR = Color.WHITE;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius and spacing are in pixels, 4dp and 8dp scaled by the screen density, and are fixed at
     * construction.
     */
    private final float radius;
    private final float spacing;
    /**
     * Stays null until setViewPager is called, so until then count stays 0 and nothing is drawn.
     */
    private PagerAdapter adapter;
    private int count;
    /**
     * setSelection keeps this within 0..count-1.
     */
    private int selection;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setSelection(position);
        }
    };

    /**
     * A data set change re-reads the page count, which also re-clamps the selection.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateCount();
        }
    };

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        spacing = 8 * density;
    }

    /**
     * Follows the given pager: its adapter's page count and its current page.
     */
    public void setViewPager(ViewPager pager) {
        adapter = pager.getAdapter();
        // Only the adapter present at this moment is observed, and the pager must already have
        // one.
        adapter.registerDataSetObserver(dataSetObserver);
        pager.addOnPageChangeListener(pageChangeListener);
        // The selection is read before updateCount so that the new count's clamp applies to it.
        selection = pager.getCurrentItem();
        updateCount();
    }

    private void updateCount() {
        count = adapter.getCount();
        setSelection(selection);
        requestLayout();
    }

    private void setSelection(int position) {
        // For example, count 5 and position 7 give 4. With count 0, min gives -1 and max then
        // gives 0, so selection is 0 even with no pages, and onDraw returns early.
        selection = Math.max(0, Math.min(position, count - 1));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 3 pages at density 2 give radius 8 and spacing 16, so the width is 3*16 +
        // 2*16 = 80 px plus padding. max(count-1, 0) keeps zero pages from giving a negative
        // width.
        int width = (int) Math.ceil(count * 2 * radius + Math.max(count - 1, 0) * spacing)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact spec replace the desired size and an at-most spec cap it.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        float rowWidth = count * 2 * radius + (count - 1) * spacing;
        int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Centres the row in the padded area, starting at the first dot's centre. If the view is
        // narrower than the row, the difference is negative and the row overflows both sides
        // equally.
        float x = getPaddingLeft() + (innerWidth - rowWidth) / 2 + radius;
        float y = getPaddingTop() + innerHeight / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? SELECTED_COLOR : UNSELECTED_COLOR);
            canvas.drawCircle(x, y, radius, paint);
            // The step from one centre to the next is one diameter plus the spacing.
            x += 2 * radius + spacing;
        }
    }
}
