/*
 * A custom AdapterView that makes every adapter item a child and lays them all out in onLayout
 * from the left edge, offset by scrollX. A GestureDetector turns drags into changes of scrollX and
 * taps into item clicks. Each change calls requestLayout, so scrolling is done by relayout rather
 * than by scrolling the view. contentWidth, measured in the last layout, bounds how far scrolling
 * may go.
 */
package com.sysaria.sdk.external.dialog;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays the adapter's views left to right and scrolls them sideways. A tap on a view calls the
 * item click listener with its position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Pixels scrolled from the left, kept by scrollToX between 0 and contentWidth minus the view's
     * width.
     */
    private int scrollX;
    /**
     * The sum of child widths from the last layout; it is 0 before the first layout, so any
     * earlier scroll clamps to 0.
     */
    private int contentWidth;
    private final GestureDetector gestureDetector;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector receive the rest of the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left: with scrollX at 100 and a
                // 30-pixel drag to the left, this asks for 130.
                scrollToX(scrollX + (int) distanceX);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Children are already laid out in view coordinates with the scroll applied,
                    // so the tap's x compares directly. The child index equals the adapter
                    // position because fillViews adds children in order.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // The new adapter must not be null, because it is registered without a check.
        adapter.registerDataSetObserver(observer);
        fillViews();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Scrolls so that the view at position starts at the left edge, as far as the content allows.
     */
    @Override
    public void setSelection(int position) {
        int x = 0;
        // Uses widths from the last layout: with widths 120, 80 and 100, position 2 gives an x of
        // 200, which scrollToX then clamps.
        for (int i = 0; i < position && i < getChildCount(); i++) {
            x += getChildAt(i).getMeasuredWidth();
        }
        scrollToX(x);
    }

    private void fillViews() {
        removeAllViewsInLayout();
        for (int i = 0; i < adapter.getCount(); i++) {
            // No convertView is passed, so every child is created new on each rebuild.
            View child = adapter.getView(i, null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // addViewInLayout avoids a layout request for each child, and a single requestLayout
            // follows the loop. A child without params gets ViewGroup's default of wrap_content on
            // both sides.
            addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
        }
        requestLayout();
    }

    private void scrollToX(int x) {
        // With a contentWidth of 300 and a width of 200, an x of 150 becomes 100 and an x of -20
        // becomes 0. Content narrower than the view gives a negative upper bound, and max keeps
        // scrollX at 0.
        scrollX = Math.max(0, Math.min(x, contentWidth - getWidth()));
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int height = bottom - top;
        int x = -scrollX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A fixed width is measured exactly, while match_parent and wrap_content are negative
            // constants, so such a child picks its own width unbounded. The height always matches
            // this view's height.
            int width = child.getLayoutParams().width;
            child.measure(width >= 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // Children start at -scrollX: with widths 120, 80 and 100 and a scrollX of 50, their
            // left edges fall at -50, 70 and 150.
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
        // x ends at the sum of the widths minus scrollX, so adding scrollX back gives 300 in that
        // example.
        contentWidth = x + scrollX;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the detector, whose result tells whether the event was used.
        return gestureDetector.onTouchEvent(event);
    }
}
