// Replacement for android-wheel's com.kankan.wheel.widget.adapters.AbstractWheelTextAdapter: the texts a WheelView shows.
package com.kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * No item views here; the library's adapter also builds row views.
 */
public abstract class AbstractWheelTextAdapter {
    protected final Context context;
    private int textSize = 24;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);

    /** In sp. */
    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
