package exceed.besthomegallery.Adapter;

import android.view.View;

/**
 * Hands the clicked view to onSetWallpaperClick; the stored object must be a PlaceholderFragment.
 */
final class SetWallpaperClickListener implements View.OnClickListener {
    private final Object fragment;

    private final void invoke(View it) {
        ((PlaceholderFragment) this.fragment).onSetWallpaperClick(it);
    }

    public SetWallpaperClickListener(Object f) {
        this.fragment = f;
    }

    @Override
    public final void onClick(View view) {
        this.invoke(view);
    }

}
