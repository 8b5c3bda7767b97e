package exceed.besthomegallery.Adapter;

import android.content.DialogInterface;

/**
 * Forwards the dialog click to onShowRewardedVideoClick; the stored object must be a
 * PlaceholderFragment or the cast throws.
 */
final class ShowRewardedVideoDialogListener implements DialogInterface.OnClickListener {
    private final Object fragment;

    private final void invoke(DialogInterface dialog, int which) {
        ((PlaceholderFragment) this.fragment).onShowRewardedVideoClick(dialog, which);
    }

    public ShowRewardedVideoDialogListener(Object f) {
        this.fragment = f;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.invoke(dialog, which);
    }
}
