package privovex.rippple.data.listeners;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import privovex.rippple.data.managers.GlobalVars;

/**
 * RecyclerView endless scroll listener
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    int visibleItemCount;
    int totalItemCount;
    int firstVisibleItem;
    private static final String TAG = "RecylerViewEndlessScrollListener";
    // The current offset/page index.
    private int currentPage = 1;
    // The total offset index before the next page is loaded.
    private int previousTotal = 0;
    // True if we are still waiting for the last set of data to load.
    private boolean loading = true;
    // Sets the starting page index
    private int startingPageIndex = 1;
    // The minimum amount of items to have below your current scroll position before loading more.
    private int visibleThreshold = 5;

    /**
     * onLoadMore is not called until the list holds at least this many items, so a first load
     * shorter than 32 never triggers paging.
     */
    private int itemsPerPage = GlobalVars.ITEMS_PER_PAGE;

    private RecyclerView.LayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager linearLayoutManager) {
        this.layoutManager = linearLayoutManager;
    }

    public EndlessScrollListener(LinearLayoutManager layoutManager, int currentPage) {
        this.layoutManager = layoutManager;
        this.currentPage = currentPage;
    }

    public EndlessScrollListener(LinearLayoutManager linearLayoutManager, int currentPosition, int itemsPerPage) {
        this.layoutManager = linearLayoutManager;
        this.currentPage = currentPosition;
        this.itemsPerPage = itemsPerPage;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);

        visibleItemCount = view.getChildCount();
        totalItemCount = layoutManager.getItemCount();

        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Only the first span's position is used.
            firstVisibleItem = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null)[0];
        } else if (layoutManager instanceof LinearLayoutManager) {
            firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else {
            firstVisibleItem = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }

        // A drop in the item count means the list was cleared or replaced, so the page restarts at
        // startingPageIndex. With zero items, loading is set so the next non-empty count is taken
        // as a finished load; otherwise the items present are taken as the first page loaded.
        if (totalItemCount < previousTotal) {
            this.currentPage = this.startingPageIndex;
            this.previousTotal = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            } else {
                this.currentPage++;
                this.loading = false;
            }
        }

        // If it's still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the current page
        // number and total item count.
        if (loading && (totalItemCount > previousTotal)) {
            // loading starts true, so the first non-empty count counts as page 1 loaded, and
            // currentPage goes from 1 to 2 before any onLoadMore call.
            loading = false;
            previousTotal = totalItemCount;
            currentPage++;
        }

        // If it isn't currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            if (totalItemCount >= itemsPerPage) {
                onLoadMore(currentPage, totalItemCount);
                // Set after the request so further scroll events don't request again until the
                // item count grows.
                loading = true;
            }
        }
    }

    // Defines the process for actually loading more data based on page
    public abstract void onLoadMore(int page, int totalItemsCount);
}
