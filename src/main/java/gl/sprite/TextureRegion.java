/*
 * Describes a rectangular pixel area (col,row)-(col2,row2) of a texture. It converts the corners
 * to 0..1 UV coordinates held in a native-order direct float buffer that GL can read, and it
 * records the pixel size and the scaled size. The shorter constructor uses a scale of 0.4.
 */
package gl.sprite;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import render.GameActivity;

public class TextureRegion {

    public GameActivity texture;
    public final FloatBuffer vertices;
    final public int width;
    final public int height;
    public final float scale;
    public final float scaledWidth;
    public final float scaledHeight;

    public TextureRegion(GameActivity texture, float scale,
                       final int col, final int row, final int col2, final int row2) {
        this.texture = texture;
        //(col / |  width  |)  ,     (row / |   height   |)
        float u1 = col / (float)(texture.width);
        // The coordinates are normalised by the texture size: col 64 on a texture 256 wide gives u
        // = 0.25.
        float u2 = col2 / (float)(texture.width);
        float v1 = row / (float)(texture.height);
        float v2 = row2 / (float)(texture.height);

        float[] uvData = {
                // U, V:
                u1,v1,
                u1,v2,
                u2,v2,
                u2,v1
        };

        // Each float takes 4 bytes, so 8 UV values need 32 bytes.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(4 * uvData.length);
        byteBuffer.order(ByteOrder.nativeOrder());
        vertices = byteBuffer.asFloatBuffer();
        vertices.put(uvData);
        ((Buffer) vertices).position(0);

        // Width and height are signed differences, so swapped corners give negative sizes.
        width = (col2 - col);
        height = (row2 - row);

        this.scale = scale;
        scaledWidth = width * scale;
        scaledHeight = height * scale;

    }

    public TextureRegion(GameActivity texture, final int col, final int row, final int col2, final int row2) {
        this(texture,0.4f,col,row,col2,row2);
    }
}
