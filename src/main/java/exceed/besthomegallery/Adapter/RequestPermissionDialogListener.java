package exceed.besthomegallery.Adapter;

import android.content.DialogInterface;

/**
 * Forwards the dialog click to onRequestPermissionClick; the stored object must be a
 * PlaceholderFragment or the cast throws.
 */
final class RequestPermissionDialogListener implements DialogInterface.OnClickListener {
    private final Object fragment;

    private final void invoke(DialogInterface dialog, int which) {
        ((PlaceholderFragment) this.fragment).onRequestPermissionClick(dialog, which);
    }

    public RequestPermissionDialogListener(Object f) {
        this.fragment = f;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.invoke(dialog, which);
    }
}
