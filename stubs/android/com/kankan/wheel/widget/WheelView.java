// Replacement for android-wheel's com.kankan.wheel.widget.WheelView: a drawn column of the adapter's texts whose
// middle row is the current item; dragging or tapping a row turns it.
package com.kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private AbstractWheelTextAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    private boolean scrolling;
    private float downY;
    private float lastY;
    private float offset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFF1976D2);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Out of range: wraps round when cyclic, else is ignored. */
    public void setCurrentItem(int index) {
        int count = count();
        if (count == 0) return;
        if (index < 0 || index >= count) {
            if (!cyclic) return;
            index = (index % count + count) % count;
        }
        if (index == currentItem) return;
        int old = currentItem;
        currentItem = index;
        invalidate();
        for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) l.onChanged(this, old, index);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                adapter == null ? 24 : adapter.getTextSize(), getResources().getDisplayMetrics()));
        // Row height is twice the text size here; android-wheel instead takes the height of the
        // adapter's item views.
        return textPaint.getTextSize() * 2;
    }

    /** Moves by delta items (stopping at the ends unless cyclic); false if it did not move. */
    private boolean step(int delta) {
        int before = currentItem;
        int target = currentItem + delta;
        setCurrentItem(cyclic ? target : Math.max(0, Math.min(count() - 1, target)));
        return currentItem != before;
    }

    private void fireScrolling(boolean started) {
        for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
            if (started) l.onScrollingStarted(this);
            else l.onScrollingFinished(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float h = itemHeight();
        float w = h;
        for (int i = 0; i < count(); i++) w = Math.max(w, textPaint.measureText(adapter.getItemText(i).toString()) + h);
        setMeasuredDimension(resolveSize((int) w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) (h * visibleItems) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float h = itemHeight();
        float cy = getHeight() / 2f;
        canvas.drawRect(0, cy - h / 2 - 2, getWidth(), cy - h / 2, linePaint);
        canvas.drawRect(0, cy + h / 2, getWidth(), cy + h / 2 + 2, linePaint);
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half && count > 0; i++) {
            int index = currentItem + i;
            if (cyclic) index = (index % count + count) % count;
            else if (index < 0 || index >= count) continue;
            float y = cy + i * h + offset;
            textPaint.setColor(Math.abs(y - cy) < h / 2 ? 0xFF212121 : 0xFF9E9E9E);
            float baseline = y - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(adapter.getItemText(index).toString(), getWidth() / 2f, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        float h = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = y;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling && Math.abs(y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    scrolling = true;
                    fireScrolling(true);
                }
                if (scrolling) {
                    offset += y - lastY;
                    lastY = y;
                    while (Math.abs(offset) > h / 2) {
                        int dir = offset > 0 ? -1 : 1;
                        if (!step(dir)) {
                            offset = -dir * h / 2;
                            break;
                        }
                        offset += dir * h;
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    // Release drops the leftover offset at once with no fling; android-wheel keeps
                    // scrolling with the drag's speed and eases onto the nearest item before
                    // reporting the end.
                    offset = 0;
                    invalidate();
                    fireScrolling(false);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    int rows = Math.round((y - getHeight() / 2f) / h);
                    if (rows != 0) {
                        fireScrolling(true);
                        step(rows);
                        fireScrolling(false);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
