/*
 * Window insets whose every side equals the minuend's side minus the subtrahend's, never below
 * zero, recomputed from both operands on each call. Equality and hashing depend only on the two
 * operand insets.
 */
package app.core;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.ui.unit.Density;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import androidx.compose.ui.unit.LayoutDirection;

/** An [Insets] which is the difference between [minuend] and [subtrahend]. */
public final class InsetsDifference implements WindowInsets {
  public final WindowInsets minuend;

  public final WindowInsets subtrahend;

  /** An [Insets] which is the difference between [minuend] and [subtrahend]. */
  public InsetsDifference(WindowInsets minuend, WindowInsets subtrahend) {
    this.minuend = minuend;
    this.subtrahend = subtrahend;
  }

  @Override
  public int getTop(Density density) {
    // Example: minuend top 48 and subtrahend top 60 give -12, which is clamped to 0.
    return RangesKt.coerceAtLeast((minuend.getTop(density)-subtrahend.getTop(density)), 0);
  }

  @Override
  public int getBottom(Density density) {
    return RangesKt.coerceAtLeast((minuend.getBottom(density)-subtrahend.getBottom(density)), 0);
  }

  @Override
  public int getLeft(Density density, LayoutDirection layoutDirection) {
    // The layout direction goes to both operands so each resolves its own sides before
    // subtracting.
    return RangesKt.coerceAtLeast((minuend.getLeft(density, layoutDirection)-subtrahend.getLeft(density, layoutDirection)), 0);

  }

  @Override
  public int getRight(Density density, LayoutDirection layoutDirection) {
    return RangesKt.coerceAtLeast((minuend.getRight(density, layoutDirection)-subtrahend.getRight(density, layoutDirection)), 0);

  }

  @Override
  public String toString() {
    return "(" + minuend + " - " + subtrahend + ')';
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof InsetsDifference)) return false;
    InsetsDifference difference = (InsetsDifference) other;
    // areEqual compares the operands with their own equals, so two differences built from equal
    // insets are equal.
    return Intrinsics.areEqual(difference.minuend, minuend) && Intrinsics.areEqual(difference.subtrahend, subtrahend);
  }

  @Override
  public int hashCode() {
    // Combines the two operand hashes with the usual 31 multiplier, so swapping minuend and
    // subtrahend usually changes the hash.
    return minuend.hashCode()*31+ subtrahend.hashCode();
  }
}
