package app.core;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * Draws its shape with a rectangle cut out of it. An empty rectangle means nothing is cut out.
 */
public abstract class RectClipDrawable extends MaterialShapeDrawable {
  public static class ClipOutDrawable extends RectClipDrawable {
    public ClipOutDrawable(RectClipState clipState) {
      super(clipState);
    }

    @Override
    public void drawStrokeShape(Canvas canvas) {
      // An empty rect means no clip, so it draws directly and skips the save and restore.
      if (RectClipState.getRect(this.state).isEmpty()) {
        super.drawStrokeShape(canvas);
        return;
      }

      // Saving first keeps the cut-out from affecting anything drawn later on the same canvas. The
      // matching restore below undoes it.
      canvas.save();
      // clipOutRect exists only from API 26. Older versions get the same excluded area through the
      // DIFFERENCE op.
      if (Build.VERSION.SDK_INT >= 26) {
        canvas.clipOutRect(RectClipState.getRect(this.state));
      } else {
        canvas.clipRect(RectClipState.getRect(this.state), Region.Op.DIFFERENCE);
      }

      super.drawStrokeShape(canvas);
      canvas.restore();
    }
  }

  public static final class RectClipState extends MaterialShapeDrawable.MaterialShapeDrawableState {
    public final RectF rect;

    public RectClipState(ShapeAppearanceModel shapeModel, RectF rect) {
      super(shapeModel, null);
      this.rect = rect;
    }

    public RectClipState(RectClipState orig) {
      super(orig);
      this.rect = new RectF(orig.rect);
    }

    public static RectF getRect(RectClipState state) {
      return state.rect;
    }

    @Override
    public Drawable newDrawable() {
      // The new drawable is built on this same state object.
      MaterialShapeDrawable drawable = RectClipDrawable.create(this);
      drawable.invalidateSelf();
      return drawable;
    }
  }

  public RectClipState state;

  public static RectClipDrawable create(RectClipState clipState) {
    return createClip(clipState);
  }

  public static RectClipDrawable createClip(RectClipState clipState) {
    return new ClipOutDrawable(clipState);
  }

  /**
   * Create and return a {@link RectClipDrawable} with an empty starting clip rect, but derives the initial {@link ShapeAppearanceModel} value from the
   * given shape.
   */
  public static RectClipDrawable createFromShape(ShapeAppearanceModel shape) {
    // A null shape falls back to a new default ShapeAppearanceModel.
    return createClip(new RectClipState(shape == null ? new ShapeAppearanceModel() : shape, new RectF()));
  }

  public RectClipDrawable(RectClipState clipState) {
    super(clipState);
    this.state = clipState;
  }

  @Override
  public Drawable mutate() {
    state = new RectClipState(this.state);
    return this;
  }

  /**
   * Returns whether the clip bounds are non-empty.
   */
  public boolean hasClip() {
    return !RectClipState.getRect(this.state).isEmpty();
  }

  /**
   * Resets the clip bounds to be empty, which equates to removing any clip.
   */
  public void resetClip() {
    // (0, 0, 0, 0) is empty by RectF.isEmpty. So is any rect with left >= right or top >= bottom,
    // such as (10, 0, 5, 20). Such rects draw with no clip.
    setClipBounds(0f, 0f, 0f, 0f);
  }

  /**
   * Sets the clip area to be applied to the drawable when drawn.
   *
   * @param left the left coordinate of the clip rectangle
   * @param top the top coordinate of the clip rectangle
   * @param right the right coordinate of the clip rectangle
   * @param bottom the bottom coordinate of the clip rectangle
   */
  public void setClipBounds(float left, float top, float right, float bottom) {
    // It invalidates only when some coordinate actually differs, so repeating the same bounds
    // triggers no redraw. A NaN coordinate compares unequal and so always invalidates.
    if (left != RectClipState.getRect(this.state).left
        || top != RectClipState.getRect(this.state).top
        || right != RectClipState.getRect(this.state).right
        || bottom != RectClipState.getRect(this.state).bottom) {
      RectClipState.getRect(this.state).set(left, top, right, bottom);
      invalidateSelf();
    }
  }

  /**
   * Sets the clip area to be applied to the drawable when drawn.
   *
   * @param clipRect the bounds of the clipping area
   */
  public void setClipRect(RectF clipRect) {
    setClipBounds(clipRect.left, clipRect.top, clipRect.right, clipRect.bottom);
  }
}
