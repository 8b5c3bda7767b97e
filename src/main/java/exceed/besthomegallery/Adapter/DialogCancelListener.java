/*
 * Stateless dialog click listener whose onClick passes the dialog and the clicked button index
 * unchanged to the static PlaceholderFragment.onDialogCancelClick.
 */
package exceed.besthomegallery.Adapter;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {

    private final void invoke(DialogInterface dialog, int which) {
        PlaceholderFragment.onDialogCancelClick(dialog, which);
    }

    public DialogCancelListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.invoke(dialog, which);
    }
}
