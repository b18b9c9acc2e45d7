/*
 * Builds the shared unit quad and holds its vertex and index data in direct, native-order buffers
 * that OpenGL can read. Scene.initialize calls createQuad, which replaces the static instance each
 * time it runs.
 */
package render;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class QuadMesh {

    public FloatBuffer vertexBuffer;
    public ShortBuffer indexBuffer;
    public int indexCount;

    public static QuadMesh instance;

    public static void createQuad() {

        instance = new QuadMesh();

        // Four corners of a 1x1 square centred on the origin at z=0. The indices split it into two
        // triangles that share the 0-2 diagonal.
        instance.setVertices(new float[]{
                -0.5f,  0.5f, 0f, // top left
                -0.5f, -0.5f, 0f, // bottom left
                0.5f, -0.5f, 0f, // bottom right
                0.5f,  0.5f, 0f, // top right
        });

        instance.setIndices(new short[] {

                0, 1, 2,
                0, 2, 3
        });
    }

    public void setVertices(float[] vertexData) {

        // Uses 4 bytes per float, so the quad's 12 coordinates take 48 bytes. Native byte order
        // lets GL read the values as they were written.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertexData.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());

        vertexBuffer = byteBuffer.asFloatBuffer();
        vertexBuffer.put(vertexData);
        // Rewinds the buffer so a later read starts at the first value rather than after the last
        // put.
        vertexBuffer.position(0);
    }

    public void setIndices(short[] indicesData) {

        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(indicesData.length * 2);
        byteBuffer.order(ByteOrder.nativeOrder());

        indexBuffer = byteBuffer.asShortBuffer();
        indexBuffer.put(indicesData);
        indexBuffer.position(0);

        // Six for the quad: two triangles of three indices each.
        indexCount = indicesData.length;
    }
}
