/*
 * Holds the fragment given at construction and relays each dialog button click, with the dialog
 * and which index unchanged, to it. The fragment reference is final, so one listener always
 * targets the same fragment.
 */
package exceed.besthomegallery.Adapter;

import android.content.DialogInterface;

/**
 * Forwards the dialog click to the fragment's onRequestPermissionClick.
 */
final class RequestPermissionDialogListener implements DialogInterface.OnClickListener {
    private final PlaceholderFragment fragment;

    private final void invoke(DialogInterface dialog, int which) {
        this.fragment.onRequestPermissionClick(dialog, which);
    }

    public RequestPermissionDialogListener(PlaceholderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.invoke(dialog, which);
    }
}
