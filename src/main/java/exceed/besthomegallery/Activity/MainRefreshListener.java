package exceed.besthomegallery.Activity;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Forwards swipe-to-refresh to MainActivity; the target must be a MainActivity or the cast fails.
 */
final class MainRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  private final Object target;

  private final void forwardRefresh() {
    ((MainActivity) this.target).handleRefresh();
  }

  public MainRefreshListener(Object target) {
    this.target = target;
  }
  
  @Override
  public final void onRefresh() {
    forwardRefresh();
  }
}
