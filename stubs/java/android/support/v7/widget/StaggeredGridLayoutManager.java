// Stand-in for the Android support library (recyclerview-v7) written for this project (only the members the app calls).
package android.support.v7.widget;

import android.widget.GridLayout;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = 1;

    private final int spanCount;

    // Only the vertical orientation is used: rows of spanCount items.
    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        // Horizontal is ignored, unlike the library.
        this.spanCount = spanCount;
    }

    @Override
    void applyTo(GridLayout grid) {
        grid.setOrientation(GridLayout.HORIZONTAL);
        grid.setColumnCount(spanCount);
    }
}
