/*
 * Immutable window rectangle that converts to and from android.graphics.Rect and compares by value
 * over its four edges. Equality, hashing and toString all use exactly left, top, right and bottom.
 */
package app.core

import android.graphics.Rect

class WindowBounds(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int,
) {
    /**
     * Negative when bottom is above top; there is no check that the edges are ordered.
     */
    val height: Int
        get() = bottom - top

    val width: Int
        get() = right - left

    /**
     * Both sizes must be zero: (0,0,0,10) has width 0 and height 10, so it is not empty.
     */
    fun isEmpty(): Boolean = height == 0 && width == 0

    constructor(rect: Rect) : this(
        left = rect.left,
        top = rect.top,
        right = rect.right,
        bottom = rect.bottom,
    )

    fun toRect(): Rect = Rect(left, top, right, bottom)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other makes other?.javaClass null, so the method returns false.
        if (javaClass != other?.javaClass) return false

        other as WindowBounds

        if (left != other.left) return false
        if (top != other.top) return false
        if (right != other.right) return false
        if (bottom != other.bottom) return false

        return true
    }

    /**
     * Worked example for (1,2,3,4): 1, then 31·1+2=33, then 31·33+3=1026, then 31·1026+4=31810.
     */
    override fun hashCode(): Int {
        var result = left
        result = 31 * result + top
        result = 31 * result + right
        result = 31 * result + bottom
        return result
    }

    /**
     * For example, (1,2,3,4) prints as "WindowBounds { [1,2,3,4] }".
     */
    override fun toString(): String =
        "${WindowBounds::class.java.simpleName} { [$left,$top,$right,$bottom] }"
}
