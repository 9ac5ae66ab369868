// Replacement for android-wheel's com.kankan.wheel.widget.OnWheelChangedListener: told of each current-item change.
package com.kankan.wheel.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
