/*
 * Allocates an RGBA texture of the given size and a framebuffer whose color attachment is that
 * texture, so anything drawn while the framebuffer is bound lands in the texture. The three
 * matrices start zeroed for the scene to fill. The constructor issues GL calls, so it has to run
 * on a thread with a current GLES context.
 */
package app.media;

import android.opengl.GLES20;

/** A framebuffer drawing into a texture of the given size, with the matrices a scene draws with. */
public class RenderTarget {
    public final int framebufferId;
    public final int textureId;
    public final float[] projectionMatrix = new float[16];
    public final float[] viewMatrix = new float[16];
    public final float[] mvpMatrix = new float[16];

    public RenderTarget(int width, int height) {
        int[] names = new int[1];
        GLES20.glGenTextures(1, names, 0);
        textureId = names[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Null data allocates storage without uploading pixels, at four bytes per texel: 720 by
        // 1280 takes 3,686,400 bytes.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        // The default minification filter uses mipmaps, which this texture lacks; without LINEAR
        // the texture would be incomplete and sample as black.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        // GLES 2.0 only samples non-power-of-two textures with clamp-to-edge wrapping, so both
        // axes are clamped.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glGenFramebuffers(1, names, 0);
        framebufferId = names[0];
        // The constructor leaves this framebuffer and the texture bound, so drawing to the screen
        // afterwards needs framebuffer 0 bound again.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0);
    }
}
