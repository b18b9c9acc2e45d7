/*
 * Scrolls a pipe layer left at 65 units per second. Crossing x = -80 fires onReset once per pass,
 * and past -420 the layer jumps 850 units right with a new gap height and fires onPassed with its
 * gapIndex.
 */
package game;

import render.Entity;

public class ObstacleSprite extends Entity {
    private boolean active = true;

    private int gapIndex = 0;
    private boolean passed = false;
    private GapListener listener;

    public interface GapListener {
        void onPassed(int gapIndex);
        void onReset();
    }

    public static float randomGapOffset() {
        // Returns a value in [-64, 150).
        return (float) ((Math.random() * (150f + 64f)) - 64f);
    }

    @Override
    public void update(float delta) {
        if (!active) return;

        // The passed flag limits onReset to a single call per crossing; it is cleared again when
        // the layer wraps.
        if (layer.posX < -80f && !passed) {
            passed = true;
            if (listener != null) listener.onReset();
        }

        if (layer.posX > -420f) {
            layer.posX -= 65f * delta;
        } else {
            passed = false;
            layer.posX += 850f;
            layer.posY = randomGapOffset();

            if (listener != null) listener.onPassed(gapIndex);
        }
    }

    @Override
    public void releaseResources() {
        active = false;
    }

    public void setGapIndex(int gapIndex) {
        this.gapIndex = gapIndex;
    }

    public void setListener(GapListener listener) {
        this.listener = listener;
    }
}
