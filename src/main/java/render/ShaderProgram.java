/*
 * Compiles and links the shader pair that textured quads use and keeps the result in the static
 * programId. The vertex shader multiplies each position by u_Matrix and passes the texture
 * coordinates through. The fragment shader samples u_TextureUnit and discards any texel whose
 * alpha is below 0.1. As a result, near-transparent parts of a sprite write neither colour nor
 * depth, so under the depth test that Scene enables they do not hide what lies behind them.
 */
package render;

import android.opengl.GLES20;

public abstract class ShaderProgram {

    public static int programId;

    public static int linkProgram(int vertexShaderId, int fragmentShaderId) {

        final int programObjectId = GLES20.glCreateProgram();
        GLES20.glAttachShader(programObjectId, vertexShaderId);
        GLES20.glAttachShader(programObjectId, fragmentShaderId);
        GLES20.glLinkProgram(programObjectId);

        return programObjectId;
    }

    /**
     * type is GL_VERTEX_SHADER or GL_FRAGMENT_SHADER; the method returns the GL shader id.
     */
    public static int compileShader(int type, String shaderCode) {

        int shaderId = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shaderId, shaderCode);
        GLES20.glCompileShader(shaderId);
        return shaderId;
    }

    public static void compileDefaultShaders() {

        String vCode =
                "uniform mat4 u_Matrix;" +
                        "attribute vec4 a_Position;" +
                        "attribute vec2 a_TextureCoordinates;" +
                        "varying vec2 v_TextureCoordinates;" +
                        "void main(){" +
                        "v_TextureCoordinates = a_TextureCoordinates;" +
                        "gl_Position = u_Matrix * a_Position;" +
                        "}";

        String fCode =

                "precision mediump float;" +
                        "uniform sampler2D u_TextureUnit;" +
                        "varying vec2 v_TextureCoordinates;" +
                        "void main(){" +
                        "vec4 val = texture2D(u_TextureUnit, v_TextureCoordinates);" +
                        "if(val.a >= 0.1){" +
                        "gl_FragColor=val;" +
                        "}" +
                        "else{" +
                        "discard;" +
                        "}" +
                        "}";

        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vCode);
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fCode);
        // Overwrites any earlier id; Scene.initialize calls this each time a scene starts.
        programId = linkProgram(vertexShader, fragmentShader);
    }
}
