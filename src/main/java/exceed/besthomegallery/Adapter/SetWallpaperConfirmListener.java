package exceed.besthomegallery.Adapter;

import android.content.DialogInterface;
import android.widget.ImageView;

/**
 * Carries the image view into the dialog callback, because the dialog listener signature offers no
 * way to pass it.
 */
final class SetWallpaperConfirmListener implements DialogInterface.OnClickListener {
    private final Object fragment;
    /**
     * Held as Object and cast to ImageView on each click, so a non-ImageView fails only then.
     */
    private final Object imageView;

    private final void invoke(DialogInterface dialog, int which) {
        ((PlaceholderFragment) this.fragment).onSetWallpaperConfirm((ImageView) this.imageView, dialog, which);
    }

    public SetWallpaperConfirmListener(Object f, Object iv) {
        this.fragment = f;
        this.imageView = iv;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.invoke(dialog, which);
    }

}
