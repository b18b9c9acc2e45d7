/*
 * Draws one entity as a textured quad using the shared shader program. It builds a model matrix
 * from the entity's layer position plus the offsets and the region's scaled pixel size, and
 * combines it with the caller's view-projection matrix. It then binds the shared quad geometry and
 * the region's UV buffer and draws with alpha blending. Blending and both attribute arrays are
 * enabled only for this draw and turned off again at the end.
 */
package gl.sprite;

import android.opengl.GLES20;
import android.opengl.Matrix;

import render.Entity;
import render.QuadMesh;
import render.ShaderProgram;

public class Sprite extends Entity {

    /**
     * Supplies the texture, the pixel size, the scale and the UV buffer used on each draw.
     */
    public TextureRegion region;

    public Sprite(TextureRegion region){
        super();
        this.region = region;
    }

    private final float[] modelMatrix = new float[16];

    /**
     * Added to the layer position on every draw, in world units; the region scale does not apply
     * to them.
     */
    public float offsetX = 0;
    public float offsetY = 0;
    public float offsetZ = 0;

    @Override
    public void draw(float[] viewProjectionMatrix,int mask,int flags) {

        GLES20.glUseProgram(ShaderProgram.programId);

        // 定位贴图，先缩放后移动位置
        Matrix.setIdentityM(modelMatrix,0);
        // Translating before scaling means vertices are scaled first and then moved, so the
        // position is not multiplied by the region's size.
        Matrix.translateM(modelMatrix,0,
                layer.posX + offsetX,
                layer.posY + offsetY,
                layer.posZ + offsetZ);
        // A region 100 px wide with scale 0.4 stretches the quad by 40 on x, which is the same
        // value as region.scaledWidth.
        Matrix.scaleM(modelMatrix, 0, region.width * region.scale, region.height * region.scale,1f);

        // A new array is allocated on each draw, while the model matrix is reused.
        float[] modelViewProjectionMatrix = new float[16];
        Matrix.multiplyMM(modelViewProjectionMatrix, 0, viewProjectionMatrix, 0, modelMatrix,0);

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        int positionHandler = GLES20.glGetAttribLocation(ShaderProgram.programId, "a_Position");
        GLES20.glEnableVertexAttribArray(positionHandler);
        // A stride of 12 bytes is three floats of 4 bytes each per vertex.
        GLES20.glVertexAttribPointer(positionHandler, 3, GLES20.GL_FLOAT, false, 12, QuadMesh.instance.vertexBuffer);


        int textureCoordHandler = GLES20.glGetAttribLocation(ShaderProgram.programId, "a_TextureCoordinates");
        GLES20.glEnableVertexAttribArray(textureCoordHandler);
        // A stride of 8 bytes is two floats per vertex: U and V from the region's buffer.
        GLES20.glVertexAttribPointer(textureCoordHandler, 2, GLES20.GL_FLOAT, false,
                8, region.vertices);

        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(ShaderProgram.programId, "u_Matrix"), 1, false, modelViewProjectionMatrix, 0);
        int textureUniformLocation = GLES20.glGetUniformLocation(ShaderProgram.programId, "u_TextureUnit");
        // The texture is bound on unit 0, which matches the value 0 passed to the sampler uniform
        // below.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, region.texture.textureId);
        GLES20.glUniform1i(textureUniformLocation, 0);


        GLES20.glDrawElements(GLES20.GL_TRIANGLES,
                QuadMesh.instance.indexCount, GLES20.GL_UNSIGNED_SHORT,QuadMesh.instance.indexBuffer);


        // Resets the blend and attribute state so later draws do not inherit it.
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDisableVertexAttribArray(positionHandler);
        GLES20.glDisableVertexAttribArray(textureCoordHandler);

    }
}
