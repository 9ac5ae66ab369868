// Replacement for android-wheel's com.kankan.wheel.widget.adapters.ArrayWheelAdapter: the items of a list.
package com.kankan.wheel.widget.adapters;

import android.content.Context;

import java.util.List;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private final List<T> items;

    public ArrayWheelAdapter(Context context, List<T> items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        // Out of range throws here; the library's version returns null.
        return String.valueOf(items.get(index));
    }
}
