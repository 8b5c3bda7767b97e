package exceed.besthomegallery.Activity;

import com.android.volley.Response;

/**
 * Bridges Volley success callbacks to MainActivity; the response must be a String and the target a
 * MainActivity.
 */
final class MainResponseListener implements Response.Listener {
  private final Object target;

  private final void forwardResponse(Object response) {
    ((MainActivity) this.target).handleResponse((String) response);
  }

  public MainResponseListener(Object target) {
    this.target = target;
  }
  
  @Override
  public final void onResponse(Object response) {
    forwardResponse(response);
  }
}
