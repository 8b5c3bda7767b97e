package exceed.besthomegallery.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Bridges Volley error callbacks to MainActivity.
 */
final class MainErrorListener implements Response.ErrorListener {
  private final MainActivity target;

  private final void forwardError(VolleyError error) {
    this.target.handleErrorResponse(error);
  }

  public MainErrorListener(MainActivity target) {
    this.target = target;
  }
  
  @Override
  public final void onErrorResponse(VolleyError error) {
    forwardError(error);
  }
}
