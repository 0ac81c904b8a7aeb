package privovex.rippple.util.helpers;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import privovex.rippple.constants.GlobalVars;

/**
 * A {@link android.support.v7.widget.RecyclerView} listener class to help with loading more pages
 * when it is scrolled down (infinite scrolling). To use it, simply add this as a scroll listener on
 * a {@link android.support.v7.widget.RecyclerView}.
 * <p/>
 * You should override the onLoadMore method, which will provide you with the page number you need
 * to add (starting from page 1, so the first time would be page number 2, then 3 and so on) as
 * well as the totalItemsCount.
 *
 */

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private static final String TAG = "RecylerViewEndlessScrollListener";
    private RecyclerView.LayoutManager layoutManager;

    // current page number for page parameters
    private int currentPage = 1;
    /*
      The total item number. Used set the total item number once loading is finished so it knows when
      to stop loading more items
     */
    private int previousTotal = 0;

    private boolean loading = true;

    /**
     * This will determine how many items before the end of the list the next page should be loaded.
     * If it is set to three then 3 items at the end will trigger this listener to load another page.
     */
    private int visibleThreshold = 5;

    /*
      The number of items per page.
     */
    private int itemsPerPage = GlobalVars.ITEMS_PER_PAGE;

    public EndlessScrollListener(LinearLayoutManager linearLayout) {
        this.layoutManager = linearLayout;
    }

    public EndlessScrollListener(LinearLayoutManager linearLayout, int currentPage) {
        this.layoutManager = linearLayout;
        this.currentPage = currentPage;
    }

    public EndlessScrollListener(LinearLayoutManager linearLayout, int currentPage, int itemsPerPage) {
        this.layoutManager = linearLayout;
        this.currentPage = currentPage;
        this.itemsPerPage = itemsPerPage;
    }

    /**
     * These are instance fields, recomputed on every scroll event.
     */
    int visibleItemCount, totalItemCount, firstVisibleItem;

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);

        // This is the number of attached child views, not the adapter's item count.
        visibleItemCount = view.getChildCount();
        totalItemCount = layoutManager.getItemCount();

        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Passing null makes the layout manager allocate one slot per span. Only the first
            // span's position is used.
            firstVisibleItem = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null)[0];
        } else if (layoutManager instanceof LinearLayoutManager) {
            firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else {
            firstVisibleItem = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }

        // reset everything on data clear
        if (totalItemCount < previousTotal) {
            this.currentPage = 1;
            this.previousTotal = totalItemCount;
            // An empty list re-arms loading, so that the next batch to arrive is counted as a
            // page; otherwise the items present are taken as the first page loaded.
            if (totalItemCount == 0) {
                this.loading = true;
            } else {
                this.currentPage++;
                this.loading = false;
            }
        }

        // If it’s still loading, we check to see if the total item count has increased, if it has then we know we’ve finished loading and set loading back to false, increment our current page and set the new total item count.
        if (loading && (totalItemCount > previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
            currentPage++;
        }

        // If it isn’t currently loading, we check to see if we have breached the visibleThreshold and need to reload more data. If we do need to reload some more data, we execute onLoadMore to fetch the data.
        // threshold should reflect how many total columns there are too
        if (!loading && ((totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) && totalItemCount >= itemsPerPage) {
            // The page passed in is the next one to fetch. Loading stays set until the item count
            // grows or drops to zero.
            onLoadMore(currentPage, totalItemCount);
            loading = true;
        }
    }

    // Defines the process for actually loading more data based on page
    public abstract void onLoadMore(int page, int totalItemsCount);
}
