/*
 * Stateless dialog click listener that forwards every click, with its dialog and button index, to
 * the static PlaceholderFragment.onCancelRewardClick.
 */
package exceed.besthomegallery.Adapter;

import android.content.DialogInterface;

final class CancelRewardDialogListener implements DialogInterface.OnClickListener {

    private final void invoke(DialogInterface dialog, int which) {
        PlaceholderFragment.onCancelRewardClick(dialog, which);
    }

    public CancelRewardDialogListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.invoke(dialog, which);
    }
}
