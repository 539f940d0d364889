/*
 * Builds an OpenGL ES 2.0 program. The constructor compiles a vertex shader and a fragment shader,
 * links them with attribute locations bound by array position, and keeps the program handle. A
 * failure at either step throws RuntimeException.
 */
package app.core;

import android.opengl.GLES20;

import com.android.texample2.AttributeVariable;

public class ShaderProgram {

    public int program;

    public ShaderProgram(String vertexShaderCode, String fragmentShaderCode, AttributeVariable[] attributeVariables) {
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
        int fragmentShader = 0;
        try {
            fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);
            this.program = linkProgram(vertexShader, fragmentShader, attributeVariables);
        } finally {
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
        }
    }

    public int getProgram() {
        return this.program;
    }

    public static int linkProgram(int vertexShader, int fragmentShader, AttributeVariable[] attributeVariables) {
        int program = GLES20.glCreateProgram();
        if(program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, fragmentShader);

            // Attribute i gets location i, so the second entry in attributeVariables is bound to
            // location 1. Binding must happen before glLinkProgram to take effect.
            for(int index = 0; index < attributeVariables.length; ++index) {
                GLES20.glBindAttribLocation(program, index, attributeVariables[index].getName());
            }

            GLES20.glLinkProgram(program);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            // A status of 0 means linking failed. The program is deleted and the handle set to 0,
            // so the shared check below throws.
            if(linkStatus[0] == 0) {
                GLES20.glGetProgramInfoLog(program);
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }

        if(program == 0) {
            throw new RuntimeException("Error creating program.");
        } else {
            return program;
        }
    }

    /**
     * Returns a compiled shader handle. A creation failure (handle 0) and a compile failure both
     * end in a RuntimeException whose message carries the shaderType value.
     */
    public static int compileShader(int shaderType, String shaderSource) {
        int shader = GLES20.glCreateShader(shaderType);
        if(shader != 0) {
            GLES20.glShaderSource(shader, shaderSource);
            GLES20.glCompileShader(shader);
            int[] compileStatus = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
            if(compileStatus[0] == 0) {
                new StringBuilder().append("Shader fail info: ").append(GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }

        if(shader == 0) {
            throw new RuntimeException("Error creating shader " + shaderType);
        } else {
            return shader;
        }
    }

}
