// Stand-in for Zoomage's ZoomageView: the served Zoomage is built on AndroidX, which can't join
// this app's android.support classes. A plain ImageView that layouts can inflate; it does not zoom.
package com.jsibbold.zoomage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ZoomageView extends ImageView {

    public ZoomageView(Context context) {
        super(context);
    }

    public ZoomageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
