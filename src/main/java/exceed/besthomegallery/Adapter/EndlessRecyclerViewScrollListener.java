package exceed.besthomegallery.Adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Calls onLoadMore when the user scrolls within visibleThreshold items of the end, at most once
 * per growth of the item count.
 */
public abstract class EndlessRecyclerViewScrollListener
  extends RecyclerView.OnScrollListener
{
  private int currentPage = 0;
  /**
   * Starts true so the first batch of items is absorbed as the baseline, not treated as a request
   * to load more.
   */
  private boolean loading = true;
  RecyclerView.LayoutManager mLayoutManager;
  private int previousTotalItemCount = 0;
  private int startingPageIndex = 0;
  private int visibleThreshold = 5;
  
  public EndlessRecyclerViewScrollListener(GridLayoutManager layoutManager)
  {
    this.mLayoutManager = layoutManager;
    // The threshold is counted in items, so a grid keeps five rows of lead: with 3 spans it
    // becomes 15.
    this.visibleThreshold *= layoutManager.getSpanCount();
  }
  
  public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager)
  {
    this.mLayoutManager = layoutManager;
  }
  
  public EndlessRecyclerViewScrollListener(StaggeredGridLayoutManager layoutManager)
  {
    this.mLayoutManager = layoutManager;
    this.visibleThreshold *= layoutManager.getSpanCount();
  }
  
  /**
   * Returns the largest position across staggered spans; an empty array returns 0.
   */
  public int getLastVisibleItem(int[] lastVisiblePositions)
  {
    int maxPosition = 0;
    for (int i = 0;; i++)
    {
      if (i >= lastVisiblePositions.length) {
        return maxPosition;
      }
      if (i == 0) {
        maxPosition = lastVisiblePositions[i];
      } else if (lastVisiblePositions[i] > maxPosition) {
        maxPosition = lastVisiblePositions[i];
      }
    }
  }
  
  public abstract void onLoadMore(int page, int totalItemsCount);
  
  @Override
  public void onScrolled(RecyclerView view, int dx, int dy)
  {
    int totalItemCount = this.mLayoutManager.getItemCount();
    int lastVisibleItemPosition;
    // StaggeredGridLayoutManager is tested first because it is not a LinearLayoutManager;
    // GridLayoutManager extends LinearLayoutManager, so the GridLayoutManager branch is never reached.
    if ((this.mLayoutManager instanceof StaggeredGridLayoutManager)) {
      lastVisibleItemPosition = getLastVisibleItem(((StaggeredGridLayoutManager)this.mLayoutManager).findLastVisibleItemPositions(null));
    } else if ((this.mLayoutManager instanceof LinearLayoutManager)) {
      lastVisibleItemPosition = ((LinearLayoutManager)this.mLayoutManager).findLastVisibleItemPosition();
    } else if ((this.mLayoutManager instanceof GridLayoutManager)) {
      lastVisibleItemPosition = ((GridLayoutManager)this.mLayoutManager).findLastVisibleItemPosition();
    } else {
      lastVisibleItemPosition = 0;
    }
    // The list was reset, start over from the first page
    if (totalItemCount < this.previousTotalItemCount)
    {
      this.currentPage = this.startingPageIndex;
      this.previousTotalItemCount = totalItemCount;
      // An empty list keeps loading set, so the next non-empty batch resets the baseline instead
      // of firing a load.
      if (totalItemCount == 0) {
        this.loading = true;
      }
    }
    // A count above the baseline means the pending page arrived, so loading is cleared and the new
    // count becomes the baseline.
    if ((this.loading) && (totalItemCount > this.previousTotalItemCount))
    {
      this.loading = false;
      this.previousTotalItemCount = totalItemCount;
    }
    // Example: last visible 16, threshold 5, total 20 gives 21 > 20, so page currentPage+1 is
    // requested; loading then blocks repeats until the count grows.
    if ((!this.loading) && (lastVisibleItemPosition + this.visibleThreshold > totalItemCount))
    {
      this.currentPage += 1;
      onLoadMore(this.currentPage, totalItemCount);
      this.loading = true;
    }
  }
}
