// Replacement for android-wheel's com.kankan.wheel.widget.OnWheelScrollListener: told when a drag on the wheel starts and ends.
package com.kankan.wheel.widget;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
