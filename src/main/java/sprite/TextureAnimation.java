/*
 * Sprite that cycles through a fixed array of texture regions, moving one frame forward each time
 * the time gathered from updates exceeds the frame duration; it can be hidden without stopping the
 * cycle.
 */
package sprite;

import gl.sprite.Sprite;
import gl.sprite.TextureRegion;

public class TextureAnimation extends Sprite {

    private float frameDuration = 0;
    private float elapsedTime = 0;
    private int frameIndex = 0;

    private boolean visible = true;
    private TextureRegion[] frames;

    public TextureAnimation(TextureRegion[] frames) {
        // The array must hold at least one frame; the first frame is shown before any update.
        super(frames[0]);
        this.frames = frames;
    }

    @Override
    public void update(float deltaTime) {
        if (frames == null) return;
        elapsedTime += deltaTime;
        // The overshoot is dropped. With a duration of 0.1 and steps of 0.06, the frame advances
        // on every second update; at the default duration of 0, every positive step advances it.
        if (elapsedTime > frameDuration) {
            elapsedTime = 0;
            frameIndex++;
            if (frameIndex >= frames.length) frameIndex = 0;
            region = frames[frameIndex];
        }
    }

    @Override
    public void draw(float[] projectionMatrix, int offset, int count) {
        if (visible) super.draw(projectionMatrix, offset, count);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setFrameDuration(float frameDuration) {
        this.frameDuration = frameDuration;
    }


}
