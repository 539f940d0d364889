/*
 * Wraps an XmlPullParser and ORs the changing-configuration mask of every TypedArray read through
 * it into config, so the caller learns which configuration changes affect what was read. Each
 * getter reads one value and then records the array's mask. The named variants also check the XML
 * element for the attribute by name. equals and hashCode use only the parser and config, so their
 * results change as reads add bits.
 */
package app.core;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import org.xmlpull.v1.XmlPullParser;
import androidx.compose.ui.graphics.vector.PathParser;
import androidx.core.content.res.ComplexColorCompat;
import androidx.core.content.res.TypedArrayUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class VectorParser {
    public final XmlPullParser parser;
    /**
     * Each instance gets its own PathParser, which takes no part in equals, hashCode or toString.
     */
    public final PathParser cache;
    // Bitmask of the configurations that the attributes read so far depend on.
    public int config;

    public VectorParser(final XmlPullParser parser, final int config) {
        this.parser = parser;
        this.config = config;
        this.cache = new PathParser();
    }


    public final XmlPullParser getParser() {
        return this.parser;
    }

    public final void addConfig(final int deltaConfig) {
        // Bits are only ever added, never cleared by any method here; for example, config 0x1
        // becomes 0x5 after addConfig(0x4).
        this.config |= deltaConfig;
    }

    public final TypedArray obtainAttributes(final Resources res, final Resources.Theme theme, final AttributeSet set,
                                              final int[] attrs) {
        // The array comes from the theme when one is given and from res otherwise. It is returned
        // without being recycled, so the caller must recycle it.
        final TypedArray arr = TypedArrayUtils.obtainAttributes(res, theme, set, attrs);
        addConfig(arr.getChangingConfigurations());
        return arr;
    }

    public final int getInt(final TypedArray attr, final int index, final int defaultVal) {
        // Index-based reads ignore the XML attribute name and return defaultVal when the index
        // holds no value.
        final int value = attr.getInt(index, defaultVal);
        addConfig (attr.getChangingConfigurations());
        return value;
    }

    public final float getDimension(final TypedArray attr, final int index, final float defaultVal) {
        final float value = attr.getDimension(index, defaultVal);
        addConfig(attr.getChangingConfigurations());
        return value;
    }

    public final String getString(final TypedArray attr, final int index) {
        final String value = attr.getString(index);
        addConfig(attr.getChangingConfigurations());
        return value;
    }

    public final float getFloat(final TypedArray attr, final int index, final float defaultVal) {
        final float value = attr.getFloat(index, defaultVal);
        addConfig (attr.getChangingConfigurations());
        return value;
    }

    public final int getNamedInt(final TypedArray attr, final String name, final int index, final int defaultVal) {
        // Returns defaultVal when the parser's current element has no attribute called name; the
        // array's mask is recorded either way.
        final int value = TypedArrayUtils.getNamedInt(attr, this.parser, name, index, defaultVal);
        addConfig(attr.getChangingConfigurations());
        return value;
    }

    public final float getNamedFloat(final TypedArray attr, final String name, final int index, final float defaultVal) {
        final float value = TypedArrayUtils.getNamedFloat(attr, this.parser, name, index, defaultVal);
        addConfig(attr.getChangingConfigurations());
        return value;
    }

    public final boolean getBoolean(final TypedArray attr, final String name, final int index, final boolean defaultVal) {
        final boolean value = TypedArrayUtils.getNamedBoolean(attr, this.parser, name, index, defaultVal);
        addConfig(attr.getChangingConfigurations());
        return value;
    }

    public final ColorStateList getColorStateList(final TypedArray colorAttr, final Resources.Theme theme, final String name, final int id) {
        // May return null when the named attribute is absent; the mask is still added.
        final ColorStateList value = TypedArrayUtils.getNamedColorStateList(colorAttr, this.parser, theme, name, id);
        addConfig (colorAttr.getChangingConfigurations());
        return value;
    }

    public final ComplexColorCompat getComplexColor(final TypedArray attr, final Resources.Theme theme, final String lookupName, final int id, final int defaultColor) {
        final ComplexColorCompat value = TypedArrayUtils.getNamedComplexColor(attr, this.parser, theme, lookupName, id, defaultColor);
        addConfig(attr.getChangingConfigurations());
        return value;
    }

    @Override
    public String toString() {
        return "AndroidVectorParser(xmlParser=" + this.parser + ", config=" + this.config + ")";
    }

    @Override
    public int hashCode() {
        // Computes 31 times the parser's hash plus config; for example, parser hash 10 and config
        // 3 give 313.
        return this.parser.hashCode() * 31 + this.config;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof VectorParser)) {
            return false;
        } else {
            VectorParser otherParser = (VectorParser)other;
            if (!Intrinsics.areEqual(this.parser, otherParser.parser)) {
                return false;
            } else {
                return this.config == otherParser.config;
            }
        }
    }

    public VectorParser(final XmlPullParser parser, final int config, final int defaultsMask, final DefaultConstructorMarker marker) {
        // This is the Kotlin default-argument entry: bit value 2 in defaultsMask means config was
        // omitted and becomes 0. For example, mask 2 with config 5 gives 0, while mask 0 keeps 5.
        this(parser, (defaultsMask & 2) != 0 ? 0 : config);
    }
}
