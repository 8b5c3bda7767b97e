/*
 * Dialog click listener that pairs a fragment with an ImageView captured at construction. On each
 * click it passes that stored ImageView, not any view from the dialog, to the fragment's
 * onSetWallpaperConfirm, together with the dialog and the button index.
 */
package exceed.besthomegallery.Adapter;

import android.content.DialogInterface;
import android.widget.ImageView;

final class SetWallpaperConfirmListener implements DialogInterface.OnClickListener {
    private final PlaceholderFragment fragment;
    private final ImageView imageView;

    private final void invoke(DialogInterface dialog, int which) {
        this.fragment.onSetWallpaperConfirm(this.imageView, dialog, which);
    }

    public SetWallpaperConfirmListener(PlaceholderFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.invoke(dialog, which);
    }

}
