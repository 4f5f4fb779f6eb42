/*
 * Keeps a row of page dots in step with a ViewPager. setViewPager attaches page and adapter
 * listeners, observeAdapter keeps the data observer on one adapter at a time, and every change
 * ends in refresh, which clamps the current page and asks for a new layout and drawing. onMeasure
 * and onDraw both read the page count from the pager's adapter at that moment, so the size and the
 * circles follow whatever the adapter reports then.
 */
package com.fenvivio.pc.mspwh.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one circle per page of the ViewPager given to setViewPager, the current page filled and
 * the others outlined. The screens build a new adapter on every load (a search changes the page
 * count) and call setViewPager again with the same pager, so each call re-reads the adapter; an
 * adapter set later or a change of its data is picked up as well. Nothing is drawn without pages.
 */
public class CirclePageIndicator extends View {

    private static final int FILL_COLOR = 0xFF1B5E20;
    private static final int STROKE_COLOR = Color.GRAY;

    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius and gap are in pixels, converted from 4dp and 8dp. At density 2 they are 8px and
     * 16px.
     */
    private float radius;
    private float gap;

    private ViewPager viewPager;
    /**
     * The observed adapter is kept separately from viewPager.getAdapter() so the observer is
     * unregistered from the exact adapter it was registered on, even after the pager has switched
     * adapters.
     */
    private PagerAdapter observedAdapter;
    private int currentPage;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Only the filled circle moves here. The page count is unchanged, so a redraw is
            // enough and no new layout is needed.
            currentPage = position;
            invalidate();
        }
    };

    private final ViewPager.OnAdapterChangeListener adapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(@NonNull ViewPager pager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
            observeAdapter(newAdapter);
            refresh();
        }
    };

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }

        @Override
        public void onInvalidated() {
            refresh();
        }
    };

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        gap = 8 * density;
        paintFill.setStyle(Paint.Style.FILL);
        paintFill.setColor(FILL_COLOR);
        paintStroke.setStyle(Paint.Style.STROKE);
        paintStroke.setColor(STROKE_COLOR);
        paintStroke.setStrokeWidth(1 * density);
    }

    /**
     * Binds to the pager (again). Calling it with the pager already bound only re-reads its
     * current adapter and page.
     */
    public void setViewPager(ViewPager pager) {
        // Listeners are added only when the pager actually changes, because adding them again for
        // the same pager would register duplicates. Passing null detaches from the old pager.
        if (viewPager != pager) {
            if (viewPager != null) {
                viewPager.removeOnPageChangeListener(pageChangeListener);
                viewPager.removeOnAdapterChangeListener(adapterChangeListener);
            }
            viewPager = pager;
            if (viewPager != null) {
                viewPager.addOnPageChangeListener(pageChangeListener);
                viewPager.addOnAdapterChangeListener(adapterChangeListener);
            }
        }
        observeAdapter(viewPager == null ? null : viewPager.getAdapter());
        refresh();
    }

    private void observeAdapter(PagerAdapter adapter) {
        // The early return matters because DataSetObservable throws IllegalStateException when the
        // same observer is registered twice.
        if (observedAdapter == adapter) {
            return;
        }
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        observedAdapter = adapter;
        if (observedAdapter != null) {
            observedAdapter.registerDataSetObserver(dataSetObserver);
        }
    }

    private void refresh() {
        int count = getPageCount();
        // The pager's page is clamped to the count. With 3 pages and current item 5 it becomes 2,
        // and with no pages it is 0.
        currentPage = viewPager == null ? 0 : viewPager.getCurrentItem();
        if (currentPage >= count) {
            currentPage = Math.max(0, count - 1);
        }
        // A new layout is needed because the measured width depends on the page count.
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        float stroke = paintStroke.getStrokeWidth();
        // Stroke width is added once because half the outline lies outside the radius on each end.
        // With 3 pages at density 2 the width is 3*16 + 2*16 + 2 = 82px and the height is 16 + 2 =
        // 18px, plus padding.
        int dotsWidth = count == 0 ? 0 : (int) Math.ceil(count * 2 * radius + (count - 1) * gap + stroke);
        int width = getPaddingLeft() + getPaddingRight() + dotsWidth;
        int height = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(2 * radius + stroke);
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float dotsWidth = count * 2 * radius + (count - 1) * gap;
        // The row is centred between the paddings, and left is the outer edge of the first circle.
        // Circle i has its centre at left + radius + i*(2*radius + gap), so at density 2 circle 1
        // sits at left + 40.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - dotsWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float cx = left + radius + i * (2 * radius + gap);
            // The fill is drawn first and the gray outline on top of it, so the current dot also
            // gets the ring.
            if (i == currentPage) {
                canvas.drawCircle(cx, cy, radius, paintFill);
            }
            canvas.drawCircle(cx, cy, radius, paintStroke);
        }
    }
}
