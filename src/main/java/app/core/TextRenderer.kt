/*
 * Renders ASCII text in OpenGL ES 2. The constructor measures each glyph and paints the glyphs
 * into one white bitmap grid. It uploads that grid as a texture and compiles the shader pair.
 * Callers then call begin to set program, colour, matrix and texture, draw once or more, and end,
 * which disables the vertex arrays. setScaleX and setScaleY resize the quads and the pen advance,
 * and charHeight and textWidth measure with the same scales.
 */
package app.core

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.opengl.GLES20
import android.opengl.GLUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * Draws text with GL from a glyph atlas of the printable ASCII characters. Built on the GL thread
 * (the atlas becomes a texture of the current context).
 */
class TextRenderer private constructor(typeface: Typeface, size: Int) {

    class Builder {
        private var assets: AssetManager? = null
        private var font: String? = null
        private var size = 32

        fun assets(assets: AssetManager) = apply { this.assets = assets }
        fun font(font: String) = apply { this.font = font }
        fun size(size: Int) = apply { this.size = size }

        /**
         * A RuntimeException from createFromAsset and a null result both fall back to
         * Typeface.DEFAULT; size is the paint text size in pixels, 32 unless set.
         */
        fun build(): TextRenderer {
            val typeface = try {
                Typeface.createFromAsset(assets, font)
            } catch (e: RuntimeException) {
                // The font file is missing: the default face draws
                Typeface.DEFAULT
            }
            return TextRenderer(typeface ?: Typeface.DEFAULT, size)
        }
    }

    private val cellWidth: Int
    private val cellHeight: Int
    private val widths = FloatArray(CHAR_COUNT)
    private val textureId: Int
    private val program: Int
    /**
     * Room for one batch: 64 chars × 6 vertices × 4 floats (x, y, u, v) × 4 bytes = 6144 bytes;
     * direct and native-order so GL can read it.
     */
    private val vertices: FloatBuffer = ByteBuffer.allocateDirect(BATCH * 6 * 4 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
    private var scaleX = 1f
    private var scaleY = 1f

    init {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.typeface = typeface
        paint.textSize = size.toFloat()
        paint.color = Color.WHITE
        val metrics = paint.fontMetrics
        val chars = CharArray(1)
        var maxWidth = 0f
        // widths[i] holds the advance of char 32 + i; the widest glyph sets the cell width for
        // all.
        for (i in 0 until CHAR_COUNT) {
            chars[0] = (CHAR_START + i).toChar()
            val w = FloatArray(1)
            paint.getTextWidths(chars, 0, 1, w)
            widths[i] = w[0]
            if (w[0] > maxWidth) maxWidth = w[0]
        }
        // The +2 leaves a pixel on each side of every glyph; e.g. a widest advance of 18.6
        // truncates to 18, giving 20-pixel cells.
        cellWidth = maxWidth.toInt() + 2
        cellHeight = (metrics.bottom - metrics.top).toInt() + 2
        // 16 × 6 = 96 cells for 95 glyphs, so the last cell stays transparent.
        val bitmap = Bitmap.createBitmap(cellWidth * COLUMNS, cellHeight * ROWS, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        bitmap.eraseColor(0)
        for (i in 0 until CHAR_COUNT) {
            chars[0] = (CHAR_START + i).toChar()
            // Glyph i goes to column i % 16, row i / 16; 'A' (65) is i = 33, column 1, row 2.
            // metrics.top is negative, so the baseline sits that far below the cell top plus one
            // pixel.
            canvas.drawText(chars, 0, 1, (i % COLUMNS * cellWidth + 1).toFloat(), i / COLUMNS * cellHeight + 1 - metrics.top, paint)
        }
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        textureId = ids[0]
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        // Uploads the bitmap to the bound texture, after which the bitmap copy is no longer needed
        // and is recycled.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        bitmap.recycle()
        program = BaseCameraRenderer.buildProgram(VERTEX_SHADER, FRAGMENT_SHADER)
    }

    fun setScaleX(scale: Float) {
        scaleX = scale
    }

    fun setScaleY(scale: Float) {
        scaleY = scale
    }

    fun charHeight(): Float = cellHeight * scaleY

    /**
     * Sums advances, not cell widths, scaled by scaleX; chars outside the table count as '?', and
     * an empty string gives 0.
     */
    fun textWidth(text: String): Float {
        var width = 0f
        for (c in text) width += widths[index(c)]
        return width * scaleX
    }

    /** Binds the atlas and sets the colour (premultiplied) and the matrix for the draws that follow. */
    fun begin(red: Float, green: Float, blue: Float, alpha: Float, mvpMatrix: FloatArray) {
        GLES20.glUseProgram(program)
        GLES20.glUniform4f(GLES20.glGetUniformLocation(program, "uColor"), red * alpha, green * alpha, blue * alpha, alpha)
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVPMatrix"), 1, false, mvpMatrix, 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
    }

    /** Draws the text with its bottom-left corner at (x, y). */
    fun draw(text: String, x: Float, y: Float) {
        val atlasWidth = (cellWidth * COLUMNS).toFloat()
        val atlasHeight = (cellHeight * ROWS).toFloat()
        // Quads are a full cell wide and high while the pen moves only by the glyph advance, so
        // neighbouring quads overlap; the padding is transparent, so the overlap draws nothing.
        val h = cellHeight * scaleY
        var penX = x
        var count = 0
        vertices.clear()
        for (c in text) {
            val i = index(c)
            val w = cellWidth * scaleX
            // E.g. i = 33 with 20-pixel cells: atlas width 320, u0 = 20/320 = 0.0625, u1 = 0.125;
            // v0 = 2/6 of the atlas height.
            val u0 = (i % COLUMNS * cellWidth) / atlasWidth
            val v0 = (i / COLUMNS * cellHeight) / atlasHeight
            val u1 = u0 + cellWidth / atlasWidth
            val v1 = v0 + cellHeight / atlasHeight
            // Two triangles per glyph; the quad bottom at y takes v1, the lower bitmap edge, so
            // glyphs stand upright when y grows upward.
            vertices.put(floatArrayOf(
                penX, y, u0, v1, penX + w, y, u1, v1, penX, y + h, u0, v0,
                penX + w, y, u1, v1, penX + w, y + h, u1, v0, penX, y + h, u0, v0
            ))
            penX += widths[i] * scaleX
            count++
            if (count == BATCH) {
                flush(count)
                count = 0
                vertices.clear()
            }
        }
        if (count > 0) flush(count)
    }

    private fun flush(count: Int) {
        val position = GLES20.glGetAttribLocation(program, "aPosition")
        val coord = GLES20.glGetAttribLocation(program, "aTexCoord")
        // Vertices are interleaved with a 16-byte stride; glVertexAttribPointer reads from the
        // buffer's current position, so position 0 feeds aPosition and position 2 feeds aTexCoord.
        vertices.position(0)
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, vertices)
        GLES20.glEnableVertexAttribArray(position)
        vertices.position(2)
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 16, vertices)
        GLES20.glEnableVertexAttribArray(coord)
        // Six vertices per glyph, two triangles each.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, count * 6)
    }

