package app.core;

import androidx.compose.ui.layout.LayoutCoordinates;

import androidx.compose.ui.Modifier;

/**
 * Holds a modifier with its coordinates and tag in final fields; toString prints all three.
 */
public final class ModifierInfo {

    public final Modifier modifier;

    public final LayoutCoordinates source;

    public final Object tag;

    public ModifierInfo(Modifier modifier, LayoutCoordinates source, Object tag) {
        this.modifier = modifier;
        this.source = source;
        this.tag = tag;
    }

    public final Modifier getModifier() {
        return this.modifier;
    }

    @Override
    public String toString() {
        return "ModifierInfo(" + this.modifier + ", " + this.source + ", " + this.tag + ")";
    }
}
