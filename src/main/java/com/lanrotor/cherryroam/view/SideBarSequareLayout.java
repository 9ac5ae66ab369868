/*
 * FrameLayout whose height is 0.9 of its measured width.
 */
package com.lanrotor.cherryroam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SideBarSequareLayout extends FrameLayout {
    public SideBarSequareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SideBarSequareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBarSequareLayout(Context context) {
        super(context);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The children are measured against the original height spec; only this layout's own
        // height is replaced, e.g. width 300 gives height 270.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, Math.round(width * 0.9f));
    }
}
