package exceed.besthomegallery.Activity;

import com.android.volley.Response;

/**
 * Bridges Volley success callbacks to MainActivity; the response must be a String and the target a
 * MainActivity.
 */
final class MainResponseListener implements Response.Listener<String> {
  private final MainActivity target;

  private final void forwardResponse(String response) {
    this.target.handleResponse(response);
  }

  public MainResponseListener(MainActivity target) {
    this.target = target;
  }
  
  @Override
  public final void onResponse(String response) {
    forwardResponse(response);
  }
}
