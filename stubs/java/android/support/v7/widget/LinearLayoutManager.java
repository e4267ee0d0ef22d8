// Stand-in for the Android support library (recyclerview-v7) written for this project (only the members the app calls).
package android.support.v7.widget;

import android.content.Context;
import android.widget.GridLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int orientation;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // reverseLayout is ignored, unlike the library.
        this.orientation = orientation;
    }

    // A horizontal list is one row filled column by column; a vertical list is one column.
    @Override
    void applyTo(GridLayout grid) {
        if (orientation == HORIZONTAL) {
            grid.setOrientation(GridLayout.VERTICAL);
            grid.setRowCount(1);
        } else {
            grid.setOrientation(GridLayout.HORIZONTAL);
            grid.setColumnCount(1);
        }
    }
}
