/*
 * View click listener bound to one PlaceholderFragment at construction; each click on the view is
 * forwarded to that fragment's onDownloadClick along with the clicked view.
 */
package exceed.besthomegallery.Adapter;

import android.view.View;

final class DownloadClickListener implements View.OnClickListener {
    private final PlaceholderFragment fragment;

    private final void invoke(View view) {
        this.fragment.onDownloadClick(view);
    }

    public DownloadClickListener(PlaceholderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.invoke(view);
    }

}
