/*
 * View click listener that stores one item position for an ImageAdapter and, on each click, calls
 * the adapter's onItemClick with that fixed position and the clicked view.
 */
package exceed.besthomegallery.Adapter;

import android.view.View;

final class ImageItemClickListener implements View.OnClickListener {
    private final int position;
    private final ImageAdapter adapter;

    private final void invoke(View view) {
        this.adapter.onItemClick(this.position, view);
    }

    public ImageItemClickListener(int position, ImageAdapter adapter) {
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        this.invoke(view);
    }
}
