/*
 * Declares one method that computes a long from a controller and an int.
 */
package app.core;

public interface SelectionOffsetProvider {
  long getOffset(androidx.compose.foundation.text.selection.a controller, int eventX);
}
