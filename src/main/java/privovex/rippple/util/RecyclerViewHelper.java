/*
 * Tells whether a RecyclerView has been scrolled to the bottom of its content.
 */
package privovex.rippple.util;

import android.support.v7.widget.RecyclerView;

public class RecyclerViewHelper {

    public static boolean isMaxRecyclerViewScrollReached(RecyclerView recyclerView) {
        int scrollRange = recyclerView.computeVerticalScrollRange();
        int scrollOffset = recyclerView.computeVerticalScrollOffset();
        int extent = recyclerView.computeVerticalScrollExtent();
        // Offset 1500 plus extent 500 reaches range 2000, giving true. Content shorter than the
        // view also gives true.
        return scrollOffset + extent >= scrollRange;
    }
}
