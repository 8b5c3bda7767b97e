/*
 * Dialog click listener that captures two height and width pairs and a fragment when it is built.
 * On each click it passes all four sizes, plus the dialog and the button index, to the fragment's
 * onDownloadSize.
 */
package exceed.besthomegallery.Adapter;

import android.content.DialogInterface;

final class DownloadSizeListener implements DialogInterface.OnClickListener {
    private final int smallHeight;
    private final int smallWidth;
    private final int mediumHeight;
    private final int mediumWidth;
    private final PlaceholderFragment fragment;

    private final void invoke(DialogInterface dialog, int which) {
        // The fields are final and set once, so every click on this dialog sends the same four
        // sizes; only the dialog and which vary between calls.
        this.fragment.onDownloadSize(
                this.smallHeight, this.smallWidth, this.mediumHeight, this.mediumWidth, dialog, which
        );
    }

    /**
     * Argument order must match onDownloadSize's; swapping a height and a width passes silently.
     */
    public DownloadSizeListener(int smallHeight, int smallWidth, int mediumHeight, int mediumWidth, PlaceholderFragment fragment) {
        this.smallHeight = smallHeight;
        this.smallWidth = smallWidth;
        this.mediumHeight = mediumHeight;
        this.mediumWidth = mediumWidth;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.invoke(dialog, which);
    }

}
