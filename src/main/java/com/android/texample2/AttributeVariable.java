package com.android.texample2;

/** Vertex attributes of the sprite shader, bound to locations in this order (ShaderProgram). */
public enum AttributeVariable {
    POSITION("a_Position"),
    TEXTURE_COORDINATE("a_TexCoordinate"),
    MVP_MATRIX("a_MVPMatrixIndex");

    private final String name;

    AttributeVariable(String name) {
        this.name = name;
    }

    /** The attribute's name in the shader source. */
    public String getName() {
        return name;
    }
}
