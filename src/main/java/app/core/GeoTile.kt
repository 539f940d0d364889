package app.core

import kotlin.math.floor

/**
 * The square of the map (SIZE degrees a side) that holds a position. Two positions in one square
 * give equal tiles; getNeighbourKey names this square and the eight around it.
 */
class GeoTile(latitude: Double, longitude: Double) {
    val row: Int = floor(latitude / SIZE).toInt()
    val column: Int = floor(longitude / SIZE).toInt()

    /** Key of square 0..8 of the 3x3 block around this one, row by row; 4 is this square. */
    fun getNeighbourKey(index: Int): String = key(row + index / 3 - 1, column + index % 3 - 1)

    override fun equals(other: Any?): Boolean = other is GeoTile && other.row == row && other.column == column

    override fun hashCode(): Int = row * 31 + column

    companion object {
        const val SIZE = 0.1

        @JvmStatic
        fun key(row: Int, column: Int): String = "${row}_$column"
    }
}
