package app.core;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.util.DefaultPrettyPrinter;

public abstract class AbstractJsonGenerator extends JsonGeneratorBase {
    public static final int[] DEFAULT_ESCAPES = CharEscapes.outputEscapes();
    public static final CapabilitySet DEFAULT_SEPARATOR = JsonGenerator.c;

    public int[] outputEscapes = AbstractJsonGenerator.DEFAULT_ESCAPES;
    public SeparatorString rootSeparator = DefaultPrettyPrinter.b;
    public final BufferContext ioContext;
    public int maxNonEscapedChar;
    public boolean unquotedFieldNames;

    public AbstractJsonGenerator(BufferContext ioContext, int features, JsonCodec codec) {
        super(features, codec);
        this.ioContext = ioContext;
        // With ESCAPE_NON_ASCII set, every character above 127 is escaped. Otherwise the value
        // stays at its default of 0.
        if (JsonGenerator.Feature.ESCAPE_NON_ASCII.c(features)) {
            this.maxNonEscapedChar = 127;
        }
        // Derived from the feature bits here and again on every updateFeatures, so the flag
        // follows QUOTE_FIELD_NAMES.
        this.unquotedFieldNames = !JsonGenerator.Feature.QUOTE_FIELD_NAMES.c(features);
    }

    @Override
    public void updateFeatures(int newFeatures, int changedFeatures) {
        super.updateFeatures(newFeatures, changedFeatures);
        this.unquotedFieldNames = !JsonGenerator.Feature.QUOTE_FIELD_NAMES.c(newFeatures);
    }

    public void reportExpectFieldName(String str) {
        reportError(String.format("Can not %s, expecting field name (context: %s)", str, this.outputContext.describe()));
    }

    // Writes the separator the pretty printer needs for the given write status.
    public void verifyPrettyValueWrite(String str, int status) {
        // Status 1 writes the array separator, 2 the field-value separator and 3 the root
        // separator. Status 0 writes the opener for the enclosing array or object, 5 reports a
        // missing field name, and any other value is an internal error.
        if (status != 0) {
            if (status != 1) {
                if (status != 2) {
                    if (status != 3) {
                        if (status != 5) {
                            throwInternalError();
                            return;
                        } else {
                            reportExpectFieldName(str);
                            return;
                        }
                    }
                    prettyPrinter.writeRootSeparator(this);
                    return;
                }
                prettyPrinter.writeFieldValueSeparator(this);
                return;
            }
            prettyPrinter.writeArraySeparator(this);
            return;
        }
        if (this.outputContext.inArray()) {
            prettyPrinter.beforeArray(this);
        } else if (this.outputContext.inObject()) {
            prettyPrinter.beforeObject(this);
        }
    }

    @Override
    public JsonGenerator k0(int i) {
        // Negative limits are clamped to 0.
        if (i < 0) {
            i = 0;
        }
        this.maxNonEscapedChar = i;
        return this;
    }

    @Override
    public JsonGenerator r0(SeparatorString separator) {
        this.rootSeparator = separator;
        return this;
    }

    @Override
    public JsonGenerator w(JsonGenerator.Feature feature) {
        super.w(feature);
        // Only QUOTE_FIELD_NAMES changes local state here. Other features are handled by the base
        // class alone.
        if (feature == JsonGenerator.Feature.QUOTE_FIELD_NAMES) {
            this.unquotedFieldNames = true;
        }
        return this;
    }
}
