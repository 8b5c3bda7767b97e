/*
 * View click listener tied to one PlaceholderFragment at construction; each click hands the
 * clicked view to that fragment's onSetWallpaperClick.
 */
package exceed.besthomegallery.Adapter;

import android.view.View;

final class SetWallpaperClickListener implements View.OnClickListener {
    private final PlaceholderFragment fragment;

    private final void invoke(View view) {
        this.fragment.onSetWallpaperClick(view);
    }

    public SetWallpaperClickListener(PlaceholderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.invoke(view);
    }

}
