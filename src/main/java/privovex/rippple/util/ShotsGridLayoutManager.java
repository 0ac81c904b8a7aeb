package privovex.rippple.util;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A GridLayoutManager that opens on a given position, e.g. 1 so that a list header starts
 * scrolled off. The target is applied once, at the first layout that has that position.
 */
public class ShotsGridLayoutManager extends GridLayoutManager {

    private int targetStartPosition = RecyclerView.NO_POSITION;
    private int targetStartOffset = 0;

    public ShotsGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public void setTargetStartPos(int position, int offset) {
        targetStartPosition = position;
        targetStartOffset = offset;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (targetStartPosition != RecyclerView.NO_POSITION
                && state.getItemCount() > targetStartPosition) {
            scrollToPositionWithOffset(targetStartPosition, targetStartOffset);
            targetStartPosition = RecyclerView.NO_POSITION;
        }
        super.onLayoutChildren(recycler, state);
    }
}
