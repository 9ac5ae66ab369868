// Replacement for recyclerview-v7's android.support.v7.widget.GridLayoutManager: a vertical grid of spanCount columns.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {
    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        // Unchecked; recyclerview's version throws below one span.
        this.spanCount = spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }

    @Override
    int columns() {
        return spanCount;
    }
}
