/*
 * Holds interleaved vertex data and optional 16-bit indices in direct native-order buffers, and
 * feeds them to OpenGL ES 2.0 as client-side arrays. Each vertex is five floats: two for position,
 * two for texture coordinates, and one extra value bound to the attribute looked up as MVP_MATRIX.
 * Callers fill the data with setVertices and setIndices. They call bindAttributes before draw and
 * disableAttributes afterwards.
 */
package app.core;

import android.opengl.GLES20;

import com.android.texample2.AttributeVariable;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

public class VertexBuffer {
    public final int positionComponents;
    public final int strideComponents;
    public final int strideBytes;
    public final IntBuffer vertexBuffer;
    public final ShortBuffer indexBuffer;
    public int vertexCount;
    public int indexCount;
    public final int[] conversionBuffer;
    public int texCoordHandle;
    public int mvpHandle;
    public int positionHandle;

    public VertexBuffer(int numVertices, int numIndices, GlContext glContext) {
        positionComponents = 2;
        int texComponents = 2;
        int byteOffset = 1;
        // Five components per vertex, so one vertex takes 20 bytes.
        strideComponents = positionComponents + texComponents + byteOffset;
        strideBytes = strideComponents * 4;
        final ByteBuffer vertexByteBuffer = ByteBuffer.allocateDirect(numVertices * strideBytes);
        // Floats are stored as raw int bits through an IntBuffer, and GL reads those same bytes as
        // GL_FLOAT.
        vertexBuffer = vertexByteBuffer.order(ByteOrder.nativeOrder()).asIntBuffer();
        // With no indices, indexBuffer stays null, draw uses glDrawArrays, and setIndices cannot
        // be used.
        if (numIndices > 0) {
            final ByteBuffer indexByteBuffer = ByteBuffer.allocateDirect(numIndices * 2);
            this.indexBuffer = indexByteBuffer.order(ByteOrder.nativeOrder()).asShortBuffer();
        } else {
            this.indexBuffer = null;
        }
        vertexCount = 0;
        indexCount = 0;
        // Scratch array of numVertices * 5 ints, so setVertices accepts at most that many floats.
        conversionBuffer = new int[numVertices * strideBytes / 4];
        this.texCoordHandle = glContext.getAttributeLocation(AttributeVariable.TEXTURE_COORDINATE);
        mvpHandle = glContext.getAttributeLocation(AttributeVariable.MVP_MATRIX);
        positionHandle = glContext.getAttributeLocation(AttributeVariable.POSITION);
    }

    /**
     * Each pointer call uses the buffer's position at the moment of the call, so the position is
     * moved to float 0, 2 and 4 just before each one. All three attributes share the 20-byte
     * stride.
     */
    public void bindAttributes() {
        ((Buffer) vertexBuffer).position(0);
        GLES20.glVertexAttribPointer(positionHandle, positionComponents, GLES20.GL_FLOAT, false, strideBytes, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);
        ((Buffer) vertexBuffer).position(positionComponents);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, strideBytes, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        ((Buffer) vertexBuffer).position(positionComponents + 2);
        // The fifth float of each vertex feeds a single-component attribute.
        GLES20.glVertexAttribPointer(mvpHandle, 1, GLES20.GL_FLOAT, false, strideBytes, vertexBuffer);
        GLES20.glEnableVertexAttribArray(mvpHandle);
    }

    /**
     * With indices, first is an offset into the index buffer and count is a number of indices;
     * without them, both address vertices directly.
     */
    public void draw(int mode, int first, int count) {
        if (indexBuffer != null) {
            ((Buffer) indexBuffer).position(first);
            GLES20.glDrawElements(mode, count, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
        } else {
            GLES20.glDrawArrays(mode, first, count);
        }
    }

    /**
     * clear followed by flip leaves position 0 and limit len, so only the new indices are visible.
     */
    public void setIndices(short[] src, int off, int len) {
        ((Buffer) indexBuffer).clear();
        ((Buffer) indexBuffer.put(src, off, len)).flip();
        indexCount = len;
    }

    public void setVertices(float[] src, int off, int len) {
        ((Buffer) vertexBuffer).clear();
        // Converts the floats one by one into the scratch array, then writes them in a single bulk
        // put; len 20 fills 20 ints.
        for (int i = off, end = off + len, val = 0; i < end; i++, val++) {
            conversionBuffer[val] = Float.floatToRawIntBits(src[i]);
        }
        vertexBuffer.put(conversionBuffer, 0, len);
        ((Buffer) vertexBuffer).flip();
        // 20 floats give 4 vertices; if len is not a multiple of 5, the leftover floats are not
        // counted as a vertex.
        vertexCount = len / strideComponents;
    }

    public void disableAttributes() {
        GLES20.glDisableVertexAttribArray(texCoordHandle);
        GLES20.glDisableVertexAttribArray(mvpHandle);
        GLES20.glDisableVertexAttribArray(positionHandle);
    }
}
