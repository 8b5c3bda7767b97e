package exceed.besthomegallery.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Bridges Volley error callbacks to MainActivity; the target must be a MainActivity or the cast
 * throws ClassCastException.
 */
final class MainErrorListener implements Response.ErrorListener {
  private final Object target;

  private final void forwardError(VolleyError error) {
    ((MainActivity) this.target).handleErrorResponse(error);
  }

  public MainErrorListener(Object target) {
    this.target = target;
  }
  
  @Override
  public final void onErrorResponse(VolleyError error) {
    forwardError(error);
  }
}