    /**
     * Disables only the two arrays that flush enabled; the program and texture stay bound.
     */
    fun end() {
        GLES20.glDisableVertexAttribArray(GLES20.glGetAttribLocation(program, "aPosition"))
        GLES20.glDisableVertexAttribArray(GLES20.glGetAttribLocation(program, "aTexCoord"))
    }

    private fun index(c: Char): Int {
        val i = c.code - CHAR_START
        // Any char outside 32..126 maps to the index of '?'.
        return if (i in 0 until CHAR_COUNT) i else '?'.code - CHAR_START
    }

    companion object {
        private const val CHAR_START = 32
        private const val CHAR_COUNT = 95
        private const val COLUMNS = 16
        private const val ROWS = 6
        private const val BATCH = 64

        private const val VERTEX_SHADER = "uniform mat4 uMVPMatrix;\nattribute vec4 aPosition;\n" +
            "attribute vec2 aTexCoord;\nvarying vec2 vTexCoord;\n" +
            "void main() {\n  gl_Position = uMVPMatrix * aPosition;\n  vTexCoord = aTexCoord;\n}\n"
        /**
         * Only the atlas alpha is used, multiplied by the premultiplied uColor, so glyph coverage
         * scales both colour and opacity.
         */
        private const val FRAGMENT_SHADER = "precision mediump float;\nuniform sampler2D sTexture;\n" +
            "uniform vec4 uColor;\nvarying vec2 vTexCoord;\n" +
            "void main() {\n  gl_FragColor = texture2D(sTexture, vTexCoord).a * uColor;\n}\n"

        fun builder(): Builder = Builder()
    }
}
