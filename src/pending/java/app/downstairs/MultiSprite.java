/*
 * Draws one texture region several times in a row, centred on x 0.
 */
package app.downstairs;

import render.Layer;
import gl.sprite.Sprite;
import gl.sprite.TextureRegion;

public class MultiSprite extends Sprite
{
    private int repeatCount = 1;

    MultiSprite(TextureRegion pregion)
    {
        super(pregion);
    }

    @Override
    public void attachTo(Layer layer)
    {
        super.attachTo(layer);
    }

    @Override
    public void draw(float[] matrix, int offset, int count)
    {
        // For 3 copies startX is -1, giving offsets -1, 0 and 1 times spacing.x; for 2 copies it
        // gives -0.5 and 0.5. position.x keeps the last copy's value afterwards.
        float startX = -1 * repeatCount / 2.0F + 0.5F;
        for (int i = 0; i < repeatCount; i++)
        {
            position.x = ((i + startX) * spacing.x);
            super.draw(matrix, offset, count);
        }
    }


    public void setRepeatCount(int repeatCount)
    {
        this.repeatCount = repeatCount;
    }
}
