package app.core;

import com.android.texample2.AttributeVariable;

/** The linked sprite shader as SpriteBatch and VertexBuffer use it: its attribute and matrix handles. */
public interface GlContext {
    int getAttributeLocation(AttributeVariable variable);

    int getMatrixHandle();
}
