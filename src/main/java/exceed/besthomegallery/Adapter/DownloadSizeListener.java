package exceed.besthomegallery.Adapter;

import android.content.DialogInterface;

/**
 * Freezes one size choice's values at construction so the click reports exactly the option this
 * listener was built for.
 */
final class DownloadSizeListener implements DialogInterface.OnClickListener {
    private final int widthPx;
    private final int heightPx;
    private final int sizeKb;
    private final int count;
    private final Object fragment;

    private final void invoke(DialogInterface dialog, int which) {
        ((PlaceholderFragment) this.fragment).onDownloadSize(
                this.widthPx, this.heightPx, this.sizeKb, this.count, dialog, which
        );
    }

    /**
     * Argument order must match the field order used in onDownloadSize; swapping width and height
     * passes silently.
     */
    public DownloadSizeListener(int wp, int hp, int size, int c, Object f) {
        this.widthPx = wp;
        this.heightPx = hp;
        this.sizeKb = size;
        this.count = c;
        this.fragment = f;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.invoke(dialog, which);
    }

}
