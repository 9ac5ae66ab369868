// Replacement for android-wheel's com.kankan.wheel.widget.adapters.NumericWheelAdapter: the numbers min..max.
package com.kankan.wheel.widget.adapters;

import android.content.Context;

public class NumericWheelAdapter extends AbstractWheelTextAdapter {
    private final int min;
    private final int max;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context);
        min = minValue;
        max = maxValue;
    }

    @Override
    public int getItemsCount() {
        return max - min + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Out-of-range indexes still give numbers; the library returns null.
        return Integer.toString(min + index);
    }
}
