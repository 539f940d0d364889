/*
 * Modifier element that pulls a value through scope.transform with WindowInsetsPaddingKt.a() and
 * caches it as Insets. It invokes onChanged with that value when Intrinsics.b(value, cached)
 * returns false. The a, g, e and c overrides delegate to shared ModifierElementUtils and
 * ModifierHelperDelegate helpers.
 */
package app.core;

import androidx.compose.foundation.layout.WindowInsetsPaddingKt;

public final class WindowInsetsPaddingModifier implements PointerInputListener {
    /**
     * Starts null, so the first dispatch compares against null.
     */
    public Insets insets;
    public final Function1 onChanged;

    public WindowInsetsPaddingModifier(Function1 onChanged) {
        this.onChanged = onChanged;
    }

    @Override
    public boolean a(Function1 predicate) {
        return ModifierElementUtils.matchesAny(this, predicate);
    }

    @Override
    public Object g(Object operation, Function2 predicate) {
        return ModifierElementUtils.foldElement(this, operation, predicate);
    }

    @Override
    public boolean e(Function1 predicate) {
        return ModifierElementUtils.matchesAll(this, predicate);
    }

    @Override
    public androidx.compose.ui.c c(androidx.compose.ui.c other) {
        return ModifierHelperDelegate.then(this, other);
    }

    @Override
    public void dispatchInput(Transformer scope) {
        Insets inSet = (Insets) scope.transform(WindowInsetsPaddingKt.a());
        if (!Intrinsics.b(inSet, this.insets)) {
            this.insets = inSet;
            this.onChanged.invoke(inSet);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WindowInsetsPaddingModifier)) {
            return false;
        }
        // Equality rests only on the identity of onChanged and ignores the cached insets, which
        // keeps equals consistent with hashCode.
        return ((WindowInsetsPaddingModifier) other).onChanged == this.onChanged;
    }

    @Override
    public int hashCode() {
        return this.onChanged.hashCode();
    }
}
