/*
 * A player sprite that falls under gravity that depends on its speed, tilts downward over time,
 * cycles its animation frames and reports collisions through HitListener. update advances the
 * physics and animation, keeps the sprite from sinking below topPipe's top edge, and tests a
 * circle of radius 11 against each pipe's rectangle. draw builds a model matrix from the layer
 * position, offsets, frame size and tilt, then renders one textured quad with alpha blending.
 * frames, currentFrame and topPipe must be set before the first update or draw. releaseResources
 * stops further hit reports until onSceneReady runs.
 */
package game;

import android.opengl.GLES20;
import android.opengl.Matrix;

import gl.sprite.Sprite;
import gl.sprite.TextureRegion;

import render.Collisions;
import render.Entity;
import render.QuadMesh;
import render.ShaderProgram;

public class BirdSprite extends Entity {
    /**
     * May be null; update checks it before each call.
     */
    public HitListener hitListener;

    public final float pivotRatio = 0.5f;
    /**
     * Downward acceleration per second, multiplied in update by the drag factor.
     */
    public final float velocityScale = 640.f;
    private final float[] modelMatrix = new float[16];
    private final float[] rotationMatrix = new float[16];
    /**
     * Added to the layer position only when drawing; the physics and collision checks use
     * layer.posY alone.
     */
    public float offsetX = 0.f, offsetY = 0.f, offsetZ = 0.f;
    public float verticalVelocity = 0.f;

    public int frameIndex = 0;
    public float frameTimer = 0f;
    public TextureRegion currentFrame;
    public TextureRegion[] frames;

    public float angle = 0.0f;
    public Sprite [] pipes;
    public Sprite topPipe;

    private boolean active = true;

    /**
     * Gives base 0.7 at velocity 250. Faster climbs get less: 700 gives 0.7 - 450/900 = 0.2.
     * Slower ones get more: 50 gives about 0.92.
     */
    private float computeDrag(float velocityY) {
        final float base = 0.7f;
        final float scale = 900.0f;
        final float ref = 250.0f;
        return base + (ref - velocityY) / scale;
    }

    @Override
    public void onSceneReady() {
        super.onSceneReady();
        active = true;
    }

    @Override
    public void draw(float[] vpMatrix, int framebuffer, int viewportHeight) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glUseProgram(ShaderProgram.programId);
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(
                modelMatrix, 0,
                layer.posX + offsetX,
                layer.posY + offsetY,
                layer.posZ + offsetZ
        );

        // The frame is drawn at a third of its size; update uses height/6 as the matching
        // half-height.
        Matrix.scaleM(modelMatrix, 0, currentFrame.width / 3.f, currentFrame.height / 3.f, 1.f);
        Matrix.setIdentityM(rotationMatrix, 0);
        Matrix.rotateM(rotationMatrix, 0, angle, 0.f, 0.f, 1.f);
        float aspectRatio = (currentFrame.height / 3f) / (currentFrame.width / 3f);
        Matrix.scaleM(rotationMatrix, 0, 1.f, aspectRatio, 1.f);
        float[] proj = new float[16];
        // The y range ±aspect cancels the y part of the outer scale, so the net transform is the
        // rotation applied after scaling by (w/3, h/3). The non-square sprite therefore turns
        // without shearing.
        Matrix.orthoM(proj, 0, -1.f, 1.f, -aspectRatio, aspectRatio, 1.0f, 20.f);
        float[] rotationTemp = rotationMatrix.clone();
        Matrix.multiplyMM(rotationMatrix, 0, proj, 0, rotationTemp, 0);
        float[] temp = modelMatrix.clone();
        // Composes model = translate · scale · (ortho · rotate · aspect-scale), then multiplies by
        // vpMatrix on the left.
        Matrix.multiplyMM(modelMatrix, 0, temp, 0, rotationMatrix, 0);
        float[] matrix = new float[16];
        Matrix.multiplyMM(matrix, 0, vpMatrix, 0, modelMatrix, 0);

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        int aPositionHandle = GLES20.glGetAttribLocation(ShaderProgram.programId, "a_Position");
        GLES20.glEnableVertexAttribArray(aPositionHandle);
        // The stride of 12 bytes is three floats per vertex position.
        GLES20.glVertexAttribPointer(
                aPositionHandle,
                3,
                GLES20.GL_FLOAT,
                false,
                12,
                QuadMesh.instance.vertexBuffer
        );

