package render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * A GL texture loaded from a drawable resource (the games' sprite atlas); regions are cut from it
 * in pixels, so it keeps the bitmap's size.
 */
public class GameActivity {
    public final int width;
    public final int height;
    /** The GL texture name. */
    public final int id;
    public final int textureId;

    public GameActivity(Context context, int drawableResId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableResId, options);
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        int[] names = new int[1];
        GLES20.glGenTextures(1, names, 0);
        id = names[0];
        textureId = id;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle();
    }
}
