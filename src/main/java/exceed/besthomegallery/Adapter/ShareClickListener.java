package exceed.besthomegallery.Adapter;

import android.view.View;

/**
 * Hands the clicked view to onShareClick; the stored object must be a PlaceholderFragment.
 */
final class ShareClickListener implements View.OnClickListener {
    private final Object fragment;

    private final void invoke(View view) {
        ((PlaceholderFragment) this.fragment).onShareClick(view);
    }

    public ShareClickListener(Object f) {
        this.fragment = f;
    }

    @Override
    public final void onClick(View view) {
        this.invoke(view);
    }

}
