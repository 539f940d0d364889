package app.core;

/** A region of a texture in texture coordinates (0..1): from (u, v) to (u2, v2). */
public class TextureRegion {
    public final float u;
    public final float v;
    public final float u2;
    public final float v2;

    /** The region x, y, width, height in pixels of a texture of textureWidth × textureHeight. */
    public TextureRegion(float textureWidth, float textureHeight, float x, float y, float width, float height) {
        this.u = x / textureWidth;
        this.v = y / textureHeight;
        this.u2 = this.u + width / textureWidth;
        this.v2 = this.v + height / textureHeight;
    }
}
