// Stand-in for net.cachapa:expandablelayout (not served by a registry here): a FrameLayout that shows
// or hides its content, reporting each change to its listener (states as the library numbers them).
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {
  public static final int COLLAPSED = 0;
  public static final int COLLAPSING = 1;
  public static final int EXPANDING = 2;
  public static final int EXPANDED = 3;

  public interface OnExpansionUpdateListener {
    void onExpansionUpdate(float expansionFraction, int state);
  }

  private boolean expanded;
  private OnExpansionUpdateListener listener;

  public ExpandableLayout(Context context) {
    this(context, null);
  }

  public ExpandableLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setVisibility(View.GONE);
  }

  public boolean isExpanded() {
    return expanded;
  }

  public void expand() {
    expand(true);
  }

  public void expand(boolean animate) {
    setExpanded(true, animate);
  }

  public void collapse() {
    collapse(true);
  }

  public void collapse(boolean animate) {
    setExpanded(false, animate);
  }

  public void toggle() {
    setExpanded(!expanded, true);
  }

  /**
   * animate is ignored here: the change is instant and the listener hears only the end state,
   * unlike the library, which animates through EXPANDING or COLLAPSING fractions.
   */
  public void setExpanded(boolean expand, boolean animate) {
    expanded = expand;
    setVisibility(expand ? View.VISIBLE : View.GONE);
    if (listener != null) {
      listener.onExpansionUpdate(expand ? 1f : 0f, expand ? EXPANDED : COLLAPSED);
    }
  }

  public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
    this.listener = listener;
  }
}
