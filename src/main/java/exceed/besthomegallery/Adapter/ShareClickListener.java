/*
 * View click listener bound to one PlaceholderFragment; every click forwards the clicked view to
 * that fragment's onShareClick.
 */
package exceed.besthomegallery.Adapter;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {
    private final PlaceholderFragment fragment;

    private final void invoke(View view) {
        this.fragment.onShareClick(view);
    }

    public ShareClickListener(PlaceholderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.invoke(view);
    }

}
