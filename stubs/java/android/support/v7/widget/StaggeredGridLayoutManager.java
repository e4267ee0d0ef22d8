// Stand-in for the Android support library (recyclerview-v7) written for this project (only the members the app calls).
package android.support.v7.widget;

import android.widget.GridLayout;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int spanCount;
    private final int orientation;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        this.spanCount = spanCount;
        this.orientation = orientation;
    }

    // Vertical: rows of spanCount items; horizontal: columns of spanCount items.
    @Override
    void applyTo(GridLayout grid) {
        if (orientation == HORIZONTAL) {
            grid.setOrientation(GridLayout.VERTICAL);
            grid.setRowCount(spanCount);
        } else {
            grid.setOrientation(GridLayout.HORIZONTAL);
            grid.setColumnCount(spanCount);
        }
    }
}