        int aTextureHandle = GLES20.glGetAttribLocation(ShaderProgram.programId, "a_TextureCoordinates");
        GLES20.glEnableVertexAttribArray(aTextureHandle);
        // The stride of 8 bytes is two floats. The coordinates come from the current frame, so
        // switching frames changes the sampled area of the shared quad.
        GLES20.glVertexAttribPointer(
                aTextureHandle,
                2,
                GLES20.GL_FLOAT,
                false,
                8,
                currentFrame.vertices
        );

        int uMatrixHandle = GLES20.glGetUniformLocation(ShaderProgram.programId, "u_Matrix");
        GLES20.glUniformMatrix4fv(uMatrixHandle, 1, false, matrix, 0);
        int uSamplerHandle = GLES20.glGetUniformLocation(ShaderProgram.programId, "u_TextureUnit");
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(
                GLES20.GL_TEXTURE_2D,
                currentFrame.texture.id
        );
        GLES20.glUniform1i(uSamplerHandle, 0);
        GLES20.glDrawElements(
                GLES20.GL_TRIANGLES,
                QuadMesh.instance.indexCount,
                GLES20.GL_UNSIGNED_SHORT,
                QuadMesh.instance.indexBuffer
        );
        // Blending, the attribute arrays, the program and the framebuffer are all reset, so other
        // draws start from default state.
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDisableVertexAttribArray(aPositionHandle);
        GLES20.glDisableVertexAttribArray(aTextureHandle);

        GLES20.glUseProgram(0);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public void update(float delta) {
        float drag;

        // The drag factor applies only while rising; falling uses the full velocityScale.
        if (verticalVelocity > 0) {
            drag = computeDrag(verticalVelocity);
        } else drag = 1.0f;

        // Example: a delta of 0.016 and drag 1 take 10.24 off the velocity per frame.
        verticalVelocity -= velocityScale * delta * drag;
        // The sprite tilts down at 47.25 degrees per second and stops at -45.
        angle = (float) (angle - delta * 1.05 * 45.0);

        if (angle < -45.0f) {
            angle = -45.0f;
        }

        layer.posY += verticalVelocity * delta;
        frameTimer += delta;
        // The frame advances once more than 0.5 s has built up. Resetting to 0 drops the extra
        // time, and the index wraps to 0 at the end of the array.
        if (frameTimer > 0.5f) {
            frameTimer = 0f;
            ++frameIndex;
            if (frameIndex >= frames.length) {
                frameIndex = 0;
            }

            currentFrame = frames[frameIndex];
        }

        float bottom = layer.posY - (currentFrame.height / 6f);
        Sprite topPipe = this.topPipe;
        float top = topPipe.layer.posY + (topPipe.region.scaledHeight / 2f);
        // Lands the sprite on top of topPipe's upper edge. Angle and velocity are zeroed, so
        // gravity restarts from rest on the next update.
        if (bottom < top) {
            layer.posY = top + (currentFrame.height / 6f);
            if (hitListener != null && active) {
                hitListener.onHit();
            }

            angle = 0.0f;
            verticalVelocity = 0.0f;
        }

        // Above y = 300 the motion stops, but the position is not pulled back.
        if (layer.posY > 300f) {
            if (hitListener != null && active) {
                hitListener.onHit();
            }

            angle = 0.0f;
            verticalVelocity = 0.0f;
        }

        // The pipe checks are skipped entirely after releaseResources.
        if (pipes == null || !active) return;
        for (int i = 0; i < pipes.length; i++) {
            Sprite pipe = pipes[i];
            if (pipe == null) continue;

            // Compute pipe bounds (center ± half size)
            float px = pipe.layer.posX + pipe.offsetX;
            float pipeHalfW = pipe.region.scaledWidth / 2f;
            float py = pipe.layer.posY + pipe.offsetY;
            float pipeHalfH = pipe.region.scaledHeight / 2f;

            // The rectangle is given as left, top, right, bottom, built from the pipe's centre
            // plus or minus half its scaled size.
            if (Collisions.circleIntersectsRect(this.layer.posX, this.layer.posY, 11f, px - pipeHalfW, py + pipeHalfH, px + pipeHalfW, py - pipeHalfH)) {
                // hit pipe -> trigger hit and stop further checks
                if (hitListener != null) hitListener.onHit();
                // Stops at the first pipe hit, so one update reports at most one pipe collision.
                return;
            }
        }
    }

    @Override
    public void releaseResources() {
        active = false;
    }

    public void setPosition(float x, float y) {
        layer.posX = x;
        layer.posY = y;
    }


    public void setHitListener(HitListener listener) {
        this.hitListener = listener;
    }

    public interface HitListener {
        void onHit();
    }
}
