package exceed.besthomegallery.Activity;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Forwards swipe-to-refresh to MainActivity.
 */
final class MainRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  private final MainActivity target;

  private final void forwardRefresh() {
    this.target.handleRefresh();
  }

  public MainRefreshListener(MainActivity target) {
    this.target = target;
  }
  
  @Override
  public final void onRefresh() {
    forwardRefresh();
  }
}
