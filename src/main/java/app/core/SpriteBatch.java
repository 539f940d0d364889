/*
 * Collects textured quads into shared vertex and matrix arrays and draws them with one indexed
 * triangle call per batch. Each draw writes four vertices of five floats and stores projection
 * times the sprite's matrix at slot spriteCount. flush uploads the stored matrices as a uniform
 * array, copies the vertices into the mesh and draws spriteCount * 6 indices. setProjection must
 * run before the first draw, because draw multiplies by projection. It also resets both counters,
 * which drops sprites that have not been flushed.
 */
package app.core;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.util.Arrays;
import java.util.List;

public class SpriteBatch {
    /**
     * Scratch space for one projection times model product before it is copied into matrices.
     */
    public float[] combined = new float[16];
    public float[] matrices;
    public VertexBuffer mesh;
    public int matrixUniform;
    public int maxSprites;
    public float[] projection;
    public int spriteCount;
    public float[] vertices;
    public int vertexCount;

    public class Vertex {
        public int index;

        public float u;

        public float v;

        public float x;

        public float y;

        public Vertex(float x, float y, float u, float v, int index) {
            this.x = x;
            this.y = y;
            this.u = u;
            this.v = v;
            this.index = index;
        }

        public void writeTo(float[] buffer, int offset) {
            buffer[offset] = this.x;
            int i = offset + 1;
            buffer[i] = this.y;
            int i2 = i + 1;
            buffer[i2] = this.u;
            int i3 = i2 + 1;
            buffer[i3] = this.v;
            // The fifth float is the batch's current sprite count, not the index field. draw
            // writes the vertices before incrementing the count, so this equals the slot in
            // matrices that holds this sprite's matrix.
            buffer[i3 + 1] = SpriteBatch.getSpriteCount(SpriteBatch.this);
        }
    }

    public SpriteBatch(int maxSprites, GlContext dependencyProvider) {
        this.matrices = new float[maxSprites * 16];
        // Twenty floats per sprite: four vertices, each holding x, y, u, v and a sprite slot.
        this.vertices = new float[maxSprites * 20];
        this.vertexCount = 0;
        this.maxSprites = maxSprites;
        this.spriteCount = 0;
        initIndices(maxSprites, dependencyProvider);
        this.matrixUniform = dependencyProvider.getMatrixHandle();
    }

    public static int getSpriteCount(SpriteBatch batch) {
        return batch.spriteCount;
    }

    public void setProjection(float[] projection) {
        this.spriteCount = 0;
        this.vertexCount = 0;
        this.projection = projection;
    }

    public void draw(float x, float y, float width, float height, TextureRegion region, float[] matrix) {
        // A full batch is flushed and restarted, so the next sprite starts a new batch instead of
        // overrunning the arrays.
        if (this.spriteCount == this.maxSprites) {
            flush();
            this.spriteCount = 0;
            this.vertexCount = 0;
        }
        // x and y are the centre: x 10, y 20, width 4 and height 6 give corners (8, 17) and (12,
        // 23).
        float w2 = width / 2.0f;
        float h2 = height / 2.0f;
        float x1 = x - w2;
        float y1 = y - h2;
        float x2 = x + w2;
        float y2 = y + h2;
        // Corners go bottom-left, bottom-right, top-right, top-left, matching the index order
        // built in initIndices. The low y edge takes v2 and the high y edge takes v.
        List<Vertex> verts = Arrays.asList(new Vertex(x1, y1, region.u, region.v2, this.spriteCount), new Vertex(x2, y1, region.u2, region.v2, this.spriteCount), new Vertex(x2, y2, region.u2, region.v, this.spriteCount), new Vertex(x1, y2, region.u, region.v, this.spriteCount));
        int i = 0;
        while (true) {
            int v = i;
            if (v < verts.size()) {
                verts.get(v).writeTo(this.vertices, this.vertexCount);
                this.vertexCount += 5;
                i = v + 1;
            } else {
                Matrix.multiplyMM(this.combined, 0, this.projection, 0, matrix, 0);
                System.arraycopy(this.combined, 0, this.matrices, this.spriteCount * 16, 16);
                this.spriteCount++;
                return;
            }
        }
    }

    public void flush() {
        // flush leaves both counters unchanged; setProjection resets them, and so does draw when
        // the batch is full.
        int i = this.spriteCount;
        if (i > 0) {
            GLES20.glUniformMatrix4fv(this.matrixUniform, i, false, this.matrices, 0);
            this.mesh.setVertices(this.vertices, 0, this.vertexCount);
            this.mesh.bindAttributes();
            // Mode 4 is GL_TRIANGLES, and six indices draw each quad's two triangles.
            this.mesh.draw(4, 0, this.spriteCount * 6);
            this.mesh.disableAttributes();
        }
    }

    public final void initIndices(int maxSprites, GlContext dependencyProvider) {
        this.mesh = new VertexBuffer(maxSprites * 4, maxSprites * 6, dependencyProvider);
        short[] indices = new short[maxSprites * 6];
        int v = 0;
        int i = 0;
        // each quad is drawn as two triangles: (0, 1, 2) and (2, 3, 0)
        while (i < indices.length) {
            // Indices are shorts, so vertex numbers up to maxSprites * 4 - 1 fit only while that
            // is at most 32767, that is for maxSprites up to 8192. Example: the second quad uses
            // 4, 5, 6, 6, 7, 4.
            short offset = (short) v;
            indices[i] = offset;
            indices[i + 1] = (short) (offset + 1);
            short s = (short) (offset + 2);
            indices[i + 2] = s;
            indices[i + 3] = s;
            indices[i + 4] = (short) (offset + 3);
            indices[i + 5] = (short) (offset + 0);
            i += 6;
            v += 4;
        }
        this.mesh.setIndices(indices, 0, indices.length);
    }
}
