/*
 * Sprite whose offset starts at minus its full size and, on each update, slides in until the
 * visible fraction reaches the threshold.
 */
package sprite;

import gl.sprite.Sprite;
import gl.sprite.TextureRegion;

public class SlidingSprite extends Sprite {

    private float acceleration;
    private float threshold; /* Speed up if Texture end reachs this threshold */

    public SlidingSprite(TextureRegion sprite) {
        super(sprite);
        offset = -sprite.size;
    }

    @Override
    public void update(float deltaTime) {

        if (offset < 0) {

            float over = region.size - Math.abs(offset);
            float percentage = over / (float) region.size;

            // Example: size 100 and offset -100 give a visible fraction of 0. With a threshold of
            // 0.5, each update moves the offset by deltaTime/acceleration until it reaches -50.
            if (percentage < threshold) {
                offset = (float) (offset + deltaTime * (region.size * 0.01) / acceleration);
            }
        }
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public void setAcceleration(float acceleration) {
        this.acceleration = acceleration;
    }
}
