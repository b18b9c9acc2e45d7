/*
 * Extra drawing run on each frame, released when the view detaches.
 */
package com.privolor.waveradio.util.customview;

import android.graphics.Canvas;

interface FrameOverlay {
    void drawOverlay(int frameNumber, Canvas canvas);

    void destroy();
}
