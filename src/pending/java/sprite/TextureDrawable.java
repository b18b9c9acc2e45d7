/*
 * One-shot effect entity. start() activates it and resets its timers, update moves its layer
 * upward and switches it off once the timer passes one second, and draw renders the texture region
 * as a blended quad only while active. Drawing uses the shared shader program and quad mesh, and
 * turns blending and the attribute arrays off again afterwards.
 */
package sprite;

import static android.opengl.GLES20.*;

import android.opengl.Matrix;

import app.downstairs.GameConstants;
import gl.sprite.TextureRegion;
import render.Entity;
import render.QuadMesh;
import render.ShaderProgram;

public class TextureDrawable extends Entity {

    private TextureRegion sprite;

    private float timer;
    private float elapsedTime;
    private boolean active;
    private final float[] modelMatrix;
    private final float[] tempMatrix;
    private final float scale = 1.0f;


    public TextureDrawable(TextureRegion sprite) {
        this.modelMatrix = new float[16];
        this.tempMatrix = new float[16];
        this.sprite = sprite;
    }

    @Override
    public void update(float dt) {

        if (!active) return;

        elapsedTime += dt;
        timer += dt;

        // While this branch keeps firing, elapsedTime is cleared each time, so the test compares
        // the latest dt against GameConstants.maxZoom; each hit raises posY by 1.5.
        if (elapsedTime < GameConstants.maxZoom) {
            layer.posY += 1.5f;
            elapsedTime = 0.0f;
        }

        // The movement branch never clears timer, so the effect ends once the summed dt passes one
        // second.
        if (timer > 1.0f) {
            timer = 0.0f;
            active = false;
        }
    }

    @Override
    public void draw(float[] projectionMatrix, int offset, int count) {

        if (!active) return;

        glUseProgram(ShaderProgram.programId);

        /* Model matrix */
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, layer.posX,  layer.posY, layer.posZ);
        // The unit quad is moved to the layer position and stretched to the region's size times
        // its scale.
        Matrix.scaleM(modelMatrix, 0, sprite.width * sprite.scale, sprite.height * sprite.scale, 1.0f);
        Matrix.setIdentityM(tempMatrix, 0);
        Matrix.scaleM(modelMatrix, 0, 1.0f, 1.0f, 1.0f);

        /* Transformation matrix */
        final float[] transformationMatrix = new float[16];
        // Projection times model, so vertices are scaled, then translated, then projected.
        Matrix.multiplyMM(transformationMatrix, 0, projectionMatrix, 0, modelMatrix, 0);

        glEnable(GL_BLEND);
        // Alpha blending lets transparent texels show what is behind them.
        glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);

        /* Bind attribute data */
        final int aPositionLocation = glGetAttribLocation(ShaderProgram.programId, "a_Position");
        glEnableVertexAttribArray(aPositionLocation);
        // A stride of 12 bytes is three floats per vertex; the texture coordinates below use 8
        // bytes, two floats.
        glVertexAttribPointer(aPositionLocation, 3, GL_FLOAT, false, 12, QuadMesh.instance.vertexBuffer);

        final int aTextureCoordinatesLocation = glGetAttribLocation(ShaderProgram.programId, "a_TextureCoordinates");
        glEnableVertexAttribArray(aTextureCoordinatesLocation);
        glVertexAttribPointer(aTextureCoordinatesLocation, 2, GL_FLOAT, false, 8, sprite.textureCoordinates);

        /* Bind uniform data */
        final int uMatrixLocation = glGetUniformLocation(ShaderProgram.programId, "u_Matrix");
        glUniformMatrix4fv(uMatrixLocation, 1, false, transformationMatrix, 0);

        /* Bind active texture */
        final int uTextureUnitLocation = glGetUniformLocation(ShaderProgram.programId, "u_TextureUnit");
        glActiveTexture(GL_TEXTURE0);
        glBindTexture(GL_TEXTURE_2D, sprite.texture.id);
        // The sampler reads unit 0, where the region's texture was just bound.
        glUniform1i(uTextureUnitLocation, 0);

        /* Draw data */
        glDrawElements(GL_TRIANGLES, QuadMesh.instance.indexCount, GL_UNSIGNED_SHORT, QuadMesh.instance.indexBuffer);

        // Blending and the attribute arrays are switched off again so later draws start from a
        // known state.
        glDisable(GL_BLEND);

        glDisableVertexAttribArray(aPositionLocation);
        glDisableVertexAttribArray(aTextureCoordinatesLocation);
    }

    /**
     * Calling this while already active resets both timers, which gives the effect another full
     * second.
     */
    public void start() {
        this.active = true;
        elapsedTime = 0.0f;
        timer = 0.0f;
    }
}
