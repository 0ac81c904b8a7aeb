package privovex.rippple.util.helpers;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import privovex.rippple.constants.GlobalVars;

/**
 * This works like EndlessScrollListener but tracks no page number. Callers decide what to fetch.
 */
public abstract class EndlessScrollListenerAgnostic extends RecyclerView.OnScrollListener {

    private RecyclerView.LayoutManager layoutManager;
    private static final String TAG = EndlessScrollListenerAgnostic.class.getSimpleName();

    // Whether a load is pending, and the total number of items after the last load
    private boolean loading = true;
    private int previousTotal = 0;

    // The number of items per page
    private int itemsPerPage = GlobalVars.ITEMS_PER_PAGE;

    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 5;

    public EndlessScrollListenerAgnostic(LinearLayoutManager linearLayout) {
        this.layoutManager = linearLayout;
    }

    public EndlessScrollListenerAgnostic(LinearLayoutManager linearLayout, int itemsPerPage) {
        this.layoutManager = linearLayout;
        this.itemsPerPage = itemsPerPage;
    }

    public EndlessScrollListenerAgnostic(LinearLayoutManager linearLayout, int itemsPerPage,
                                         int visibleThreshold) {
        this.layoutManager = linearLayout;
        this.itemsPerPage = itemsPerPage;
        this.visibleThreshold = visibleThreshold;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);

        int visibleItemCount = view.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = findFirstVisibleItemPosition(layoutManager);

        // reset everything on data clear
        if (totalItemCount < previousTotal) {
            this.previousTotal = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }

        // If it’s still loading, we check to see if the total item count has increased, if it has then we know we’ve finished loading and update our total item count.
        if (loading && (totalItemCount > previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
        }

        // If it isn’t currently loading, we check to see if we have breached the visibleThreshold.
        // If we do, we execute onLoadMore to fetch the data.
        // threshold should reflect how many total columns there are too
        if (!loading && ((totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold))
                && totalItemCount >= itemsPerPage) {
            // This is set before the callback, so a scroll event raised during onLoadMore cannot
            // request a second load.
            loading = true;
            onLoadMore();
        }
    }

    /**
     * Helper function to determine the first item in view
     */
    public static int findFirstVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {

        // we're storing our staggered positions in an int array
        // because we don't know if your grid has 2, 3 or 4 columns
        int firstVisibleItem = 0;

        // determine the class type of layoutManager and get the first position
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Null lets the layout manager allocate an array sized to its span count.
            int[] firstVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager)
                    .findFirstVisibleItemPositions(null);

            // take the position of the first span
            firstVisibleItem = firstVisibleItemPositions[0];
        } else if (layoutManager instanceof LinearLayoutManager) {
            // This and the other branches return RecyclerView.NO_POSITION (-1) when nothing is
            // visible.
            firstVisibleItem = ((LinearLayoutManager) layoutManager)
                    .findFirstVisibleItemPosition();
        } else {
            // Any other layout manager type must be a GridLayoutManager, or this cast throws
            // ClassCastException.
            firstVisibleItem = ((GridLayoutManager) layoutManager)
                    .findFirstVisibleItemPosition();
        }

        return firstVisibleItem;
    }

    // Defines the process for actually loading more data
    public abstract void onLoadMore();
}
