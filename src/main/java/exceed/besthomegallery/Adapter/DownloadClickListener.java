package exceed.besthomegallery.Adapter;

import android.view.View;

/**
 * Hands the clicked view to onDownloadClick; the stored object must be a PlaceholderFragment.
 */
final class DownloadClickListener implements View.OnClickListener {
    private final Object fragment;

    private final void invoke(View view) {
        ((PlaceholderFragment) this.fragment).onDownloadClick(view);
    }

    public DownloadClickListener(Object f) {
        this.fragment = f;
    }

    @Override
    public final void onClick(View view) {
        this.invoke(view);
    }

}
