/*
 * Compose layout node whose measurement comes from a swappable MeasureBlock. d wraps the raw long
 * constraints with ConstraintsUtil.wrap and passes them to the block along with both scope
 * arguments. The four int-returning overrides forward to matching static helpers on
 * androidx.compose.ui.node.b, passing this node.
 */
package app.core;

public final class LayoutMeasureModifier extends androidx.compose.ui.c.c_2 implements androidx.compose.ui.node.c {
    public MeasureBlock measureBlock;

    public LayoutMeasureModifier(MeasureBlock measureBlock) {
        this.measureBlock = measureBlock;
    }

    @Override
    public MeasureResult d(androidx.compose.ui.layout.g measure, MeasureScope measurable, long constraints) {
        // The block's result is cast, so the block must return a MeasureResult or this throws
        // ClassCastException.
        return (MeasureResult) this.measureBlock.invoke(measure, measurable, ConstraintsUtil.wrap(constraints));
    }

    @Override
    public int n(cm3 scope, am3 intrinsicMeasurable, int i) {
        return androidx.compose.ui.node.b.a(this, scope, intrinsicMeasurable, i);
    }

    @Override
    public int r(cm3 scope, am3 intrinsicMeasurable, int i) {
        return androidx.compose.ui.node.b.b(this, scope, intrinsicMeasurable, i);
    }

    @Override
    public int x(cm3 scope, am3 intrinsicMeasurable, int i) {
        return androidx.compose.ui.node.b.c(this, scope, intrinsicMeasurable, i);
    }

    @Override
    public int C(cm3 scope, am3 intrinsicMeasurable, int i) {
        return androidx.compose.ui.node.b.d(this, scope, intrinsicMeasurable, i);
    }

    /**
     * Swaps the block in place, so later d calls use the new one.
     */
    public final void setMeasureBlock(MeasureBlock measureBlock) {
        this.measureBlock = measureBlock;
    }

    @Override
    public String toString() {
        return "LayoutModifierImpl(measureBlock=" + this.measureBlock + ")";
    }
}
