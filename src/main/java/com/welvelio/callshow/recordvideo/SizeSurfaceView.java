package com.welvelio.callshow.recordvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Surface that shows the camera preview on the record screen.
 */
public class SizeSurfaceView extends SurfaceView {

    public SizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
